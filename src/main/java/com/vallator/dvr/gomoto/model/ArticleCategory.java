/*
 * Holds one category entry that links an article and an attachment, with cover, thumbnail and
 * resource URLs, a title, an upload time and an int named mistiming, through plain getters and
 * setters that store values unchanged.
 */
package com.vallator.dvr.gomoto.model;

public class ArticleCategory {
    /**
     * The identifiers are kept as strings, so comparing them between records needs equals rather
     * than ==.
     */
    private String articleId;
    private String attachId;
    private String categoryId;
    private String channelId;
    private String coverImage;
    /**
     * The only numeric field; it reads 0 when never set.
     */
    private int mistiming;
    private String thumbUrl;
    private String title;
    /**
     * Stored as a string; no date parsing or formatting happens in this class.
     */
    private String uploadTime;
    private String url;

    public String getArticleId() {
        return articleId;
    }

    public String getAttachId() {
        return attachId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public int getMistiming() {
        return mistiming;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public String getUrl() {
        return url;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setMistiming(int mistiming) {
        this.mistiming = mistiming;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
