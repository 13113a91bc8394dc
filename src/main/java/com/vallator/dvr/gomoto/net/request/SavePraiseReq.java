/*
 * Carries the user id, token and article id for saving a praise; the constructor sets all three
 * and each setter replaces one, with null or empty strings kept as given.
 */
package com.vallator.dvr.gomoto.net.request;

public class SavePraiseReq {
	private String userId;
	private String token;
	private String articleId;

	
	public SavePraiseReq(String userId, String token, String articleId) {
		super();
		this.userId = userId;
		this.token = token;
		this.articleId = articleId;
	}
	public String getArticleId() {
		return articleId;
	}
	public String getToken() {
		return token;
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
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
