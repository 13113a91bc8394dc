/*
 * Builds a multipart POST that puts the file under the form field "file" and runs it synchronously
 * on the OkHttpClient that OkHttpUtils shares. It reports through DownloadCallback: the reply text
 * on a 2xx status, otherwise an IOException carrying the status code.
 */
package dvr.vallator.com.ait_wifi_lib.util;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a local firmware file to the dashcam's upload CGI as a multipart form. Blocks: call it off
 * the main thread.
 */
public class FileDownloader2 {

    public interface DownloadCallback {
        void onFinish(String response);

        void onError(Exception e);
    }

    public static void download(File file, String url, DownloadCallback callback) {
        try {
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file))
                    .build();
            Request request = new Request.Builder().url(url).post(body).build();
            Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
            // The body is read in full before close; a response without a body gives an empty
            // reply.
            String reply = response.body() == null ? "" : response.body().string();
            response.close();
            if (callback == null) {
                return;
            }
            if (response.isSuccessful()) {
                callback.onFinish(reply);
            } else {
                callback.onError(new java.io.IOException("upload failed: " + response.code()));
            }
        } catch (Exception e) {
            // Any failure while building or sending reaches onError, an unreadable file for
            // example; with no callback it is dropped.
            if (callback != null) {
                callback.onError(e);
            }
        }
    }
}
