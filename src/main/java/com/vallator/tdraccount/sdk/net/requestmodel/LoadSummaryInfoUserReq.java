/*
 * Carries the caller's own id and token plus the id of the user whose summary is wanted; all three
 * are fixed by the constructor and have no accessors.
 */
package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Request of another user's summary.
 */
public class LoadSummaryInfoUserReq {
    private String userId;
    private String token;
    private String targetUserId;

    public LoadSummaryInfoUserReq(String userId, String token, String targetUserId) {
        this.userId = userId;
        this.token = token;
        this.targetUserId = targetUserId;
    }
}
