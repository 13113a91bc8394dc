package com.vallator.dvr.gomoto.helper;

import android.content.Context;

import com.vallator.dvr.gomoto.constant.AppConstants;
import com.vallator.dvr.gomoto.utils.FileUtils;

/**
 * One-time start-up work of DvrApp.onCreate, run after the storage paths are set: derives the
 * app's folders from them and creates the app's folder with its picture and thumbnail folders.
 */
public class AppInitHelper {
    private static AppInitHelper instance;

    /**
     * The folders are absolute paths, so the context is not needed.
     */
    public static synchronized AppInitHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppInitHelper();
        }
        return instance;
    }

    public void init() {
        AppConstants.initDirs();
        FileUtils.createDirectory(AppConstants.appPath);
        FileUtils.createDirectory(AppConstants.picPath);
        FileUtils.createDirectory(AppConstants.thumbnailPath);
    }
}
