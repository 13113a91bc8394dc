/*
 * Wraps ArticleComment items with an int total. The getter returns the stored list itself, and
 * items is null until setItems runs.
 */
package com.vallator.dvr.gomoto.net.response;

import com.vallator.dvr.gomoto.model.ArticleComment;

import java.util.List;

public class ListCommentRsp {

    private List<ArticleComment> items;
    private int total;

    public List<ArticleComment> getItems() {
        return this.items;
    }

    public int getTotal() {
        return this.total;
    }

    public void setItems(List<ArticleComment> items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
