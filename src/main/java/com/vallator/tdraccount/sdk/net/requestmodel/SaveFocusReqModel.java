/*
 * Names the follower (userId, with its token) and the user to follow (focusUserId); all three are
 * fixed at construction.
 */
package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Request to follow a user.
 */
public class SaveFocusReqModel {
    private String userId;
    private String focusUserId;
    private String token;

    public SaveFocusReqModel(String userId, String focusUserId, String token) {
        this.userId = userId;
        this.focusUserId = focusUserId;
        this.token = token;
    }
}
