/*
 * Stores received messages in t_receive_message, each with sender details, an article reference, a
 * numeric type and an isRead flag. It reads them back as all rows, unread rows, rows of one type
 * with the newest publishTime first, or a single row matched by user id, article id and type.
 * Callers take the singleton from getInstance; the public methods reject a null context or message
 * and then call private query, insert or update helpers. Each helper gets a database from
 * DatabaseHelper and closes it in finally. Inserts bind eight values whose order is fixed by
 * buildInsertSql and toBindArgs together, and fromCursor maps rows back into ReceiveMessageBean
 * objects.
 */
package com.vallator.dvr.gomoto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallator.dvr.gomoto.db.DatabaseHelper;
import com.vallator.dvr.gomoto.model.ReceiveMessageBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 接受到的消息，存储到数据库。
 */
public class ReceiveMessageDao {
    /**
     * Created lazily by getInstance; every caller shares this one stateless object.
     */
    private static ReceiveMessageDao instance = null;

    public static final String TABLE_NAME = "t_receive_message";
    public static final String ID = "_id";

    public static final String HEAD_PIC = "headpic";
    public static final String USER_ID = "userId";
    public static final String NICK_NAME = "nickName";
    public static final String PUBLISH_TIME = "publishTime";
    public static final String ARTICLE_TITLE = "articleTitle";
    public static final String ARTICLE_ID = "articleId";
    public static final String TYPE = "type";
    public static final String IS_READ = "isRead"; //0：未读 1：读

    private ReceiveMessageDao(){
    }

    public static ReceiveMessageDao getInstance(){
        if(instance == null){
            instance = new ReceiveMessageDao();
        }
        return instance;
    }

    /**
     * Returns false when execSQL throws. Unlike PushMessageDao, the isRead value stored here comes
     * from the message itself instead of being forced to 0.
     */
    private boolean insertMessage(ReceiveMessageBean message,Context context){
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
     * Has no filter and no ORDER BY. Returns an empty list for an empty table, and the rows read
     * so far if the query or a cursor read throws.
     */
    private List<ReceiveMessageBean> queryAllMessages(Context context){
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        Cursor c = null;
        List<ReceiveMessageBean> messages = new ArrayList<ReceiveMessageBean>();
        try {
            c = db.rawQuery("select * from "+TABLE_NAME, null);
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
     * Matches isRead = 0 across every type, with row order left to SQLite.
     */
    private List<ReceiveMessageBean> queryUnreadMessages(Context context){
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        Cursor c = null;
        List<ReceiveMessageBean> messages = new ArrayList<ReceiveMessageBean>();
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
     * Clears every type at once, whereas deleteTypeOneMessages and deleteTypeTwoMessages each
     * remove a single type. Returns false only if execSQL throws.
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

    public List<ReceiveMessageBean> getAllMessages(Context context){
        if(context == null){
            return null;
        }
        return queryAllMessages(context);
    }

    /**
     * A null context gives null, while an empty table gives an empty list.
     */
    public List<ReceiveMessageBean> getUnreadMessages(Context context){
        if (context == null) {
            return null;
        }
        return queryUnreadMessages(context);
    }

    public boolean saveMessage(ReceiveMessageBean message, Context context){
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
     * null element, and the per-message results are dropped.
     */
    public void saveMessages(List<ReceiveMessageBean> messages, Context context){
        Iterator iter = messages.iterator();
        while (iter.hasNext()){
            saveMessage((ReceiveMessageBean)iter.next(), context);
        }
    }

    /**
     * A null context returns null; otherwise the result is never null, though it may be empty.
     */
    public  List<ReceiveMessageBean> getMessagesByType(Context context, int type){
        if(context == null){
            return null;
        }
        return queryMessagesByType(context, type);
    }

    /**
     * Returns null for a null context, when no row matches, or when the query throws.
     */
    public ReceiveMessageBean getMessage(Context context, String userId, String articleId,int type){
        if(context == null){
            return null;
        }
        return queryMessage(context, userId, articleId,type);
    }

    /**
     * type is an int joined into the SQL text, so it adds only digits and possibly a minus sign.
     * For type 2 the statement is select * from t_receive_message WHERE type = 2 ORDER BY
     * publishTime DESC.
     */
    private List<ReceiveMessageBean> queryMessagesByType(Context context, int type){
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        Cursor c = null;
        List<ReceiveMessageBean> messages = new ArrayList<ReceiveMessageBean>();
        try {
            c = db.rawQuery("select * from "+TABLE_NAME+" WHERE "+TYPE+" = "+type +" ORDER BY "+PUBLISH_TIME+" DESC ", null);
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
     * Returns true even when no rows of type 1 exist; it returns false only if execSQL throws.
     */
    public boolean deleteTypeOneMessages(Context context){
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        try {
            String sql = " DELETE FROM " + TABLE_NAME + " WHERE "+TYPE+" = "+1;
            db.execSQL(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            DatabaseHelper.closeDatabase(db);
        }
        return true;
    }

    /**
     * Same as deleteTypeOneMessages, but with the type fixed at 2.
     */
    public boolean deleteTypeTwoMessages(Context context){
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        try {
            String sql = " DELETE FROM " + TABLE_NAME + " WHERE "+TYPE+" = "+2;
            db.execSQL(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            DatabaseHelper.closeDatabase(db);
        }
        return true;
    }

    private ContentValues toContentValues(ReceiveMessageBean message){
        ContentValues values = new ContentValues();
        values.put(HEAD_PIC, message.getHeadpic());
        values.put(USER_ID,message.getUserId());
        values.put(NICK_NAME,message.getNickName());
        values.put(PUBLISH_TIME, message.getPublishTime());
        values.put(ARTICLE_TITLE, message.getArticleTitle());
        values.put(ARTICLE_ID, message.getArticleId());
        values.put(TYPE,message.getType());
        values.put(IS_READ, message.getIsRead());
        return values;
    }

    /**
     * Eight values in the same order as the column list in buildInsertSql, from headpic through
     * isRead.
     */
    private Object[] toBindArgs(ReceiveMessageBean message){
        return new Object[]{
            message.getHeadpic(), message.getUserId(),
            message.getNickName(), message.getPublishTime(),
            message.getArticleTitle(), message.getArticleId(),
            message.getType(), message.getIsRead()
        };
    }

    /**
     * Produces eight column names and eight placeholders. Adding a column means changing this
     * list, toBindArgs and the placeholder count together.
     */
    private String buildInsertSql(){
        StringBuffer sql = new StringBuffer();
        sql.append("insert or replace into ");
        sql.append(TABLE_NAME).append("(");
        sql.append(HEAD_PIC).append(",");
        sql.append(USER_ID).append(",");
        sql.append(NICK_NAME).append(",");
        sql.append(PUBLISH_TIME).append(",");
        sql.append(ARTICLE_TITLE).append(",");
        sql.append(ARTICLE_ID).append(",");
        sql.append(TYPE).append(",");
        sql.append(IS_READ).append(" )");
        sql.append("values (?,?,?,?,?,?,?,?)");
        return sql.toString();
    }

    /**
     * Each field is looked up by column name, so the table's column order does not matter. A
     * missing column gives index -1 and the read throws, which the calling query method catches.
     */
    private ReceiveMessageBean fromCursor(Cursor c){
        ReceiveMessageBean message = new ReceiveMessageBean();
        message.set_id(c.getInt(c.getColumnIndex(ID)));
        message.setHeadpic(c.getString(c.getColumnIndex(HEAD_PIC)));
        message.setUserId(c.getString(c.getColumnIndex(USER_ID)));
        message.setNickName(c.getString(c.getColumnIndex(NICK_NAME)));
        message.setPublishTime(c.getString(c.getColumnIndex(PUBLISH_TIME)));
        message.setArticleTitle(c.getString(c.getColumnIndex(ARTICLE_TITLE)));
        message.setArticleId(c.getString(c.getColumnIndex(ARTICLE_ID)));
        message.setType(c.getInt(c.getColumnIndex(TYPE)));
        message.setIsRead(c.getInt(c.getColumnIndex(IS_READ)));
        return message;
    }

    /**
     * When several rows match, the loop keeps the last one. String.valueOf turns a null userId or
     * articleId into the text "null", so that literal is what gets matched.
     */
    private ReceiveMessageBean queryMessage(Context context, String userId, String articleId,int type){
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        Cursor c = null;
        ReceiveMessageBean message = null;
        try {
            // 用户ID和文章ID作为绑定参数传入，避免SQL注入
            c = db.rawQuery("select * from "+TABLE_NAME+" WHERE "+USER_ID+" = ?" +
                    " AND "+ ARTICLE_ID+" = ? AND "+TYPE+" = "+type,
                    new String[]{String.valueOf(userId), String.valueOf(articleId)});
            if (c != null) {
                while (c.moveToNext()) {
                    message = fromCursor(c) ;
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
        return message;
    }

    /**
     * Copies only the message's current isRead into the update, so the object must already hold
     * the new flag. The row is found by get_id(), which fromCursor fills from _id.
     */
    public boolean markAsRead(Context context, ReceiveMessageBean message){
        if(message == null || context == null){
            return false;
        }

        int id = message.get_id();
        ContentValues values = new ContentValues();
        values.put(IS_READ, message.getIsRead());
        return updateById(context, id, values);

    }

    /**
     * The change is committed only if update returns without throwing, because endTransaction
     * rolls back unless setTransactionSuccessful ran. The result is true however many rows
     * matched, including none.
     */
    private boolean updateById(Context context, int id, ContentValues value){
        boolean resultFlag = true;
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        try {
            db.beginTransaction();
            // For id 15, the where clause is _id = ? with the argument "15".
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
