package com.vallator.tdraccount.sdk.entity;

/**
 * A user linked to a device, as stored in device_link_user.
 */
public class DeviceLinkUser {
    public String username;
    public String device_id;
    public int active;
}
