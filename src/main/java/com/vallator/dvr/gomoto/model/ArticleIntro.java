/*
 * Carries a short summary of one article: title, summary, cover image, uploader id and nickname,
 * marker ints and a favorite time, with plain accessors that store values unchanged. Unlike
 * Article, the id here is an int while articleId is a string. The two identifiers are separate
 * values, and neither is derived from the other.
 */
package com.vallator.dvr.gomoto.model;

public class ArticleIntro {
    private String articleId;
    private String coverImage;
    /**
     * favoriteFlag and praiseFlag are ints with no range check; when unset they read 0.
     */
    private int favoriteFlag;
    /**
     * The favorite time is a string, not a parsed date.
     */
    private String favoriteTime;
    /**
     * Because an int defaults to 0, an unset id cannot be told apart from an id of 0.
     */
    private int id;
    /**
     * isHot, isRed and isTop are ints rather than booleans; this class treats every value alike
     * and defaults each to 0.
     */
    private int isHot;
    private int isRed;
    private int isTop;
    private int praiseFlag;
    private String summary;
    private String title;
    private int type;
    private String uploaderId;
    private String uploaderNick;
    private String zodiacNo;

    public String getArticleId() {
        return articleId;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public int getFavoriteFlag() {
        return favoriteFlag;
    }

    public String getFavoriteTime() {
        return favoriteTime;
    }

    public int getId() {
        return id;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getIsRed() {
        return isRed;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getPraiseFlag() {
        return praiseFlag;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUploaderId() {
        return uploaderId;
    }

    public String getUploaderNick() {
        return uploaderNick;
    }

    public String getZodiacNo() {
        return zodiacNo;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setFavoriteFlag(int favoriteFlag) {
        this.favoriteFlag = favoriteFlag;
    }

    public void setFavoriteTime(String favoriteTime) {
        this.favoriteTime = favoriteTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setIsRed(int isRed) {
        this.isRed = isRed;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploaderId(String uploaderId) {
        this.uploaderId = uploaderId;
    }

    public void setUploaderNick(String uploaderNick) {
        this.uploaderNick = uploaderNick;
    }

    public void setZodiacNo(String zodiacNo) {
        this.zodiacNo = zodiacNo;
    }
}
