/*
 * Persists Channel records (integer id, title, subtitle) in the SQLite table t_channel through one
 * lazily created shared instance. Inserts use an INSERT OR REPLACE from buildInsertSql, filled by
 * position from toBindArgs. Reads return every row, mapped by fromCursor. Deleting and updating a
 * single channel match on the c_id column inside a transaction, while deleteAll empties the table
 * directly. Each operation opens a DatabaseHelper handle and closes it before returning.
 */
package com.vallator.dvr.gomoto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallator.dvr.gomoto.db.DatabaseHelper;
import com.vallator.dvr.gomoto.model.Channel;

import java.util.ArrayList;
import java.util.List;

public class ChannelDao {

    public static final String TABLE_NAME = "t_channel";

    /**
     * The channel's integer id is stored in c_id, and single-row delete and update both match on
     * this column.
     */
    public static final String CHANNEL_ID = "c_id";
    public static final String TITLE = "title";
    public static final String SUBTITLE = "subtitle";

    private static ChannelDao INSTANCE;

    private ChannelDao(){}

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static ChannelDao getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new ChannelDao();
        }
        return INSTANCE;
    }

    /**
     * An exception from execSQL is printed and returned as false. The handle is closed in finally
     * either way.
     */
    private boolean insertChannel(Channel channel, Context context) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        String sql = buildInsertSql();
        Object[] bindArgs = toBindArgs(channel);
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
     * Returns every row, or an empty list (never null) when the table is empty or the query
     * throws.
     */
    private List<Channel> queryAllChannels(Context context) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        Cursor cursor = null;
        List<Channel> list = new ArrayList<Channel>();
        try {
            String sql = "select * from " + TABLE_NAME;
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Channel channel = fromCursor(cursor);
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

    public boolean saveChannel(Channel channel, Context context) {
        if (channel == null || context == null)
            return false;

        return insertChannel(channel, context);
    }

    /**
     * Calls saveChannel for each element in list order. Each call opens and closes its own handle
     * with no shared transaction, and per-channel results are ignored, so one failed insert does
     * not stop the rest. A null list throws NullPointerException.
     */
    public void saveAllChannels(List<Channel> channels, Context context) {
        for (Channel channel : channels) {
            saveChannel(channel, context);
        }
    }

    /**
     * Only a positive id reaches the database. Zero, a negative id, or a null context returns
     * false without running a query.
     */
    public boolean deleteById(int channelId, Context context) {
        if (channelId > 0 && context != null) {
            return removeChannelById(channelId, context);
        } else {
            return false;
        }
    }

    /**
     * values is applied as given to the row whose c_id equals id. A non-positive id or a null
     * values or context returns false without opening the database.
     */
    public boolean updateById(int id, ContentValues values, Context context) {
        if (id > 0 && values != null && context != null) {
            return updateChannel(id, values, context);
        } else {
            return false;
        }
    }

    /**
     * The return inside try runs the finally block first, so endTransaction commits, because
     * setTransactionSuccessful was called, before the caller sees true. After an exception the
     * transaction is ended without that flag and false is returned.
     */
    private boolean removeChannelById(int channelId, Context context) {

        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        try {
            db.beginTransaction();//开启事务
            db.execSQL("delete from " + TABLE_NAME + " where " + CHANNEL_ID + " =  " + channelId);

            db.setTransactionSuccessful();//设置事务的操作是否成功
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();//结束事务，此处判断是否set操作是否成功，成功则commit,没有就回滚

            DatabaseHelper.closeDatabase(db);
        }
        return false;
    }

    /**
     * Empties the table without a transaction. true only means the DELETE raised no exception.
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

    /**
     * Three values in the column order of buildInsertSql: c_id, title, subtitle.
     */
    private Object[] toBindArgs(Channel channel) {
        Object[] objects = new Object[]{
                channel.getId(),
                channel.getTitle(),
                channel.getSubtitle()
        };
        return objects;
    }

    /**
     * c_id is read with getInt to match Channel's integer id.
     */
    private Channel fromCursor(Cursor cursor) {
        Channel channel = new Channel();
        channel.setId(cursor.getInt(cursor.getColumnIndex(CHANNEL_ID)));
        channel.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
        channel.setSubtitle(cursor.getString(cursor.getColumnIndex(SUBTITLE)));
        return channel;
    }

    /**
     * successful starts as true and is cleared only by an exception. So an update that matches no
     * row still reports true, because the row count returned by db.update is not checked.
     */
    private boolean updateChannel(int id, ContentValues values, Context context) {
        boolean successful = true;
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        try {
            db.beginTransaction();//开启事务
            // Selection arguments are strings, so id + "" turns, for example, 5 into "5" before it
            // is bound.
            db.update(TABLE_NAME, values, " " + CHANNEL_ID + " = ?", new String[]{id + ""});
            db.setTransactionSuccessful();//设置事务的操作是否成功
        } catch (Exception e) {
            successful = false;
            e.printStackTrace();
        } finally {
            db.endTransaction();//结束事务，此处判断是否set操作是否成功，成功则commit,没有就回滚
            DatabaseHelper.closeDatabase(db);
        }
        return successful;
    }

    /**
     * null only for a null context.
     */
    public List<Channel> getAllChannels(Context context) {
        if (context == null)
            return null;
        return queryAllChannels(context);
    }

    private ContentValues toContentValues(Channel channel) {
        ContentValues values = new ContentValues();
        values.put(CHANNEL_ID, channel.getId());
        values.put(TITLE, channel.getTitle());
        values.put(SUBTITLE, channel.getSubtitle());
        return values;
    }

    /**
     * Produces "insert or replace into t_channel(c_id,title,subtitle )values (?,?,?)", with one
     * placeholder per listed column.
     */
    private String buildInsertSql() {
        StringBuffer sbValues = new StringBuffer("values (?,?,?)");
        StringBuffer sb = new StringBuffer();
        sb.append("insert or replace into ").append(TABLE_NAME).append("(").append(CHANNEL_ID)
                .append(",").append(TITLE)
                .append(",").append(SUBTITLE)
                .append(" )")
                .append(sbValues);

        return sb.toString();
    }
}
