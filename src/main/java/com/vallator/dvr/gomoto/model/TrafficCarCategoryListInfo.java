package com.vallator.dvr.gomoto.model;

/**
 * A car category of the traffic query.
 */
public class TrafficCarCategoryListInfo {
}
