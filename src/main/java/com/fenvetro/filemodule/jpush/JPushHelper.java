/*
 * Wraps JPush registration and shutdown for the app.
 */
package com.fenvetro.filemodule.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 登录后注册推送，退出登录时停止推送
 */
public class JPushHelper {

    /**
     * 初始化推送并返回本机的 registration id（作为 device token 上报）
     */
    public static String registerPush(Context context) {
        return JPushUtil.getRegisterId(context);
    }

    /**
     * 停止接收推送，并清掉已显示的推送通知
     */
    public static void unregisterPush(Context context) {
        // Pushing stops before the clear, so a push that arrives in between can't leave a new
        // notification behind.
        JPushInterface.stopPush(context);
        JPushInterface.clearAllNotifications(context);
    }
}
