/*
 * Holds Article items and a total. Nothing ties total to items.size(), and both keep their
 * defaults, null and 0, until set.
 */
package com.vallator.dvr.gomoto.net.response;

import com.vallator.dvr.gomoto.model.Article;

import java.util.List;

public class ListByUserArticleRsp {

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
