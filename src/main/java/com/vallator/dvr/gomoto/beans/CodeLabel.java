package com.vallator.dvr.gomoto.beans;

/**
 * EventBus event: delete the selected items of the list of media type code.
 */
public class CodeLabel {
    public int code;
}
