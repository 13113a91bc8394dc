/*
 * Persists and reads back six app id and secret values, for WeChat, QQ and Weibo, in table
 * t_app_key. Callers get the shared instance from getInstance, then use saveAppKey to write,
 * getAppKey to read and deleteAll to clear. Each of these calls gets its own database from
 * DatabaseHelper and hands it to closeDatabase in a finally block, so nothing is held open between
 * calls. Writes bind the six values by position, so the column order in buildInsertSql and the
 * array order in toBindArgs must stay in step.
 */
package com.vallator.dvr.gomoto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallator.dvr.gomoto.db.DatabaseHelper;
import com.vallator.dvr.gomoto.model.OtherAppKey;

/**
 * 第三方应用（微信、QQ、微博）密钥的数据存储
 */
public class AppKeyDao {
    /**
     * Created lazily on the first getInstance call; the class holds no other state, so every
     * caller shares one stateless object.
     */
    private static AppKeyDao instance = null;

    public static final String TABLE_NAME = "t_app_key";
    public static final String WEIXIN_APP_ID = "weixin_app_id";
    public static final String WEIXIN_SECRET_ID = "weixin_secret_id";
    public static final String QQ_APP_ID = "qq_app_id";
    public static final String QQ_SECRET_ID = "qq_secret_id";
    public static final String WEIBO_APP_ID = "weibo_app_id";
    public static final String WEIBO_SECRET_ID = "weibo_secret_id";

    private AppKeyDao(){
    }

    public static AppKeyDao getInstance(){
        if(instance == null){
            instance = new AppKeyDao();
        }
        return instance;
    }

    /**
     * Returns false when execSQL throws and true otherwise; the exception is printed, not
     * rethrown.
     */
    private boolean insertAppKey(OtherAppKey appKey, Context context){
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        String sql = buildInsertSql();
        Object[] bindArgs = this.toBindArgs(appKey);
        try {
            db.execSQL(sql, bindArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }finally {
            DatabaseHelper.closeDatabase(db);
        }
        return true;
    }

    /**
     * Reads every row but keeps only the last one the cursor yields, so with several rows the
     * result depends on the order SQLite returns them in. Returns null for an empty table or when
     * the query or a column lookup throws.
     */
    private OtherAppKey queryAppKey(Context context){
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        Cursor c = null;
        OtherAppKey appKey = null;
        try {
            c = db.rawQuery("select * from t_app_key", null);
            if (c != null) {
                while (c.moveToNext()) {
                    appKey = fromCursor(c);
                }
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            DatabaseHelper.closeDatabase(db);
        }
        return appKey;
    }

    /**
     * A null appKey or context returns false before the database is touched. Because the insert
     * uses insert or replace, whether an existing row is overwritten depends on the table's unique
     * constraints.
     */
    public boolean saveAppKey(OtherAppKey appKey, Context context){
        if (appKey == null) {
            return false;
        }
        if(context == null){
            return false;
        }
        return insertAppKey(appKey, context);
    }

    /**
     * Removes every row; returns false only if execSQL throws.
     */
    public boolean deleteAll(Context context) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        try {
            String sql = " DELETE FROM " + TABLE_NAME;
            db.execSQL(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            DatabaseHelper.closeDatabase(db);
        }
        return true;
    }

    public OtherAppKey getAppKey(Context context){
        if(context == null){
            return null;
        }
        return queryAppKey(context);
    }

    private ContentValues toContentValues(OtherAppKey appKey){
        ContentValues values = new ContentValues();
        values.put(WEIXIN_APP_ID,appKey.getWxAppId());
        values.put(WEIXIN_SECRET_ID, appKey.getWxSecretId());
        values.put(QQ_APP_ID, appKey.getQqAppId());
        values.put(QQ_SECRET_ID, appKey.getQqSecretId());
        values.put(WEIBO_APP_ID, appKey.getWbAppId());
        values.put(WEIBO_SECRET_ID, appKey.getWbSecretId());
        return values;
    }

    /**
     * The order here must match the column list in buildInsertSql: WeChat id, WeChat secret, QQ
     * id, QQ secret, Weibo id, Weibo secret.
     */
    private Object[] toBindArgs(OtherAppKey appKey){
        return new Object[]{
                appKey.getWxAppId(),appKey.getWxSecretId(),
                appKey.getQqAppId(),appKey.getQqSecretId(),
                appKey.getWbAppId(),appKey.getWbSecretId()
        };
    }

    /**
     * getColumnIndex returns -1 for a column the row lacks and getString then throws, which
     * queryAppKey catches and turns into a null result.
     */
    private OtherAppKey fromCursor(Cursor c){
        OtherAppKey appKey = new OtherAppKey();
        appKey.setWxAppId(c.getString(c.getColumnIndex(WEIXIN_APP_ID)));
        appKey.setWxSecretId(c.getString(c.getColumnIndex(WEIXIN_SECRET_ID)));
        appKey.setQqAppId(c.getString(c.getColumnIndex(QQ_APP_ID)));
        appKey.setQqSecretId(c.getString(c.getColumnIndex(QQ_SECRET_ID)));
        appKey.setWbAppId(c.getString(c.getColumnIndex(WEIBO_APP_ID)));
        appKey.setWbSecretId(c.getString(c.getColumnIndex(WEIBO_SECRET_ID)));
        return appKey;
    }

    /**
     * Builds insert or replace into t_app_key(weixin_app_id,...,weibo_secret_id )values
     * (?,?,?,?,?,?), with one placeholder for each of the six bind arguments.
     */
    private String buildInsertSql(){
        StringBuffer sql = new StringBuffer();
        sql.append("insert or replace into ");
        sql.append(TABLE_NAME).append("(");
        sql.append(WEIXIN_APP_ID).append(",");
        sql.append(WEIXIN_SECRET_ID).append(",");
        sql.append(QQ_APP_ID).append(",");
        sql.append(QQ_SECRET_ID).append(",");
        sql.append(WEIBO_APP_ID).append(",");
        sql.append(WEIBO_SECRET_ID).append(" )");
        sql.append("values (?,?,?,?,?,?)");
        return sql.toString();
    }
}
