/*
 * Describes one car's query record: the plate number in full and as prefix and suffix, plate type,
 * engine and frame numbers, region and query fields, a user id, and the list of TrafficAttachInfo
 * entries attached to it. The class is Serializable, and its list is an ArrayList of Serializable
 * TrafficAttachInfo objects, so the whole record, entries included, can go through Java
 * serialization together. All accessors store and return values unchanged.
 */
package com.vallator.dvr.gomoto.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TrafficCarListInfo implements Serializable {
    private String carorgCity;
    private String carorgProvince;
    private String engineNo;
    private String frameNo;
    private String id;
    private String lastCarOrg;
    /**
     * plateNumber, prefixPlateNumber and suffixPlateNumber are separate fields. Setting one does
     * not update the others, so code that changes the plate must set each field it relies on.
     */
    private String plateNumber;
    private String plateType;
    private String prefixPlateNumber;
    /**
     * The query-prefixed fields are stored apart from carorgCity and carorgProvince, so a record
     * can carry both sets with different values.
     */
    private String queryCarorg;
    private String queryCarorgCity;
    private String queryCarorgProvince;
    private String queryId;
    /**
     * Held as a string, unparsed.
     */
    private String queryTime;
    private String suffixPlateNumber;
    private String userId;

    /**
     * Returns the stored list itself, so changes made through it alter this record; it is null
     * until setTrafficViolationList is called.
     */
    public ArrayList<TrafficAttachInfo> getTrafficViolationList() {
        return trafficViolationList;
    }

    /**
     * Keeps the caller's reference rather than copying the list.
     */
    public void setTrafficViolationList(ArrayList<TrafficAttachInfo> trafficViolationList) {
        this.trafficViolationList = trafficViolationList;
    }

    /**
     * Declared after its accessors, which Java allows. Unlike the other fields it holds a
     * collection, and no initializer gives it an empty default.
     */
    private ArrayList<TrafficAttachInfo> trafficViolationList;






    public String getCarorgCity() {
        return carorgCity;
    }

    public String getCarorgProvince() {
        return carorgProvince;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getFrameNo() {
        return frameNo;
    }

    public String getId() {
        return id;
    }

    public String getLastCarOrg() {
        return lastCarOrg;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPlateType() {
        return plateType;
    }

    public String getPrefixPlateNumber() {
        return prefixPlateNumber;
    }

    public String getQueryCarorg() {
        return queryCarorg;
    }

    public String getQueryCarorgCity() {
        return queryCarorgCity;
    }

    public String getQueryCarorgProvince() {
        return queryCarorgProvince;
    }

    public String getQueryId() {
        return queryId;
    }

    public String getQueryTime() {
        return queryTime;
    }

    public String getSuffixPlateNumber() {
        return suffixPlateNumber;
    }

    public String getUserId() {
        return userId;
    }

    public void setCarorgCity(String carorgCity) {
        this.carorgCity = carorgCity;
    }

    public void setCarorgProvince(String carorgProvince) {
        this.carorgProvince = carorgProvince;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public void setFrameNo(String frameNo) {
        this.frameNo = frameNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastCarOrg(String lastCarOrg) {
        this.lastCarOrg = lastCarOrg;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPlateType(String plateType) {
        this.plateType = plateType;
    }

    public void setPrefixPlateNumber(String prefixPlateNumber) {
        this.prefixPlateNumber = prefixPlateNumber;
    }

    public void setQueryCarorg(String queryCarorg) {
        this.queryCarorg = queryCarorg;
    }

    public void setQueryCarorgCity(String queryCarorgCity) {
        this.queryCarorgCity = queryCarorgCity;
    }

    public void setQueryCarorgProvince(String queryCarorgProvince) {
        this.queryCarorgProvince = queryCarorgProvince;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    public void setSuffixPlateNumber(String suffixPlateNumber) {
        this.suffixPlateNumber = suffixPlateNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
