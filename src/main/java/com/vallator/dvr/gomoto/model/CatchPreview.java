/*
 * Declares an empty model type with no fields or methods.
 */
package com.vallator.dvr.gomoto.model;

public class CatchPreview {
}
