/*
 * Describes one traffic record attached to a car query: location parts from province down to town
 * and address, coordinates, agency, content, ids, price, score and time. Every one of its fourteen
 * fields is a String. The class is Serializable, so instances, and lists holding them, can go
 * through Java serialization.
 */
package com.vallator.dvr.gomoto.model;

import java.io.Serializable;

public class TrafficAttachInfo implements Serializable {
    private String address;

    private String agency;

    private String city;

    private String content;

    private String illegalid;

    /**
     * lat and lng are strings, so a caller that needs numbers must parse them and handle null or
     * malformed text.
     */
    private String lat;

    private String legalnum;

    private String lng;

    private String number;

    /**
     * price and score are also strings; they cannot be summed or compared numerically until they
     * are parsed.
     */
    private String price;

    private String province;

    private String score;

    /**
     * Held as text, with no format enforced in this class.
     */
    private String time;

    private String town;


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

    public String getLng() {
        return lng;
    }

    public String getNumber() {
        return number;
    }

    public String getPrice() {
        return price;
    }

    public String getProvince() {
        return province;
    }

    public String getScore() {
        return score;
    }

    public String getTime() {
        return time;
    }

    public String getTown() {
        return town;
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

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTown(String town) {
        this.town = town;
    }
}
