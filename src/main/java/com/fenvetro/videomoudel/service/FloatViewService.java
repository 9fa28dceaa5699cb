/*
 * Service that keeps an ongoing call or conference visible as a draggable overlay window, driven
 * by the intent actions sent to onStartCommand. A SHOW action stores the call details in fields
 * and adds a FloatVideoView to the WindowManager, and the camera actions switch what that view
 * shows. EXPAND removes the overlay and reopens ConferenceActivity with the stored details.
 * CLOSE_CONFERENCE requests the call record and releases WebRTC. When the service stops, onDestroy
 * removes any remaining overlay and cancels the call notification.
 */
package com.fenvetro.videomoudel.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.packet.ConferenceInfoPacket;
import com.fenvetro.httpmodule.packet.PrivateChatPacket;
import com.fenvetro.messagemodule.chat.NotificationHelper;
import com.fenvetro.videomoudel.view.FloatVideoView;
import com.fenvetro.videomoudel.webrtc.WebRtcUtil;

public class FloatViewService extends Service {
    private final String tag = getClass().getSimpleName();
    private FloatVideoView floatView;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    /**
     * These fields are filled by the SHOW actions and read later by EXPAND, CLOSE_CAMERA and
     * pullRecord, and they stay set for the life of this service instance.
     */
    private ConferenceInfoPacket conferencePacket;
    private String confCode = null;
    private TContact contact;
    private String msgId;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system passes when it restarts a sticky service, has nothing to
        // act on, so the service stops itself.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        LogUtil.logInfo(tag, "startCommand:" + intent.getAction());
        // Once the app is no longer in a conference, every action is ignored and the service
        // stops, so late intents cannot reopen the overlay.
        if (!UserAppParams.isConference) {
            LogUtil.logInfo(tag, "notConference");
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        LogUtil.logInfo(tag, "isConference");
        switch (intent.getAction()) {
            case "SHOW_VIDEO":
                // Only the first SHOW creates an overlay; a repeated SHOW while one exists is
                // ignored together with its extras.
                if (floatView == null) {
                    contact = (TContact) intent.getSerializableExtra("contact");
                    msgId = intent.getStringExtra("msgId");
                    showFloatView(contact, "SHOW_VIDEO");
                    showForeground(false);
                }
                break;
            case "SHOW_CONFERENCE":
                if (floatView == null) {
                    conferencePacket = (ConferenceInfoPacket) intent.getSerializableExtra("addPacket");
                    confCode = intent.getStringExtra("confCode");
                    // Passes the contact kept from an earlier SHOW_VIDEO, which is null if none
                    // came first.
                    showFloatView(contact, "SHOW_CONFERENCE");
                    showForeground(true);
                }
                break;
            case "CLOSE_CAMERA":
                if (floatView != null) {
                    floatView.showContact(contact);
                }
                break;
            case "OPEN_CAMERA":
                if (floatView != null) {
                    floatView.showVideoOnly();
                }
                break;
            case "EXPAND":
                // The view is released and detached before navigating, and floatView is then
                // cleared so onDestroy does not remove it a second time.
                floatView.stopAndRelease();
                if (floatView.getParent() != null) {
                    windowManager.removeView(floatView);
                }
                floatView = null;
                // The "action" extra names which SHOW mode was active. viewType 1 carries the
                // contact and msgId, and viewType 3 carries the conference packet and code.
                if (intent.getStringExtra("action").equals("SHOW_VIDEO")) {
                    ARouter.getInstance().build("/videomoudel/ui/ConferenceActivity")
                            .withBoolean("isCall", false)
                            .withBoolean("isVideo", true)
                            .withBoolean("isExpand", true)
                            .withString("msg_id", msgId)
                            .withSerializable("contact", contact)
                            .withInt("viewType", 1)
                            .navigation();
                } else if (intent.getStringExtra("action").equals("SHOW_CONFERENCE")) {
                    ARouter.getInstance().build("/videomoudel/ui/ConferenceActivity")
                            .withBoolean("isCall", false)
                            .withBoolean("isExpand", true)
                            .withBoolean("isVideo", true)
                            .withSerializable("addPacket", conferencePacket)
                            .withString("confCode", confCode)
                            .withInt("viewType", 3)
                            .navigation();
                }
                stopSelf();
                break;
            case "CLOSE_CONFERENCE":
                // The record request and the WebRTC release run only while an overlay exists; the
                // service stops either way.
                if (floatView != null) {
                    pullRecord();
                    WebRtcUtil.release();
                }
                stopSelf();
                break;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public void showForeground(boolean isConference) {
        // Before Android O the notification is posted with a plain notify. From O onward,
        // startForeground posts it under the same id 2 and ties it to this service.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(2, NotificationHelper.getInstance().buildConferenceNotification(this, isConference));
        } else {
            startForeground(2, NotificationHelper.getInstance().buildConferenceNotification(this, isConference));
        }
    }

    public void showFloatView(TContact contact, String action) {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatView = new FloatVideoView(this);
        floatView.setOnTouchListener(new DragTouchListener());
        layoutParams = new WindowManager.LayoutParams();
        // From Android O, overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;//设置window type
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath, and FLAG_LAYOUT_IN_SCREEN
        // positions the window against the whole screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //设置图片格式，效果为背景透明
        layoutParams.format = PixelFormat.RGBA_8888;

        //设置x、y初始值
        layoutParams.x = 300;
        // These coordinates are the drag origin, and DragTouchListener adds finger movement to
        // them.
        layoutParams.y = 300;

        //设置悬浮窗口长宽数据
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        if (action.equals("SHOW_CONFERENCE")) {
            floatView.showLocalVideo(action);
        } else {
            floatView.showRemoteVideo(action);
        }

        // In conference mode the view shows video only; otherwise it also shows the contact.
        if (!WebRtcUtil.conferenceMode) {//视频展示时的悬浮窗
            floatView.showContact(contact);
        } else {
            floatView.showVideoOnly();
        }
        try {
            // A failed add, such as one made without overlay permission, is only logged. floatView
            // then stays set but has no parent, a case the getParent checks in EXPAND and
            // onDestroy handle.
            windowManager.addView(floatView, layoutParams);
        } catch (Exception e) {
            LogUtil.logErrorWithCaller(e.toString());
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断是否有悬浮窗口权限
            // The permission check runs after the add attempt; without permission, the main
            // activity is opened with the PERMISSION OVERLY action.
            if (!Settings.canDrawOverlays(this)) {
                LogUtil.logInfo(tag, "can't make ");
                ARouter.getInstance().build("/hefumeeting/ui/MainActivity").withAction("PERMISSION OVERLY").navigation();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logInfo(tag, "onDestory");
        // This repeats EXPAND's teardown, so an overlay still present after CLOSE_CONFERENCE or a
        // direct stop is also removed.
        if (floatView != null) {
            floatView.stopAndRelease();
            if (floatView.getParent() != null) {
                windowManager.removeView(floatView);
            }
            floatView = null;
        }
        //取消音视频通话的通知
        NotificationHelper.getInstance().cancelConferenceNotification(this);
    }


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * 向服务器发送拉取服务器通话消息的请求
     */
    private void pullRecord() {
        // Nothing is sent without a message id, and only SHOW_VIDEO stores one, so a call shown
        // only through SHOW_CONFERENCE sends no request.
        if (!TextUtils.isEmpty(msgId)) {
            PrivateChatPacket chatPacket = new PrivateChatPacket(false, contact.getUser_id(), msgId);
            chatPacket.other_id = contact.getUser_id();
            //向服务器发送拉取通话消息记录的请求
            if (SocketManager.getInstance().isConnected()) {
                SocketManager.getInstance().sendPacket(chatPacket);
            } else {
                LogUtil.logDebug(tag, "pullRecord: socket 断开 未拉取到通话消息");
            }
        }
    }

    private class DragTouchListener implements View.OnTouchListener {
        /**
         * Last raw screen position seen. It is updated on every move, so each event applies only
         * the step since the previous event.
         */
        int lastX, lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LogUtil.logInfo(tag, "view:" + (v == floatView));
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are screen-based, so they do not shift when the window
                    // itself moves under the finger.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int X = (int) event.getRawX();
                    int Y = (int) event.getRawY();
                    // Example: a press at (100, 200) followed by a move to (130, 180) gives dx 30
                    // and dy -20, which moves the window from (300, 300) to (330, 280).
                    int dx = X - lastX;
                    int dy = Y - lastY;
                    lastX = X;
                    lastY = Y;
                    layoutParams.x += dx;
                    layoutParams.y += dy;
                    windowManager.updateViewLayout(v, layoutParams);
                default:
                    break;
            }
            // Returning false lets the view's own touch handling also receive each event.
            return false;
        }
    }
}
