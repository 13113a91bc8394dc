package com.vallator.tdraccount.sdk.entity;

/**
 * One entry of the focus (followed users) list.
 */
public class UserFens {
}
