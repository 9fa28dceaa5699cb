/*
 * Process-wide static store for the login token, device token, current user and a few app flags.
 * The getters return an empty string, or a new UserInfo2, instead of null. clear resets only the
 * token and user, so the device token and flags survive a logout.
 */
package com.fenvetro.basemodule.activity;

import android.text.TextUtils;
import android.util.Log;

import com.fenvetro.basemodule.model.UserInfo2;

public class UserAppParams {


    private static String device_token;

    private static UserInfo2 userInfo;

    private static String token;

    public static String version;
    public static boolean isConference;
    public static boolean isQbSdk;
    public static String uploadFilePath;

    public static String getToken() {
        return token == null ? "" : token;
    }

    public static UserInfo2 getUserInfo() {
        // Lazily stores an empty UserInfo2, so callers never receive null, even after clear.
        if (userInfo == null) {
            userInfo = new UserInfo2();
        }
        return userInfo;
    }


    public static void setToken(String token) {
        //登陆token
        if (!TextUtils.isEmpty(UserAppParams.token)) {
            if (!UserAppParams.token.equals(token)) {
                Log.d("UserAppParams", "setToken: token 更新变化");
            } else {
                Log.d("UserAppParams", "setToken: token 更新 无变化");
            }
        }
       UserAppParams.token = token;
    }


    public static String getDevice_token() {
        return device_token == null ? "" : device_token;
    }

    public static void setDevice_token(String device_token) {
        UserAppParams.device_token = device_token;
    }

    /**
     * 设置用户信息
     */
    public static void setUserInfo(UserInfo2 userInfo) {
        UserAppParams.userInfo = userInfo;
    }

    /**
     * 初始化登陆信息
     */
    public static void clear() {

        token = null;
        userInfo = null;
    }

    public static void toStr() {
        // token 不写入日志
        Log.i("UserAppParams", "token = " + (TextUtils.isEmpty(token) ? "" : "***") + ", userInfo =" + userInfo.toString()+", version ="+version);
    }

}
