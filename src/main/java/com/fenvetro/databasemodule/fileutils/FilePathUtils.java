/*
 * Static helpers that return the path of an app-specific or shared storage folder as a string and
 * log it. The context-based methods return null when the context is null; the Environment-based
 * ones need no context.
 */
package com.fenvetro.databasemodule.fileutils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

public class FilePathUtils {

    private static final String TAG = "FilePathUtils";

    /**
     * 获取应用内部存储根目录
     * @param mContext 上下文
     */
    public static String getFileDir(Context mContext) {
        String path = null;
        if (mContext != null) {
            // The app's private files folder, removed with the app and needing no permission.
            path = mContext.getFilesDir().getPath();
        }
        Log.d(TAG, "getFileDir: " + (path == null ? "null" : path));
        return path;
    }

    /**
     * 获取应用内部缓存根目录
     * @param mContext
     */
    public static String getCacheDir(Context mContext) {
        String path = null;
        if (mContext != null) {
            // Files in the cache folder may be deleted by the system when space runs low.
            path = mContext.getCacheDir().getPath();
        }
        Log.d(TAG, "getCacheDir: " + (path == null ? "null" : path));
        return path;
    }

    /**
     * 获取应用外部存储根目录
     * @param mContext
     */
    public static String getExternalFileDir(Context mContext) {
        String path = null;
        if (mContext != null) {
            // Passing null selects the root of the app's external files folder rather than a typed
            // subfolder such as Pictures.
            path = mContext.getExternalFilesDir(null).getPath();
        }
        Log.d(TAG, "getExternalFileDir: " + (path == null ? "null" : path));
        return path;
    }

    /**
     * 获取应用外部缓存根目录
     * @param mContext
     */
    public static String getExternalCacheDir(Context mContext) {
        String path = null;
        if (mContext != null) {
            path = mContext.getExternalCacheDir().getPath();
        }
        Log.d(TAG, "getExternalCacheDir: " + (path == null ? "null" : path));
        return path;
    }

    /**
     * 获取系统Sd卡根目录
     */
    public static String getEnvironmentStorageDirectory() {
        // Root of shared storage; reading or writing there needs storage permission, unlike the
        // app-specific folders above.
        String path = Environment.getExternalStorageDirectory().getPath();
        Log.d(TAG, "getEnvironmentStorageDirectory: " + (path == null ? "null" : path));
        return path;
    }

    /**
     * 获取系统下载目录
     */
    public static String getEnvironmentDownloadDirectory() {
        // Public Downloads folder on shared storage, the same for every app.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        Log.d(TAG, "getEnvironmentDownloadDirectory: " + (path == null ? "null" : path));
        return path;
    }

    /**
     * 获取系统图片目录
     */
    public static String getEnvironmentPictureDirectory() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
        Log.d(TAG, "getEnvironmentPictureDirectory: " + (path == null ? "null" : path));
        return path;
    }
}
