package com.vallator.dvr.gomoto.beans;

/**
 * EventBus event: the list of media type code enters select mode when enabled.
 */
public class SelectModeEvent {
    public int code;
    public boolean enabled;
}
