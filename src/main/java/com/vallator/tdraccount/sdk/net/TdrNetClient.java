package com.vallator.tdraccount.sdk.net;

import com.vallator.tdraccount.sdk.ReqCategory;
import com.vallator.tdraccount.sdk.util.SdkLogger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Locale;
import java.util.Map;

/**
 * Posts the account requests to the account service. The base URL is a setting: the system
 * property "tdr.account.url" or setBaseUrl; no server address is built in. Each category goes to
 * its lower-case name under the base URL.
 */
public class TdrNetClient {
    private static String baseUrl = System.getProperty("tdr.account.url", "");

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static void post(ReqCategory category, Map<String, String> paramsMap, StringCallback callback) {
        String url = baseUrl + "/" + category.name().toLowerCase(Locale.US);
        SdkLogger.log("TAG", "url == " + url);
        OkHttpUtils.post().url(url).params(paramsMap).build().execute(callback);
    }
}
