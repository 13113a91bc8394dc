/*
 * Stores and reads the logged-in user in the current_user table along one of two routes, chosen
 * per call by DBCategoryResolver.getCategory. For the NO_UC and UC categories it works on the
 * shared handle from DatabaseHelper.getDatabase and returns it with releaseDatabase in a finally
 * block; for HAS_UC it goes through DatabaseOperator with DBEntity.CURRENTUSER. Both routes map
 * the same nine columns to CurrentLoginUser fields. Local-route writes report success whenever no
 * exception is thrown, while operator-route writes need at least one affected row or a positive
 * inserted id. clearAll always uses the local route.
 */
package com.vallator.tdraccount.sdk.database2;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.vallator.tdraccount.sdk.DBEntity;
import com.vallator.tdraccount.sdk.database.DatabaseHelper;
import com.vallator.tdraccount.sdk.entity.CurrentLoginUser;
import com.vallator.tdraccount.sdk.util.DBCategoryResolver;
import com.vallator.tdraccount.sdk.util.DatabaseOperator;

public class CurrentUserDao {

    /**
     * These names are used to build SQL, fill ContentValues and look up cursor columns, so they
     * must match the columns created in DatabaseHelper.onCreate.
     */
    public final static String TABLE_NAME = "current_user";
    public final static String COLUMN_USER_ID = "userid";
    public final static String COLUMN_USERNAME = "username";
    public final static String COLUMN_IM_APP_ID = "imappid";
    public final static String COLUMN_IM_APP_TOKEN = "imapptoken";
    public final static String COLUMN_TOKEN = "token";
    public final static String COLUMN_REFRESH_TOKEN = "refreshtoken";
    public final static String COLUMN_TYPE = "type";
    public final static String COLUMN_EXPIRE_IN = "expire_in";
    public final static String COLUMN_UM_TAGS = "umTags";
    private static CurrentUserDao instance = null;

    private CurrentUserDao() {
    }

    /**
     * Lazily creates the shared instance; every field is static, so no call depends on which
     * instance is used.
     */
    public static CurrentUserDao getInstance() {
        if (instance == null) {
            instance = new CurrentUserDao();
        }
        return instance;
    }

    /**
     * 保存与更新使用的方法
     *
     * @param user    数据实体类
     * @param context 上下文对象
     * @return 是否更新成功
     */
    public boolean saveUser(CurrentLoginUser user, Context context) {
        if (user == null || context == null) {
            return false;
        }


        // Any category not listed leaves the switch, and the save is reported as failed.
        switch (DBCategoryResolver.getCategory(context)) {
            case NO_UC:
            case UC:
                return replaceUser(user, context);
            case HAS_UC:
                return insertUser(user, context);

            default:
                break;
        }
        return false;
    }

    private boolean insertUser(CurrentLoginUser user, Context context) {
        ContentValues values = toContentValues(user);
        Uri value = DatabaseOperator.insert(context, DBEntity.CURRENTUSER, values);
        // Success needs a returned Uri whose trailing id, parsed by ContentUris.parseId, is
        // positive.
        return value != null && ContentUris.parseId(value) > 0;
    }

    /**
     * Runs the statement from buildReplaceSql with toSqlArgs' nine values bound in order; any
     * exception is printed and turned into false, and the handle is released in every case.
     */
    private boolean replaceUser(CurrentLoginUser user, Context context) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabase(context);
        Object[] values = toSqlArgs(user);
        String sql = buildReplaceSql();
        try {
            sqLiteDatabase.execSQL(sql, values);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            // Releasing even on failure keeps the shared reference count balanced with the
            // getDatabase call above.
            DatabaseHelper.releaseDatabase(sqLiteDatabase);

        }

        return true;
    }

    /**
     * 根据用户名更新 用户信息
     *
     * @param username      要更新用户的用户名
     * @param updateContent 要更新的内容
     * @param context       上下文对象
     */
    public boolean updateByUsername(String username, ContentValues updateContent, Context context) {
        if (TextUtils.isEmpty(username)
                || updateContent == null
                || context == null) {
            return false;
        }



        switch (DBCategoryResolver.getCategory(context)) {
            case NO_UC:
            case UC:
                // On this route the result is true even if no row has that username, because the
                // update count is not checked.
                return updateUsernameInTransaction(username, updateContent, context);
            case HAS_UC:
                // On this route the result is false when no row matched.
                return updateByUsernameWithHelper(username, updateContent, context);
        }

        return false;
    }

    private boolean updateByUsernameWithHelper(String username, ContentValues updateContent, Context context) {
        int changedRows = DatabaseOperator.update(context, DBEntity.CURRENTUSER,
                updateContent, "username = ?", new String[]{username});
        return changedRows > 0;
    }

    /**
     * beginTransaction comes first so that endTransaction in finally commits only if
     * setTransactionSuccessful was reached; an exception from update rolls back and returns false.
     * endTransaction runs before releaseDatabase, because the release may close the handle.
     */
    private boolean updateUsernameInTransaction(String username, ContentValues updateContent, Context context) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabase(context);
        try {
            //开启事务
            sqLiteDatabase.beginTransaction();
            sqLiteDatabase.update("current_user", updateContent
                    , " username = ?"
                    , new String[]{username});
            //事务设置为成功
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            sqLiteDatabase.endTransaction();
            DatabaseHelper.releaseDatabase(sqLiteDatabase);
        }
        return true;
    }

    /**
     * 根据用户id更新数据
     */
    public boolean updateByUserId(ContentValues contentValues, Context context, String userId) {
        if (TextUtils.isEmpty(userId)
                || contentValues == null
                || context == null) {
            return false;
        }


        switch (DBCategoryResolver.getCategory(context)) {
            case NO_UC:
            case UC:
                return updateUserIdInTransaction(contentValues, context, userId);

            case HAS_UC:
                return updateByUserIdWithHelper(contentValues, context, userId);

        }
        return false;
    }

    private boolean updateByUserIdWithHelper(ContentValues contentValues, Context context, String userId) {
        int changedRows = DatabaseOperator.update(context, DBEntity.CURRENTUSER,
                contentValues, "userId = ?", new String[]{userId});
        return changedRows > 0;
    }

    private boolean updateUserIdInTransaction(ContentValues contentValues, Context context, String userId) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabase(context);
        try {
            sqLiteDatabase.beginTransaction();
            // As with the username update, success is reported without checking how many rows
            // changed.
            sqLiteDatabase.update("current_user", contentValues
                    , " userId = ?"
                    , new String[]{userId});
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            sqLiteDatabase.endTransaction();
            DatabaseHelper.releaseDatabase(sqLiteDatabase);
        }
        return true;
    }

    /**
     * 获取当前登录用户
     *
     * @param context 上下文对象
     * @return 当前登录用户, 若不存在, 则返回null
     */
    public CurrentLoginUser getCurrentUser(Context context) {
        if (context == null) {
            return null;
        }

        // Both routes read only the first row of an unfiltered, unordered query; if the table
        // holds several rows, the others are ignored.
        switch (DBCategoryResolver.getCategory(context)) {
            case NO_UC:
            case UC:
                return queryUser(context);
            case HAS_UC:
                return queryUserByHelper(context);

        }

        return null;
    }

    private CurrentLoginUser queryUserByHelper(Context context) {
        // Null selection and arguments ask for all rows; a null or empty cursor yields a null
        // user.
        Cursor cursor = DatabaseOperator.query(context, DBEntity.CURRENTUSER, null, null);

        CurrentLoginUser user = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                user = readUser(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return user;
    }

    /**
     * Exceptions from the query or the column reads are printed and swallowed, so a failure
     * returns null just like an empty table.
     */
    private CurrentLoginUser queryUser(Context context) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabase(context);
        Cursor cursor = null;
        CurrentLoginUser currentLoginUser = null;
        try {
            cursor = sqLiteDatabase.rawQuery("select * from current_user", null);
            if (cursor != null && cursor.moveToFirst()) {
                currentLoginUser = readUser(cursor);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Released in finally, so the count drops even when the query fails.
            DatabaseHelper.releaseDatabase(sqLiteDatabase);
        }

        return currentLoginUser;
    }

    /**
     * 从数据库中删除指定的用户
     *
     * @param username 指定用户的用户名
     * @param context  上下文对象
     */
    public boolean deleteUser(String username, Context context) {
        if (TextUtils.isEmpty(username) || context == null) {
            return false;
        }



        switch (DBCategoryResolver.getCategory(context)) {
            case NO_UC:
            case UC:
                // True unless an exception occurs, even when no row had this username.
                return deleteUserInTransaction(username, context);
            case HAS_UC:
                // True only when at least one row was deleted.
                return deleteByUsername(username, context);

        }

        return false;
    }

    private boolean deleteByUsername(String username, Context context) {
        int changedRows = DatabaseOperator.delete(context, DBEntity.CURRENTUSER
                , " username = ?", new String[]{username});
        return changedRows > 0;
    }

    private boolean deleteUserInTransaction(String username, Context context) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabase(context);
        try {
            sqLiteDatabase.beginTransaction();
            // The username is bound as an argument instead of being concatenated into the
            // statement.
            sqLiteDatabase.execSQL("delete from current_user where username = ?",
                    new Object[]{username});

            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            sqLiteDatabase.endTransaction();
            DatabaseHelper.releaseDatabase(sqLiteDatabase);
        }
        return true;
    }

    /**
     * Used only by insertUser on the HAS_UC route; values are keyed by column name, so their order
     * here does not matter.
     */
    private ContentValues toContentValues(CurrentLoginUser currentLoginUser) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_ID, currentLoginUser.userId);
        values.put(COLUMN_USERNAME, currentLoginUser.username);
        values.put(COLUMN_IM_APP_ID, currentLoginUser.IMAppId);
        values.put(COLUMN_IM_APP_TOKEN, currentLoginUser.IMAppToken);
        values.put(COLUMN_TOKEN, currentLoginUser.token);
        values.put(COLUMN_REFRESH_TOKEN, currentLoginUser.refreshToken);
        values.put(COLUMN_TYPE, currentLoginUser.type);
        values.put(COLUMN_EXPIRE_IN, currentLoginUser.expiresIn);
        values.put(COLUMN_UM_TAGS, currentLoginUser.umTags);
        return values;
    }

    /**
     * Produces "insert or replace into
     * current_user(userid,username,imappid,imapptoken,token,refreshtoken,type,expire_in,umTags
     * )values (?,?,?,?,?,?,?,?,?)". The placeholders are bound by position, so the nine columns
     * must stay in the same order as toSqlArgs; a new column needs its name, a "?" and a value
     * added in both places.
     */
    private String buildReplaceSql() {
        StringBuffer replaceSql = new StringBuffer("insert or replace into ");
        replaceSql.append(TABLE_NAME)
                .append("(")
                .append(COLUMN_USER_ID).append(",")
                .append(COLUMN_USERNAME).append(",")
                .append(COLUMN_IM_APP_ID).append(",")
                .append(COLUMN_IM_APP_TOKEN).append(",")
                .append(COLUMN_TOKEN).append(",")
                .append(COLUMN_REFRESH_TOKEN).append(",")
                .append(COLUMN_TYPE).append(",")
                .append(COLUMN_EXPIRE_IN).append(",")
                .append(COLUMN_UM_TAGS).append(" )")
                .append("values (?,?,?,?,?,?,?,?,?)");
        return replaceSql.toString();
    }

    /**
     * 删除当前用户表中的所有数据
     */
    public boolean clearAll(Context context) {


        // Uses the local database whatever the category and removes every row from current_user.
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabase(context);
        try {
            // Runs without a transaction; the result is true unless execSQL throws.
            sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHelper.CURRENT_USER_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            DatabaseHelper.releaseDatabase(sqLiteDatabase);

        }
        return true;
    }

    /**
     * Positional values for buildReplaceSql's placeholders, in the same order as its column list.
     */
    private Object[] toSqlArgs(CurrentLoginUser currentLoginUser) {
        return new Object[]{
                currentLoginUser.userId,
                currentLoginUser.username,
                currentLoginUser.IMAppId,
                currentLoginUser.IMAppToken,
                currentLoginUser.token,
                currentLoginUser.refreshToken,
                currentLoginUser.type,
                currentLoginUser.expiresIn,
                currentLoginUser.umTags};
    }

    /**
     * Looks up each column by name on the cursor's current row, so the caller must position the
     * cursor first, as both callers do with moveToFirst; type and expire_in are read as ints.
     */
    private CurrentLoginUser readUser(Cursor cursor) {
        CurrentLoginUser user = new CurrentLoginUser();
        user.userId = cursor.getString(cursor.getColumnIndex(COLUMN_USER_ID));
        user.username = cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME));
        user.IMAppId = cursor.getString(cursor.getColumnIndex(COLUMN_IM_APP_ID));
        user.IMAppToken = cursor.getString(cursor.getColumnIndex(COLUMN_IM_APP_TOKEN));
        user.token = cursor.getString(cursor.getColumnIndex(COLUMN_TOKEN));
        user.refreshToken = cursor.getString(cursor.getColumnIndex(COLUMN_REFRESH_TOKEN));
        user.type = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE));
        user.expiresIn = cursor.getInt(cursor.getColumnIndex(COLUMN_EXPIRE_IN));
        user.umTags = cursor.getString(cursor.getColumnIndex(COLUMN_UM_TAGS));
        return user;
    }
}
