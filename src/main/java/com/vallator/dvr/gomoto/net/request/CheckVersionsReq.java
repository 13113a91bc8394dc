/*
 * Pairs a package name with an integer version number for a version check; here the version is an
 * int, unlike the String version fields in the firmware request.
 */
package com.vallator.dvr.gomoto.net.request;

public class CheckVersionsReq {
	private String packageName;
	private int versionsNo;
	
	
	public CheckVersionsReq(String packageName, int versionsNo) {
		super();
		this.packageName = packageName;
		this.versionsNo = versionsNo;
	}
	public String getPackageName() {
		return packageName;
	}
	public int getVersionsNo() {
		return versionsNo;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setVersionsNo(int versionsNo) {
		this.versionsNo = versionsNo;
	}
	

}
