/*
 * Handles push SDK callbacks for the app, and most overrides only log and defer to the base
 * receiver. Custom messages are rebroadcast inside the app. The registration ID is stored in
 * UserAppParams and then announced by broadcast. Tapping a notification restores the login saved
 * through SPUtils into UserAppParams, then routes through ARouter to the main screen with the
 * notification extras, or to the verification screen. A notification whose extras carry msgType 4
 * clears this app's notifications.
 */
package com.fenvetro.filemodule.jpush;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.sputils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";
    /**
     * Receivers must register for these exact action strings to get the message and registration
     * broadcasts.
     */
    private static final String MESSAGE_RECEIVED_ACTION = "com.jiguang.demo.message";
    private static final String REGISTRATION_RECEIVED_ACTION = "com.jiguang.demo.register";
    /**
     * Extra key under which listeners of MESSAGE_RECEIVED_ACTION read the custom message text.
     */
    private static final String KEY_MESSAGE = "msg";

    @Override
    public byte onCheckInAppMessageState(Context context, String s) {
        // Logs with caller information and returns the base class value unchanged, as the other
        // pass-through overrides below do.
        LogUtil.logInfoWithCaller("onCheckInAppMessageState");
        return super.onCheckInAppMessageState(context, s);
    }

    @Override
    public void onPullInAppResult(Context context, JPushMessage jPushMessage) {
        LogUtil.logInfoWithCaller("onPullInAppResult");
        super.onPullInAppResult(context, jPushMessage);
    }

    @Override
    public void onGeofenceReceived(Context context, String s) {
        LogUtil.logInfoWithCaller("onGeofenceReceived");
        super.onGeofenceReceived(context, s);
    }

    @Override
    public boolean onSspNotificationWillShow(Context context, NotificationMessage notificationMessage, String s) {
        LogUtil.logInfoWithCaller("onSspNotificationWillShow");
        return super.onSspNotificationWillShow(context, notificationMessage, s);
    }

    @Override
    public void onInAppMessageArrived(Context context, NotificationMessage notificationMessage) {
        LogUtil.logInfoWithCaller("onInAppMessageArrived");
        super.onInAppMessageArrived(context, notificationMessage);
    }

    @Override
    public byte onCheckSspNotificationState(Context context, String s) {
        LogUtil.logInfoWithCaller("onCheckSspNotificationState");
        return super.onCheckSspNotificationState(context, s);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        LogUtil.logError(TAG, "[onMessage] " + customMessage);
        // The custom message text is rebroadcast under MESSAGE_RECEIVED_ACTION with the key "msg".
        // Only this app's listeners registered for that action receive it.
        Intent msgIntent = new Intent(MESSAGE_RECEIVED_ACTION);
        msgIntent.setPackage(context.getPackageName());
        msgIntent.putExtra(KEY_MESSAGE, customMessage.message);

        context.sendBroadcast(msgIntent);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {

        LogUtil.logInfoWithCaller("[onNotifyMessageOpened] " + message);
        // Any Throwable from restoring the session or navigating is caught and logged here, so it
        // is not propagated out of this callback.
        try {
            openAppFromNotification(context, message);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtil.logError(TAG, throwable.toString());
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        LogUtil.logError(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // The pressed button is identified by the string the SDK puts under this extra key.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            LogUtil.logDebug(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Only my_extra1, my_extra2 and my_extra3 are recognised, and every branch, including the
        // fallback, only writes a log line.
        if (nActionExtra.equals("my_extra1")) {
            LogUtil.logError(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            LogUtil.logError(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            LogUtil.logError(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            LogUtil.logError(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        LogUtil.logError(TAG, "[onNotifyMessageArrived] " + message);

        JSONObject jsonObject = null;
        try {
            // notificationExtras must be a JSON object with an integer msgType; invalid JSON or a
            // missing or non-numeric msgType raises JSONException, which is printed, and nothing
            // is cancelled.
            jsonObject = new JSONObject(message.notificationExtras);

            int type = jsonObject.getInt("msgType");
            // For extras {"msgType":4}, cancelAll removes every notification this app has posted;
            // {"msgType":2} leaves the tray as it is.
            if (type==4){
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                LogUtil.logInfo(TAG, "cancelall");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isNeedShowNotification(Context context, NotificationMessage notificationMessage, String s) {
        return super.isNeedShowNotification(context, notificationMessage, s);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        LogUtil.logError(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        LogUtil.logError(TAG, "[onRegister] " + registrationId);
        // The ID is saved as the device token before the broadcast goes out, so listeners reacting
        // to it can read the token from UserAppParams.
        UserAppParams.setDevice_token(registrationId);

        Intent intent = new Intent(REGISTRATION_RECEIVED_ACTION);
        // This intent carries no extras and, unlike the one in onMessage, is not limited to this
        // package.
        context.sendBroadcast(intent);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        LogUtil.logError(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        LogUtil.logDebug(TAG, "[onCommandResult] " + cmdMessage);
    }

    /**
     * The tag, alias and mobile number result callbacks below defer entirely to the base receiver
     * without logging.
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // The base handler runs first, and the state and source are logged afterwards.
        super.onNotificationSettingsCheck(context, isOn, source);
        LogUtil.logError(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);

    }

    // Restores the stored login into UserAppParams and opens the main screen, or the login screen if not logged in.
    private void openAppFromNotification(Context context, NotificationMessage message) {
        // The user ID is read here only for logging, and the next line reads it again for use.
        LogUtil.logError(TAG, String.valueOf(SPUtils.getUserInfo(context.getApplicationContext(), "user_id", -1l)));
        // A default of -1L marks the absence of a saved login, and the cast requires the stored
        // value to be a Long.
        long userId = (long) SPUtils.getUserInfo(context.getApplicationContext(), "user_id", -1l);
        String token = (String) SPUtils.getUserInfo(context.getApplicationContext(), "token", "");

        // Both a saved user ID and a non-empty token are required. For example, ID 42 with token
        // "" still goes to the verification screen.
        if (userId != -1 && !TextUtils.isEmpty(token)) {
            long userimgID = (long) SPUtils.getUserInfo(context.getApplicationContext(), "user_img", -1l);
            String userName = (String) SPUtils.getUserInfo(context.getApplicationContext(), "user_name", "");
            String phone = (String) SPUtils.getUserInfo(context.getApplicationContext(), "user_phone", "");
            String invitationCode = (String) SPUtils.getUserInfo(context.getApplicationContext(), "user_invitation_code", "");
            // Shared user info is filled in before navigation, so the main screen starts with the
            // restored session.
            UserAppParams.getUserInfo().setUserId(userId);
            UserAppParams.getUserInfo().setUserPhone(phone);
            UserAppParams.getUserInfo().setUserName(userName);
            UserAppParams.getUserInfo().setUserImg(userimgID);
            UserAppParams.getUserInfo().setUserInvitationCode(invitationCode);
            UserAppParams.setToken(token);
            // The raw extras string is passed under the key "extarsnotification", and the main
            // activity must read that exact key.
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/hefumeeting/ui/MainActivity").withString("extarsnotification", message.notificationExtras).navigation();
        } else {
            // On this path the notification extras are not forwarded, so their content does not
            // reach the login screen.
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/loginmodule/ui/VerificationActivity").navigation();

        }

    }

}
