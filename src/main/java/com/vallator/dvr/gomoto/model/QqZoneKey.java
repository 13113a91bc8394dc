package com.vallator.dvr.gomoto.model;

/**
 * The app keys of a share platform.
 */
public class QqZoneKey {
}
