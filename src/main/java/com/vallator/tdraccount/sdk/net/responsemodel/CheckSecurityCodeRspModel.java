package com.vallator.tdraccount.sdk.net.responsemodel;

/**
 * Answer handed to the caller as it is.
 */
public class CheckSecurityCodeRspModel {
}
