/*
 * Contract for listing media files found under a local directory path, split into all files,
 * images and videos, and for downloading a file entry or a URL.
 */
package dvr.vallator.com.ait_wifi_lib.file;

import com.zhy.http.okhttp.callback.FileCallBack;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;

import java.util.ArrayList;

public interface FileListSource {

    ArrayList<FileBrowser> getLocalFileList(String path);

    ArrayList<FileBrowser> getImageFileList(String path);

    ArrayList<FileBrowser> getVideoFileList(String path);

    void downloadFile(FileBrowser fileBrowser, FileCallBack fileCallBack);

    void downloadUrl(String url, FileCallBack callBack);
}
