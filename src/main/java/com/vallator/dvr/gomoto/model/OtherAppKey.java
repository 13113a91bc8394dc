/*
 * Holds an app id and a secret id for each of three platforms, prefixed wx, qq and wb, as six
 * strings that stay null until their setters run; no accessor checks or transforms a value.
 */
package com.vallator.dvr.gomoto.model;

public class OtherAppKey {
    /**
     * Each pair is independent, so setting an app id leaves its matching secret id unchanged.
     */
    private String wxAppId;
    private String wxSecretId;
    private String qqAppId;
    private String qqSecretId;
    private String wbAppId;
    private String wbSecretId;

    public String getQqAppId() {
        return qqAppId;
    }

    public String getQqSecretId() {
        return qqSecretId;
    }

    public String getWbAppId() {
        return wbAppId;
    }

    public String getWbSecretId() {
        return wbSecretId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxSecretId() {
        return wxSecretId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public void setQqSecretId(String qqSecretId) {
        this.qqSecretId = qqSecretId;
    }

    public void setWbAppId(String wbAppId) {
        this.wbAppId = wbAppId;
    }

    public void setWbSecretId(String wbSecretId) {
        this.wbSecretId = wbSecretId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setWxSecretId(String wxSecretId) {
        this.wxSecretId = wxSecretId;
    }
}
