/*
 * Holds filter and paging values for listing articles by category: user id and token, channel and
 * category ids, a tags string, and a page number with page size. Each getter returns the stored
 * value and each setter overwrites it without checks.
 */
package com.vallator.dvr.gomoto.net.request;

public class ListByCategoryArticleReq {
	private String userId;
	private String token;
	private String channelId;
	private String categoryId;
	private String tags;
	private int currentPage;
	private int pageSize;


	/**
	 * Tags is assigned last even though it comes before the paging ints in the parameters; the
	 * order of assignment has no effect. Zero or negative page values are stored unchanged.
	 */
	public ListByCategoryArticleReq(String userId, String token, String channelId, String categoryId, String tags, int currentPage, int pageSize) {
		super();
		this.userId = userId;
		this.token = token;
		this.channelId = channelId;
		this.categoryId = categoryId;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
		this.tags = tags;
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

	public String getTags() {
		return tags;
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

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
