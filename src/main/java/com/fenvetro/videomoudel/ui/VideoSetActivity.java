/*
 * Shows conference settings as switches bound to the static ConferenceState. A host gets a lock
 * switch that sends a lock packet over the socket, the stored mute-all flag, a duration toggle and
 * a switch that reveals the share password. Other members see only the duration toggle. EventBus
 * conference packets for another device joining, removal or the conference ending close the
 * screen.
 */
package com.fenvetro.videomoudel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.packet.ConferenceOperatePacket;
import com.fenvetro.httpmodule.packet.ConferenceControlPacket;
import com.fenvetro.httpmodule.packet.Packet;
import com.fenvetro.httpmodule.message.type.ConferenceEventType;
import com.fenvetro.httpmodule.message.type.MessageChannel;
import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.conference.ConferenceState;
import com.fenvetro.videomoudel.databinding.ActivityVideoSetBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoSetActivity extends BaseActivity {

    private ActivityVideoSetBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_set);
        initView();
        // Registered after initView. Unregistered in finish(), or in onDestroy if still registered.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // isHost is checked once while the views are set up; a later change does not rebuild the
        // layout.
        if (ConferenceState.isHost()){
            // setChecked runs before the listener is attached, so the initial value sends no lock
            // packet.
            binding.switch1.setChecked(ConferenceState.locked);
            binding.switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    sendLockConferenceMessage(isChecked);
                }
            });
            binding.switch2.setChecked(ConferenceState.hostMuted);

            // Only stored here; code that reads ConferenceState.showDuration sees the new value
            // later.
            binding.switch5.setChecked(ConferenceState.showDuration);
            binding.switch5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ConferenceState.showDuration=isChecked;
                }
            });
            // switch6 starts from its layout state; nothing restores it from ConferenceState.
            binding.switch6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // textView85 is visible while switch6 is on. It shows ConferenceState.password
                    // ("无密码" when null) only during screenSharing, and is blank otherwise.
                    if (isChecked){
                        binding.textView85.setVisibility(View.VISIBLE);
                        if (ConferenceState.screenSharing){
                            binding.textView85.setText(ConferenceState.password==null?"无密码":ConferenceState.password);
                        }else {
                            binding.textView85.setText("");
                        }
                    }else {
                        binding.textView85.setVisibility(View.GONE);
                    }
                }
            });
        }else {
            // Non-hosts keep only switch5, wired the same way as in the host branch.
            binding.switch1.setVisibility(View.GONE);
            binding.switch2.setVisibility(View.GONE);
            binding.switch3.setVisibility(View.GONE);
            binding.switch4.setVisibility(View.GONE);
            binding.switch5.setVisibility(View.VISIBLE);
            binding.switch6.setVisibility(View.GONE);
            binding.switch5.setChecked(ConferenceState.showDuration);
            binding.switch5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ConferenceState.showDuration=isChecked;
                }
            });
        }

    }

    /**
     * ASYNC delivery runs off the main thread, so finishing is posted to the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC, priority = 350)
    public void webRtcEventListener(Packet webRTCPacket) {
        if (webRTCPacket.getSocketMsgType()==MessageChannel.Conference){
            handleConferenceMessage(webRTCPacket);
        }
    }
    private void runOnUIThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    public void handleConferenceMessage(Packet webRtcPacket) {
        // Only packets whose sub type 1 equals 1 are treated as control messages.
        if (1 != webRtcPacket.getSubType1()) {
            return;
        }
        ConferenceControlPacket conferencePacket = new ConferenceControlPacket(webRtcPacket);
        switch (conferencePacket.getSocketMsgSubType2()) {
            case ConferenceOtherDeviceAdd:
            case ConferenceSetOut:
            case ConferenceOver:
                runOnUIThread();
                break;
            default:
                break;
        }
    }

    /**
     * 发送会议锁定
     * @param lock 锁定
     */
    private void sendLockConferenceMessage(boolean lock){
        // ConferenceState.locked takes the new value only when the packet is sent. If the
        // socket is down, "锁定失败" is shown and the switch returns to the stored value.
        ConferenceOperatePacket operatePacket = new ConferenceOperatePacket(ConferenceState.conferenceId,lock);
        // The numeric sub_type2 and the ConferenceLock subtype are set together.
        operatePacket.sub_type2 = 24;
        operatePacket.socketMsgSubType2 = ConferenceEventType.ConferenceLock;
        if (SocketManager.getInstance().isConnected()) {
            ConferenceState.locked=lock;
            SocketManager.getInstance().send(operatePacket);
        }else if (lock != ConferenceState.locked) {
            ToastUtils.showToast(VideoSetActivity.this, "锁定失败");
            binding.switch1.setChecked(ConferenceState.locked);
        }
    }

    @Override
    public void finish() {
        // Unregistering here stops packets as soon as finishing starts, before onDestroy runs.
        super.finish();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // The isRegistered check skips a second unregister after finish() has already done it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
