package com.vallator.dvr.gomoto.api;

import android.content.Context;

import com.vallator.dvr.gomoto.net.HttpCallback;

/**
 * Source of slide advertisements; results arrive through the given HttpCallback.
 */
public interface IAdvertisement {

	/**
	 * 展示轮播图
	 * @param activity
	 * @param cornerMarkIndex 传下标
	 * @param httpCallback
	 */
	
	void listSlideAdvertisement(Context activity, int cornerMarkIndex, HttpCallback httpCallback);
	
	
}
