/*
 * Holds one listed media file: its name, file and thumbnail paths, creation time, size, GPS info
 * and flags for selection and download, plus an optional FileFormat with duration, frame rate and
 * resolution. Identity rests on fileName alone: equals and hashCode use only it, and equals also
 * copies paths, download status and format between two matching objects. compareTo sorts newest
 * createTime first, filling an empty createTime from the file name or the current time and keeping
 * it. setFileSize and setfTime also refresh the display strings sSize and sTime.
 */
package dvr.vallator.com.ait_wifi_lib.bean;

import android.text.TextUtils;

import dvr.vallator.com.ait_wifi_lib.util.DateFormatUtils;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileBrowser extends MediaItem implements Serializable, Comparable<FileBrowser> {
    public String fileName;
    public String createTime;
    public String filePath;
    public String thumbPath;
    public long fileSize;
    public String localTime;
    public String gpsInfo;//经纬度
    public String gpsInfoPath;//经纬度路径
    public String fileType;//文件类型
    public int downLoadStatus;//下载状态
    FileFormat mFileFormat;
    public int delectStatus;//删除状态
    public boolean isSelected;
    public String fileAttr;
    public boolean selector;
    public String sSize;
    public String sTime;

    public boolean showSelector = false;
    public int progress = 0;

    public boolean isDownloading = false;

    public boolean isWaitForDownload = false;
    public boolean hadThumbnail = false;

    public int downloadTryTimes = 0;

    /**
     * Used only to stamp the current time when no time can be read from the file name;
     * getShortDate splits its output at the space.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");



    /**
     * Being a non-static inner class, each FileFormat keeps a reference to its FileBrowser, which
     * setfTime uses to write sTime; it is created through an outer object, e.g. browser.new
     * FileFormat().
     */
    public class FileFormat implements Serializable{
        public float fTime; //时长
        public int fFps; //帧率
        public String ratio; //分辨率

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            // Checked in this order, so the first match wins; unrecognized text falls back to
            // "720p". ratio must be non-null.
            if (ratio.contains("1080")) {
                this.ratio = "1080p";
            } else if (ratio.contains("720")) {
                // For example "1280x720" gives "720p", and "1920x1080" gives "1080p" because that
                // test runs first.
                this.ratio = "720p";
            } else if (ratio.contains("480")) {
                this.ratio = "480p";
            } else if (ratio.contains("320")) {
                this.ratio = "320p";
            } else {
                this.ratio = "720p";
            }
        }

        public int getfFps() {
            return fFps;
        }

        public void setfFps(int fFps) {
            this.fFps = fFps;
        }

        public float getfTime() {
            return fTime;
        }

        public void setfTime(float fTime) {
            this.fTime=fTime;
            // Writes the outer object's sTime, e.g. 12.5 gives "12.5s", while getVideoTimeLength
            // truncates to "12s".
            sTime = fTime+"s";
        }


    }

    @Override
    public boolean equals(Object o) {
        FileBrowser fileBrowser = (FileBrowser) o;
        if (fileName.equals(fileBrowser.getFileName())) {
            fileBrowser.filePath = this.filePath;
            fileBrowser.thumbPath = this.thumbPath;
            fileBrowser.downLoadStatus=this.downLoadStatus;
            if (fileBrowser.mFileFormat!=null && this.mFileFormat==null){
                this.mFileFormat=fileBrowser.mFileFormat;
            }
            if (this.mFileFormat!=null && fileBrowser.mFileFormat==null){
                fileBrowser.mFileFormat=this.mFileFormat;
            }
        }

        return fileName.equals(fileBrowser.fileName);
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDelect_status() {
        return delectStatus;
    }

    public int getDownload_status() {
        return downLoadStatus;
    }

    public String getFileAttr() {
        return fileAttr;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public String getGpsInfo() {
        return gpsInfo;
    }

    public String getGpsInfoPath() {
        return gpsInfoPath;
    }

    public String getLocalTime() {
        return localTime;
    }

    public String getShortDate() {
        // Fills an empty createTime the same way compareTo does, and keeps the result.
        if (TextUtils.isEmpty(createTime)) {
            try {
                createTime = DateFormatUtils.getTimeFromFileName(new File(filePath).getName());
            } catch (Exception ee) {
                createTime = DATE_FORMAT.format(new Date());
            }
        }
        // Returns the part before the first space, e.g. the "yyyy-MM-dd" part of a "yyyy-MM-dd
        // HH:mm:ss" value.
        return createTime.split(" ")[0];
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getVideoRatio() {
        if (mFileFormat!=null) return mFileFormat.ratio;
        return null;
    }
    public String getVideoSize() {
        // Converts bytes to mebibytes with one decimal, e.g. 5,242,880 bytes gives "5.0M"; zero or
        // negative sizes give null. The default locale picks the decimal mark.
        if (fileSize>0)
            return String.format("%.1fM",fileSize/1024.0/1024.0);
        return null;
    }
    public String getVideoTimeLength() {
        if (mFileFormat!=null) {
            // The cast truncates, so 59.9 seconds gives "59s".
            return ((int) mFileFormat.fTime) +"s";
        }
        return null;
    }

    public FileBrowser.FileFormat getmFileFormat() {
        return mFileFormat;
    }

    @Override
    public int hashCode() {
        return fileName.hashCode();
    }

    public boolean isSelected() {
        return isSelected;
    }

    public FileBrowser() {
    }

    public FileBrowser(String filePath, String createTime, String fileName) {
        this.fileName = fileName;
        this.createTime = createTime;
        this.filePath = filePath;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelect_status(int delect_status) {
        this.delectStatus = delect_status;
    }

    public void setDownload_status(int download_status) {
        this.downLoadStatus = download_status;
    }

    public void setFileAttr(String fileAttr) {
        this.fileAttr = fileAttr;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
        // Keeps sSize in step with fileSize; a size of zero or less sets it to null.
        this.sSize = getVideoSize();
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setGpsInfo(String gpsInfo) {
        this.gpsInfo = gpsInfo;
    }

    public void setGpsInfoPath(String gpsInfoPath) {
        this.gpsInfoPath = gpsInfoPath;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }


    public void setmFileFormat(FileFormat mFileFormat) {
        this.mFileFormat = mFileFormat;
    }

    @Override
    public String toString() {
        return "id:" + filePath + ",name:" + thumbPath + " ";
    }

    @Override
    public int compareTo(FileBrowser f) {
        if (f == null) return -1;
        if (TextUtils.isEmpty(this.createTime)) {
            try {
                this.createTime = DateFormatUtils.getTimeFromFileName(new File(this.filePath).getName());
            } catch (Exception ee) {
                this.createTime = DATE_FORMAT.format(new Date());
            }
        }
        if (TextUtils.isEmpty(f.createTime)) {
            try {
                f.createTime = DateFormatUtils.getTimeFromFileName(new File(f.filePath).getName());
            } catch (Exception ee) {
                f.createTime = DATE_FORMAT.format(new Date());
            }
        }
        // Plain string order matches time order only for equal-width text such as "yyyy-MM-dd
        // HH:mm:ss". The sign is inverted, so "2021-03-02 08:00:00" against "2021-03-01 09:00:00"
        // gives -1 and the later one sorts first.
        int res = this.createTime.compareTo(f.createTime);
        if (res > 0) return -1;
        else if (res < 0) return 1;
        return 0;
    }
}
