/*
 * Holds the values for loading well-chosen articles: user id and token, channel and category ids,
 * and a page number with page size. The constructor fills every field, and each setter replaces a
 * single one.
 */
package com.vallator.dvr.gomoto.net.request;

public class LoadWellChosenArticleReq {
	private String userId;
	private String token;
	private String channelId;
	private String categoryId;
	private int currentPage;
	private int pageSize;


	/**
	 * Both paging ints are stored as given; this class does not check that currentPage or pageSize
	 * is positive.
	 */
	public LoadWellChosenArticleReq(String userId, String token, String channelId, String categoryId, int currentPage, int pageSize) {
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
