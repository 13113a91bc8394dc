/*
 * Sends user-account requests to the remote service and turns the replies into callbacks and local
 * database records. Each public request method builds a request model, serializes it with Gson and
 * passes it to requestTdrServer together with a string key and a ReqCategory. When the reply
 * arrives, parseJsonRespone uses that same key to pick a parse method. Each parse method reads
 * errcode and errmsg, treats "0" as success and reports through RequestCallback. The login,
 * anonymous-registration, refresh and logout parsers also rewrite the stored current user through
 * CurrentUserDao. The getters at the end derive their answers from that stored user.
 */
package com.vallator.tdraccount.sdk.api.provide;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallator.t_data_recorder.sdk.R;
import com.vallator.tdraccount.sdk.ReqCategory;
import com.vallator.tdraccount.sdk.RequestCallback;
import com.vallator.tdraccount.sdk.database2.CurrentUserDao;
import com.vallator.tdraccount.sdk.database2.UserDao;
import com.vallator.tdraccount.sdk.entity.CurrentLoginUser;
import com.vallator.tdraccount.sdk.entity.GrapherData;
import com.vallator.tdraccount.sdk.entity.PhoneData;
import com.vallator.tdraccount.sdk.entity.Price;
import com.vallator.tdraccount.sdk.entity.User;
import com.vallator.tdraccount.sdk.entity.UserFens;
import com.vallator.tdraccount.sdk.util.CipherUtil;
import com.vallator.tdraccount.sdk.util.SdkLogger;
import com.vallator.tdraccount.sdk.net.TdrNetClient;
import com.vallator.tdraccount.sdk.net.requestmodel.AnonLoginReqModel;
import com.vallator.tdraccount.sdk.net.requestmodel.CancelFocusReqModel;
import com.vallator.tdraccount.sdk.net.requestmodel.CheckPhoneReqModel;
import com.vallator.tdraccount.sdk.net.requestmodel.CheckSecurityCodeReqModel;
import com.vallator.tdraccount.sdk.net.requestmodel.GetSecurityCodeReqModel;
import com.vallator.tdraccount.sdk.net.requestmodel.ListFocusReqModel;
import com.vallator.tdraccount.sdk.net.requestmodel.ListPriceReq;
import com.vallator.tdraccount.sdk.net.requestmodel.LoadInfoUserReqModel;
import com.vallator.tdraccount.sdk.net.requestmodel.LoadSignInfoUserReq;
import com.vallator.tdraccount.sdk.net.requestmodel.LoadSummaryInfoUserReq;
import com.vallator.tdraccount.sdk.net.requestmodel.LoadTotalPriceReq;
import com.vallator.tdraccount.sdk.net.requestmodel.LoginReqModel;
import com.vallator.tdraccount.sdk.net.requestmodel.LogoutReqModel;
import com.vallator.tdraccount.sdk.net.requestmodel.RefreshTokenReqModel;
import com.vallator.tdraccount.sdk.net.requestmodel.RegisterReqModel;
import com.vallator.tdraccount.sdk.net.requestmodel.RetakePasswordUserReqModel;
import com.vallator.tdraccount.sdk.net.requestmodel.SaveFocusReqModel;
import com.vallator.tdraccount.sdk.net.requestmodel.SignInUserReq;
import com.vallator.tdraccount.sdk.net.requestmodel.UpdateNickNameUserReqModel;
import com.vallator.tdraccount.sdk.net.requestmodel.UpdatePasswordUserReqModel;
import com.vallator.tdraccount.sdk.net.requestmodel.UpdateSelfItdUserReqModel;
import com.vallator.tdraccount.sdk.net.requestmodel.UploadInfoUserReq;
import com.vallator.tdraccount.sdk.net.requestmodel.UploadPositionReq;
import com.vallator.tdraccount.sdk.net.responsemodel.AnonLoginRspModel;
import com.vallator.dvr.gomoto.net.response.BaseRspWarp;
import com.vallator.tdraccount.sdk.net.responsemodel.CheckPhoneRspModel;
import com.vallator.tdraccount.sdk.net.responsemodel.CheckSecurityCodeRspModel;
import com.vallator.tdraccount.sdk.net.responsemodel.ListFocusRsqModel;
import com.vallator.tdraccount.sdk.net.responsemodel.ListPriceRsp;
import com.vallator.tdraccount.sdk.net.responsemodel.LoadInfoUserRspModel;
import com.vallator.tdraccount.sdk.net.responsemodel.LoadSignInfoUserRsp;
import com.vallator.tdraccount.sdk.net.responsemodel.LoadSummaryInfoUserRsq;
import com.vallator.tdraccount.sdk.net.responsemodel.LoadTotalPriceRsp;
import com.vallator.tdraccount.sdk.net.responsemodel.LoginRspModel;
import com.vallator.tdraccount.sdk.net.responsemodel.RefreshTokenRspModel;
import com.vallator.tdraccount.sdk.net.responsemodel.RegisterRspModel;
import com.vallator.tdraccount.sdk.net.responsemodel.SignInUserRsp;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Singleton implementation of IUserProvide. It holds no per-request state, so concurrent requests
 * share nothing except the local tables reached through CurrentUserDao and UserDao.
 */
public class UserProvide implements IUserProvide {

    public static int resource;

    /**
     * Set on the first getInstance call that finds it null; every later call returns this object.
     */
    private static UserProvide instance;

    /**
     * Builds the instance when the field is null and returns the stored object on every call after
     * that, so all callers use the same provider.
     */
    public static UserProvide getInstance() {
        if (instance == null) {
            synchronized (UserProvide.class) {
                instance = new UserProvide();
            }
        }
        return instance;
    }

    /**
     * Private so the only way to get an instance is through getInstance.
     */
    private UserProvide(){}

    /**
     * Copies every field of a user-info response into a new User for UserDao. Username and phone
     * are copied exactly as they stand in the model, so parseGetUserInfoData decrypts them before
     * it calls this method.
     */
    private User getUserFromLoad(LoadInfoUserRspModel load){
        User user = new User();
        user.userId = load.getId();
        user.username = load.getUsername();
        user.nickname = load.getNickname();
        user.userType = load.getUserType();
        user.userStatus = load.getUserStatus();
        user.phone = load.getPhone();
        user.address = load.getAddress();
        user.headpic = load.getHeadpic();
        user.locationLongitude = load.getLocationLongitude();
        user.locationLatitude = load.getLocationLatitude();
        user.locationAddress = load.getLocationAddress();
        user.selfItd = load.getSelfItd();
        user.currentRecordId = load.getCurrentRecordId();
        user.priceCount = load.getPriceCount();
        user.exp = load.getExp();
        user.level = load.getLevel();
        user.levelDesc = load.getLevelDesc();
        user.signCount = load.getSignCount();
        user.signDate = load.getSignDate();
        user.articleTotal = load.getArticleTotal();
        user.createTime = load.getCreateTime();
        user.remark = load.getRemark();
        user.remark1 = load.getRemark1();
        // Not taken from the response; every User built here starts with an empty string in this
        // field.
        user.headpicFile = "";
        user.focusCount = load.getFocusCount();
        user.fansCount = load.getFansCount();
        user.birthday = load.getBirthday();
        user.zodiacNo = load.getZodiacNo();
        return user;
    }
    /**
     * Handles the "cancelFocus" reply. Only the status matters here, so success passes null to the
     * callback.
     */
    private void parseCancelFocusData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try  {
            JSONObject jsonObject=new JSONObject(rawJsonResponse);
            // JSONObject.getString throws when a key is absent. A reply that lacks errmsg
            // therefore ends in the catch block even when errcode is 0.
            String errcode=jsonObject.getString("errcode");
            String errmsg=jsonObject.getString("errmsg");
            // The code is compared as text. getString converts a numeric value to text, so a reply
            // with errcode as the number 0 and one with the string "0" both count as success.
            if("0".equals(errcode)){
                requestCallback.onSuccess(null);
            }else{
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors report the localized failure string with a null code. Server-side
            // failures instead carry the errcode string, so a handler can tell the two apart by
            // the code.
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Handles the "checkPhone" reply and passes the jsonData section to the callback as a
     * CheckPhoneRspModel.
     */
    private void parseCheckPhoneData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try  {
            JSONObject jsonObject=new JSONObject(rawJsonResponse);
            String errcode=jsonObject.getString("errcode");
            String errmsg=jsonObject.getString("errmsg");
            if("0".equals(errcode)) {
                // If jsonData is a nested object, getString returns its JSON text. Gson then
                // parses that text, so a nested object and a string holding JSON both work.
                String json = jsonObject.getString("jsonData");
                CheckPhoneRspModel rspModel = new Gson().fromJson(json, CheckPhoneRspModel.class);
                requestCallback.onSuccess(rspModel);
            }else{
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Handles the "checkSecurityCode" reply in the same way and returns a
     * CheckSecurityCodeRspModel.
     */
    private void parseCheckSecurityCodeData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try  {
            JSONObject jsonObject=new JSONObject(rawJsonResponse);
            String errcode=jsonObject.getString("errcode");
            String errmsg=jsonObject.getString("errmsg");
            if("0".equals(errcode)) {
                String json = jsonObject.getString("jsonData");
                CheckSecurityCodeRspModel rspModel = new Gson().fromJson(json, CheckSecurityCodeRspModel.class);
                requestCallback.onSuccess(rspModel);
            }else{
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Handles the "default_reg" reply from anonLogin and stores the result as the current user
     * with no tokens. The callback receives the response model, not the stored record.
     */
    private void parseDefaultRegData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        // The whole raw body is logged before it is parsed, so failed replies appear in the log as
        // well.
        SdkLogger.log("TAG", "default Register == " + rawJsonResponse);
        try  {
            JSONObject jsonObject=new JSONObject(rawJsonResponse);
            String errcode=jsonObject.getString("errcode");
            String errmsg=jsonObject.getString("errmsg");
            if("0".equals(errcode)){
                String json=jsonObject.getString("jsonData");
                AnonLoginRspModel rspModel=new Gson().fromJson(json, AnonLoginRspModel.class);
                //保存登录用户
                CurrentUserDao currentUserDao = CurrentUserDao.getInstance();
                // Stored login users are cleared first, so the record saved below replaces
                // whatever user was current before.
                currentUserDao.clearAll(context);
                CurrentLoginUser currentUser = new CurrentLoginUser();
                currentUser.userId = rspModel.getUserId();
                currentUser.IMAppId = rspModel.getIMAppId();
                currentUser.IMAppToken = rspModel.getIMAppToken();
                // No token is issued on this path, so token and refreshToken are blank and
                // expiresIn is 0.
                currentUser.token = "";
                currentUser.refreshToken = "";
                currentUser.expiresIn = 0;
                // Type 1 makes getUserId, getUsername and getToken return null for this record.
                // getCommonUserId still returns its userId.
                currentUser.type = 1;
                currentUserDao.saveUser(currentUser, context);
                requestCallback.onSuccess(rspModel);
            }else{
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Handles the "getSecurityCode" reply. Success has no payload.
     */
    private void parseGetSecurityCodeData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try  {
            JSONObject jsonObject=new JSONObject(rawJsonResponse);
            String errcode=jsonObject.getString("errcode");
            String errmsg=jsonObject.getString("errmsg");
            if("0".equals(errcode)){
                requestCallback.onSuccess(null);
            }else{
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Handles the "getuserinfo" reply. It decrypts the username and phone, inserts or updates the
     * matching UserDao row, and returns the resulting User instead of the response model.
     */
    private void parseGetUserInfoData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try  {
            JSONObject jsonObject=new JSONObject(rawJsonResponse);
            String errcode=jsonObject.getString("errcode");
            String errmsg=jsonObject.getString("errmsg");
            if("0".equals(errcode)){
                String json=jsonObject.getString("jsonData");
                LoadInfoUserRspModel rspModel=new Gson().fromJson(json, LoadInfoUserRspModel.class);
                // Decryption failures are caught here and do not fail the request. If the username
                // fails, the phone is skipped too and both stay as received. If only the phone
                // fails, the username is already decrypted and the phone stays as received.
                String crendencrypt = null;
                try {
                    crendencrypt = CipherUtil.decrypt(rspModel.getUsername());
                    rspModel.setUsername(crendencrypt);
                    crendencrypt = CipherUtil.decrypt(rspModel.getPhone());
                    rspModel.setPhone(crendencrypt);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                User user;
                // The lookup uses the username after decryption, so local rows are matched by
                // plain username. Both branches build the same User; they differ only in calling
                // update or save.
                if(UserDao.getInstance().getUserByName(rspModel.getUsername(), context) != null){
                    user = getUserFromLoad(rspModel);
                    UserDao.getInstance().updateUser(user, context);
                }else{
                    user = getUserFromLoad(rspModel);
                    UserDao.getInstance().saveUser(user, context);
                }

                // The callback gets the User just written locally. The decrypted fields are in
                // that object.
                requestCallback.onSuccess(user);
            }else{
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Handles the "listFocus" reply in two passes. jsonData becomes a BaseRspWarp whose items
     * field is itself a JSON string, and that string is parsed again into a list of UserFens.
     */
    private void parseListFocusData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try {
            JSONObject jsonObject = new JSONObject(rawJsonResponse);
            String errcode = jsonObject.getString("errcode");
            String errmsg = jsonObject.getString("errmsg");
            if ("0".equals(errcode)) {

                String json = jsonObject.getString("jsonData");
                // This pass reads only the total and the still-encoded items text.
                BaseRspWarp baseRspWarp = new Gson().fromJson(json, BaseRspWarp.class);

                ListFocusRsqModel rspModel = new ListFocusRsqModel();
                rspModel.setTotal(baseRspWarp.getTotal());

                String items = baseRspWarp.getItems();
                // The anonymous TypeToken subclass keeps the element type List<UserFens> at
                // runtime. Parsing with List.class would give generic map objects instead of
                // UserFens.
                Type listType = new TypeToken<List<UserFens>>(){}.getType();
                // If items is null, Gson returns null here, so the model is handed on with a null
                // list rather than an empty one.
                List<UserFens> list = new Gson().fromJson(items, listType);

                rspModel.setItems(list);
                requestCallback.onSuccess(rspModel);
            } else {
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Handles the "listPrice" reply with the same two-pass parse as parseListFocusData, producing
     * a ListPriceRsp holding Price items.
     */
    private void parseListPriceData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try  {
            JSONObject jsonObject=new JSONObject(rawJsonResponse);
            String errcode=jsonObject.getString("errcode");
            String errmsg=jsonObject.getString("errmsg");
            if("0".equals(errcode)){

                String json = jsonObject.getString("jsonData");
                BaseRspWarp baseRspWarp = new Gson().fromJson(json, BaseRspWarp.class);

                ListPriceRsp rspModel = new ListPriceRsp();
                rspModel.setTotal(baseRspWarp.getTotal());

                String items = baseRspWarp.getItems();
                // Same TypeToken approach, so the list elements are real Price objects.
                Type listType = new TypeToken<List<Price>>(){}.getType();
                List<Price> list = new Gson().fromJson(items, listType);

                rspModel.setItems(list);
                requestCallback.onSuccess(rspModel);
            }else{
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Handles the "loadSignin" reply by mapping jsonData straight to LoadSignInfoUserRsp. Nothing
     * is stored locally.
     */
    private void parseLoadSignInfoUserData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try  {
            JSONObject jsonObject=new JSONObject(rawJsonResponse);
            String errcode=jsonObject.getString("errcode");
            String errmsg=jsonObject.getString("errmsg");
            if("0".equals(errcode)){

                String json = jsonObject.getString("jsonData");
                LoadSignInfoUserRsp rspModel = new Gson().fromJson(json, LoadSignInfoUserRsp.class);

                requestCallback.onSuccess(rspModel);
            }else{
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Handles the "loadSummary" reply. Only the username is decrypted. If decryption throws, the
     * username stays as received and the call still succeeds.
     */
    private void parseLoadSummaryInfoUserData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try  {
            JSONObject jsonObject=new JSONObject(rawJsonResponse);
            String errcode=jsonObject.getString("errcode");
            String errmsg=jsonObject.getString("errmsg");
            if("0".equals(errcode)){

                String json = jsonObject.getString("jsonData");
                LoadSummaryInfoUserRsq rspModel = new Gson().fromJson(json, LoadSummaryInfoUserRsq.class);
                String crendencrypt = null;
                try {
                    crendencrypt = CipherUtil.decrypt(rspModel.getUsername());
                    rspModel.setUsername(crendencrypt);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                requestCallback.onSuccess(rspModel);
            }else{
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Handles the "loadTotalPrice" reply by mapping jsonData to LoadTotalPriceRsp. Nothing is
     * stored locally.
     */
    private void parseLoadTotalPriceData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try  {
            JSONObject jsonObject=new JSONObject(rawJsonResponse);
            String errcode=jsonObject.getString("errcode");
            String errmsg=jsonObject.getString("errmsg");
            if("0".equals(errcode)){

                String json = jsonObject.getString("jsonData");
                LoadTotalPriceRsp rspModel = new Gson().fromJson(json, LoadTotalPriceRsp.class);


                requestCallback.onSuccess(rspModel);
            }else{
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Handles the "login" reply by replacing the stored current user with a record that carries
     * tokens. The callback receives that new CurrentLoginUser rather than the response model.
     */
    private void parseLoginData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try  {
            JSONObject jsonObject=new JSONObject(rawJsonResponse);
            String errcode=jsonObject.getString("errcode");
            String errmsg=jsonObject.getString("errmsg");
            if("0".equals(errcode)){
                String json=jsonObject.getString("jsonData");
                LoginRspModel rspModel=new Gson().fromJson(json, LoginRspModel.class);
                //保存登录用户
                CurrentUserDao.getInstance().clearAll(context);
                CurrentLoginUser currentUser = new CurrentLoginUser();
                currentUser.userId = rspModel.getUserId();
                // Stored as an empty string, not null. getUsername checks only for null, so after
                // a login it returns "".
                currentUser.username="";
                currentUser.IMAppId = rspModel.getIMAppId();
                currentUser.IMAppToken = rspModel.getIMAppToken();
                currentUser.token = rspModel.getToken();
                currentUser.refreshToken = rspModel.getRefreshToken();
                // Type 0 is the value that the getUserId, getUsername and getToken checks require.
                currentUser.type = 0;
                currentUser.expiresIn = rspModel.getExpiresIn();
                currentUser.umTags = rspModel.getUmTags();
                CurrentUserDao.getInstance().saveUser(currentUser, context);
                requestCallback.onSuccess(currentUser);
            }else{
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Handles the "logout" reply. The local user is removed only when errcode is "0". After a
     * server error or a parse error the stored user stays in place.
     */
    private void parseLogoutData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try  {
            JSONObject jsonObject=new JSONObject(rawJsonResponse);
            String errcode=jsonObject.getString("errcode");
            String errmsg=jsonObject.getString("errmsg");
            if("0".equals(errcode)){
                //清除保存登录用户
                CurrentUserDao.getInstance().clearAll(context);
                requestCallback.onSuccess(null);
            }else{
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Handles the "refreshToken" reply. It rewrites only the token, refresh token and expiry of
     * the stored user, then passes umTags to the callback.
     */
    private void parseRefreshTokenData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try {
            JSONObject jsonObject=new JSONObject(rawJsonResponse);
            String errcode=jsonObject.getString("errcode");
            String errmsg=jsonObject.getString("errmsg");
            if("0".equals(errcode)){
                String json=jsonObject.getString("jsonData");
                RefreshTokenRspModel rspModel=new Gson().fromJson(json, RefreshTokenRspModel.class);
                //更新数据库中 token, refresh token, expire in 字段
                CurrentUserDao dao = CurrentUserDao.getInstance();
                ContentValues values = new ContentValues();
                values.put("token", rspModel.getToken());
                values.put("refreshtoken", rspModel.getRefreshToken());
                values.put("expire_in", rspModel.getExpireIn());
                dao.updateByUserId(values, context, rspModel.getUserId());
                requestCallback.onSuccess(rspModel.getUmTags());
            }else{
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Handles the "register" reply. The RegisterRspModel goes to the callback and nothing is saved
     * locally; a later login is what creates the current user.
     */
    private void parseRegisterData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try  {
            JSONObject jsonObject=new JSONObject(rawJsonResponse);
            String errcode=jsonObject.getString("errcode");
            String errmsg=jsonObject.getString("errmsg");
            if("0".equals(errcode)){
                String json=jsonObject.getString("jsonData");
                RegisterRspModel rspModel=new Gson().fromJson(json, RegisterRspModel.class);

                requestCallback.onSuccess(rspModel);
            }else{
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This catch passes the integer -1 as the code, where the other parse methods pass
            // null. Handlers that inspect the code on a parse failure must accept both forms.
            requestCallback.onFailure(context.getString(R.string.failure), -1);
        }
    }

    /**
     * Handles the "retakePwd" reply. Success has no payload.
     */
    private void parseRetakePwdData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try  {
            JSONObject jsonObject=new JSONObject(rawJsonResponse);
            String errcode=jsonObject.getString("errcode");
            String errmsg=jsonObject.getString("errmsg");
            if("0".equals(errcode)){
                requestCallback.onSuccess(null);
            }else{
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Handles the "saveFocus" reply. Success has no payload.
     */
    private void parseSaveFocusData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try {
            JSONObject jsonObject = new JSONObject(rawJsonResponse);
            String errcode = jsonObject.getString("errcode");
            String errmsg = jsonObject.getString("errmsg");
            if ("0".equals(errcode)) {
                requestCallback.onSuccess(null);
            } else {
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Handles the "signin" reply and passes jsonData on as a SignInUserRsp.
     */
    private void parseSignInUserData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try  {
            JSONObject jsonObject=new JSONObject(rawJsonResponse);
            String errcode=jsonObject.getString("errcode");
            String errmsg=jsonObject.getString("errmsg");
            if("0".equals(errcode)){

                String json = jsonObject.getString("jsonData");
                SignInUserRsp rspModel = new Gson().fromJson(json, SignInUserRsp.class);

                requestCallback.onSuccess(rspModel);

            }else{
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Handles the "updatePwd" reply. Success has no payload and the stored tokens are not touched.
     */
    private void parseUpdatePwdData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try  {
            JSONObject jsonObject=new JSONObject(rawJsonResponse);
            String errcode=jsonObject.getString("errcode");
            String errmsg=jsonObject.getString("errmsg");
            if("0".equals(errcode)){
                requestCallback.onSuccess(null);
            }else{
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Handles the "updateNickName" reply. Only the status is reported. The local User row keeps
     * its old nickname until user info is loaded again.
     */
    private void parseUpdateUserNickData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try  {
            JSONObject jsonObject=new JSONObject(rawJsonResponse);
            String errcode=jsonObject.getString("errcode");
            String errmsg=jsonObject.getString("errmsg");
            if("0".equals(errcode)){
                requestCallback.onSuccess(null);
            }else{
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Handles the "updateSelfItd" reply. As with the nickname, the local row is not changed here.
     */
    private void parseUpdateUserSelfItdData(Context context, String rawJsonResponse, RequestCallback requestCallback){
       try  {
           JSONObject jsonObject=new JSONObject(rawJsonResponse);
           String errcode=jsonObject.getString("errcode");
           String errmsg=jsonObject.getString("errmsg");
           if("0".equals(errcode)){
               requestCallback.onSuccess(null);
           }else{
               requestCallback.onFailure(errmsg, errcode);
           }
       } catch (Exception e) {
           e.printStackTrace();
           requestCallback.onFailure(context.getString(R.string.failure), null);
       }
    }

    /**
     * Handles the reply for the "updateInfoUser" key. Success has no payload.
     */
    private void parseUploadInfoUserData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try {
            JSONObject jsonObject = new JSONObject(rawJsonResponse);
            String errcode = jsonObject.getString("errcode");
            String errmsg = jsonObject.getString("errmsg");
            if ("0".equals(errcode)) {
                requestCallback.onSuccess(null);
            } else {
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Handles the "uploadPosition" reply. Success has no payload.
     */
    private void parseUploadPositionData(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try  {
            JSONObject jsonObject=new JSONObject(rawJsonResponse);
            String errcode=jsonObject.getString("errcode");
            String errmsg=jsonObject.getString("errmsg");
            if("0".equals(errcode)){
                requestCallback.onSuccess(null);
            }else{
                requestCallback.onFailure(errmsg, errcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Reads a different envelope: an integer "code" plus a "result" JSON string that holds
     * "status" and "url". Only code 0 with status 1 counts as success.
     */
    private void parseUploadpic(Context context, String rawJsonResponse, RequestCallback requestCallback){
        try  {
            JSONObject jsonObject=new JSONObject(rawJsonResponse);
            // The code is read as text and then parsed. For example, "0" becomes 0, while text
            // such as "ok" throws NumberFormatException and reaches the catch.
            int code=Integer.parseInt(jsonObject.getString("code"));
            if(code==0){
                String result = jsonObject.getString("result");
                // result is parsed a second time. A nested object works too, because getString
                // returns its JSON text.
                JSONObject jsonObj = new JSONObject(result);
                int status = Integer.parseInt(jsonObj.getString("status"));
                if(1 == status){
                    String url = jsonObj.getString("url");
                    ContentValues values = new ContentValues();
                    values.put("headpic", url);
                    // The row is chosen by getUsername. That returns null unless the stored user
                    // has type 0 and a non-null username, and it returns "" right after
                    // parseLoginData.
                    UserDao.getInstance().updateUserByName(getUsername(context), values, context);
                    requestCallback.onSuccess(url);
                }else{
                    requestCallback.onFailure(context.getString(R.string.failure), null);
                }

            }else if(3 == code){
                // Code 3 reports failure first and then sends the broadcast, so the callback has
                // run before any receiver sees the intent.
                requestCallback.onFailure(context.getString(R.string.failure), null);
                sendBroadCast(context);
            }else{
                requestCallback.onFailure(context.getString(R.string.failure), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFailure(context.getString(R.string.failure), null);
        }
    }

    /**
     * Posts the JSON as the form field "Json" through TdrNetClient with the given category. On a
     * reply it routes back through parseJsonRespone using reqkey. The parameters used by the
     * anonymous callback are final because it captures them; categroy is only used outside it.
     */
    private void requestTdrServer(final Context context, final String reqkey, String jsonParam, ReqCategory categroy, final RequestCallback requestCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Json", jsonParam);
        TdrNetClient.post(categroy, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Network errors go straight to onNetWorkError. No parse method runs and no local
                // data changes.
                requestCallback.onNetWorkError();
                if(e != null){
                    // An exception with no message is logged as the literal text "null".
                    SdkLogger.info( e.getMessage() == null ? "null" : e.getMessage());
                }else{
                    SdkLogger.info("onError(Call call, Exception e) " + "e is null");
                }
            }

            @Override
            public void onResponse(String response) {
                SdkLogger.info("response received for " + reqkey);
                // reqkey is the same key the request method passed in. If it differs from the
                // strings tested in parseJsonRespone, no parse method runs.
                parseJsonRespone(context, response, reqkey, requestCallback);
            }
        });
    }

    @Override
    public void cancelFocus(Context context, String userId, String focusUserId, String touristToken, RequestCallback requestCallback) {
        CancelFocusReqModel reqModel = new CancelFocusReqModel(userId,focusUserId,touristToken);
        String jsonParam = new Gson().toJson(reqModel);
        requestTdrServer(context, "cancelFocus", jsonParam, ReqCategory.USER_CANCEL_FOCUS, requestCallback);
    }

    @Override
    public void checkPhone(Context context, String phone, RequestCallback requestCallback) {
        try {
            phone = CipherUtil.encrypt(phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CheckPhoneReqModel reqModel = new CheckPhoneReqModel(phone);
        String jsonParam = new Gson().toJson(reqModel);
        requestTdrServer(context, "checkPhone", jsonParam, ReqCategory.USER_CHECK_PHONE, requestCallback);
    }

    @Override
    public void checkSecurityCode(Context context, String phone, String securityCode, String serial, int businessType, RequestCallback requestCallback) {
        try {
            phone = CipherUtil.encrypt(phone);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        CheckSecurityCodeReqModel reqModel = new CheckSecurityCodeReqModel(securityCode,phone,serial,businessType);
        String jsonparam = new Gson().toJson(reqModel).toString();
        SdkLogger.debug("getSecurityCode json == " + jsonparam);
        requestTdrServer(context, "checkSecurityCode", jsonparam, ReqCategory.SECURITY_CODE_CHECK, requestCallback);
    }

    @Override
    public void getSecurityCode(Context context, String phone, String serial, int businessType, RequestCallback requestCallback) {
        try {
            phone = CipherUtil.encrypt(phone);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        GetSecurityCodeReqModel reqModel = new GetSecurityCodeReqModel(phone,serial,businessType);
        String jsonparam = new Gson().toJson(reqModel).toString();
        SdkLogger.debug("getSecurityCode json == " + jsonparam);
        requestTdrServer(context, "getSecurityCode", jsonparam, ReqCategory.SECURITY_CODE_GET, requestCallback);
    }



    @Override
    public void getUserInfo(Context context, String userId, String token, RequestCallback requestCallback) {
        LoadInfoUserReqModel reqModel = new LoadInfoUserReqModel(userId, token);
        String jsonParam = new Gson().toJson(reqModel).toString();
        SdkLogger.debug("getUserInfo json == " + jsonParam);
        requestTdrServer(context, "getuserinfo", jsonParam, ReqCategory.USER_QUERY_USER_INFO, requestCallback);
    }

    /**
     * Returns the stored userId whatever the user type is. After anonLogin, for example, the type
     * is 1: this method returns the id while getUserId returns null.
     */
    public String getCommonUserId(Context context) {
        CurrentLoginUser currentLoginUser = getUser(context);
        if(currentLoginUser != null) return currentLoginUser.userId;
        return null;
    }
    @Override
    public CurrentLoginUser getUser(Context context) {
        return CurrentUserDao.getInstance().getCurrentUser(context);
    }
    @Override
    public String getUserId(Context context) {
        CurrentLoginUser currentLoginUser = getUser(context);
        if(currentLoginUser != null && 0 == currentLoginUser.type && null != currentLoginUser.userId) return currentLoginUser.userId;
        return null;
    }
    @Override
    public String getUsername(Context context) {
        CurrentLoginUser currentLoginUser = getUser(context);
        if(currentLoginUser != null && 0 == currentLoginUser.type && null != currentLoginUser.username) return currentLoginUser.username;
        return null;
    }
    @Override
    public String getToken(Context context) {
        CurrentLoginUser currentLoginUser = getUser(context);
        if(currentLoginUser!=null && 0 == currentLoginUser.type && null != currentLoginUser.token) return currentLoginUser.token;
        return null;
    }
    @Override
    public void anonLogin(Context context, String phone, String deviceNo, String userCode, String nickName, String headpic, RequestCallback requestCallback) {
        AnonLoginReqModel reqModel = new AnonLoginReqModel(phone, deviceNo, userCode, nickName, headpic);
        String jsonparam = new Gson().toJson(reqModel).toString();
        requestTdrServer(context, "default_reg", jsonparam, ReqCategory.USER_DEFAULT_USER_REG, requestCallback);
    }

    @Override
    public void listFocus(Context context, String userId, String token, int businessType, int start, int limit, RequestCallback requestCallback) {
        ListFocusReqModel reqModel = new ListFocusReqModel(userId,token,businessType,start,limit);
        String jsonparam = new Gson().toJson(reqModel);
        requestTdrServer(context, "listFocus", jsonparam, ReqCategory.USER_LIST_FOCUS, requestCallback);
    }

    @Override
    public void listPrice(Context context, String userId, String token, int start, int limit, RequestCallback requestCallback) {
        ListPriceReq lrq = new ListPriceReq(userId,token,start,limit);
        String jsonparam = new Gson().toJson(lrq);
        requestTdrServer(context, "listPrice", jsonparam, ReqCategory.USER_LIST_PRICE, requestCallback);
    }

    @Override
    public void loadSignInfoUser(Context context, String userId, String token, RequestCallback requestCallback) {
        LoadSignInfoUserReq req = new LoadSignInfoUserReq(userId,token);
        String jsonParam = new Gson().toJson(req);
        requestTdrServer(context, "loadSignin", jsonParam,ReqCategory.USER_LOAD_SIGNIN , requestCallback);
    }

    @Override
    public void loadSummaryInfoUser(Context context, String userId, String token, String targetUserId, RequestCallback requestCallback) {
        LoadSummaryInfoUserReq req = new LoadSummaryInfoUserReq(userId,token,targetUserId);
        String jsonpam = new Gson().toJson(req);
        requestTdrServer(context, "loadSummary", jsonpam,ReqCategory.USER_LOAD_SUMMARY , requestCallback);
    }

    @Override
    public void loadTotalPrice(Context context, String userId, String token, RequestCallback requestCallback) {
        LoadTotalPriceReq req = new LoadTotalPriceReq(userId, token);
        String jsonParam = new Gson().toJson(req);
        requestTdrServer(context, "loadTotalPrice", jsonParam,ReqCategory.USER_LOAD_TOTAL_PRICE , requestCallback);
    }

    @Override
    public void login(Context context, String userId, String password, String upushId, String cpuId, GrapherData grapherData, PhoneData phoneData, RequestCallback requestCallback) {
        String crendencrypt = null;
        try {
            crendencrypt = CipherUtil.encrypt(password);
            userId = CipherUtil.encrypt(userId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        LoginReqModel nmReq = new LoginReqModel(userId, crendencrypt, upushId, cpuId, grapherData, phoneData);
        String jsonparam = new Gson().toJson(nmReq).toString();
        // the payload carries the password, so it is not logged
        SdkLogger.debug("login request");
        requestTdrServer(context, "login", jsonparam, ReqCategory.LOGIN, requestCallback);
    }

    @Override
    public void logout(Context context, String userId, String oldToken, RequestCallback requestCallback) {
        LogoutReqModel reqModel = new LogoutReqModel(userId, oldToken);
        String jsonparam = new Gson().toJson(reqModel).toString();
        requestTdrServer(context, "logout", jsonparam, ReqCategory.LOGOUT, requestCallback);
    }

    /**
     * Dispatches a reply to the parse method that matches reqkey. A key with no branch here falls
     * through silently, and its callback never fires.
     */
    protected void parseJsonRespone(Context context, String rawJsonResponse, String reqkey, RequestCallback requestCallback) {
        // Only the key is logged here, not the reply body.
        SdkLogger.debug("parse response for " + reqkey);
        if ("login".equals(reqkey)) {
            parseLoginData(context, rawJsonResponse, requestCallback);
        } else if ("default_reg".equals(reqkey)) {
            parseDefaultRegData(context, rawJsonResponse, requestCallback);
        }  else if ("getuserinfo".equals(reqkey)) {
            parseGetUserInfoData(context, rawJsonResponse, requestCallback);
        }  else if ("register".equals(reqkey)) {
            parseRegisterData(context, rawJsonResponse, requestCallback);
        } else if ("updateNickName".equals(reqkey)){
            parseUpdateUserNickData(context, rawJsonResponse, requestCallback);
        } else if ("updateSelfItd".equals(reqkey)) {
            parseUpdateUserSelfItdData(context, rawJsonResponse, requestCallback);
        } else if ("updatePwd".equals(reqkey)) {
            parseUpdatePwdData(context, rawJsonResponse, requestCallback);
        } else if ("retakePwd".equals(reqkey)) {
            parseRetakePwdData(context, rawJsonResponse, requestCallback);
        } else if ("refreshToken".equals(reqkey)) {
            parseRefreshTokenData(context, rawJsonResponse, requestCallback);
        } else if ("logout".equals(reqkey)) {
            parseLogoutData(context, rawJsonResponse, requestCallback);
        } else if ("getSecurityCode".equals(reqkey)) {
            parseGetSecurityCodeData(context, rawJsonResponse, requestCallback);
        } else if ("checkSecurityCode".equals(reqkey)) {
           parseCheckSecurityCodeData(context, rawJsonResponse, requestCallback);
        } else if ("checkPhone".equals(reqkey)) {
           parseCheckPhoneData(context, rawJsonResponse, requestCallback);
        } else if ("listFocus".equals(reqkey)) {
            parseListFocusData(context, rawJsonResponse, requestCallback);
        } else if ("saveFocus".equals(reqkey)) {
            parseSaveFocusData(context, rawJsonResponse, requestCallback);
        } else if ("cancelFocus".equals(reqkey)) {
            parseCancelFocusData(context, rawJsonResponse, requestCallback);
        } else if ("signin".equals(reqkey)) {
            parseSignInUserData(context, rawJsonResponse, requestCallback);
        } else if ("loadSignin".equals(reqkey)){
            parseLoadSignInfoUserData(context, rawJsonResponse, requestCallback);
        } else if ("loadSummary".equals(reqkey)) {
            parseLoadSummaryInfoUserData(context, rawJsonResponse, requestCallback);
        } else if ("loadTotalPrice".equals(reqkey)) {
            parseLoadTotalPriceData(context, rawJsonResponse, requestCallback);
        } else if ("listPrice".equals(reqkey)) {
            parseListPriceData(context, rawJsonResponse, requestCallback);
        } else if ("uploadPosition".equals(reqkey)) {
            parseUploadPositionData(context, rawJsonResponse, requestCallback);
        } else if ("updateInfoUser".equals(reqkey)) {
            parseUploadInfoUserData(context, rawJsonResponse, requestCallback);
        }
    }

    @Override
    public void refreshUserToken(Context context, String oldToken, RequestCallback requestCallback) {
        RefreshTokenReqModel refreshTokenReqModel = new RefreshTokenReqModel(oldToken);
        String jsonParam = new Gson().toJson(refreshTokenReqModel).toString();
        // the payload carries the token, so it is not logged
        SdkLogger.debug("refreshUserToken request");
        requestTdrServer(context, "refreshToken", jsonParam, ReqCategory.USER_REFRESH_TOKEN, requestCallback);
    }

    @Override
    public void register(Context context, String userName, String password, String userType, String upushId, String cpuId, String smsCode, RequestCallback requestCallback) {
        String crendencrypt = null;
        try {
            crendencrypt = CipherUtil.encrypt(password);
            userName = CipherUtil.encrypt(userName);
            userType = CipherUtil.encrypt(userType);
            cpuId = CipherUtil.encrypt(cpuId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        RegisterReqModel reqModel = new RegisterReqModel(userName,crendencrypt,userType,upushId,cpuId,smsCode);
        String jsonParam = new Gson().toJson(reqModel).toString();
        // the payload carries the password, so it is not logged
        SdkLogger.debug("register request");
        requestTdrServer(context, "register", jsonParam, ReqCategory.REGISTER, requestCallback);
    }

    @Override
    public void retakeUserPassword(Context context, String userId, String phone, String smsverify, RequestCallback requestCallback) {
        String crendencrypt = null;
        try {
            phone = CipherUtil.encrypt(phone);
            crendencrypt = CipherUtil.encrypt(smsverify);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        RetakePasswordUserReqModel retakePasswordUserReqModel = new RetakePasswordUserReqModel(userId, phone, crendencrypt);
        String jsonParam = new Gson().toJson(retakePasswordUserReqModel).toString();
        // the payload carries the verification code, so it is not logged
        SdkLogger.debug("retakeUserPassword request");
        requestTdrServer(context, "retakePwd", jsonParam, ReqCategory.USER_RETAKE_PWD, requestCallback);
    }



    @Override
    public void saveFocus(Context context, String userId, String focusUserId, String token, RequestCallback requestCallback) {
        SaveFocusReqModel reqModel = new SaveFocusReqModel(userId, focusUserId, token);
        String jsonParam = new Gson().toJson(reqModel);
        SdkLogger.info(jsonParam);
        requestTdrServer(context, "saveFocus", jsonParam, ReqCategory.USER_SAVE_FOCUS, requestCallback);
    }

    /**
     * Broadcasts an Intent with a fixed action and no extras to any receiver registered for it. In
     * this class it is called from parseUploadpic when code is 3.
     */
    protected void sendBroadCast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.tcl.bigpad.refreshtoken");
        context.sendBroadcast(intent);
    }

    @Override
    public void signInUser(Context context, String userId, String token, RequestCallback requestCallback) {
        SignInUserReq req = new SignInUserReq(userId,token);
        String jsonparam = new Gson().toJson(req);
        requestTdrServer(context, "signin", jsonparam, ReqCategory.USER_SINGIN, requestCallback);
    }

    @Override
    public void updateInfoUser(Context context, String userId, String token, String nickName, String touristName, int sex, String birthday, RequestCallback requestCallback) {
        UploadInfoUserReq req = new UploadInfoUserReq(userId,token,nickName,touristName,sex,birthday);
        String jsonparam = new Gson().toJson(req);
        SdkLogger.info(jsonparam);
       requestTdrServer(context, "updateInfoUser", jsonparam, ReqCategory.UPLOAD_INFO_USER, requestCallback);
    }

    @Override
    public void updatePassword(Context context, String userId, String token, String oldPwd, String newPwd, String smsCode, RequestCallback requestCallback) {
        String oldPwd_ens = null;
        String newPwd_ens = null;
        String smsCode_ens = null;
        try {
            oldPwd_ens = CipherUtil.encrypt(oldPwd);
            newPwd_ens = CipherUtil.encrypt(newPwd);
            smsCode_ens = CipherUtil.encrypt(smsCode);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        UpdatePasswordUserReqModel passwordUserReqModel = new UpdatePasswordUserReqModel(userId, token, oldPwd_ens, newPwd_ens, smsCode_ens);
        String jsonParam = new Gson().toJson(passwordUserReqModel).toString();
        // the payload carries the passwords, so it is not logged
        SdkLogger.debug("updatePassword request");
        requestTdrServer(context, "updatePwd", jsonParam, ReqCategory.USER_UPDATE_PWD, requestCallback);
    }

    @Override
    public void updateUserNickName(Context context, String userId, String token, String nickname, RequestCallback requestCallback) {
        UpdateNickNameUserReqModel nickReq = new UpdateNickNameUserReqModel(userId, token, nickname);
        String jsonParam = new Gson().toJson(nickReq).toString();
        SdkLogger.debug("updateUserNickName json == " + jsonParam);
        requestTdrServer(context, "updateNickName", jsonParam, ReqCategory.USER_UPDATE_USER_NICK, requestCallback);
    }

    @Override
    public void updateUserSelfItd(Context context, String userId, String token, String selfitd, RequestCallback requestCallback) {
        UpdateSelfItdUserReqModel itdReq = new UpdateSelfItdUserReqModel(userId, token,selfitd);
        String jsonParam = new Gson().toJson(itdReq).toString();
        SdkLogger.debug("updateUserSelfItd json == " + jsonParam);
        requestTdrServer(context, "updateSelfItd", jsonParam, ReqCategory.USER_UPDATE_SELFITD, requestCallback);
    }

    @Override
    public void uploadPositionUser(Context context, String userId, String token, String locationLongitude, String locationLatitude, String locationAddress, String positionId, RequestCallback requestCallback) {
        UploadPositionReq req = new UploadPositionReq(userId,token,locationLongitude,locationLatitude,locationAddress,positionId);
        String jsonparam = new Gson().toJson(req);
        SdkLogger.info(jsonparam);
        requestTdrServer(context, "uploadPosition", jsonparam, ReqCategory.USER_UPLOAD_POSITION, requestCallback);
    }

    @Override
    public void uploadpic(Context context, String data, String imgtype, File file, RequestCallback requestCallback) {

    }
}
