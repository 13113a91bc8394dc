/*
 * Carries the user id, token and article id for cancelling a praise; all three come from the
 * constructor, setters replace them one at a time, and nothing checks for null or empty strings.
 */
package com.vallator.dvr.gomoto.net.request;

public class CancelPraiseReq {
	private String userId;
	private String token;
	private String articleId;
	
	
	public CancelPraiseReq(String userId, String token, String articleId) {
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
