/*
 * Carries the user id and token that authorize the change plus the new nickname, all set by the
 * constructor.
 */
package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Request to change the nickname.
 */
public class UpdateNickNameUserReqModel {
    private String userId;
    private String token;
    private String nickname;

    public UpdateNickNameUserReqModel(String userId, String token, String nickname) {
        this.userId = userId;
        this.token = token;
        this.nickname = nickname;
    }
}
