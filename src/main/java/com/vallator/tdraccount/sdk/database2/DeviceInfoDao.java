/*
 * Saves, reads, updates and deletes device_info rows keyed by device_id, choosing a route per call
 * from DBCategoryResolver.getCategory. NO_UC and UC use the shared handle from
 * DatabaseHelper.getDatabase and release it in a finally block, while HAS_UC goes through
 * DatabaseOperator with DBEntity.DEVICE. Local-route writes report success unless an exception is
 * thrown; operator-route writes need a positive inserted id or at least one affected row.
 * buildInsertSql and toSqlArgs write the six columns by position, and readDevice reads them back
 * by name.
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
import com.vallator.tdraccount.sdk.entity.DeviceInfo;
import com.vallator.tdraccount.sdk.util.DBCategoryResolver;
import com.vallator.tdraccount.sdk.util.DatabaseOperator;

public class DeviceInfoDao {

    public final static String TABLE_NAME = "device_info";
    public final static String COLUMN_DEVICE_ID = "device_id";
    public final static String COLUMN_MODEL = "model";
    public final static String COLUMN_NUMBER = "number";
    public final static String COLUMN_TOKEN = "token";
    public final static String COLUMN_CREATE_TIME = "createtime";
    public final static String COLUMN_UPDATE_TIME = "updatetime";
    private static DeviceInfoDao instance;

    private DeviceInfoDao() {
    }

    /**
     * Lazily creates the shared instance; every field is static, so no call depends on which
     * instance is used.
     */
    public static DeviceInfoDao getInstance() {
        if (instance == null) {
            instance = new DeviceInfoDao();
        }
        return instance;
    }

    public boolean saveDevice(DeviceInfo device, Context context) {
        if (device == null || context == null) {
            return false;
        }


        // Categories not listed leave the switch, and the save returns false.
        switch (DBCategoryResolver.getCategory(context)) {
            case NO_UC:
            case UC:
                return replaceDevice(device, context);
            case HAS_UC:
                return insertDevice(device, context);

        }
        return false;
    }

    private boolean insertDevice(DeviceInfo device, Context context) {
        ContentValues values = toContentValues(device);
        Uri value = DatabaseOperator.insert(context, DBEntity.DEVICE,  values);
        // True only if a Uri came back and its parsed trailing id is positive.
        return value != null && ContentUris.parseId(value) > 0;
    }

    private boolean replaceDevice(DeviceInfo device, Context context) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabase(context);
        Object[] values = toSqlArgs(device);
        String replaceSql = buildInsertSql();
        try {
            // The return inside try still runs the finally, so the handle is released on success
            // as well as on failure.
            sqLiteDatabase.execSQL(replaceSql, values);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            DatabaseHelper.releaseDatabase(sqLiteDatabase);
        }
    }

    /**
     * Order must match buildInsertSql's column list: createtime, device_id, model, number, token,
     * updatetime.
     */
    private Object[] toSqlArgs(DeviceInfo device) {
        return new Object[]{
                device.createtime,
                device.deviceId,
                device.model,
                device.number,
                device.token,
                device.updatetime};
    }

    public DeviceInfo getDevice(String deviceId, Context context) {
        // Rejects null and empty ids; deleteDevice and updateDevice reject only null.
        if (TextUtils.isEmpty(deviceId) || context == null) {
            return null;
        }



        switch (DBCategoryResolver.getCategory(context)) {
            case NO_UC:
            case UC:
                return queryDeviceRaw(deviceId, context);

            case HAS_UC:
                return queryDeviceByHelper(deviceId, context);

        }

        return null;
    }

    private DeviceInfo queryDeviceByHelper(String deviceId, Context context) {
        Cursor cursor = DatabaseOperator.query(context, DBEntity.DEVICE
                , "device_id=?", new String[]{deviceId});
        // Takes the first row whose device_id matches and ignores any others; a null cursor yields
        // null.
        DeviceInfo DeviceInfo = null;
        if (cursor != null && cursor.moveToFirst()) {
            DeviceInfo = readDevice(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return DeviceInfo;
    }

    /**
     * Query and read errors are printed and swallowed, returning null as if the device were
     * absent; the handle is released in finally either way.
     */
    private DeviceInfo queryDeviceRaw(String deviceId, Context context) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabase(context);
        Cursor cursor = null;
        DeviceInfo deviceInfo = null;
        try {
            cursor = sqLiteDatabase.rawQuery("select * from device_info" +
                    " where device_id = ?", new String[]{deviceId});
            if (cursor != null && cursor.moveToFirst()) {
                deviceInfo = readDevice(cursor);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.releaseDatabase(sqLiteDatabase);
        }
        return deviceInfo;
    }

    public boolean deleteDevice(String deviceId, Context context) {
        // Only null is rejected here; an empty id goes on to the query as the match value.
        if (deviceId == null || context == null) {
            return false;
        }


        switch (DBCategoryResolver.getCategory(context)) {
            case NO_UC:
            case UC:
                // True whenever no exception occurs, even if no row had this id.
                return deleteDeviceInTransaction(deviceId, context);
            case HAS_UC:
                // True only if at least one row was deleted.
                return deleteByDeviceId(deviceId, context);
            default:
                break;
        }

        return false;
    }

    private boolean deleteByDeviceId(String deviceId, Context context) {
        int changedRows = DatabaseOperator.delete(context, DBEntity.DEVICE
                , "device_id=?", new String[]{deviceId});
        return changedRows > 0;
    }

    private boolean deleteDeviceInTransaction(String deviceId, Context context) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabase(context);
        try {
            // endTransaction in finally commits only after setTransactionSuccessful has run, and
            // rolls back if delete throws.
            sqLiteDatabase.beginTransaction();
            sqLiteDatabase.delete(TABLE_NAME
                    , COLUMN_DEVICE_ID + " = ? "
                    , new String[]{deviceId});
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
     * Used only by insertDevice; values are keyed by column name, so their order here need not
     * match toSqlArgs.
     */
    private ContentValues toContentValues(DeviceInfo DeviceInfo) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_CREATE_TIME, DeviceInfo.createtime);
        values.put(COLUMN_TOKEN, DeviceInfo.token);
        values.put(COLUMN_DEVICE_ID, DeviceInfo.deviceId);
        values.put(COLUMN_MODEL, DeviceInfo.model);
        values.put(COLUMN_NUMBER, DeviceInfo.number);
        values.put(COLUMN_UPDATE_TIME, DeviceInfo.updatetime);
        return values;
    }

    /**
     * Produces "insert or replace into
     * device_info(createtime,device_id,model,number,token,updatetime )values ( ?,?,?,?,?,?)"; the
     * placeholders are bound by position to toSqlArgs, so both lists change together.
     */
    private String buildInsertSql() {
        StringBuffer replaceSql = new StringBuffer("insert or replace into ");
        replaceSql.append(TABLE_NAME)
                .append("(")
                .append(COLUMN_CREATE_TIME).append(",")
                .append(COLUMN_DEVICE_ID).append(",")
                .append(COLUMN_MODEL).append(",")
                .append(COLUMN_NUMBER).append(",")
                .append(COLUMN_TOKEN).append(",")
                .append(COLUMN_UPDATE_TIME).append(" )")
                .append("values ( ")
                .append("?,?,?,?,?,?")
                .append(")");
        return replaceSql.toString();
    }

    /**
     * Reads the cursor's current row, which callers position with moveToFirst. createtime, number
     * and updatetime are read with getLong; number is declared text in device_info, so SQLite
     * converts the stored text to an integer.
     */
    private DeviceInfo readDevice(Cursor cursor) {
        DeviceInfo DeviceInfo = new DeviceInfo();
        DeviceInfo.createtime = cursor.getLong(cursor.getColumnIndex(COLUMN_CREATE_TIME));
        DeviceInfo.deviceId = cursor.getString(cursor.getColumnIndex(COLUMN_DEVICE_ID));
        DeviceInfo.model = cursor.getString(cursor.getColumnIndex(COLUMN_MODEL));
        DeviceInfo.number = cursor.getLong(cursor.getColumnIndex(COLUMN_NUMBER));
        DeviceInfo.token = cursor.getString(cursor.getColumnIndex(COLUMN_TOKEN));
        DeviceInfo.updatetime = cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
        return DeviceInfo;
    }

    /**
     * Checks only for null. On the local route a missing device still returns true, while the
     * operator route returns false when no row changed.
     */
    public boolean updateDevice(String deviceId, ContentValues contentValues, Context context) {
        if (deviceId == null || contentValues == null || context == null) {
            return false;
        }



        switch (DBCategoryResolver.getCategory(context)) {
            case NO_UC:
            case UC:
                return updateDeviceInTransaction(deviceId, contentValues, context);
            case HAS_UC:
                return updateByDeviceIdWithHelper(deviceId, contentValues, context);
        }

        return false;
    }

    private boolean updateByDeviceIdWithHelper(String deviceId, ContentValues contentValues, Context context) {
        int rows = DatabaseOperator.update(context, DBEntity.DEVICE
                , contentValues, "device_id=?", new String[]{deviceId});
        return rows > 0;
    }

    /**
     * Same transaction pattern as deleteDeviceInTransaction: the update commits only after
     * setTransactionSuccessful, and endTransaction runs before releaseDatabase, which may close
     * the handle.
     */
    private boolean updateDeviceInTransaction(String deviceId, ContentValues contentValues, Context context) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabase(context);
        try {
            sqLiteDatabase.beginTransaction();
            sqLiteDatabase.update(TABLE_NAME, contentValues
                    , COLUMN_DEVICE_ID + " = ?", new String[]{deviceId});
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
}
