/*
 * Pairs an int total with items kept as a single String rather than a typed list, with plain
 * getters and setters.
 */
package com.vallator.dvr.gomoto.net.response;

public class BaseRspWarp {
    private String items;
    private int total;

    public String getItems() {
        return this.items;
    }

    public int getTotal() {
        return this.total;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
