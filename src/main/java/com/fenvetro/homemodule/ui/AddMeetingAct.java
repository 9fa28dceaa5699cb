/*
 * Lets the user join a conference by an 8-character number. initView loads the saved microphone
 * and camera choices into two switches, and the button sends a ConferenceInfoPacket over the
 * shared SocketManager connection. Replies come back through EventBus to receiveEventBusMessage on
 * a background thread, and each UI reaction is posted to the main thread through handler or
 * runOnUiThread. A ConferenceAdd reply that is not locked opens the conference screen with the
 * current switch values. Failure codes become toasts, except code 7, which opens the password
 * dialog; its confirm button calls joinConference again with the typed password, and finish clears
 * handler so that replies arriving later are dropped.
 */
package com.fenvetro.homemodule.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.listener.DebouncedClickListener;
import com.fenvetro.basemodule.listener.ViewClickListener;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.MeetingPasswordDialog;
import com.fenvetro.commonmodule.util.KeyboardUtils;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.homemodule.R;
import com.fenvetro.homemodule.databinding.ActivityAddMeetingBinding;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.packet.ConferenceControlPacket;
import com.fenvetro.httpmodule.packet.ConferenceInfoPacket;
import com.fenvetro.httpmodule.packet.ConferenceWebRtcPacket;
import com.fenvetro.httpmodule.packet.Packet;
import com.fenvetro.httpmodule.message.type.ConferenceEventType;
import com.fenvetro.httpmodule.message.type.MessageChannel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddMeetingAct extends BaseActivity {
    private final static String TAG = "AddMeetingAct";
    private ActivityAddMeetingBinding binding;
    /**
     * Current microphone and camera choices: read from user info in initView, changed by the
     * switches, and used both in the join request and in the extras passed to the conference
     * screen.
     */
    private boolean isVoice = true, isCamera = true;


    /**
     * Created while the activity is constructed on the main thread, so its posts run there. It is
     * volatile because the background subscriber reads it while finish sets it to null; each
     * reader copies it into a local and returns if it is null.
     */
    volatile Handler handler = new Handler();

    /**
     * Built on the first password request and reused for later ones.
     */
    private MeetingPasswordDialog dialog = null;
    private String confCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_meeting);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_meeting);
        // Registration lets receiveEventBusMessage get the server's replies to the join request;
        // onDestroy and finish both undo it.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The check matters because finish may already have unregistered before onDestroy runs.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        // Missing keys default to true, so both devices start on; the key for the microphone
        // choice is "micro".
        isCamera = (boolean) SPUtils.getUserInfo(getApplicationContext(), "camera", true);
        isVoice = (boolean) SPUtils.getUserInfo(getApplicationContext(), "micro", true);
        binding.switch2.setChecked(isVoice);
        binding.switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isVoice = isChecked;
            }
        });
        binding.switch1.setChecked(isCamera);
        binding.switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCamera = isChecked;
            }
        });

        // The first attempt carries no password; a password is only added after the server answers
        // with code 7.
        binding.button.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                String confId = binding.editTextn.getText().toString();
                joinConference(confId, null);
            }
        });
    }

    private void joinConference(String confId, String password) {
        // Only an 8-character number is sent: empty input or "1234567" (7 characters) shows a
        // toast and nothing goes out. The characters themselves are not checked.
        if (TextUtils.isEmpty(confId) || confId.length() != 8) {
            ToastUtils.showToast(this, "请输入正确的会议号");
            return;
        }
        ConferenceInfoPacket infoPacket = new ConferenceInfoPacket(confId);
        infoPacket.setDeviceType((byte) 1);
        // A null or empty password leaves the packet's password unset, which is the case on the
        // first attempt.
        if (!TextUtils.isEmpty(password))
            infoPacket.setPassword(password);
        infoPacket.setVoice(isVoice);
        infoPacket.setCamera(isCamera);
        // If the socket is not connected, the request is dropped with a toast rather than queued.
        if (SocketManager.getInstance().isConnected()) {
            SocketManager.getInstance().send(infoPacket);
        } else ToastUtils.showToast(this, "请检查网络");

    }


    /**
     * ASYNC mode runs this on a background thread, so it must not touch views directly; all UI
     * work below goes through handler or runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC, priority = 300)
    public void receiveEventBusMessage(Packet packet) {
        if (packet.getSocketMsgType() == MessageChannel.Conference) {
            ConferenceControlPacket controlPacket = new ConferenceControlPacket(packet);
            if (packet.getSubType() == 1) {
                if (controlPacket.getEventType() == ConferenceEventType.ConferenceAdd) {
                    ConferenceInfoPacket infoPacket = new ConferenceInfoPacket(controlPacket);
                    // The local copy means a concurrent finish that nulls handler cannot cause a
                    // null dereference between the check and the post; after finish the reply is
                    // ignored.
                    Handler h = handler;
                    if (h == null) return;
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.logInfoWithCaller(String.valueOf(infoPacket.isLocked()));
                            if (infoPacket.isLocked()) {
                                // 会议已锁定时不进入会议
                                runOnMainThread("会议已锁定，无权限执行此操作");
                            } else {
                                // The values passed on are the isVoice/isCamera switch state of
                                // this screen, as sent with the join request.
                                ARouter.getInstance().build("/videomoudel/ui/ConferenceActivity")
                                        .withBoolean("voiced", isVoice)
                                        .withBoolean("camera", isCamera)
                                        .withInt("viewType", 3)
                                        .withString("confCode", infoPacket.getConfCode())
                                        .withSerializable("addPacket", infoPacket)
                                        .navigation();
                            }
                        }
                    });
                } else if (packet.getSubType() == 2) {
                    if (packet.getMessageType() == 4) {
                        ConferenceWebRtcPacket webrtcPacket = new ConferenceWebRtcPacket(packet);

                    }
                }
            }
        } else if (packet.getSocketMsgType() == MessageChannel.Operation) {
            // Operation replies with sub type 0 carry a failure code in the message type. Each
            // known code is logged and shown as a toast, and any other code is only logged.
            if (packet.getSubType() == 0) {
                switch (packet.getMessageType()) {
                    case 6:
                        LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 6-会议不存在");
                        runOnMainThread("会议不存在");
                        break;
                    case 9:
                        LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 9-会议已锁定，无权限执行此操作");
                        runOnMainThread("会议已锁定，无权限执行此操作");
                        break;
                    case 8:
                        LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 8-会议密码错误");
                        runOnMainThread("会议密码错误");
                        break;
                    case 7:
                        LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 7-会议需要密码");
                        // Code 7 shows the password dialog through runOnUiThread, so unlike the
                        // toast cases it does not depend on handler still being set.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showDialog();
                            }
                        });
                        break;
                    case 10:
                        LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 10-已被会议踢出，无法重新进入，请联系主持人邀请");
                        runOnMainThread("已被会议踢出，无法重新进入，请联系主持人邀请");
                        break;
                    case 14:
                        LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 14-会议未开始" + packet.getMessageType());
                        runOnMainThread("会议未开始");
                        break;
                    case 11:
                        LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 11-会议已结束");
                        runOnMainThread("会议已结束");
                        break;
                    default:
                        LogUtil.logDebug(TAG, "receiveConferenceMessage: 首页会议-操作失败消息-其他" + packet.getMessageType());
                        break;
                }
            }
        }
    }

    /**
     * Toast helper callable from the background subscriber: it posts through handler and silently
     * drops the message once finish has cleared it.
     */
    private void runOnMainThread(String message) {
        Handler h = handler;
        if (h == null) return;
        h.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(AddMeetingAct.this, message);
            }
        });
    }

    public void showDialog() {
        if (dialog == null) {
            // The conference number is re-read from the field when confirm is pressed, so any edit
            // made while the dialog was open is what gets sent.
            dialog = new MeetingPasswordDialog(this, new ViewClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // Any button closes the dialog, but only textView20 retries the join with the
                    // typed password.
                    dialog.cancel();
                    if (id == R.id.textView20) {
                        String password = dialog.getPassword();
                        String confId = binding.editTextn.getText().toString();
                        joinConference(confId, password);
                    }
                }
            });
        }
        dialog.show();
        // Makes the dialog window's own background transparent, so only the layout's drawing
        // shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch first goes to KeyboardUtils.hideKeyboardOnTouch, with the number field as
        // the only excluded view, before normal dispatch.
        KeyboardUtils.hideKeyboardOnTouch(this, ev, getExcludeTouchHideInputViews());
        return super.dispatchTouchEvent(ev);
    }

    private List<View> getExcludeTouchHideInputViews() {
        List<View> excludeViews = new ArrayList<>();
        excludeViews.add(binding.editTextn);
        return excludeViews;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the app, for example with Home, closes an open password dialog.
        if (dialog != null)
            dialog.cancel();
    }

    @Override
    public void finish() {
        super.finish();
        // Removing pending posts and nulling the field stops queued toasts or navigation from
        // running after the screen closes; the subscriber code checks for null.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);
    }
}
