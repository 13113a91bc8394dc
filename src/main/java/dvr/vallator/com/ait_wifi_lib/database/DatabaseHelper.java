/*
 * Creates both tables on first open and hands out one process-wide helper bound to the application
 * context, so all callers share the same database handle.
 */
package dvr.vallator.com.ait_wifi_lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The library's SQLite file: captureInfo (the dashcam's files seen or downloaded) and dvr_wifi
 * (the dashcams' Wi-Fi). The UNIQUE keys are what DatabaseManager's replace() and CONFLICT_IGNORE
 * rest on.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "dvr_wifi_lib.db";
    private static final int DB_VERSION = 1;

    private static DatabaseHelper instance;

    /**
     * Lazily creates the helper under the class lock, so concurrent first calls still produce a
     * single instance.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the helper from holding an Activity for the life of
            // the process.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // file_name is UNIQUE; download_status and delect_status default to 0.
        db.execSQL("create table if not exists captureInfo (_id integer primary key autoincrement,"
                + " file_name text unique, file_path text, file_size integer, thumb_path text, create_time text,"
                + " file_attr text, file_type text, gps_info text, gps_file_path text, file_ratio text,"
                + " file_fps integer, file_time real, download_status integer default 0, delect_status integer default 0)");
        // ssid is UNIQUE, so a second row with the same SSID conflicts; select_status defaults to
        // 0.
        db.execSQL("create table if not exists dvr_wifi (_id integer primary key autoincrement,"
                + " ssid text unique, pwd text, gateway text, ip text, network_id text, wifi_type text,"
                + " mac_address text, product_id text, uuid text, select_status integer default 0, create_time text)");
    }

    /**
     * Empty: raising DB_VERSION leaves existing tables unchanged, since onCreate runs only when
     * the database file is new.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Closes the shared helper; a later getWritableDatabase call on the same instance reopens it.
     */
    public synchronized void closeDatabase() {
        close();
    }
}
