/*
 * Holds the user id, token, article id and an integer price for a SaveReword request; all four
 * come from the constructor and can be replaced by setters.
 */
package com.vallator.dvr.gomoto.net.request;

public class SaveRewordReq {

	private String userId;
	private String token;
	private String articleId;
	private int price;
	
	/**
	 * Price is an int stored without a range check, so zero or negative values are kept.
	 */
	public SaveRewordReq(String userId, String token, String articleId, int price) {
		super();
		this.userId = userId;
		this.token = token;
		this.articleId = articleId;
		this.price = price;
	}
	
	public String getArticleId() {
		return articleId;
	}
	public int getPrice() {
		return price;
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
	public void setPrice(int price) {
		this.price = price;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
}
