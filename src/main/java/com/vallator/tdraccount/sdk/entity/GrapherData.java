package com.vallator.tdraccount.sdk.entity;

/**
 * The camera-side data sent with login.
 */
public class GrapherData {
}
