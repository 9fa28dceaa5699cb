/*
 * Runs the screen for a one-to-one WebRTC call, for both the calling side and the called side.
 * onCreateView reads the call arguments, subscribes to socket packets through EventBus and builds
 * the UI. Control packets then move the call along: the peer answers, cancels or refuses; the
 * caller creates the offer; the callee answers it; ICE candidates and camera on/off notices are
 * exchanged, all tagged with msg_id. The media session lives in the static WebRtcUtil and is
 * shared with a floating window, so it can outlive this fragment. The flags isAnswerOfCall and
 * isConfFinish decide what onDestroy sends to the peer and whether that session is released.
 */
package com.fenvetro.videomoudel.ui.fragment;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.MessageDialog;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.room.callback.StringListener;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.manager.HeadPortraitManager;
import com.fenvetro.httpmodule.api.TaskDelayer;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.message.type.ChatEventType;
import com.fenvetro.httpmodule.packet.HangUpWebRtcPacket;
import com.fenvetro.httpmodule.packet.PrivateChatPacket;
import com.fenvetro.httpmodule.packet.PrivateChatPacket2;
import com.fenvetro.httpmodule.packet.Packet;
import com.fenvetro.httpmodule.packet.WebRtcInvitationPacket;
import com.fenvetro.httpmodule.packet.WebRtcMessagePacket;
import com.fenvetro.httpmodule.view.GlideImageView;
import com.fenvetro.messagemodule.service.PhoneCallService;
import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.observer.PeerConnectionLogger;
import com.fenvetro.videomoudel.observer.SdpObserverAdapter;
import com.fenvetro.videomoudel.webrtc.WebRtcUtil;
import com.fenvetro.videomoudel.service.FloatViewService;

import java.io.IOException;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

/**
 * Ends its lifetime by finishing the host activity through finish(), so every exit path goes
 * through the activity teardown and then onDestroy.
 */
public class TelePhoneFragment extends Fragment {

    private static final String TAG = "TelePhoneFragment";

    /**
     * Also decides whether the ringtone plays, which 60 s timeout is armed, and whether an
     * answered invitation makes this side create the offer.
     */
    private boolean isCall;  // 是否主动呼叫
    /**
     * Stays false only while the invitation is unanswered, and onDestroy sends a cancel or refusal
     * only in that case. Paths that have already told the peer, or that learned the call ended,
     * set it to true even when nobody answered.
     */
    public boolean isAnswerOfCall;// 是否应答
    /**
     * When true, the fragment reattaches to a call that is already running: WebRtcUtil is not
     * initialised again and initView goes straight to the in-call layout using the existing
     * tracks.
     */
    private boolean isExpand; // 是否转为音视频状态
    /**
     * Read from the arguments, then forced to true in onCreateView before initView, so the video
     * branches in initView always run.
     */
    private boolean isVideo;
    private TContact contact;

    private RelativeLayout callLayout;  //通话界面
    private LinearLayout controlLayout; //控制界面
    private TextView nameView;
    private TextView timeView;
    private ImageView exitView;
    private ImageView switchCameraView;

    private ImageView answerView;
    private TextView cameraView;

    private SurfaceViewRenderer bigSurfView;
    private SurfaceViewRenderer smallSurfView;
    private GlideImageView myHeadPortraitSurfView;
    private GlideImageView otherHeadPortraitSurfView;


    /**
     * Runs the call-time display. startTimekeeping posts the runnable here, and both hang-up and
     * onDestroy cancel it.
     */
    private final TaskDelayer pollingUtil = new TaskDelayer(new Handler());

    private Runnable timeKeepingRunnable;
    /**
     * A SystemClock.elapsedRealtime value copied from WebRtcUtil.startTime, so the timer counts
     * from the start of the shared session, not from when this fragment opened.
     */
    private long baseTimer;

    /**
     * The server-side call id. It comes from the arguments and is replaced by the id in an
     * invitation reply or an answered packet. Cancel, refuse, agree and the record request send
     * nothing while it is empty.
     */
    private String msg_id;

    /**
     * Marks a call that has ended locally or remotely. It stops onPause from starting the floating
     * window, makes onDestroy release WebRtcUtil for an answered call, and blocks the reconnect
     * flag.
     */
    public boolean isConfFinish;

    /**
     * Holds the two 60 s answer timeouts and the posted failure and render work. onDestroy clears
     * everything queued on it, so none of this runs after teardown.
     */
    Handler handler = new Handler();

    /**
     * Set at most once, on the first ICE failure that meets the conditions in
     * onIceConnectionChange.
     */
    private boolean isTryReconnect;
    /**
     * Exists only on the calling side while the ringtone plays; stopRingTone sets it back to null.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tele_phone, container, false);
        Bundle arguments = getArguments();
        // The arguments bundle must be present. There is no null check before these reads.
        isCall = arguments.getBoolean("isCall");
        isVideo = arguments.getBoolean("isVideo", true);
        isExpand = arguments.getBoolean("isExpand", false);
        msg_id = arguments.getString("msg_id");
        contact = (TContact) arguments.getSerializable("contact");
        // Registration happens before the contact check, so a fragment that finishes at once is
        // still subscribed until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        if (isCall){
            startRingTone();
        }
        // Without a usable contact, the activity is finished and initView is skipped. The view
        // fields then stay null, which is why onDestroy and the head-portrait helpers check them
        // for null.
        if (contact == null||contact.getUser_id() == 0){
            finish();
            return view;
        }
        //若是拨打或重连 ---> 初始化音视频通话资源
        if (!isExpand) WebRtcUtil.init(getContext());
        // Overrides whatever "isVideo" argument was passed, so every call is set up as video.
        isVideo = true;
        initView(view);
        return view;
    }

    /**
     * Loads ringtone.wav from the app assets and plays it in a loop. If the asset cannot be opened
     * or prepared, the exception is only printed and the call carries on without sound.
     */
    private void startRingTone(){
        LogUtil.logInfo(TAG,"playRing");
        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = getActivity().getAssets().openFd("ringtone.wav");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);//循环播放
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the asset descriptor once setDataSource has returned is allowed, because
            // MediaPlayer keeps its own reference to the data. The descriptor is closed on success
            // and on failure alike.
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    /**
     * Called from many places: timeouts, answer, cancel, refuse, any signalling packet and
     * onDestroy. Setting the player to null makes repeat calls skip the player part, but on API
     * 26+ audio focus is given up through WebRtcUtil every time.
     */
    private void stopRingTone(){

        if (Build.VERSION.SDK_INT >= 26) {
            WebRtcUtil.abandonFocus(WebRtcUtil.audioManager);
        }
        LogUtil.logInfo(TAG,"stopRing");
        if (mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Leaving the screen during an answered, unfinished conference call hands the call to
     * FloatViewService as an overlay window, passing it the contact and msg_id. Without overlay
     * permission on API 23+, nothing is shown.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity())){
                return;//不能画在其他Window之上，则不显示挂断通行悬浮窗
            }
        }
        if (!isConfFinish && UserAppParams.isConference && isAnswerOfCall) {
            //显示一个弹窗在其他的Window之上
            Intent intent = new Intent(getActivity(), FloatViewService.class);
            intent.setAction("SHOW_VIDEO");
            intent.putExtra("contact", contact);
            intent.putExtra("msgId", msg_id);
            getActivity().startService(intent);
        }
    }

    /**
     * Binds the views and wires every button. It then picks the waiting layout for the caller or
     * the callee and arms the matching 60 s timeout. When isExpand is set, it switches straight to
     * the in-call layout from WebRtcUtil's existing state.
     */
    private void initView(View view) {
        nameView = view.findViewById(R.id.textView53);
        callLayout = view.findViewById(R.id.relativeLayout3);
        GlideImageView headPortraitView = view.findViewById(R.id.imageView22);
        TextView nameTextView = view.findViewById(R.id.textView55);
        TextView statusView = view.findViewById(R.id.textView56);

        timeView = view.findViewById(R.id.textView91);

        controlLayout = view.findViewById(R.id.controlLayout);
        TextView micView = view.findViewById(R.id.textView86);
        TextView speakerView = view.findViewById(R.id.textView90);
        ImageView hangUpView = view.findViewById(R.id.imageView20);

        answerView = view.findViewById(R.id.imageView19);

        smallSurfView = view.findViewById(R.id.surfaceView4);
        bigSurfView = view.findViewById(R.id.surfaceView5);
        // Makes the local preview surface draw above the full-screen remote surface; both are
        // SurfaceViews.
        smallSurfView.setZOrderMediaOverlay(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clips the local preview to a rounded rectangle with a 12 px radius, sized from the
            // view's visible area. For example, a visible rect of (100,200)-(400,600) gives an
            // outline of (0,0)-(300,400). A partly off-screen view gets a smaller outline.
            smallSurfView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    int leftMargin = 0;
                    int topMargin = 0;
                    Rect selfRect = new Rect(leftMargin, topMargin,
                            rect.right - rect.left - leftMargin,
                            rect.bottom - rect.top - topMargin);
                    outline.setRoundRect(selfRect, 12);
                }
            });
            smallSurfView.setClipToOutline(true);
        }
        myHeadPortraitSurfView = view.findViewById(R.id.imageView29);
        otherHeadPortraitSurfView = view.findViewById(R.id.imageView21);
        switchCameraView = view.findViewById(R.id.imageView16);
        exitView = view.findViewById(R.id.imageView15);
        if (isVideo){
            // With overlay permission, finish closes the screen while the call goes on. onPause
            // can then start the floating window, and onDestroy keeps WebRtcUtil alive because
            // isConfFinish is still false. Without permission, the user is first offered the
            // system settings page.
            exitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(getActivity())) {
                            LogUtil.logInfoWithCaller("can't make ");
                            //若二次询问打开弹窗悬浮权限
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            new MessageDialog(getActivity()).builder()
                                    .setTitleResId(R.string.dialog_title)
                                    .setContent("显示通话窗口需要系统悬浮窗权限，是否授予权限？")
                                    .setSureText("确定").setSureCallback(()-> startActivity(intent))
                                    .setCancelText("取消").build().show();
                            return;//结束方法，不执行finish
                        }
                    }
                    finish();
                }
            });
            // Only works while the camera is on. The local track is attached to smallSurfView
            // again after the switch, so the preview keeps showing the new camera.
            switchCameraView.setOnClickListener(new View.OnClickListener() { //切换摄像头
                @Override
                public void onClick(View v) {
                    if (WebRtcUtil.videoEnabled){
                        WebRtcUtil.switchCamera2(!WebRtcUtil.frontCamera);
                        WebRtcUtil.localVideoTrack.addSink(smallSurfView);
                    }else{
                        ToastUtils.showToast(getContext(),"请先打开摄像头");
                    }
                }
            });
        }
        // The icon is chosen from WebRtcUtil.micEnabled after the toggle, so it shows the real
        // state. setBounds is required because setCompoundDrawables draws a drawable using its
        // current bounds.
        micView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拾音状态
                WebRtcUtil.setAudioEnabled(!WebRtcUtil.micEnabled);

                Drawable start=null;

                if (WebRtcUtil.micEnabled){
                    start=getContext().getResources().getDrawable(R.drawable.video_phone_speech_on);
                }else{
                    start=getContext().getResources().getDrawable(R.drawable.video_phone_speech_off);
                }
                start.setBounds(0,0, start.getIntrinsicWidth(), start.getIntrinsicHeight());
                micView.setCompoundDrawables(null,start, null, null);
            }
        });
        if (isVideo){
            cameraView = view.findViewById(R.id.textView89); //相机状态
            cameraView.setVisibility(View.VISIBLE);
            // Toggles local video. When it is on, the preview shows and the own avatar hides. When
            // it is off, the preview hides and the avatar shows. The new state is then sent to the
            // peer, whose screen swaps between the video and this side's avatar. If the socket is
            // down, that send ends the call.
            cameraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebRtcUtil.setVideoEnabled(!WebRtcUtil.videoEnabled);
                    if (WebRtcUtil.videoEnabled){
                        smallSurfView.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            smallSurfView.setClipToOutline(true);
                        }
                        //隐藏本地头像
                        showMyHeadPortraitView(false);
                        bigSurfView.setVisibility(WebRtcUtil.conferenceMode ? View.VISIBLE : View.INVISIBLE);
                    }else{
                        //隐藏本地视频显示本地摄像头状态图
                        smallSurfView.setVisibility(View.INVISIBLE);
                        showMyHeadPortraitView(true);
                    }
                    Drawable start=null;
                    if (WebRtcUtil.videoEnabled){
                        start=getContext().getResources().getDrawable(R.drawable.video_phone_camera_on);
                    }else{
                        start=getContext().getResources().getDrawable(R.drawable.video_phone_camera_off);
                    }
                    sendCameraStateMessage(WebRtcUtil.videoEnabled);
                    start.setBounds(0,0, start.getIntrinsicWidth(), start.getIntrinsicHeight());
                    cameraView.setCompoundDrawables(null,start, null, null);
                }
            });
        }
        // Applies the shared speaker state at setup, so a reattached screen (isExpand) keeps the
        // speaker routing chosen earlier.
        WebRtcUtil.setSpeakerphone(WebRtcUtil.speakerOn);
        speakerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //扬声器状态
                WebRtcUtil.setSpeakerphone(!WebRtcUtil.speakerOn);
                Drawable start=null;
                if (WebRtcUtil.speakerOn){
                    start=getContext().getResources().getDrawable(R.drawable.video_phone_micro_on);
                }else{
                    start=getContext().getResources().getDrawable(R.drawable.video_phone_micro_off);
                }
                start.setBounds(0,0, start.getIntrinsicWidth(), start.getIntrinsicHeight());
                speakerView.setCompoundDrawables(null,start, null, null);
            }
        });
        // Three cases. On an answered call it stops the timer, sends hang-up, releases WebRTC and
        // stops PhoneCallService. If this side called and nobody has answered, it sends a cancel.
        // If this side was called and has not answered, it sends a refusal. The ringtone is then
        // stopped in onDestroy.
        hangUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnswerOfCall){
                    pollingUtil.cancelTask(timeKeepingRunnable);
                    LogUtil.logInfo(TAG, "挂断");
                    //发送挂断
                    isConfFinish = true;
                    sendHangUpMessage(null);
                    WebRtcUtil.release();
                    Intent stopIntent = new Intent(getActivity(), PhoneCallService.class);
                    getActivity().stopService(stopIntent);//停止前台服务
                    finish();
                }else if (isCall){  //主动拨打，取消拨打
                    //发送取消
                    sendVideoCancelMessage();
                    WebRtcUtil.release();
                }else{ //非主动拨打，不应答，拒绝
                    //发送拒绝
                    sendVideoRefuseMessage();
                    WebRtcUtil.release();
                }
                // The peer has been told, so onDestroy sends no second cancel or refusal.
                isAnswerOfCall = true;
                // Because this is true, onDestroy also releases WebRtcUtil for these paths, after
                // the release already done above.
                isConfFinish = true;
                finish();
            }
        });
        // Stopping PhoneCallService and setting isAnswerOfCall means the pending callee timeout
        // does nothing and onDestroy will not send a refusal. The caller's offer then arrives as a
        // type 1 WebRTC message and is answered in sendAnswerMessage.
        answerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //非主动被打时 才会显示接听按钮
                // The answer button is shown only in the callee branch below, so this check guards
                // a caller-side tap.
                if (!isCall){
                    //停止服务
                    Intent stopIntent = new Intent(getActivity(), PhoneCallService.class);
                    getActivity().stopService(stopIntent);
                    // 确认应答
                    isAnswerOfCall = true;
                    //改变界面
                    handleAgreeVideoMessage();
                    //发送同意消息
                    sendVideoAgreeMessage();
                }
            }
        });
        // The video surfaces stay non-clickable until a remote track is rendered or an existing
        // call is reattached.
        bigSurfView.setClickable(false);
        smallSurfView.setClickable(false);
        headPortraitView.setHeadPortrait(contact.getHeadPortraitPath(), false, contact.getUser_id(), contact.getUser_img());
        nameTextView.setText(contact.getContactName());
        nameView.setText(contact.getContactName());

        // The caller waits for an answered-invitation packet and the callee waits for a tap on
        // answerView; each side has its own timeout.
        if (isCall){
            headPortraitView.setHeadPortrait(contact.getHeadPortraitPath(), false, contact.getUser_id(), contact.getUser_img());
            nameTextView.setText(contact.getContactName());
            statusView.setText("等待对方接受邀请...");
            // 60s 无应答自己取消
            startCallerAnswerTimeout();
        }else{
            statusView.setText( "邀请视频通话...");
            answerView.setVisibility(View.VISIBLE);
            // 60s 无应答自己拒绝
            startCalleeAnswerTimeout();

        }
        // Reattaching needs WebRtcUtil.remoteVideoTrack and localVideoTrack to exist, so it is
        // only valid after the remote stream arrived in the first session. A timeout was already
        // posted above, but it reads isAnswerOfCall only when it fires, so setting the flag here
        // cancels its effect.
        if (isExpand && isVideo){  //只有音视频才能转换
            switchCameraView.setVisibility(View.VISIBLE);
            exitView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            callLayout.setVisibility(View.INVISIBLE);
            answerView.setVisibility(View.GONE);
            controlLayout.setVisibility(View.VISIBLE);
            smallSurfView.setVisibility(View.VISIBLE);
            // 改为已接听状态
            isAnswerOfCall = true;
            VideoTrack remoteVideoTrack = WebRtcUtil.remoteVideoTrack;
            smallSurfView.setClickable(true);
            bigSurfView.setClickable(true);
            bigSurfView.setVisibility(View.VISIBLE);
            bigSurfView.init(WebRtcUtil.getEglBaseContext(), null);
            remoteVideoTrack.addSink(bigSurfView);
            //开始计时
            startTimekeeping();
            smallSurfView.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                smallSurfView.setClipToOutline(true);
            }
            smallSurfView.init(WebRtcUtil.getEglBaseContext(), null);
            WebRtcUtil.localVideoTrack.addSink(smallSurfView);
            // Outside conference mode the remote surface is hidden and the contact's avatar shown
            // in its place.
            if (!WebRtcUtil.conferenceMode){
                bigSurfView.setVisibility(View.INVISIBLE);
                // 显示对方头像
                showOtherHeadPortraitView(true);
            }
            if (!WebRtcUtil.videoEnabled){
                //隐藏本地视频显示本地摄像头状态图
                smallSurfView.setVisibility(View.INVISIBLE);
                showMyHeadPortraitView(true);
            }
            // The three icons are rebuilt from WebRtcUtil's mic, camera and speaker flags so they
            // match the state left by the previous screen. cameraView is non-null here because
            // isVideo is always true.
            Drawable start=null;
            if (WebRtcUtil.videoEnabled){
                start=getContext().getResources().getDrawable(R.drawable.video_phone_camera_on);
            }else{
                start=getContext().getResources().getDrawable(R.drawable.video_phone_camera_off);
            }
            start.setBounds(0,0, start.getIntrinsicWidth(), start.getIntrinsicHeight());
            cameraView.setCompoundDrawables(null,start, null, null);

            if (WebRtcUtil.micEnabled){
                start=getContext().getResources().getDrawable(R.drawable.video_phone_speech_on);
            }else{
                start=getContext().getResources().getDrawable(R.drawable.video_phone_speech_off);
            }
            start.setBounds(0,0, start.getIntrinsicWidth(), start.getIntrinsicHeight());
            micView.setCompoundDrawables(null,start, null, null);

            if (WebRtcUtil.speakerOn){
                start=getContext().getResources().getDrawable(R.drawable.video_phone_micro_on);
            }else{
                start=getContext().getResources().getDrawable(R.drawable.video_phone_micro_off);
            }
            start.setBounds(0,0, start.getIntrinsicWidth(), start.getIntrinsicHeight());
            speakerView.setCompoundDrawables(null,start, null, null);



        }
    }

    /**
     * If it fires unanswered, isAnswerOfCall is still false. onDestroy then sends the cancel and
     * releases WebRTC.
     */
    private void startCallerAnswerTimeout() {
        // This is the caller's 60 s timeout. It is removed in onDestroy together with the other
        // pending handler callbacks.
        handler.postDelayed(()->{
            if (!isAnswerOfCall){
                isConfFinish = true;
                //主动拨打60s内对方未接受邀请 ---> 本方自动取消
               stopRingTone();
                finish();
            }
        },60 * 1000);
    }

    /**
     * This is the callee's 60 s timeout for answering. Like the caller's, it checks isAnswerOfCall
     * when it fires, and it is removed in onDestroy.
     */
    private void startCalleeAnswerTimeout() {
        // If it fires unanswered, onDestroy sees isAnswerOfCall false on the called side and sends
        // the refusal.
        handler.postDelayed(()->{
            LogUtil.logDebug(TAG, "run: 是否有应答 isAnserOfCall = " + isAnswerOfCall);
            if (!isAnswerOfCall){
                //被动呼叫60s内无反应 --- 本方自动拒绝
                stopRingTone();
                isConfFinish = true;
                finish();
            }
        },60 * 1000);
    }

    /**
     * Runs on the main thread, so handlers may touch views directly. Priority 400 lets it receive
     * each Packet before lower-priority subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 400)
    public void receiveMessage(Packet packet) {
        // Only private-chat control packets (sub type 1) and operation failures (operation packets
        // with sub type 0) are handled; everything else is ignored.
        switch (packet.getSocketMsgType()){
            case PrivateChat:
                if (packet.getSocketMsgSubType() == 1){
                    handlePrivateChatControlPacket(packet);
                }
                break;
            case Operation:  //操作失败错误消息
                if (packet.getSocketMsgSubType() == 0){
                    handleConversationFailedMessage(packet);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each status code is logged with the meaning given in its log text. Most codes release WebRTC
     * and close the screen. Code 21 instead keeps the screen and, when msg_id is known, sends a
     * fresh offer on a new connection, since the old one was just released. Code 26 also shows a
     * toast. Unknown codes are only logged and the call is left as it is.
     */
    private void handleConversationFailedMessage(Packet packet) {
        switch (packet.getStatusCode()) {
                case 15:
                        WebRtcUtil.release();
                        LogUtil.logVerbose(TAG,"handleControlFailedPacket:操作失败信息 15-对方已取消或未发起视频邀请");
                        // finish does not set isConfFinish, so for an unanswered call onDestroy
                        // still sends a cancel or refusal.
                        finish();
                    break;
                case 16:
                        WebRtcUtil.release();
                        LogUtil.logVerbose(TAG,"handleControlFailedPacket:操作失败信息 16-对方已取消或未发起语音邀请");
                        finish();
                    break;
                case 17:
                        WebRtcUtil.release();
                        LogUtil.logDebug(TAG,"handleControlFailedPacket:操作失败信息 17-非该通话成员，无权限执行此操作");
                        finish();
                    break;
                case 18:
                        WebRtcUtil.release();
                        LogUtil.logDebug(TAG,"handleControlFailedPacket:操作失败信息 18-非被呼叫成员，无权限执行此操作");
                        finish();
                    break;
                case 19:
                        WebRtcUtil.release();
                        LogUtil.logDebug(TAG,"handleControlFailedPacket:操作失败信息 19-非呼叫人员，无权限执行此操作");
                        finish();
                    break;
                case 20:
                        WebRtcUtil.release();
                        LogUtil.logDebug(TAG,"handleControlFailedPacket:操作失败信息 20-通话已取消");
                        finish();
                    break;
                case 21:
                        WebRtcUtil.release();
                        LogUtil.logDebug(TAG,"handleControlFailedPacket:操作失败信息 21-通话已在进行中");
                    if (!TextUtils.isEmpty(msg_id)) {
                        sendOfferMessage(msg_id);
                    }

                    break;
                case 22:
                        WebRtcUtil.release();
                        LogUtil.logDebug(TAG,"handleControlFailedPacket:操作失败信息 22-通话未在进行中");
                        finish();
                    break;
                case 23:
                        WebRtcUtil.release();
                        LogUtil.logDebug(TAG,"handleControlFailedPacket:操作失败信息 23-通话拨打失败，请重试");
                        finish();
                    break;
                case 24:
                        WebRtcUtil.release();
                        LogUtil.logDebug(TAG,"handleControlFailedPacket:操作失败信息 24-通话不存在或已结束");
                        finish();
                    break;
                case 25:
                        WebRtcUtil.release();
                        LogUtil.logDebug(TAG,"handleControlFailedPacket:操作失败信息 25-当前账号正在通话中");
                        finish();
                    break;
                case 26:
                        WebRtcUtil.release();
                    LogUtil.logDebug(TAG,"handleControlFailedPacket:操作失败信息 26-对方忙");
                    finish();
                    ToastUtils.showToast(getContext(), "对方忙");
                    break;
                case 5:
                        WebRtcUtil.release();
                        LogUtil.logVerbose(TAG,"handleControlFailedPacket:操作失败信息 5-用户已离线");
                        finish();
                    break;
                default:
                    LogUtil.logDebug(TAG, "handleControlFailedPacket: 操作失败， 未知错误码 ！！！");
                    break;
            }
    }
    /**
     * Handles the WebRTC message types named in the logs: type 1 is the peer's offer, answered
     * here; type 2 is the peer's answer to this side's offer; type 3 is an ICE candidate.
     */
    private void handleWebRtcMessage(PrivateChatPacket2 packet){
        if (packet == null) return;
        WebRtcMessagePacket webRtcMessagePacket = new WebRtcMessagePacket(packet);
        switch (webRtcMessagePacket.getMsgType()){
            case 1:
                LogUtil.logDebug(TAG, "handleWebTtcMessage: 收到offer, 准备发送 answer");
                sendAnswerMessage(webRtcMessagePacket);
                break;
            case 2:
                LogUtil.logDebug(TAG, "handleWebTtcMessage: 收到answer,准备发送 candidate");
                receiveAnswerMessage(webRtcMessagePacket);
                break;
            case 3:
                LogUtil.logDebug(TAG, "handleWebTtcMessage: 收到candidate");
                receiveCandidateMessage(webRtcMessagePacket);
                break;
            default:
                LogUtil.logDebug(TAG, "handleWebTtcMessage: 会议页收到未知 p2p消息 msg_wr_Type=" + webRtcMessagePacket.getMsgType());
                break;
        }
    }
    /**
     * Reads the second-level sub type through a PrivateChatPacket2 wrapper. The instanceof test
     * below checks the original packet, not the wrapper.
     */
    private void handlePrivateChatControlPacket(Packet packet) {
        PrivateChatPacket2 packet2 = new PrivateChatPacket2(packet);
        LogUtil.logInfoWithCaller("handlePrivateChatControlPacket msg :" + packet2.getSocketMsgSubType2());

        switch (packet2.getSocketMsgSubType2()) {
                /**视频会议相关**/
            case SendWebRtcInvitation:
                if (packet instanceof WebRtcInvitationPacket) {
                    msg_id = ((WebRtcInvitationPacket) packet).getMsgId();
                    LogUtil.logDebug(TAG, "handlePrivateChatControlPacket: 视频邀请 操作成功 msg_id" + msg_id);
                }
                break;
            case ReceiveWebRtcInvitation:   //收到第三人邀请
                LogUtil.logDebug(TAG, "handlePrivateChatControlPacket: 收到第三人视频邀请 发送拒绝消息");
                break;
            // isAnswerOfCall is set so onDestroy sends nothing back, and isConfFinish so it
            // releases too. finish only asks the activity to close, so the release on the next
            // lines runs at once.
            case CanceledWebRtcInvitation:
                LogUtil.logDebug(TAG, "handlePrivateChatControlPacket: 视频邀请已被取消");
                isAnswerOfCall = true;
                stopRingTone();
                isConfFinish = true;
                finish();
                WebRtcUtil.release();
                break;
            // Only the caller acts here: it sends the offer with the id from this packet, or with
            // the id it already holds when the packet has none. The offer is created
            // asynchronously, so the layout switch below runs first.
            case AnsweredWebRtcInvitation:
                LogUtil.logDebug(TAG, "handlePrivateChatControlPacket: 视频邀请已被接受");
                isAnswerOfCall = true;
                stopRingTone();
                if (isCall){  // 是拨打方 收到同意：发送offer
                    String msgId = packet2.getMsgId();
                    if (!TextUtils.isEmpty(msgId)){
                        msg_id = msgId;
                        sendOfferMessage(msg_id);  //给予媒体协商
                    }else{
                        LogUtil.logDebug(TAG, "handlePrivateChatControlPacket: 发送了 拨打时返回的id");
                        sendOfferMessage(msg_id); //应答消息中拿不到msgId时使用拨打时返回的id
                    }
                    handleAgreeVideoMessage(); //改变界面
                }
                break;
            case RefusedWebRtcInvitation:
                isAnswerOfCall = true;
                stopRingTone();
                isConfFinish = true;
                finish();
                WebRtcUtil.release();
                break;
            // Any signalling message proves the call was answered, so the ringing state is cleared
            // even if no answered-invitation packet came first.
            case WebRtcMessage:
                isAnswerOfCall = true;
                stopRingTone();
                LogUtil.logDebug(TAG, "handlePrivateChatControlPacket: 收到p2p消息" + packet.getStatusCode());
                handleWebRtcMessage(packet2);
                break;
            // No release happens here; onDestroy does it because isConfFinish is now true.
            case DisconnectedWebRtc:
                isAnswerOfCall = true;
                stopRingTone();
                isConfFinish = true;
                finish();
                break;
            // The peer's camera state swaps the remote surface and the peer's avatar. This assumes
            // initView has run, since bigSurfView is used without a null check.
            case CameraCloseWebRtcMessage:  //对方关闭摄像头
                bigSurfView.setVisibility(View.INVISIBLE);
                showOtherHeadPortraitView(true);
                break;
            case CameraOpenWebRtcMessage:   //对方打开摄像头
                bigSurfView.setVisibility(View.VISIBLE);
                showOtherHeadPortraitView(false);
                break;
            default:
                break;

        }
    }

    /**
     * Switches to the in-call layout and starts the local preview. WebRtcUtil.localVideoTrack must
     * already exist. The remote surface is set up later, in renderRemoteTrack, when the peer's
     * stream arrives.
     */
    private void handleAgreeVideoMessage() {//视频态

        if (isVideo){
            exitView.setVisibility(View.VISIBLE);
            switchCameraView.setVisibility(View.VISIBLE);
        }
        nameView.setVisibility(View.VISIBLE);
        callLayout.setVisibility(View.INVISIBLE);
        answerView.setVisibility(View.GONE);
        controlLayout.setVisibility(View.VISIBLE);

        smallSurfView.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            smallSurfView.setClipToOutline(true);
        }
        smallSurfView.init(WebRtcUtil.getEglBaseContext(), null);
        WebRtcUtil.localVideoTrack.addSink(smallSurfView);

    }

    /**
     * With no msg_id yet (for example, before the server replied to the invitation), nothing is
     * sent. When offline, only a toast is shown and nothing is retried.
     */
    private void sendVideoCancelMessage() {  //主动取消
        LogUtil.logInfo(TAG, "取消");
        if (TextUtils.isEmpty(msg_id))return;
        PrivateChatPacket2 packet = new PrivateChatPacket2(ChatEventType.CancelWebRtcInvitation, msg_id);
        if (SocketManager.getInstance().isConnected()){
            SocketManager.getInstance().send(packet);
        }else {
            ToastUtils.showToast(getContext(),"请检查网络");
        }
    }

    /**
     * Same rules as the cancel: an empty msg_id sends nothing, and offline shows a toast.
     */
    private void sendVideoRefuseMessage() { //被动取消
        LogUtil.logInfo(TAG, "拒绝:"+msg_id);
        if (TextUtils.isEmpty(msg_id))return;
        PrivateChatPacket2 packet = new PrivateChatPacket2(ChatEventType.RefuseWebRtcInvitation, msg_id);
        if (SocketManager.getInstance().isConnected()){
            SocketManager.getInstance().send(packet);
        }else {
            ToastUtils.showToast(getContext(),"请检查网络");
        }
    }


    /**
     * Sent after the UI switch in the answer handler. An empty msg_id or no connection means the
     * caller is never told.
     */
    private void sendVideoAgreeMessage() { //同意
        if (TextUtils.isEmpty(msg_id))return;
        PrivateChatPacket2 packet = new PrivateChatPacket2(ChatEventType.AnswerWebRtcInvitation, msg_id);
        if (SocketManager.getInstance().isConnected()){
            SocketManager.getInstance().send(packet);
        }else {
            ToastUtils.showToast(getContext(),"请检查网络");
        }
    }

    /**
     * Unlike the cancel and refusal, this is sent even when msg_id is empty. A lost socket ends
     * the call.
     */
    private void sendCameraStateMessage(boolean isOpen) {
        LogUtil.logInfo(TAG, "sendCameraState:" + isOpen);
        ChatEventType eventType = isOpen ? ChatEventType.CameraOpenWebRtcMessage : ChatEventType.CameraCloseWebRtcMessage;
        PrivateChatPacket2 packet = new PrivateChatPacket2(eventType, msg_id);
        if (SocketManager.getInstance().isConnected()) {
            LogUtil.logInfo(TAG, "add send package:" + msg_id);
            SocketManager.getInstance().send(packet);
        } else {
            finish();
            ToastUtils.showToast(getContext(), "请检查网络");
        }
    }

    /**
     * A null or empty argument falls back to the current msg_id, which is how the hang-up button
     * calls it. With no connection the screen closes without telling the peer.
     */
    private void sendHangUpMessage(String msgId) {  //挂断
        msgId = TextUtils.isEmpty(msgId) ? msg_id : msgId;
        HangUpWebRtcPacket packet = new HangUpWebRtcPacket(msgId);
        if (SocketManager.getInstance().isConnected()) {
            SocketManager.getInstance().send(packet);
        } else {
            finish();
            ToastUtils.showToast(getContext(), "请检查网络");
        }
    }



    /**
     * Gets or creates the connection keyed by the contact id and asks WebRTC for an offer. On
     * success it sets the local description and sends a type 1 packet with candidate type 0 and
     * the SDP text. A failed offer is only logged and leaves the call open.
     */
    private void sendOfferMessage(String msgId) { //发送offer
        LogUtil.logInfo(TAG, "sendOfferMessage");
        PeerConnection peerConnection = createPeerConnection(contact.getUser_id());
        peerConnection.createOffer(new SdpObserverAdapter("offer" + contact.getUser_id()) {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                //本地sdp
                peerConnection.setLocalDescription(new SdpObserverAdapter("offer" + contact.getUser_id()), sessionDescription);

                // msgId is the parameter passed in, not the field read when the callback fires, so
                // a later change to msg_id does not affect this packet.
                WebRtcMessagePacket packet = new WebRtcMessagePacket(1, msgId, 0, sessionDescription.description);
                if (SocketManager.getInstance().isConnected()) {
                    LogUtil.logDebug(TAG, "onCreateSuccess: 创建offer成功 " + contact.getContactName() + " , msg_id" + msgId);
                    SocketManager.getInstance().send(packet);
                } else {
                    LogUtil.logError(TAG,"webrtc流程 --- onCreateSuccess: socket 断开， 发送offer失败");
                    socketMessageSendFail();
                }
            }
            @Override
            public void onCreateFailure(String s) {
                super.onCreateFailure(s);
                LogUtil.logError(TAG, "onCreateSuccess: 创建offer失败 " + s);
            }
        },new MediaConstraints());
    }

    //socket断开 || 出现一些特殊原因 发送失败
    private void socketMessageSendFail(){
        handler.post(()->{
            ToastUtils.showToast(getContext(),"连接失败！");
            finish();

        });
    }

    /**
     * Uses the id from the offer packet, or msg_id when it is empty. It sets the offer as remote
     * description and, only after that succeeds, creates an answer, sets it locally and sends it
     * as a type 2 packet. If the remote description fails, a hang-up is sent and the screen
     * closes.
     */
    private void sendAnswerMessage(WebRtcMessagePacket p2pContent) { //发送answer
        LogUtil.logInfo(TAG, "sendAnswerMessage");
        String answerMsgId = p2pContent.getMsgId();
        String msgId = TextUtils.isEmpty(answerMsgId) ? msg_id : answerMsgId;
        PeerConnection peerConnection = createPeerConnection(contact.getUser_id());
        String content = p2pContent.getCandidateContent();
        peerConnection.setRemoteDescription(new SdpObserverAdapter("RemoteSdp" + contact.getUser_id()) {
            @Override
            public void onSetSuccess() {
                super.onSetSuccess();
                peerConnection.createAnswer(new SdpObserverAdapter("localAnswerSdp") {
                    @Override
                    public void onCreateSuccess(SessionDescription sessionDescription) {
                        super.onCreateSuccess(sessionDescription);
                        peerConnection.setLocalDescription(new SdpObserverAdapter("setLocalSdp:" + contact.getUser_id()), sessionDescription);
                        WebRtcMessagePacket packet = new WebRtcMessagePacket(2, msgId, 0, sessionDescription.description);
                        if (SocketManager.getInstance().isConnected()) {
                            SocketManager.getInstance().send(packet);
                        } else {
                            socketMessageSendFail();
                        }
                    }

                    @Override
                    public void onCreateFailure(String s) {
                        super.onCreateFailure(s);
                        LogUtil.logError(TAG, "onCreateFailure: 创建answer 失败 " + s);
                        socketMessageSendFail();
                    }
                }, new MediaConstraints());

            }

            @Override
            public void onSetFailure(String s) {
                super.onSetFailure(s);
                sendHangUpMessage(msg_id);
                socketMessageSendFail();
                //收发了offer answer, 但会话未成立

            }
        }, new SessionDescription(SessionDescription.Type.OFFER, content));
    }

    /**
     * This applies the peer's answer SDP as the remote description. It needs the
     * connection that sendOfferMessage created; if none exists, the call is closed.
     */
    private void receiveAnswerMessage(WebRtcMessagePacket p2pContent) {
        PeerConnection peerConnection = WebRtcUtil.getPeerConnection(String.valueOf(contact.getUser_id()));
        if (peerConnection != null){
            String content = p2pContent.getCandidateContent();
            peerConnection.setRemoteDescription(new SdpObserverAdapter("setRemoteSdp:" + contact.getUser_id()) {
                @Override
                public void onSetSuccess() {
                    // Nothing more is needed here; media flows once the exchanged ICE candidates
                    // connect.
                    super.onSetSuccess();

                }
                @Override
                public void onSetFailure(String error) {
                    // Only logged, so a bad answer leaves the screen open until the peer or the
                    // user ends the call.
                    super.onSetFailure(error);
                    LogUtil.logError(TAG, "sendCandidateMessage: 设置 ANSWER 失败 onSetFailure！！！！！！！！！！" + error);
                }
            }, new SessionDescription(SessionDescription.Type.ANSWER, content));
        }else{
            LogUtil.logError(TAG, "webrtc流程 --- sendCandidateMessage: PeerConnect == null 收到answer时");
            socketMessageSendFail();
        }
    }

    /**
     * Reverses the sender's mapping in onIceCandidate, where the type is sdpMLineIndex + 1. Type 1
     * becomes mid "audio" with index 0; any other type becomes "video" with index 1. For example,
     * a local candidate with index 1 is sent as type 2 and added back as video/1. Candidates that
     * arrive before the connection exists are logged and dropped.
     */
    private void receiveCandidateMessage(WebRtcMessagePacket p2pContent) {
        PeerConnection peerConnection = WebRtcUtil.getPeerConnection(String.valueOf(contact.getUser_id()));
        if (peerConnection != null) {
            peerConnection.addIceCandidate(new IceCandidate(p2pContent.getCandidateType() == 1 ? "audio" : "video",
                    p2pContent.getCandidateType()==1?0:1, p2pContent.getCandidateContent()));
        }else{
            LogUtil.logError(TAG, "webrtc流程 --- receiveCandidateMessage: PeerConnection == NULL 收到candidate, contactId=" + contact.getUser_id());
        }
    }


    /**
     * The observer sends this side's ICE candidates, passes the remote stream to the UI and logs
     * ICE state changes. The connection is looked up by the contact id as a string, which
     * receiveAnswerMessage and receiveCandidateMessage use to find it again.
     */
    private PeerConnection createPeerConnection(long contactId) {
        return WebRtcUtil.getOrCreatePeerConnection(new PeerConnectionLogger(String.valueOf(contactId)) {
            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {
                super.onIceCandidate(iceCandidate);
                // Uses the msg_id field at the moment the candidate is produced, and sends
                // sdpMLineIndex plus one as the candidate type; receiveCandidateMessage reads that
                // type back.
                WebRtcMessagePacket packet = new WebRtcMessagePacket(3, msg_id, iceCandidate.sdpMLineIndex + 1, iceCandidate.sdp);
                if (SocketManager.getInstance().isConnected()) {
                    LogUtil.logDebug(TAG, "webrtc流程 --- onIceCandidate: 发送candidate");
                    SocketManager.getInstance().send(packet);
                } else {
                    LogUtil.logError(TAG, "webrtc流程 --- onIceCandidate: socket断开连接或者未收到offer|answer, 发送candidate失败");
                    socketMessageSendFail();
                }
            }



            @Override
            public void onAddStream(MediaStream mediaStream) {
                super.onAddStream(mediaStream);
                VideoTrack videoTrack = null;
                // Keeps only the first video track, or null when the stream has none. It is stored
                // in WebRtcUtil so a reattached screen (isExpand) can render it again.
                if (mediaStream != null && mediaStream.videoTracks != null && !mediaStream.videoTracks.isEmpty()) {
                    videoTrack = mediaStream.videoTracks.get(0);
                }
                WebRtcUtil.remoteVideoTrack = videoTrack;
                VideoTrack finalVideoTrack = videoTrack;
                // Rendering touches views, so it is posted to the handler instead of running on
                // the callback thread.
                handler.post(()->{
                    renderRemoteTrack(finalVideoTrack);
                });
            }

            // Releasing before init lets the remote surface be set up again when it was already
            // initialised, for example by the isExpand path. The timer starts even when no video
            // track arrived.
            private void renderRemoteTrack(VideoTrack remoteVideoTrack){
                //通话页面显示画面
                if (isVideo){
                    if (remoteVideoTrack != null) {
                        //显示远程画面
                        smallSurfView.setClickable(true);
                        bigSurfView.setClickable(true);
                        bigSurfView.setVisibility(View.VISIBLE);
                        bigSurfView.release();
                        bigSurfView.init(WebRtcUtil.getEglBaseContext(), null);
                        remoteVideoTrack.addSink(bigSurfView);
                    } else {
                        LogUtil.logError(TAG, "onAddStream: remoteTrack == null");
                    }
                }else{
                    showMyHeadPortraitView(true);
                    showOtherHeadPortraitView(true);
                }

                //开始计时
                startTimekeeping();
            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                super.onIceConnectionChange(iceConnectionState);

                LogUtil.logDebug(TAG, "webrtc状态： iceConnectState = " + iceConnectionState.toString() + " , userid = " + contactId);
                // On FAILED, only the logs and isTryReconnect change, and only for a callee that
                // has a msg_id, has not tried before and has not finished. The connection itself
                // is left to the other paths.
                if (iceConnectionState == PeerConnection.IceConnectionState.FAILED) {
                    LogUtil.logDebug(TAG, "onIceConnectionChange = FAILED");


                    LogUtil.logError(TAG, "onIceConnectionChange: 主动关闭连接");

                    if (!isCall && !TextUtils.isEmpty(msg_id) && !isTryReconnect && !isConfFinish) {
                        isTryReconnect = true;
                        LogUtil.logDebug(TAG, "onIceConnectionChange = FAILED 重连");
                    }
                } else if (iceConnectionState == PeerConnection.IceConnectionState.CLOSED) {
                    LogUtil.logDebug(TAG, "onIceConnectionChange = CLOSED");
                }
            }
        });
    }

    /**
     * Each call replaces timeKeepingRunnable, and only the latest one can be cancelled through the
     * field.
     */
    private void startTimekeeping() {
        baseTimer = WebRtcUtil.startTime;
        timeView.setVisibility(View.VISIBLE);
        timeKeepingRunnable = () -> timeView.setText(getTime());
        pollingUtil.postTask(timeKeepingRunnable, 1000, true);
    }

    /**
     * Formats the time since baseTimer as mm:ss, adding an hour field only from one hour on. For
     * example, 125 s gives "02:05" and 3725 s gives "01:02:05" (3725 / 3600 = 1, 125 / 60 = 2,
     * remainder 5).
     */
    private String getTime() {

        long ms = SystemClock.elapsedRealtime();
        //毫秒ms
        int elapsedSeconds = (int) ((ms - baseTimer) / 1000);
        DecimalFormat df = new DecimalFormat("00");
        String hour = df.format(elapsedSeconds / 3600);
        String min = df.format(elapsedSeconds % 3600 / 60);
        String sec = df.format(elapsedSeconds % 60);
        return hour.equals("00") ? min + ":" + sec : hour + ":" + min + ":" + sec;
    }

    /**
     * The null check covers a screen that finished before initView assigned the views.
     */
    private void showOtherHeadPortraitView(boolean isShow) {
        if (otherHeadPortraitSurfView != null) {

            if (isShow) {
                otherHeadPortraitSurfView.setVisibility(View.VISIBLE);
                getHeadPortraitPath(false); //显示对方头像
            } else {
                otherHeadPortraitSurfView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Same null guard as for the peer's avatar; showing the view also starts an asynchronous image
     * load.
     */
    private void showMyHeadPortraitView(boolean isShow) {
        if (myHeadPortraitSurfView != null) {
            if (isShow) {
                myHeadPortraitSurfView.setVisibility(View.VISIBLE);
                getHeadPortraitPath(true);
            } else {
                myHeadPortraitSurfView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The own avatar uses the path found for the current user, or null with the user's id and
     * image when none is stored. The peer's branch also looks up the current user's id, but both
     * of its callbacks ignore the result and draw the contact's stored portrait.
     */
    private void getHeadPortraitPath(boolean isMyself) {
        if (isMyself) {
            HeadPortraitManager.getHeadPortraitPathAsync(UserAppParams.getUserInfo().getUserId(),
                    new StringListener() {
                        @Override
                        public void onResult(String path) {
                            myHeadPortraitSurfView.setCircleHeadPortrait(path, false,
                                    UserAppParams.getUserInfo().getUserId(), UserAppParams.getUserInfo().getUserImg());
                        }

                        @Override
                        public void onEmpty() {
                            myHeadPortraitSurfView.setCircleHeadPortrait(null, false,
                                    UserAppParams.getUserInfo().getUserId(), UserAppParams.getUserInfo().getUserImg());
                        }
                    });
        } else {
            HeadPortraitManager.getHeadPortraitPathAsync(UserAppParams.getUserInfo().getUserId(),
                    new StringListener() {
                        @Override
                        public void onResult(String path) {
                            otherHeadPortraitSurfView.setCircleHeadPortrait(contact.getHeadPortraitPath(), false, contact.getUser_id(), contact.getUser_img());
                        }

                        @Override
                        public void onEmpty() {
                            otherHeadPortraitSurfView.setCircleHeadPortrait(contact.getHeadPortraitPath(), false, contact.getUser_id(), contact.getUser_img());
                        }
                    });

        }
    }


    /**
     * The null check matters because timeouts and socket callbacks can arrive after the fragment
     * is detached.
     */
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Order matters. Unregistering and clearing the handler first stop further packets and
     * timeouts from acting during teardown. Then the flags choose the outcome: an unanswered call
     * sends a cancel (caller) or refusal (callee) and releases; an answered, finished call
     * releases; an answered, unfinished call keeps WebRtcUtil alive for the floating window.
     */
    @Override
    public void onDestroy() {
        stopRingTone();
        LogUtil.logInfo(TAG, "onDestroy:" + isAnswerOfCall);
        EventBus.getDefault().unregister(this);
        if (timeKeepingRunnable != null) {
            pollingUtil.cancelTask(timeKeepingRunnable);
        }
        handler.removeCallbacksAndMessages(null);

        if (smallSurfView != null)
        smallSurfView.release();

        if (bigSurfView != null)
        bigSurfView.release();
        if (!isAnswerOfCall) {
            if (isCall) {
                //未应答时发取消消息
                sendVideoCancelMessage();
            } else {  //未应答时发拒绝消息
                sendVideoRefuseMessage();
            }
            WebRtcUtil.release();
        } else {  //到了应答状态
            if (isConfFinish) {   //通话已结束
                WebRtcUtil.release();
            }
        }
        // Requires the activity to still be attached during onDestroy, since getActivity() is used
        // without a check.
        Intent stopIntent = new Intent(getActivity(), PhoneCallService.class);
        getActivity().stopService(stopIntent);//停止前台服务


        // Outside conference mode, the call record for msg_id is requested from the server when
        // the screen closes.
        if (!UserAppParams.isConference){
            pullRecord();
        }
        super.onDestroy();
    }

    /**
     * Asks the server for the record of this call, sent for the contact and msg_id. It is skipped
     * when msg_id is empty, and when the socket is down it is only logged.
     */
    private void pullRecord() {//拉取通话记录
        if (!TextUtils.isEmpty(msg_id)){
            PrivateChatPacket packet = new PrivateChatPacket(false, contact.getUser_id(), msg_id);
            packet.other_id = contact.getUser_id();
            if (SocketManager.getInstance().isConnected()) {
                SocketManager.getInstance().send(packet);
            } else {
                LogUtil.logDebug(TAG, "pullRecord: socket 断开 未拉取到通话消息");
            }
        }

    }



}
