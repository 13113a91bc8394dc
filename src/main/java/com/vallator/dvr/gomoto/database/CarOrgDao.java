/*
 * Stores TrafficQueryInfo objects in the SQLite table t_car_org, with one text column per field,
 * through a single lazily created instance. saveInfo writes a row using an INSERT OR REPLACE from
 * buildInsertSql, filled by position from toBindArgs. Three read paths run different SELECTs (all
 * rows, rows with a province, rows matching an lsprefix), and each converts rows through
 * fromCursor. hasData checks whether the table holds any row, and deleteAll empties it. Every call
 * opens a DatabaseHelper handle and closes it before returning, and exceptions are printed and
 * mapped to false or to the rows read so far.
 */
package com.vallator.dvr.gomoto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallator.dvr.gomoto.db.DatabaseHelper;
import com.vallator.dvr.gomoto.model.TrafficQueryInfo;

import java.util.ArrayList;
import java.util.List;

public class CarOrgDao {

    public static final String TABLE_NAME = "t_car_org";

    /**
     * The column names below are shared by buildInsertSql, toBindArgs, toContentValues and
     * fromCursor, and must match the table's schema.
     */
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String CAR_ORG = "carorg";
    public static final String LS_PREFIX = "lsprefix";
    public static final String LS_NUM = "lsnum";
    public static final String FRAME_NO = "frameno";
    public static final String ENGINE_NO = "engineno";

    /**
     * Created lazily by getInstance. The class keeps no other state.
     */
    private static CarOrgDao INSTANCE;

    private CarOrgDao(){
    }

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static CarOrgDao getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new CarOrgDao();
        }
        return INSTANCE;
    }

    /**
     * The statement runs with positional bind arguments. An exception is printed and returned as
     * false, and the handle is closed in finally on both paths.
     */
    private boolean insertInfo(TrafficQueryInfo trafficQueryInfo, Context context) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        String sql = buildInsertSql();
        Object[] bindArgs = toBindArgs(trafficQueryInfo);
        try {
            db.execSQL(sql, bindArgs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            DatabaseHelper.closeDatabase(db);
        }
    }

    /**
     * Returns every row in the table. The list is empty, never null, when the table is empty or
     * the query throws.
     */
    private List<TrafficQueryInfo> queryAllInfos(Context context) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        Cursor cursor = null;
        List<TrafficQueryInfo> list = new ArrayList<TrafficQueryInfo>();
        try {
            String sql = "select * from " + TABLE_NAME;
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TrafficQueryInfo info = fromCursor(cursor);
                    list.add(info);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDatabase(db);
        }

        return list;
    }

    /**
     * Keeps rows whose province column is not SQL NULL. A row with an empty-string province still
     * matches, because IS NOT NULL does not test for empty text.
     */
    private List<TrafficQueryInfo> queryProvinceInfos(Context context) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        Cursor cursor = null;
        List<TrafficQueryInfo> list = new ArrayList<TrafficQueryInfo>();
        try {
            String sql = "select * from " + TABLE_NAME + " where " + PROVINCE + " IS NOT NULL";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TrafficQueryInfo info = fromCursor(cursor);
                    list.add(info);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDatabase(db);
        }

        return list;
    }

    /**
     * null only for a null context.
     */
    public List<TrafficQueryInfo> getAllInfos(Context context) {
        if (context == null)
            return null;
        return queryAllInfos(context);
    }

    /**
     * null only for a null context. Otherwise this returns the rows that have a non-NULL province.
     */
    public List<TrafficQueryInfo> getProvinceInfos(Context context) {
        if (context == null)
            return null;
        return queryProvinceInfos(context);
    }

    /**
     * A null info or context returns false without opening the database.
     */
    public boolean saveInfo(TrafficQueryInfo trafficQueryInfo, Context context) {
        if (trafficQueryInfo == null || context == null) {
            return false;
        }
        return insertInfo(trafficQueryInfo, context);
    }

    /**
     * null only for a null context. Otherwise this returns the rows whose lsprefix exactly equals
     * prefix.
     */
    public List<TrafficQueryInfo> getInfosByPrefix(Context context, String prefix) {
        if (context == null)
            return null;
        return queryInfosByPrefix(context, prefix);
    }

    /**
     * Deletes every row. true means only that the DELETE raised no exception.
     */
    public boolean deleteAll(Context context) {

        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        boolean insertSuccess = true;
        try {
            String updateSql = " DELETE FROM " + TABLE_NAME;
            db.execSQL(updateSql);
            return insertSuccess;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            DatabaseHelper.closeDatabase(db);
        }
    }

    private List<TrafficQueryInfo> queryInfosByPrefix(Context context, String prefix) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        Cursor cursor = null;
        List<TrafficQueryInfo> list = new ArrayList<TrafficQueryInfo>();
        try {
            // prefix is bound as a selection argument rather than concatenated, so its text is
            // compared literally with an exact "=", not a LIKE prefix match. A null prefix makes
            // the binding fail, and the catch turns that into an empty list.
            String sql = "select * from " + TABLE_NAME + " where " + LS_PREFIX + " = ?";
            cursor = db.rawQuery(sql, new String[]{prefix});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TrafficQueryInfo channel = fromCursor(cursor);
                    list.add(channel);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDatabase(db);
        }

        return list;
    }

    /**
     * Seven values in the same order as the columns in buildInsertSql: province, city, carorg,
     * lsprefix, lsnum, frameno, engineno.
     */
    private Object[] toBindArgs(TrafficQueryInfo trafficQueryInfo) {
        Object[] objects = new Object[]{
                trafficQueryInfo.getProvince(),
                trafficQueryInfo.getCity(),
                trafficQueryInfo.getCarorg(),
                trafficQueryInfo.getLsprefix(),

                trafficQueryInfo.getLsnum(),
                trafficQueryInfo.getFrameno(),
                trafficQueryInfo.getEngineno()
        };
        return objects;
    }

    /**
     * Reads each column by name with getString, so the table's column order does not matter.
     */
    private TrafficQueryInfo fromCursor(Cursor cursor) {
        TrafficQueryInfo queryInfo = new TrafficQueryInfo();
        queryInfo.setProvince(cursor.getString(cursor.getColumnIndex(PROVINCE)));
        queryInfo.setCity(cursor.getString(cursor.getColumnIndex(CITY)));
        queryInfo.setCarorg(cursor.getString(cursor.getColumnIndex(CAR_ORG)));
        queryInfo.setLsprefix(cursor.getString(cursor.getColumnIndex(LS_PREFIX)));
        queryInfo.setLsnum(cursor.getString(cursor.getColumnIndex(LS_NUM)));
        queryInfo.setFrameno(cursor.getString(cursor.getColumnIndex(FRAME_NO)));
        queryInfo.setEngineno(cursor.getString(cursor.getColumnIndex(ENGINE_NO)));
        return queryInfo;
    }

    /**
     * Maps the same seven fields to their column-name keys.
     */
    private ContentValues toContentValues(TrafficQueryInfo trafficQueryInfo) {
        ContentValues values = new ContentValues();
        values.put(PROVINCE, trafficQueryInfo.getProvince());
        values.put(CITY, trafficQueryInfo.getCity());
        values.put(CAR_ORG, trafficQueryInfo.getCarorg());
        values.put(LS_PREFIX, trafficQueryInfo.getLsprefix());
        values.put(LS_NUM, trafficQueryInfo.getLsnum());
        values.put(FRAME_NO, trafficQueryInfo.getFrameno());
        values.put(ENGINE_NO, trafficQueryInfo.getEngineno());
        return values;
    }

    /**
     * Produces "insert or replace into t_car_org(province,…,engineno )values (?,?,?,?,?,?,?)",
     * with one placeholder per listed column.
     */
    private String buildInsertSql() {
        StringBuffer sbValues = new StringBuffer("values (?,?,?,?,?,?,?)");
        StringBuffer sb = new StringBuffer();
        sb.append("insert or replace into ").append(TABLE_NAME).append("(").append(PROVINCE)
                .append(",").append(CITY)
                .append(",").append(CAR_ORG)
                .append(",").append(LS_PREFIX)
                .append(",").append(LS_NUM)
                .append(",").append(FRAME_NO)
                .append(",").append(ENGINE_NO)
                .append(" )")
                .append(sbValues);

        return sb.toString();
    }

    /**
     * Returns true only when count(*) is above zero. It returns false for an empty table, a null
     * cursor, a cursor without a first row, or any exception.
     */
    public boolean hasData(Context context){
        SQLiteDatabase database = DatabaseHelper.getDatabase(context);
        Cursor cursor = null;
        try {
            String sql = "select count(*) from " + TABLE_NAME;
            cursor = database.rawQuery(sql, null);
            if (cursor == null) return false;
            if (!cursor.moveToFirst()) return false;
            // count(*) yields exactly one row, with the total in column 0.
            int count = cursor.getInt(0);
            if (count > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDatabase(database);
        }
        return false;
    }
}
