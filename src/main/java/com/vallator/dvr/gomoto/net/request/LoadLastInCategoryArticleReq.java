/*
 * Declares an empty request type whose instances carry no values.
 */
package com.vallator.dvr.gomoto.net.request;

public class LoadLastInCategoryArticleReq {
}
