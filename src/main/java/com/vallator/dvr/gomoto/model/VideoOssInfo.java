package com.vallator.dvr.gomoto.model;

/**
 * Groups the OSS upload details for one video and its snapshot as public mutable fields, with a
 * default directory name for each.
 */
public class VideoOssInfo {
	public String snapshotDir = "video_snapshot";
	public String videoDir = "video";

	/**
	 * 视频
	 */
	public String ossVideoUrl;
	public String videoPath;
	public String videoObjectKey;

	/**
	 * 视频快照
	 */
	public String videoSnapshotPath;
	public String videoSnapshotObjectKey;
	public String ossVideoSnapshotUrl;

}
