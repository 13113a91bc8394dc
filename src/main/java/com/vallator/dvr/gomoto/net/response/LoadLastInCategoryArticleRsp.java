/*
 * Declares only a (total, items) constructor and no no-argument one, so every instance starts with
 * both values given by its caller.
 */
package com.vallator.dvr.gomoto.net.response;

import com.vallator.dvr.gomoto.model.ArticleCategory;

import java.util.List;

public class LoadLastInCategoryArticleRsp {

    private List<ArticleCategory> items;
    private int total;

    /**
     * Stores the list reference as given, without checking total against items.size().
     */
    public LoadLastInCategoryArticleRsp(int total, List<ArticleCategory> items) {
        this.total = total;
        this.items = items;
    }

    public List<ArticleCategory> getItems() {
        return this.items;
    }

    public int getTotal() {
        return this.total;
    }

    public void setItems(List<ArticleCategory> items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
