/*
 * Reads and writes rows of the device_link_user table, each tying a username to a device id with
 * an integer active flag. The insert, delete, update and per-device query methods check the
 * caller's package name: two hard-coded packages open the SQLite database through DatabaseHelper
 * and release it after the operation, and any other package goes through the ContentResolver with
 * ProviderContract URIs. findUser instead picks its path from the category DBCategoryResolver
 * reports. buildInsertSql, toBindArgs, toContentValues and cursorToUser keep one column order and
 * one set of column names shared by every path.
 */
package com.vallator.tdraccount.sdk.database2;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.vallator.tdraccount.sdk.DBEntity;
import com.vallator.tdraccount.sdk.DBOperationCategory;
import com.vallator.tdraccount.sdk.contentprovide.ProviderContract;
import com.vallator.tdraccount.sdk.database.DatabaseHelper;
import com.vallator.tdraccount.sdk.entity.DeviceLinkUser;
import com.vallator.tdraccount.sdk.util.DBCategoryResolver;
import com.vallator.tdraccount.sdk.util.DatabaseOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * device_link_user 表的读写：
 * 宿主包名直接操作数据库，其他包名通过 ContentProvider 操作
 */
public class DeviceLinkUserDao {

    /**
     * Private so that callers obtain the shared object only through getInstance.
     */
    private DeviceLinkUserDao() {}

    public static final String TABLE_NAME = "device_link_user";

    public static final String COLUMN_USERNAME= "username";
    public static final String COLUMN_DEVICE_ID = "device_id";
    public static final String COLUMN_ACTIVE = "active";

    /**
     * Two placeholders bound in the order username, device_id; deleteUser and updateUser pass it
     * both to SQLite and to the provider, so the provider must accept this selection text.
     */
    String whereClause = " " +
            COLUMN_USERNAME + " = ? and " +
            COLUMN_DEVICE_ID + " = ? ";

    private static DeviceLinkUserDao instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static DeviceLinkUserDao getInstance() {
        if(instance == null) {
            instance = new DeviceLinkUserDao();
        }
        return instance;
    }

    /**
     * Returns false for a null user without touching storage. On the direct path the statement is
     * "insert or replace", so a row that breaks a uniqueness constraint of the table is replaced
     * rather than rejected.
     */
    public boolean insertUser(DeviceLinkUser user, Context context) {
        if(user == null) {
            return false;
        }
        if("com.vallator.hello".equals(context.getPackageName()) || "com.vallator.dvr.gomoto".equals(context.getPackageName())) {
            SQLiteDatabase db = DatabaseHelper.getDatabase(context);
            String sql = buildInsertSql();
            Object[] args = toBindArgs(user);
            try {
                // Bind arguments come from toBindArgs in the same column order that buildInsertSql
                // lists.
                db.execSQL(sql, args);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // Runs in finally so the database is released whether execSQL succeeded or threw.
                DatabaseHelper.releaseDatabase(db);
            }
            return true;
        } else {
            ContentValues cv = toContentValues(user);
            Uri his = context.getContentResolver().insert(
                    Uri.parse(ProviderContract.getDeviceLinkUserUri()),
                    cv);
            if (his == null) {
                return false;
            }
            // The provider reports the new row id as the last path segment; only an id above zero
            // counts as success.
            long result = ContentUris.parseId(his);
            return result > 0 ? true : false;
        }
    }

    /**
     * 根据配置类型查询关联用户
     *
     * @param context
     * @return
     */
    public DeviceLinkUser findUser(Context context) {
        // HAS_UC reads through DatabaseOperator, while NO_UC and UC read the table directly; a
        // category not listed here falls through to null.
        if(context == null) {
            return null;
        }
        DBOperationCategory category = DBCategoryResolver.getCategory(context);
        switch (category) {
            case HAS_UC:
                return findFirstUserViaHelper(context);
            case NO_UC:
            case UC:
               return findFirstUserRaw(context);
        }
        return null;
    }

    /**
     * Keys are the column names, so the provider receives the same columns that the direct path
     * binds.
     */
    private ContentValues toContentValues(DeviceLinkUser user){
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_DEVICE_ID , user.device_id);
        cv.put(COLUMN_USERNAME , user.username);
        cv.put(COLUMN_ACTIVE , user.active);
        return cv;
    }

    /**
     * Empty username or device id returns false before any storage access. The direct path returns
     * true even when no row matched, because execSQL gives no count; the provider path returns
     * true only when at least one row was deleted.
     */
    public boolean deleteUser(String username,String device_id,Context context){
        if(TextUtils.isEmpty(username)
                || TextUtils.isEmpty(device_id)){
            return false;
        }
        if("com.vallator.hello".equals(context.getPackageName()) || "com.vallator.dvr.gomoto".equals(context.getPackageName())) {
            SQLiteDatabase db = DatabaseHelper.getDatabase(context);
            try{
                // endTransaction in finally commits only when setTransactionSuccessful was
                // reached, so an exception rolls the delete back.
                db.beginTransaction();
                db.execSQL("delete from "+ TABLE_NAME +" where "+whereClause,new String[]{username,device_id});
                db.setTransactionSuccessful();
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }finally {
                db.endTransaction();
                DatabaseHelper.releaseDatabase(db);
            }
            return true;
        } else {
            int affect = context.getContentResolver()
                    .delete(Uri.parse(ProviderContract.getDeviceLinkUserEditUri())
                            , whereClause,new String[]{username,device_id});
            return  affect > 0 ? true : false;
        }
    }

    /**
     * cv holds only the columns to change. As with deleteUser, the direct path reports true
     * whether or not a row matched, while the provider path needs an affected count above zero.
     */
    public boolean updateUser(String username,String device_id,ContentValues cv,Context context){
        if(TextUtils.isEmpty(username)
                || TextUtils.isEmpty(device_id)
                || cv == null){
            return false;
        }
        if("com.vallator.hello".equals(context.getPackageName()) || "com.vallator.dvr.gomoto".equals(context.getPackageName())) {
            SQLiteDatabase db = DatabaseHelper.getDatabase(context);
            try{
                db.beginTransaction();
                db.update(TABLE_NAME, cv, whereClause, new String[]{username, device_id});
                db.setTransactionSuccessful();
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }finally {
                db.endTransaction();
                DatabaseHelper.releaseDatabase(db);
            }
            return true;
        } else {
            int affect = context.getContentResolver().update(
                    Uri.parse(ProviderContract.getDeviceLinkUserEditUri()),
                    cv,
                    whereClause,new String[]{username,device_id});
            return affect > 0 ? true : false;
        }
    }

    /**
     * Returns null for an empty device id but an empty list when nothing matches. On the direct
     * path an exception is printed and the rows read so far are still returned.
     */
    public List<DeviceLinkUser> queryUsersByDevice(String deviceID,Context context){
        if(TextUtils.isEmpty(deviceID)){
            return null;
        }
        List<DeviceLinkUser> results = new ArrayList<DeviceLinkUser>();
        SQLiteDatabase database = DatabaseHelper.getDatabase(context);
        if("com.vallator.hello".equals(context.getPackageName()) || "com.vallator.dvr.gomoto".equals(context.getPackageName())) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_DEVICE_ID +
                        " = ?", new String[]{deviceID});
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        DeviceLinkUser deviceLinkUser = cursorToUser(cursor);
                        results.add(deviceLinkUser);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                DatabaseHelper.releaseDatabase(database);
            }
        } else {
            // A null projection asks the provider for all columns, which cursorToUser needs.
            Cursor cursor = context.getContentResolver()
                            .query(Uri.parse(ProviderContract.getDeviceLinkUserUri()),
                                      null,
                            COLUMN_DEVICE_ID + " = ? "
                                      , new String[]{deviceID}
                            , null);
            if(cursor != null) {
                while (cursor.moveToNext()) {
                    DeviceLinkUser deviceLinkUser = cursorToUser(cursor);
                    results.add(deviceLinkUser);
                }
                cursor.close();
            }
        }
        return  results;
    }

    /**
     *  拼接插入语句
     */
    public String buildInsertSql() {
        // Produces "insert or replace into device_link_user(username,device_id,active )values (
        // ?,?,?) "; the three placeholders must stay in step with toBindArgs.
        StringBuffer sbInertSql = new StringBuffer();
        sbInertSql.append("insert or replace into ")
                .append(TABLE_NAME)
                .append("(")
                .append(COLUMN_USERNAME).append(",")
                .append(COLUMN_DEVICE_ID).append(",")
                .append(COLUMN_ACTIVE)
                .append(" )").append("values ( ")
                .append("?,?,?")
                .append(") ");
        return sbInertSql.toString();
    }

    /**
     *  转换成插入语句的绑定参数
     *
     * @param user
     */
    public Object[] toBindArgs(com.vallator.tdraccount.sdk.entity.DeviceLinkUser user) {
        // Order must match buildInsertSql: username first, device_id second, active third.
        Object[] bindArgs = {
                user.username,
                user.device_id,
                user.active
        };
        return bindArgs;
    }

    /**
     * Looks columns up by name, so it works with "select *" whatever the table's column order, but
     * the cursor must contain all three columns.
     */
    public com.vallator.tdraccount.sdk.entity.DeviceLinkUser cursorToUser(Cursor cursor){
        com.vallator.tdraccount.sdk.entity.DeviceLinkUser user = new com.vallator.tdraccount.sdk.entity.DeviceLinkUser();
        user.username = cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME));
        user.device_id = cursor.getString(cursor.getColumnIndex(COLUMN_DEVICE_ID));
        user.active = cursor.getInt(cursor.getColumnIndex(COLUMN_ACTIVE));
        return user;
    }

    /**
     * Null or empty lists return false. Other packages send one batch of provider inserts and
     * treat a non-empty result array as success; if the batch throws, execution falls through and
     * the same rows are written directly.
     */
    public boolean insertUsers(List<com.vallator.tdraccount.sdk.entity.DeviceLinkUser> users, Context context) {
        if(users == null || users.size() <= 0) {
            return false;
        }
        if(!"com.vallator.hello".equals(context.getPackageName()) && !"com.vallator.dvr.gomoto".equals(context.getPackageName())) {
            try {
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                for (com.vallator.tdraccount.sdk.entity.DeviceLinkUser user : users) {
                    ContentValues cv = toContentValues(user);
                    ContentProviderOperation operaton = ContentProviderOperation.newInsert(Uri.parse(ProviderContract.getDeviceLinkUserUri()))
                            .withValues(cv)
                            .build();
                    operations.add(operaton);
                }
                // The authority is a literal here rather than taken from ProviderContract, so the
                // two must name the same provider.
                ContentProviderResult[] contentProviderResults = context.getContentResolver().applyBatch("com.vallator.tvr.sdk.provider", operations);
                return contentProviderResults.length > 0 ? true : false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 宿主包名或 Provider 批量插入失败时直接写数据库
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        try {
            // All rows share one transaction: if any insert throws, none of the batch is kept and
            // the method returns false.
            db.beginTransaction();
            for (com.vallator.tdraccount.sdk.entity.DeviceLinkUser user : users) {
                String sql = buildInsertSql();
                Object[] args = toBindArgs(user);
                db.execSQL(sql, args);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
            DatabaseHelper.releaseDatabase(db);
        }
        return true;
    }

    /**
     * Deletes every row directly through DatabaseHelper whatever the calling package, without a
     * transaction or a provider call.
     */
    public boolean clearUsers(Context context) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        try {
            String sql = " DELETE FROM " + TABLE_NAME;
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            DatabaseHelper.releaseDatabase(db);
        }
        return true;
    }

    /**
     * Takes the first row of the cursor DatabaseOperator returns for DBEntity.DEVICELINKUSER; a
     * null or empty cursor yields null.
     */
    private com.vallator.tdraccount.sdk.entity.DeviceLinkUser findFirstUserViaHelper(Context context) {
        com.vallator.tdraccount.sdk.entity.DeviceLinkUser first = null;
        Cursor cursor = DatabaseOperator.query(context, DBEntity.DEVICELINKUSER,null,null);
        if (cursor != null && cursor.moveToFirst()) {
            first = cursorToUser(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return first;
    }

    /**
     * 说明：
     *
     * 查询关联用户
     *
     * @param context
     * @return
     */
    private com.vallator.tdraccount.sdk.entity.DeviceLinkUser findFirstUserRaw(Context context) {
        // The query has no ORDER BY, so "first" is whichever row SQLite returns first; an
        // exception leaves the result null.
        com.vallator.tdraccount.sdk.entity.DeviceLinkUser first = null;
        // 通过DB的方式查询
        SQLiteDatabase database = DatabaseHelper.getDatabase(context);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME, null);
            if (cursor != null && cursor.moveToFirst()) {
                first = cursorToUser(cursor);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.releaseDatabase(database);
        }
        return first;
    }

}
