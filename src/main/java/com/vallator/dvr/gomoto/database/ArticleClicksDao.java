/*
 * Records article click events in t_article_clicks and reads them back, using the same open,
 * execute and close pattern around DatabaseHelper's shared connection. save binds seven fields in
 * the order of the column list in buildInsertSql, getAll maps each row back by column name, and
 * deleteAll empties the table. Errors are printed and come back as false or as the rows gathered
 * so far.
 */
package com.vallator.dvr.gomoto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallator.dvr.gomoto.db.DatabaseHelper;
import com.vallator.dvr.gomoto.model.ArticleClicks;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章点击信息的数据访问层
 *
 */
public class ArticleClicksDao {

    /**
     * Besides the columns named below, the table created in DatabaseHelper has ip and backup1 to
     * backup5, which this class never writes, so they stay NULL on rows it inserts.
     */
    public static final String TABLE_NAME = "t_article_clicks";

    public static final String COL_ARTICLE_ID = "article_id";
    public static final String COL_ATTACH_ID = "attach_id";
    public static final String COL_USER_ID = "user_id";
    public static final String COL_IMEI = "imei";
    public static final String COL_LOCATION_LONGITUDE = "location_longitude";
    public static final String COL_LOCATION_LATITUDE = "location_latitude";
    public static final String COL_CLICK_TIME = "click_time";

    private ArticleClicksDao() {
    }

    private static ArticleClicksDao instance;

    public static ArticleClicksDao getInstance() {
        if (instance == null)
            instance = new ArticleClicksDao();
        return instance;
    }

    /**
     * Returns true only when execSQL finishes. Any exception is printed and turned into false, and
     * the handle is released in finally either way.
     */
    private boolean insertArticleClicks(ArticleClicks data,Context context){
        final SQLiteDatabase database = DatabaseHelper.getDatabase(context);
        final String sql = buildInsertSql();
        final Object[] bindargs = toBindArgs(data);
        try {
            // With _id as the only key and never bound, "insert or replace" adds a new row for
            // each click, so repeated clicks on one article give separate rows.
            database.execSQL(sql, bindargs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
        return false;
    }

    /**
     * Walks every row with no filter or ordering. An empty table gives an empty list, and if an
     * error happens partway through, the rows read so far are returned.
     */
    private List<ArticleClicks> queryAllArticleClicks(final Context context) {
        final SQLiteDatabase database = DatabaseHelper.getDatabase(context);
        final String sql = new StringBuffer()
                .append("select * from ")
                .append(TABLE_NAME).toString();
        final List<ArticleClicks> result = new ArrayList<ArticleClicks>();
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
     * 查找所有
     */
    public List<ArticleClicks> getAll(Context context){
        // A null context returns null rather than an empty list.
        if (context == null)
            return null;
        return queryAllArticleClicks(context);
    }

    public boolean save(ArticleClicks data,Context context){
        // Null data or a null context returns false without opening the database.
        if (data == null || context == null)
            return false;
        return insertArticleClicks(data,context);
    }

    /**
     * 删除表中的数据
     */
    public boolean deleteAll(final Context context){
        final SQLiteDatabase database = DatabaseHelper.getDatabase(context);
        try {
            String updateSql = " DELETE FROM " + ArticleClicksDao.TABLE_NAME;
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
     * Maps the seven fields to their column names in ContentValues form. Longitude, latitude and
     * click time go in as the same values the getters return.
     */
    private ContentValues toContentValues(ArticleClicks data) {
        final ContentValues values = new ContentValues();
        values.put(COL_ARTICLE_ID,data.getArticleId());
        values.put(COL_ATTACH_ID,data.getAttachId());
        values.put(COL_USER_ID,data.getUserId());
        values.put(COL_IMEI,data.getImei());
        values.put(COL_LOCATION_LONGITUDE,data.getLocationLongitude());
        values.put(COL_LOCATION_LATITUDE,data.getLocationLatitude());
        values.put(COL_CLICK_TIME,data.getClickTime());
        return values;
    }

    /**
     * The order must match the column list in buildInsertSql. Index 0 fills article_id and index 6
     * fills click_time.
     */
    private Object[] toBindArgs(ArticleClicks data) {
        return new Object[]{
                data.getArticleId(),
                data.getAttachId(),
                data.getUserId(),
                data.getImei(),
                data.getLocationLongitude(),
                data.getLocationLatitude(),
                data.getClickTime()
        };
    }

    /**
     * Reads every column, including the coordinates and click time, as a string, which matches the
     * text type these columns have in the create statement.
     */
    private ArticleClicks fromCursor(Cursor cursor) {
        final ArticleClicks data = new ArticleClicks();
        data.setArticleId(cursor.getString(cursor.getColumnIndex(COL_ARTICLE_ID)));
        data.setAttachId(cursor.getString(cursor.getColumnIndex(COL_ATTACH_ID)));
        data.setUserId(cursor.getString(cursor.getColumnIndex(COL_USER_ID)));
        data.setImei(cursor.getString(cursor.getColumnIndex(COL_IMEI)));
        data.setLocationLongitude(cursor.getString(cursor.getColumnIndex(COL_LOCATION_LONGITUDE)));
        data.setLocationLatitude(cursor.getString(cursor.getColumnIndex(COL_LOCATION_LATITUDE)));
        data.setClickTime(cursor.getString(cursor.getColumnIndex(COL_CLICK_TIME)));
        return data;
    }

    /**
     * Seven columns and seven placeholders. Keep both counts and the order of toBindArgs in step
     * when one of them changes.
     */
    private String buildInsertSql() {
        return new StringBuffer("insert or replace into ")
                .append(TABLE_NAME).append("(")
                .append(COL_ARTICLE_ID).append(",")
                .append(COL_ATTACH_ID).append(",")
                .append(COL_USER_ID).append(",")
                .append(COL_IMEI).append(",")
                .append(COL_LOCATION_LONGITUDE).append(",")
                .append(COL_LOCATION_LATITUDE).append(",")
                .append(COL_CLICK_TIME)
                .append(" )")
                .append("values (?,?,?,?,?,?,?)").toString();
    }


}
