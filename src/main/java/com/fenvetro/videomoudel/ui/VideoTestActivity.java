/*
 * Test screen that runs a WebRTC call over the app's socket, driven by Packet events from
 * EventBus. onMessageEvent sorts conference packets: a ConferenceAdd control stores addPacket, a
 * ConferenceContactAdd makes this side create and send an offer to the new member, and WebRTC
 * packets go to messageNegotiation, which answers offers, applies answers and adds remote ICE
 * candidates. Each peer is keyed by the member's user id as a string, and its PeerConnection is
 * held by WebRtcUtil. Local candidates go out only after isSendOffer is set and carry addPacket's
 * conference id. The first remote video track is drawn into otherSurfView, and the button in
 * onCreate toggles WebRtcUtil between init and release.
 */
package com.fenvetro.videomoudel.ui;

import android.os.Bundle;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.bean.AppointMeeting;
import com.fenvetro.commonmodule.bean.SystemServer;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.message.type.ConferenceEventType;
import com.fenvetro.httpmodule.message.type.MessageChannel;
import com.fenvetro.httpmodule.packet.ConferenceControlPacket;
import com.fenvetro.httpmodule.packet.ConferenceInfoPacket;
import com.fenvetro.httpmodule.packet.ConferenceUserVoicePacket;
import com.fenvetro.httpmodule.packet.ConferenceWebRtcPacket;
import com.fenvetro.httpmodule.packet.Packet;
import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.observer.PeerConnectionLogger;
import com.fenvetro.videomoudel.observer.SdpObserverAdapter;
import com.fenvetro.videomoudel.webrtc.WebRtcUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

import pub.devrel.easypermissions.EasyPermissions;

public class VideoTestActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final String TAG = "webrtc - 测试 ：";


    private Gson gson = new Gson();

    /**
     * 是否初始化
     */
    boolean isInit = true;

    /**
     * 会议的code
     */
    String code;

    /**
     * 加入会议的 数据包
     */
    ConferenceInfoPacket addPacket;

    private AppointMeeting conference;
    private AppointMeeting viewModel;

    SurfaceViewRenderer mySurfView;
    /**
     * Renderer for the remote member's video, re-initialized each time a stream with a video track
     * arrives.
     */
    SurfaceViewRenderer otherSurfView;


    private Map<String, VideoTrack> tracks = new HashMap<>();



    /**
     * Only otherSurfView is looked up here; the button is the only user control and drives
     * WebRtcUtil's lifecycle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_test);
        otherSurfView = findViewById(R.id.surfaceView8);

        ImageButton button = findViewById(R.id.imageButton);
        button.setOnClickListener(v -> {
            // Because isInit starts true, the first tap initializes and the second releases; the
            // log prints the value before the flip, so "open = true" follows an init and "false"
            // follows a release.
            if (isInit) {
                WebRtcUtil.init(this);
            } else {
                WebRtcUtil.release();
            }

            LogUtil.logWarn(TAG, "webrtc open = " + isInit);
            isInit = !isInit;
        });


    }

    /**
     * Builds a join request for the conference in code with join type 1 and voice and camera both
     * on, and sends it over the shared socket.
     */
    private void join() {
        ConferenceInfoPacket packet = new ConferenceInfoPacket(code);
        packet.setJoinType((byte) 1);
        packet.setVoiced(true);
        packet.setCamera(true);
        LogUtil.logDebug(TAG, "join: 发送加入会议消息");
        SocketManager.getInstance().send(packet);
    }

    private void initWsmanager(SystemServer server) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * One flag shared by all peers, set when an offer is sent, a remote offer is applied or an
     * answer arrives, and never reset; onIceCandidate sends candidates only once it is true, and
     * those gathered earlier are only logged, not queued.
     */
    private boolean isSendOffer;

    /**
     * 信令交互
     */
    @Subscribe(threadMode = ThreadMode.ASYNC, priority = 140, sticky = true)
    public void onMessageEvent(Packet packet) {
        // Runs on an EventBus background thread (ASYNC), so the WebRTC calls and socket sends
        // below happen off the UI thread; being sticky, it also receives the last sticky Packet
        // posted before registration. Packets from other channels are ignored.
        if (packet.getSocketMsgType() == MessageChannel.Conference) {
            if (packet.getSubType1() == 1) {
                ConferenceControlPacket controlPacket = new ConferenceControlPacket(packet);
                // A ConferenceAdd replaces addPacket, whose conference id is later stamped on
                // every outgoing candidate.
                if (controlPacket.getSocketMsgSubType2() == ConferenceEventType.ConferenceAdd) {
                addPacket = new ConferenceInfoPacket(controlPacket);
                }else if(controlPacket.getSocketMsgSubType2() == ConferenceEventType.ConferenceContactAdd){
                // A member joined, so this side takes the offerer role toward them.
                newJoinNegotiation(controlPacket);
                }
            }else if (packet.getSubType1() == 2 && packet.getSubType2() == 4) {
             messageNegotiation(packet);
            }

        }
    }

    /**
     * Maps msg_wr_type to a role: 1 is an offer, 2 an answer, and any other value is handled as a
     * candidate.
     */
    private void messageNegotiation(Packet packet){
        ConferenceWebRtcPacket webRtcPacket = new ConferenceWebRtcPacket(packet);
        long userId = webRtcPacket.getUserId();
        byte type = webRtcPacket.getMsgWrType();
        String sdpType;
        if (type == 1) {
            sdpType = "offer";
        } else if (type == 2) {
            sdpType = "answer";
        } else {
            sdpType = "candidate";
        }

        // The sender's user id as a string is the key for its PeerConnection in WebRtcUtil.
        String peerid = String.valueOf(userId);

        if (sdpType.equals("offer")) {// 收到 offer 之后，回复answer
            LogUtil.logDebug(TAG, "messageNegotiation: 收到offer， 发送answer");
            // An offer can be the first message from this peer, so the connection is created if
            // missing; the answer and candidate branches only look it up.
            PeerConnection peerConnection = getOrCreatePeerConnection(peerid);

            // 拿到sdp，去掉前缀并加入码率参数

            String candidateContent = webRtcPacket.getCandidateContent();
            // The full prefix is checked first because the shorter one is its tail: for
            // "RTCSessionDescription:\noffer\nv=0…" the first branch leaves "v=0…", while
            // stripping the shorter one alone would leave "Rv=0…".
            if (candidateContent.contains("RTCSessionDescription:\noffer\n")) {
                candidateContent = candidateContent.replace("RTCSessionDescription:\noffer\n", "");
            } else if (candidateContent.contains("TCSessionDescription:\noffer\n")) {
                candidateContent = candidateContent.replace("TCSessionDescription:\noffer\n", "");
            }

            // Replaces the fmtp fragment followed by `" withString:` with the same parameters plus
            // x-google max, min and start bitrate attributes; SDP without that fragment passes
            // through unchanged.
            if (candidateContent.contains("level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f\" withString:")) {
                candidateContent = candidateContent.replace("level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f\" withString:", " level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f;x-google-max-bitrate=3800;x-google-min-bitrate=1200;x-google-start-bitrate=200000");
            }

            // The answer is created only inside onSetSuccess, after the remote offer has been
            // applied; the onCreate and onSetFailure overrides only log.
            peerConnection.setRemoteDescription(new SdpObserverAdapter("RemoteSdp" + peerid) {
                @Override
                public void onCreateSuccess(SessionDescription sessionDescription) {
                    super.onCreateSuccess(sessionDescription);
                    LogUtil.logDebug(TAG, "onCreateSuccess: 设置 remoteDesc 成功");
                }

                @Override
                public void onCreateFailure(String s) {
                    super.onCreateFailure(s);

                    LogUtil.logDebug(TAG, "onCreateFailure: 设置 remoteDesc 失败 = " + s);
                }

                @Override
                public void onSetFailure(String s) {
                    super.onSetFailure(s);
                    LogUtil.logDebug(TAG, "onSetFailure: 设置 remoteDesc 失败 = " + s);
                }

                @Override
                public void onSetSuccess() {
                    super.onSetSuccess();
                    // From here this answering side may send its ICE candidates.
                    isSendOffer = true;
                    LogUtil.logDebug(TAG, "onSetSuccess: 设置 remoteDesc 成功");
                    // 创建answer
                    peerConnection.createAnswer(new SdpObserverAdapter("localAnswerSdp") {
                        @Override
                        public void onCreateSuccess(SessionDescription sessionDescription) {
                            super.onCreateSuccess(sessionDescription);
                            // 设置 localDesc
                            PeerConnection peerConnection1 = WebRtcUtil.getPeerConnection(peerid);
                            // The local description is set before the answer is sent; the send
                            // does not wait for this set to finish.
                            peerConnection1.setLocalDescription(new SdpObserverAdapter("setLocalSdp:" + peerid), sessionDescription);
                            // 告诉服务器 answer
                            ConferenceWebRtcPacket answerPacket = new ConferenceWebRtcPacket();
                            // Type 2 marks an answer; cf_id is copied from the incoming packet and
                            // user_id is the offerer's id. candidate_type is fixed at 2 for SDP
                            // packets, as it is for offers.
                            answerPacket.msg_wr_type = 2;
                            answerPacket.cf_id = webRtcPacket.getCfId();
                            answerPacket.user_id = userId;
                            answerPacket.candidate_type = 2;
                            answerPacket.candidate_content = sessionDescription.description;
                            // If the socket is down the answer is logged and dropped, with no
                            // retry.
                            if (SocketManager.getInstance().isConnected()) {
                                LogUtil.logDebug(TAG, "webrtc流程 --- onCreateSuccess: 发送 answer");
                                SocketManager.getInstance().send(answerPacket);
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

            }, new SessionDescription(SessionDescription.Type.OFFER, candidateContent));
        } else if (sdpType.equals("answer")) {// 收到 answer，发送 candidate
            LogUtil.logDebug(TAG, "messageNegotiation: 收到answer， 发送candidate");
            // An answer is applied only if a connection for this peer already exists, normally the
            // one newJoinNegotiation created; otherwise the message is ignored.
            PeerConnection peerConnection = WebRtcUtil.getPeerConnection(peerid);
            if (peerConnection != null) {
                String sdp = webRtcPacket.getCandidateContent();
                // The same prefix stripping and bitrate rewrite as for offers, for answer SDP.
                if (sdp.contains("RTCSessionDescription:\nanswer\n")) {
                    sdp = sdp.replace("RTCSessionDescription:\nanswer\n", "");
                } else if (sdp.contains("TCSessionDescription:\nanswer\n")) {
                    sdp = sdp.replace("TCSessionDescription:\nanswer\n", "");
                }
                if (sdp.contains("level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f\" withString:")) {
                    sdp = sdp.replace("level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f\" withString:", " level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f;x-google-max-bitrate=3800;x-google-min-bitrate=1200;x-google-start-bitrate=200000");
                }

                LogUtil.logDebug(TAG, "messageNegotiation: 收到answer， sdp = " + sdp);
                // Set before the set call reports back, so candidates can be sent even if applying
                // the answer fails.
                isSendOffer = true;
                peerConnection.setRemoteDescription(new SdpObserverAdapter("setRemoteSdp:" + peerid) {
                    @Override
                    public void onSetSuccess() {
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
                        LogUtil.logDebug(TAG, "onCreateFailure: 设置 candidate 失败！！！！！！！！！！" + s);
                    }

                    @Override
                    public void onCreateSuccess(SessionDescription sessionDescription) {
                        super.onCreateSuccess(sessionDescription);
                    }
                }, new SessionDescription(SessionDescription.Type.ANSWER, sdp));
            }
        } else if (sdpType.equals("candidate")) {//收到 candidate 设置remote peerconnecton
            LogUtil.logDebug(TAG, "messageNegotiation: 收到candidate， setPeerconnect.IceCandidate= " + webRtcPacket.getCandidateContent());
            PeerConnection peerConnection = WebRtcUtil.getPeerConnection(peerid);
            if (peerConnection != null) {
                // candidate_type 1 becomes sdpMid "audio" with m-line index 0, and any other value
                // becomes "video" with index 1. This mirrors onIceCandidate's index + 1: index 0
                // goes out as 1 and comes back as audio/0, and index 1 goes out as 2 and comes
                // back as video/1.
                peerConnection.addIceCandidate(new IceCandidate(webRtcPacket.getCandidateType() == 1 ? "audio" : "video",
                        webRtcPacket.getCandidateType() == 1 ? 0 : 1, webRtcPacket.getCandidateContent()));
            }
        }
    }

    /**
     * 通知新加入成员， 发送 offer
     */
    private void newJoinNegotiation(ConferenceControlPacket controlPacket) {
        LogUtil.logDebug(TAG, "newJoinNegotiation: 新成员 加入会议，开始创建并发送offer");
        // The joiner's user id is read through ConferenceUserVoicePacket and becomes the peer id
        // key.
        long userId = new ConferenceUserVoicePacket(controlPacket).getUserId();

        PeerConnection peerConnection = getOrCreatePeerConnection(String.valueOf(userId));
        // The offer is created with empty MediaConstraints; on success it is set as the local
        // description and then sent.
        peerConnection.createOffer(new SdpObserverAdapter("offer" + userId) {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                // 设置 localDesc
                peerConnection.setLocalDescription(new SdpObserverAdapter("offer" + userId), sessionDescription);

                // Type 1 marks an offer; cf_id comes from the control packet, not from addPacket.
                ConferenceWebRtcPacket offerPacket = new ConferenceWebRtcPacket();
                offerPacket.msg_wr_type = 1;
                offerPacket.cf_id = controlPacket.getConferenceId();
                offerPacket.user_id = userId;
                offerPacket.candidate_type = 2;
                offerPacket.candidate_content = sessionDescription.description;
                // isSendOffer flips only when the offer is actually sent, so if the socket is down
                // no candidates follow either.
                if (SocketManager.getInstance().isConnected()) {
                    isSendOffer = true;
                    LogUtil.logDebug(TAG, "webrtc流程 --- onCreateSuccess: 发送offer");
                    SocketManager.getInstance().send(offerPacket);
                } else {
                    LogUtil.logDebug(TAG, "webrtc流程 --- onCreateSuccess: socket 断开，发送offer失败");
                }
            }

            @Override
            public void onCreateFailure(String s) {
                super.onCreateFailure(s);
                LogUtil.logDebug(TAG, "onCreateFailure: 创建offer失败 " + s);
            }

            @Override
            public void onSetSuccess() {
                super.onSetSuccess();
            }

            @Override
            public void onSetFailure(String s) {
                super.onSetFailure(s);
            }
        }, new MediaConstraints());


    }

    /**
     * 获取或创建 peerid 对应的 PeerConnection，并处理其回调
     */
    private PeerConnection getOrCreatePeerConnection(String peerid) {

        // Only the observer is passed to WebRtcUtil; it is built around peerid, and its callbacks
        // use that id and this activity's fields.
        return WebRtcUtil.getOrCreatePeerConnection(new PeerConnectionLogger(peerid) {
            /**
             * 信令协商结束后（offer & answer），两端开始交换候选信息
             */
            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {
                super.onIceCandidate(iceCandidate);
                ConferenceWebRtcPacket candidatePacket = new ConferenceWebRtcPacket();
                candidatePacket.msg_wr_type = 3;
                // Requires addPacket to be set, either by a ConferenceAdd event or by the
                // "addPacket" route extra.
                candidatePacket.cf_id = addPacket.getConferenceId();
                // peerid is always String.valueOf of a long, so parsing it back yields the same
                // user id.
                candidatePacket.user_id = Long.parseLong(peerid);
                // Encodes the m-line index as type index + 1, for example index 0 is sent as 1 and
                // index 1 as 2.
                candidatePacket.candidate_type = (byte) (iceCandidate.sdpMLineIndex + 1);
                candidatePacket.candidate_content = iceCandidate.sdp;
                LogUtil.logDebug(TAG, "webrtc流程 --- onIceCandidate: = " + iceCandidate.sdpMid + ", " + iceCandidate.sdpMLineIndex + " , " + iceCandidate.sdp);
                // Both conditions are needed; otherwise the candidate is only logged and lost.
                if (SocketManager.getInstance().isConnected() && isSendOffer) {
                    LogUtil.logDebug(TAG, "webrtc流程 --- onIceCandidate: 发送candidate");
                    SocketManager.getInstance().send(candidatePacket);
                } else {
                    LogUtil.logDebug(TAG, "webrtc流程 --- onIceCandidate: socket 断开连接, 发送candidate 失败");
                }
            }

            @Override
            public void onAddStream(MediaStream mediaStream) {
                super.onAddStream(mediaStream);
                //获取到其他成员视频流数据
                VideoTrack videoTrack = mediaStream.videoTracks.isEmpty() ? null : mediaStream.videoTracks.get(0);
                if (videoTrack!= null) {
                    // The renderer is a view, so attaching the track is posted to the UI thread.
                    runOnUiThread(() -> showRemoteTrack(videoTrack));
                }
            }

            private void showRemoteTrack(VideoTrack videoTrack) {
                // Releasing first lets the same renderer be initialized again, with the shared EGL
                // context, when a later stream arrives.
                otherSurfView.release();
                otherSurfView.init(WebRtcUtil.getEglBaseContext(), null);
                videoTrack.addSink(otherSurfView);
            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                super.onIceConnectionChange(iceConnectionState);
                LogUtil.logDebug(TAG, "webrtc 状态：" + iceConnectionState.toString() + ", id=" + peerid);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further Packet delivery to this destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which reports through onPermissionsGranted and
        // onPermissionsDenied, both empty here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
