// Stand-in for JPush's cn.jpush.android.ups.JPushUPSManager (not served by Maven). turnOnPush
// registers this install through the JPushInterface stand-in, resumes push and calls back with
// the registration id as token: code 0 when an id is there, -1 otherwise.
package cn.jpush.android.ups;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JPushUPSManager {

    public static void turnOnPush(Context context, UPSTurnCallBack<TokenResult> callBack) {
        JPushInterface.init(context);
        JPushInterface.resumePush(context);
        String token = JPushInterface.getRegistrationID(context);
        if (callBack != null) {
            callBack.onResult(new TokenResult(token, token.isEmpty() ? -1 : 0));
        }
    }
}
