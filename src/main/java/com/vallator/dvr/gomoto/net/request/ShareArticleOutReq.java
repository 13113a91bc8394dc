/*
 * Holds the user id, token and article id for sharing an article, plus an int type whose meaning
 * this class does not fix.
 */
package com.vallator.dvr.gomoto.net.request;

/**
 * @description 分享
 */
public class ShareArticleOutReq {
	private String userId;
	private String token;
	private String articleId;
	private int type;

	/**
	 * Type is stored as given; no method limits it to particular values.
	 */
	public ShareArticleOutReq(String userId, String token, String articleId, int type) {
		super();
		this.userId = userId;
		this.token = token;
		this.articleId = articleId;
		this.type = type;
	}

	public String getArticleId() {
		return articleId;
	}


	public String getToken() {
		return token;
	}

	public int getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
