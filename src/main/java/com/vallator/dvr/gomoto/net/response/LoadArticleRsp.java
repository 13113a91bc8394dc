/*
 * Reuses Article unchanged under a response-specific type name.
 */
package com.vallator.dvr.gomoto.net.response;

import com.vallator.dvr.gomoto.model.Article;

public class LoadArticleRsp extends Article {
}
