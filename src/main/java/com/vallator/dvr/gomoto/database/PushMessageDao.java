/*
 * Stores received push messages in t_receive_app_message and reads them back, either all of them
 * with the newest publishTime first or only those whose isRead is 0. Callers use the singleton
 * from getInstance: saveMessage and saveMessages insert, getAllMessages and getUnreadMessages
 * query, markAsRead updates one row by its _id, and deleteAll clears the table. Each operation
 * gets a database from DatabaseHelper and closes it in finally, and the read methods turn each
 * cursor row into a PushMessage through fromCursor. Inserts always write isRead as 0, so a message
 * leaves the unread set only through markAsRead.
 */
package com.vallator.dvr.gomoto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallator.dvr.gomoto.db.DatabaseHelper;
import com.vallator.dvr.gomoto.model.PushMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 接受到的app信息，存储到数据库
 */
public class PushMessageDao {
    /**
     * Created lazily by getInstance and shared by all callers; the class keeps no per-call state.
     */
    private static PushMessageDao instance = null;

    public static final String TABLE_NAME = "t_receive_app_message";
    public static final String ID = "_id";

    public static final String ARTICLE_TITLE = "articleTitle";
    public static final String CONTENT = "content";
    public static final String PUBLISH_TIME = "publishTime";
    public static final String ARTICLE_ID = "articleId";
    public static final String URL = "url";
    public static final String IS_READ = "isRead"; //0：未读 1：读


    private PushMessageDao(){
    }

    public static PushMessageDao getInstance(){
        if(instance == null){
            instance = new PushMessageDao();
        }
        return instance;
    }

    /**
     * Returns false if execSQL throws and true otherwise; the stack trace is printed, not
     * rethrown.
     */
    private boolean insertMessage(PushMessage message,Context context){
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        String sql = buildInsertSql();
        Object[] bindArgs = this.toBindArgs(message);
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
     * Returns an empty list, not null, when the table is empty. If the query or a cursor read
     * throws, it returns the rows read up to that point.
     */
    private List<PushMessage> queryAllMessages(Context context){
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        Cursor c = null;
        List<PushMessage> messages = new ArrayList<PushMessage>();
        try {
            // Rows are sorted by the stored publishTime values in descending order, so the order
            // follows how SQLite compares whatever is stored in that column.
            c = db.rawQuery("select * from "+TABLE_NAME+" ORDER BY "+PUBLISH_TIME+" DESC ", null);
            if (c != null) {
                while (c.moveToNext()) {
                    messages.add(fromCursor(c));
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
        return messages;
    }

    /**
     * Works the same way as queryAllMessages but keeps only rows with isRead = 0. It has no ORDER
     * BY, so SQLite decides the row order.
     */
    private List<PushMessage> queryUnreadMessages(Context context){
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        Cursor c = null;
        List<PushMessage> messages = new ArrayList<PushMessage>();
        try {
            c = db.rawQuery("select * from "+TABLE_NAME+" WHERE "+IS_READ+" = "+0, null);
            if (c != null) {
                while (c.moveToNext()) {
                    messages.add(fromCursor(c));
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
        return messages;
    }

    /**
     * A null context yields null rather than an empty list, so callers have to handle both.
     */
    public List<PushMessage> getUnreadMessages(Context context){
        if (context == null) {
            return null;
        }
        return queryUnreadMessages(context);
    }

    public boolean saveMessage(PushMessage message, Context context){
        if (message == null) {
            return false;
        }
        if(context == null){
            return false;
        }
        return insertMessage(message, context);
    }

    /**
     * messages must not be null. Each element goes through saveMessage, which returns false for a
     * null element, and the results of the individual inserts are discarded.
     */
    public void saveMessages(List<PushMessage> messages, Context context){
        Iterator iter = messages.iterator();
        while (iter.hasNext()){
            saveMessage((PushMessage)iter.next(), context);
        }
    }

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

    public List<PushMessage> getAllMessages(Context context){
        if(context == null){
            return null;
        }
        return queryAllMessages(context);
    }

    private ContentValues toContentValues(PushMessage message){
        ContentValues values = new ContentValues();
        values.put(ARTICLE_TITLE, message.getTitle());
        values.put(CONTENT,message.getSummary());
        values.put(PUBLISH_TIME,message.getTime());
        values.put(ARTICLE_ID,message.getTargetId());
        values.put(URL,message.getUrl());
        values.put(IS_READ,message.getIsRead());
        return values;
    }

    /**
     * The trailing 0 fills isRead whatever message.getIsRead() holds; the other five values follow
     * the column order in buildInsertSql.
     */
    private Object[] toBindArgs(PushMessage message){
        return new Object[]{
                message.getTitle(), message.getSummary(),
                message.getTime(), message.getTargetId(),
                message.getUrl(), 0
        };
    }

    private String buildInsertSql(){
        StringBuffer sql = new StringBuffer();
        sql.append("insert or replace into ");
        sql.append(TABLE_NAME).append("(");
        sql.append(ARTICLE_TITLE).append(",");
        sql.append(CONTENT).append(",");
        sql.append(PUBLISH_TIME).append(",");
        sql.append(ARTICLE_ID).append(",");
        sql.append(URL).append(",");
        sql.append(IS_READ).append(" )");
        sql.append("values (?,?,?,?,?,?)");
        return sql.toString();
    }

    /**
     * _id is copied from the row so that markAsRead, which updates by that id, can find the same
     * row again.
     */
    private PushMessage fromCursor(Cursor c){
        PushMessage message = new PushMessage();
        message.set_id(c.getInt(c.getColumnIndex(ID)));
        message.setTitle(c.getString(c.getColumnIndex(ARTICLE_TITLE)));
        message.setSummary(c.getString(c.getColumnIndex(CONTENT)));
        message.setTime(c.getString(c.getColumnIndex(PUBLISH_TIME)));
        message.setTargetId(c.getString(c.getColumnIndex(ARTICLE_ID)));
        message.setUrl(c.getString(c.getColumnIndex(URL)));
        message.setIsRead(c.getInt(c.getColumnIndex(IS_READ)));
        return message;
    }

    /**
     * Writes the message's current isRead value rather than a fixed one, so the object must
     * already hold the wanted flag. The row is found through message.get_id(), which for objects
     * built by fromCursor is the table's _id.
     */
    public boolean markAsRead(Context context, PushMessage message){
        if(message == null || context == null){
            return false;
        }

        int id = message.get_id();
        ContentValues values = new ContentValues();
        values.put(IS_READ, message.getIsRead());
        return updateById(context, id, values);

    }

    /**
     * Runs the update in a transaction, and endTransaction commits only after
     * setTransactionSuccessful has run. Returns false only if an exception is thrown, and true
     * even when no row has the given id, because the affected-row count from update is not
     * checked.
     */
    private boolean updateById(Context context, int id, ContentValues value){
        boolean resultFlag = true;
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        try {
            db.beginTransaction();
            // The id goes in as a bind argument string; for example, id 7 becomes the argument "7"
            // for _id = ?.
            db.update(TABLE_NAME, value, " " + ID + " = ?", new String[] { id+"" });
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
            DatabaseHelper.closeDatabase(db);
        }
        return resultFlag;
    }
}
