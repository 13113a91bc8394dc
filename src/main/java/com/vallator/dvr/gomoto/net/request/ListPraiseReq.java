/*
 * Holds the user id, token, channel id, category id and paging values for listing praises, with
 * the same six fields and constructor order as the user and well-chosen article list requests.
 */
package com.vallator.dvr.gomoto.net.request;

public class ListPraiseReq {
	private String userId;
	private String token;
	private String channelId;
	private String categoryId;
	private int currentPage;
	private int pageSize;


	/**
	 * Each argument is stored unchanged; a null string or a zero or negative page value is kept as
	 * given, since no method here checks them.
	 */
	public ListPraiseReq(String userId, String token, String channelId, String categoryId, int currentPage, int pageSize) {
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
