/*
 * Holds one traffic history record as a plain bean of string fields, plus a list of
 * TrafficHistoryAttachInfo entries that are each a second bean of string fields. Each accessor
 * only reads or writes its own field, with no checks, parsing or copying. Values such as lat, lng,
 * price and score therefore stay strings that callers must convert. Every field starts as null and
 * stays so until its setter runs. The outer record and each entry both carry a usercarid field,
 * but nothing here links the two.
 */
package com.vallator.dvr.gomoto.model;

import java.util.List;

public class TrafficHistoryInfo {

    private String carorg;
    private String createTime;
    private String engineno;
    private String frameno;
    private String id;
    private String iscity;
    private String jisuMsg;//结果
    private String jisuStatus;//状态
    /**
     * Entries attached to this record; null until setList is called, and the list passed in is
     * stored as is.
     */
    private List<TrafficHistoryAttachInfo> list;
    private String lsnum;
    private String lsprefix;
    private String lstype;
    private String plateNumber;
    private String userId;
    private String usercarid;

    /**
     * A non-static inner class, so each instance belongs to an enclosing TrafficHistoryInfo;
     * outside this class it is created through an instance, as record.new
     * TrafficHistoryAttachInfo().
     */
    public class TrafficHistoryAttachInfo {
        private String address;
        private String agency;
        private String city;
        private String content;
        private String illegalid;
        /**
         * lat and lng are kept as strings, so an unset coordinate is null rather than 0.
         */
        private String lat;
        /**
         * legalnum and legalnumber are separate fields with separate accessors; writing one leaves
         * the other untouched.
         */
        private String legalnum;
        private String legalnumber;
        private String legaltime;
        private String lng;
        private String price;//价格
        private String province;
        private String queryId;
        private String score;//记分
        private String town;
        /**
         * Kept apart from the outer record's usercarid; setting one never changes the other.
         */
        private String usercarid;

        public String getAddress() {
            return address;
        }

        public String getAgency() {
            return agency;
        }

        public String getCity() {
            return city;
        }

        public String getContent() {
            return content;
        }

        public String getIllegalid() {
            return illegalid;
        }

        public String getLat() {
            return lat;
        }

        public String getLegalnum() {
            return legalnum;
        }

        public String getLegalnumber() {
            return legalnumber;
        }

        public String getLegaltime() {
            return legaltime;
        }

        public String getLng() {
            return lng;
        }

        public String getPrice() {
            return price;
        }

        public String getProvince() {
            return province;
        }

        public String getQueryId() {
            return queryId;
        }

        public String getScore() {
            return score;
        }

        public String getTown() {
            return town;
        }

        public String getUsercarid() {
            return usercarid;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAgency(String agency) {
            this.agency = agency;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIllegalid(String illegalid) {
            this.illegalid = illegalid;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLegalnum(String legalnum) {
            this.legalnum = legalnum;
        }

        public void setLegalnumber(String legalnumber) {
            this.legalnumber = legalnumber;
        }

        public void setLegaltime(String legaltime) {
            this.legaltime = legaltime;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setQueryId(String queryId) {
            this.queryId = queryId;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public void setUsercarid(String usercarid) {
            this.usercarid = usercarid;
        }
    }

    public String getCarorg() {
        return carorg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEngineno() {
        return engineno;
    }

    public String getFrameno() {
        return frameno;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns iscity as the raw string; no conversion to a boolean is done here.
     */
    public String getIscity() {
        return iscity;
    }

    public String getJisuMsg() {
        return jisuMsg;
    }

    /**
     * Returns the status text as stored; any comparison against expected status values is left to
     * callers.
     */
    public String getJisuStatus() {
        return jisuStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this record.
     */
    public List<TrafficHistoryAttachInfo> getList() {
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

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsercarid() {
        return usercarid;
    }

    public void setCarorg(String carorg) {
        this.carorg = carorg;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEngineno(String engineno) {
        this.engineno = engineno;
    }

    public void setFrameno(String frameno) {
        this.frameno = frameno;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIscity(String iscity) {
        this.iscity = iscity;
    }

    public void setJisuMsg(String jisuMsg) {
        this.jisuMsg = jisuMsg;
    }

    public void setJisuStatus(String jisuStatus) {
        this.jisuStatus = jisuStatus;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes show
     * up through getList; null is accepted and simply stored.
     */
    public void setList(List<TrafficHistoryAttachInfo> list) {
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

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsercarid(String usercarid) {
        this.usercarid = usercarid;
    }

}
