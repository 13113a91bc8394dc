/*
 * Keeps one process-wide SQLite handle to the UC_DVR database and shares it by reference count.
 * getDatabase opens the handle on first use and counts each caller, releaseDatabase decrements the
 * count and closes the handle once it reaches zero, and closeDatabase closes it at once. onCreate
 * builds the tables, and onUpgrade reuses it so a version bump adds absent tables. Callers pair
 * each getDatabase with one releaseDatabase, usually in a finally block.
 */
package com.vallator.tdraccount.sdk.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "UC_DVR";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored and new versions
	 * the next time the database is opened for writing.
	 */
	public static final int DATABASE_VERSION = 5;

	public static final String USER_TABLE = "user";
	public static final String CURRENT_USER_TABLE = "current_user";

	/**
	 * Shared handle returned by getDatabase; null means closed, and the next getDatabase opens a
	 * new one.
	 */
	private static SQLiteDatabase database;
	/**
	 * Number of callers currently holding database; read and changed only inside the synchronized
	 * static methods, so it shares their class lock with database.
	 */
	private static int openCount = 0;

	public DatabaseHelper(Context context, String databaseName) {
		super(context, databaseName, null, DATABASE_VERSION);
	}

	/**
	 * Called from onUpgrade only when current_user lacks the umTags column; the added column has
	 * type text.
	 */
	private void addUmTagsColumn(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE " + CURRENT_USER_TABLE + " ADD umTags text");
	}

	/**
	 * Decrements the count and closes only when no caller still holds the handle. Example: two
	 * getDatabase calls make the count 2; the first release drops it to 1 and leaves the handle
	 * open, and the second drops it to 0, closes db and clears database so the next getDatabase
	 * opens a fresh one. A count driven below zero by an unmatched release is clamped back to 0.
	 */
	public static synchronized void releaseDatabase(SQLiteDatabase db) {
		openCount--;
		if (openCount <= 0) {
			openCount = 0;
			if (db != null) {
				db.close();
				database = null;
			}
		}
	}

	/**
	 * Creates seven tables, each with five backup text columns besides its own fields; all but
	 * t_channel key rows by an autoincrement _id, while t_channel uses c_id as its integer primary
	 * key.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 用户信息
		String userInfoSql = "create table if not exists current_user ( "
				+ "_id integer primary key autoincrement " + ",username text "
				+ ",userid text,"
				+ "imappid text, imapptoken text, token text,"
				+ " refreshtoken text, type integer, expire_in"
				+ ", umTags, backup1 text, backup2 text, backup3 text, backup4 text, backup5 text )";
		db.execSQL(userInfoSql);

		// 用户信息
		String userDetailSql = "create table if not exists user ( "
				+ "_id integer primary key autoincrement " + ",userid text"
				+ ", username text, nickname text,user_type integer,user_status "
				+ " integer,phone text,address text,headpic text,location_longitude"
				+ " text,location_latitude text,"
				+ "location_address text,self_itd text,current_record_id text,price_count integer"
				+ ",exp integer,level integer,level_desc text,sign_count integer,sign_date text,article_total integer,"
				+ "create_time text,remark text,remark1 text,headpicFile text default 'icon_1.png' ,"
				+ "focus_count integer,fans_count integer"
				+ ", backup1 text, backup2 text, backup3 text, backup4 text, backup5 text )";
		db.execSQL(userDetailSql);

		// 设备信息
		String deviceInfoSql = "create table if not exists device_info ( "
				+ "_id integer primary key autoincrement " + ",device_id text "
				+ ", model text " + ",number text " + ",token text,"
				+ " createtime integer,updatetime integer"
				+ ", backup1 text, backup2 text, backup3 text, backup4 text, backup5 text )";

		db.execSQL(deviceInfoSql);

		// 设备与用户关联表
		String deviceLinkUserSql = "create table if not exists device_link_user ( "
				+ "_id integer primary key autoincrement "
				+ ",username text"
				+ ",device_id text"
				+ ",active integer"
				+ ", backup1 text, backup2 text, backup3 text, backup4 text, backup5 text )";
		db.execSQL(deviceLinkUserSql);

		String sqlAd = "create table if not exists t_advertisement ( "
				+ "_id integer primary key autoincrement " + ",pic_url text"
				+ ",target_url text "
				+ ",title text, summary text"
				+ ", backup1 text, backup2 text, backup3 text, backup4 text, backup5 text )";
		db.execSQL(sqlAd);
		String sqlAli = "create table if not exists t_upload_token( "
				+ "_id integer primary key autoincrement " + ",endpoint text"
				+ ",access_key_id text "
				+ ",access_key_secret text, bucket text"
				+ ", backup1 text, backup2 text, backup3 text, backup4 text, backup5 text )";
		db.execSQL(sqlAli);
		String sqlChannel = "create table if not exists t_channel( "
				+ "c_id integer primary key "
				+ ",title text "
				+ ",subtitle text, backup1 text, backup2 text, backup3 text, backup4 text, backup5 text )";
		db.execSQL(sqlChannel);
	}

	/**
	 * Reruns onCreate when the version differs. Every statement there uses "if not exists", so
	 * existing tables and their rows stay as they are and only absent tables are created; a
	 * current_user table without umTags gains that column.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(oldVersion==newVersion){
			return;
		}
		onCreate(db);
		boolean hasUmTags;
		// LIMIT 0 returns no rows, but the cursor still carries the table's column names, which is
		// all the check needs.
		Cursor cursor = db.rawQuery("SELECT * FROM " + CURRENT_USER_TABLE + " LIMIT 0", null);
		try {
			hasUmTags = cursor.getColumnIndex("umTags") >= 0;
		} finally {
			cursor.close();
		}
		if (!hasUmTags) {
			addUmTagsColumn(db);
		}
	}

	private static DatabaseHelper createHelper(Context context, String dbName) {
		return new DatabaseHelper(context, dbName);
	}

	public synchronized static SQLiteDatabase getDatabase(Context context) {

		openCount++;
		if (database == null) {
			// With no open handle, any earlier count belonged to a closed one (closeDatabase
			// leaves the count as it was), so it restarts at 1 for this caller. Example: count 2,
			// closeDatabase, then getDatabase increments to 3 and resets to 1.
			openCount = 1;

			// Always uses DATABASE_NAME, so every caller shares one file whichever Context is
			// passed.
			database = createHelper(context,DATABASE_NAME).getWritableDatabase();

		}
		return database;
	}

	/**
	 * Closes the shared handle however many callers still hold it and leaves openCount unchanged;
	 * getDatabase resets the count on the next open.
	 */
	public synchronized static void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}
}
