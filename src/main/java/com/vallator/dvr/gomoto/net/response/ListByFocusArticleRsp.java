/*
 * Pairs an Article list with an int total. The setter stores the caller's list reference, and
 * items stays null until it is set.
 */
package com.vallator.dvr.gomoto.net.response;

import com.vallator.dvr.gomoto.model.Article;

import java.util.List;

public class ListByFocusArticleRsp {

    private List<Article> items;
    private int total;

    public List<Article> getItems() {
        return this.items;
    }

    public int getTotal() {
        return this.total;
    }

    public void setItems(List<Article> items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
