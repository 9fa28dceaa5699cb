/*
 * Initializes the JPush SDK with the given context and then returns this device's JPush
 * registration id.
 */
package com.fenvetro.filemodule.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JPushUtil {

    public static String getRegisterId(Context context) {
        JPushInterface.init(context);
        return JPushInterface.getRegistrationID(context);
    }

}
