/*
 * Downloads the file at a given path or URL on a background thread through a Glide download-only
 * request and returns the cached file at its original size, or null when the request fails.
 * Progress values reaching onProgressUpdate are passed on the main thread to an optional listener,
 * and a successful result's path and name are logged.
 */
package dvr.vallator.com.ait_wifi_lib.task;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import dvr.vallator.com.ait_wifi_lib.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;

public class FileDownloadTask extends AsyncTask<String,Integer,File> {

    final Context context;
    public ProgressListener listener;
    int type;
    public interface ProgressListener{
        void onProgress(Integer[] integers);
    };

    public FileDownloadTask(Context context,int type,ProgressListener listener) {
        this.context=context;
        this.listener = listener;
        this.type=type;
    }

    @Override
    protected File doInBackground(String... strings) {
        // Only the first argument is used; an empty argument list throws here, before either try
        // block.
        String path = strings[0];
        FutureTarget<File> future =
                null;
        try {
            future = Glide.with(context)
                    .load(path)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            try {
                // Blocks this worker thread until Glide has fetched the file or failed.
                File cache = future.get();
                    return cache;
            } catch (InterruptedException | ExecutionException e) {
                // Ignored.
            }
        } catch (Exception e) {
            // Ignored.
        }
        // Reached after any swallowed failure, so onPostExecute skips logging.
        return null;
    }

    /**
     * 此方法在主线程执行，将进度转给监听器
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            listener.onProgress(values);
        }
    }

    @Override
    protected void onPostExecute(File s) {
        if (s==null) return;

        Logger.d(s.getPath()+"####"+s.getName());
    }
    /**
     * Copies bytes in 1024-byte chunks, creating or truncating dest; the loop stops when read
     * returns -1 at end of stream.
     */
    public void copyFile(File source, File dest) throws IOException {
        InputStream is = new FileInputStream(source);
        OutputStream os = new FileOutputStream(dest);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }
        is.close();
        os.close();
    }
}
