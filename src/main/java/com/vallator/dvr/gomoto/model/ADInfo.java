package com.vallator.dvr.gomoto.model;

/**
 * An ad of the header carousel.
 */
public class ADInfo {
}
