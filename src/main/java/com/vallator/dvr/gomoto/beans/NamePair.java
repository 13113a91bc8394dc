package com.vallator.dvr.gomoto.beans;

/**
 * A time ("HH:mm:ss") and the GPS signal text received at that time.
 */
public class NamePair {
    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
