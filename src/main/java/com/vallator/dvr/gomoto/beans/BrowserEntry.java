package com.vallator.dvr.gomoto.beans;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;

/**
 * EventBus event: the download of browser finished; label is the local path of the copy.
 */
public class BrowserEntry {
    public FileBrowser browser;
    public String label;
}
