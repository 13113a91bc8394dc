/*
 * Wraps Advertisement items with an int total. Only the implicit constructor exists, so a fresh
 * instance reports null items and total 0.
 */
package com.vallator.dvr.gomoto.net.response;

import com.vallator.dvr.gomoto.model.Advertisement;

import java.util.List;

public class ListSlideAdvertisementRsp {

    private List<Advertisement> items;
    private int total;

    public List<Advertisement> getItems() {
        return this.items;
    }

    public int getTotal() {
        return this.total;
    }

    public void setItems(List<Advertisement> items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
