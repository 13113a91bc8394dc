/*
 * Sends HTTP requests through OkHttpUtils for a given request category. Each public method turns
 * the ReqCategory into a full URL with getAbsoluteUrl, attaches the params map and hands the
 * response string to the StringCallback. post sends the params as a form body, get sends them with
 * a GET request, and postFile adds one file as a multipart part. The shared lock is held only
 * during the URL lookup, not while a request runs.
 */
package com.vallator.dvr.gomoto.net;

import com.vallator.dvr.gomoto.constant.ApiUrls;
import com.vallator.dvr.gomoto.constant.ReqCategory;
import com.vallator.tdraccount.sdk.util.SdkLogger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

public class HttpClient {
	/**
	 * Static, so one monitor is shared by every caller on every thread; in this class only
	 * getAbsoluteUrl takes it.
	 */
	private static Object lock = new Object();

	/**
	 * 扩展post方法支持上传单张文件
	 */
	public static void postFile(ReqCategory category,Map<String, String> paramsMap, StringCallback callback,File file) {
		// Sends the params and the file together as one multipart form, the file under the field
		// "file". The callback receives the string response.
		OkHttpUtils
				.post()
				.url(getAbsoluteUrl(category))
				.params(paramsMap)
				.addFile("file", file.getName(), file)
				.build()
				.execute(callback);
	}

	/**
	 * Logs the resolved URL under the tag "TAG" before sending, so a category that resolves to
	 * null is logged as "url == null".
	 */
	public static void post(ReqCategory category,
			Map<String, String> paramsMap,
			StringCallback callback) {
		String url = getAbsoluteUrl(category);
		SdkLogger.log("TAG", "url == " + url);
		OkHttpUtils
				.post()
				.url(url)
				.params(paramsMap)
				.build()
				.execute(callback);
	}
	/**
	 * Unlike post, this does not log the URL, and the params map goes with the GET request rather
	 * than in a form body.
	 */
	public static void get(ReqCategory category,Map<String, String> paramsMap, StringCallback callback) {
		OkHttpUtils
				.get()
				.url(getAbsoluteUrl(category))
				.params(paramsMap)
				.build()
				.execute(callback);
	}
	/**
	 * Maps a category to its URL by calling the matching ApiUrls getter on every request, with
	 * nothing cached here; for example, QUERY_TRAFFIC resolves through getQueryTrafficUrl.
	 */
	private static String getAbsoluteUrl(ReqCategory category) {
		String url = null;
		// The switch and the return both run inside the lock, so concurrent lookups happen one at
		// a time.
		synchronized (lock) {
			switch (category) {
			case ARTICLE_DETAIL:
				url = ApiUrls.getArticleDetailUrl();
				break;
			case ARTICLE_LIST_BY_CATEGORY:
				url = ApiUrls.getArticleListByCategoryUrl();
				break;
			case ARTICLE_LISE_BY_FOCUS:
				url = ApiUrls.getArticleListByFocusUrl();
				break;
			case ARTICLE_LISE_BY_USER:
				url = ApiUrls.getArticleListByUserUrl();
				break;
			case ARTICLE_LISE_COMMENT:
				url = ApiUrls.getArticleListCommentUrl();
				break;
			case ARTICLE_LIST_FAVORITE:
				url = ApiUrls.getArticleListFavoriteUrl();
				break;
			case ARTICLE_LIST_PRAISE:
				url = ApiUrls.getArticleListPraiseUrl();
				break;
			case ARTICLE_LOAD_CATEGORY:
				url = ApiUrls.getArticleLoadCategoryUrl();
				break;
			case ARTICLE_LOAD_WELL_CHOSEN:
				url = ApiUrls.getArticleLoadWellChosenUrl();
				break;
			case ARTICLE_SAVE_REWARD:
				url = ApiUrls.getArticleSaveRewardUrl();
				break;
			case ARTICLE_SAVE_COMMENT:
				url = ApiUrls.getArticleSaveCommentUrl();
				break;
			case ARTICLE_SAVE_FAVORITE:
				url = ApiUrls.getArticleSaveFavoriteUrl();
				break;
			case ARTICLE_SAVE_PRAISE:
				url = ApiUrls.getArticleSavePraiseUrl();
				break;
			case ARTICLE_LOAD_UPLOAD_TOKEN_OAUTH:
				url = ApiUrls.getUploadTokenOauthUrl();
				break;
			case CHECK_DVR_FIRMWARE:
				url = ApiUrls.getCheckDvrFirmwareUrl();
				break;
			case DELETE_ARTICLE:
				url = ApiUrls.getDeleteArticleUrl();
				break;
			case QUERY_TRAFFIC_DELETE_CAR:
				url = ApiUrls.getQueryTrafficDeleteCarUrl();
				break;
			case QUERY_TRAFFIC_LIST_CAR_CATEGORY:
				url = ApiUrls.getQueryTrafficListCarCategoryUrl();
				break;
			case LOGIN_BY_WEIXIN:
				url = ApiUrls.getLoginByWeixinUrl();
				break;
			case QUERY_TRAFFIC_LIST_CAR:
				url = ApiUrls.getQueryTrafficListCarUrl();
				break;
			case QUERY_TRAFFIC_MODIFY_CAR:
				url = ApiUrls.getQueryTrafficModifyCarUrl();
				break;
			case QUERY_TRAFFIC:
				url = ApiUrls.getQueryTrafficUrl();
				break;
			case QUERY_TRAFFIC_HISTORY:
				url = ApiUrls.getQueryTrafficHistoryUrl();
				break;
			case QUERY_TRAFFIC_ORG:
				url = ApiUrls.getQueryTrafficOrgUrl();
				break;
			case QUERY_TRAFFIC_ADD_CAR:
				url = ApiUrls.getQueryTrafficAddCarUrl();
				break;
			case ARTICLE_CANCEL_FAVORITE:
				url = ApiUrls.getArticleCancelFavoriteUrl();
				break;
			case ARTICLE_CANCEL_PRAISE:
				url = ApiUrls.getArticleCancelPraiseUrl();
				break;
			case ARTICLE_CLICKS_UPLOAD:
				url = ApiUrls.getArticleClicksUploadUrl();
				break;	
			case SYSTEM_CHECK_VERSIONS:
				url = ApiUrls.getSystemCheckVersionsUrl();
				break;
			case SHARE_ARTICLE_OUT:
				url = ApiUrls.getShareArticleOutUrl();
				break;
			case UPLOAD_DVR:
				url = ApiUrls.getUploadDvrUrl();
				break;
			case SYSTEM_LOAD_LOCAL_INFO:
				url = ApiUrls.getSystemLoadLocalInfoUrl();
				break;
			case AD_LIST_SLIDE:
				url = ApiUrls.getAdListSlideUrl();
				break;
			case UPLOAD_OPINION:
				url = ApiUrls.getUploadOpinionUrl();
				break;
			// Any category without a case here leaves url as null, and that null is what the
			// request methods receive.
			default:
				break;
			}
			return url;
		}
	}
}
