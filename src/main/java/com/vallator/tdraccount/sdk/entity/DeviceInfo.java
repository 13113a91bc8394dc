package com.vallator.tdraccount.sdk.entity;

/**
 * A device as stored in device_info.
 */
public class DeviceInfo {
    public String deviceId;
    public String model;
    public long number;
    public String token;
    public long createtime;
    public long updatetime;
}
