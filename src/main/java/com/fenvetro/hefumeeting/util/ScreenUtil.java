/*
 * Reads on-screen sizes in pixels for a live Activity, from its window's display and from
 * DensityUtils.
 */
package com.fenvetro.hefumeeting.util;

import android.app.Activity;
import android.graphics.Point;

import com.fenvetro.basemodule.log.DensityUtils;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

    /**
     * 可用于显示应用的屏幕宽高(px)，不含导航栏
     */
    public static Point getScreenSize(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }

    public static int getStatusBarHeight(Activity activity) {
        // Delegates unchanged and caches nothing, so each call asks again.
        return DensityUtils.getStatusBarHeight(activity);
    }
}
