package com.vallator.dvr.gomoto.model;

/**
 * A comment on an article.
 */
public class ArticleComment {
}
