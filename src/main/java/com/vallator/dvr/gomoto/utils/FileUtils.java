package com.vallator.dvr.gomoto.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.vallator.dvr.gomoto.app.DvrApp;
import com.vallator.dvr.gomoto.constant.AppConstants;

import java.io.File;

/**
 * 文件操作工具类
 */
public class FileUtils {

    /**
     * Deletes a single file; an empty path, a missing file or a folder is left alone.
     */
    public static void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * Removes the media-store entries of the phone copies of a dashcam file, matched by its file
     * name at the end of their path. relativePath is the dashcam path, e.g. "/SD/Picture/a.jpg".
     */
    public static void deleteMediaFile(Context context, String relativePath) {
        String fileName = getFileName(relativePath);
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.ImageColumns.DATA + " like ?", new String[]{"%/" + fileName});
    }

    public static boolean fileExists(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    public static boolean isFileExist(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * The part after the last '/', e.g. "http://192.72.1.1/SD/Normal/a.mp4" gives "a.mp4". A path
     * without '/' is returned whole.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The MIME type its extension gives a video file, or video/mp4 when the extension is unknown.
     */
    public static String getVideoMimeType(File file) {
        String name = file.getName();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf(".") + 1).toLowerCase());
        return mimeType != null ? mimeType : "video/mp4";
    }

    /**
     * Creates the folder and any missing parents.
     */
    public static void createDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Stores the flag for the folder in the app preferences, keyed by the folder path.
     */
    public static void saveFlag(String dirPath, boolean flag) {
        SpUtils.put(DvrApp.getInstance(), dirPath, flag);
    }

    /**
     * Asks the media scanner to index every file in the save folder, so earlier downloads show up
     * in the phone's gallery.
     */
    public static void scanStorage() {
        File[] files = new File(AppConstants.SAVE_DIR).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                DvrApp.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        }
    }
}
