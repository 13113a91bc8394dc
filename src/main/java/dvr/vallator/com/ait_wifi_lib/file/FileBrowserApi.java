package dvr.vallator.com.ait_wifi_lib.file;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads (and writes) the dashcam's XML file list.
 */
public interface FileBrowserApi {

    String toXml(List<FileBrowser> files) throws Exception;

    ArrayList<FileBrowser> parseFileList(InputStream is) throws Exception;
}
