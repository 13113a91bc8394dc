/*
 * Wraps a list of Article items with an int total. Only the implicit constructor exists, so items
 * starts null and total at 0 until set.
 */
package com.vallator.dvr.gomoto.net.response;

import com.vallator.dvr.gomoto.model.Article;

import java.util.List;

public class ListByCategoryArticleRsp {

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
