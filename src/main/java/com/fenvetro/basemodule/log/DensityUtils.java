/*
 * Static display helpers: dp to pixel conversion, status and navigation bar heights read from the
 * system's "android" dimen resources, a check for whether the navigation bar takes screen space,
 * and window setup for a transparent status bar with content drawn beneath it.
 */
package com.fenvetro.basemodule.log;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕密度、状态栏、导航栏相关工具
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        // The int dp is widened to float and rounded the same way.
        return dp2px(context, dp);
    }

    /**
     * 状态栏高度(px)，取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context.getResources(), "status_bar_height");
    }

    public static int getStatusBarHeight(Activity activity) {
        return getStatusBarHeight((Context) activity);
    }

    /**
     * 导航栏高度(px)，取不到时为0
     */
    public static int getNavigationBarHeight(Activity activity) {
        return getSystemDimension(activity.getResources(), "navigation_bar_height");
    }

    /**
     * 屏幕实际尺寸与可用尺寸相同时，说明导航栏没有占用屏幕
     */
    public static boolean isNavigationBarHidden(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // getSize leaves out the space system decorations take, but getRealSize does not. Example:
        // a real size of 1080x2340 and a usable size of 1080x2214 gives false, because a bar uses
        // 126 px.
        return realSize.x == size.x && realSize.y == size.y;
    }

    /**
     * 透明状态栏，内容延伸到状态栏下，状态栏图标用深色
     */
    public static void setupWindow(Window window) {
        if (window == null) {
            return;
        }
        // The translucent flag is cleared and the bar-background flag set so that the transparent
        // color passed to setStatusBarColor is the one the window paints.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // The light status bar flag exists only from API 23 (M); on older versions the icons keep
        // the system default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private static int getSystemDimension(Resources resources, String name) {
        // getIdentifier returns 0 when the name is not found, and that gives a height of 0.
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
