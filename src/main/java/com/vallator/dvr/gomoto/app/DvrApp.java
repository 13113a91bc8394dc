/*
 * Sets up the application at process start: storage paths chosen by Android version, the Wi-Fi
 * library, the file downloader's HTTP client and the image loader's caches. It also keeps the
 * single instance that getInstance returns. Activity lifecycle callbacks keep a foreground
 * counter. When the last activity stops while the phone is on a camera network and the main device
 * screen has been created, the stored mode and the static download, recording and settings flags
 * decide what happens. The result is either keeping the camera connection or cancelling the
 * heartbeat requests, switching Wi-Fi and stopping UdpService.
 */
package com.vallator.dvr.gomoto.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.vallator.dvr.gomoto.constant.AppConstants;
import com.vallator.dvr.gomoto.helper.AppInitHelper;
import com.vallator.dvr.gomoto.ui.activity.MainDeviceActivity;
import com.vallator.dvr.gomoto.ui.device.UdpService;
import com.vallator.dvr.gomoto.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.vallator.com.ait_wifi_lib.command.DvrCommands;
import dvr.vallator.com.ait_wifi_lib.manager.Analytics;
import dvr.vallator.com.ait_wifi_lib.manager.WifiLibManager;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;
import dvr.vallator.com.ait_wifi_lib.util.WifiUtils;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;

import java.io.File;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class DvrApp extends MultiDexApplication {

	private static final String TAG = "DvrApp";
	public static boolean debugEnabled = false;
	public static boolean recordingActive = false;   //录制
	public int sessionCount = 0;
	/**
	 * Incremented in onActivityResumed and decremented in onActivityPaused; the stop callback
	 * treats zero or less as the app being in the background.
	 */
	public int foregroundActivityCount = 0;
	/**
	 * Set once a MainDeviceActivity is created and never cleared in this class; the disconnect
	 * logic runs only after it is true.
	 */
	public boolean mainActivityCreated = false;
	public static int deviceRotation = 0;
	/**
	 * Read only in the "m_setting" branch of the stop callback; when true, the camera connection
	 * and UdpService are kept.
	 */
	public static boolean settingsLocked = false;
	public static String serverAddress = null;
	public static int statusCode = 0;
	public static double lastValue = -1;
	public double AAA_x = 0.0;
	public double AAA_y = 0.0;
	public double AAA_z = 0.0;

	/**
	 * Together with recordingActive, this is read in the "m_playback" branch of the stop callback;
	 * if either is true, the connection is kept.
	 */
	public static boolean downloadActive = false;

	/**
	 * Assigned in onCreate, so getInstance returns null before that point.
	 */
	private static DvrApp instance;
	public String DeviceType = "";
	public String statusStr;

	public static DvrApp getInstance() {
		return instance;
	}

	private void registerActivityCallbacks() {
		// 检测所有已创建Activity的生命周期
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				if (activity instanceof MainDeviceActivity) {
					mainActivityCreated = true;
					LogUtils.log("MainActivity#onActivityCreated");
				}
				LogUtils.log(activity.getClass().getSimpleName());
			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}

			@Override
			public void onActivityPaused(Activity activity) {

				// Pause runs before the previous activity's stop. When moving from screen A to
				// screen B, A pauses (count 0), B resumes (count 1) and A stops (count 1), so the
				// switch is not treated as going to the background.
				foregroundActivityCount--;
				LogUtils.log("onActivityPaused" + foregroundActivityCount);
			}

			@Override
			public void onActivityResumed(Activity activity) {

				foregroundActivityCount++;
				LogUtils.log("onActivityResumed" + foregroundActivityCount);
				Log.i(TAG, "onActivityResumed: ---" + foregroundActivityCount);
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
				
				LogUtils.log("onActivityStopped" + foregroundActivityCount);
				String name = activity.getClass().getSimpleName();
				Log.i(TAG, "onActivityStopped: name---" + name);
				if (!TextUtils.isEmpty(name)&&!name.equals("DvrFileBrowserActivity")&&!name.equals("CaptureFileBrowserActivity")&&!name.equals("LocalFileBrowserActivity")) {
				}

				// Reaches zero only when no activity has been resumed since the last pause, for
				// example when the user leaves the app from a single visible screen.
				if (foregroundActivityCount <= 0) {
					WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					if (WifiUtils.isCameraSsid(wifiManager, DvrApp.this.getApplicationContext()) && mainActivityCreated) {
						new Analytics(DvrApp.getInstance().getApplicationContext()).recordSessions();
						// The mode defaults to "m_preview" when unset. Playback keeps the
						// connection only while a download or recording is active; settings keeps it
						// only while settingsLocked; any other mode disconnects without resetting
						// the mode.
						String c_model = PrefsHelper.getString(DvrApp.this.getApplicationContext(), "c_model", "m_preview");
						if (c_model.equals("m_playback")) {
							if (!(downloadActive || recordingActive)) {  //录像和下载
								// Requests tagged "heartbeat" are cancelled before the Wi-Fi
								// switch and before UdpService is stopped.
								OkHttpUtils.getInstance().cancelTag("heartbeat");
								PrefsHelper.putString(DvrApp.this.getApplicationContext(), "c_model", "m_preview");
								WifiUtils.connectToWifi(wifiManager, DvrApp.this.getApplicationContext(), false);
								stopService(new Intent(DvrApp.this.getApplicationContext(), UdpService.class));
								// The return skips the background log line, because the connection
								// has already been dropped.
								return;
							}
						} else if (c_model.equals("m_setting")) {
							if (settingsLocked) {  //是否锁定在设置界面
								// When locked, the mode is reset and the heartbeat is cancelled,
								// but connectToWifi is not called and UdpService keeps running.
								PrefsHelper.putString(DvrApp.this.getApplicationContext(), "c_model", "m_preview");
								OkHttpUtils.getInstance().cancelTag("heartbeat");
							} else {
								OkHttpUtils.getInstance().cancelTag("heartbeat");
								PrefsHelper.putString(DvrApp.this.getApplicationContext(), "c_model", "m_preview");
								WifiUtils.connectToWifi(wifiManager, DvrApp.this.getApplicationContext(), false);
								stopService(new Intent(DvrApp.this.getApplicationContext(), UdpService.class));
								return;
							}
						} else {
							WifiUtils.connectToWifi(wifiManager, DvrApp.this.getApplicationContext(), false);
							stopService(new Intent(DvrApp.this.getApplicationContext(), UdpService.class));
						}
					}
					Log.i(TAG, "onActivityStopped: app 后台运行");
				} else {
					Log.i(TAG, "onActivityStopped: app 前台运行");
				}
			}
		});
	}

	/**
	 * Sends the enter-playback command and only logs the reply or the error; no state in this
	 * class changes.
	 */
	private void enterPlayback() {
		DvrCommands.getInstance().enterPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
			@Override
			public void onAfter() {
				super.onAfter();
			}

			@Override
			public void onError(Call call, Exception e) {
				Log.i(TAG, "onError: enterPlayback onError ---" + e.getMessage());
			}

			@Override
			public void onResponse(String s) {
				Log.i(TAG, "onResponse411: ---" + s);
				if (s != null) {
					s.contains("OK");
				}
			}
		});
	}

	/**
	 * Logs that the app is exiting.
	 */
	public void logAppExit() {
		Log.i(TAG, "onDestroy: APP退出");
	}

	@Override
	public void onCreate() {
		super.onCreate();

		WifiLibManager.getInstance().init(getApplicationContext());
		// On Android 11 and later, the root is the first app-specific external files directory.
		// Earlier versions use the shared external storage root. The derived app, picture and
		// thumbnail paths are built the same way in both cases.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			AppConstants.rootPath = ContextCompat.getExternalFilesDirs(this, null)[0].getPath();
			AppConstants.appPath = AppConstants.rootPath + "/Go Moto";
			AppConstants.picPath = AppConstants.appPath + "/.pic";
			AppConstants.thumbnailPath = AppConstants.appPath + "/.thumbnails";

		} else{
			AppConstants.rootPath = Environment.getExternalStorageDirectory().toString();
			AppConstants.appPath = AppConstants.rootPath + "/Go Moto";
			AppConstants.picPath = AppConstants.appPath + "/.pic";
			AppConstants.thumbnailPath = AppConstants.appPath + "/.thumbnails";
		}
		// Set after the paths are filled and before AppInitHelper and the lifecycle callbacks run,
		// so code reached from those calls gets a non-null getInstance.
		instance = this;
		AppInitHelper.getInstance(this).init();
		registerActivityCallbacks();
		// Downloads use their own OkHttp client with a 15-second connect timeout and no proxy. It
		// is separate from the image loader's downloader, which uses 5-second connect and
		// 30-second read timeouts.
		FileDownloader.init(getApplicationContext(), new FileDownloadHelper.OkHttpClientCustomMaker() {
			@Override
			public OkHttpClient customMake() {
				final OkHttpClient.Builder builder = new OkHttpClient.Builder();
				builder.connectTimeout(15_000, TimeUnit.MILLISECONDS);
				builder.proxy(Proxy.NO_PROXY);

				return builder.build();
			}
		});

		// 初始化ImageLoader(<指定参数>)
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheFileCount(100)
				.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(new File(WifiLibManager.cachePath)))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, 5000, 30000))
						// connectTimeout (5s),
						// readTimeout (30s)超时时间
				.writeDebugLogs().build();
		// 全局初始化此配置
		ImageLoader.getInstance().init(config);
	
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs in attachBaseContext, before onCreate, so classes in the secondary dex files can be
		// loaded when onCreate starts.
		MultiDex.install(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	public int getSessionCount() {
		return sessionCount;
	}

}
