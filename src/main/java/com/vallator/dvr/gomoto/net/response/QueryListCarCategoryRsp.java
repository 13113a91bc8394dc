/*
 * Pairs a TrafficCarCategoryListInfo list with an int total. Nothing ties total to the list size,
 * and both keep their defaults, null and 0, until set.
 */
package com.vallator.dvr.gomoto.net.response;

import com.vallator.dvr.gomoto.model.TrafficCarCategoryListInfo;

import java.util.List;

public class QueryListCarCategoryRsp {

    private List<TrafficCarCategoryListInfo> items;
    private int total;

    public List<TrafficCarCategoryListInfo> getItems() {
        return this.items;
    }

    public int getTotal() {
        return this.total;
    }

    public void setItems(List<TrafficCarCategoryListInfo> items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
