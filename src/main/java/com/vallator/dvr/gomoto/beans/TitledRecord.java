package com.vallator.dvr.gomoto.beans;

/**
 * EventBus event: select every item of the list of media type type.
 */
public class TitledRecord {
    public int type;
}
