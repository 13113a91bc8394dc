package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Request of one page of the price list.
 */
public class ListPriceReq {
    private String userId;
    private String token;
    private int start;
    private int limit;

    public ListPriceReq(String userId, String token, int start, int limit) {
        this.userId = userId;
        this.token = token;
        this.start = start;
        this.limit = limit;
    }
}
