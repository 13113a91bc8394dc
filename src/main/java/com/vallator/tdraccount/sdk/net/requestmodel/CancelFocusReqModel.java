/*
 * Holds the three values cancelFocus takes besides the context and callback, all set once by the
 * constructor.
 */
package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Request to stop following a user.
 */
public class CancelFocusReqModel {
    private String userId;
    private String focusUserId;
    private String touristToken;

    public CancelFocusReqModel(String userId, String focusUserId, String touristToken) {
        this.userId = userId;
        this.focusUserId = focusUserId;
        this.touristToken = touristToken;
    }
}
