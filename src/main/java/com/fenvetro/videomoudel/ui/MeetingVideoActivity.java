/*
 * Runs a multi-party video call screen: it reads the meeting passed in the launch intent, lays out
 * member tiles two per adapter row in a horizontally paged grid of six members per page, and keeps
 * a meeting-duration clock. Socket messages arrive through EventBus on the main thread and are
 * dispatched by type in onMessageEvent. They drive the WebRTC offer, answer and candidate exchange
 * through WebRtcUtil peer connections and CusJavaWebSocket sends. Remote streams become tiles in
 * onAddStream only for ids already held in confMembers, which joinNegotiation and
 * newJoinNegotiation fill. Shared state (host, currentPageNumber, isFullScreen, fullScreenVideo)
 * decides whether grid slot views are refreshed or the single full-screen renderer is updated
 * instead.
 */
package com.fenvetro.videomoudel.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.GridSpanSizeLookup;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.DensityUtils;
import com.fenvetro.commonmodule.bean.AppointMeeting;
import com.fenvetro.commonmodule.bean.SystemServer;
import com.fenvetro.commonmodule.inter.DialogListener;
import com.fenvetro.basemodule.listener.DebouncedClickListener;
import com.fenvetro.commonmodule.util.JudgeClick;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.commonmodule.view.HostOverMeetringDialog;
import com.fenvetro.commonmodule.view.PagingScrollHelper;
import com.fenvetro.httpmodule.inter.CusNetWorkInter;
import com.fenvetro.httpmodule.model.ReceiveSocket;
import com.fenvetro.httpmodule.model.WsmanagerJson;
import com.fenvetro.httpmodule.utils.CusJavaWebSocket;
import com.fenvetro.httpmodule.utils.CusNetworkCallBack;
import com.fenvetro.httpmodule.utils.PollingUtil;
import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.adapter.VideoMultAdapter;
import com.fenvetro.videomoudel.confVideo.PeerConnectionAdapter;
import com.fenvetro.videomoudel.confVideo.SdpAdapter;
import com.fenvetro.videomoudel.databinding.ActivityMeetingVideoBinding;
import com.fenvetro.videomoudel.model.QuickMultipleEntity;
import com.fenvetro.videomoudel.webrtc.WebRtcUtil;
import com.fenvetro.videomoudel.view.MicrophoneDialog;
import com.fenvetro.videomoudel.view.VideoLeaveDialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so EasyPermissions can report the results forwarded from
 * onRequestPermissionsResult; the granted path continues through the annotated
 * requestCameraPermission being called again.
 */
public class MeetingVideoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {


    /**
     * All four must be held before the server step and the duration clock start;
     * requestCameraPermission asks for them as one batch under RC_CAMERA_PERM.
     */
    private static final String[] MANDATORY_PERMISSIONS = {
            "android.permission.MODIFY_AUDIO_SETTINGS",
            "android.permission.RECORD_AUDIO",
            "android.permission.INTERNET",
            "android.permission.CAMERA"
    };

    private static final int RC_CAMERA_PERM = 125;
    private Gson gson = new Gson();
    private ActivityMeetingVideoBinding binding;

    private AppointMeeting viewModel;//会议信息
    /**
     * Passed unchanged to WebRtcUtil.switchCamera and then flipped, so each press uses the value
     * from before the toggle; starts false.
     */
    private boolean cameraIsFront; //切换视频头
    /**
     * Set to true only by the network loss callback; onAvailable checks it before posting to the
     * UI thread.
     */
    private boolean networkAvailable;
    private boolean speakerIsOpen; //扬声器

    /**
     * Mirror the bottom mute and video buttons; onClickEvent reads them to choose which code to
     * send, and after startup only controlMicro and controlCamera change them.
     */
    private boolean microIsChecked;
    private boolean cameraIsChecked;

    private VideoLeaveDialog hostDialog;
    private MicrophoneDialog microDialog;
    private HostOverMeetringDialog overDialog;

    /**
     * Socket id of the current host; compared with userId to decide who sees toasts and dialogs,
     * and replaced in hostNegotiation and joinNegotiation.
     */
    private String host; //主持人iD
    private AppointMeeting conference;
    private String userId = String.valueOf(UserAppParams.getUserInfo().getUserId()); //当前人员id
    private VideoMultAdapter adapter;
    /**
     * Zero-based page of the tile grid; a member at adapter index i is on screen only when i / 6
     * equals this value.
     */
    private int currentPageNumber;
    private boolean isFullScreen; //全屏
    /**
     * The member whose track feeds surfaceView3 while isFullScreen is true; it keeps its value
     * after full screen ends, so it is always checked together with that flag.
     */
    QuickMultipleEntity fullScreenVideo;
    private Runnable runnable;
    /**
     * Drives the once-per-second clock update; overConference sets it to null, which is why
     * onDestroy checks it before ending polling.
     */
    private PollingUtil pollingUtil = new PollingUtil(new Handler());
    /**
     * Every member the server has announced, whether or not a stream has arrived; onAddStream only
     * creates tiles for ids found here.
     */
    private List<ReceiveSocket> confMembers = new ArrayList<>();
    /**
     * Remote video tracks keyed by socket id. Synchronized because onAddStream writes it outside
     * its runOnUiThread block while leaveNegotiation removes entries on the main thread.
     */
    private Map<String, VideoTrack> tracks = Collections.synchronizedMap(new HashMap<>());
    /**
     * Last page reported by the paging helper; starting at -1 makes the first report, including
     * page 0, count as a change.
     */
    private int page = -1;
    /**
     * elapsedRealtime captured when permissions are confirmed; getTime measures the duration from
     * it, so wall-clock changes do not affect the clock.
     */
    private long baseTimer;


    /**
     * The intent must carry the meeting as a JSON string under "conference"; both media flags
     * default to true when absent, and the EventBus registration is balanced by the unregister in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_meeting_video);
        viewModel = new ViewModelProvider(this).get(AppointMeeting.class);
        EventBus.getDefault().register(this);

        String confStr = getIntent().getStringExtra("conference");
        conference = gson.fromJson(confStr, AppointMeeting.class);
        cameraIsChecked = getIntent().getBooleanExtra("cameraIsChecked", true);
        microIsChecked = getIntent().getBooleanExtra("microIsChecked", true);
        initView();
    }

    // view初始化方法
    private void initView() {

        /*********************************************状态栏的高度设置*****************************************************/
        RelativeLayout titleView = (RelativeLayout) findViewById(R.id.titleView);
        // The title bar is pushed down by the status bar height so its content starts below the
        // status bar.
        int barHeight = DensityUtils.getStatusBarHeight(this);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        params.setMargins(0, barHeight, 0, 0);


        /**************************************开启摄像机还是镜头*************************************************/
        if (conference != null) {
            host = conference.getCfSponsorid();
        } else {
            // Without a meeting there is nothing to show, so the screen is asked to close; later
            // steps still guard against a null conference.
            finish();
        }
        // Button icons and labels start from the flags passed in the intent; afterwards they
        // change only through controlCamera and controlMicro.
        if (cameraIsChecked) {
            binding.imageViewve9.setImageDrawable(getResources().getDrawable(R.drawable.camera_nav_on));
            binding.textViewve14.setText("关闭视频");
        } else {
            binding.imageViewve9.setImageDrawable(getResources().getDrawable(R.drawable.video_close));
            binding.textViewve14.setText("开启视频");
        }
        if (microIsChecked) {
            binding.imageViewvo9.setImageDrawable(getResources().getDrawable(R.drawable.voice_nav));
            binding.textViewvo14.setText("静音");
        } else {
            binding.imageViewvo9.setImageDrawable(getResources().getDrawable(R.drawable.quiet));
            binding.textViewvo14.setText("解除静音");
        }

        //退出会议成的操作
        binding.textView13.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // With a meeting loaded the leave confirmation is requested; otherwise the call is
                // torn down at once.
                if (conference != null) {
                    showHostOverDialog();
                } else {
                    overConference();
                }
            }
        });

        // The data-bound layout reads meeting fields from the object parsed from the intent,
        // replacing the instance obtained from ViewModelProvider.
        viewModel = conference;
        binding.setConference(viewModel);

        /*************************************处理时间*************************************************/
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        // Shows the scheduled start as hours and minutes, e.g. a stored start ending in 09:30:00
        // displays 09:30. A parse error leaves the label unchanged, and once confTimer runs it
        // overwrites this label every second.
        if (conference != null && conference.getCfStarttime() != null && conference.getCfStarttime().length() > 0) {
            try {
                binding.textView11.setText(timeFormat.format(format.parse(conference.getCfStarttime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            binding.textView11.setText("00:00");
        }

        /**
         *  adapter 视频播放
         */
        adapter = new VideoMultAdapter(null);
        PagingScrollHelper scrollHelper = new PagingScrollHelper();
        int orientation = StaggeredGridLayoutManager.HORIZONTAL;
        // Three spans laid out horizontally: with two members per adapter row, three rows hold the
        // six members that make up one page in isNeedRefreshVideoView.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, orientation);
        binding.recycleview.setLayoutManager(manager);
        adapter.setGridSpanSizeLookup(new GridSpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int viewType, int position) {
                // Span width comes from each entry; entries built by getMultipleItemData use 1.
                return adapter.getData().get(position).getSpanSize();
            }
        });
        binding.recycleview.setHorizontalScrollBarEnabled(true);
        binding.recycleview.setAdapter(adapter);
        scrollHelper.setUpRecycleView(binding.recycleview);
        // The indicator follows both the scroll helper and adapter data changes; leaveNegotiation
        // and onAddStream hide or show it around the six-tile mark.
        binding.indicator.attachToRecyclerView(binding.recycleview, scrollHelper);
        binding.indicator.setHorizontalScrollBarEnabled(true);
        adapter.registerAdapterDataObserver(binding.indicator.getAdapterDataObserver());
        scrollHelper.setOnPageChangeListener(new PagingScrollHelper.onPageChangeListener() {
            @Override
            public void onPageChange(int index) {
                Log.d("itemView", index + "-------------------------------------页面滑动");
                // Only a real page change is recorded, so repeated callbacks for the same page
                // leave the state as it is.
                if (index != page) {
                    Log.d("itemView", index + "-------------------------------------activity");
                    currentPageNumber = index;
                    page = index;
                }
            }
        });
        // surfaceView3 is the full-screen renderer; the translucent format lets it sit over the
        // rest of the layout.
        binding.surfaceView3.getHolder().setFormat(PixelFormat.TRANSLUCENT);//设置背景透明
        // Taps on either half of a row are reported with the row position, not the member index.
        adapter.addChildClickViewIds(R.id.surfaceView, R.id.surfaceView2);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                // Converts the row position to the member index of the left slot; for example a
                // tap on surfaceView2 in row 2 resolves to index 2*2+1 = 5.
                i = i * 2;
                if (view.getId() == R.id.surfaceView) {
                    fullScreenVideo = (QuickMultipleEntity) baseQuickAdapter.getData().get(i);
                    // Full screen opens only for a member whose camera flag is on and whose track
                    // has already arrived; any other tap is ignored.
                    if (fullScreenVideo != null && fullScreenVideo.getReceiveSocket().isCamera()) {
                        if (fullScreenVideo.getVideoTrack() == null) {
                            return;
                        }
                    } else {
                        return;
                    }
                } else if (view.getId() == R.id.surfaceView2) {
                    fullScreenVideo = (QuickMultipleEntity) baseQuickAdapter.getData().get(i + 1);
                    if (fullScreenVideo != null && fullScreenVideo.getReceiveSocket().isCamera()) {
                        if (fullScreenVideo.getVideoTrack() == null) {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                // The grid is hidden while the overlay shows, and the tapped member's track gets
                // surfaceView3 as an extra sink; outFullScreenView removes that same sink from
                // fullScreenVideo's track.
                isFullScreen = true;
                binding.recycleview.setVisibility(View.GONE);
                binding.surfaceView3.setVisibility(View.VISIBLE);
                binding.fullScreenLayout.setVisibility(View.VISIBLE);
                // Z-order on top keeps this surface above the other surface views still in the
                // layout.
                binding.surfaceView3.setZOrderOnTop(true);
                binding.surfaceView3.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                fullScreenVideo.getVideoTrack().addSink(binding.surfaceView3);
                refreshFullScreenView(fullScreenVideo);
            }
        });
        // The overlay renderer is initialised once with the shared EGL context and released in
        // onDestroy.
        binding.surfaceView3.init(WebRtcUtil.eglBaseContext, null);
        binding.surfaceView3.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (fullScreenVideo != null) {
                    outFullScreenView();
                }
            }
        });

        // The permission check comes last so the clock starts only after all views and listeners
        // exist.
        requestCameraPermission();

    }


    /**
     * Starts a single one-second refresh of the duration label; the null check on runnable stops a
     * second call from starting another polling loop.
     */
    private void confTimer() {
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    binding.textView11.setText(getTime());
                }
            };
            pollingUtil.startPolling(runnable, 1000, true);
        }
    }

    //获取会议时长
    private String getTime() {
        // Elapsed seconds since baseTimer are split into two-digit fields, with hours left out
        // when zero: 125 s gives "02:05", 3725 s gives "01:02:05".
        int second = (int) ((SystemClock.elapsedRealtime() - baseTimer) / 1000);
        DecimalFormat df = new DecimalFormat("00");
        String hh = df.format(second / 3600);
        String mm = df.format(second % 3600 / 60);
        String ss = df.format(second % 60);
        if (hh.equals("00")) {
            return mm + ":" + ss;
        } else {
            return hh + ":" + mm + ":" + ss;
        }
    }

    //实例化一个数据模型
    public QuickMultipleEntity getMultipleItemData(ReceiveSocket receiveSocket, VideoTrack videoTrack) {
        // Every tile uses the VIDEO item type with span 1; the track may be null until a stream
        // arrives.
        QuickMultipleEntity multipleItemEntity = new QuickMultipleEntity(QuickMultipleEntity.VIDEO, 1);
        multipleItemEntity.setReceiveSocket(receiveSocket);
        multipleItemEntity.setVideoTrack(videoTrack);
        return multipleItemEntity;
    }

    //点击事件
    public void onClickEvent(View view) {
        // Clicks do nothing without a meeting or when JudgeClick reports a rapid repeat.
        if (conference == null || JudgeClick.isFastMultClick()) {
            return;
        }
        int vId = view.getId();
        if (vId == R.id.setVoiceButton) {
            // The mute button only sends a request: code 6 while the microphone flag is on, 5
            // while it is off. The flag and icon change only when a type 5 or 6 message is handled
            // in microCameraSetNegotiation.
            if (CusJavaWebSocket.getInstance().isConnected())
                if (microIsChecked) {
                    CusJavaWebSocket.getInstance().micro_camera(6, userId);
                } else {
                    CusJavaWebSocket.getInstance().micro_camera(5, userId);
                }
        } else if (vId == R.id.setVideoButton) {
            // Same pattern for video: code 10 while the camera flag is on, 9 while off; the flag
            // changes only when controlNegotiation calls controlCamera.
            if (CusJavaWebSocket.getInstance().isConnected())
                if (cameraIsChecked) {
                    CusJavaWebSocket.getInstance().micro_camera(10, userId);
                } else {
                    CusJavaWebSocket.getInstance().micro_camera(9, userId);
                }
        } else if (vId == R.id.imageView7) {
            // Speaker routing is local and sends nothing over the socket.
            speakerIsOpen = !speakerIsOpen;
            if (speakerIsOpen) {
                binding.imageView7.setImageDrawable(getResources().getDrawable(R.drawable.voice));
            } else {
                binding.imageView7.setImageDrawable(getResources().getDrawable(R.drawable.speaker_off));
            }
            WebRtcUtil.enableSpeaker(speakerIsOpen);
        } else if (vId == R.id.imageView8) {
            if (CusJavaWebSocket.getInstance().isConnected()) {
                // Needs a live socket; the current cameraIsFront value is passed before it is
                // flipped, and switchCamera then moves the own tile to WebRtcUtil.videoTrack.
                WebRtcUtil.switchCamera(cameraIsFront);
                switchCamera(cameraIsFront);
                cameraIsFront = !cameraIsFront;
            }
        } else if (vId == R.id.setmanagebutton) {
            // Member management opens only for a saved meeting (positive id) with a live socket;
            // the whole meeting is passed again as JSON, and a missing sponsor becomes an empty
            // string.
            if (conference.getCfId() > 0) {
                if (CusJavaWebSocket.getInstance().isConnected()) {
                    ARouter.getInstance().build("/videomoudel/ui//MemberManageActivity")
                            .withInt("confId", conference.getCfId())
                            .withString("conference", gson.toJson(conference))
                            .withString("confCode", conference.getCfCode())
                            .withString("sponsor", (conference.getCfSponsor() == null) ? "" : conference.getCfSponsor())
                            .navigation();
                }
            }
        } else if (vId == R.id.setFileButton) {
            // The meeting id serves both as the file id and as the meeting id.
            if (conference.getCfId() > 0)
                //starting the file activity
                ARouter.getInstance().build("/videomoudel/ui//MeetingFileActivity")
                        .withString("activity", "Meeting")
                        .withBoolean("fileAllow", conference.isCfFileAllow())
                        .withInt("fileId", conference.getCfId())
                        .withInt("confId", conference.getCfId())
                        .navigation();
        } else if (vId == R.id.setSettingutton) {
            ARouter.getInstance().build("/videomoudel/ui//VideoSetActivity").navigation();
        }
    }


    private void initWsmanager(SystemServer server) {
    }

    /**
     * Tears the call down in order: socket first, then the clock, then every peer connection. Any
     * exception is swallowed and finish runs from finally, so the screen closes even if cleanup
     * fails; nulling pollingUtil stops onDestroy from ending polling again.
     */
    private void overConference() {
        try {
            CusJavaWebSocket.getInstance().closeConnect();
            if (runnable != null) {
                pollingUtil.endPolling(runnable);
                pollingUtil = null;
            }
            WebRtcUtil.closeAllPeerconnection();
        } catch (Exception e) {
        } finally {
            finish();
        }


    }

    private void showMicroSetDialog(int type) {

    }

    private void showHostOverDialog() {

    }


    private void showHostOverConfDialog(final int dialogType) {
        // Skipped when the window's decor view is not visible. The dialog's button closes it and
        // leaves the call, and for type 18 the default message is replaced.
        if (getWindow().getDecorView().getVisibility() == View.VISIBLE) {
            overDialog = new HostOverMeetringDialog(this, new DialogListener() {
                @Override
                public void onClick(View v) {
                    overDialog.cancel();
                    overConference();
                }
            });
            overDialog.show();

            if (dialogType == 18) {
                overDialog.setMessage("主持人已将您移除会议");
            }
            overDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

    }

    private void getSystemServer() {


    }

    /**
     * Reverses the full-screen entry: the grid returns and surfaceView3 stops receiving frames
     * from fullScreenVideo's track, so fullScreenVideo must be non-null here.
     */
    private void outFullScreenView() {
        isFullScreen = false;
        binding.recycleview.setVisibility(View.VISIBLE);
        fullScreenVideo.getVideoTrack().removeSink(binding.surfaceView3);
        binding.surfaceView3.setVisibility(View.GONE);
        binding.fullScreenLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release first leaves full screen; only outside full screen does Back open the
        // leave confirmation instead of the default handling.
        if (isFullScreen) {
            outFullScreenView();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showHostOverDialog();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * EvantBus 监听的方法
     *
     * @param wsmanagerJson
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WsmanagerJson wsmanagerJson) throws JSONException {
        // ThreadMode.MAIN delivers every socket message on the main thread, so handlers touch
        // views and the adapter directly. Types 7, 8, 11 and 12 go to controlNegotiation, 5 and 6
        // to microCameraSetNegotiation, 201 and 500 are consumed without action, and other types
        // are only logged. A JSONException from a handler propagates out of this method.
        switch (wsmanagerJson.getType()) {
            case 16:
                joinNegotiation(wsmanagerJson);
                break;
            case 17:
                newJoinNegotiation(wsmanagerJson);
                break;
            case 2:
                leaveNegotiation(2, wsmanagerJson);
                break;
            case 18:
                leaveNegotiation(18, wsmanagerJson);
                break;
            case 13:
                hostNegotiation(wsmanagerJson);
                break;
            case 3:
                messageNegotiation(wsmanagerJson);
                break;
            case 7:
            case 8:
                controlNegotiation(wsmanagerJson.getType(), wsmanagerJson);
                break;
            case 15:
                showHostOverConfDialog(15);
                break;
            case 5:
            case 6:
                microCameraSetNegotiation(wsmanagerJson.getType(), wsmanagerJson);
                break;
            case 11:
            case 12:
                controlNegotiation(wsmanagerJson.getType(), wsmanagerJson);
                break;
            case 201:

                break;
            case 500:

                break;
            default:
                Log.d("eventbus", "其他" + wsmanagerJson.toString());
        }
    }

    //语音设置通知
    private void microCameraSetNegotiation(int type, WsmanagerJson wsmanagerJson) throws JSONException {
        // The payload is a JSON string under "msg" with an "id" target and a "from" sender; an id
        // of "-1" addresses every member at once.
        String microMsg = wsmanagerJson.getMsg().get("msg").toString();
        JSONObject jsonObject = new JSONObject(microMsg);
        String id = jsonObject.optString("id", "");
        String from = jsonObject.optString("from", "");
        if (id.equals("-1")) {
            // Everyone-on case: non-hosts request the dialog for their own tile when visible, the
            // host turns its own microphone on, then each entry still flagged muted is marked
            // unmuted and, if its row is on screen, gets the on icon.
            if (type == 5) {
                if (!host.equals(userId)) {
                    if (getWindow().getDecorView().getVisibility() == View.VISIBLE) {
                        int adapterIndex = getAdapterIndex(userId);
                        if (adapterIndex > -1) {
                            showMicroSetDialog(adapterIndex);
                        }
                    }
                } else {
                    controlMicro(true);
                    WebRtcUtil.enableMicrophone(true);
                }
                for (int index = 0; adapter.getData() != null && index < adapter.getData().size(); index++) {
                    ReceiveSocket member = adapter.getData().get(index).getReceiveSocket();
                    if (!member.isMicro()) {
                        member.setMicro(true);
                        if (isNeedRefreshVideoView(index)) {
                            int microId;
                            // Even indices are the left slot (imageView11) and odd ones the right
                            // (imageView112) of row index / 2; e.g. index 5 is the right icon of
                            // row 2.
                            if (index % 2 == 0) {
                                microId = R.id.imageView11;
                            } else {
                                microId = R.id.imageView112;
                            }
                            ImageView microView = (ImageView) adapter.getViewByPosition(index / 2, microId);
                            microView.setImageDrawable(getResources().getDrawable(R.drawable.microphone_on));
                        }
                    }
                }
            } else {
                // Everyone-off case spares the host: only non-host devices mute locally and show
                // the toast, and only non-host entries are flagged muted.
                if (!host.equals(userId)) {
                    if (getWindow().getDecorView().getVisibility() == View.VISIBLE) {
                        ToastUtils.show(this, "主持人已将全体成员静音");
                    }
                    controlMicro(false);
                    WebRtcUtil.enableMicrophone(false);
                }
                for (int index = 0; adapter.getData() != null && index < adapter.getData().size(); index++) {
                    ReceiveSocket member = adapter.getData().get(index).getReceiveSocket();
                    if (!member.isHost()) {
                        if (member.isMicro()) {
                            member.setMicro(false);
                            if (isNeedRefreshVideoView(index)) {
                                int microId;
                                if (index % 2 == 0) {
                                    microId = R.id.imageView11;
                                } else {
                                    microId = R.id.imageView112;
                                }
                                ImageView microView = (ImageView) adapter.getViewByPosition(index / 2, microId);
                                microView.setImageDrawable(getResources().getDrawable(R.drawable.microphone_forbid));
                            }
                        }
                    }
                }
            }
        } else {
            // A single-member change is ignored when that id has no tile.
            int memberIndex = getAdapterIndex(id);
            if (memberIndex > -1) {
                if (type == 5) {
                    // When the member changed its own state, the local microphone and button
                    // follow; when someone else changed it, the tile is updated and, for unmute, a
                    // dialog is requested.
                    if (id.equals(from)) {
                        WebRtcUtil.enableMicrophone(true);
                        controlMicro(true);

                    } else {
                        microInAdapterRefresh(memberIndex, true);
                        if (getWindow().getDecorView().getVisibility() == View.VISIBLE) {
                            showMicroSetDialog(memberIndex);
                        }
                    }
                } else if (type == 6) {
                    if (id.equals(from)) {
                        WebRtcUtil.enableMicrophone(false);
                        controlMicro(false);
                    } else {
                        microInAdapterRefresh(memberIndex, false);
                        // A targeted mute of this device from someone else also turns off the
                        // local microphone and shows a toast.
                        if (id.equals(userId)) {
                            WebRtcUtil.enableMicrophone(false);
                            controlMicro(false);
                            if (getWindow().getDecorView().getVisibility() == View.VISIBLE) {
                                ToastUtils.show(this, "主持人已将您静音");
                            }
                        }
                    }
                }
            }
        }
    }

    //成员离开
    private void leaveNegotiation(int type, WsmanagerJson wsmanagerJson) throws JSONException {
        // The leaving member's id is read from the "msg" JSON; a missing or empty id ends
        // handling.
        String leaveId = wsmanagerJson.getMsg().get("msg").toString();
        wsmanagerJson.getMsg().toString();
        JSONObject obj = new JSONObject(leaveId);
        leaveId = obj.optString("id", null);
        if (leaveId == null || leaveId.isEmpty()) return;

        // For this device, type 18 shows the removal dialog, and leaving happens from its button,
        // while type 2 leaves immediately.
        if (leaveId.equals(userId)) {
            if (type == 18) {
                //弹窗
                if (getWindow().getDecorView().getVisibility() == View.VISIBLE) {
                    showHostOverConfDialog(type);
                }
            } else {
                overConference();
            }
        } else {
            int adapterIndex = getAdapterIndex(leaveId);
            // Full screen is left first when the leaving member is the one shown, detaching
            // surfaceView3 from that member's track before the tile, track entry and peer
            // connection are removed.
            if (isFullScreen && leaveId.equals(fullScreenVideo.getReceiveSocket().getId())) {
                outFullScreenView();
            }
            if (adapterIndex > -1) {
                adapter.getData().remove(adapterIndex);
                adapter.notifyDataSetChanged();
            }
            int memberIndex = getMemberIndex(leaveId);
            if (memberIndex > -1) {
                confMembers.remove(memberIndex);
            }
            // With six or fewer tiles everything fits on one page, so the indicator is hidden;
            // onAddStream shows it again above six.
            if (adapter.getData().size() < 7) {
                binding.indicator.setVisibility(View.GONE);
            }
            tracks.remove(leaveId);

            WebRtcUtil.closePeerConnection(leaveId);

        }
    }

    private void messageNegotiation(WsmanagerJson wsmanagerJson) throws JSONException {

        // Handles signalling relayed by the socket. Replies go back to the message's sender and
        // carry this user's id as socketId, which is the key the other side uses to find its peer
        // connection.
        String socketInfoSdp = wsmanagerJson.getMsg().get("msg").toString();
        JSONObject socketInfo = new JSONObject(socketInfoSdp);
        final WsmanagerJson wsJson = new WsmanagerJson();
        wsJson.setFrom(userId);
        wsJson.setType(3);
        wsJson.setTo(wsmanagerJson.getFrom());
        String localType = socketInfo.optString("type", null);
        final String socketId = socketInfo.optString("socketId", "");
        if(localType!=null){
        // An offer gets the peer connection for the sender, applies the cleaned SDP as the remote
        // description, then creates and sends an answer.
        if (localType.equals("offer")) {

            PeerConnection peerConnection = getOrCreatePeerConnection(socketId);
            //接收并保存远程Sdp描述
            String remoteSdp = socketInfo.optString("sdp", "");
            // A wrapping text prefix is stripped, and a codec parameter fragment followed by stray
            // text is replaced by the same parameters plus x-google bitrate limits before the SDP
            // is applied.
            if (remoteSdp.contains("RTCSessionDescription:\noffer\n")) {
                remoteSdp = remoteSdp.replace("RTCSessionDescription:\noffer\n", "");
            }
            if (remoteSdp.contains("level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f\" withString:")) {
                remoteSdp = remoteSdp.replace("level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f\" withString:", " level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f;x-google-max-bitrate=3800;x-google-min-bitrate=1200;x-google-start-bitrate=200000");
            }
            peerConnection.setRemoteDescription(new SdpAdapter("RemoteSdp" + socketId), new SessionDescription(SessionDescription.Type.OFFER, remoteSdp));
            //创建answer响应
            peerConnection.createAnswer(new SdpAdapter("localAnswerSdp") {
                @Override
                public void onCreateSuccess(final SessionDescription sessionDescription) {
                    super.onCreateSuccess(sessionDescription);
                    //发送 -建立p2p -answer
                    WebRtcUtil.getPeerConnection(wsmanagerJson.getFrom()).setLocalDescription(new SdpAdapter("setLocalSdp:" + userId), sessionDescription);
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "answer");
                    map.put("socketId", userId);
                    map.put("sdp", sessionDescription.description);
                    wsJson.setMsg(map);
                    if (CusJavaWebSocket.getInstance().isConnected()) {
                        CusJavaWebSocket.getInstance().message(gson.toJson(wsJson));
                    }
                }

                @Override
                public void onCreateFailure(String s) {
                    super.onCreateFailure(s);

                }
            }, new MediaConstraints());
        } else if (localType.equals("answer")) {
            // Answers and candidates are applied only to an existing peer connection for that
            // socketId; without one they are dropped.
            PeerConnection peerConnection = WebRtcUtil.getPeerConnection(socketId);
            if (peerConnection != null) {
                //接收answer
                String remoteSdp = socketInfo.optString("sdp");
                if (remoteSdp.contains("RTCSessionDescription:\nanswer\n")) {
                    remoteSdp = remoteSdp.replace("RTCSessionDescription:\nanswer\n", "");
                }
                if (remoteSdp.contains("level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f\" withString:")) {
                    remoteSdp = remoteSdp.replace("level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f\" withString:", " level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f;x-google-max-bitrate=3800;x-google-min-bitrate=1200;x-google-start-bitrate=200000");
                }
                peerConnection.setRemoteDescription(new SdpAdapter("setRemoteSdp:" + userId), new SessionDescription(SessionDescription.Type.ANSWER, remoteSdp));
            }
        } else if (localType.equals("candidate")) {
            PeerConnection peerConnection = WebRtcUtil.getPeerConnection(socketId);
            if (peerConnection != null) {
                // Candidate fields are read with the keys onIceCandidate writes: id is sdpMid,
                // label is sdpMLineIndex and candidate is the SDP line.
                peerConnection.addIceCandidate(new IceCandidate(socketInfo.optString("id"), socketInfo.optInt("label"), socketInfo.optString("candidate")));
            }
        }
    }
    }

    //麦克风、摄像机状态变化通知
    private void controlNegotiation(int type, WsmanagerJson wsmanagerJson) throws JSONException {

        // Types 7 and 8 set a tile's microphone on or off, 11 turns a camera on and the remaining
        // type 12 turns it off. For this user's own id the local camera and button also switch and
        // the tile is rebound to the local track.
        String microMsg = wsmanagerJson.getMsg().get("msg").toString();
        JSONObject jsonObject = new JSONObject(microMsg);
        String id = jsonObject.optString("id", "");
        String from = jsonObject.optString("from", "");
        if (id == null || id.isEmpty()) return;
        // Messages for ids without a tile are ignored.
        int memberIndex = getAdapterIndex(id);
        if (memberIndex > -1) {
            if (type == 7) {
                microInAdapterRefresh(memberIndex, true);
            } else if (type == 8) {
                microInAdapterRefresh(memberIndex, false);
            } else if (type == 11) {
                if (id.equals(userId)) {
                    WebRtcUtil.enableCamera(true);
                    controlCamera(true);
                    myCameraInAdapterRefresh(memberIndex, true);
                } else {
                    cameraInAdapterRefresh(memberIndex, true);
                }
            } else {
                if (id.equals(userId)) {
                    WebRtcUtil.enableCamera(false);
                    controlCamera(false);
                    myCameraInAdapterRefresh(memberIndex, false);
                } else {
                    cameraInAdapterRefresh(memberIndex, false);
                }
            }
        }
    }

    //设置主持人
    private void hostNegotiation(WsmanagerJson wsmanagerJson) throws JSONException {
        String hostId = wsmanagerJson.getMsg().get("msg").toString();
        JSONObject obj = new JSONObject(hostId);
        hostId = obj.optString("id", null);
        if (hostId == null || hostId.isEmpty()) return;

        int newHostIndex = getAdapterIndex(hostId);
        if (newHostIndex > -1) {
            // The old host's badge is cleared before the new one is set, so when the host is
            // unchanged the badge still ends up shown.
            int index = getAdapterIndex(host);
            if (index > -1) {

                hostInAdapterRefresh(index, false);
            }
            hostInAdapterRefresh(newHostIndex, true);
            if (hostId.equals(userId)) {
                if (getWindow().getDecorView().getVisibility() == View.VISIBLE) {
                    ToastUtils.show(this, "您已被设为主持人");
                }
            } else {
                // The toast naming another member appears only when the previous host is not this
                // user; host is updated after these checks, so they compare against the previous
                // host.
                if (!host.equals(userId)) {
                    if (getWindow().getDecorView().getVisibility() == View.VISIBLE) {
                        ToastUtils.show(this, adapter.getData().get(newHostIndex).getReceiveSocket().getName() + "已被设为主持人");
                    }
                }
            }
            host = hostId;

        }
    }

    //已加入成员
    private void joinNegotiation(WsmanagerJson wsmanagerJson) {

        // A full member list replaces everything: tiles and confMembers are cleared first, and
        // only this user's own tile is added, holding the local track. Other members get tiles
        // later, in onAddStream, when their streams arrive.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        confMembers.clear();

        String members = wsmanagerJson.getMsg().get("msg").toString();
        // The list is a JSON array of ReceiveSocket; an array without this user's id leaves no
        // tiles at all.
        List<ReceiveSocket> receives = gson.fromJson(members, new TypeToken<ArrayList<ReceiveSocket>>() {
        }.getType());
        confMembers.addAll(receives);
        for (int i = 0; i < receives.size(); i++) {
            if (receives.get(i).getId().equals(userId)) {
                QuickMultipleEntity myMultipleEntity = getMultipleItemData(receives.get(i), WebRtcUtil.videoTrack);
                myMultipleEntity.setVideoChanged(true);
                adapter.addData(myMultipleEntity);
            }
        }
        // The host comes from the socket's sponsor id, not from the meeting passed in the intent.
        host = CusJavaWebSocket.getInstance().getSponsorId();


    }

    //新加入成员
    private void newJoinNegotiation(WsmanagerJson wsmanagerJson) {


        // A newcomer is announced as one ReceiveSocket; this side creates the peer connection and
        // sends the offer, and the newcomer's answer comes back through messageNegotiation.
        String receiveMemberMsg = wsmanagerJson.getMsg().get("msg").toString();
        ReceiveSocket member = gson.fromJson(receiveMemberMsg, ReceiveSocket.class);

        final WsmanagerJson wsJson = new WsmanagerJson();
        wsJson.setFrom(userId);
        wsJson.setType(3);
        wsJson.setTo(member.getId());
        PeerConnection peerConnection = getOrCreatePeerConnection(member.getId());
        peerConnection.createOffer(new SdpAdapter("offer" + member.getId()) {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                // The local description is set before the offer is sent, and the offer goes out
                // only over a connected socket.
                peerConnection.setLocalDescription(new SdpAdapter("offer" + member.getId()), sessionDescription);
                Map<String, Object> map = new HashMap<>();
                map.put("type", "offer");
                map.put("socketId", userId);
                map.put("sdp", sessionDescription.description);
                wsJson.setMsg(map);
                if (CusJavaWebSocket.getInstance().isConnected()) {
                    CusJavaWebSocket.getInstance().message(gson.toJson(wsJson));
                }
            }
        }, new MediaConstraints());

        // confMembers is updated in place when it already holds an equal member, otherwise the
        // member is appended, so onAddStream can find it when the stream arrives.
        if (confMembers.contains(member)) {
            confMembers.set(confMembers.indexOf(member), member);
        } else {
            confMembers.add(member);
        }


    }

    /**
     * Flags the member's microphone and, if its row is on the current page, swaps the icon in its
     * slot; in full screen only the flag is set and the overlay refreshed.
     */
    private void microInAdapterRefresh(int index, boolean isOpen) {
        adapter.getData().get(index).getReceiveSocket().setMicro(isOpen);
        if (isNeedRefreshVideoView(index)) {
            int microId;
            if (index % 2 == 0) {
                microId = R.id.imageView11;
            } else {
                microId = R.id.imageView112;
            }
            ImageView microView = (ImageView) adapter.getViewByPosition(index / 2, microId);

            if (isOpen) {
                microView.setImageDrawable(getResources().getDrawable(R.drawable.microphone_on));
            } else {
                microView.setImageDrawable(getResources().getDrawable(R.drawable.microphone_forbid));
            }
        }
    }

    //除自己外
    private void cameraInAdapterRefresh(int index, boolean isOpen) {
        // Used for other members. Turning on rebinds the renderer: the track kept in its tag is
        // detached, the entry's track becomes the new tag, the renderer is released and
        // re-initialised on the shared EGL context, then attached. Turning off shows the name
        // label and detaches the tagged track.
        adapter.getData().get(index).getReceiveSocket().setCamera(isOpen);
        if (isNeedRefreshVideoView(index)) {
            int nameId;
            int surfaceId;
            if (index % 2 == 0) {
                nameId = R.id.textView43;
            } else {
                nameId = R.id.textView432;
            }
            if (index % 2 == 0) {
                surfaceId = R.id.surfaceView;
            } else {
                surfaceId = R.id.surfaceView2;
            }
            SurfaceViewRenderer renderer = (SurfaceViewRenderer) adapter.getViewByPosition(index / 2, surfaceId);
            TextView nameView = (TextView) adapter.getViewByPosition(index / 2, nameId);
            if (isOpen) {
                nameView.setVisibility(View.GONE);
                VideoTrack videoTrack = (VideoTrack) renderer.getTag();
                if (videoTrack != null) {
                    videoTrack.removeSink(renderer);
                }
                renderer.setTag(adapter.getData().get(index).getVideoTrack());
                renderer.release();
                renderer.init(WebRtcUtil.eglBaseContext, null);
                adapter.getData().get(index).getVideoTrack().addSink(renderer);
            } else {
                nameView.setVisibility(View.VISIBLE);
                VideoTrack videoTrack = (VideoTrack) renderer.getTag();
                if (videoTrack != null) {
                    videoTrack.removeSink(renderer);
                }
            }
        }
    }

    // 自己 摄像机相关
    private void myCameraInAdapterRefresh(int index, boolean isOpen) {
        // Like cameraInAdapterRefresh, but when the row is visible it first swaps in
        // WebRtcUtil.videoTrack and also hides the renderer itself while the camera is off.
        adapter.getData().get(index).getReceiveSocket().setCamera(isOpen);
        if (isNeedRefreshVideoView(index)) {
            int nameId;
            int surfaceId;
            if (index % 2 == 0) {
                nameId = R.id.textView43;
            } else {
                nameId = R.id.textView432;
            }
            if (index % 2 == 0) {
                surfaceId = R.id.surfaceView;
            } else {
                surfaceId = R.id.surfaceView2;
            }
            SurfaceViewRenderer renderer = (SurfaceViewRenderer) adapter.getViewByPosition(index / 2, surfaceId);
            TextView nameView = (TextView) adapter.getViewByPosition(index / 2, nameId);
            adapter.getData().get(index).setVideoTrack(WebRtcUtil.videoTrack);
            if (isOpen) {
                nameView.setVisibility(View.GONE);
                renderer.setVisibility(View.VISIBLE);
                VideoTrack videoTrack = (VideoTrack) renderer.getTag();
                if (videoTrack != null) {
                    videoTrack.removeSink(renderer);
                }
                renderer.setTag(adapter.getData().get(index).getVideoTrack());
                renderer.release();
                renderer.init(WebRtcUtil.eglBaseContext, null);
                adapter.getData().get(index).getVideoTrack().addSink(renderer);
            } else {
                nameView.setVisibility(View.VISIBLE);
                VideoTrack videoTrack = (VideoTrack) renderer.getTag();
                if (videoTrack != null) {
                    videoTrack.removeSink(renderer);
                }
                renderer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Sets the member's host flag and, when its row is on the current page, shows or hides the
     * badge in its slot.
     */
    private void hostInAdapterRefresh(int index, boolean isHost) {
        adapter.getData().get(index).getReceiveSocket().setHost(isHost);
        if (isNeedRefreshVideoView(index)) {
            int hostLayoutId;
            if (index % 2 == 0) {
                hostLayoutId = R.id.hostLayout;
            } else {
                hostLayoutId = R.id.hostLayout2;
            }
            LinearLayout hostView = (LinearLayout) adapter.getViewByPosition(index / 2, hostLayoutId);
            if (isHost) {
                hostView.setVisibility(View.VISIBLE);
            } else {
                hostView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Decides whether slot views may be fetched: outside full screen only when the index is on the
     * current page, e.g. index 7 is on page 1. In full screen it returns false and refreshes the
     * overlay instead when the entry is the one shown.
     */
    private boolean isNeedRefreshVideoView(int index) {
        if (!isFullScreen) {
            return index > -1 && (index / 6) == currentPageNumber;
        } else {
            return isNeedRefreshVideoView(adapter.getData().get(index), index);
        }
    }

    /**
     * Looks up the entry's current index by id, then applies the same rule.
     */
    private boolean isNeedRefreshVideoView(QuickMultipleEntity entity) {
        return isNeedRefreshVideoView(entity, getAdapterIndex(entity.getReceiveSocket().getId()));
    }

    private boolean isNeedRefreshVideoView(QuickMultipleEntity entity, int index) {
        if (isFullScreen) {
            if (fullScreenVideo != null && entity.getReceiveSocket().getId().equals(fullScreenVideo.getReceiveSocket().getId())) {
                refreshFullScreenView(entity);
            }
        } else {

            return index > -1 && (index / 6) == currentPageNumber;
        }
        return false;
    }

    /**
     * Copies the entry's host, microphone and name state into the overlay; if its camera is now
     * off, full screen is left instead.
     */
    private void refreshFullScreenView(QuickMultipleEntity entity) {
        if (entity.getReceiveSocket().isCamera()) {
            binding.textView46.setVisibility(View.GONE);
            if (entity.getReceiveSocket().isHost()) {
                binding.hostLayout.setVisibility(View.VISIBLE);
            } else {
                binding.hostLayout.setVisibility(View.GONE);
            }
            if (entity.getReceiveSocket().isMicro()) {
                binding.imageView11.setImageDrawable(getResources().getDrawable(R.drawable.microphone_on));
            } else {
                binding.imageView11.setImageDrawable(getResources().getDrawable(R.drawable.microphone_forbid));
            }
            binding.textView40.setText(entity.getReceiveSocket().getName());
        } else {
            outFullScreenView();
        }
    }

    /**
     * Builds a key holding only the id, so a match depends on how ReceiveSocket defines equality;
     * returns -1 when absent.
     */
    private int getMemberIndex(String socketId) {
        ReceiveSocket key = new ReceiveSocket();
        key.setId(socketId);
        if (confMembers.contains(key)) {
            return confMembers.indexOf(key);
        }
        return -1;
    }

    /**
     * Linear scan of the tiles by socket id, returning -1 for an empty list or no match; the index
     * it returns is what the slot and page arithmetic works on.
     */
    private int getAdapterIndex(String socketId) {
        if (adapter.getData() == null || adapter.getData().size() == 0) return -1;
        List<QuickMultipleEntity> data = (ArrayList<QuickMultipleEntity>) adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (socketId.equals(data.get(i).getReceiveSocket().getId())) {
                return i;
            }
        }
        return -1;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (runnable != null && pollingUtil != null) {
            pollingUtil.endPolling(runnable);
        }
        binding.surfaceView3.release();
    }


    /**********************************
     * 请求权限相关
     ****************************************/
    @AfterPermissionGranted(RC_CAMERA_PERM)
    private void requestCameraPermission() {
        // With every permission held, the server step runs, the clock base is taken and the clock
        // starts. Otherwise the batch is requested, and the annotation makes EasyPermissions call
        // this method again once all are granted, reaching the first branch.
        String[] perms = MANDATORY_PERMISSIONS;
        if (EasyPermissions.hasPermissions(this, perms)) {
            getSystemServer();
            baseTimer = SystemClock.elapsedRealtime();
            confTimer();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.write_request), RC_CAMERA_PERM, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to EasyPermissions is what triggers the callbacks and the annotated re-run.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    private void getSharedPreference() {
        // Reads the display preference, defaulting to shown; INVISIBLE keeps the label's space in
        // the layout when it is hidden.
        boolean isShowDuring = getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("showConfDuring", true);
        binding.textView11.setVisibility((!isShowDuring) ? View.INVISIBLE : View.VISIBLE);
    }


    /**
     * Registers a callback with the request builder's defaults and nothing added.
     */
    private void networkCallback() {
        CusNetworkCallBack networkCallBack = new CusNetworkCallBack();
        networkCallBack.setCusCallBack(new CusNetWorkInter() {
            @Override
            public void onAvailable(Network network) {
                // networkAvailable is set only by onLost, so onAvailable posts to the UI thread
                // only after a loss has been seen.
                if (networkAvailable) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }

            @Override
            public void onLost(Network network) {
                networkAvailable = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }
        });
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        NetworkRequest request = builder.build();
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            manager.registerNetworkCallback(request, networkCallBack);
        }
    }

    /**
     * Passes a new adapter bound to socketId to WebRtcUtil.createPeerConnect; its callbacks send
     * this side's ICE candidates, turn remote streams into tiles and record ICE state for that
     * socket.
     */
    private PeerConnection getOrCreatePeerConnection(final String socketId) {
        return WebRtcUtil.createPeerConnect(new PeerConnectionAdapter(socketId) {
            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {
                super.onIceCandidate(iceCandidate);
                // Candidates go to the peer as type 3 messages with the keys messageNegotiation
                // reads back, and only over a connected socket.
                WsmanagerJson wsJson = new WsmanagerJson();
                wsJson.setFrom(userId);
                wsJson.setType(3);
                wsJson.setTo(socketId);
                Map<String, Object> map = new HashMap<>();
                map.put("type", "candidate");
                map.put("candidate", iceCandidate.sdp);
                map.put("label", iceCandidate.sdpMLineIndex);
                map.put("id", iceCandidate.sdpMid);
                map.put("socketId", userId);
                wsJson.setMsg(map);

                if (CusJavaWebSocket.getInstance().isConnected()) {
                    CusJavaWebSocket.getInstance().message(gson.toJson(wsJson));
                }
            }

            @Override
            public void onAddStream(MediaStream mediaStream) {
                super.onAddStream(mediaStream);
                // Only the first video track of the stream is used; it is stored before the UI
                // post, then becomes a tile only for a socket already in confMembers and never for
                // this user.
                final VideoTrack remoteTrack = mediaStream.videoTracks.get(0);
                tracks.put(socketId, remoteTrack);
                MeetingVideoActivity.this.runOnUiThread(() -> {
                    int memberIndex = getMemberIndex(socketId);
                    if (memberIndex > -1) {
                        QuickMultipleEntity multipleEntity = getMultipleItemData(confMembers.get(memberIndex), remoteTrack);
                        multipleEntity.setVideoChanged(true);
                        if (!socketId.equals(userId)) {
                            int adapterIndex = getAdapterIndex(socketId);
                            if (adapterIndex > -1) {
                                // A stream from a member who already has a tile replaces that
                                // entry; otherwise a new tile is appended.
                                adapter.getData().set(adapterIndex, multipleEntity);
                            } else {
                                adapter.addData(multipleEntity);
                            }

                            // An even count means the new entry filled the right slot of an
                            // existing row, so that row is redrawn; e.g. with 4 entries row
                            // (4-1)/2 = 1 is refreshed.
                            if (adapter.getData().size() % 2 == 0 && adapter.getData().size() > 1) {
                                adapter.notifyItemChanged((adapter.getData().size() - 1) / 2);
                            }
                            // More than six tiles spill onto a second page, so the indicator is
                            // shown.
                            if (adapter.getData().size() > 6) {
                                binding.indicator.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                });
            }


            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                super.onIceConnectionChange(iceConnectionState);
                Log.d("iceConnectState", iceConnectionState.toString() + socketId);
                MeetingVideoActivity.this.runOnUiThread(() -> {
                    // ICE state is recorded on the member's entry from the main thread; a socket
                    // without a tile gets no record.
                    int index = getAdapterIndex(socketId);
                    if (index > -1) {
                        adapter.getData().get(index).setIceConnectionState(iceConnectionState);
                    }
                    if (iceConnectionState == PeerConnection.IceConnectionState.CLOSED) {
                        Log.d("WebSocketClient", "连接中异常断开????");
                        if (index > -1) {
                            if (adapter.getData().get(index).getReceiveSocket().isOnline()) {
                                WsmanagerJson wsJson = new WsmanagerJson();
                                wsJson.setFrom(socketId);
                                wsJson.setType(17);
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("id", socketId);
                                map.put("", "");
                                wsJson.setMsg(map);

                            }
                        }
                    }
                });
            }
        });
    }

    private void switchCamera(boolean isFront) {
        // Points the own entry at WebRtcUtil.videoTrack after the camera switch and, when the row
        // is on the current page, rebinds the renderer through its tag in the same way as the
        // other refresh methods.
        int index = getAdapterIndex(userId);
        if (index > -1) {
            VideoTrack oldTrack = adapter.getData().get(index).getVideoTrack();
            adapter.getData().get(index).setVideoTrack(WebRtcUtil.videoTrack);
            if (isNeedRefreshVideoView(index)) {
                SurfaceViewRenderer renderer = (SurfaceViewRenderer) adapter.getViewByPosition(index, R.id.surfaceView);
                renderer.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                VideoTrack videoTrack = (VideoTrack) renderer.getTag();
                if (videoTrack != null) {
                    videoTrack.removeSink(renderer);
                }
                renderer.setTag(adapter.getData().get(index).getVideoTrack());
                renderer.release();
                renderer.init(WebRtcUtil.eglBaseContext, null);
                adapter.getData().get(index).getVideoTrack().addSink(renderer);
            }
            if (isFullScreen && fullScreenVideo != null && userId.equals(fullScreenVideo.getReceiveSocket().getId())) {
                // In full screen on the own entry, the overlay moves to the new local track.
                if (oldTrack != null) {
                    oldTrack.removeSink(binding.surfaceView3);
                }
                WebRtcUtil.videoTrack.addSink(binding.surfaceView3);
            }

        }
    }

    //打开摄像机
    private void controlCamera(boolean isOpen) {
        // Each branch returns early when the flag already matches, so repeated notifications cause
        // no redraw; otherwise the flag, icon and label change together.
        if (isOpen) {
            if (cameraIsChecked) return;
            cameraIsChecked = true;
            binding.imageViewve9.setImageDrawable(getResources().getDrawable(R.drawable.camera_nav_on));
            binding.textViewve14.setText("关闭视频");
        } else {
            if (!cameraIsChecked) return;
            cameraIsChecked = false;
            binding.imageViewve9.setImageDrawable(getResources().getDrawable(R.drawable.video_close));
            binding.textViewve14.setText("开启视频");
        }
    }


    //控制麦克风
    private void controlMicro(boolean isOpen) {
        // Same guard as controlCamera: the mute button is redrawn only when the flag actually
        // changes, and that flag picks the code onClickEvent sends next.
        if (isOpen) {
            if (microIsChecked) return;
            microIsChecked = true;
            binding.imageViewvo9.setImageDrawable(getResources().getDrawable(R.drawable.voice_nav));
            binding.textViewvo14.setText("静音");
        } else {
            if (!microIsChecked) return;
            microIsChecked = false;
            binding.imageViewvo9.setImageDrawable(getResources().getDrawable(R.drawable.quiet));
            binding.textViewvo14.setText("解除静音");
        }
    }
}
