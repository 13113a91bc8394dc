package dvr.vallator.com.ait_wifi_lib.bean;

import java.io.Serializable;

/**
 * A media file on the phone.
 */
public class LocalMediaFile implements Serializable {
    private String path;

    public LocalMediaFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
