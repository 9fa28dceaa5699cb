/*
 * Checks whether a service with the given class name appears among the running services that
 * ActivityManager reports.
 */
package com.fenvetro.hefumeeting.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 服务状态工具
 */
public class ServiceUtils {

    /**
     * className 为完整类名（Class.getName()）。Android O 起只能查到本应用自己的服务
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // No ActivityManager available is treated as "not running".
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE lifts the count limit so no running service is left out of the scan.
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
        if (runningServices == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : runningServices) {
            // This is an exact, case-sensitive match on the full name, so a simple class name
            // never matches.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
