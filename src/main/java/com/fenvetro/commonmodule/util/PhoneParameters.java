/*
 * Reads the app's display name and version name from the PackageManager, returning "" in place of
 * a missing value.
 */
package com.fenvetro.commonmodule.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用名称、版本号等本机应用参数
 */
public class PhoneParameters {

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // The label comes from the application info, which means the manifest label.
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    /**
     * 取不到时返回空字符串
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for the basic package info, which includes versionName; a
            // NameNotFoundException or a null versionName gives "".
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
