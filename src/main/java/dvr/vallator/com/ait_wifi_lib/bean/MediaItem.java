package dvr.vallator.com.ait_wifi_lib.bean;

import java.io.Serializable;

/**
 * A row of a media list: a date header (DateItem) or a file (FileBrowser).
 */
public class MediaItem implements Serializable {
    /** 1 date header, 2 media file, 3 footer. */
    public int itemType;
}
