/*
 * Holds one received article message as plain fields: a numeric row key, the sender's picture, id
 * and nickname, the article's title and id, a type and a read flag. Every field has its own getter
 * and setter, and nothing is checked.
 */
package com.vallator.dvr.gomoto.model;

/**
 * A message received about an article; isRead 0 or 1.
 */
public class ReceiveMessageBean {
    /**
     * An int that is 0 until set_id is called.
     */
    private int _id;
    private String headpic;
    private String userId;
    private String nickName;
    /**
     * A String taken as given. No date parsing happens here.
     */
    private String publishTime;
    private String articleTitle;
    private String articleId;
    /**
     * An int stored without a range check. It is 0 when never set.
     */
    private int type;
    /**
     * Defaults to 0. setIsRead accepts any int, so the 0-or-1 rule is held only by callers.
     */
    private int isRead;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
