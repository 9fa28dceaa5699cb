/*
 * Runs the in-call screen of a multi-user video conference. It reads the join data from its
 * arguments, shows the local user's tile and reacts to conference packets that arrive through
 * EventBus. Control packets (sub type 1) update the static ConferenceState maps of participants
 * and invitees, the host id, mute flags and the tile adapter. WebRTC packets (sub type 2) carry
 * chat text and the offer, answer and candidate exchange that builds one PeerConnection per remote
 * user through WebRtcUtil. Bottom-menu taps come in as touches passed through a GestureDetector,
 * and local mute or camera changes go to WebRTC and to the server through SocketManager.
 * overConference ends the call once, guarded by isDestroyed, and onDestroy releases whatever
 * overConference did not.
 */
package com.fenvetro.videomoudel.ui.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.util.DateUtils;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.bean.ContactState;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroupContact;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.databasemodule.room.manager.GroupContactRepo;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.httpmodule.api.TaskDelayer;
import com.fenvetro.httpmodule.core.ConfSocketManager;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.message.type.ChatEventType;
import com.fenvetro.httpmodule.message.type.ConferenceEventType;
import com.fenvetro.httpmodule.packet.ConferenceControlPacket;
import com.fenvetro.httpmodule.packet.ConferenceInfoPacket;
import com.fenvetro.httpmodule.packet.ConferenceOperatePacket;
import com.fenvetro.httpmodule.packet.ConferenceTextPacket;
import com.fenvetro.httpmodule.packet.ConferenceUserOperationPacket;
import com.fenvetro.httpmodule.packet.ConferenceUserPacket;
import com.fenvetro.httpmodule.packet.ConferenceUserStatePacket;
import com.fenvetro.httpmodule.packet.ConferenceUserVoicePacket;
import com.fenvetro.httpmodule.packet.ConferenceWebRtcPacket;
import com.fenvetro.httpmodule.packet.Packet;
import com.fenvetro.httpmodule.packet.PrivateChatPacket2;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.model.ChatMessage;
import com.fenvetro.videomoudel.model.Contact;
import com.fenvetro.videomoudel.adapter.ConferenceVideoAdapter;
import com.fenvetro.videomoudel.conference.ConferenceState;
import com.fenvetro.videomoudel.dialog.ConferenceChatDialog;
import com.fenvetro.videomoudel.observer.PeerConnectionLogger;
import com.fenvetro.videomoudel.observer.SdpObserverAdapter;
import com.fenvetro.videomoudel.view.ConferenceLayoutManager;
import com.fenvetro.videomoudel.view.EventTextView;
import com.fenvetro.videomoudel.view.LeaveDialog;
import com.fenvetro.videomoudel.view.MicrophoneDialog;
import com.fenvetro.videomoudel.webrtc.WebRtcUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.VideoTrack;

/**
 * Packet handlers run on EventBus background threads, so view changes are posted to the main
 * thread through runOnUiThread or uiHandle. Conference data lives in static ConferenceState fields
 * that stay set until ConferenceState.reset() runs in overConference.
 */
public class GroupFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    private ImageView zoomButton, cameraSwitchView;
    private TextView timeView;
    private EventTextView voiceView, videoView, handsFreeView;
    /**
     * Epoch milliseconds used as the start of the call timer; getTime subtracts it from the
     * current time.
     */
    private long baseTimer;
    private Runnable timeKeepingRunnable;
    private RecyclerView recyclerView;
    private ConferenceChatDialog chatDialog;
    /**
     * Read from the "isExpand" argument, false by default; when true, onCreateView skips
     * WebRtcUtil.init.
     */
    private boolean isExpand;
    private static final String TAG = "GroupFragment";
    private GestureDetector detector;
    private View gestureView;
    private boolean isSendOffer; // 是否已发送过 offer
    private boolean isCameraFront = true; // 前置摄像头标识
    private ConferenceVideoAdapter adapter;

    /**
     * Speakerphone state shown by handsFreeView; it starts off and flips on each tap of that menu
     * item.
     */
    private boolean isHandFree = false;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; code on background packet threads uses it to reach that thread.
     */
    Handler uiHandle = new Handler();
    // 标记是否第一次，便于判断是否需要设置
    private boolean isFirst = true;
    /**
     * Runs the repeating timer task; overConference cancels the task and sets this to null, so
     * later code checks it for null first.
     */
    private TaskDelayer pollingUtil = new TaskDelayer(new Handler());
    /**
     * Set by the first of overConference or onDestroy to run, so WebRtcUtil.release and the finish
     * sequence happen at most once.
     */
    private boolean isDestroyed = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getBundleData must run before the WebRTC init because isExpand comes from the arguments,
        // and before initView because the title, mute flags and start time it stores are read
        // there.
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        // 获取参数
        getBundleData();
        // When isExpand is true the WebRTC engine is not set up again here; the shared WebRtcUtil
        // state from an earlier init is used.
        if (!isExpand) {
            // 初始化 WebRTC 工具类
            WebRtcUtil.init(getContext().getApplicationContext());
        }
        // 注册 EventBus 总线
        EventBus.getDefault().register(this);
        // 将ready设置为true
        ConfSocketManager.getInstance().ready = true;
        // EventBus registration comes before ready is set and enqueueMessage(null) is called, so
        // this fragment is already subscribed when ConfSocketManager acts on those calls.
        ConfSocketManager.getInstance().enqueueMessage(null);
        // 初始化界面控件
        initView(view);

        return view;
    }


    /**
     * Copies the join arguments into ConferenceState and puts a bare entry for the local user into
     * the participant map; initData later replaces that entry with a full one under the same id.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        ConferenceState.setVoiceOn(bundle.getBoolean("voiced"));
        ConferenceState.setCameraOn(bundle.getBoolean("camera"));
        ConferenceState.conferenceCode = bundle.getString("confCode");
        isExpand = bundle.getBoolean("isExpand", false);
        Contact contact = new Contact();
        contact.contactId = UserAppParams.getUserInfo().getUserId();
        contact.headPortraitId = UserAppParams.getUserInfo().getUserImg();
        contact.name = UserAppParams.getUserInfo().getUserName();
        ConferenceState.getParticipantMap().put(contact.contactId, contact);


        // The join packet carries the conference details; when it is missing the screen cannot
        // run, so overConference finishes the activity at once.
        ConferenceInfoPacket addPacket = (ConferenceInfoPacket) bundle.getSerializable("addPacket");
        if (addPacket != null) {
            ConferenceState.setConferenceInfo(addPacket);
            // The duration setting defaults to true when nothing is stored, so the timer shows
            // unless the user turned it off.
            ConferenceState.showDuration = (Boolean) SPUtils.getUserInfo(getContext().getApplicationContext(), "conferenceDuration", true);
        } else {
            overConference();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a change to showDuration made on another screen takes effect
        // when the user comes back.
        timeView.setVisibility(ConferenceState.showDuration ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Handles the top-bar views; the title text and the info icon both open the same detail
        // dialog.
        int id = v.getId();
        if (id == R.id.textView59 || id == R.id.imageView25) { // 显示详情
            showConfDetailDialog();

        } else if (id == R.id.imageView23) {
        } else if (id == R.id.imageView24) { // 切换前置或后置摄像头

            if (!ConferenceState.isCameraOn()) {
                ToastUtils.showToast(getContext(), "请先打开摄像头");

                return;
            }
            // The camera switch needs an open camera; it flips the front or back flag and then
            // stores the new local track in the local user's entry so the adapter draws it.
            isCameraFront = !isCameraFront;
            WebRtcUtil.switchCamera2(isCameraFront);
            if (ConferenceState.getParticipantMap().get(UserAppParams.getUserInfo().getUserId()) != null) {
                ConferenceState.getParticipantMap().get(UserAppParams.getUserInfo().getUserId()).videoTrack = WebRtcUtil.localVideoTrack;
            }
            adapter.notifyDataSetChanged();
        } else if (id == R.id.textView57) { // 离开会议
            showLeaveConferenceDialog();
        }
    }

    /**
     * Wires the top bar, the bottom menu and the video grid. The timer view is looked up before
     * conferenceTime runs because the timer writes into it.
     */
    private void initView(View view) {
        TextView confId = view.findViewById(R.id.textView59);
        // Without a title the layout's default text stays.
        if (!TextUtils.isEmpty(ConferenceState.title)) {
            confId.setText(ConferenceState.title);
        }


        confId.setOnClickListener(this);
        view.findViewById(R.id.imageView25).setOnClickListener(this);
        timeView = view.findViewById(R.id.textView60);
        conferenceTime();
        zoomButton = view.findViewById(R.id.imageView23);
        // The zoom button is hidden and its click branch in onClick does nothing.
        zoomButton.setVisibility(View.INVISIBLE);
        zoomButton.setOnClickListener(this);
        cameraSwitchView = view.findViewById(R.id.imageView24);
        cameraSwitchView.setOnClickListener(this);
        view.findViewById(R.id.textView57).setOnClickListener(this);


        recyclerView = view.findViewById(R.id.recycleview);
        TableRow downLayout = view.findViewById(R.id.downLayout);
        TableLayout menuTableLayout = view.findViewById(R.id.menuTableLayout);

        voiceView = view.findViewById(R.id.textView64);
        voiceView.setVoiceTextAndDrawable(ConferenceState.isVoiceOn());
        videoView = view.findViewById(R.id.textView63);
        videoView.setVideoTextAndDrawable(ConferenceState.isCameraOn());
        handsFreeView = view.findViewById(R.id.textView62);
        // The speaker item starts from isHandFree, which is false when the view is built.
        handsFreeView.setHandsFreeTextAndDrawable(isHandFree);

        EventTextView conferenceMembers = view.findViewById(R.id.textView61);
        EventTextView conferenceChat = view.findViewById(R.id.textView65);
        EventTextView conferenceSpeaker = view.findViewById(R.id.textView62);
        EventTextView conferenceFile = view.findViewById(R.id.textView67);
        EventTextView conferenceSettings = view.findViewById(R.id.textView66);
        // The table itself is also a touch target so that swipes over empty menu space reach the
        // detector; a tap there reaches onBottomMenuClick with an id that matches no branch.
        menuTableLayout.setOnTouchListener(this);


        voiceView.setOnTouchListener(this);
        videoView.setOnTouchListener(this);
        handsFreeView.setOnTouchListener(this);
        conferenceMembers.setOnTouchListener(this);
        conferenceChat.setOnTouchListener(this);
        conferenceSpeaker.setOnTouchListener(this);
        conferenceFile.setOnTouchListener(this);
        conferenceSettings.setOnTouchListener(this);
        // Menu items use touch listeners instead of click listeners so a single detector can tell
        // taps from flings: a tap on an item runs its action, and a fling anywhere on the menu
        // shows or hides the lower row.
        detector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {

                // Returning true from onDown is what makes the detector keep following the
                // gesture; with false it would never report the tap or fling.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // gestureView is the view last passed to onTouch; it is cleared after use so a tap
                // is dispatched once.
                if (gestureView != null) {
                    onBottomMenuClick(gestureView);
                    gestureView = null;
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (menuTableLayout != null && downLayout != null) {
                    // Screen y grows downward, so a start y above the end y means an upward swipe,
                    // which shows the lower row; e.g. 900 to 400 shows it, and 400 to 900 hides
                    // it.
                    if (e1.getY() > e2.getY()) {
                        downLayout.setVisibility(View.VISIBLE);
                    } else {
                        downLayout.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        // 设置 RecyclerView 展示界面
        adapter = new ConferenceVideoAdapter((BaseActivity) getActivity());
        // The tile grid uses the project's own layout manager with the given arguments.
        ConferenceLayoutManager layoutManager = new ConferenceLayoutManager(getActivity(), 2, 2, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // 初始化数据
        initData();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Records which view is being touched so onSingleTapUp can dispatch on its id, then hands
        // the event to the detector and returns its answer about consuming it.
        gestureView = v;
        if (detector != null) {

            return detector.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Runs once, on the first remote stream. For camera and for voice that is off, it sets the
     * flag true and then calls controlX with the negated flag and sends the resulting flag; e.g.
     * with the camera off, setCameraOn(true) and then controlCamera(self, false) leave it off and
     * send false to the server.
     */
    private void setUserSetting() {
        if (!ConferenceState.isCameraOn()) {
            ConferenceState.setCameraOn(true);
            controlCamera(UserAppParams.getUserInfo().getUserId(), !ConferenceState.isCameraOn());
            sendCameraControlMessage(ConferenceState.isCameraOn());
            LogUtil.logInfoWithCaller("setCamera");
        }
        if (!ConferenceState.isVoiceOn()) {
            ConferenceState.setVoiceOn(true);
            controlVoice(UserAppParams.getUserInfo().getUserId(), !ConferenceState.isVoiceOn());
            sendVoiceControlMessage(ConferenceState.isVoiceOn());
            LogUtil.logInfoWithCaller("setMicro");
        }
    }

    /**
     * 底部菜单点击
     */
    public void onBottomMenuClick(View v) {
        // Runs the action of a bottom-menu item. Each toggle changes local state first, then
        // redraws the label, then tells the server, so the label and the packet both read the new
        // value.
        int id = v.getId();
        if (id == R.id.textView64) { // 语音开关
            // While the host has muted everyone, the local voice toggle does nothing until
            // ConferenceSetAllVoiceOpen clears hostMuted.
            if (ConferenceState.hostMuted) {
                return;
            }
            controlVoice(UserAppParams.getUserInfo().getUserId(), !ConferenceState.isVoiceOn());
            voiceView.setVoiceTextAndDrawable(ConferenceState.isVoiceOn());
            sendVoiceControlMessage(ConferenceState.isVoiceOn());
        } else if (id == R.id.textView63) { // 摄像头开关
            controlCamera(UserAppParams.getUserInfo().getUserId(), !ConferenceState.isCameraOn());
            videoView.setVideoTextAndDrawable(ConferenceState.isCameraOn());
            sendCameraControlMessage(ConferenceState.isCameraOn());
        } else if (id == R.id.textView61) { // 会议成员
            ARouter.getInstance().build("/videomoudel/ui/ConfMembersActivity").navigation();
        } else if (id == R.id.textView65) { // 聊天
            showChatDialog();
        } else if (id == R.id.textView62) { // 扬声器开关
            // Speakerphone is local only; nothing is sent to the server.
            isHandFree = !isHandFree;
            handsFreeView.setHandsFreeTextAndDrawable(isHandFree);
            WebRtcUtil.setSpeakerphone(isHandFree);
        } else if (id == R.id.textView67) { // 会议文件
            ARouter.getInstance().build("/videomoudel/ui/VideoConfFileActivity").navigation();
        } else if (id == R.id.textView66) { // 会议设置
            ARouter.getInstance().build("/videomoudel/ui/VideoSetActivity").navigation();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 添加自己
        Contact self = new Contact();
        // 视频
        self.camera = ConferenceState.isCameraOn();
        // 声音
        self.voiced = ConferenceState.isVoiceOn();

        self.contactId = UserAppParams.getUserInfo().getUserId();
        self.name = UserAppParams.getUserInfo().getUserName();
        self.videoTrack = WebRtcUtil.localVideoTrack;
        // The local user is marked host when the stored host id equals the local user id.
        self.isHost = ConferenceState.getHostId() == self.contactId;
        // The local tile shows this fixed remark name instead of the account name.
        self.remarkName = "我";
        self.headPortraitId = UserAppParams.getUserInfo().getUserImg();
        // Replaces the bare entry from getBundleData with one that carries the media flags and
        // local video track, then adds the first tile.
        ConferenceState.getParticipantMap().put(self.contactId, self);
        // 添加自己视频
        adapter.addContact(self);
        adapter.notifyDataSetChanged();
    }

    /**
     * WebRTC监听
     */
    @Subscribe(threadMode = ThreadMode.ASYNC, priority = 400)
    public synchronized void webRtcEventListener(Packet packet) {
        // EventBus calls this on a background thread (ASYNC) at priority 400; synchronized stops
        // two packets from being handled at once by this fragment. Conference packets go to
        // handleConferenceMessage and contact packets with sub type 1 go to handleTeleMessage;
        // other types are ignored.
        switch (packet.getMainType()) {

            case Conference:
                handleConferenceMessage(packet);
                break;
            case Contacts: // 来电
                if (packet.getSubType1() == 1) {
                    handleTeleMessage(packet);
                }
                break;
        }
    }

    /**
     * 处理来电消息
     */
    public void handleTeleMessage(Packet packet) {
        PrivateChatPacket2 chatPacket2 = new PrivateChatPacket2(packet);
        // Only a WebRTC invitation gets a toast; other private-chat sub types are ignored.
        if (chatPacket2.getSocketMsgSubType2() == ChatEventType.ReceiveWebRtcInvitation) { // 来电
            showToastOnUiThread("有来电，已自动挂断");
        }

    }

    /**
     * 处理会议消息
     */
    public void handleConferenceMessage(Packet packet) {
        // Sub type 1 carries conference control events and sub type 2 carries WebRTC traffic: sub
        // type2 2 is chat text and 4 is signaling.
        if (1 == packet.getSubType1()) {


            ConferenceControlPacket controlPacket = new ConferenceControlPacket(packet);
            LogUtil.logInfoWithCaller("getsubtype:" + controlPacket.getSocketMsgSubType2());
            // 控制
            switch (controlPacket.getSocketMsgSubType2()) {
                case ConferenceContactAdd:

                    // A new member joined, so this side creates the offer; the newcomer answers
                    // through handleWebRtcMessage.
                    sendOfferMessage(controlPacket);
                    break;
                case ConferenceContactLeave: // 有其他人离会
                    // The boolean picks where the removed contact is kept: true for leaving on
                    // their own, false for being removed by the host.
                    handleContactLeaveConference(controlPacket, true);
                    break;
                case ConferenceSetContactOut: // 主持人将其他人请出
                    handleContactLeaveConference(controlPacket, false);
                    break;
                case ConferenceSetOut:// 自己被主持人请出
                    showToastOnUiThread("您已被移除");
                    // Removal by the host ends the call here the same way as a normal exit.
                    overConference();
                    break;
                case ConferenceOver:// 会议结束
                    // Marks the activity result as finished with code 24219 before overConference
                    // finishes the activity.
                    Intent intent = new Intent();
                    intent.putExtra("isFinish", true);
                    getActivity().setResult(24219, intent);
                    overConference();
                    break;
                case ConferenceAllVoiceClose:// 全员静音
                    showToastOnUiThread("全员静音");
                    // The host keeps its microphone; every other member turns off local audio and
                    // locks the voice item until the host lifts the mute.
                    if (!ConferenceState.isHost()) {
                        LogUtil.logInfoWithCaller("被全员静音");
                        WebRtcUtil.setAudioEnabled(false);
                        ConferenceState.setVoiceOn(false);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                voiceView.setVoiceTextAndDrawable(false);
                                voiceView.setClickable(false);
                                LogUtil.logInfoWithCaller("set Clickable:" + voiceView.isClickable());
                            }
                        });
                    }
                    // hostMuted is set for everyone, host included, and onBottomMenuClick reads it
                    // to block the voice toggle.
                    ConferenceState.hostMuted = true;
                    handleContactAllCloseVoice();
                    break;
                case ConferenceSetAllVoiceOpen: // 全员取消静音
                    ConferenceState.hostMuted = false;
                    // After the mute is lifted a non-host either announces its already-open
                    // microphone or is asked by a dialog, and the voice item becomes clickable
                    // again.
                    showHostRequestCancelVoice();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            voiceView.setClickable(true);
                        }
                    });
                    break;
                case ConferenceSetVoiceClose:
                    ConferenceState.setVoiceOn(false);
                    // The host closed this user's microphone: the shared flag, the local entry,
                    // the tile and the label are updated before the audio track is turned off.
                    ConferenceState.getParticipantMap().get(UserAppParams.getUserInfo().getUserId()).voiced = false;
                    adapter.updateContactVoice(UserAppParams.getUserInfo().getUserId(), false);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            voiceView.setVoiceTextAndDrawable(false);
                        }
                    });
                    // isVoiceOn() was set false just above, so this turns local audio off.
                    WebRtcUtil.setAudioEnabled(ConferenceState.isVoiceOn());
                    break;
                case ConferenceSetContactVoiceClose:
                    // Another member was muted by the host; the map entry is updated only if that
                    // member is present, but the adapter is told in both cases.
                    ConferenceUserPacket userPacket = new ConferenceUserPacket(controlPacket);
                    if (ConferenceState.getParticipantMap().containsKey(userPacket.getUserId())) {
                        ConferenceState.getParticipantMap().get(userPacket.getUserId()).voiced = false;
                    }
                    adapter.updateContactVoice(userPacket.getUserId(), false);
                    break;
                case ConferenceRequestVoiceOpen:
                    showHostRequestCancelVoice();

                    break;
                case ConferenceLock: // 锁会
                    ConferenceOperatePacket operationPacket = new ConferenceOperatePacket(controlPacket);
                    // Operation 0 means the conference is now locked; any other value unlocks it.
                    ConferenceState.locked = operationPacket.getOperation() == 0;
                    break;
                case ConferenceSetHost: // 转移主持人
                    // The local user became host, so handleHost gets the local id.
                    handleHost(UserAppParams.getUserInfo().getUserId());
                    break;
                case ConferenceSetContactHost:
                    ConferenceUserPacket hostPacket = new ConferenceUserPacket(controlPacket);
                    handleHost(hostPacket.getUserId());
                    break;
                case ConferenceContactHostBack: // 其他人的主持人模式转让
                    ConferenceUserPacket hostBackPacket = new ConferenceUserPacket(controlPacket);
                    handleHost(hostBackPacket.getUserId());
                    break;
                case ConferenceContactVoice: // 其他人静音/取消静音
                    ConferenceUserOperationPacket voicePacket = new ConferenceUserOperationPacket(controlPacket);
                    // 响应其他人关闭或开启麦克风
                    if (voicePacket.getUserId() != UserAppParams.getUserInfo().getUserId()) {
                        // Operation 0 means the other member's microphone is open; events about
                        // the local user are skipped because its state was already set when it was
                        // changed here.
                        controlVoice(voicePacket.getUserId(), voicePacket.getOperation() == 0);
                    }
                    break;
                case ConferenceContactCamera: // 其他人关闭/开启摄像头
                    ConferenceUserOperationPacket cameraPacket = new ConferenceUserOperationPacket(controlPacket);
                    // Same rule as voice: operation 0 turns the other member's camera on, and
                    // events about the local user are skipped.
                    if (cameraPacket.getUserId() != UserAppParams.getUserInfo().getUserId()) {
                        controlCamera(cameraPacket.getUserId(), cameraPacket.getOperation() == 0);
                    }

                    break;
                case ConferenceInvitationCancel: // 取消参会
                    ConferenceUserPacket cancelPacket = new ConferenceUserPacket(controlPacket);
                    // A cancelled invitee is dropped from the invitee map, so a later stream from
                    // that id would not find it there.
                    ConferenceState.getInviteeMap().remove(cancelPacket.getUserId());
                    break;
                case ConferenceOtherDeviceAdd: // 别的设备加入会议
                    LogUtil.logDebug(TAG, "handleConfeConferenceSetContactOutrenceMessage: ");
                    // The event ends this device's call only when its conference id matches the
                    // current conference; overConference then runs on the main thread.
                    if (controlPacket.getConferenceId() == ConferenceState.conferenceId) { // 我是当前的设备
                        showToastOnUiThread("其他设备加入会议，当前设备退出");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                overConference();
                            }
                        });
                    }
                    break;
            }
        } else if (2 == packet.getSubType1()) { // webrtc
            if (packet.getSubType2() == 2) { // 接收 消息
                receiveMessage(packet);
            } else if (packet.getSubType2() == 4) {
                handleWebRtcMessage(packet);
            }
        }
    }

    /**
     * Shows a toast, posted through uiHandle so background callers can use it.
     */
    private void showToastOnUiThread(final String content) {
        // The toast text is captured and shown later on uiHandle's thread, so this returns before
        // the toast appears.
        uiHandle.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(getContext(), content);
            }
        });

    }

    /**
     * Moves the host mark from the current host to id. The old host is cleared in the map and the
     * adapter before setHostId runs, because getHostId must still return the old id at that point;
     * e.g. host 7 to 9 clears 7, marks 9, then stores 9.
     */
    private void handleHost(long id) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(getContext(), "主持人转移");
            }
        });
        if (ConferenceState.getParticipantMap().get(ConferenceState.getHostId()) != null) {
            ConferenceState.getParticipantMap().get(ConferenceState.getHostId()).isHost = false;
        }

        if (ConferenceState.getParticipantMap().get(id) != null) {
            ConferenceState.getParticipantMap().get(id).isHost = true;
        }

        adapter.updateContactHost(ConferenceState.getHostId(), false);
        // 取消主持人标识
        //得到以前主机id
        adapter.updateContactHost(id, true);
        ConferenceState.setHostId(id);
    }

    private void handleContactAllCancelVoice(ConferenceControlPacket packet) {
        uiHandle.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(getContext(), "取消全员静音");
            }
        });
        LogUtil.logInfoWithCaller("来吧取消");
        ConferenceUserStatePacket userStatePacket = new ConferenceUserStatePacket(packet);
        if (userStatePacket.getUserStateMap() != null) {
            boolean localVoiceChanged = false;
            for (Map.Entry<Long, Boolean> entry : userStatePacket.getUserStateMap().entrySet()) {
                if (ConferenceState.getParticipantMap().containsKey(entry.getKey())) {
                    ConferenceState.getParticipantMap().get(entry.getKey()).voiced = entry.getValue();
                    if (entry.getKey() == UserAppParams.getUserInfo().getUserId() && ConferenceState.isVoiceOn() != entry.getValue()) {
                        localVoiceChanged = true;
                        ConferenceState.setVoiceOn(entry.getValue());
                    }

                }

            }

            if (localVoiceChanged) {
                LogUtil.logInfoWithCaller("be true");
                WebRtcUtil.setAudioEnabled(ConferenceState.isVoiceOn());
            } else {
                LogUtil.logInfoWithCaller("w?????????");
            }
            adapter.updateContact(ConferenceState.getParticipants());
        }

    }

    private void handleContactAllCloseVoice() {
        // Every participant except the host is marked as muted; the map is changed in place and
        // the adapter gets the full list afterwards.
        for (Map.Entry<Long, Contact> entry : ConferenceState.getParticipantMap().entrySet()) {
            if (entry.getKey() == ConferenceState.getHostId()) {
                continue;
            }
            entry.getValue().voiced = false;

        }
        // Only non-hosts redraw the voice label, which by now shows the muted state set in the
        // ConferenceAllVoiceClose branch.
        if (!ConferenceState.isHost()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    voiceView.setVoiceTextAndDrawable(ConferenceState.isVoiceOn());
                }
            });
        }
        adapter.updateContact(ConferenceState.getParticipants());
    }

    /**
     * 处理有人离开会议
     */
    private void handleContactLeaveConference(ConferenceControlPacket packet, boolean isLeave) {
        // Removes the user from the participants and keeps the contact for later listing: 0 and
        // the invitee map for leaving on their own, -1 and pendingMembers for removal by the host.
        ConferenceUserPacket userPacket = new ConferenceUserPacket(packet);
        Contact contact = ConferenceState.getParticipantMap().remove(userPacket.getUserId());
        if (contact != null) {
            if (isLeave) {
                contact.isOnLine = 0;
                ConferenceState.getInviteeMap().put(contact.contactId, contact);

            } else {
                contact.isOnLine = -1;
                ConferenceState.pendingMembers.put(contact.contactId, contact);
            }

            // The tile is removed by id after the contact is stored elsewhere.
            adapter.removeContact(contact.contactId);
        } else {
            // An id missing from the map may still have a tile, so removal is tried anyway and any
            // exception from the adapter is printed and ignored.
            try {
                adapter.removeContact(userPacket.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.logInfoWithCaller("handleContactLeaveConference");
        // The peer connection is closed in every case, looked up by the user id as a string, the
        // same key used when it was created.
        WebRtcUtil.closePeerConnection(String.valueOf(userPacket.getUserId()));
    }

    /**
     * 处理会议的 webrtc 消息
     */
    private void handleWebRtcMessage(Packet packet) {
        // Dispatches on the signaling type: 1 is an offer to answer, 2 is an answer to apply and 3
        // is an ICE candidate. The same numbers are written into msg_wr_type when sending.
        if (packet == null) {
            LogUtil.logError(TAG, "packet ==== NULL");
            return;
        }
        ConferenceWebRtcPacket webRtcPacket = new ConferenceWebRtcPacket(packet);
        switch (webRtcPacket.getMsgWrType()) {
            case 1: //offer
                sendAnswerMessage(webRtcPacket);
                break;
            case 2: // answer
                receiveAnswerMessage(webRtcPacket);
                break;
            case 3: // candidate
                receiveCandidateMessage(webRtcPacket);
                break;
        }
    }


    /**
     * 接收消息
     */
    private void receiveMessage(Packet packet) {
        // Turns an incoming chat text into a ChatMessage stamped with the current UTC time and
        // keeps it in ConferenceState.events, so the history is there when the dialog opens later.
        ConferenceTextPacket textPacket = new ConferenceTextPacket(packet);
        long userId = textPacket.getUserId();
        String content = textPacket.getMsg();
        // The sender is looked up in the participant map, so a sender not in it yields a message
        // with a null contact.
        final ChatMessage message = new ChatMessage(ConferenceState.getParticipantMap().get(userId), content, DateUtils.getUtcTime());
        ConferenceState.events.add(message);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only an open dialog gets the message live; a closed one loads the whole history
                // through setMessages in showChatDialog.
                if (chatDialog != null && chatDialog.isShowing()) {
                    chatDialog.addMessage(message);
                }
            }
        });
    }


    /**
     * 发送 Offer
     * 创建本地 SDP 发送给对方
     */
    private void sendOfferMessage(final ConferenceControlPacket controlPacket) {
        // Builds the joiner's contact from local storage, stores it in the invitee map so
        // onAddStream can move it to the participants when media arrives, then creates and sends
        // the SDP offer.
        final ConferenceUserVoicePacket userVoicePacket = new ConferenceUserVoicePacket(controlPacket);
        Contact contact = getContactInfo(userVoicePacket.getUserId());

        contact.camera = userVoicePacket.isCamera();
        contact.voiced = userVoicePacket.isVoiced();
        ConferenceState.getInviteeMap().put(contact.contactId, contact);

        final long userId = userVoicePacket.getUserId();
        // A user id of 0 or less gets an invitee entry but no peer connection or offer.
        if (userId > 0) {
            final PeerConnection peerConnection = createPeerConnection(userId);
            // The offer SDP is set as the local description and sent as msg_wr_type 1, with the
            // SDP text in candidate_content and the conference id taken from the control packet.
            peerConnection.createOffer(new SdpObserverAdapter("offer" + userId) {
                @Override
                public void onCreateSuccess(SessionDescription sessionDescription) {
                    super.onCreateSuccess(sessionDescription);
                    peerConnection.setLocalDescription(new SdpObserverAdapter("offer" + userId), sessionDescription);
                    ConferenceWebRtcPacket packet = new ConferenceWebRtcPacket();
                    packet.msg_wr_type = 1;
                    packet.cf_id = controlPacket.getConferenceId();
                    packet.user_id = userId;
                    packet.candidate_content = sessionDescription.description;
                    // If the socket is down the offer is logged and dropped; nothing here sends it
                    // again.
                    if (SocketManager.getInstance().isConnected()) {
                        isSendOffer = true;
                        LogUtil.logDebug(TAG, "onCreateSuccess: 创建offer成功, 发送 " + userId);
                        SocketManager.getInstance().sendPacket(packet);
                    } else {
                        LogUtil.logDebug(TAG, "webrtc流程 --- onCreateSuccess: socket 断开， 发送offer失败");
                    }
                }

                @Override
                public void onCreateFailure(String s) {
                    super.onCreateFailure(s);
                    LogUtil.logDebug(TAG, "onCreateSuccess: 创建offer失败 " + s);

                }
            }, new MediaConstraints());
        }

    }

    /**
     * 创建本地 answer，发送给对方
     */
    private void sendAnswerMessage(ConferenceWebRtcPacket packet) {
        // Answers an incoming offer. The remote offer must be set before createAnswer is called,
        // so the answer is created inside the onSetSuccess of setRemoteDescription.
        final long userId = packet.getUserId();
        final PeerConnection peerConnection = createPeerConnection(userId);
        String offerSdp = packet.getCandidateContent(); //offer
        peerConnection.setRemoteDescription(new SdpObserverAdapter("RemoteSdp" + userId) {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
            }

            @Override
            public void onCreateFailure(String s) {
                super.onCreateFailure(s);
            }

            @Override
            public void onSetSuccess() {
                super.onSetSuccess();
                peerConnection.createAnswer(new SdpObserverAdapter("localAnswerSdp") {
                    @Override
                    public void onCreateSuccess(SessionDescription sessionDescription) {
                        super.onCreateSuccess(sessionDescription);
                        peerConnection.setLocalDescription(new SdpObserverAdapter("setLocalSdp:" + userId), sessionDescription);
                        //向服务器发送，answer
                        ConferenceWebRtcPacket answerPacket = new ConferenceWebRtcPacket();
                        answerPacket.msg_wr_type = 2;
                        // The answer is sent as msg_wr_type 2 with the same user id that the offer
                        // came from, and the SDP text in candidate_content.
                        answerPacket.cf_id = ConferenceState.conferenceId;
                        answerPacket.user_id = userId;
                        answerPacket.candidate_content = sessionDescription.description;
                        if (SocketManager.getInstance().isConnected()) {
                            LogUtil.logDebug(TAG, "webrtc流程 --- onCreateSuccess: 发送 answer");
                            SocketManager.getInstance().sendPacket(answerPacket);
                        } else {
                            LogUtil.logDebug(TAG, "webrtc流程 --- onCreateSuccess: socket 断开");
                        }

                    }

                    @Override
                    public void onCreateFailure(String s) {
                        super.onCreateFailure(s);
                        LogUtil.logDebug(TAG, "onCreateFailure: 创建answer 失败 " + s);
                    }

                    @Override
                    public void onSetFailure(String s) {
                        super.onSetFailure(s);
                        LogUtil.logDebug(TAG, "onSetFailure: 创建answer 失败 " + s);
                    }

                    @Override
                    public void onSetSuccess() {
                        super.onSetSuccess();
                        LogUtil.logDebug(TAG, "onSetSuccess: 创建answer 失败 ");
                    }
                }, new MediaConstraints());

            }

            @Override
            public void onSetFailure(String s) {
                super.onSetFailure(s);
                LogUtil.logDebug(TAG, "onSetFailure: offer 失败！！");
            }
        }, new SessionDescription(SessionDescription.Type.OFFER, offerSdp));

    }

    /**
     * 收到 answer, 给本地页面添加 candidate 连接
     */
    private void receiveAnswerMessage(final ConferenceWebRtcPacket packet) {
        // Applies an answer to the connection this side made in sendOfferMessage; with no
        // connection for that user the answer is only logged.
        long userId = packet.getUserId();
        PeerConnection peerConnection = WebRtcUtil.getPeerConnection(String.valueOf(userId));
        if (peerConnection != null) {
            String answer = packet.getCandidateContent();
            isSendOffer = true;
            peerConnection.setRemoteDescription(new SdpObserverAdapter("setRemoteSdp:" + userId) {
                @Override
                public void onSetSuccess() { // 设置成功
                    super.onSetSuccess();
                    LogUtil.logDebug(TAG, "onSetSuccess: 设置 candidate 成功！！！！！！！！！！！！");
                }

                @Override
                public void onSetFailure(String s) {
                    super.onSetFailure(s);
                    LogUtil.logDebug(TAG, "onSetFailure: 设置 candidate 失败！！！！！！！！！！" + s);
                }

                @Override
                public void onCreateFailure(String s) {
                    super.onCreateFailure(s);
                    LogUtil.logDebug(TAG, "onCreateFailure: " + s);
                }

                @Override
                public void onCreateSuccess(SessionDescription sessionDescription) {
                    super.onCreateSuccess(sessionDescription);
                }
            }, new SessionDescription(SessionDescription.Type.ANSWER, answer));
        } else {
            LogUtil.logDebug(TAG, "webrtc流程 --- sendCandidateMessage: PeerConnect == null 收到answer时");
        }


    }

    /**
     * 收到 candidate, 添加更多的 candidate 连接
     */
    private void receiveCandidateMessage(ConferenceWebRtcPacket packet) {
        PeerConnection peerConnection = WebRtcUtil.getPeerConnection(String.valueOf(packet.getUserId()));
        if (peerConnection != null) {
            peerConnection.addIceCandidate(new IceCandidate(packet.getCandidateType() == 1 ? "audio" : "video"
                , packet.getCandidateType() == 1 ? 0 : 1, packet.getCandidateContent()));
        } else {
            LogUtil.logDebug(TAG, "webrtc流程 --- receiveCandidateMessage: PeerConnection == NULL 收到candidate, contactId=" + packet.getUserId());
        }

    }


    /**
     * Gets or creates the peer connection for userId in WebRtcUtil. The observer keeps userId so
     * every candidate and stream it reports is tied to that member.
     */
    private PeerConnection createPeerConnection(final long userId) {
        return WebRtcUtil.getOrCreatePeerConnection(new PeerConnectionLogger(String.valueOf(userId)) {

            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {
                super.onIceCandidate(iceCandidate);
                ConferenceWebRtcPacket packet = new ConferenceWebRtcPacket();
                packet.msg_wr_type = 3; // candidate
                packet.cf_id = ConferenceState.conferenceId;
                packet.user_id = userId;
                // The m-line index is shifted by one for the wire: index 0 is sent as 1 and index
                // 1 as 2; receiveCandidateMessage reverses it.
                packet.candidate_type = (byte) (iceCandidate.sdpMLineIndex + 1);
                packet.candidate_content = iceCandidate.sdp;
                // Candidates found while the socket is down are logged and not sent.
                if (SocketManager.getInstance().isConnected()) {

                    LogUtil.logDebug(TAG, "webrtc流程 --- onIceCandidate: 发送candidate");
                    SocketManager.getInstance().sendPacket(packet);
                } else {
                    LogUtil.logDebug(TAG, "webrtc流程 --- onIceCandidate: socket断开连接或者未收到offer|answer, 发送candidate失败" + isSendOffer);

                }

            }

            @Override
            public void onAddStream(MediaStream mediaStream) {
                super.onAddStream(mediaStream);

                // Only the first video track of the stream is used for the tile.
                VideoTrack track = mediaStream.videoTracks.get(0);
                // A contact in the invitee map joined after this user, so it moves to the
                // participants with its track. Otherwise the member is already a participant: a
                // fresh contact is built from local storage and takes the camera and voice flags
                // of the existing entry.
                Contact contact = ConferenceState.getInviteeMap().get(userId);
                if (contact != null) {
                    contact.videoTrack = track;
                    ConferenceState.getParticipantMap().put(contact.contactId, contact);
                    ConferenceState.getInviteeMap().remove(contact.contactId);
                } else {
                    Contact member = ConferenceState.getParticipantMap().get(userId);
                    contact = getContactInfo(userId);
                    contact.camera = member.camera;
                    contact.voiced = member.voiced;
                    contact.videoTrack = track;
                    ConferenceState.getParticipantMap().put(contact.contactId, contact);
                }
                // A contact with no name yet is filled from the server; that reply re-adds it to
                // the adapter.
                if (TextUtils.isEmpty(contact.name)) {
                    getContactInfoOnServer(contact.contactId);
                }
                final Contact finalContact = contact;
                // The tile is added on uiHandle's thread because this callback comes from WebRTC,
                // not the UI thread.
                uiHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addContact(finalContact);
                        adapter.notifyDataSetChanged();
                    }
                });

                // isFirst makes setUserSetting run for the first remote stream only, not for later
                // members.
                if (isFirst) {
                    isFirst = false;
                    setUserSetting();

                }


            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                super.onIceConnectionChange(iceConnectionState);
                LogUtil.logDebug(TAG, "webrtc流程 ---状态： iceConnectState" + iceConnectionState.toString() + userId);
                if (iceConnectionState == PeerConnection.IceConnectionState.FAILED) { //没有连通
                    LogUtil.logDebug(TAG, "onIceConnectionChange: 没有连通 ，FAILED ");
                } else if (iceConnectionState == PeerConnection.IceConnectionState.CLOSED) {
                    LogUtil.logDebug("WebSocketClient", "连接中异常断开????");

                } else if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {

                }
            }
        });

    }

    private void showConfDetailDialog() {
        // Shows conference details in a full-width dialog at the bottom of the screen: the code,
        // the host's display name and the start time.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = View.inflate(getContext(), R.layout.video_dialog_conf_detail, null);
        TextView confCodeLabel = view.findViewById(R.id.textView79);
        TextView copyCodeView = view.findViewById(R.id.textView84);
        TextView confCode = view.findViewById(R.id.textView78);
        TextView host = view.findViewById(R.id.textView80);
        TextView confId = view.findViewById(R.id.textView81);
        TextView confNumber = view.findViewById(R.id.textView82);
        ImageView close = view.findViewById(R.id.imageView27);
        builder.setView(view);
        builder.create();
        // Window gravity and size are set after show, once the dialog's window exists.
        final AlertDialog dialog = builder.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

        // With no conference code, the code label is hidden while the copy button stays.
        if (!TextUtils.isEmpty(ConferenceState.conferenceCode)) {
            confCodeLabel.setVisibility(View.VISIBLE);
            confCode.setText(String.valueOf(ConferenceState.conferenceCode));
        } else {
            confCodeLabel.setVisibility(View.INVISIBLE);
        }
        Contact contact = ConferenceState.getParticipantMap().get(ConferenceState.getHostId());
        if (contact != null) {
            host.setText(contact.getDisplayName());
        }

        if (!TextUtils.isEmpty(ConferenceState.startTime)) {
            confId.setText(ConferenceState.startTime);
        }
        // The label and the copy button both put the conference code on the clipboard as plain
        // text.
        confCodeLabel.setOnClickListener(v -> {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText(null, ConferenceState.conferenceCode));
            ToastUtils.showToast(getContext(), "复制成功");
        });
        copyCodeView.setOnClickListener(v -> {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText(null, ConferenceState.conferenceCode));
            ToastUtils.showToast(getContext(), "复制成功");
        });
        close.setOnClickListener(v -> dialog.cancel());
    }

    private void showLeaveConferenceDialog() {
        // Offers leaving and ending. Both paths send a control packet and then overConference
        // finishes the activity.
        LeaveDialog leaveDialog = new LeaveDialog(getContext(), new LeaveDialog.LeaveListener() {
            @Override
            public void onLeave() {
                // Leaving sends a leave packet. onEndConference ends the conference for everyone and marks
                // the result as finished.
                sendLeaveConfControlMessage(false); // 直接调用
            }

            @Override
            public void onEndConference() {
                // Ending sets the finished result with code 24219 before the end packet goes out.
                Intent intent = new Intent();
                intent.putExtra("isFinish", true);
                getActivity().setResult(24219, intent);
                sendLeaveConfControlMessage(true);
            }
        });
        leaveDialog.show();
        // Only the host sees the extra layout, which holds the end-for-all option.
        if (ConferenceState.isHost()) {
            leaveDialog.showLayout();
        }
        leaveDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Called when the host lifts or asks to lift the mute; the host itself is skipped. An open
     * microphone is announced again and its label redrawn; a closed one brings up a dialog.
     */
    private void showHostRequestCancelVoice() {
        if (ConferenceState.isHost()) {
            return;
        }
        if (ConferenceState.isVoiceOn()) { // 开麦克风
            sendVoiceControlMessage(ConferenceState.isVoiceOn());
            getActivity().runOnUiThread(() -> voiceView.setVoiceTextAndDrawable(ConferenceState.isVoiceOn()));
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is built on the UI thread because this runs from a background
                    // packet thread.
                    MicrophoneDialog microphoneDialog = new MicrophoneDialog(getContext(), new MicrophoneDialog.MicrophoneListener() {
                        @Override
                        public void onMicOn() {

                        }

                        @Override
                        public void onMicOff() {
                            // In this listener the onMicOff callback is the one that opens the
                            // microphone, announces it and redraws the label; onMicOn does
                            // nothing.
                            controlVoice(UserAppParams.getUserInfo().getUserId(), true);
                            sendVoiceControlMessage(true);
                            voiceView.setVoiceTextAndDrawable(true);

                        }
                    });
                    microphoneDialog.show();
                    microphoneDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
            });

        }
    }

    private void showChatDialog() {
        // The chat dialog is created once and reused; its send listener clears the input only when
        // sendTextMessage reports success.
        if (chatDialog == null) {
            chatDialog = new ConferenceChatDialog(getContext());
            chatDialog.setChatSendListener(new ConferenceChatDialog.ChatSendListener() {
                @Override
                public void onSend(EditText editText, String content) {
                    if (sendTextMessage(content)) {
                        editText.setText("");

                    }
                }
            });
        }
        chatDialog.show();
        // The history is loaded after show, so earlier messages appear even if they came in while
        // the dialog was closed.
        chatDialog.setMessages(ConferenceState.events);
    }

    /**
     * 控制本人 开|关 声音 或者 别人
     */
    private void controlVoice(long userId, boolean state) {
        // For the local user this changes both the shared voice flag and the real audio track; for
        // anyone else only the map entry and the tile change.
        if (userId == UserAppParams.getUserInfo().getUserId()) {
            // 本地静音
            ConferenceState.setVoiceOn(state);
            WebRtcUtil.setAudioEnabled(state);
        }
        // Members missing from the map are skipped here, but the adapter is still told.
        if (ConferenceState.getParticipantMap().get(userId) != null) {
            ConferenceState.getParticipantMap().get(userId).voiced = state;
        }
        adapter.updateContactVoice(userId, state);
    }

    /**
     * 控制本人 开|关 摄像头 或者 别人
     */
    private void controlCamera(long userId, boolean state) {
        // Same split as controlVoice: only the local user's video track and shared camera flag are
        // touched; others only get map and tile updates.
        if (userId == UserAppParams.getUserInfo().getUserId()) {
            // 本地摄像头开关
            ConferenceState.setCameraOn(state);
            WebRtcUtil.setVideoEnabled(state);
        }
        if (ConferenceState.getParticipantMap().get(userId) != null) {
            ConferenceState.getParticipantMap().get(userId).camera = state;
        }
        adapter.updateContactCamera(userId, state);
    }

    /**
     * 发送挂断会议消息
     */
    private void sendLeaveConfControlMessage(boolean isOver) {
        // isOver picks sub_type2 30 with ConferenceOver, otherwise sub_type2 4 with
        // ConferenceLeave.
        ConferenceControlPacket controlPacket = new ConferenceControlPacket(ConferenceState.conferenceId);
        if (isOver) {
            controlPacket.sub_type2 = 30;

            controlPacket.socketMsgSubType2 = ConferenceEventType.ConferenceOver;
        } else {
            controlPacket.sub_type2 = 4;

            controlPacket.socketMsgSubType2 = ConferenceEventType.ConferenceLeave;
        }
        // The packet is sent only when connected, but overConference runs either way, so the local
        // call ends even offline.
        if (SocketManager.getInstance().isConnected()) {
            SocketManager.getInstance().sendPacket(controlPacket);
        }
        overConference();
    }

    /**
     * 发送自己的麦克风状态
     */
    private void sendVoiceControlMessage(boolean isOpen) {
        // Broadcasts the local microphone state with sub_type2 20; while disconnected the packet
        // is not sent.
        ConferenceOperatePacket operatePacket = new ConferenceOperatePacket(ConferenceState.conferenceId, isOpen);
        operatePacket.sub_type2 = 20;

        operatePacket.socketMsgSubType2 = ConferenceEventType.ConferenceVoice;
        if (SocketManager.getInstance().isConnected()) {
            LogUtil.logDebug(TAG, "sendVoiceControlMessage: 发送 自己 声音 消息 = " + isOpen);
            SocketManager.getInstance().sendPacket(operatePacket);
        }
    }

    /**
     * 发送自己摄像头状态
     */
    private void sendCameraControlMessage(boolean isOpen) {
        LogUtil.logInfoWithCaller("sendCameraControlMessage:" + isOpen);
        // Broadcasts the local camera state with sub_type2 22; while disconnected the packet is
        // not sent.
        ConferenceOperatePacket operatePacket = new ConferenceOperatePacket(ConferenceState.conferenceId, isOpen);
        operatePacket.sub_type2 = 22;

        operatePacket.socketMsgSubType2 = ConferenceEventType.ConferenceCamera;
        if (SocketManager.getInstance().isConnected()) {
            SocketManager.getInstance().sendPacket(operatePacket);
        }
    }

    /**
     * 发送会议的文字消息
     */
    private boolean sendTextMessage(String content) {
        // Returns false and shows a toast when the socket is down, so the caller keeps the typed
        // text. On success the message is echoed locally from the local participant entry, since
        // it is not routed back through receiveMessage.
        ConferenceTextPacket textPacket = new ConferenceTextPacket(ConferenceState.conferenceId, content);
        if (SocketManager.getInstance().isConnected()) {
            SocketManager.getInstance().sendPacket(textPacket);
        } else {
            ToastUtils.showToast(getContext(), "发送失败");
            return false;
        }
        ChatMessage message = new ChatMessage(ConferenceState.getParticipantMap().get(UserAppParams.getUserInfo().getUserId()), content);
        ConferenceState.events.add(message);
        // Called from the dialog's own send listener, so chatDialog is already set here.
        chatDialog.addMessage(message);
        return true;
    }


    /**
     * 获取人员本地信息
     */
    private Contact getContactInfo(long memberId) {
        // Fills a contact from the contact table first, then the group-contact table. With
        // neither, it starts a server request and returns the contact with only its id; the reply
        // fills it later if by then it sits in the participant or invitee map.
        TContact tContact = ContactManager.getContact(memberId);
        Contact contact = new Contact();
        contact.contactId = memberId;
        if (tContact != null) {
            contact.name = tContact.getUser_name();
            contact.remarkName = tContact.getRemarks();
            contact.headPortraitId = tContact.getUser_img();
        } else {
            TGroupContact tGroupContact = GroupContactRepo.getContact(memberId);
            if (tGroupContact != null) {

                contact.name = tGroupContact.getUser_name();
                contact.headPortraitId = tGroupContact.getUser_img();
            } else {

                getUserInfoOnServer(memberId);
            }

        }
        return contact;
    }

    /**
     * 从服务器获取与会人员信息
     */
    private void getContactInfoOnServer(final long contactId) {
        // Asks the server for the member's details on an IO thread and handles the reply on the
        // main thread.
        String url = "contact/user/detail/" + contactId;
        RetrofitManager.getmInstance().getContactDetail(url).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DisposableObserver() {
                @Override
                public void onNext(Object o) {
                    ResponseResult<ContactState> result = (ResponseResult<ContactState>) o;
                    handleResponse(result);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }

                public void handleResponse(ResponseResult<ContactState> result) {
                    // Only a 200 reply for an existing user is used; other replies and errors
                    // change nothing.
                    if (result.getCode() == 200 && result.getData().exists) {
                        TContact tContact = result.getData().info;
                        tContact.is_friend = result.getData().in_contact;
                        Contact contact = ConferenceState.getParticipantMap().get(tContact.getUser_id());
                        if (contact != null) {

                            contact.name = tContact.getUser_name();
                            contact.remarkName = tContact.getRemarks();
                            contact.headPortraitId = tContact.getUser_img();
                            ConferenceState.getParticipantMap().put(tContact.getUser_id(), contact);
                            // The updated contact is added to the adapter again so its tile shows
                            // the new name and picture.
                            adapter.addContact(contact);
                        }
                    }
                }
            });
    }

    /**
     * 会议计时
     */
    private void conferenceTime() {
        // Starts the call timer only when a start time is known; otherwise no task is posted and
        // the text stays as laid out.
        if (!TextUtils.isEmpty(ConferenceState.startTime)) {
            if (timeView != null) {
                timeView.setVisibility(View.VISIBLE);
            }
            baseTimer = DateUtils.getTimeInMillis(ConferenceState.startTime);
            if (baseTimer == 0) {
                // 解析结果为 0 时以当前时间为计时基数
                baseTimer = System.currentTimeMillis();
            }
            timeKeepingRunnable = new Runnable() {
                @Override
                public void run() {
                    if (timeView != null) {
                        timeView.setText(getTime());
                    }
                }
            };
            // Each run writes the elapsed time from getTime into timeView; the task is posted to
            // pollingUtil with 1000 ms.
            pollingUtil.postTask(timeKeepingRunnable, 1000, true);
        }

    }

    /**
     * 计算会议通话时长
     */
    private String getTime() {
        // Turns elapsed milliseconds into whole seconds and formats hours, minutes and seconds as
        // two digits. The hour is dropped while it is zero: 65000 ms gives "01:05" and 3725000 ms
        // gives "01:02:05".
        long gap = System.currentTimeMillis() - baseTimer;
        int time = (int) (gap / 1000);
        String hour = new DecimalFormat("00").format(time / 3600);
        String minute = new DecimalFormat("00").format(time % 3600 / 60);
        String second = new DecimalFormat("00").format(time % 60);
        if (hour.equals("00")) {
            return minute + ":" + second;
        }
        return hour + ":" + minute + ":" + second;
    }

    /**
     * 会议结束
     */
    private void overConference() {
        // Ends the call on this device: releases WebRTC, clears ConferenceState, stops the timer
        // and finishes the activity. The isDestroyed check makes a second call return at once.
        LogUtil.logError(TAG, "overConference: 结束会议 #############");
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;
        WebRtcUtil.release();
        // 会议结束后重置会议参数
        ConferenceState.reset();
        // The timer is cancelled before pollingUtil is dropped, so a pending tick does not run
        // after the state is reset.
        if (pollingUtil != null) {
            if (timeKeepingRunnable != null) {
                pollingUtil.cancelTask(timeKeepingRunnable);
                timeKeepingRunnable = null;
            }
            pollingUtil = null;
        }
        // Finishing the activity leads to onDestroy, which finds isDestroyed set and does not
        // release WebRTC again.
        getActivity().finish();

    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus so no more packets reach this fragment, stops the timer if
        // overConference has not, and releases WebRTC only if overConference did not already do
        // so.
        super.onDestroy();
        // ConfSocketManager is reset here, the counterpart of setting ready in onCreateView.
        ConfSocketManager.getInstance().reset();
        EventBus.getDefault().unregister(this);
        if (pollingUtil != null && timeKeepingRunnable != null) {
            pollingUtil.cancelTask(timeKeepingRunnable);
            timeKeepingRunnable = null;
        }
        if (!isDestroyed) {
            isDestroyed = true;
            WebRtcUtil.release();
        }

    }

    /**
     * 从服务器获取用户信息
     */
    private void getUserInfoOnServer(final long userId) {
        // Fetches details for a member whose local lookup found nothing. The reply updates the
        // participant entry if there is one, else the invitee entry, and does not touch the
        // adapter.
        String url = "contact/user/detail/" + userId;
        RetrofitManager.getmInstance().getContactDetail(url).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DisposableObserver() {
                @Override
                public void onNext(Object o) {
                    ResponseResult<ContactState> result = (ResponseResult<ContactState>) o;
                    handleResponse(result);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }

                public void handleResponse(ResponseResult<ContactState> result) {
                    if (result.getCode() == 200 && result.getData().exists) {
                        TContact tContact = result.getData().info;
                        tContact.is_friend = result.getData().in_contact;
                        // Participants are checked before invitees, so a member in both maps is
                        // updated only in the participant map.
                        if (ConferenceState.getParticipantMap().containsKey(userId)) {
                            Contact contact = ConferenceState.getParticipantMap().get(userId);
                            contact.name = tContact.getUser_name();
                            contact.remarkName = tContact.getRemarks();
                            contact.headPortraitId = tContact.getUser_img();
                        } else if (ConferenceState.getInviteeMap().containsKey(userId)) {
                            Contact contact = ConferenceState.getInviteeMap().get(userId);
                            contact.name = tContact.getUser_name();
                            contact.remarkName = tContact.getRemarks();
                            contact.headPortraitId = tContact.getUser_img();
                        }
                    }
                }
            });
    }
}
