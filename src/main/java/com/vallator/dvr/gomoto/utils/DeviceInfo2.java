/*
 * Static helpers that read app, device and storage details from the Android platform, plus a
 * builder for timestamped file names. getVersionCode, getVersionName and getPackageName all use
 * getPackageInfo2 to look up this app's own package.
 */
package com.vallator.dvr.gomoto.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/***
 * 设备信息获取类
 *
 */
public class DeviceInfo2 {

    /**
     * 获取设备手机串号的设备id
     */
    public static String getImei(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    /***
     * 手机品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /***
     * 返回一个XXXX格式的随机数,0-999
     */
    public static String getRandomSuffix() {
        // nextInt(1000) returns 0 to 999, which is zero-padded to four digits; for example, 42
        // becomes 0042.
        return String.format("%04d", new Random().nextInt(1000));
    }

    /**
     * 获取App版本号，对应androidmanifest的versionCode
     */
    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        return packageInfo.versionCode;
    }

    /**
     * 获取App的版本名称
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        return packageInfo.versionName;
    }

    /**
     * 获取操作系统的版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取包的信息：第二个参数为either 0 or additional flags 指定要返回的额外信息标志
     */
    private static PackageInfo getPackageInfo2(Context context) {
        // Exceptions are printed and swallowed, so callers get null when the lookup fails.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 获取手机的sd卡剩余空间（单位MB）
     */
    public static long getAvailableStorage() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bSize = statFs.getBlockSize();
        long bCount = statFs.getAvailableBlocks();
        // Bytes are turned into MB by dividing by 1024 twice; for example, 4096-byte blocks with
        // 262144 available give 1024.
        return bSize * bCount / 1024 / 1024;
    }

    /***
     * 手机的型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 构建新的文件名：[pattern_]prefix_时间戳+随机数.文件后缀
     *
     * @param prefix 文件名前缀
     * @param pattern 可选的前置标识，为null时不添加
     * @param suffix 文件后缀
     */
    public static String buildFileName(String prefix, String pattern, String suffix) {
        String result;
        // The pattern gives 15 digits down to milliseconds, and the random suffix separates names
        // created within the same millisecond.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmssSSS");
        if (pattern == null) {
            // For example, prefix IMG and suffix jpg give IMG_ followed by 19 digits and .jpg.
            result = String.format("%s_%s%s.%s", prefix, sdf.format(new Date()), getRandomSuffix(), suffix);
        } else {
            result = String.format("%s_%s_%s%s.%s", pattern, prefix, sdf.format(new Date()), getRandomSuffix(), suffix);
        }

        return result;
    }

    /**
     * 获取当前应用程序的包名
     */
    public static String getPackageName(Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        return packageInfo.packageName;
    }

    /**
     * 检测外部存储器是否可用
     */
    public static boolean isExternalStorageMounted() {
        // The state string must equal MEDIA_MOUNTED exactly; read-only media counts as not
        // mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }else {
            return false;
        }
    }
}
