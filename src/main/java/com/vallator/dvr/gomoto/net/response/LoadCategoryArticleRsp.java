/*
 * Pairs an ArticleCategory list with an int total. The getter hands back the stored list
 * reference, and items stays null until it is set.
 */
package com.vallator.dvr.gomoto.net.response;

import com.vallator.dvr.gomoto.model.ArticleCategory;

import java.util.List;

public class LoadCategoryArticleRsp {

    private List<ArticleCategory> items;
    private int total;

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
