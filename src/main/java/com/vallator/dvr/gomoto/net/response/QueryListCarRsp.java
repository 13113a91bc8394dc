/*
 * Holds TrafficCarListInfo items and a total. The getter returns the stored list itself rather
 * than a copy, and items starts null.
 */
package com.vallator.dvr.gomoto.net.response;

import com.vallator.dvr.gomoto.model.TrafficCarListInfo;

import java.util.List;

public class QueryListCarRsp {
    private List<TrafficCarListInfo> items;
    private int total;

    public List<TrafficCarListInfo> getItems() {
        return this.items;
    }

    public int getTotal() {
        return this.total;
    }

    public void setItems(List<TrafficCarListInfo> items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
