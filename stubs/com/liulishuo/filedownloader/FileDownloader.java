// Stand-in for FileDownloader (com.liulishuo.filedownloader): the served library has no
// init(Context, OkHttpClientCustomMaker). The app downloads nothing through it; init keeps the
// context and the maker of the OkHttp client, as the library does until a download starts.
package com.liulishuo.filedownloader;

import android.content.Context;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

public final class FileDownloader {
    private static Context appContext;
    private static FileDownloadHelper.OkHttpClientCustomMaker clientMaker;

    private FileDownloader() {
    }

    public static synchronized void init(Context context, FileDownloadHelper.OkHttpClientCustomMaker maker) {
        appContext = context.getApplicationContext();
        clientMaker = maker;
    }
}
