/*
 * Holds the Strings carorg, lsnum, lsprefix and usercarid plus a TrafficAttachInfo list. All five
 * are null until set, since only the implicit constructor exists.
 */
package com.vallator.dvr.gomoto.net.response;

import com.vallator.dvr.gomoto.model.TrafficAttachInfo;

import java.util.List;

public class QueryCarInfoRsp {

    private String carorg;
    /**
     * Unlike the items/total wrappers, this list is named list and has no count field beside it. A
     * size has to come from the list itself, which may be null.
     */
    private List<TrafficAttachInfo> list;
    private String lsnum;
    private String lsprefix;
    private String usercarid;

    public String getCarorg() {
        return this.carorg;
    }

    public List<TrafficAttachInfo> getList() {
        return this.list;
    }

    public String getLsnum() {
        return this.lsnum;
    }

    public String getLsprefix() {
        return this.lsprefix;
    }

    public String getUsercarid() {
        return this.usercarid;
    }

    public void setCarorg(String carorg) {
        this.carorg = carorg;
    }

    public void setList(List<TrafficAttachInfo> list) {
        this.list = list;
    }

    public void setLsnum(String lsnum) {
        this.lsnum = lsnum;
    }

    public void setLsprefix(String lsprefix) {
        this.lsprefix = lsprefix;
    }

    public void setUsercarid(String usercarid) {
        this.usercarid = usercarid;
    }
}
