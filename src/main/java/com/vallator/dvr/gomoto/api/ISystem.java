package com.vallator.dvr.gomoto.api;

import android.content.Context;

import com.vallator.dvr.gomoto.net.HttpCallback;
import com.vallator.tdraccount.sdk.entity.PhoneData;

/**
 * 
 * @Description: 系统信息业务规范
 */
public interface ISystem {

	/**
	 * 版本发布检测
	 * @param activity
	 * @param product
	 * @param httpCallback
	 */
	void checkVersions(Context activity, String product, int rstype, HttpCallback httpCallback);
	/**
	 * 检测DVR固件
	 * @param activity
	 * @param product
	 * @param model
	 * @param softVersion
	 * @param osVersion
	 * @param packageName
	 * @param channel
	 */
	void checkDvrFirmware(Context activity, String product, String model, String softVersion, String osVersion, String packageName,
			String channel, String deviceid, HttpCallback httpCallback);
	/**
	 * 上传dvr 检测结果
	 * @param activity
	 * @param product
	 * @param deviceSN
	 * @param model
	 * @param softVersion
	 * @param devicelog
	 * @param phone
	 * @param uid
	 * @param remark
	 */
	void uploadDvrMessage(Context activity, String product, String deviceSN, String model, String softVersion, String devicelog, String phone,String uid, String remark, HttpCallback httpCallback);

	/**
	 * 加载数据
	 * @param activity
	 * @param product
	 * @param deviceSN
	 * @param className
	 * @param phone
	 * @param httpCallback
	 */
	void loadLocalInfo(Context activity, String product, String deviceSN, String className, PhoneData phone, HttpCallback httpCallback);
	/**
	 * 上传意见反馈
	 * @param activity
	 * @param product
	 * @param uid
	 * @param phone
	 * @param remark
	 * @param type
	 */
	void uploadOpinion(Context activity, String product, String uid, String phone, String remark, int type, String filePaths, HttpCallback httpCallback);
}
