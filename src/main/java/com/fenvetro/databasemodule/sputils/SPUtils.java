/*
 * Wraps three private SharedPreferences files: user info, app info and unregister records. Each
 * public method picks its file by name and goes through one shared reader, writer or dumper.
 * Values are read untyped, and they are written by type-specific overloads that apply
 * asynchronously.
 */
package com.fenvetro.databasemodule.sputils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvetro.basemodule.log.LogUtil;

import java.util.Map;

/**
 * SharedPreferences 工具：用户信息、应用信息、注销记录分别存放在三个文件中
 */
public class SPUtils {
    private static final String TAG = "SPUtils";
    /**
     * 用户信息（SettingActivity 也直接写这个文件）
     */
    private static final String USER_INFO = "userInfo";
    private static final String APP_INFO = "appInfo";
    private static final String UNREGISTER = "unregister";

    private SPUtils() {
    }

    /**
     * The caller casts the result. For example, reading a key stored as a long by putUserInfo as a
     * String fails at that cast.
     */
    public static Object getUserInfo(Context context, String key, Object defaultValue) {
        return get(context, USER_INFO, key, defaultValue);
    }

    public static void putUserInfo(Context context, String key, String value) {
        edit(context, USER_INFO).putString(key, value).apply();
    }

    public static void putUserInfo(Context context, String key, long value) {
        edit(context, USER_INFO).putLong(key, value).apply();
    }

    /**
     * Empties the whole user file, including keys written there by other classes.
     */
    public static void clearUserInfo(Context context) {
        edit(context, USER_INFO).clear().apply();
    }

    public static Map<String, ?> getAllUserInfo(Context context) {
        return getAll(context, USER_INFO);
    }

    public static Object getAppInfo(Context context, String key, Object defaultValue) {
        return get(context, APP_INFO, key, defaultValue);
    }

    public static void putAppInfo(Context context, String key, boolean value) {
        edit(context, APP_INFO).putBoolean(key, value).apply();
    }

    public static void putAppInfo(Context context, String key, int value) {
        edit(context, APP_INFO).putInt(key, value).apply();
    }

    public static Map<String, ?> getAllAppInfo(Context context) {
        return getAll(context, APP_INFO);
    }

    public static Object getUnregister(Context context, String key, Object defaultValue) {
        return get(context, UNREGISTER, key, defaultValue);
    }

    public static void putUnregister(Context context, String key, long value) {
        edit(context, UNREGISTER).putLong(key, value).apply();
    }

    /**
     * 返回存储的值（类型由存入时决定，调用方按默认值的类型强转）；未存储时返回默认值
     */
    private static Object get(Context context, String fileName, String key, Object defaultValue) {
        // Reading through getAll lets one method serve every stored type. An absent key gives null
        // from the map and thus returns defaultValue.
        Object value = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getAll().get(key);
        return value != null ? value : defaultValue;
    }

    private static Map<String, ?> getAll(Context context, String fileName) {
        Map<String, ?> all = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            // Logs every key and value of the file at debug level, user info included.
            LogUtil.logDebug(TAG, fileName + ": " + entry.getKey() + " = " + entry.getValue());
        }
        return all;
    }

    private static SharedPreferences.Editor edit(Context context, String fileName) {
        // Every writer ends in apply, which changes memory at once and writes to disk in the
        // background. A write is therefore visible to the next read even before it is saved.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
    }
}
