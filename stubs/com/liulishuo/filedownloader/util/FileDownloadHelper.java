// Stand-in for FileDownloader's FileDownloadHelper (com.liulishuo.filedownloader.util): the
// maker of the OkHttp client, as the served library does not have it.
package com.liulishuo.filedownloader.util;

import okhttp3.OkHttpClient;

public final class FileDownloadHelper {
    private FileDownloadHelper() {
    }

    public interface OkHttpClientCustomMaker {
        OkHttpClient customMake();
    }
}
