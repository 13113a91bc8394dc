/*
 * Serializable holder for one dashcam's Wi-Fi record, with a getter and setter for each field.
 * Because it is Serializable, it can travel in an Intent or Bundle, and every field is a String or
 * an int.
 */
package dvr.vallator.com.ait_wifi_lib.bean;

import java.io.Serializable;

/**
 * A dashcam's Wi-Fi, as stored in the dvr_wifi table.
 */
public class Device implements Serializable {
    /**
     * ssid is UNIQUE in dvr_wifi, so two Device objects with the same SSID correspond to one
     * stored row.
     */
    private String ssid;
    private String pwd;
    private String gateway;
    private String ip;
    private String networkId;
    private String dvrWifiType;
    private String macdress;
    private String productId;
    private String uuid;
    /** 1 selected, 0 not, -1 not given. */
    private int selectStatus = -1;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getDvrWifiType() {
        return dvrWifiType;
    }

    public void setDvrWifiType(String dvrWifiType) {
        this.dvrWifiType = dvrWifiType;
    }

    public String getMacdress() {
        return macdress;
    }

    public void setMacdress(String macdress) {
        this.macdress = macdress;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    /**
     * Not validated; only 1, 0 and -1 carry the meanings given on the field.
     */
    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }
}
