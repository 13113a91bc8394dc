/*
 * Plain data holder with public fields and no methods; int fields stay 0 and String fields stay
 * null until they are filled.
 */
package com.vallator.tdraccount.sdk.entity;

/**
 * A user's profile as stored in the user table.
 */
public class User {
    public String userId;
    public String username;
    public String nickname;
    public int userType;
    public int userStatus;
    public String phone;
    public String address;
    public String headpic;
    /**
     * The coordinates are kept as strings, matching the String longitude and latitude that
     * uploadPositionUser takes.
     */
    public String locationLongitude;
    public String locationLatitude;
    public String locationAddress;
    public String selfItd;
    public String currentRecordId;
    public int priceCount;
    public int exp;
    public int level;
    public String levelDesc;
    public int signCount;
    public String signDate;
    public int articleTotal;
    public String createTime;
    public String remark;
    public String remark1;
    public String headpicFile;
    public int focusCount;
    public int fansCount;
    public String birthday;
    public String zodiacNo;
}
