/*
 * Carries the vehicle details for a traffic query as a serializable bean of string fields,
 * together with a nested list of further TrafficQueryInfo objects of the same type. Accessors only
 * read or write their field, with no checks or copying.
 */
package com.vallator.dvr.gomoto.model;

import java.io.Serializable;
import java.util.List;

public class TrafficQueryInfo implements Serializable {

    private String carorg;
    private String city;
    private String engineno;
    private String frameno;
    /**
     * Self-typed nested list. When this object is serialized, the list and each entry in it are
     * written too, so the list and its entries must be Serializable or serialization fails.
     */
    private List<TrafficQueryInfo> list;
    private String lsnum;
    private String lsprefix;
    private String lstype;
    private String province;

    public String getCarorg() {
        return carorg;
    }

    public String getCity() {
        return city;
    }

    public String getEngineno() {
        return engineno;
    }

    public String getFrameno() {
        return frameno;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public List<TrafficQueryInfo> getList() {
        return list;
    }

    public String getLsnum() {
        return lsnum;
    }

    public String getLsprefix() {
        return lsprefix;
    }

    public String getLstype() {
        return lstype;
    }

    public String getProvince() {
        return province;
    }

    public void setCarorg(String carorg) {
        this.carorg = carorg;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEngineno(String engineno) {
        this.engineno = engineno;
    }

    public void setFrameno(String frameno) {
        this.frameno = frameno;
    }

    public void setList(List<TrafficQueryInfo> list) {
        this.list = list;
    }

    public void setLsnum(String lsnum) {
        this.lsnum = lsnum;
    }

    public void setLsprefix(String lsprefix) {
        this.lsprefix = lsprefix;
    }

    public void setLstype(String lstype) {
        this.lstype = lstype;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
