/*
 * Stores, loads, updates and deletes User records in a user table. Each public method rejects null
 * input, asks DBCategoryResolver for the context's category, and then takes one of two paths. For
 * NO_UC and UC it works on a SQLiteDatabase from DatabaseHelper and releases it in a finally
 * block. For HAS_UC it goes through DatabaseOperator against DBEntity.USER. Errors on either path
 * are caught and printed, and the caller gets false, null or a partial list; mapping to and from
 * rows is done by cursorToUser, userToContentValues, and the paired buildInsertSql and
 * userToBindArgs.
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

import com.vallator.tdraccount.sdk.DBEntity;
import com.vallator.tdraccount.sdk.DBOperationCategory;
import com.vallator.tdraccount.sdk.database.DatabaseHelper;
import com.vallator.tdraccount.sdk.entity.User;
import com.vallator.tdraccount.sdk.util.DBCategoryResolver;
import com.vallator.tdraccount.sdk.util.DatabaseOperator;
import com.vallator.tdraccount.sdk.util.SdkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-call state apart from the shared instance, so every call depends only on its
 * arguments and the current category for the context.
 */
public class UserDao {

    /**
     * Created on the first getInstance call and kept for as long as the class stays loaded.
     */
    private static UserDao INSTANCE;

    private UserDao() {
    }

    /**
     * Every call after the first returns the same object.
     */
    public static UserDao getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UserDao();
        }
        return INSTANCE;
    }

    /**
     * Used only by the direct SQL paths; the provider paths name the table through DBEntity.USER
     * instead.
     */
    public static final String TABLE_USER = "user";
    // 用户
    public static final String COLUMN_ID = "_id";
    /**
     * Lookup key for the ById methods, while username is the key for the ByName methods and for
     * updateUser.
     */
    public static final String COLUMN_USER_ID = "userid";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_NICKNAME = "nickname";
    public static final String COLUMN_USER_TYPE = "user_type";
    public static final String COLUMN_USER_STATUS = "user_status";
    public static final String COLUMN_PHONE = "phone";
    public static final String COLUMN_ADDRESS = "address";
    public static final String COLUMN_HEADPIC = "headpic";
    public static final String COLUMN_LOCATION_LONGITUDE = "location_longitude";
    public static final String COLUMN_LOCATION_LATITUDE = "location_latitude";
    public static final String COLUMN_LOCATION_ADDRESS = "location_address";
    public static final String COLUMN_SELF_ITD = "self_itd";
    public static final String COLUMN_CURRENT_RECORD_ID = "current_record_id";
    public static final String COLUMN_PRICE_COUNT = "price_count";
    public static final String COLUMN_EXP = "exp";
    public static final String COLUMN_LEVEL = "level";
    public static final String COLUMN_LEVEL_DESC = "level_desc";
    public static final String COLUMN_SIGN_COUNT = "sign_count";
    public static final String COLUMN_SIGN_DATE = "sign_date";
    public static final String COLUMN_ARTICLE_TOTAL = "article_total";
    public static final String COLUMN_CREATE_TIME = "create_time";
    public static final String COLUMN_REMARK = "remark";
    public static final String COLUMN_REMARK1 = "remark1";
    public static final String COLUMN_HEADPIC_FILE = "headpicFile";
    /**
     * These counts and the two backup columns are column names like the COLUMN_ constants, and
     * every mapping method reads or writes them.
     */
    public static final String FOCUS_COUNT = "focus_count";
    public static final String FANS_COUNT = "fans_count";
    // 生日和星座
    public static final String BACKUP1 = "backup1";
    /**
     * cursorToUser and both writers map backup1 to User.birthday and this column to User.zodiacNo.
     */
    public static final String BACKUP2 = "backup2";

    // user
    public boolean deleteUser(String username, Context context) {
        // A null username or context returns false without touching storage. The SQL path reports
        // true even when no row matched, while the HAS_UC path reports true only if at least one
        // row was removed.
        if (username != null && context != null) {
            DBOperationCategory category = DBCategoryResolver.getCategory(context);
            switch (category) {
                case NO_UC:
                case UC:
                    return deleteUserByNameSql(username, context);
                case HAS_UC:
                    return existsByName(username, context);
            }
        }
        // Also reached when the category is a value that none of the cases handle.
        return false;
    }

    /**
     * Writes every mapped column from the User, so any field left null in the object overwrites
     * the stored value with null. The row is matched on user.username.
     */
    public boolean updateUser(User user, Context context) {
        if (user != null && context != null) {
            String selection = user.username;
            ContentValues contentValues = userToContentValues(user);
            // A User whose username is null ends here with false and no update attempted.
            if (selection != null && contentValues != null) {
                DBOperationCategory category = DBCategoryResolver.getCategory(context);
                switch (category) {
                    case NO_UC:
                    case UC:
                        return updateUserByNameSql(selection, contentValues, context);
                    case HAS_UC:
                        return updateUserByNameViaProvider(selection, contentValues, context);
                }
            }
        }
        return false;
    }

    /**
     * Partial update: only the keys present in contentValues change, on every row whose username
     * equals the argument.
     */
    public boolean updateUserByName(String username, ContentValues contentValues, Context context) {
        if (username != null && contentValues != null && context != null) {
            DBOperationCategory category = DBCategoryResolver.getCategory(context);
            switch (category) {
                case NO_UC:
                case UC:
                    return updateUserByNameSql(username, contentValues, context);
                case HAS_UC:
                    return updateUserByNameViaProvider(username, contentValues, context);
            }
        }
        return false;
    }

    /**
     * The argument order here is values, userId, context, unlike getUserById, which takes context
     * first.
     */
    public boolean updateUserById(ContentValues contentValues, String userId, Context context) {
        if (userId != null && contentValues != null && context != null) {
            DBOperationCategory category = DBCategoryResolver.getCategory(context);
            switch (category) {
                case NO_UC:
                case UC:
                    return updateUserByIdSql(contentValues, userId, context);
                case HAS_UC:
                    return updateUserByIdViaProvider(contentValues, userId, context);
            }
        }
        return false;
    }

    /**
     * The SQL path runs insert or replace, so it overwrites a row only when a uniqueness
     * constraint of the table conflicts. The provider path does a plain insert and counts it as
     * success only when a positive row id comes back.
     */
    public boolean saveUser(User user, Context context) {
        if (user != null && context != null) {
            DBOperationCategory category = DBCategoryResolver.getCategory(context);
            switch (category) {
                case NO_UC:
                case UC:
                    return replaceUserBySql(user, context);
                case HAS_UC:
                    return insertUserViaProvider(user, context);
            }
        }
        return false;
    }

    /**
     * A null or empty list returns false. The SQL path writes all rows in one transaction, and the
     * provider path sends them as one batch.
     */
    public boolean saveUsers(List<User> users, Context context) {
        if (users != null && users.size() > 0 && context != null) {
            DBOperationCategory category = DBCategoryResolver.getCategory(context);
            switch (category) {
                case NO_UC:
                case UC:
                    return replaceUsersSql(users, context);
                case HAS_UC:
                    return insertUsersViaProvider(users, context);
            }
        }
        return false;
    }

    /**
     * Returns the first row matching the name, or null when none matches, on error, or for null
     * input.
     */
    public User getUserByName(String userName, Context context) {
        if (userName != null && context != null) {
            DBOperationCategory category = DBCategoryResolver.getCategory(context);
            switch (category) {
                case NO_UC:
                case UC:
                    return queryUserByNameSql(userName, context);
                case HAS_UC:
                    return queryUserByNameViaProvider(userName, context);
            }
        }
        return null;
    }

    public User getUserById(Context context, String userId) {
        if (userId != null && context != null) {
            DBOperationCategory category = DBCategoryResolver.getCategory(context);
            switch (category) {
                case NO_UC:
                case UC:
                    return queryUserByIdSql(context, userId);
                case HAS_UC:
                    return queryUserByIdViaProvider(context, userId);
            }
        }
        return null;
    }

    /**
     * Returns null only for a null context or an unhandled category; otherwise it returns a list,
     * which may be empty.
     */
    public List<User> getAllUsers(Context context) {
        if (context == null) {
            return null;
        } else {
            DBOperationCategory category = DBCategoryResolver.getCategory(context);
            switch (category) {
                case NO_UC:
                case UC:
                    return queryAllUsersSql(context);
                case HAS_UC:
                    return queryAllUsersViaProvider(context);
            }
            return null;
        }
    }

    /**
     * Success means execSQL did not throw. Any exception is printed and the method returns false.
     */
    private boolean replaceUserBySql(User user, Context context) {
        SdkLogger.log("UserLogic == " + user.username);
        boolean result = false;
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        try {
            // The 28 placeholders from buildInsertSql bind by position to the 28 values from
            // userToBindArgs.
            db.execSQL(buildInsertSql(), userToBindArgs(user));
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, so the handle taken above is always handed back.
            DatabaseHelper.releaseDatabase(db);
        }
        return result;
    }

    private boolean insertUserViaProvider(User user, Context context) {
        ContentValues contentValues = userToContentValues(user);
        Uri result = DatabaseOperator.insert(context, DBEntity.USER, contentValues);
        // A returned URI such as one ending in /7 gives id 7 and true. A URI with no trailing id
        // segment gives -1 and false, and a null URI also gives false.
        return result != null && ContentUris.parseId(result) > 0;
    }

    private boolean replaceUsersSql(List<User> users, Context context) {
        boolean result = false;
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        try {
            // All rows are written in one transaction, so if the third of five inserts throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back all five.
            db.beginTransaction();
            for (User sysUser : users) {
                Object[] userArgs = userToBindArgs(sysUser);
                db.execSQL(buildInsertSql(), userArgs);
            }
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction must run before the database is released; it commits only if
            // setTransactionSuccessful was reached.
            db.endTransaction();
            DatabaseHelper.releaseDatabase(db);
        }
        return result;
    }

    /**
     * Builds one insert operation per user and submits them all in a single applyBatch call.
     */
    private boolean insertUsersViaProvider(List<User> subUsers, Context context) {
        boolean result = false;
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            for (User sysUser : subUsers) {
                ContentValues values = userToContentValues(sysUser);
                ContentProviderOperation operation = DatabaseOperator.buildInsertOperation(DBEntity.USER, values);
                operations.add(operation);
            }
            ContentProviderResult[] resultArray = DatabaseOperator.applyBatch(context, operations);
            // Only a non-empty result array is checked; the individual results are not inspected.
            // An exception thrown while building or applying the batch gives false.
            if (resultArray.length > 0)
                result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Wraps a single delete in a transaction. The result is true whenever no exception occurs,
     * even if zero rows match.
     */
    private boolean deleteUserByNameSql(String username, Context context) {
        boolean result = false;
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        try {
            db.beginTransaction();
            // The name is passed as a bound argument, so it is matched by exact equality without
            // any quoting.
            db.delete(TABLE_USER, "username = ? ", new String[]{username});
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            DatabaseHelper.releaseDatabase(db);
        }
        return result;
    }

    /**
     * Deletes every matching row through the provider and returns true only if the reported count
     * is above zero.
     */
    private boolean existsByName(String username, Context context) {
        int count = DatabaseOperator.delete(context, DBEntity.USER, COLUMN_USERNAME + " = ?", new String[]{username});
        return count > 0;
    }

    /**
     * The update count is ignored, so a username that matches no row still returns true.
     */
    private boolean updateUserByNameSql(String username, ContentValues contentValues, Context context) {
        boolean result = false;
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        try {
            db.beginTransaction();
            String selection = COLUMN_USERNAME + " = ? ";
            db.update(TABLE_USER, contentValues, selection, new String[]{username});
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            DatabaseHelper.releaseDatabase(db);
        }
        return result;
    }

    /**
     * Same flow as the name variant, matching on userid. The result is true whenever no exception
     * is thrown, whatever the number of rows changed.
     */
    private boolean updateUserByIdSql(ContentValues contentValues, String userId, Context context) {
        boolean result = false;
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        try {
            db.beginTransaction();
            String selection = COLUMN_USER_ID + " = ? ";
            db.update(TABLE_USER, contentValues, selection, new String[]{userId});
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            DatabaseHelper.releaseDatabase(db);
        }
        return result;
    }

    /**
     * Unlike the SQL variant, this returns false when the provider reports that zero rows changed.
     */
    private boolean updateUserByNameViaProvider(String userName, ContentValues contentValues, Context context) {
        int count = DatabaseOperator.update(context, DBEntity.USER, contentValues, COLUMN_USERNAME + " = ?", new String[]{userName});
        return count > 0;
    }

    private boolean updateUserByIdViaProvider(ContentValues contentValues, String userId, Context context) {
        int count = DatabaseOperator.update(context, DBEntity.USER, contentValues, COLUMN_USER_ID + " = ?", new String[]{userId});
        return count > 0;
    }

    /**
     * If several rows share the username, only the first row the cursor returns is mapped.
     */
    private User queryUserByNameSql(String username, Context context) {
        Cursor cursor1 = null;
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        User user = null;
        try {
            String sql = "select * from " + TABLE_USER + " where " + COLUMN_USERNAME + " = ?";
            SdkLogger.logWithTag("UserLogic", " query sql = " + sql);
            cursor1 = db.rawQuery(sql, new String[]{username});
            if (cursor1 != null) {
                if (cursor1.moveToFirst()) {
                    user = cursorToUser(cursor1);
                }
            }
            // The cursor is closed and nulled inside try so that finally does not close it twice.
            // finally closes it only when an exception skipped this step.
            cursor1.close();
            cursor1 = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor1 != null)
                cursor1.close();
            cursor1 = null;
            DatabaseHelper.releaseDatabase(db);
        }
        return user;
    }

    /**
     * Same as the name lookup but keyed on userid. The first matching row wins, and no match gives
     * null.
     */
    private User queryUserByIdSql(Context context, String uid) {
        Cursor cursor1 = null;
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        User user = null;
        try {
            String sql = "select * from " + TABLE_USER + " where " + COLUMN_USER_ID + " = ?";
            SdkLogger.logWithTag("UserLogic", " query sql = " + sql);
            cursor1 = db.rawQuery(sql, new String[]{uid});
            if (cursor1 != null) {
                if (cursor1.moveToFirst()) {
                    user = cursorToUser(cursor1);
                }
            }
            cursor1.close();
            cursor1 = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor1 != null)
                cursor1.close();
            cursor1 = null;
            DatabaseHelper.releaseDatabase(db);
        }
        return user;
    }

    /**
     * Returns an empty list, not null, when the table is empty. If an error occurs partway, the
     * users read before it are still returned.
     */
    private List<User> queryAllUsersSql(Context context) {
        List<User> users = new ArrayList<User>();
        Cursor cursor1 = null;
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        try {
            String sql = "select * from " + TABLE_USER
                    + " u order by u." + COLUMN_ID;
            cursor1 = db.rawQuery(sql, null);
            // The cursor starts before the first row, so moveToNext visits each row exactly once,
            // ordered by _id.
            while (cursor1.moveToNext()) {
                User user = cursorToUser(cursor1);
                users.add(user);
            }
            cursor1.close();
            cursor1 = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor1 != null)
                cursor1.close();
            DatabaseHelper.releaseDatabase(db);
        }
        return users;
    }

    /**
     * A null selection asks the provider for every row, in whatever order it returns them. A null
     * cursor yields an empty list.
     */
    private List<User> queryAllUsersViaProvider(Context context) {
        List<User> userList = new ArrayList<User>();
        Cursor cursor = DatabaseOperator.query(context, DBEntity.USER, null, null);
        while (cursor != null && cursor.moveToNext()) {
            User user = cursorToUser(cursor);
            userList.add(user);
        }
        if (cursor != null) {
            cursor.close();
        }
        return userList;
    }

    private User queryUserByNameViaProvider(String userName, Context context) {
        // The leading space in the selection does not change the match.
        Cursor cursor = DatabaseOperator.query(context, DBEntity.USER, " " + COLUMN_USERNAME + " = ?", new String[]{userName});
        User user = null;
        if (cursor != null && cursor.moveToFirst()) {
            user = cursorToUser(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return user;
    }

    private User queryUserByIdViaProvider(Context context, String userId) {
        Cursor cursor = DatabaseOperator.query(context, DBEntity.USER, " " + COLUMN_USER_ID + " = ?", new String[]{userId});
        User user = null;
        if (cursor != null && cursor.moveToFirst()) {
            user = cursorToUser(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return user;
    }

    /**
     * Reads columns by name, not position, so it works both for select * results and for the
     * provider cursor, as long as each listed column is present. _id is not read into the User.
     */
    private User cursorToUser(Cursor cursor) {
        User user = new User();
        user.userId = cursor.getString(cursor.getColumnIndex(COLUMN_USER_ID));
        user.username = cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME));
        user.nickname = cursor.getString(cursor.getColumnIndex(COLUMN_NICKNAME));
        user.userType = cursor.getInt(cursor.getColumnIndex(COLUMN_USER_TYPE));
        user.userStatus = cursor.getInt(cursor.getColumnIndex(COLUMN_USER_STATUS));
        user.phone = cursor.getString(cursor.getColumnIndex(COLUMN_PHONE));
        user.address = cursor.getString(cursor.getColumnIndex(COLUMN_ADDRESS));
        user.headpic = cursor.getString(cursor.getColumnIndex(COLUMN_HEADPIC));
        user.locationLongitude = cursor.getString(cursor.getColumnIndex(COLUMN_LOCATION_LONGITUDE));
        user.locationLatitude = cursor.getString(cursor.getColumnIndex(COLUMN_LOCATION_LATITUDE));
        user.locationAddress = cursor.getString(cursor.getColumnIndex(COLUMN_LOCATION_ADDRESS));
        user.selfItd = cursor.getString(cursor.getColumnIndex(COLUMN_SELF_ITD));
        user.currentRecordId = cursor.getString(cursor.getColumnIndex(COLUMN_CURRENT_RECORD_ID));
        user.priceCount = cursor.getInt(cursor.getColumnIndex(COLUMN_PRICE_COUNT));
        user.exp = cursor.getInt(cursor.getColumnIndex(COLUMN_EXP));
        user.level = cursor.getInt(cursor.getColumnIndex(COLUMN_LEVEL));
        user.levelDesc = cursor.getString(cursor.getColumnIndex(COLUMN_LEVEL_DESC));
        user.signCount = cursor.getInt(cursor.getColumnIndex(COLUMN_SIGN_COUNT));
        user.signDate = cursor.getString(cursor.getColumnIndex(COLUMN_SIGN_DATE));
        user.articleTotal = cursor.getInt(cursor.getColumnIndex(COLUMN_ARTICLE_TOTAL));
        user.createTime = cursor.getString(cursor.getColumnIndex(COLUMN_CREATE_TIME));
        user.remark = cursor.getString(cursor.getColumnIndex(COLUMN_REMARK));
        user.remark1 = cursor.getString(cursor.getColumnIndex(COLUMN_REMARK1));
        user.headpicFile = cursor.getString(cursor.getColumnIndex(COLUMN_HEADPIC_FILE));
        user.focusCount = cursor.getInt(cursor.getColumnIndex(FOCUS_COUNT));
        user.fansCount = cursor.getInt(cursor.getColumnIndex(FANS_COUNT));
        user.birthday = cursor.getString(cursor.getColumnIndex(BACKUP1));
        user.zodiacNo = cursor.getString(cursor.getColumnIndex(BACKUP2));
        return user;
    }

    /**
     * Int fields are boxed into ContentValues and null strings are stored as null, so a full
     * update clears those columns. _id is never included, so the row key stays under the table's
     * control.
     */
    private ContentValues userToContentValues(User sysUser) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_ID, sysUser.userId);
        values.put(COLUMN_USERNAME, sysUser.username);
        values.put(COLUMN_NICKNAME, sysUser.nickname);
        values.put(COLUMN_USER_TYPE, sysUser.userType);
        values.put(COLUMN_USER_STATUS, sysUser.userStatus);
        values.put(COLUMN_PHONE, sysUser.phone);
        values.put(COLUMN_ADDRESS, sysUser.address);
        values.put(COLUMN_HEADPIC, sysUser.headpic);
        values.put(COLUMN_LOCATION_LONGITUDE, sysUser.locationLongitude);
        values.put(COLUMN_LOCATION_LATITUDE, sysUser.locationLatitude);
        values.put(COLUMN_LOCATION_ADDRESS, sysUser.locationAddress);
        values.put(COLUMN_SELF_ITD, sysUser.selfItd);
        values.put(COLUMN_CURRENT_RECORD_ID, sysUser.currentRecordId);
        values.put(COLUMN_PRICE_COUNT, sysUser.priceCount);
        values.put(COLUMN_CREATE_TIME, sysUser.createTime);
        values.put(COLUMN_EXP, sysUser.exp);
        values.put(COLUMN_LEVEL, sysUser.level);
        values.put(COLUMN_LEVEL_DESC, sysUser.levelDesc);
        values.put(COLUMN_SIGN_COUNT, sysUser.signCount);
        values.put(COLUMN_SIGN_DATE, sysUser.signDate);
        values.put(COLUMN_ARTICLE_TOTAL, sysUser.articleTotal);
        values.put(COLUMN_CREATE_TIME, sysUser.createTime);
        values.put(COLUMN_REMARK, sysUser.remark);
        values.put(COLUMN_REMARK1, sysUser.remark1);
        values.put(COLUMN_HEADPIC_FILE, sysUser.headpicFile);
        values.put(FOCUS_COUNT, sysUser.focusCount);
        values.put(FANS_COUNT, sysUser.fansCount);
        values.put(BACKUP1, sysUser.birthday);
        values.put(BACKUP2, sysUser.zodiacNo);
        return values;
    }

    // Column order must match userToBindArgs
    private String buildInsertSql() {
        // The statement lists 28 columns followed by 28 placeholders in groups of five. Adding a
        // column means adding its name here, one more placeholder, and its value at the same
        // position in userToBindArgs.
        StringBuffer sql = new StringBuffer();
        sql.append("insert or replace into ").append(TABLE_USER).append("(")
                .append(COLUMN_USER_ID).append(",")
                .append(COLUMN_USERNAME).append(",")
                .append(COLUMN_NICKNAME).append(",")
                .append(COLUMN_USER_TYPE).append(",")
                .append(COLUMN_USER_STATUS).append(",")
                .append(COLUMN_PHONE).append(",")
                .append(COLUMN_ADDRESS).append(",")
                .append(COLUMN_HEADPIC).append(",")
                .append(COLUMN_LOCATION_LONGITUDE).append(",")
                .append(COLUMN_LOCATION_LATITUDE).append(",")
                .append(COLUMN_LOCATION_ADDRESS).append(",")
                .append(COLUMN_SELF_ITD).append(",")
                .append(COLUMN_CURRENT_RECORD_ID).append(",")
                .append(COLUMN_PRICE_COUNT).append(",")
                .append(COLUMN_EXP).append(",")
                .append(COLUMN_LEVEL).append(",")
                .append(COLUMN_LEVEL_DESC).append(",")
                .append(COLUMN_SIGN_COUNT).append(",")
                .append(COLUMN_SIGN_DATE).append(",")
                .append(COLUMN_ARTICLE_TOTAL).append(",")
                .append(COLUMN_CREATE_TIME).append(",")
                .append(COLUMN_REMARK).append(",")
                .append(COLUMN_REMARK1).append(",")
                .append(COLUMN_HEADPIC_FILE).append(",")
                .append(FOCUS_COUNT).append(",")
                .append(FANS_COUNT).append(",")
                .append(BACKUP1).append(",")
                .append(BACKUP2)
                .append(" )")
                .append("values (?,?,?,?,?,")
                .append("?,?,?,?,?,")
                .append("?,?,?,?,?,")
                .append("?,?,?,?,?,")
                .append("?,?,?,?,?,")
                .append("?,?,?) ");
        String insertSql = sql.toString();
        return insertSql;
    }

    /**
     * Int fields become Integer objects, and execSQL binds each value by position. Swapping two
     * entries would store those values in each other's columns without any error.
     */
    private Object[] userToBindArgs(User sysUser) {
        return new Object[]{
                sysUser.userId, sysUser.username, sysUser.nickname, sysUser.userType, sysUser.userStatus,
                sysUser.phone, sysUser.address, sysUser.headpic, sysUser.locationLongitude, sysUser.locationLatitude,
                sysUser.locationAddress, sysUser.selfItd, sysUser.currentRecordId, sysUser.priceCount, sysUser.exp,
                sysUser.level, sysUser.levelDesc, sysUser.signCount, sysUser.signDate, sysUser.articleTotal,
                sysUser.createTime, sysUser.remark, sysUser.remark1,
                sysUser.headpicFile, sysUser.focusCount, sysUser.fansCount, sysUser.birthday, sysUser.zodiacNo
        };
    }
}
