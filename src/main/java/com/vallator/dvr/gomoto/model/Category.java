package com.vallator.dvr.gomoto.model;

/**
 * An article category.
 */
public class Category {
}
