/*
 * Caches Article records in the SQLite table t_article_local_data, tagging each row with a
 * caller-supplied integer in the articleType column so rows saved under different type values can
 * be read and deleted separately. One shared instance is reached through getInstance and holds no
 * other state. saveArticle writes a row using an INSERT OR REPLACE statement from buildInsertSql,
 * filled by position from toBindArgs, and getArticles turns every row of one type back into an
 * Article through fromCursor. Each public operation opens its own handle from DatabaseHelper and
 * closes it before returning. Database exceptions are printed and reported as false or as the rows
 * read so far, not thrown.
 */
package com.vallator.dvr.gomoto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vallator.dvr.gomoto.db.DatabaseHelper;
import com.vallator.dvr.gomoto.model.Article;
import com.vallator.dvr.gomoto.model.ArticleAttach;

import java.util.ArrayList;
import java.util.List;

public class ArticleLocalDao {

    /**
     * Every SQL string in this class is assembled around this table name.
     */
    public static final String TABLE_NAME = "t_article_local_data";

    /**
     * The column-name constants below are used by buildInsertSql, toBindArgs and fromCursor, so
     * each must match a column of the table's schema.
     */
    public static final String ARTICLE_ID = "articleId";
    public static final String USER_ID = "userId";
    public static final String USER_HEADPIC = "userHeadpic";
    public static final String NICKNAME = "nickname";
    public static final String UPLOAD_TIME = "uploadTime";
    public static final String CLICK_COUNT = "clickCount";
    public static final String PRAISE_COUNT = "praiseCount";
    public static final String FAVORITY_COUNT = "favorityCount";
    public static final String COMMENT_COUNT = "commentCount";
    public static final String CHANNEL_ID = "channelId";
    public static final String CHANNEL_SUBTITLE = "channelSubtitle";
    public static final String ARTICLE_CATEGORY = "articleCategory";
    public static final String CATEGORY_SUBTITLE = "categorySubtitle";
    public static final String TITLE = "title";
    public static final String SUMMARY = "summary";
    public static final String COMMENT_SUMMARY = "commentSummary";
    public static final String COVER_IMAGE = "coverImage";
    public static final String LOCATION_LONGITUDE = "locationLongitude";
    public static final String LOCATION_LATITUDE = "locationLatitude";
    public static final String LOCATION_ADDRESS = "locationAddress";
    public static final String TOTAL = "total";
    public static final String TYPE = "type";
    public static final String IS_TOP = "isTop";
    public static final String IS_HOT = "isHot";
    public static final String IS_RED = "isRed";


    public static final String FAVORITE_FLAG = "favoriteFlag";
    public static final String PRAISE_FLAG = "praiseFlag";

    /**
     * Holds the type argument passed to saveArticle, not Article.getType(), which goes into the
     * TYPE column. queryArticles and deleteByType filter on this column.
     */
    public static final String ARTICLE_TYPE = "articleType";
    /**
     * Holds the URL of the first entry of the article's attach list, which is the only attachment
     * data this table keeps.
     */
    public static final String BACKUP1 = "backup1";

    /**
     * Created lazily by getInstance. The class has no mutable state besides this reference.
     */
    private static ArticleLocalDao INSTANCE;

    private ArticleLocalDao(){
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ArticleLocalDao getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new ArticleLocalDao();
        }
        return INSTANCE;
    }

    /**
     * Runs the statement with positional bind arguments. An exception from execSQL is printed and
     * turned into false, and the finally block closes the handle whether the write succeeded or
     * not.
     */
    private boolean insertArticle(Article article, Context context, int type) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        String sql = buildInsertSql();
        // Runs before the try block, so anything thrown while reading the article reaches the
        // caller instead of becoming false.
        Object[] bindArgs = toBindArgs(article, type);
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
     * Collects every row whose articleType equals type, in the order the database returns them. If
     * an exception occurs, the rows gathered so far are returned, so the result is never null but
     * may be partial or empty.
     */
    private List<Article> queryArticles(Context context, int type) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        Cursor cursor = null;
        List<Article> list = new ArrayList<Article>();
        try {
            // type is an int, so concatenating it produces a plain numeric literal, for example
            // "WHERE articleType = 2".
            String sql = "select * from " + TABLE_NAME + " WHERE " + ARTICLE_TYPE + " = " + type;
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Article article = fromCursor(cursor);
                    list.add(article);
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
     * A null article or context returns false before the database is opened. Otherwise the result
     * is insertArticle's success flag.
     */
    public boolean saveArticle(Article article, Context context, int type) {
        if (article == null || context == null)
            return false;
        return insertArticle(article, context, type);
    }

    /**
     * Removes only the rows saved under this type. Returns true whenever the DELETE runs without
     * an exception, even if no row matched.
     */
    public boolean deleteByType(Context context, int type) {

        SQLiteDatabase db = DatabaseHelper.getDatabase(context);
        boolean insertSuccess = true;
        try {
            String updateSql = " DELETE FROM " + TABLE_NAME + " WHERE " + ARTICLE_TYPE + " = " + type;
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
     * Returns null only for a null context. Otherwise it returns a list, which is empty when
     * nothing is stored under this type.
     */
    public List<Article> getArticles(Context context, int type) {
        if (context == null)
            return null;
        return queryArticles(context, type);
    }

    /**
     * Maps the same columns as the insert statement to column-name keys. The caller's type goes to
     * articleType and the first attachment's URL goes to backup1.
     */
    private ContentValues toContentValues(Article article, int type) {
        ContentValues values = new ContentValues();
        values.put(ARTICLE_ID, article.getId());
        values.put(USER_ID, article.getUserId());
        values.put(USER_HEADPIC, article.getUserHeadpic());
        values.put(NICKNAME, article.getNickName());
        values.put(UPLOAD_TIME, article.getUploadTime());
        values.put(CLICK_COUNT, article.getClickCount());
        values.put(PRAISE_COUNT, article.getPraiseCount());
        values.put(FAVORITY_COUNT, article.getFavorityCount());
        values.put(COMMENT_COUNT, article.getCommentCount());
        values.put(CHANNEL_ID, article.getChannelId());
        values.put(CHANNEL_SUBTITLE, article.getChannelSubtitle());
        values.put(ARTICLE_CATEGORY, article.getArticleCategory());
        values.put(CATEGORY_SUBTITLE, article.getCategorySubtitle());
        values.put(TITLE, article.getTitle());

        values.put(SUMMARY, article.getSummary());
        values.put(COMMENT_SUMMARY, article.getCommentSummary());
        values.put(COVER_IMAGE, article.getCoverImage());

        values.put(LOCATION_LONGITUDE, article.getLocationLongitude());
        values.put(LOCATION_LATITUDE, article.getLocationLatitude());
        values.put(LOCATION_ADDRESS, article.getLocationAddress());

        values.put(TOTAL, article.getTotal());
        values.put(TYPE, article.getType());
        values.put(IS_TOP, article.getIsTop());
        values.put(IS_HOT, article.getIsHot());
        values.put(IS_RED, article.getIsRed());

        values.put(FAVORITE_FLAG, article.getFavoriteFlag());
        values.put(PRAISE_FLAG, article.getPraiseFlag());
        values.put(ARTICLE_TYPE, type);
        values.put(BACKUP1, article.getAttachList().get(0).getUrl());
        return values;
    }

    /**
     * Empties the table for every type at once. true only means the DELETE raised no exception.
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
     * Builds 29 values in exactly the column order written by buildInsertSql, so adding or moving
     * a column needs the same change in both methods and in the placeholder list. The last value
     * is the first attachment's URL, or an empty string when the attach list is empty.
     */
    private Object[] toBindArgs(Article article, int type) {
        Object[] objects = new Object[]{
                article.getId(),
                article.getUserId(),
                article.getUserHeadpic(),
                article.getNickName(),
                article.getUploadTime(),
                article.getClickCount(),
                article.getPraiseCount(),
                article.getFavorityCount(),
                article.getCommentCount(),

                article.getChannelId(),
                article.getChannelSubtitle(),
                article.getArticleCategory(),
                article.getCategorySubtitle(),
                article.getTitle(),

                article.getSummary(),
                article.getCommentSummary(),
                article.getCoverImage(),

                article.getLocationLongitude(),
                article.getLocationLatitude(),
                article.getLocationAddress(),

                article.getTotal(),
                article.getType(),
                article.getIsTop(),
                article.getIsHot(),
                article.getIsRed(),

                article.getFavoriteFlag(),
                article.getPraiseFlag(),
                type,

                article.getAttachList().size() == 0 ? "" : article.getAttachList().get(0).getUrl()
        };
        return objects;
    }

    /**
     * Produces "insert or replace into t_article_local_data(articleId, …, backup1 )values (?,…)"
     * with one placeholder per listed column. The statement is rebuilt on every insert.
     */
    private String buildInsertSql() {
        StringBuffer sbValues = new StringBuffer("values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        StringBuffer sb = new StringBuffer();
        sb.append("insert or replace into ").append(TABLE_NAME).append("(").append(ARTICLE_ID)
                .append(",").append(USER_ID)
                .append(",").append(USER_HEADPIC)
                .append(",").append(NICKNAME)
                .append(",").append(UPLOAD_TIME)

                .append(",").append(CLICK_COUNT)
                .append(",").append(PRAISE_COUNT)
                .append(",").append(FAVORITY_COUNT)
                .append(",").append(COMMENT_COUNT)

                .append(",").append(CHANNEL_ID)
                .append(",").append(CHANNEL_SUBTITLE)
                .append(",").append(ARTICLE_CATEGORY)
                .append(",").append(CATEGORY_SUBTITLE)
                .append(",").append(TITLE)

                .append(",").append(SUMMARY)
                .append(",").append(COMMENT_SUMMARY)
                .append(",").append(COVER_IMAGE)

                .append(",").append(LOCATION_LONGITUDE)
                .append(",").append(LOCATION_LATITUDE)
                .append(",").append(LOCATION_ADDRESS)

                .append(",").append(TOTAL)
                .append(",").append(TYPE)
                .append(",").append(IS_TOP)
                .append(",").append(IS_HOT)
                .append(",").append(IS_RED)

                .append(",").append(FAVORITE_FLAG)
                .append(",").append(PRAISE_FLAG)

                .append(",").append(ARTICLE_TYPE)
                .append(",").append(BACKUP1)

                .append(" )")
                .append(sbValues);

        return sb.toString();
    }

    /**
     * Looks up each column by name, so the order of columns in the table does not matter. Count
     * and flag columns are read with getInt and text columns with getString.
     */
    private Article fromCursor(Cursor cursor) {
        Article article = new Article();
        article.setId(cursor.getString(cursor.getColumnIndex(ARTICLE_ID)));
        article.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
        article.setUserHeadpic(cursor.getString(cursor.getColumnIndex(USER_HEADPIC)));
        article.setNickName(cursor.getString(cursor.getColumnIndex(NICKNAME)));

        article.setUploadTime(cursor.getString(cursor.getColumnIndex(UPLOAD_TIME)));

        article.setClickCount(cursor.getInt(cursor.getColumnIndex(CLICK_COUNT)));
        article.setPraiseCount(cursor.getInt(cursor.getColumnIndex(PRAISE_COUNT)));

        article.setFavorityCount(cursor.getInt(cursor.getColumnIndex(FAVORITY_COUNT)));
        article.setCommentCount(cursor.getInt(cursor.getColumnIndex(COMMENT_COUNT)));

        article.setChannelId(cursor.getString(cursor.getColumnIndex(CHANNEL_ID)));
        article.setChannelSubtitle(cursor.getString(cursor.getColumnIndex(CHANNEL_SUBTITLE)));

        article.setArticleCategory(cursor.getString(cursor.getColumnIndex(ARTICLE_CATEGORY)));
        article.setCategorySubtitle(cursor.getString(cursor.getColumnIndex(CATEGORY_SUBTITLE)));

        article.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
        article.setSummary(cursor.getString(cursor.getColumnIndex(SUMMARY)));
        article.setCommentSummary(cursor.getString(cursor.getColumnIndex(COMMENT_SUMMARY)));
        article.setCoverImage(cursor.getString(cursor.getColumnIndex(COVER_IMAGE)));

        article.setLocationLongitude(cursor.getString(cursor.getColumnIndex(LOCATION_LONGITUDE)));
        article.setLocationLatitude(cursor.getString(cursor.getColumnIndex(LOCATION_LATITUDE)));
        article.setLocationAddress(cursor.getString(cursor.getColumnIndex(LOCATION_ADDRESS)));

        article.setTotal(cursor.getInt(cursor.getColumnIndex(TOTAL)));
        article.setType(cursor.getInt(cursor.getColumnIndex(TYPE)));
        article.setIsTop(cursor.getInt(cursor.getColumnIndex(IS_TOP)));
        article.setIsHot(cursor.getInt(cursor.getColumnIndex(IS_HOT)));
        article.setIsRed(cursor.getInt(cursor.getColumnIndex(IS_RED)));

        article.setFavoriteFlag(cursor.getInt(cursor.getColumnIndex(FAVORITE_FLAG)));
        article.setPraiseFlag(cursor.getInt(cursor.getColumnIndex(PRAISE_FLAG)));

        // An empty backup1, such as the empty string stored for an article with no attachments,
        // fails this check. In that case no one-entry attach list is created, and the article
        // keeps whatever attach list its constructor set.
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(BACKUP1)))){
            List<ArticleAttach> list = new ArrayList<>();
            ArticleAttach articleAttach = new ArticleAttach();
            articleAttach.setUrl(cursor.getString(cursor.getColumnIndex(BACKUP1)));
            list.add(articleAttach);
            article.setAttachList(list);
        }

        return article;
    }
}
