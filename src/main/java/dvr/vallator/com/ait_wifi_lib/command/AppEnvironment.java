package dvr.vallator.com.ait_wifi_lib.command;

import java.io.File;

/**
 * The phone-side folders the dashcam's files are downloaded to and listed from. WifiLibManager.init
 * sets the root; each folder ends without a separator.
 */
public class AppEnvironment {

    public static String rootFolder;
    public static String videoFolder;
    public static String eventFolder;
    public static String pictureFolder;
    public static String shareVideoFolder;
    public static String sharePicFolder;
    public static String shareVideoHiddenFolder;
    public static String cycleHiddenFolder;
    public static String eventHiddenFolder;
    public static String nmeaFolder;
    /** Where the event-video and photo screens download to (the event folder). */
    public static String DOWNLOAD_DIR;

    public static void setRootFolder(String root) {
        rootFolder = root;
        videoFolder = root + File.separator + "Video";
        eventFolder = root + File.separator + "Event";
        pictureFolder = root + File.separator + "Picture";
        shareVideoFolder = root + File.separator + "Share";
        sharePicFolder = root + File.separator + "SharePicture";
        shareVideoHiddenFolder = root + File.separator + ".share";
        cycleHiddenFolder = root + File.separator + ".video";
        eventHiddenFolder = root + File.separator + ".event";
        nmeaFolder = root + File.separator + "Nmea";
        DOWNLOAD_DIR = eventFolder;
    }
}
