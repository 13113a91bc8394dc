/*
 * Holds a user's full profile: identity, account type and status, contact and location fields,
 * self introduction, experience and level, sign-in, article, follow and fan counts, and birthday.
 * Nearly every field is read-only. username and phone are the only fields with setters, which lets
 * their encrypted values be swapped for decrypted text in place.
 */
package com.vallator.tdraccount.sdk.net.responsemodel;

/**
 * A user's profile; username and phone arrive encrypted.
 */
public class LoadInfoUserRspModel {
    private String id;
    private String username;
    private String nickname;
    /**
     * userType and userStatus are ints, so an absent value reads as 0 rather than null.
     */
    private int userType;
    private int userStatus;
    private String phone;
    private String address;
    private String headpic;
    /**
     * Coordinates are kept as strings; nothing here parses them, so callers convert them and
     * handle null or empty values.
     */
    private String locationLongitude;
    private String locationLatitude;
    private String locationAddress;
    private String selfItd;
    private String currentRecordId;
    /**
     * The counters (priceCount, exp, level, signCount, articleTotal, focusCount, fansCount) are
     * ints that read 0 when never set.
     */
    private int priceCount;
    private int exp;
    private int level;
    private String levelDesc;
    private int signCount;
    private String signDate;
    private int articleTotal;
    /**
     * createTime, signDate and birthday stay in whatever text format the service sends; no parsing
     * happens here.
     */
    private String createTime;
    private String remark;
    private String remark1;
    private int focusCount;
    private int fansCount;
    private String birthday;
    private String zodiacNo;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Overwrites the stored username. CipherUtil.decrypt throws on text that is not a ciphertext,
     * so a value already replaced must not be decrypted again.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUserType() {
        return userType;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Same in-place replacement as setUsername, for the phone number.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getLocationLongitude() {
        return locationLongitude;
    }

    public String getLocationLatitude() {
        return locationLatitude;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public String getSelfItd() {
        return selfItd;
    }

    public String getCurrentRecordId() {
        return currentRecordId;
    }

    public int getPriceCount() {
        return priceCount;
    }

    public int getExp() {
        return exp;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelDesc() {
        return levelDesc;
    }

    public int getSignCount() {
        return signCount;
    }

    public String getSignDate() {
        return signDate;
    }

    public int getArticleTotal() {
        return articleTotal;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemark1() {
        return remark1;
    }

    public int getFocusCount() {
        return focusCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getZodiacNo() {
        return zodiacNo;
    }
}
