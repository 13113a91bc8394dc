/*
 * Mutable value holder for an attachment: the constructor fills the six file and channel fields,
 * while the location, publish status and thumbnail fields start as null and get values only
 * through their setters. Getters return the stored references unchanged, and no method validates
 * or converts a value, so null or empty strings pass straight through.
 */
package com.vallator.dvr.gomoto.net.request;

public class Attach {

	private String url;
	private String fileName;
	/**
	 * Size and type are plain ints with no range check, so a zero or negative value is stored as
	 * given.
	 */
	private int fileSize;
	private int fileType;
	private String channelId;
	private String articleCategory;

	/**
	 * These six fields are not constructor arguments, so each getter for them returns null until
	 * the matching setter has run.
	 */
	private String locationLatitude;
	private String loactionLongitude;
	private String loactionAddress;
	private String locationStatusCode;
	private String publishStatus;
	private String thumbUrl;
	
	/**
	 * Stores each argument as given; a caller that also needs location, publish status or
	 * thumbnail data must call those setters after construction.
	 */
	public Attach(String url, String fileName, int fileSize, int fileType, String channelId, String articleCategory) {
		super();
		this.url = url;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.fileType = fileType;
		this.channelId = channelId;
		this.articleCategory = articleCategory;
	}

	public String getArticleCategory() {
		return articleCategory;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getFileName() {
		return fileName;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getFileType() {
		return fileType;
	}

	public String getLoactionAddress() {
		return loactionAddress;
	}

	public String getLoactionLongitude() {
		return loactionLongitude;
	}

	public String getLocationLatitude() {
		return locationLatitude;
	}

	public String getLocationStatusCode() {
		return locationStatusCode;
	}

	public String getPublishStatus() {
		return publishStatus;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setArticleCategory(String articleCategory) {
		this.articleCategory = articleCategory;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setLoactionAddress(String loactionAddress) {
		this.loactionAddress = loactionAddress;
	}

	public void setLoactionLongitude(String loactionLongitude) {
		this.loactionLongitude = loactionLongitude;
	}

	public void setLocationLatitude(String locationLatitude) {
		this.locationLatitude = locationLatitude;
	}

	public void setLocationStatusCode(String locationStatusCode) {
		this.locationStatusCode = locationStatusCode;
	}

	public void setPublishStatus(String publishStatus) {
		this.publishStatus = publishStatus;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
