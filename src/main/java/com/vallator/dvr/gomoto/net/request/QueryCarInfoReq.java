/*
 * Holds the fields for a car information query: user id and token, a carorg value, lstype,
 * lsprefix and lsnum, frame and engine numbers, a province and city, and a vehicle id. The
 * constructor stores all eleven Strings, and each getter or setter reads or replaces one field
 * without checks.
 */
package com.vallator.dvr.gomoto.net.request;

public class QueryCarInfoReq {
	private String userId;
	private String token;
	private String carorg;
	private String lstype;
	private String lsprefix;
	private String lsnum;
	private String frameno;
	private String engineno;
	private String carorgProvince;	//经营省份
	private String carorgCity;	//经营城市
	/**
	 * vehicleId is stored independently of userId and the plate fields; nothing here ties them
	 * together.
	 */
	private String vehicleId;
	
	/**
	 * Eleven String parameters come in a fixed order: carorg, lstype, lsprefix and lsnum precede
	 * the frame and engine numbers, and vehicleId is last, so a misplaced argument compiles but
	 * stores the wrong value.
	 */
	public QueryCarInfoReq(String userId, String token, String carorg, String lstype, String lsprefix, String lsnum, String frameno, String engineno,
			String carorgProvince, String carorgCity, String vehicleId) {
		super();
		this.userId = userId;
		this.token = token;
		this.carorg = carorg;
		this.lstype = lstype;
		this.lsprefix = lsprefix;
		this.lsnum = lsnum;
		this.frameno = frameno;
		this.engineno = engineno;
		this.carorgProvince = carorgProvince;
		this.carorgCity = carorgCity;
		this.vehicleId = vehicleId;
	}

	public String getCarorg() {
		return carorg;
	}

	public String getCarorgCity() {
		return carorgCity;
	}

	public String getCarorgProvince() {
		return carorgProvince;
	}

	public String getEngineno() {
		return engineno;
	}

	public String getFrameno() {
		return frameno;
	}

	public String getLsnum() {
		return lsnum;
	}

	public String getLsprefix() {
		return lsprefix;
	}

	public String getLstype() {
		return lstype;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public void setCarorg(String carorg) {
		this.carorg = carorg;
	}

	public void setCarorgCity(String carorgCity) {
		this.carorgCity = carorgCity;
	}

	public void setCarorgProvince(String carorgProvince) {
		this.carorgProvince = carorgProvince;
	}

	public void setEngineno(String engineno) {
		this.engineno = engineno;
	}

	public void setFrameno(String frameno) {
		this.frameno = frameno;
	}

	public void setLsnum(String lsnum) {
		this.lsnum = lsnum;
	}

	public void setLsprefix(String lsprefix) {
		this.lsprefix = lsprefix;
	}

	public void setLstype(String lstype) {
		this.lstype = lstype;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}
	
}
