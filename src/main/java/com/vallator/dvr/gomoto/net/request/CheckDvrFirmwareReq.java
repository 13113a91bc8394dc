/*
 * Holds seven string values for a DVR firmware check: brand and product ids, the device version,
 * the app version and OS, plus the user's token and id. The constructor sets every field, and the
 * getters and setters read or replace them one at a time without validation.
 */
package com.vallator.dvr.gomoto.net.request;

public class CheckDvrFirmwareReq {
	private String brandId;
	private String productId;
	private String versionsNo;
	private String appVersionNo;
	private String appOS;
	private String token;
	private String userId;

	/**
	 * Argument order matters because all seven parameters are Strings: swapping brandId and
	 * productId, or versionsNo and appVersionNo, compiles without error and stores the wrong
	 * values.
	 */
	public CheckDvrFirmwareReq(String brandId, String productId, String versionsNo, String appVersionNo, String appOS, String token, String userId) {
		super();
		this.brandId = brandId;
		this.productId = productId;
		this.versionsNo = versionsNo;
		this.appVersionNo = appVersionNo;
		this.appOS = appOS;
		this.token = token;
		this.userId = userId;
	}

	public String getAppOS() {
		return appOS;
	}

	public String getAppVersionNo() {
		return appVersionNo;
	}

	public String getBrandId() {
		return brandId;
	}

	public String getProductId() {
		return productId;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getVersionsNo() {
		return versionsNo;
	}

	public void setAppOS(String appOS) {
		this.appOS = appOS;
	}

	public void setAppVersionNo(String appVersionNo) {
		this.appVersionNo = appVersionNo;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVersionsNo(String versionsNo) {
		this.versionsNo = versionsNo;
	}

}
