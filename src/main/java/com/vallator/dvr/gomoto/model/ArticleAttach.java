package com.vallator.dvr.gomoto.model;

/**
 * An attachment of an article.
 */
public class ArticleAttach {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
