package com.vallator.dvr.gomoto.beans;

/**
 * EventBus event: whether anything is selected in the list of media type code.
 */
public class SelectionChangedEvent {
    public int code;
    public String label;
    public boolean selected;

    public SelectionChangedEvent(int code, String label, boolean selected) {
        this.code = code;
        this.label = label;
        this.selected = selected;
    }
}
