/*
 * Holds the details of a car to add for a user: the plate split into prefix and suffix parts,
 * frame and engine numbers, plate type, an id, and three car-organization fields. The constructor
 * takes all eleven values as Strings and stores them; getters and setters read or replace single
 * fields with no validation or formatting.
 */
package com.vallator.dvr.gomoto.net.request;

public class QueryAddCarReq {

	private String userId;
	private String token;
	private String prefixPlateNumber;
	private String suffixPlateNumber;
	private String frameNo;
	private String engineNo;
	private String plateType;
	/**
	 * The id field is separate from userId; both are plain strings set through the constructor or
	 * their own setters.
	 */
	private String id;
	
	/**
	 * Province and city are held apart from lastCarOrg, and nothing here keeps the three
	 * consistent with each other.
	 */
	private String lastCarOrg;
	private String carorgProvince;
	private String carorgCity;
	
	
	
	/**
	 * All eleven parameters are Strings, so passing the prefix and suffix plate parts, or frameNo
	 * and engineNo, in the wrong order compiles and silently stores swapped values.
	 */
	public QueryAddCarReq(String userId, String token, String prefixPlateNumber, String suffixPlateNumber, String frameNo, String engineNo, String plateType,
			String id, String lastCarOrg, String carorgProvince, String carorgCity) {
		super();
		this.userId = userId;
		this.token = token;
		this.prefixPlateNumber = prefixPlateNumber;
		this.suffixPlateNumber = suffixPlateNumber;
		this.frameNo = frameNo;
		this.engineNo = engineNo;
		this.plateType = plateType;
		this.id = id;
		this.lastCarOrg = lastCarOrg;
		this.carorgProvince = carorgProvince;
		this.carorgCity = carorgCity;
	}

	public String getCarorgCity() {
		return carorgCity;
	}

	public String getCarorgProvince() {
		return carorgProvince;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public String getFrameNo() {
		return frameNo;
	}

	public String getId() {
		return id;
	}

	public String getLastCarOrg() {
		return lastCarOrg;
	}

	public String getPlateType() {
		return plateType;
	}

	public String getPrefixPlateNumber() {
		return prefixPlateNumber;
	}

	public String getSuffixPlateNumber() {
		return suffixPlateNumber;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public void setCarorgCity(String carorgCity) {
		this.carorgCity = carorgCity;
	}

	public void setCarorgProvince(String carorgProvince) {
		this.carorgProvince = carorgProvince;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public void setFrameNo(String frameNo) {
		this.frameNo = frameNo;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLastCarOrg(String lastCarOrg) {
		this.lastCarOrg = lastCarOrg;
	}

	public void setPlateType(String plateType) {
		this.plateType = plateType;
	}

	public void setPrefixPlateNumber(String prefixPlateNumber) {
		this.prefixPlateNumber = prefixPlateNumber;
	}

	public void setSuffixPlateNumber(String suffixPlateNumber) {
		this.suffixPlateNumber = suffixPlateNumber;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
	
	
}
