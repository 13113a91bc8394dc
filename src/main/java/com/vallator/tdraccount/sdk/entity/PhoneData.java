package com.vallator.tdraccount.sdk.entity;

/**
 * The phone's description sent with login and local-info requests.
 */
public class PhoneData {
}
