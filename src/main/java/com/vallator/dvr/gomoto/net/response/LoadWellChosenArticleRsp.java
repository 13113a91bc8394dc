/*
 * Wraps a list of Article items with a total. Besides an empty constructor, it offers a (total,
 * items) constructor.
 */
package com.vallator.dvr.gomoto.net.response;

import com.vallator.dvr.gomoto.model.Article;

import java.util.List;

public class LoadWellChosenArticleRsp {

    private List<Article> items;
    private int total;

    public LoadWellChosenArticleRsp() {
    }

    /**
     * Stores the list reference as given, without checking total against items.size().
     */
    public LoadWellChosenArticleRsp(int total, List<Article> items) {
        this.total = total;
        this.items = items;
    }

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
