package com.vallator.tdraccount.sdk.entity;

/**
 * One entry of the price list.
 */
public class Price {
}
