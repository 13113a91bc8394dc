/*
 * Records one click on an article attachment: the article and attachment ids, the click time,
 * imei, ip, coordinates and user id, all stored as strings through plain getters and setters.
 */
package com.vallator.dvr.gomoto.model;

public class ArticleClicks {
    private String articleId;
    private String attachId;
    private String clickTime;
    private String imei;
    private String ip;
    /**
     * Latitude and longitude are strings here, so numeric checks and parsing belong to whoever
     * reads them; an unset value is null.
     */
    private String locationLatitude;
    private String locationLongitude;
    private String userId;

    public String getArticleId() {
        return articleId;
    }

    public String getAttachId() {
        return attachId;
    }

    public String getClickTime() {
        return clickTime;
    }

    public String getImei() {
        return imei;
    }

    public String getIp() {
        return ip;
    }

    public String getLocationLatitude() {
        return locationLatitude;
    }

    public String getLocationLongitude() {
        return locationLongitude;
    }

    public String getUserId() {
        return userId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public void setClickTime(String clickTime) {
        this.clickTime = clickTime;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLocationLatitude(String locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public void setLocationLongitude(String locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
