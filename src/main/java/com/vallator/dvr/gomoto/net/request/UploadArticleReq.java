/*
 * Holds the fields of an article upload in one mutable bean. The constructor sets the user, token,
 * type, channel, location status and title. Every other field starts null until its setter runs.
 * Attachments build up in a list through addAttach, or setAttachList replaces the whole list.
 * Getters return the stored values as they are, including the live attachment list, so a caller's
 * edits to that list change this request.
 */
package com.vallator.dvr.gomoto.net.request;

import java.util.ArrayList;
import java.util.List;

public class UploadArticleReq {

    private String articleCategory;
    /**
     * The list starts empty rather than null, so addAttach works right after construction; after
     * setAttachList(null), the next addAttach throws NullPointerException.
     */
    private List<Attach> attachList = new ArrayList<Attach>();
    private String channelId;
    private String content;
    private String coverImage;
    private String loactionAddress;
    private String loactionLongitude;
    private String locationLatitude;
    /**
     * locationStatus is an int and is always given by the constructor; locationStatusCode is a
     * separate String that stays null unless its setter is called.
     */
    private int locationStatus;
    private String locationStatusCode;
    private String publishStatus;
    private String remark;
    private String summary;
    private String tags;
    private String title;
    private String token;
    private int type;
    private String userId;

    /**
     * Arguments are stored without checks, and a null string stays null. Content, summary, cover
     * image, category, tags, remark, publish status and the address and coordinate fields are not
     * in this signature and stay null until set.
     */
    public UploadArticleReq(String userId, String token, int type, String channelId, int locationStatus, String title) {
        this.userId = userId;
        this.token = token;
        this.type = type;
        this.channelId = channelId;
        this.title = title;
        this.locationStatus = locationStatus;
    }

    /**
     * Appends in call order and keeps duplicates, so the same Attach added twice appears twice in
     * the list.
     */
    public void addAttach(Attach attach) {
        this.attachList.add(attach);
    }

    public String getArticleCategory() {
        return this.articleCategory;
    }

    /**
     * Returns the list object held by this request, not a copy.
     */
    public List<Attach> getAttachList() {
        return this.attachList;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getContent() {
        return this.content;
    }

    public String getCoverImage() {
        return this.coverImage;
    }

    public String getLoactionAddress() {
        return this.loactionAddress;
    }

    public String getLoactionLongitude() {
        return this.loactionLongitude;
    }

    public String getLocationLatitude() {
        return this.locationLatitude;
    }

    public int getLocationStatus() {
        return this.locationStatus;
    }

    public String getLocationStatusCode() {
        return this.locationStatusCode;
    }

    public String getPublishStatus() {
        return this.publishStatus;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getTags() {
        return this.tags;
    }

    public String getTitle() {
        return this.title;
    }

    public String getToken() {
        return this.token;
    }

    public int getType() {
        return this.type;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setArticleCategory(String articleCategory) {
        this.articleCategory = articleCategory;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up here.
     */
    public void setAttachList(List<Attach> attachList) {
        this.attachList = attachList;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setLoactionAddress(String loactionAddress) {
        this.loactionAddress = loactionAddress;
    }

    public void setLoactionLongitude(String loactionLongitude) {
        this.loactionLongitude = loactionLongitude;
    }

    public void setLocationLatitude(String locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public void setLocationStatus(int locationStatus) {
        this.locationStatus = locationStatus;
    }

    public void setLocationStatusCode(String locationStatusCode) {
        this.locationStatusCode = locationStatusCode;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
