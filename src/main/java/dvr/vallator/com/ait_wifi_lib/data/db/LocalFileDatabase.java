/*
 * Thin facade over the DatabaseManager singleton.
 */
package dvr.vallator.com.ait_wifi_lib.data.db;

import android.content.Context;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.database.DatabaseManager;

import java.util.ArrayList;

/**
 * The stored dashcam files, read through DatabaseManager.
 */
public class LocalFileDatabase {

    /**
     * Initialising DatabaseManager here is what lets getAllFiles work, so construct this object
     * before reading files.
     */
    public LocalFileDatabase(Context context) {
        DatabaseManager.getInstance().init(context);
    }

    /**
     * Returns whatever DatabaseManager produces, with no filtering or copying.
     */
    public ArrayList<FileBrowser> getAllFiles() {
        return DatabaseManager.getInstance().getAllFiles();
    }
}
