/*
 * Tracks how many activities are started and which one was last resumed, so other code can ask
 * whether the app is in the foreground or close the current screen. The counter rises in
 * onActivityStarted and falls in onActivityStopped, and the 0→1 and 1→0 crossings mark moves to
 * the foreground and background. Each resume also checks ConfSocketManager's pending invitation:
 * one a minute old or older is dropped, and a newer one loads the inviter's contact and then opens
 * the conference screen.
 */
package com.fenvetro.messagemodule.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.room.callback.ContactListener;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.httpmodule.api.DetailLoader;
import com.fenvetro.httpmodule.core.ConfSocketManager;
import com.fenvetro.messagemodule.service.PhoneCallService;

/**
 * Must be registered with the Application for any of these callbacks, and so the static state, to
 * be updated.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities started but not yet stopped; the app counts as foreground while it is
     * above zero.
     */
    private static int activeActivityCount = 0;

    /**
     * Holds the last resumed activity. It is cleared when that activity is destroyed.
     */
    private static Activity currentActivity;

    /**
     * Reads the shared counter, so it is only accurate if this tracker saw every start and stop.
     */
    public static boolean isInForeground() {
        return activeActivityCount != 0;
    }

    /**
     * Does nothing when no resumed activity is held, for example after it was destroyed.
     */
    public static void finishCurrentActivity() {
        if (currentActivity != null) currentActivity.finish();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.logInfo("MyApplicationLifeCycle", "onCreated " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activeActivityCount++;
        LogUtil.logInfo("MyApplicationLifeCycle", "onStarted " + activity.getClass().getSimpleName());
        // True only on the start that takes the count from 0 to 1, so the block runs once per
        // return to the foreground and not on moves between screens.
        if (activeActivityCount == 1) {
            LogUtil.logDebug("MyApplicationLifeCycle", "onActivityStarted:————————到前台");
            // Skips activities whose class name contains "StartActivity" and requires a non-empty
            // token; when both hold, the block only logs.
            if (!activity.getClass().getName().contains("StartActivity")
                    && !TextUtils.isEmpty(UserAppParams.getToken())) {
                LogUtil.logDebug("MyApplicationLifeCycle", "onActivityStarted:————————更新用户数据");

            }

        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set on every resume, so it follows the topmost screen.
        currentActivity = activity;
        LogUtil.logInfo("MyApplicationLifeCycle", "onResumed " + activity.getClass().getSimpleName());
        //判断是否需要开启会议
        if (ConfSocketManager.getInstance().pendingInvitation != null) {
            // Integer division turns milliseconds into whole minutes: 59,999 ms gives 0 and keeps
            // the invitation, while 60,000 ms gives 1 and drops it.
            Long diff = (System.currentTimeMillis() - ConfSocketManager.getInstance().pendingInvitation.timestamp) / (1000 * 60);
            if (diff >= 1) {
                ConfSocketManager.getInstance().pendingInvitation = null;
                return;
            }


            // Taken before the asynchronous load so the callback does not need the activity, which
            // may be gone by then.
            final Context appContext = activity.getApplicationContext();
            DetailLoader.loadContact(ConfSocketManager.getInstance().pendingInvitation.getUser_id(), new ContactListener() {
                @Override
                public void onContact(TContact contact) {
                    LogUtil.logInfo("MyApplicationLifeCycle", "发送私聊开始");
                    // Checked again because the invitation can be cleared between the request and
                    // this callback, for example by onEmpty or by the age check on a later resume.
                    if (ConfSocketManager.getInstance().pendingInvitation != null) {

                        ARouter.getInstance().build("/videomoudel/ui/ConferenceActivity")
                                .withBoolean("isCall", false)
                                .withBoolean("isVideo", ConfSocketManager.getInstance().pendingInvitation.isVideo())
                                .withString("msg_id", ConfSocketManager.getInstance().pendingInvitation.getMsg_id())
                                .withSerializable("contact", contact)
                                .withInt("viewType", 1)
                                .navigation();
                        // Clearing the session after navigation keeps later resumes from opening
                        // the conference again. The service is stopped through the application
                        // context.
                        ConfSocketManager.getInstance().pendingInvitation = null;
                        Intent intent = new Intent(appContext, PhoneCallService.class);
                        appContext.stopService(intent);
                        LogUtil.logInfo("ConferenceActivity", "start by lifecycle");
                    }

                }

                @Override
                public void onEmpty() {
                    // Without a contact there is nobody to open the conference with, so the
                    // invitation is discarded and later resumes skip it.
                    ConfSocketManager.getInstance().pendingInvitation = null;
                }
            });


        }


    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.logInfo("MyApplicationLifeCycle", "onPaused " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeActivityCount--;
        LogUtil.logInfo("MyApplicationLifeCycle", "onStopped " + activity.getClass().getSimpleName());
        // Only the stop that brings the count back to zero counts as going to the background.
        if (activeActivityCount == 0) {
            LogUtil.logDebug("MyApplicationLifeCycle", "onActivityStarted: 到后台");
            UserAppParams.uploadFilePath = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtil.logInfo("MyApplicationLifeCycle", "onSaveInstanceState " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.logInfo("MyApplicationLifeCycle", "onDestroyed " + activity.getClass().getSimpleName());
        // Only clears the reference when the destroyed activity is the held one, so destroying a
        // screen further back leaves the current one in place.
        if (currentActivity == activity) currentActivity = null;
    }
}
