/*
 * Stores and reads two SQLite tables through one shared DatabaseHelper: captureInfo, with one row
 * per recorder file looked up by file_name, and dvr_wifi, with one row per known Wi-Fi device
 * looked up by ssid. Callers take the single instance, call init once with a Context, then use the
 * synchronized methods. Most of these fetch a database from the helper, check that it is open and
 * run one query, replace, update or delete. Readers turn cursor rows into FileBrowser or Device
 * beans. Writers copy into ContentValues only the bean fields that differ from their sentinel
 * values (empty strings, 0 or -1). A file row moves between pending, downloaded and deleted
 * through its download_status and delect_status columns.
 */
package dvr.vallator.com.ait_wifi_lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import dvr.vallator.com.ait_wifi_lib.bean.Device;
import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.database.DatabaseHelper;
import dvr.vallator.com.ait_wifi_lib.util.Logger;
import dvr.vallator.com.ait_wifi_lib.util.TimeUtil;

import java.util.ArrayList;
import java.util.EmptyStackException;

/**
 * Every public method except getInstance is synchronized on this one instance, so reads and writes
 * from different threads run one at a time through the shared helper.
 */
public class DatabaseManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null; the instance still
     * has no helper until init runs.
     */
    private static DatabaseManager sDatabaseManager = new DatabaseManager();
    /**
     * Set only by init and shared by all calls; every data method dereferences it without a null
     * check, so init must run before any of them.
     */
    private DatabaseHelper mDatabaseHelper;


    /**
     * The synchronized keyword is not needed for correctness here, since the field is assigned
     * once during class loading and never reassigned.
     */
    public static synchronized DatabaseManager getInstance() {

        return sDatabaseManager;

    }


    /**
     * Calling init again replaces the helper reference with whatever DatabaseHelper.getInstance
     * returns for the new Context; nothing is closed first.
     */
    public void init(Context context) {
        mDatabaseHelper = DatabaseHelper.getInstance(context);
    }


    /**
     * Removes every file row, including ones flagged as downloaded or deleted; the dvr_wifi table
     * is untouched.
     */
    public synchronized void clearCaptureInfo() {

        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();

        if (db.isOpen())
            db.execSQL("delete from captureInfo");
    }


    /**
     * Returns null when the database is not open or no row has this file_name; if several rows
     * match, each one overwrites fb in turn, so the last row the cursor yields wins.
     */
    public synchronized FileBrowser findFileByName(String fileName) {
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        FileBrowser fb = null;
        if (db.isOpen()) {
            // Binding the name as a selection argument lets names containing quotes match as
            // written.
            Cursor cursor = db.rawQuery("select * from captureInfo  where file_name=?", new String[]{fileName});

            while (cursor.moveToNext()) {

                String file_name = cursor.getString(cursor.getColumnIndex("file_name"));
                String file_path = cursor.getString(cursor.getColumnIndex("file_path"));
                int file_size = cursor.getInt(cursor.getColumnIndex("file_size"));
                String thumb_path = cursor.getString(cursor.getColumnIndex("thumb_path"));
                String create_time = cursor.getString(cursor.getColumnIndex("create_time"));
                String file_attr = cursor.getString(cursor.getColumnIndex("file_attr"));
                String file_type = cursor.getString(cursor.getColumnIndex("file_type"));
                String gps_info = cursor.getString(cursor.getColumnIndex("gps_info"));
                String gps_info_path = cursor.getString(cursor.getColumnIndex("gps_file_path"));
                String file_ratio = cursor.getString(cursor.getColumnIndex("file_ratio"));
                int file_fps = cursor.getInt(cursor.getColumnIndex("file_fps"));
                int file_time = cursor.getInt(cursor.getColumnIndex("file_time"));
                int download_status = cursor.getInt(cursor.getColumnIndex("download_status"));
                int delect_status = cursor.getInt(cursor.getColumnIndex("delect_status"));

                fb = new FileBrowser();
                fb.setFileName(file_name);
                fb.setFilePath(file_path);
                fb.setThumbPath(thumb_path);
                fb.setCreateTime(create_time);
                fb.setFileType(file_type);
                fb.setFileSize(file_size);
                fb.setFileAttr(file_attr);
                fb.setGpsInfo(gps_info);
                fb.setGpsInfoPath(gps_info_path);
                // FileFormat is an inner class, so it must be created through an existing
                // FileBrowser instance, here the one it will be attached to.
                FileBrowser.FileFormat format = fb.new FileFormat();
                format.setfFps(file_fps);
                format.setfTime(file_time);
                // A NULL file_ratio column leaves the ratio at whatever default FileFormat starts
                // with instead of setting null.
                if (file_ratio != null) format.setRatio(file_ratio);
                fb.setmFileFormat(format);
                fb.setDownload_status(download_status);
                fb.setDelect_status(delect_status);
            }
            // The cursor is closed only after the loop finishes; the returned bean holds copies of
            // the column values, not the cursor.
            cursor.close();
        }

        return fb;
    }


    /**
     * Returns every file row, newest create_time first, as a new list; the list is empty, never
     * null, when the table is empty or the database is not open.
     */
    public synchronized ArrayList<FileBrowser> getAllFiles() {

        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        ArrayList<FileBrowser> list = new ArrayList<>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from captureInfo ORDER BY create_time DESC ", null);

            while (cursor.moveToNext()) {

                FileBrowser fb = new FileBrowser();
                String file_name = cursor.getString(cursor.getColumnIndex("file_name"));
                String file_path = cursor.getString(cursor.getColumnIndex("file_path"));
                int file_size = cursor.getInt(cursor.getColumnIndex("file_size"));
                String thumb_path = cursor.getString(cursor.getColumnIndex("thumb_path"));
                String create_time = cursor.getString(cursor.getColumnIndex("create_time"));
                String file_attr = cursor.getString(cursor.getColumnIndex("file_attr"));
                String file_type = cursor.getString(cursor.getColumnIndex("file_type"));
                String gps_info = cursor.getString(cursor.getColumnIndex("gps_info"));
                String gps_info_path = cursor.getString(cursor.getColumnIndex("gps_file_path"));
                String file_ratio = cursor.getString(cursor.getColumnIndex("file_ratio"));
                int file_fps = cursor.getInt(cursor.getColumnIndex("file_fps"));
                int file_time = cursor.getInt(cursor.getColumnIndex("file_time"));
                int download_status = cursor.getInt(cursor.getColumnIndex("download_status"));
                int delect_status = cursor.getInt(cursor.getColumnIndex("delect_status"));

                // Each iteration ends with a fresh bean added to the list, so the returned entries
                // are separate objects.
                fb = new FileBrowser();
                fb.setFileName(file_name);
                fb.setFilePath(file_path);
                fb.setThumbPath(thumb_path);
                fb.setCreateTime(create_time);
                fb.setFileType(file_type);
                fb.setFileSize(file_size);
                fb.setFileAttr(file_attr);
                fb.setGpsInfo(gps_info);
                fb.setGpsInfoPath(gps_info_path);
                FileBrowser.FileFormat format = fb.new FileFormat();
                format.setfFps(file_fps);
                format.setfTime(file_time);
                if (file_ratio != null) format.setRatio(file_ratio);
                fb.setmFileFormat(format);
                fb.setDownload_status(download_status);
                fb.setDelect_status(delect_status);
                list.add(fb);
            }
            cursor.close();
        }
        return list;
    }


    /**
     * Sets download_status to 1 on every row with this name and changes no other column; a name
     * with no row updates nothing and raises no error.
     */
    public synchronized void markDownloaded(String fileName) {

        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("download_status", 1);

        if (db.isOpen()) {

            db.update("captureInfo", values, "file_name = ?", new String[]{fileName});
        }


    }

    /**
     * Gives the gallery-style preview set: at most three rows that are downloaded (status 1), not
     * flagged deleted (status 0) and have a thumbnail path, newest first. For example, with five
     * such rows it returns the three with the greatest create_time.
     */
    public synchronized ArrayList<FileBrowser> getRecentDownloadedFiles() {

        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        ArrayList<FileBrowser> list = new ArrayList<>();

        if (db.isOpen()) {

            // The thumb_path IS NOT NULL test matters because saveFile leaves thumb_path out when
            // the bean's path is empty, so those rows store NULL or the column default there.
            Cursor cursor = db.rawQuery("select * from captureInfo where download_status=? and delect_status=? and thumb_path IS NOT NULL  order by create_time desc limit 3", new String[]{"1", "0"});

            while (cursor.moveToNext()) {

                FileBrowser fb = new FileBrowser();
                String file_name = cursor.getString(cursor.getColumnIndex("file_name"));
                String file_path = cursor.getString(cursor.getColumnIndex("file_path"));
                int file_size = cursor.getInt(cursor.getColumnIndex("file_size"));
                String thumb_path = cursor.getString(cursor.getColumnIndex("thumb_path"));
                String create_time = cursor.getString(cursor.getColumnIndex("create_time"));
                String file_attr = cursor.getString(cursor.getColumnIndex("file_attr"));
                String file_type = cursor.getString(cursor.getColumnIndex("file_type"));
                String gps_info = cursor.getString(cursor.getColumnIndex("gps_info"));
                String gps_info_path = cursor.getString(cursor.getColumnIndex("gps_file_path"));
                String file_ratio = cursor.getString(cursor.getColumnIndex("file_ratio"));
                int file_fps = cursor.getInt(cursor.getColumnIndex("file_fps"));
                int file_time = cursor.getInt(cursor.getColumnIndex("file_time"));
                int download_status = cursor.getInt(cursor.getColumnIndex("download_status"));
                int delect_status = cursor.getInt(cursor.getColumnIndex("delect_status"));

                fb = new FileBrowser();
                fb.setFileName(file_name);
                fb.setFilePath(file_path);
                fb.setThumbPath(thumb_path);
                fb.setCreateTime(create_time);
                fb.setFileType(file_type);
                fb.setFileSize(file_size);
                fb.setFileAttr(file_attr);
                fb.setGpsInfo(gps_info);
                fb.setGpsInfoPath(gps_info_path);

                FileBrowser.FileFormat format = fb.new FileFormat();
                format.setfFps(file_fps);
                format.setfTime(file_time);
                if (file_ratio != null) format.setRatio(file_ratio);
                fb.setmFileFormat(format);
                fb.setDownload_status(download_status);
                fb.setDelect_status(delect_status);
                list.add(fb);
            }
            cursor.close();

        }

        return list;

    }


    /**
     * Pending means neither downloaded nor flagged deleted, i.e. both statuses equal 0. A NULL
     * status never equals '0' in SQL, so a row written by saveFile, which sets neither status,
     * appears here only through the table's column defaults.
     */
    public synchronized ArrayList<FileBrowser> getPendingFiles() {

        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        ArrayList<FileBrowser> list = new ArrayList<>();

        if (db.isOpen()) {

            Cursor cursor = db.rawQuery("select * from captureInfo  where delect_status=? and download_status=?", new String[]{"0", "0"});

            while (cursor.moveToNext()) {

                FileBrowser fb = new FileBrowser();
                String file_name = cursor.getString(cursor.getColumnIndex("file_name"));
                String file_path = cursor.getString(cursor.getColumnIndex("file_path"));
                int file_size = cursor.getInt(cursor.getColumnIndex("file_size"));
                String thumb_path = cursor.getString(cursor.getColumnIndex("thumb_path"));
                String create_time = cursor.getString(cursor.getColumnIndex("create_time"));
                String file_attr = cursor.getString(cursor.getColumnIndex("file_attr"));
                String file_type = cursor.getString(cursor.getColumnIndex("file_type"));
                String gps_info = cursor.getString(cursor.getColumnIndex("gps_info"));
                String gps_info_path = cursor.getString(cursor.getColumnIndex("gps_file_path"));
                String file_ratio = cursor.getString(cursor.getColumnIndex("file_ratio"));
                int file_fps = cursor.getInt(cursor.getColumnIndex("file_fps"));
                int file_time = cursor.getInt(cursor.getColumnIndex("file_time"));
                int download_status = cursor.getInt(cursor.getColumnIndex("download_status"));
                int delect_status = cursor.getInt(cursor.getColumnIndex("delect_status"));

                fb = new FileBrowser();
                fb.setFileName(file_name);
                fb.setFilePath(file_path);
                fb.setThumbPath(thumb_path);
                fb.setCreateTime(create_time);
                fb.setFileType(file_type);
                fb.setFileSize(file_size);
                fb.setFileAttr(file_attr);
                fb.setGpsInfo(gps_info);
                fb.setGpsInfoPath(gps_info_path);

                FileBrowser.FileFormat format = fb.new FileFormat();
                format.setfFps(file_fps);
                format.setfTime(file_time);
                if (file_ratio != null) format.setRatio(file_ratio);
                fb.setmFileFormat(format);
                fb.setDownload_status(download_status);
                fb.setDelect_status(delect_status);
                list.add(fb);
            }
            cursor.close();

        }

        return list;

    }


    /**
     * Never returns null: if the database is closed or no row has select_status 1, the result is a
     * new Device with no fields set. When several rows are flagged, the last one read fills the
     * bean. The select status itself is not copied into the returned Device.
     */
    public synchronized Device getSelectedDevice() {

        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();

        Device device = new Device();

        if (db.isOpen()) {

            // selectDevice keeps at most one row flagged, so this query normally yields zero or
            // one row.
            Cursor cursor = db.rawQuery("select * from dvr_wifi where select_status =? ", new String[]{"1"});


            while (cursor.moveToNext()) {


                String ssid = cursor.getString(cursor.getColumnIndex("ssid"));
                String pwd = cursor.getString(cursor.getColumnIndex("pwd"));
                String gateway = cursor.getString(cursor.getColumnIndex("gateway"));
                String ip = cursor.getString(cursor.getColumnIndex("ip"));
                String networkId = cursor.getString(cursor.getColumnIndex("network_id"));
                String wifiType = cursor.getString(cursor.getColumnIndex("wifi_type"));
                String macAddress = cursor.getString(cursor.getColumnIndex("mac_address"));
                String productId = cursor.getString(cursor.getColumnIndex("product_id"));
                String uuid = cursor.getString(cursor.getColumnIndex("uuid"));

                device.setSsid(ssid);
                device.setPwd(pwd);
                device.setGateway(gateway);
                device.setIp(ip);
                device.setDvrWifiType(wifiType);
                device.setMacdress(macAddress);
                device.setNetworkId(networkId);
                device.setProductId(productId);
                device.setUuid(uuid);

            }
            cursor.close();
        }

        return device;
    }


    /**
     * Writes one file row using SQLite's REPLACE. If the new row collides with an existing row on
     * a unique constraint, REPLACE deletes the old row first. Columns left out of values then take
     * their defaults instead of keeping the old values. That includes download_status and
     * delect_status, which this method never sets.
     */
    public synchronized void saveFile(FileBrowser fb) {

        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        // file_name and file_path are always written, even when null or empty; every other column
        // is conditional.
        values.put("file_name", fb.getFileName());

        Logger.debug(fb.getFilePath() + "####" + fb.getFileName());

        values.put("file_path", fb.getFilePath());


        if (!TextUtils.isEmpty(fb.getThumbPath()))
            values.put("thumb_path", fb.getThumbPath());

        if (!TextUtils.isEmpty(fb.getCreateTime()))
            values.put("create_time", fb.getCreateTime());

        // A size of 0 is treated as unknown and skipped, unlike updateFile, which treats -1 as
        // unknown.
        if (fb.getFileSize() != 0)
            values.put("file_size", fb.getFileSize());

        if (!TextUtils.isEmpty(fb.getFileAttr()))
            values.put("file_attr", fb.getFileAttr());

        if (!TextUtils.isEmpty(fb.getFileType()))
            values.put("file_type", fb.getFileType());

        if (!TextUtils.isEmpty(fb.getGpsInfo()))
            values.put("gps_info", fb.getGpsInfo());

        if (!TextUtils.isEmpty(fb.getGpsInfoPath()))
            values.put("gps_file_path", fb.getGpsInfoPath());

        if (fb.getmFileFormat() != null && !TextUtils.isEmpty(fb.getmFileFormat().getRatio()))
            values.put("file_ratio", fb.getmFileFormat().getRatio());

        // -1 marks an unknown frame rate or duration; a null FileFormat skips ratio, fps and time
        // together.
        if (fb.getmFileFormat() != null && fb.getmFileFormat().getfFps() != -1)
            values.put("file_fps", fb.getmFileFormat().getfFps());

        if (fb.getmFileFormat() != null && fb.getmFileFormat().getfTime() != -1)
            values.put("file_time", fb.getmFileFormat().getfTime());


        if (db.isOpen())
            db.replace("captureInfo", null, values);

    }


    /**
     * Updates the row whose file_name equals the bean's name, writing only fields that carry a
     * value. A download or delete status of 0 is never written, so this method can raise a status
     * but cannot reset it to 0. For example, a bean with download_status 1 and delect_status 0
     * changes only download_status.
     */
    public synchronized void updateFile(FileBrowser fb) {

        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // file_name is also the match key, so writing it back has no effect on which row changes.
        if (!TextUtils.isEmpty(fb.getFileName()))
            values.put("file_name", fb.getFileName());

        if (!TextUtils.isEmpty(fb.getFilePath()))
            values.put("file_path", fb.getFilePath());

        if (!TextUtils.isEmpty(fb.getThumbPath()))
            values.put("thumb_path", fb.getThumbPath());


        if (!TextUtils.isEmpty(fb.getFileType()))
            values.put("file_type", fb.getFileType());

        // Here -1 is the unknown size, so a size of 0 is written; saveFile does the opposite.
        if (fb.getFileSize() != -1)
            values.put("file_size", fb.getFileSize());


        if (fb.getDownload_status() != 0)
            values.put("download_status", fb.getDownload_status());

        if (fb.getDelect_status() != 0)
            values.put("delect_status", fb.getDelect_status());

        // If values ends up empty, no column is written for the matching row.
        if (db.isOpen())
            db.update("captureInfo", values, "file_name=?", new String[]{fb.getFileName()});

    }


    /**
     * Reads every device row, unfiltered and in the order SQLite returns them, including
     * select_status, which getSelectedDevice leaves out.
     */
    public synchronized ArrayList<Device> getAllDevices() {

        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();

        ArrayList<Device> deivceList = new ArrayList<>();

        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from dvr_wifi", null);


            while (cursor.moveToNext()) {

                Device device = new Device();
                String ssid = cursor.getString(cursor.getColumnIndex("ssid"));
                String pwd = cursor.getString(cursor.getColumnIndex("pwd"));
                String gateway = cursor.getString(cursor.getColumnIndex("gateway"));
                String ip = cursor.getString(cursor.getColumnIndex("ip"));
                String networkId = cursor.getString(cursor.getColumnIndex("network_id"));
                String wifiType = cursor.getString(cursor.getColumnIndex("wifi_type"));
                String macAddress = cursor.getString(cursor.getColumnIndex("mac_address"));
                String productId = cursor.getString(cursor.getColumnIndex("product_id"));
                String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                int selectStatus = cursor.getInt(cursor.getColumnIndex("select_status"));

                device.setSsid(ssid);
                device.setPwd(pwd);
                device.setGateway(gateway);
                device.setIp(ip);
                device.setDvrWifiType(wifiType);
                device.setMacdress(macAddress);
                device.setNetworkId(networkId);
                device.setProductId(productId);
                device.setUuid(uuid);
                device.setSelectStatus(selectStatus);

                deivceList.add(device);
            }
            cursor.close();
        }

        return deivceList;

    }


    /**
     * Updates the row matching the bean's ssid. The ssid itself is not in values, so a device
     * cannot be renamed here. Empty strings and a select status of -1 leave their columns
     * unchanged, so fields can be set but not cleared.
     */
    public synchronized void updateDevice(Device device) {

        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        if (!TextUtils.isEmpty(device.getPwd()))
            values.put("pwd", device.getPwd());

        if (!TextUtils.isEmpty(device.getGateway()))
            values.put("gateway", device.getGateway());

        if (!TextUtils.isEmpty(device.getIp()))
            values.put("ip", device.getIp());

        if (!TextUtils.isEmpty(device.getNetworkId()))
            values.put("network_id", device.getNetworkId());

        if (!TextUtils.isEmpty(device.getDvrWifiType()))
            values.put("wifi_type", device.getDvrWifiType());


        if (!TextUtils.isEmpty(device.getMacdress()))
            values.put("mac_address", device.getMacdress());

        if (!TextUtils.isEmpty(device.getProductId()))
            values.put("product_id", device.getProductId());

        if (!TextUtils.isEmpty(device.getUuid()))
            values.put("uuid", device.getUuid());

        if (device.getSelectStatus() != -1)
            values.put("select_status", device.getSelectStatus());

        // create_time is refreshed on every update, even when no other column changes.
        values.put("create_time", TimeUtil.now());

        if (db.isOpen()) {
            db.update("dvr_wifi", values, "ssid=?", new String[]{device.getSsid()});
        }

    }

    /**
     * Removes the row outright; markDeleted keeps the row and only sets its flag.
     */
    public synchronized void deleteFile(String fileName) {

        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();

        if (db.isOpen()) {

            db.delete("captureInfo", "file_name = ?", new String[]{fileName});

        }

    }


    /**
     * Inserts a batch of file rows inside one transaction, so all rows are committed together when
     * the loop completes. Unlike saveFile, this never replaces an existing row and also copies
     * both status fields.
     */
    public synchronized void saveFiles(ArrayList<FileBrowser> list) {

        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();

        if (db.isOpen()) {


            try {
                db.beginTransaction();
                // A null element in the list would throw here; that exception is not caught below,
                // so endTransaction rolls the whole batch back.
                for (FileBrowser fb : list) {

                    ContentValues values = new ContentValues();

                    values.put("file_name", fb.getFileName());

                    Logger.debug(fb.getFilePath() + "####" + fb.getFileName());

                    values.put("file_path", fb.getFilePath());


                    if (!TextUtils.isEmpty(fb.getThumbPath()))
                        values.put("thumb_path", fb.getThumbPath());

                    if (!TextUtils.isEmpty(fb.getCreateTime()))
                        values.put("create_time", fb.getCreateTime());

                    // Same sentinels as saveFile: size 0 and fps/time -1 are skipped.
                    if (fb.getFileSize() != 0)
                        values.put("file_size", fb.getFileSize());

                    if (!TextUtils.isEmpty(fb.getFileAttr()))
                        values.put("file_attr", fb.getFileAttr());

                    if (!TextUtils.isEmpty(fb.getFileType()))
                        values.put("file_type", fb.getFileType());

                    if (!TextUtils.isEmpty(fb.getGpsInfo()))
                        values.put("gps_info", fb.getGpsInfo());

                    if (!TextUtils.isEmpty(fb.getGpsInfoPath()))
                        values.put("gps_file_path", fb.getGpsInfoPath());

                    if (fb.getmFileFormat() != null && !TextUtils.isEmpty(fb.getmFileFormat().getRatio()))
                        values.put("file_ratio", fb.getmFileFormat().getRatio());

                    if (fb.getmFileFormat() != null && fb.getmFileFormat().getfFps() != -1)
                        values.put("file_fps", fb.getmFileFormat().getfFps());

                    if (fb.getmFileFormat() != null && fb.getmFileFormat().getfTime() != -1)
                        values.put("file_time", fb.getmFileFormat().getfTime());

                    // Statuses use -1 as the skip sentinel here, so a status of 0 is stored
                    // explicitly, unlike updateFile.
                    if (fb.getDownload_status() != -1)
                        values.put("download_status", fb.getDownload_status());

                    if (fb.getDelect_status() != -1)
                        values.put("delect_status", fb.getDelect_status());


                    // This repeats the open check made before the transaction began.
                    if (db.isOpen()) {
                        try {
                            // rows that already exist are left untouched
                            final long result = db.insertWithOnConflict(
                                    "captureInfo", null, values,
                                    SQLiteDatabase.CONFLICT_IGNORE);

                            // Folds the insert result into three cases: a row id (for example 42)
                            // gives 1, -1 (an ignored duplicate or failed insert) gives 0, and
                            // anything below -1 gives -1.
                            int rtnResult;
                            if (result < -1) {
                                rtnResult = -1;
                            } else if (result == -1) {
                                rtnResult = 0;
                            } else {
                                rtnResult = 1;
                            }
                        } catch (SQLException e) {
                            Logger.debug(e + "#####-----");
                        }
                    }

                }
                // Reached only when the loop ends without an uncaught exception; endTransaction
                // then commits, otherwise it rolls back every insert in the batch.
                db.setTransactionSuccessful();
            }catch (EmptyStackException e){

                Logger.debug(e+"@@@@#tttt##");
            }
            finally {
                // Always run so the transaction never stays open on this connection, whatever
                // happened in the loop.
                db.endTransaction();
            }
        }

    }


    /**
     * Delegates closing to the helper; the null check lets it be called before init without
     * throwing.
     */
    public synchronized void close2() {

        if (mDatabaseHelper != null)
            mDatabaseHelper.closeDatabase();
    }


    /**
     * Soft delete: the row stays in the table with delect_status 1. It then drops out of
     * getPendingFiles and getRecentDownloadedFiles but still appears in getAllFiles and
     * findFileByName.
     */
    public synchronized void markDeleted(String fileName) {

        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("delect_status", 1);

        if (db.isOpen())

            db.update("captureInfo", values, "file_name = ?", new String[]{fileName});

    }


    /**
     * One statement updates every row, so the switch to a new selection happens at once. For rows
     * A, B and C, selectDevice("B") leaves B at 1 and A and C at 0. An ssid with no row clears all
     * flags.
     */
    public synchronized void selectDevice(String ssid) {

        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();

        // marks the given ssid as selected and clears the flag on all others
        if (db.isOpen())
            db.execSQL(" update dvr_wifi set select_status =  case ssid when ? then 1 else 0 end", new Object[]{ssid});

    }


    /**
     * Returns null when the database is closed or no row has this ssid; with several matches the
     * last row read is returned.
     */
    public synchronized Device getDeviceBySsid(String mSSID) {

        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        Device device = null;

        if (db.isOpen()) {

            android.database.Cursor cursor = db.rawQuery("select * from dvr_wifi  where ssid=?", new String[]{mSSID});


            while (cursor.moveToNext()) {


                String ssid = cursor.getString(cursor.getColumnIndex("ssid"));
                String pwd = cursor.getString(cursor.getColumnIndex("pwd"));
                String gateway = cursor.getString(cursor.getColumnIndex("gateway"));
                String ip = cursor.getString(cursor.getColumnIndex("ip"));
                String networkId = cursor.getString(cursor.getColumnIndex("network_id"));
                String wifiType = cursor.getString(cursor.getColumnIndex("wifi_type"));
                String macAddress = cursor.getString(cursor.getColumnIndex("mac_address"));
                String productId = cursor.getString(cursor.getColumnIndex("product_id"));
                String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                int select_status = cursor.getInt(cursor.getColumnIndex("select_status"));

                device = new Device();
                device.setSsid(ssid);
                device.setPwd(pwd);
                device.setGateway(gateway);
                device.setIp(ip);
                device.setDvrWifiType(wifiType);
                device.setMacdress(macAddress);
                device.setNetworkId(networkId);
                device.setProductId(productId);
                device.setUuid(uuid);
                device.setSelectStatus(select_status);
            }

            cursor.close();

        }

        return device;

    }


    /**
     * Inserts or replaces the device row through SQLite's REPLACE. When the ssid collides on a
     * unique constraint, the old row is deleted and the new one written. Columns left out here,
     * such as an empty password, then fall back to their defaults. create_time is always stamped
     * with the current time.
     */
    public synchronized void saveDevice(Device device) {

        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        if (!TextUtils.isEmpty(device.getSsid()))
            values.put("ssid", device.getSsid());

        if (!TextUtils.isEmpty(device.getPwd()))
            values.put("pwd", device.getPwd());

        if (!TextUtils.isEmpty(device.getGateway()))
            values.put("gateway", device.getGateway());

        if (!TextUtils.isEmpty(device.getIp()))
            values.put("ip", device.getIp());

        if (!TextUtils.isEmpty(device.getNetworkId()))
            values.put("network_id", device.getNetworkId());

        if (!TextUtils.isEmpty(device.getDvrWifiType()))
            values.put("wifi_type", device.getDvrWifiType());


        if (!TextUtils.isEmpty(device.getMacdress()))
            values.put("mac_address", device.getMacdress());

        if (!TextUtils.isEmpty(device.getProductId()))
            values.put("product_id", device.getProductId());

        if (!TextUtils.isEmpty(device.getUuid()))
            values.put("uuid", device.getUuid());

        // -1 means no selection state was given; 0 and 1 are both written.
        if (device.getSelectStatus() != -1)
            values.put("select_status", device.getSelectStatus());

        values.put("create_time", TimeUtil.now());

        if (db.isOpen())
            db.replace("dvr_wifi", null, values);

    }


    /**
     * Removes every device row, including the selected one, so getSelectedDevice then returns an
     * empty Device.
     */
    public synchronized void deleteAllDevices() {

        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();

        if (db.isOpen())

            db.execSQL("delete from dvr_wifi");

    }

}
