/*
 * Carries an ArticleIntro list and an int total, in the same shape as ListFavoriteRsp. The list is
 * null on a fresh instance.
 */
package com.vallator.dvr.gomoto.net.response;

import com.vallator.dvr.gomoto.model.ArticleIntro;

import java.util.List;

public class ListPraiseRsp {

    private List<ArticleIntro> items;
    private int total;

    public List<ArticleIntro> getItems() {
        return this.items;
    }

    public int getTotal() {
        return this.total;
    }

    public void setItems(List<ArticleIntro> items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
