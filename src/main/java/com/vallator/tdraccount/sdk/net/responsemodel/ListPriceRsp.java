/*
 * Holds a price-list result as a total count and a list of Price, each with a getter and setter.
 */
package com.vallator.tdraccount.sdk.net.responsemodel;

import com.vallator.tdraccount.sdk.entity.Price;

import java.util.List;

/**
 * One page of the price list.
 */
public class ListPriceRsp {
    private int total;
    /**
     * total and items are set independently; getItems returns the stored list itself, or null if
     * none was set.
     */
    private List<Price> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Price> getItems() {
        return items;
    }

    public void setItems(List<Price> items) {
        this.items = items;
    }
}
