/*
 * Holds one page request of the focus list: start and limit select the page, and the other fields
 * are those of listFocus, all fixed by the constructor.
 */
package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Request of one page of the focus list.
 */
public class ListFocusReqModel {
    private String userId;
    private String token;
    private int businessType;
    private int start;
    private int limit;

    public ListFocusReqModel(String userId, String token, int businessType, int start, int limit) {
        this.userId = userId;
        this.token = token;
        this.businessType = businessType;
        this.start = start;
        this.limit = limit;
    }
}
