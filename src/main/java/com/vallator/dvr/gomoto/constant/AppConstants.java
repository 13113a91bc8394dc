package com.vallator.dvr.gomoto.constant;

/**
 * The app's storage folders and intent extra keys. DvrApp sets rootPath, appPath, picPath and
 * thumbnailPath at start; initDirs then derives the folders the other classes read.
 */
public class AppConstants {
    public static String rootPath;
    public static String appPath;
    public static String picPath;
    public static String thumbnailPath;

    public static String APP_DIR;
    public static String THUMBNAIL_DIR;
    public static String CACHE_DIR;
    public static String SAVE_DIR;
    /**
     * The folder of the local copies of downloaded dashcam files, under each name its readers use.
     */
    public static String downloadDir;
    public static String LOCAL_DOWNLOAD_DIR;
    public static String LOCAL_FILE_DIR;
    public static String saveFolder;
    public static String IMPORT_PATH;

    /**
     * Derives the folders from appPath and thumbnailPath; runs after DvrApp has set them.
     */
    public static void initDirs() {
        APP_DIR = appPath;
        THUMBNAIL_DIR = thumbnailPath;
        CACHE_DIR = appPath + "/cache";
        SAVE_DIR = appPath + "/save";
        downloadDir = LOCAL_DOWNLOAD_DIR = LOCAL_FILE_DIR = saveFolder = IMPORT_PATH = appPath + "/download";
    }

    public static class ExtraKeys {
        public static final String MENU_INFO = "menu_info";
        public static final String url = "url";
    }
}
