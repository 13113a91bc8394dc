package com.vallator.dvr.gomoto.beans;

/**
 * EventBus event: clear the selection of the list of media type code (0 images, 1 videos).
 */
public class CodeName {
    public int code;
}
