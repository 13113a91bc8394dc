package com.vallator.dvr.gomoto.beans;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;

/**
 * EventBus event: the file in browser was deleted, lists showing it drop it.
 */
public class FileBrowserHolder {
    public FileBrowser browser;
}
