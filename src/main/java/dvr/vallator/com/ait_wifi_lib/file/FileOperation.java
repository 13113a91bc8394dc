/*
 * Builds lists of media entries from files in local folders, merges and de-duplicates them with
 * other lists, groups them under date headers, and starts HTTP downloads. Directory scans use the
 * inner filename filters to pick video, image or all media files by extension. Each file becomes a
 * FileBrowser holding its name, path, size, a date from DateFormatUtils and a thumbnail path from
 * getThumbPath. Merges go through a HashSet, so FileBrowser's equals and hashCode decide
 * duplicates; results are then filtered by name again and sorted by FileBrowser's natural order.
 * The by-date methods depend on that sort, inserting one DateItem header before each run of
 * entries with the same short date.
 */
package dvr.vallator.com.ait_wifi_lib.file;

import android.text.TextUtils;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import dvr.vallator.com.ait_wifi_lib.bean.DateItem;
import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.bean.MediaItem;
import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;
import dvr.vallator.com.ait_wifi_lib.net.HttpUtil;
import dvr.vallator.com.ait_wifi_lib.util.DateFormatUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileOperation implements FileListSource {

    private static final String TAG = "FileOparetion";

    private static FileOperation instance = null;

    public static int counter = 0;

    private FileOperation() {
    }

    /**
     * Lazily creates the single instance on the first call and returns that same object on every
     * later call.
     */
    public static FileOperation getInstance() {
        if (instance == null) {
            instance = new FileOperation();
        }
        return instance;
    }

    @Override
    public ArrayList<FileBrowser> getLocalFileList(String path) {
        Log.i(TAG, "getLocalFileList: path---" + path);
        ArrayList<FileBrowser> arrayList = new ArrayList<FileBrowser>();
        File desInpath = new File(path);
        if (!desInpath.exists()) {
            desInpath.mkdirs();
        }
        desInpath.listFiles();

        //大文件夹下的文件
        if (desInpath.listFiles(new MediaFilter()) == null) {
            return arrayList;
        }

        int mdsum = desInpath.listFiles(new MediaFilter()).length;
        if (mdsum > 0) {
            for (File f : desInpath.listFiles(new MediaFilter())) {
                FileBrowser mediaItem = new FileBrowser();
                Log.i(TAG, "getLocalFileList: pic name---" + f.getName());
                String itemDate = DateFormatUtils.format(f.getName());
                mediaItem.setFileName(f.getName());
                mediaItem.setFilePath(f.getPath());
                // getThumbPath returns null for extensions it does not handle, such as ".png" or
                // lower-case ".jpg", so the thumb path can be null here.
                mediaItem.setThumbPath(getThumbPath(f.getPath()));
                mediaItem.setCreateTime(itemDate);
                mediaItem.setDownload_status(1);
                mediaItem.setFileSize(f.length());
                arrayList.add(mediaItem);
            }
        }
        Collections.sort(arrayList);
        return arrayList;
    }

    @Override
    public ArrayList<FileBrowser> getImageFileList(String path) {
        ArrayList<FileBrowser> arrayList = new ArrayList<FileBrowser>();

        File desInpath = new File(path);

        if (!desInpath.exists()) {
            desInpath.mkdirs();
        }
        //大文件夹下的文件

        if (desInpath.listFiles(new ImageFilter()) == null) {
            return arrayList;
        }

        int mdsum = desInpath.listFiles(new ImageFilter()).length;
        if (mdsum > 0) {
            for (File f : desInpath.listFiles(new ImageFilter())) {
                FileBrowser mediaItem = new FileBrowser();
                String itemDate = DateFormatUtils.format(f.getName());
                mediaItem.setFileName(f.getName());
                mediaItem.setFilePath(f.getPath());
                mediaItem.setThumbPath(getThumbPath(f.getPath()));
                mediaItem.setFileSize(f.length());
                mediaItem.setCreateTime(itemDate);
                arrayList.add(mediaItem);
            }
        }
        // Removes entries whose names fail ImageFilter, then sorts in place.
        filterImages(arrayList);
        Collections.sort(arrayList);
        return arrayList;
    }

    /**
     * Union of sourceList and the files in AppEnvironment.eventFolder. Duplicates collapse through
     * the HashSet, and the result is in set order: it is neither sorted nor filtered.
     */
    public ArrayList<FileBrowser> mergeWithLocalFiles(ArrayList<FileBrowser> sourceList) {
        ArrayList<FileBrowser> localList = this.getLocalFileList(AppEnvironment.eventFolder);
        Set<FileBrowser> merge = new HashSet<>();
        merge.addAll(sourceList);
        merge.addAll(localList);
        return new ArrayList<>(merge);
    }

    /**
     * De-duplicates sourceList, keeps only entries with image names and sorts the result. The
     * caller's list is not changed.
     */
    public ArrayList<FileBrowser> distinctImages(ArrayList<FileBrowser> sourceList) {
        Set<FileBrowser> merge = new HashSet<>();
        merge.addAll(sourceList);
        ArrayList<FileBrowser> distinctList = new ArrayList<>(merge);
        this.filterImages(distinctList);
        Collections.sort(distinctList);
        return distinctList;
    }

    /**
     * Adds the files in AppEnvironment.shareVideoFolder to sourceList. The local scan also returns
     * images, and filterVideos drops them before sorting.
     */
    public ArrayList<FileBrowser> mergeWithLocalVideos(ArrayList<FileBrowser> sourceList) {
        ArrayList<FileBrowser> localList = this.getLocalFileList(AppEnvironment.shareVideoFolder);
        Set<FileBrowser> merge = new HashSet<>();
        merge.addAll(sourceList);
        merge.addAll(localList);
        ArrayList<FileBrowser> fileBrowserArrayList = new ArrayList<>(merge);
        this.filterVideos(fileBrowserArrayList);
        Collections.sort(fileBrowserArrayList);
        return fileBrowserArrayList;
    }

    @Override
    public ArrayList<FileBrowser> getVideoFileList(String path) {
        ArrayList<FileBrowser> arrayList = new ArrayList<FileBrowser>();

        File desInpath = new File(path);
        if (!desInpath.exists()) {
            desInpath.mkdirs();
        }

        //大文件夹下的文件
        if (desInpath.listFiles(new VideoFilter()) == null) {
            return arrayList;
        }
        int mdsum = desInpath.listFiles(new VideoFilter()).length;
        if (mdsum > 0) {
            for (File f : desInpath.listFiles(new VideoFilter())) {
                String itemDate = DateFormatUtils.format(f.getName());
                FileBrowser mediaItem = new FileBrowser();
                mediaItem.setFileName(f.getName());
                mediaItem.setFilePath(f.getPath());
                mediaItem.setThumbPath(getThumbPath(f.getPath()));
                mediaItem.setFileSize(f.length());
                mediaItem.setCreateTime(itemDate);
                arrayList.add(mediaItem);
            }
        }
        filterVideos(arrayList);
        Collections.sort(arrayList);
        return arrayList;
    }

    /**
     * Derives a thumbnail path by swapping the first matching extension for ".TMP", checked in
     * order MP4, JPG, MOV, ts, TS. For example, "/dcim/A001.MP4" becomes "/dcim/A001.TMP".
     * String.replace rewrites every occurrence, and lastIndexOf matches anywhere in the path, not
     * only at the end. Any other name returns null.
     */
    public String getThumbPath(String filePath) {
        if (filePath.lastIndexOf(".MP4") != -1) {
            filePath = filePath.replace(".MP4", ".TMP");
        } else if (filePath.lastIndexOf(".JPG") != -1) {
            filePath = filePath.replace(".JPG", ".TMP");
        } else if (filePath.lastIndexOf(".MOV") != -1) {
            filePath = filePath.replace(".MOV", ".TMP");
        } else if (filePath.lastIndexOf(".ts") != -1) {
            filePath = filePath.replace(".ts", ".TMP");

        } else if (filePath.lastIndexOf(".TS") != -1) {
            filePath = filePath.replace(".TS", ".TMP");
        } else {
            filePath = null;
        }
        return filePath;
    }

    /**
     * Same as distinctImages but keeps video names.
     */
    public ArrayList<FileBrowser> distinctVideos(ArrayList<FileBrowser> sourceList) {
        Set<FileBrowser> merge = new HashSet<>();
        merge.addAll(sourceList);
        ArrayList<FileBrowser> distinctList = new ArrayList<>(merge);
        this.filterVideos(distinctList);
        Collections.sort(distinctList);
        return distinctList;
    }

    /**
     * Union of both lists, reduced to video names and sorted.
     */
    public ArrayList<FileBrowser> mergeVideos(ArrayList<FileBrowser> list1, ArrayList<FileBrowser> list2) {
        Set<FileBrowser> merge = new HashSet<>();
        merge.addAll(list1);
        merge.addAll(list2);
        ArrayList<FileBrowser> fileBrowserArrayList = new ArrayList<>(merge);
        this.filterVideos(fileBrowserArrayList);
        Collections.sort(fileBrowserArrayList);
        return fileBrowserArrayList;
    }

    /**
     * The getLocalFileList call creates AppEnvironment.videoFolder if it is missing. The returned
     * list is built only from sourceList: de-duplicated, filtered to videos and sorted.
     */
    public ArrayList<FileBrowser> distinctVideoList(ArrayList<FileBrowser> sourceList) {
        ArrayList<FileBrowser> localList = this.getLocalFileList(AppEnvironment.videoFolder);
        Set<FileBrowser> merge = new HashSet<>();
        merge.addAll(sourceList);
        ArrayList<FileBrowser> distinctList = new ArrayList<>(merge);
        this.filterVideos(distinctList);
        Collections.sort(distinctList);
        return distinctList;
    }

    /**
     * Appends to resultList, without clearing it, the union of remoteList and the optional
     * localList, sorted. A DateItem header goes before each entry whose short date differs from
     * the previous entry's. For example, short dates A, A, B give [DateItem(A), f1, f2,
     * DateItem(B), f3]. remoteList must not be null, since HashSet.addAll throws on null.
     */
    public void addMergedByDate(ArrayList<FileBrowser> remoteList, ArrayList<FileBrowser> localList, ArrayList<MediaItem> resultList) {
        Set<FileBrowser> merge = new HashSet<>();
        merge.addAll(remoteList);
        if (localList != null) {
            merge.addAll(localList);
        }
        ArrayList<FileBrowser> fileBrowserArrayList = new ArrayList<>(merge);
        if (!fileBrowserArrayList.isEmpty()) {
            Collections.sort(fileBrowserArrayList);
            String date = "";
            FileBrowser fileBrowser;
            for (int i = 0; i < fileBrowserArrayList.size(); i++) {
                fileBrowser = fileBrowserArrayList.get(i);
                // Headers are only compared with the preceding entry, so entries with equal dates
                // get one header only if the sort places them next to each other.
                if (!date.equals(fileBrowser.getShortDate())) {
                    resultList.add(new DateItem(fileBrowser.getShortDate()));
                }
                date = fileBrowser.getShortDate();
                // This mutates the shared FileBrowser objects themselves, not copies.
                fileBrowser.itemType = 2;
                resultList.add(fileBrowser);
            }
        }
    }

    /**
     * Same grouping as addMergedByDate without merging. srcList is sorted in place, so the
     * caller's list order changes. A null or empty list adds nothing.
     */
    public void addByDate(ArrayList<FileBrowser> srcList, ArrayList<MediaItem> resultList) {
        if (srcList == null || srcList.isEmpty()) {
            return;
        }
        Collections.sort(srcList);
        String date = "";
        for (FileBrowser fileBrowser : srcList) {
            if (!date.equals(fileBrowser.getShortDate())) {
                resultList.add(new DateItem(fileBrowser.getShortDate()));
            }
            date = fileBrowser.getShortDate();
            fileBrowser.itemType = 2;
            resultList.add(fileBrowser);
        }
    }

    /**
     * Walks backwards so that removing index i does not shift entries not yet visited. Null
     * entries are kept, and entries with empty names are removed.
     */
    public void filterVideos(List<FileBrowser> sourceList) {
        VideoFilter filenameFilter = new VideoFilter();
        for (int i = sourceList.size() - 1; i >= 0; i--) {
            FileBrowser fileBrowser = sourceList.get(i);
            if (fileBrowser != null && !filenameFilter.isVideoFile(fileBrowser.getFileName())) {
                sourceList.remove(i);
            }
        }
    }

    /**
     * mediaType 1 scans images and 2 scans videos. Any other value, or an empty folder, leaves
     * targetList untouched. Otherwise the entries are appended under date headers, as in
     * addByDate.
     */
    public void addFilesByType(String path, int mediaType, ArrayList<MediaItem> targetList) {
        List<FileBrowser> nameList = null;
        if (mediaType == 1) {
            nameList = getInstance().getImageFileList(path);
        } else if (mediaType == 2) {
            nameList = getInstance().getVideoFileList(path);
        }
        if (nameList == null || nameList.isEmpty()) {
            return;
        }
        // The scan already returns a sorted list, so this sort only re-applies the same order.
        Collections.sort(nameList);

        String date = "";
        for (FileBrowser fileBrowser : nameList) {
            if (!date.equals(fileBrowser.getShortDate())) {
                targetList.add(new DateItem(fileBrowser.getShortDate()));
            }
            date = fileBrowser.getShortDate();
            fileBrowser.itemType = 2;
            targetList.add(fileBrowser);
        }
    }

    /**
     * Image counterpart of filterVideos, with the same backward removal and handling of null
     * entries.
     */
    public void filterImages(List<FileBrowser> sourceList) {
        ImageFilter filenameFilter = new ImageFilter();
        for (int i = sourceList.size() - 1; i >= 0; i--) {
            FileBrowser fileBrowser = sourceList.get(i);
            if (fileBrowser != null && !filenameFilter.isImageFile(fileBrowser.getFileName())) {
                sourceList.remove(i);
            }
        }
    }

    @Override
    public void downloadFile(FileBrowser fileBrowser, FileCallBack callBack) {
        try {
            HttpUtil.download(new URL(fileBrowser.getFilePath()), callBack);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void downloadUrl(String url, FileCallBack callBack) {
        try {
            // The URL object is built only so that a malformed string throws before any request
            // starts; the request itself uses the raw string.
            URL format = new URL(url);
            // The "gps_download" tag labels this request in OkHttpUtils so it can be referred to
            // by that tag later.
            OkHttpUtils.get().url(url).tag("gps_download").build().execute(callBack);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns, in their original order, the FileBrowser entries of a mixed list such as one built
     * by addByDate. Entries of any other MediaItem type are dropped.
     */
    public ArrayList<FileBrowser> filterFileBrowsers(ArrayList<MediaItem> sourceList) {
        ArrayList<FileBrowser> fileBrowsers = new ArrayList<>();
        for (int i = 0; i < sourceList.size(); i++) {
            MediaItem mediaItem = sourceList.get(i);
            if (mediaItem instanceof FileBrowser) {
                FileBrowser fileBrowser = (FileBrowser) mediaItem;
                fileBrowsers.add(fileBrowser);
            }
        }
        return fileBrowsers;
    }
    /**
     * Accepts the union of the video and image extensions. Matching is case-sensitive and limited
     * to the listed spellings, so "A.Mp4" or "A.AVI" is rejected.
     */
    class MediaFilter implements FilenameFilter {

        public boolean isMediaFile(String item) {
            if (TextUtils.isEmpty(item)) {
                return false;
            }

            return (item.endsWith(".MOV") || item.endsWith(".mov") ||
                    item.endsWith(".MP4") || item.endsWith(".mp4") ||
                    item.endsWith(".avi") ||
                    item.endsWith(".TS") || item.endsWith(".ts") ||
                    item.endsWith(".jpeg") || item.endsWith(".jpg") ||
                    item.endsWith(".JPEG") || item.endsWith(".png") ||
                    item.endsWith(".PNG") || item.endsWith(".JPG"));
        }

        /**
         * Called by File.listFiles for each name in the directory. An empty name is rejected.
         */
        public boolean accept(File dir, String name) {
            if (TextUtils.isEmpty(name)) {
                return false;
            }

            return (name.endsWith(".MOV") || name.endsWith(".mov") ||
                    name.endsWith(".MP4") || name.endsWith(".mp4") ||
                    name.endsWith(".avi") ||
                    name.endsWith(".TS") || name.endsWith(".ts") ||
                    name.endsWith(".jpeg") || name.endsWith(".jpg") ||
                    name.endsWith(".JPEG") || name.endsWith(".png") ||
                    name.endsWith(".PNG") || name.endsWith(".JPG"));
        }
    }

    /**
     * Matches MOV, MP4 and TS in either all-upper or all-lower case, but AVI only in lower case.
     * isVideoFile applies the same test to names already held in entries.
     */
    class VideoFilter implements FilenameFilter {

        public boolean isVideoFile(String item) {
            if (TextUtils.isEmpty(item)) {
                return false;
            }

            return (item.endsWith(".MOV") || item.endsWith(".mov") ||
                    item.endsWith(".MP4") || item.endsWith(".mp4") ||
                    item.endsWith(".avi") ||
                    item.endsWith(".TS") || item.endsWith(".ts"));
        }

        public boolean accept(File dir, String name) {
            if (TextUtils.isEmpty(name)) {
                return false;
            }

            return (name.endsWith(".MOV") || name.endsWith(".mov") ||
                    name.endsWith(".MP4") || name.endsWith(".mp4") ||
                    name.endsWith(".avi") ||
                    name.endsWith(".TS") || name.endsWith(".ts"));
        }
    }

    /**
     * Matches jpeg, jpg and png in all-upper or all-lower case only. isImageFile is the same test
     * used by filterImages.
     */
    class ImageFilter implements FilenameFilter {

        public boolean isImageFile(String item) {
            if (TextUtils.isEmpty(item)) {
                return false;
            }

            return (item.endsWith(".jpeg") || item.endsWith(".jpg") ||
                    item.endsWith(".JPEG") || item.endsWith(".png") ||
                    item.endsWith(".PNG") || item.endsWith(".JPG"));
        }

        public boolean accept(File dir, String name) {
            if (TextUtils.isEmpty(name)) {
                return false;
            }

            return (name.endsWith(".jpeg") || name.endsWith(".jpg") ||
                    name.endsWith(".JPEG") || name.endsWith(".png") ||
                    name.endsWith(".PNG") || name.endsWith(".JPG"));
        }
    }
}
