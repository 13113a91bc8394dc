/*
 * Holds a follow-list result as a total count and a list of UserFens, each with a getter and
 * setter.
 */
package com.vallator.tdraccount.sdk.net.responsemodel;

import com.vallator.tdraccount.sdk.entity.UserFens;

import java.util.List;

/**
 * One page of the focus list.
 */
public class ListFocusRsqModel {
    private int total;
    /**
     * Nothing here ties total to items.size(); the two are set independently.
     */
    private List<UserFens> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, which is null if none was ever set.
     */
    public List<UserFens> getItems() {
        return items;
    }

    public void setItems(List<UserFens> items) {
        this.items = items;
    }
}
