/*
 * Groups article categories, channels, cover and slide advertisement lists, a share URL, and key
 * objects of types QqZoneKey, WeiboKey and WeiXinKey into one bean. Each getter and setter passes
 * its reference through unchanged. Every field starts null, since only the implicit constructor
 * exists.
 */
package com.vallator.dvr.gomoto.net.response;

import com.vallator.dvr.gomoto.model.Advertisement;
import com.vallator.dvr.gomoto.model.Category;
import com.vallator.dvr.gomoto.model.Channel;
import com.vallator.dvr.gomoto.model.QqZoneKey;
import com.vallator.dvr.gomoto.model.WeiXinKey;
import com.vallator.dvr.gomoto.model.WeiboKey;

import java.util.List;

public class LoadLocalInfoRsp {

    private List<Category> categories;
    private List<Channel> channels;
    /**
     * coverAds and slideAds share the Advertisement type, so only the field that holds a list
     * tells the two apart.
     */
    private List<Advertisement> coverAds;
    private QqZoneKey qqKey;
    private String shareURL;
    private List<Advertisement> slideAds;
    private WeiboKey wbKey;
    private WeiXinKey wxKey;

    public List<Category> getCategories() {
        return this.categories;
    }

    public List<Channel> getChannels() {
        return this.channels;
    }

    public List<Advertisement> getCoverAds() {
        return this.coverAds;
    }

    public QqZoneKey getQqKey() {
        return this.qqKey;
    }

    public String getShareURL() {
        return this.shareURL;
    }

    public List<Advertisement> getSlideAds() {
        return this.slideAds;
    }

    public WeiboKey getWbKey() {
        return this.wbKey;
    }

    public WeiXinKey getWxKey() {
        return this.wxKey;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public void setCoverAds(List<Advertisement> coverAds) {
        this.coverAds = coverAds;
    }

    public void setQqKey(QqZoneKey qqKey) {
        this.qqKey = qqKey;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    public void setSlideAds(List<Advertisement> slideAds) {
        this.slideAds = slideAds;
    }

    /**
     * Parameter names weiboKey and weiXinKey differ from the fields wbKey and wxKey, and the
     * accessor property names follow the fields.
     */
    public void setWbKey(WeiboKey weiboKey) {
        this.wbKey = weiboKey;
    }

    public void setWxKey(WeiXinKey weiXinKey) {
        this.wxKey = weiXinKey;
    }
}
