/*
 * Covers the same eight parts as LoadLocalInfoRsp, but holds each one as a String instead of a
 * typed list or key object, so every part stays unparsed text. Fields start null and pass through
 * getters and setters unchanged.
 */
package com.vallator.dvr.gomoto.net.response;

public class LoadLocalInfoRspWarp {

    /**
     * The names articleCateGory, channel, weiXinKey and weiboKey differ from LoadLocalInfoRsp's
     * categories, channels, wxKey and wbKey, so code copying between the two types must pair these
     * fields by hand.
     */
    private String articleCateGory;
    private String channel;
    private String coverAds;
    private String qqKey;
    private String shareURL;
    private String slideAds;
    private String weiXinKey;
    private String weiboKey;

    public String getArticleCateGory() {
        return this.articleCateGory;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getCoverAds() {
        return this.coverAds;
    }

    public String getQqKey() {
        return this.qqKey;
    }

    public String getShareURL() {
        return this.shareURL;
    }

    public String getSlideAds() {
        return this.slideAds;
    }

    public String getWeiXinKey() {
        return this.weiXinKey;
    }

    public String getWeiboKey() {
        return this.weiboKey;
    }

    public void setArticleCateGory(String articleCateGory) {
        this.articleCateGory = articleCateGory;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCoverAds(String coverAds) {
        this.coverAds = coverAds;
    }

    public void setQqKey(String qqKey) {
        this.qqKey = qqKey;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    public void setSlideAds(String slideAds) {
        this.slideAds = slideAds;
    }

    public void setWeiXinKey(String weiXinKey) {
        this.weiXinKey = weiXinKey;
    }

    public void setWeiboKey(String weiboKey) {
        this.weiboKey = weiboKey;
    }
}
