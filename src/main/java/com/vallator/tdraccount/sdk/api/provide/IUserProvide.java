/*
 * Declares the account calls as a contract. Four getters return their value directly, and every
 * other method returns nothing and takes a RequestCallback as its last parameter, through which
 * its result is reported.
 */
package com.vallator.tdraccount.sdk.api.provide;

import android.content.Context;

import com.vallator.tdraccount.sdk.RequestCallback;
import com.vallator.tdraccount.sdk.entity.CurrentLoginUser;
import com.vallator.tdraccount.sdk.entity.GrapherData;
import com.vallator.tdraccount.sdk.entity.PhoneData;

import java.io.File;

/**
 * The account operations UserProvide offers.
 */
public interface IUserProvide {
    /**
     * Unlike every method below, these four getters give their value directly and take no
     * callback.
     */
    CurrentLoginUser getUser(Context context);
    String getToken(Context context);
    String getUserId(Context context);
    String getUsername(Context context);
    void anonLogin(Context context, String phone, String deviceNo, String userCode, String nickName, String headpic, RequestCallback requestCallback);
    /**
     * Takes a touristToken where saveFocus takes a token; its parameters match the three fields of
     * CancelFocusReqModel.
     */
    void cancelFocus(Context context, String userId, String focusUserId, String touristToken, RequestCallback requestCallback);
    void checkPhone(Context context, String phone, RequestCallback requestCallback);
    /**
     * Takes the phone, serial and businessType that getSecurityCode takes, plus the code to check;
     * CheckSecurityCodeReqModel holds the same four values.
     */
    void checkSecurityCode(Context context, String phone, String securityCode, String serial, int businessType, RequestCallback requestCallback);
    void getSecurityCode(Context context, String phone, String serial, int businessType, RequestCallback requestCallback);
    void getUserInfo(Context context, String userId, String token, RequestCallback requestCallback);
    /**
     * start and limit pick one page of the list, as in ListFocusReqModel; listPrice pages the same
     * way but without a businessType.
     */
    void listFocus(Context context, String userId, String token, int businessType, int start, int limit, RequestCallback requestCallback);
    void listPrice(Context context, String userId, String token, int start, int limit, RequestCallback requestCallback);
    void loadSignInfoUser(Context context, String userId, String token, RequestCallback requestCallback);
    void loadSummaryInfoUser(Context context, String userId, String token, String targetUserId, RequestCallback requestCallback);
    void loadTotalPrice(Context context, String userId, String token, RequestCallback requestCallback);
    /**
     * login and register both take an upushId and a cpuId besides the credentials; only login also
     * sends GrapherData and PhoneData.
     */
    void login(Context context, String userId, String password, String upushId, String cpuId, GrapherData grapherData, PhoneData phoneData, RequestCallback requestCallback);
    void logout(Context context, String userId, String oldToken, RequestCallback requestCallback);
    void refreshUserToken(Context context, String oldToken, RequestCallback requestCallback);
    void register(Context context, String userName, String password, String userType, String upushId, String cpuId, String smsCode, RequestCallback requestCallback);
    void retakeUserPassword(Context context, String userId, String phone, String smsverify, RequestCallback requestCallback);
    void saveFocus(Context context, String userId, String focusUserId, String token, RequestCallback requestCallback);
    void signInUser(Context context, String userId, String token, RequestCallback requestCallback);
    void updateInfoUser(Context context, String userId, String token, String nickName, String touristName, int sex, String birthday, RequestCallback requestCallback);
    void updatePassword(Context context, String userId, String token, String oldPwd, String newPwd, String smsCode, RequestCallback requestCallback);
    void updateUserNickName(Context context, String userId, String token, String nickname, RequestCallback requestCallback);
    void updateUserSelfItd(Context context, String userId, String token, String selfitd, RequestCallback requestCallback);
    void uploadPositionUser(Context context, String userId, String token, String locationLongitude, String locationLatitude, String locationAddress, String positionId, RequestCallback requestCallback);
    /**
     * uploadpic is the only call that sends a File, and it carries no user id or token.
     */
    void uploadpic(Context context, String data, String imgtype, File file, RequestCallback requestCallback);
}
