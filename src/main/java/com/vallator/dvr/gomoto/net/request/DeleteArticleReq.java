/*
 * Stores the user id, token and article id that name the article to delete and the user asking;
 * the constructor sets all three, and no method checks their values.
 */
package com.vallator.dvr.gomoto.net.request;

public class DeleteArticleReq {

	private String userId;
	private String token;
	private String articleId;
	public DeleteArticleReq(String userId, String token, String articleId) {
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
