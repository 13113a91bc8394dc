/*
 * Holds the fields of one article record as plain values with paired getters and setters, plus a
 * list of ArticleAttach items. No accessor validates or converts its input, so null strings and
 * any int values are stored as given. Two pairs of accessors are aliases: the loactionAddress
 * field is read and written through both the Loaction and the Location spellings, and nickname
 * through both NickName and Nickname, so each name sees writes made through the other.
 */
package com.vallator.dvr.gomoto.model;

import java.util.ArrayList;
import java.util.List;

public class Article {
    /**
     * Starts as an empty list, so getAttachList returns a non-null list until setAttachList is
     * passed null.
     */
    private List<ArticleAttach> attachList = new ArrayList<>();
    private String articleCategory;
    private String categorySubtitle;
    private String  channelId;
    private String channelSubtitle;
    /**
     * Counts are ints set directly; nothing here increments them or guards against negative
     * values.
     */
    private int clickCount;
    private int commentCount;
    private String commentSummary;
    private String coverImage;
    /**
     * The int flags below default to 0 when never set; this class gives no meaning to any
     * particular value.
     */
    private int favoriteFlag;
    private int favorityCount;
    private String id;
    private int isHot;
    private int isRed;
    private int isTop;
    /**
     * Shared by getLoactionAddress and getLocationAddress and by both setters, so a write through
     * one spelling is returned by the other.
     */
    private String loactionAddress;
    private String nickname;
    private int praiseCount;
    private int praiseFlag;
    private String summary;
    private String tags;
    private String title;
    /**
     * total and type are plain ints with no range checks.
     */
    private int total;
    private int type;
    /**
     * Kept as a string; no date parsing happens in this class.
     */
    private String uploadTime;
    private String userHeadpic;
    private String userId;
    private String zodiacNo;

    /**
     * The three location fields are stored independently. Latitude and longitude are strings, so
     * any numeric parsing is left to the caller.
     */
    private int locationStatus;
    private String locationLatitude;
    private String locationLongitude;

    public String getArticleCategory() {
        return articleCategory;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it or removing from it changes this
     * article's attachments.
     */
    public List<ArticleAttach> getAttachList() {
        return attachList;
    }

    public String getCategorySubtitle() {
        return categorySubtitle;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelSubtitle() {
        return channelSubtitle;
    }

    public int getClickCount() {
        return clickCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCommentSummary() {
        return commentSummary;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public int getFavoriteFlag() {
        return favoriteFlag;
    }

    public int getFavorityCount() {
        return favorityCount;
    }

    public String getId() {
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

    /**
     * Returns the same value as getLocationAddress.
     */
    public String getLoactionAddress() {
        return loactionAddress;
    }
    public String getLocationAddress() {
        return loactionAddress;
    }

    public String getLocationLatitude(){
        return locationLatitude;
    }

    public String getLocationLongitude(){
        return locationLongitude;
    }
    public int getLocationStatus(){
        return locationStatus;
    }
    /**
     * Returns the same value as getNickname; both read nickname.
     */
    public String getNickName() {
        return nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getPraiseFlag() {
        return praiseFlag;
    }

    public String getSummary() {
        return summary;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public String getUserHeadpic() {
        return userHeadpic;
    }

    public String getUserId() {
        return userId;
    }

    public String getZodiacNo() {
        return zodiacNo;
    }

    public void setArticleCategory(String articleCategory) {
        this.articleCategory = articleCategory;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here. Passing null replaces the initial empty list with null.
     */
    public void setAttachList(List<ArticleAttach> attachList) {
        this.attachList = attachList;
    }

    public void setCategorySubtitle(String categorySubtitle) {
        this.categorySubtitle = categorySubtitle;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelSubtitle(String channelSubtitle) {
        this.channelSubtitle = channelSubtitle;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentSummary(String commentSummary) {
        this.commentSummary = commentSummary;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setFavoriteFlag(int favoriteFlag) {
        this.favoriteFlag = favoriteFlag;
    }

    public void setFavorityCount(int favorityCount) {
        this.favorityCount = favorityCount;
    }

    public void setId(String id) {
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

    public void setLoactionAddress(String loactionAddress) {
        this.loactionAddress = loactionAddress;
    }

    /**
     * Writes the same field as setLoactionAddress.
     */
    public void setLocationAddress(String loactionAddress) {
        this.loactionAddress = loactionAddress;
    }

    public void setLocationLatitude(String locationLatitude){
       this.locationLatitude = locationLatitude;
    }

    public void setLocationLongitude(String locationLongitude){
        this.locationLongitude = locationLongitude;
    }

    public void setLocationStatus(int locationStatus){
        this.locationStatus = locationStatus;
    }

    /**
     * Writes the same field as setNickname.
     */
    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUserHeadpic(String userHeadpic) {
        this.userHeadpic = userHeadpic;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setZodiacNo(String zodiacNo) {
        this.zodiacNo = zodiacNo;
    }
}
