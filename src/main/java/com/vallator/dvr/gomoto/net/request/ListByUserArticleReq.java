/*
 * Carries the values for listing a user's articles: user id, token, channel and category ids, and
 * a current page with page size. The constructor sets the fields and setters replace them; nothing
 * is derived.
 */
package com.vallator.dvr.gomoto.net.request;

public class ListByUserArticleReq {
	private String userId;
	private String token;
	private String channelId;
	private String categoryId;
	private int currentPage;
	private int pageSize;


	/**
	 * Both paging ints are kept as given, with no check that the page is positive or that pageSize
	 * is above zero.
	 */
	public ListByUserArticleReq(String userId, String token, String channelId, String categoryId, int currentPage, int pageSize) {
		super();
		this.userId = userId;
		this.token = token;
		this.channelId = channelId;
		this.categoryId = categoryId;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getChannelId() {
		return channelId;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
