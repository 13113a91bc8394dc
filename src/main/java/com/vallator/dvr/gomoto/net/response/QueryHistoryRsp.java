/*
 * Wraps TrafficHistoryInfo items with an int total. Items is null and total 0 on a fresh instance,
 * and the setter keeps the caller's list reference.
 */
package com.vallator.dvr.gomoto.net.response;

import com.vallator.dvr.gomoto.model.TrafficHistoryInfo;

import java.util.List;

public class QueryHistoryRsp {

    private List<TrafficHistoryInfo> items;
    private int total;

    public List<TrafficHistoryInfo> getItems() {
        return this.items;
    }

    public int getTotal() {
        return this.total;
    }

    public void setItems(List<TrafficHistoryInfo> items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
