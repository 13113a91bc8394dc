/*
 * Builds each cloud endpoint address by joining one shared, changeable base with a fixed path
 * name. Nothing is cached, so every getter uses whatever base is current when it is called. The
 * base starts from a system property and can be replaced at any time through setBaseUrl. A change
 * applies to every later call but not to addresses already handed out.
 */
package com.vallator.dvr.gomoto.constant;

/**
 * URLs of the vendor cloud. The base URL is a setting: the system property "gomoto.cloud.url" or
 * setBaseUrl; no server address is built in.
 */
public class ApiUrls {
    /**
     * Read once when the class loads. Without the property or a later setBaseUrl the base is
     * empty, and each getter yields just the path with a leading slash, for example
     * "/articleDetail".
     */
    private static String baseUrl = System.getProperty("gomoto.cloud.url", "");

    /**
     * Replaces the base for every getter below. A base ending in "/" gives a double slash, because
     * url always adds one: "b/" becomes "b//articleDetail".
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * Plain concatenation with no encoding or checks: base "b" and path "uploadDvr" give
     * "b/uploadDvr". A null base becomes the text "null" through string concatenation.
     */
    private static String url(String path) {
        return baseUrl + "/" + path;
    }

    /**
     * Each getter passes a path equal to its own name without "get" and "Url", first letter
     * lowered: getArticleDetailUrl uses "articleDetail".
     */
    public static String getArticleDetailUrl() {
        return url("articleDetail");
    }

    public static String getArticleListByCategoryUrl() {
        return url("articleListByCategory");
    }

    public static String getArticleListByFocusUrl() {
        return url("articleListByFocus");
    }

    public static String getArticleListByUserUrl() {
        return url("articleListByUser");
    }

    public static String getArticleListCommentUrl() {
        return url("articleListComment");
    }

    public static String getArticleListFavoriteUrl() {
        return url("articleListFavorite");
    }

    public static String getArticleListPraiseUrl() {
        return url("articleListPraise");
    }

    public static String getArticleLoadCategoryUrl() {
        return url("articleLoadCategory");
    }

    public static String getArticleLoadWellChosenUrl() {
        return url("articleLoadWellChosen");
    }

    public static String getArticleSaveRewardUrl() {
        return url("articleSaveReward");
    }

    public static String getArticleSaveCommentUrl() {
        return url("articleSaveComment");
    }

    public static String getArticleSaveFavoriteUrl() {
        return url("articleSaveFavorite");
    }

    public static String getArticleSavePraiseUrl() {
        return url("articleSavePraise");
    }

    public static String getUploadTokenOauthUrl() {
        return url("uploadTokenOauth");
    }

    public static String getCheckDvrFirmwareUrl() {
        return url("checkDvrFirmware");
    }

    public static String getDeleteArticleUrl() {
        return url("deleteArticle");
    }

    public static String getQueryTrafficDeleteCarUrl() {
        return url("queryTrafficDeleteCar");
    }

    public static String getQueryTrafficListCarCategoryUrl() {
        return url("queryTrafficListCarCategory");
    }

    public static String getLoginByWeixinUrl() {
        return url("loginByWeixin");
    }

    public static String getQueryTrafficListCarUrl() {
        return url("queryTrafficListCar");
    }

    public static String getQueryTrafficModifyCarUrl() {
        return url("queryTrafficModifyCar");
    }

    public static String getQueryTrafficUrl() {
        return url("queryTraffic");
    }

    public static String getQueryTrafficHistoryUrl() {
        return url("queryTrafficHistory");
    }

    public static String getQueryTrafficOrgUrl() {
        return url("queryTrafficOrg");
    }

    public static String getQueryTrafficAddCarUrl() {
        return url("queryTrafficAddCar");
    }

    public static String getArticleCancelFavoriteUrl() {
        return url("articleCancelFavorite");
    }

    public static String getArticleCancelPraiseUrl() {
        return url("articleCancelPraise");
    }

    public static String getArticleClicksUploadUrl() {
        return url("articleClicksUpload");
    }

    public static String getSystemCheckVersionsUrl() {
        return url("systemCheckVersions");
    }

    public static String getShareArticleOutUrl() {
        return url("shareArticleOut");
    }

    public static String getUploadDvrUrl() {
        return url("uploadDvr");
    }

    public static String getSystemLoadLocalInfoUrl() {
        return url("systemLoadLocalInfo");
    }

    public static String getAdListSlideUrl() {
        return url("adListSlide");
    }

    /**
     * Like the others, this path is rebuilt on every call, so setting the base just before sending
     * feedback is enough.
     */
    public static String getUploadOpinionUrl() {
        return url("uploadOpinion");
    }
}
