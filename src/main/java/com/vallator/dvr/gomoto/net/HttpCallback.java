package com.vallator.dvr.gomoto.net;

/**
 * Callback for an HTTP request: success, or failure with a message, hooks before and after the
 * request, and network errors.
 */
public interface HttpCallback {
	/**
	 * 请求成功的
	 */
	void onSuccess(Object object);
	/**
	 * 请求失败
	 */
	void onFailure(Object object, Object message);
	/**
	 * 请求前
	 */
	void onBefore();
	/**
	 * 请求后
	 */
	void onAfter();
	/**
	 * 网络异常
	 */
	void onNetWorkError();
	
}
