/*
 * Sends system requests (version check, firmware check, log upload, feedback upload, local info)
 * to the server and turns the JSON replies into HttpCallback results. Each public method builds a
 * request object, serializes it with Gson and hands it to requestDVRServer together with a string
 * key and a ReqCategory. When a reply arrives, parseJsonResponse uses that key to pick a parser.
 * The parser reads errcode and errmsg and calls onSuccess or onFailure. The key passed when
 * sending must match the key tested in parseJsonResponse, and all callers share the one instance
 * returned by getInstance.
 */
package com.vallator.dvr.gomoto.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.api.ISystem;
import com.vallator.dvr.gomoto.constant.ReqCategory;
import com.vallator.dvr.gomoto.net.HttpCallback;
import com.vallator.dvr.gomoto.net.HttpClient;
import com.vallator.dvr.gomoto.net.request.CheckDvrFirmwareReq;
import com.vallator.dvr.gomoto.net.request.CheckVersionsReq;
import com.vallator.dvr.gomoto.net.request.UploadDvrReq;
import com.vallator.dvr.gomoto.net.request.UploadOpinionReq;
import com.vallator.dvr.gomoto.net.response.CheckDvrFirmwareRsp;
import com.vallator.dvr.gomoto.net.response.CheckVersionsRsp;
import com.vallator.tdraccount.sdk.entity.PhoneData;
import com.vallator.tdraccount.sdk.util.SdkLogger;
import com.vallator.tdraccount.sdk.net.requestmodel.LoadLocalInfoReq;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 
 * @Description: 系统信息API规范实现
 */
public class SystemImpl implements ISystem {

	/**
	 * Private so that callers can only obtain the object through getInstance.
	 */
	private SystemImpl() {
	}

	/**
	 * Created on the first getInstance call and then kept for the process. It is typed as the
	 * interface, so callers depend only on ISystem.
	 */
	private static ISystem instance;

	/**
	 * Returns the stored object, creating it only while the field is still null, so later calls
	 * get the same instance.
	 */
	public static ISystem getInstance() {
		if (instance == null) {
			synchronized (SystemImpl.class) {
				instance = new SystemImpl();
			}
		}
		return instance;
	}
	
	/**
	 * 
	 * 解析检查固件
	 * @param activity
	 * @param rawJsonResponse
	 * @param httpCallback
	 */
	private void parseCheckDvrFirmware(Context activity, String rawJsonResponse, HttpCallback httpCallback) {
		// A body that is not JSON, a missing errcode, errmsg or jsonData key, or a Gson mapping
		// error all land in the catch, which reports the localized failure text with an empty
		// code.
		try {
			JSONObject jsonObj = new JSONObject(rawJsonResponse);
			String result = jsonObj.getString("errcode");
			String message = jsonObj.getString("errmsg");
			if (TextUtils.isEmpty(result)) {
				result = "";
			}
			if (TextUtils.isEmpty(message)) {
				message = "";
			}
			// Only errcode "0" counts as success; a reply with errcode "5" and errmsg "busy" ends
			// as onFailure("busy", "5") and its jsonData is never read.
			if ("0".equals(result)) {
				String jsonData = jsonObj.getString("jsonData");
				Gson gson = new Gson();
				// Gson maps the jsonData value onto CheckDvrFirmwareRsp, which becomes the object
				// passed to onSuccess.
				CheckDvrFirmwareRsp checkVersionsStr = gson.fromJson(jsonData, CheckDvrFirmwareRsp.class);
				httpCallback.onSuccess(checkVersionsStr);
			} else {
				httpCallback.onFailure(message, result);
			}

		} catch (Exception e) {
			e.printStackTrace();
			httpCallback.onFailure(activity.getString(R.string.failure), "");

		}
	}

	/**
	 * 
	 * 解析检查版本
	 * @param activity
	 * @param rawJsonResponse
	 * @param httpCallback
	 */
	private void parseCheckVersionsData(Context activity, String rawJsonResponse, HttpCallback httpCallback) {
		// Works like the firmware parser, except that on errcode "0" the jsonData value is mapped
		// onto CheckVersionsRsp.
		try {
			JSONObject jsonObj = new JSONObject(rawJsonResponse);
			String result = jsonObj.getString("errcode");
			String message = jsonObj.getString("errmsg");
			if (TextUtils.isEmpty(result)) {
				result = "";
			}
			if (TextUtils.isEmpty(message)) {
				message = "";
			}
			if ("0".equals(result)) {
				String jsonData = jsonObj.getString("jsonData");
				Gson gson = new Gson();
				CheckVersionsRsp checkVersionsStr = gson.fromJson(jsonData, CheckVersionsRsp.class);
				httpCallback.onSuccess(checkVersionsStr);
			} else {
				httpCallback.onFailure(message, result);
			}

		} catch (Exception e) {
			e.printStackTrace();
			httpCallback.onFailure(activity.getString(R.string.failure), "");

		}

	}

	/**
	 * 
	 * 解析上传dvrLog
	 * @param activity
	 * @param rawJsonResponse
	 * @param httpCallback
	 */
	private void parseUploadDvrData(Context activity, String rawJsonResponse, HttpCallback httpCallback) {
		try {
			JSONObject jsonObj = new JSONObject(rawJsonResponse);
			String result = jsonObj.getString("errcode");
			String message = jsonObj.getString("errmsg");
			if (TextUtils.isEmpty(result)) {
				result = "";
			}
			if (TextUtils.isEmpty(message)) {
				message = "";
			}
			// An upload reply carries no payload, so success is signalled with onSuccess(null) and
			// callers must not dereference the result.
			if ("0".equals(result)) {
				httpCallback.onSuccess(null);
			} else {
				httpCallback.onFailure(message, result);
			}

		} catch (Exception e) {
			e.printStackTrace();
			httpCallback.onFailure(activity.getString(R.string.failure), "");

		}
	}

	/**
	 * 
	 * 解析上传意见反馈
	 * @param activity
	 * @param rawJsonResponse
	 * @param httpCallback
	 */
	private void parseUploadOpinionData(Context activity, String rawJsonResponse, HttpCallback httpCallback) {
		try {
			JSONObject jsonObj = new JSONObject(rawJsonResponse);
			String result = jsonObj.getString("errcode");
			String message = jsonObj.getString("errmsg");
			if (TextUtils.isEmpty(result)) {
				result = "";
			}
			if (TextUtils.isEmpty(message)) {
				message = "";
			}
			// Feedback uploads follow the same rule as log uploads: "0" gives onSuccess(null), and
			// any other code gives onFailure with the server's message and code.
			if ("0".equals(result)) {
				httpCallback.onSuccess(null);
			} else {
				httpCallback.onFailure(message, result);
			}

		} catch (Exception e) {
			e.printStackTrace();
			httpCallback.onFailure(activity.getString(R.string.failure), "");

		}
	}

	/**
	 * 
	 * (请求数据)
	 * @param activity
	 * @param reqkey    请求的key 用于区分请求
	 * @param requestJsonObjStr  请求参数
	 * @param model
	 * @param httpCallback
	 */
	private void requestDVRServer(final Context activity, final String reqkey, String requestJsonObjStr, ReqCategory model,
			final HttpCallback httpCallback) {
		// The whole serialized request travels as one form parameter named "Json"; model selects
		// the endpoint in HttpClient.post.
		Map<String, String> params = new HashMap<String, String>();
		params.put("Json", requestJsonObjStr);
		HttpClient.post(model, params, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				// Transport errors use the onFailure(Call, Exception) overload, while
				// server-reported errors and parse errors use the (message, code) string form.
				httpCallback.onFailure(call, e);
				if (e != null) {
					SdkLogger.log(e.getMessage() == null ? "null" : e.getMessage());
				} else {
					SdkLogger.log("onError(Call call, Exception e) e is null");
				}
			}

			@Override
			public void onResponse(String rawJsonResponse) {
				SdkLogger.log("rawJsonResponse ==" + rawJsonResponse);
				// A response that reaches here is handed to the parser chosen by reqkey, so a
				// non-zero errcode still ends in onFailure inside that parser.
				parseJsonResponse(activity, rawJsonResponse, reqkey, httpCallback);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				// The start and end notices are forwarded for every request, including
				// loadLocalInfo, whose body is not parsed.
				httpCallback.onAfter();
			}

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				httpCallback.onBefore();
			}
		});
	}

	/**
	 * 检测DVR固件
	 */
	@Override
	public void checkDvrFirmware(final Context activity, String product, String model, String softVersion, String osVersion,
			String packageName, String channel, String deviceid, HttpCallback httpCallback) {
		CheckDvrFirmwareReq checkDvrFirmwareReq = new CheckDvrFirmwareReq(product, model, softVersion, osVersion, packageName,
				channel, deviceid);
		Gson gson = new Gson();
		String requestJsonObjStr = gson.toJson(checkDvrFirmwareReq);
		// The key "check_dvr_firmware" is the string parseJsonResponse tests to route the reply to
		// parseCheckDvrFirmware.
		requestDVRServer(activity, "check_dvr_firmware", requestJsonObjStr, ReqCategory.CHECK_DVR_FIRMWARE, httpCallback);
	}

	/**
	 * 检查升级版本
	 */
	@Override
	public void checkVersions(final Context activity, String product, int rstype, HttpCallback httpCallback) {
		CheckVersionsReq checkVersionsReq = new CheckVersionsReq(product, rstype);
		Gson gson = new Gson();
		String requestJsonObjStr = gson.toJson(checkVersionsReq);
		requestDVRServer(activity, "checkVersions", requestJsonObjStr, ReqCategory.SYSTEM_CHECK_VERSIONS, httpCallback);
	}

	@Override
	public void loadLocalInfo(final Context activity, String product, String deviceSN, String className, PhoneData phoneData,
			HttpCallback httpCallback) {
		LoadLocalInfoReq loadLocalInfoReq = new LoadLocalInfoReq(product, deviceSN, className,phoneData);
		Gson gson = new Gson();
		String requestJsonObjStr = gson.toJson(loadLocalInfoReq);
		// For the "loadLocalInfo" key, parseJsonResponse returns without parsing. The callback
		// therefore sees only onBefore and onAfter, or onFailure on a transport error.
		requestDVRServer(activity, "loadLocalInfo", requestJsonObjStr, ReqCategory.SYSTEM_LOAD_LOCAL_INFO, httpCallback);
	}

	/**
	 * Dispatches on reqkey with plain string comparisons. A key that matches none of the branches
	 * produces no onSuccess or onFailure call.
	 */
	protected void parseJsonResponse(Context activity, String rawJsonResponse, String reqkey, HttpCallback httpCallback) {
		SdkLogger.debug("rawJsonResponse ==== " + rawJsonResponse);
		if ("checkVersions".equals(reqkey)) {
			parseCheckVersionsData(activity, rawJsonResponse, httpCallback);
			return;
		}
		if ("loadLocalInfo".equals(reqkey)) {
			return;
		}
		if ("upload_dvr".equals(reqkey)) {
			parseUploadDvrData(activity, rawJsonResponse, httpCallback);
			return;
		}
		
		if ("upload_opinion".equals(reqkey)) {
			parseUploadOpinionData(activity, rawJsonResponse, httpCallback);
			return;
		}
		
		if ("check_dvr_firmware".equals(reqkey)) {
			parseCheckDvrFirmware(activity, rawJsonResponse, httpCallback);
		}

	}

	/**
	 * 上传dvr log
	 */
	@Override
	public void uploadDvrMessage(Context activity, String product, String deviceSN, String model, String softVersion, String devicelog, String phone,
			String uid, String remark, HttpCallback httpCallback) {
		UploadDvrReq uploadDvrReq = new UploadDvrReq(product, deviceSN, model, softVersion, devicelog, phone, uid, remark);
		Gson gson = new Gson();
		String requestJsonObjStr = gson.toJson(uploadDvrReq);
		// Sent under "upload_dvr", which routes the reply to parseUploadDvrData.
		requestDVRServer(activity, "upload_dvr", requestJsonObjStr, ReqCategory.UPLOAD_DVR, httpCallback);
	}

	/**
	 * 意见反馈
	 */
	@Override
	public void uploadOpinion(Context activity, String product, String uid, String phone, String remark, int type,String filePaths ,HttpCallback httpCallback) {
		UploadOpinionReq uploadOpinionReq = new UploadOpinionReq(product, uid, phone, remark, type,filePaths);
		Gson gson = new Gson();
		String requestJsonObjStr = gson.toJson(uploadOpinionReq);
		// Sent under "upload_opinion", which routes the reply to parseUploadOpinionData.
		requestDVRServer(activity, "upload_opinion", requestJsonObjStr, ReqCategory.UPLOAD_OPINION, httpCallback);
	}
}
