/*
 * Defines the app's SQLite schema and hands out one writable connection that all the DAOs share.
 * getDatabase and closeDatabase keep a reference count: each getDatabase raises it and opens the
 * connection when none is held, and each closeDatabase lowers it and closes the connection once it
 * reaches zero. The first getWritableDatabase call after a fresh start creates or upgrades the
 * file through onCreate and onUpgrade. The static methods that change the count and the shared
 * reference are synchronized on the class, so those two values change together.
 */
package com.vallator.dvr.gomoto.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper. When this is higher than the version stored in the file, the
     * next open runs onUpgrade with the stored value as oldVersion.
     */
    public static final int VERSION = 13;

    /**
     * Name of the database file that openHelper passes to the constructor.
     */
    private static final String DB_NAME = "APP_DVR";

    /**
     * 为 t_receive_message 表增加 isRead 字段
     */
    private void addIsReadColumn(SQLiteDatabase db) {
        // ALTER TABLE ADD fails when the column already exists, which is why onUpgrade calls
        // hasColumn first.
        String sql = "ALTER TABLE " + "t_receive_message"
                +" ADD " + "isRead" + " text";
        db.execSQL(sql);
    }

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(nameIndex))) {
                    return true;
                }
            }
            return false;
        } finally {
            // Closes the cursor even when the loop returns true early.
            cursor.close();
        }
    }

    /**
     * Database Open count.
     */
    private static int openCount = 0;

    /**
     * The Constant sharedDatabase.
     */
    private static SQLiteDatabase sharedDatabase = null;

    /**
     * Call this in each execute query method in each model class.
     * @param database
     *            SQLiteDatabase
     */
    public static synchronized void closeDatabase(final SQLiteDatabase database) {
        // Each closeDatabase is expected to follow one getDatabase. For example, two open DAOs
        // give a count of 2: the first close brings it to 1 and keeps the connection, and the
        // second brings it to 0 and closes it.
        openCount--;
        if (openCount <= 0) {
            // Resetting to zero stops extra closes from leaving the count negative, which would
            // otherwise delay a later close.
            openCount = 0;
            if (database != null) {
                database.close();
                // Clearing the reference makes the next getDatabase build a new helper and open a
                // new connection.
                sharedDatabase = null;
            }
        }
    }

    public DatabaseHelper(Context context, String name) {
        // Passes no cursor factory and always uses VERSION, so the file's stored version is
        // compared against that constant.
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table in this method has an integer primary key and five spare text columns,
        // backup1 to backup5. Because of "if not exists", each statement is skipped for tables
        // that are already there.
        db.execSQL("create table if not exists t_advertisement ( _id integer primary key autoincrement ,title text,subtitle text ,summary text, pic text, url text, sort_no integer, type integer, site integer, remark text, backup1 text, backup2 text, backup3 text, backup4 text, backup5 text )");

        db.execSQL("create table if not exists t_upload_token( _id integer primary key autoincrement ,endpoint text,access_key_id text ,access_key_secret text, bucket text, backup1 text, backup2 text, backup3 text, backup4 text, backup5 text )");

        db.execSQL("create table if not exists t_channel( c_id integer primary key ,title text ,subtitle text, backup1 text, backup2 text, backup3 text, backup4 text, backup5 text )");

        db.execSQL("create table if not exists t_article_clicks( _id integer primary key autoincrement ,article_id text ,attach_id text ,user_id text ,imei text ,location_longitude text ,location_latitude text ,ip text ,click_time text, backup1 text, backup2 text, backup3 text, backup4 text, backup5 text )");

        db.execSQL("create table if not exists t_article_local_data( _id integer primary key autoincrement ,articleId text ,userId text ,userHeadpic text ,nickname text ,uploadTime text ,clickCount integer ,praiseCount integer ,favorityCount integer ,commentCount integer ,channelId text ,channelSubtitle text ,articleCategory text ,categorySubtitle text ,title text ,summary text ,commentSummary text ,coverImage text ,locationLongitude text ,locationLatitude text ,locationAddress text ,total integer ,type integer ,isTop integer ,isHot integer ,isRed integer ,favoriteFlag integer ,praiseFlag integer ,articleType integer, backup1 text, backup2 text, backup3 text, backup4 text, backup5 text )");

        db.execSQL("create table if not exists t_app_key( _id integer primary key autoincrement ,weixin_app_id text ,weixin_secret_id text, qq_app_id text, qq_secret_id text, weibo_app_id text, weibo_secret_id text, backup1 text, backup2 text, backup3 text, backup4 text, backup5 text )");

        db.execSQL("create table if not exists t_receive_message( _id integer primary key autoincrement ,headpic text ,userId text ,nickName text ,publishTime text ,articleTitle text ,articleId text ,type text ,isRead text, backup1 text, backup2 text, backup3 text, backup4 text, backup5 text )");

        db.execSQL("create table if not exists t_car_org( _id integer primary key autoincrement ,province text ,city text ,carorg text ,lsprefix text ,lsnum text ,frameno text ,engineno text, backup1 text, backup2 text, backup3 text, backup4 text, backup5 text )");

        // 后台通知消息对象：
        db.execSQL("create table if not exists t_receive_app_message( _id integer primary key autoincrement ,articleTitle text ,content text ,publishTime text , articleId text , url text , isRead text, backup1 text, backup2 text, backup3 text, backup4 text, backup5 text )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Running onCreate again only creates tables missing from an older file. Tables that
        // already exist keep the columns they had, except that t_receive_message gains isRead
        // when it lacks it.
        if (oldVersion==newVersion) {
            return;
        }
        onCreate(db);
        // Checked separately because "create table if not exists" leaves an older
        // t_receive_message untouched.
        if (!hasColumn(db, "t_receive_message", "isRead")) {
            addIsReadColumn(db);
        }
    }

    /**
     * Open database helper.
     *
     * @param mContext   the Context
     * @param strDbName the String
     * @return the database helper
     */
    private static DatabaseHelper openHelper(Context mContext, String strDbName) {
        // Creates a new helper on each call. getDatabase only calls it when no shared connection
        // is held.
        return new DatabaseHelper(mContext, strDbName);

    }

    /**
     * Get Database.
     *
     * @param mContext Context
     * @return the database
     */
    public static synchronized SQLiteDatabase getDatabase(final Context mContext) {
        // Increment the count value by one to keep track of number of open database.
        openCount++;
        // When no connection is held, the count is set to 1 because this caller is its only user.
        // This also clears a count left over after release(): a count of 3 at release becomes 4 on
        // the next call and is then reset to 1.
        if (sharedDatabase == null) {
            openCount = 1;
            DatabaseHelper helper = openHelper(mContext, DB_NAME);
            // Creates the file if it is absent, and runs onCreate or onUpgrade as the stored
            // version requires, before returning the handle.
            sharedDatabase = helper.getWritableDatabase();
        }
        return sharedDatabase;
    }

    /**
     * Release.
     */
    public static synchronized void release() {
        // Closes the connection whatever the count is and drops the reference, but leaves
        // openCount as it stands. The next getDatabase resets the count.
        if (sharedDatabase != null) {
            sharedDatabase.close();
            sharedDatabase = null;
        }

    }
}
