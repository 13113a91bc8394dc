/*
 * Stores advertisement rows in t_advertisement and reads them back, using the shared connection
 * from DatabaseHelper. Each method that touches the database gets the handle with getDatabase and
 * hands it back with closeDatabase in a finally block, so the helper's open count drops again even
 * after an error. Inserts bind the nine Advertisement fields in the same order as the column list,
 * and reads map each cursor row back by column name. Rows are grouped by the integer type column,
 * with a query and a delete method for type 1 and for type 2. Errors are printed and come back as
 * false or as the rows gathered so far.
 */
package com.vallator.dvr.gomoto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallator.dvr.gomoto.db.DatabaseHelper;
import com.vallator.dvr.gomoto.model.Advertisement;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新广告信息数据的数据访问层
 *
 */
public class AdvertisementDao {

    /**
     * Same table that DatabaseHelper.onCreate creates. The constants below name only the columns
     * this class reads and writes, so _id and backup1 to backup5 are left at their defaults.
     */
    public static final String TABLE_NAME = "t_advertisement";

    public static final String COL_TITLE = "title";
    public static final String COL_SUBTITLE="subtitle";// 二级标题
    public static final String COL_SUMMARY = "summary";
    public static final String COL_PIC = "pic";
    public static final String COL_URL = "url";
    public static final String COL_SORT_NO = "sort_no"; // 排序
    public static final String COL_TYPE = "type";
    public static final String COL_SITE = "site";// 位置
    public static final String COL_REMARK = "remark";

    private AdvertisementDao() {
    }

    private static AdvertisementDao instance;

    /**
     * Creates the single instance on the first call and returns that same object afterwards. The
     * DAO keeps no per-call state.
     */
    public static AdvertisementDao getInstance() {
        if (instance == null)
            instance = new AdvertisementDao();
        return instance;
    }

    /**
     * Returns true only when execSQL finishes. Any exception is printed and turned into false.
     */
    private boolean insertAdvertisement(Advertisement data,Context context){
        final SQLiteDatabase database = DatabaseHelper.getDatabase(context);
        final String sql = buildInsertSql();
        final Object[] bindargs = toBindArgs(data);
        try {
            // With the table as onCreate defines it, the only key is the autoincrement _id, which
            // is never bound, so "insert or replace" adds a new row on every call instead of
            // overwriting an older one.
            database.execSQL(sql, bindargs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both the success and the failure path, so every getDatabase above is matched
            // by one decrement of the shared open count.
            DatabaseHelper.closeDatabase(database);
        }
        return false;
    }

    /**
     * Has no ORDER BY, so rows come back in whatever order SQLite returns them, and sort_no is not
     * applied. An empty table gives an empty list, not null.
     */
    private List<Advertisement> queryAllAdvertisements(final Context context) {
        final SQLiteDatabase database = DatabaseHelper.getDatabase(context);
        final String sql = new StringBuffer()
                .append("select * from ")
                .append(TABLE_NAME).toString();
        final List<Advertisement> result = new ArrayList<Advertisement>();
        Cursor cursor = null;
        try {
            // The SQL has no placeholders, so the selection args are null.
            cursor = database.rawQuery(sql, null);
            if (cursor != null){
                while (cursor.moveToNext()) {
                    result.add(fromCursor(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            DatabaseHelper.closeDatabase(database);
        }
        return result;
    }

    /**
     * 删除表中的数据
     */
    public boolean deleteAll(final Context context){
        final SQLiteDatabase database = DatabaseHelper.getDatabase(context);
        try {
            String updateSql = " DELETE FROM " + AdvertisementDao.TABLE_NAME;
            database.execSQL(updateSql);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
        return false;
    }

    /**
     * 查找所有广告
     */
    public List<Advertisement> getAll(Context context){
        // A null context gives null rather than an empty list, so callers have to handle both
        // results.
        if (context == null)
            return null;
        return queryAllAdvertisements(context);
    }

    /**
     * Returns only rows whose type column is 1, with the same null-context rule as getAll.
     */
    public List<Advertisement> getTypeOne(Context context){
        if (context == null)
            return null;
        return queryByType(context,1);
    }

    public List<Advertisement> getTypeTwo(Context context){
        if (context == null)
            return null;
        return queryByType(context,2);
    }

    /**
     * Null data or a null context returns false before any database handle is opened.
     */
    public boolean save(Advertisement data,Context context){
        if (data == null || context == null)
            return false;
        return insertAdvertisement(data,context);
    }

    /**
     * Saves each item separately, each with its own open and close and with no surrounding
     * transaction. A false result from one item is ignored, so the loop goes on and rows already
     * inserted stay in place.
     */
    public void saveAll(List<Advertisement> list,Context context){
        for (Advertisement o : list){
            save(o,context);
        }
    }

    private List<Advertisement> queryByType(final Context context, int type) {
        final SQLiteDatabase database = DatabaseHelper.getDatabase(context);
        // The type is appended as an integer literal. For type 2 this builds "select * from
        // t_advertisement WHERE type = 2".
        final String sql = new StringBuffer()
                .append("select * from ")
                .append(TABLE_NAME)
                .append(" WHERE " + COL_TYPE + " = ")
                .append(type)
                .toString();
        final List<Advertisement> result = new ArrayList<Advertisement>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null){
                while (cursor.moveToNext()) {
                    result.add(fromCursor(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            DatabaseHelper.closeDatabase(database);
        }
        return result;
    }

    /**
     * Deletes only the type 2 rows and leaves type 1 rows as they are. Returns true when the
     * statement runs without an exception.
     */
    public boolean deleteTypeTwo(Context context){
        final SQLiteDatabase database = DatabaseHelper.getDatabase(context);
        try {
            String updateSql = " DELETE FROM " + TABLE_NAME + " WHERE " + COL_TYPE + " = " + "2";
            database.execSQL(updateSql);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
        return false;
    }

    /**
     * Mirror of deleteTypeTwo for rows whose type is 1.
     */
    public boolean deleteTypeOne(Context context){
        final SQLiteDatabase database = DatabaseHelper.getDatabase(context);
        try {
            String updateSql = " DELETE FROM " + TABLE_NAME + " WHERE " + COL_TYPE + " = " + "1";
            database.execSQL(updateSql);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
        return false;
    }

    /**
     * Maps the same nine fields to their column names, in the ContentValues form taken by
     * SQLiteDatabase insert and update calls.
     */
    private ContentValues toContentValues(Advertisement data) {
        final ContentValues values = new ContentValues();
        values.put(COL_TITLE,data.getTitle());
        values.put(COL_SUBTITLE,data.getSubtitle());
        values.put(COL_SUMMARY,data.getSummary());
        values.put(COL_PIC,data.getPic());
        values.put(COL_URL,data.getUrl());
        values.put(COL_SORT_NO,data.getSortNo());
        values.put(COL_TYPE,data.getType());
        values.put(COL_SITE,data.getSite());
        values.put(COL_REMARK,data.getRemark());
        return values;
    }

    /**
     * The column order here must match the positions in toBindArgs, and the nine "?" placeholders
     * must match the nine columns. Adding a field means changing the column list, the placeholder
     * count and toBindArgs together.
     */
    private String buildInsertSql() {
        return new StringBuffer("insert or replace into ")
                .append(TABLE_NAME).append("(")
                .append(COL_TITLE).append(",")
                .append(COL_SUBTITLE).append(",")
                .append(COL_SUMMARY).append(",")
                .append(COL_PIC).append(",")
                .append(COL_URL).append(",")
                .append(COL_SORT_NO).append(",")
                .append(COL_TYPE).append(",")
                .append(COL_SITE).append(",")
                .append(COL_REMARK)
                .append(" )")
                .append("values (?,?,?,?,?,?,?,?,?)").toString();
    }

    /**
     * Position i fills the i-th "?" in buildInsertSql. For example, index 6 (type) goes into the
     * type column.
     */
    private Object[] toBindArgs(Advertisement data) {
        return new Object[]{
                data.getTitle(),
                data.getSubtitle(),
                data.getSummary(),
                data.getPic(),
                data.getUrl(),
                data.getSortNo(),
                data.getType(),
                data.getSite(),
                data.getRemark()
        };
    }

    /**
     * Looks up each column index by name, so it works with "select *" whatever the physical column
     * order is. sort_no, type and site are read as ints and the rest as strings.
     */
    private Advertisement fromCursor(Cursor cursor) {
        final Advertisement data = new Advertisement();
        data.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        data.setSubtitle(cursor.getString(cursor.getColumnIndex(COL_SUBTITLE)));
        data.setSummary(cursor.getString(cursor.getColumnIndex(COL_SUMMARY)));
        data.setPic(cursor.getString(cursor.getColumnIndex(COL_PIC)));
        data.setUrl(cursor.getString(cursor.getColumnIndex(COL_URL)));
        data.setSortNo(cursor.getInt(cursor.getColumnIndex(COL_SORT_NO)));
        data.setType(cursor.getInt(cursor.getColumnIndex(COL_TYPE)));
        data.setSite(cursor.getInt(cursor.getColumnIndex(COL_SITE)));
        data.setRemark(cursor.getString(cursor.getColumnIndex(COL_REMARK)));
        return data;
    }

}
