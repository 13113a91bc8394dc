/*
 * Holds an article id with a current page and page size for listing its comments; unlike most
 * requests here, it has no user id or token field.
 */
package com.vallator.dvr.gomoto.net.request;

public class ListCommentReq {
	
	private String articleId;
	private int currentPage;
	private int pageSize;
	
	/**
	 * Values are stored without any range checks.
	 */
	public ListCommentReq(String articleId, int currentPage, int pageSize) {
		super();
		this.articleId = articleId;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
	}
	
	public String getArticleId() {
		return articleId;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
