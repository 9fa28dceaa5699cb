/*
 * Keeps one WebRTC session in static fields: a single factory, one local media stream holding a
 * camera video track and an audio track, and a map of peer connections keyed by an adapter tag.
 * initWebRtc builds the factory and the stream. createPeerConnect then attaches that same stream
 * to each new connection and records it in the map, and the closePeerConnection methods undo this.
 * The camera, microphone and speaker helpers act on the shared capturer, the audio track and the
 * system voice-call stream. closeAllPeerconnection disposes the factory and sets it to null, so
 * initWebRtc has to run again before any track or connection can be created.
 */
package com.fenvetro.videomoudel.util;

import android.content.Context;
import android.media.AudioManager;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.videomoudel.ApplicationVideo;
import com.fenvetro.videomoudel.confVideo.PeerConnectionAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class WebRtcUtil {

    //context
    public static final EglBase.Context eglBaseContext = EglBase.create().getEglBaseContext();
    //相机
    private static VideoCapturer videoCapturer;
    /**
     * This field, videoCapturer, videoSource and videoTrack are replaced together by
     * addCameraTrack, and switchCamera puts them back if a switch fails.
     */
    private static SurfaceTextureHelper surfaceTextureHelper;
    private static VideoSource videoSource;
    // Voice-call volume from before the speaker was turned on
    private static Integer speakerOffVolume;
    /**
     * Set by addAudioTrack, switched on and off by enableMicrophone, and disabled by
     * closeAllPeerconnection.
     */
    private static AudioTrack audioTrack;

    /**
     * Null after closeAllPeerconnection, which makes addCameraTrack, addAudioTrack and
     * createPeerConnect unusable until initWebRtc runs again.
     */
    private static PeerConnectionFactory peerConnectionFactory;
    //创建流
    public static MediaStream mediaStream;

    /**
     * Camera track currently held in mediaStream. Each addCameraTrack call overwrites it.
     */
    public static VideoTrack videoTrack;

    //stun
    private static List<PeerConnection.IceServer> iceServers;

    //联系人 connetion配置
    public static HashMap<String, PeerConnection> peerConnectionMap = new HashMap<>();

    /**
     * Must run before any other method here. It sets the ICE servers, initializes the factory, and
     * fills mediaStream with one camera track and one audio track. Any exception is rethrown as an
     * IllegalStateException, and the fields can be left partly set.
     */
    public static void initWebRtc(Context context){
        try {
            // closeAllPeerconnection sets this flag back to false.
            UserAppParams.isConference=true;
            //stun
            List<String> stunList=new ArrayList<>();
            // The same host is listed as both a TURN and a STUN URL inside one IceServer, so both
            // share the username and password set below.
            stunList.add("turn:203.0.113.10:3478");
            stunList.add("stun:203.0.113.10:3478");
            iceServers=new ArrayList<>();
            iceServers.add(PeerConnection.IceServer.builder(stunList).setUsername("TURN_USERNAME").setPassword("TURN_PASSWORD").createIceServer());

            //实例化factory
            PeerConnectionFactory.InitializationOptions initializationOptions = PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions();
            // initialize has to run before the builder below can create a factory.
            PeerConnectionFactory.initialize(initializationOptions);
            PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
            // The two booleans turn on the Intel VP8 encoder and H.264 High Profile in the default
            // encoder factory.
            DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(eglBaseContext, true, true);
            DefaultVideoDecoderFactory defaultVideoDecoderFactory=new DefaultVideoDecoderFactory(eglBaseContext);
            peerConnectionFactory= PeerConnectionFactory.builder().setOptions(options).setVideoEncoderFactory(defaultVideoEncoderFactory).setVideoDecoderFactory(defaultVideoDecoderFactory).createPeerConnectionFactory();

            mediaStream=peerConnectionFactory.createLocalMediaStream("ARDAMS");
            // Starts the front camera. addCameraTrack does not add its track to the stream, so it
            // is added here.
            mediaStream.addTrack(addCameraTrack(true));
            mediaStream.addTrack(addAudioTrack());
        }catch (Exception e){
            throw new IllegalStateException("WebRTC setup failed", e);
        }
    }

    /**
     * Creates a new capture helper, capturer, source and track, stores all four in the static
     * fields, starts capture at 480x640 and 20 fps, and returns the track. The objects it replaces
     * are not disposed here; switchCamera keeps references to them so it can release them.
     */
    public static VideoTrack addCameraTrack(boolean front){
        //相机数据 采集线程
        surfaceTextureHelper=SurfaceTextureHelper.create("CaptureThread",eglBaseContext);
        videoCapturer=createCameraCapturer(front);
        // The capturer's screencast flag tells the source what kind of content it will receive.
        videoSource=peerConnectionFactory.createVideoSource(videoCapturer.isScreencast());
        //初始化
        videoCapturer.initialize(surfaceTextureHelper, ApplicationVideo.getApplication(), videoSource.getCapturerObserver());
        //启动相机
        videoCapturer.startCapture(480,640,20);
        //创建 发送的媒体流 audio video
        videoTrack=peerConnectionFactory.createVideoTrack("ARDAMSv0",videoSource);
        return videoTrack;
    }

    /**
     * 初始化相机
     */
    private static VideoCapturer createCameraCapturer(boolean isFrontCamera) {
        // The false argument turns off capture to texture, so frames arrive as byte buffers and
        // not as GL textures.
        Camera1Enumerator enumerator = new Camera1Enumerator(false);
        final String[] deviceNames = enumerator.getDeviceNames();
        for (String deviceName : deviceNames) {
            // Returns the first device that faces the requested direction and yields a capturer.
            // For example, front=false on a device with only a front camera matches nothing and
            // reaches the null return.
            if (isFrontCamera ? enumerator.isFrontFacing(deviceName) : enumerator.isBackFacing(deviceName)) {
                VideoCapturer capturer = enumerator.createCapturer(deviceName,null);
                if (capturer != null) {
                    return capturer;
                }
            }
        }
        return null;
    }

    /**
     * 获得 联系人WebRTC链接数据配置
     * @param id 联系人Id
     * @return WebRTC
     */
    public synchronized static PeerConnection getPeerConnection(String id){
        // Returns null for an id that has no connection.
        if (peerConnectionMap!=null) return peerConnectionMap.get(id);
        return null;
    }

    /**
     * 与连接人创建Connect链接
     * @param adapter 回调
     */
    public synchronized static PeerConnection createPeerConnect(PeerConnectionAdapter adapter){
        PeerConnection peerConnection=peerConnectionMap.get(adapter.getTag());
        if (peerConnection!=null) {
            // A connection for this tag that is CONNECTED is returned unchanged. Any other state,
            // such as CHECKING or FAILED, is closed and removed from the map, and a new connection
            // replaces it.
            if(peerConnection.iceConnectionState()== PeerConnection.IceConnectionState.CONNECTED){
                return peerConnection;
            }else {
                closePeerConnection(peerConnection,adapter.getTag());
            }
        }
        peerConnection=peerConnectionFactory.createPeerConnection(iceServers,adapter);
        // The same local stream object is attached to every connection, so all peers receive the
        // same camera and microphone tracks.
        peerConnection.addStream(mediaStream);
        peerConnectionMap.put(adapter.getTag(),peerConnection);
        return peerConnection;
    }
    /**
     * Builds an audio source with the mandatory "levelControl" constraint, then stores an enabled
     * track from it in audioTrack. Callers add the track to a stream.
     */
    private static AudioTrack addAudioTrack(){
        MediaConstraints audioConstraints = new MediaConstraints(); //音频约束
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("levelControl", "true"));
        AudioSource audioSource=peerConnectionFactory.createAudioSource(audioConstraints);
        audioTrack=peerConnectionFactory.createAudioTrack("ARDAMSa0",audioSource);
        audioTrack.setEnabled(true);
        return audioTrack;
    }
    /**
     * 打开关闭扬声器
     * @param open 是否打开扬声器
     */
    public static void enableSpeaker(boolean open){
        try {
            AudioManager audioManager = (AudioManager) ApplicationVideo.getApplication().getSystemService(Context.AUDIO_SERVICE);
            // Read before any change. The on branch keeps this value, and the off branch writes the
            // kept value back, so it restores the volume from before the speaker was turned on.
            int voiceCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            // Checking that the speaker is off first stops a second open call from saving the
            // already raised maximum as the volume to restore. Example: a volume of 3 out of a
            // maximum of 5 is saved as 3 and raised to 5, and turning the speaker off later sets
            // it back to 3.
            if (open) {
                if (!audioManager.isSpeakerphoneOn()) {//扬声器是关闭的
                    speakerOffVolume = voiceCallVolume;
                    audioManager.setSpeakerphoneOn(true);
                    // A flags value of 0 changes the volume without showing the system volume
                    // panel.
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                            0);
                }
            } else {
                if (audioManager.isSpeakerphoneOn()) {//扬声器是打开的
                    audioManager.setSpeakerphoneOn(false);
                    // If no volume was ever saved, the current volume is written back unchanged.
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                            speakerOffVolume != null ? speakerOffVolume : voiceCallVolume,
                            0);
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * 打开关闭摄像头
     * @param open 是否打开相机
     */
    public static void enableCamera(boolean open){
        try {
            // Starts or stops the existing capturer with the same 480x640 at 20 fps settings. The
            // track stays in mediaStream in both cases.
            if (open){
                if (videoCapturer!=null){
                    videoCapturer.startCapture(480,640,20);
                }
            }else {
                if (videoCapturer!=null) videoCapturer.stopCapture();
            }
        }catch (Exception e){

        }
    }

    /**
     * 切换前后摄像头
     * @param front 是否切换到前置摄像头
     */
    public static void switchCamera(boolean front){
        // Saves the current four camera objects so a failed switch can restore them, and so a
        // successful switch can dispose of them.
        VideoCapturer oldCapturer=videoCapturer;
        SurfaceTextureHelper oldHelper=surfaceTextureHelper;
        VideoSource oldSource=videoSource;
        VideoTrack oldTrack=videoTrack;
        try {
            // The old camera stops before the new one opens.
            if (videoCapturer!=null) videoCapturer.stopCapture();
            VideoTrack newTrack=addCameraTrack(front);
            // Swaps the track inside the shared stream, which every connection from
            // createPeerConnect carries.
            mediaStream.removeTrack(oldTrack);
            mediaStream.addTrack(newTrack);
        }catch (Exception e){
            // A field that now differs from its saved value was created during this attempt, so
            // only those new objects are disposed and the old ones stay intact.
            releaseCamera(videoCapturer!=oldCapturer?videoCapturer:null,
                    surfaceTextureHelper!=oldHelper?surfaceTextureHelper:null,
                    videoSource!=oldSource?videoSource:null,
                    videoTrack!=oldTrack?videoTrack:null);
            videoCapturer=oldCapturer;
            surfaceTextureHelper=oldHelper;
            videoSource=oldSource;
            videoTrack=oldTrack;
            // Restarts the old camera so video continues as it was before the switch.
            if (oldCapturer!=null) oldCapturer.startCapture(480,640,20);
            return;
        }
        // Old objects are released only after the new track is in the stream.
        releaseCamera(oldCapturer,oldHelper,oldSource,oldTrack);
    }

    /**
     * Disposes the track first, then the capturer, the source and the helper. Null arguments are
     * skipped, so switchCamera can pass a partial set.
     */
    private static void releaseCamera(VideoCapturer capturer, SurfaceTextureHelper helper, VideoSource source, VideoTrack track){
        if (track!=null) track.dispose();
        if (capturer!=null) capturer.dispose();
        if (source!=null) source.dispose();
        if (helper!=null) helper.dispose();
    }

    /**
     * 开关麦克
     * @param enable 关闭麦克，false
     */
    public static void enableMicrophone(boolean enable){
        // Disabling mutes the track where it is; the track stays in the stream.
        if (audioTrack==null) addAudioTrack();
        else audioTrack.setEnabled(enable);
    }

    /**
     * 关闭指定联系人的链接
     * @param id 联系人ID
     */
    public static void closePeerConnection(String id){
        // An id with no entry gives null, and the two-argument overload then does nothing.
        if (peerConnectionMap != null) {
            PeerConnection peerConnection =peerConnectionMap.get(id);
            closePeerConnection(peerConnection,id);
        }
    }
    /**
     * 关闭指定联系人的链接
     * @param id 联系人ID
     * @param peerConnection 对应的PeerConnect对象
     */
    public static void closePeerConnection(PeerConnection peerConnection, String id){
        // The connection is closed before its stream is removed and before dispose. The map entry
        // is removed only when a connection was found.
        if (peerConnection != null) {
            peerConnection.close();
            if (mediaStream!=null) peerConnection.removeStream(mediaStream);
            peerConnection.dispose();
            peerConnectionMap.remove(id);
        }
    }
    /**
     * Stops capture, mutes audio, closes and disposes every connection, then disposes the stream
     * and the factory. If any step throws, the steps after it are skipped without notice.
     */
    public static void closeAllPeerconnection(){
        UserAppParams.isConference=false;
        try {
            if (videoCapturer!=null) videoCapturer.stopCapture();
            if (audioTrack!=null) audioTrack.setEnabled(false);
            if (peerConnectionMap != null) {
                Collection<PeerConnection> peerConnections = peerConnectionMap.values();
                // The loop iterates the map's live values view and clears the map only afterwards,
                // because removing entries during this loop would throw
                // ConcurrentModificationException.
                for (PeerConnection peerConnection : peerConnections) {
                    peerConnection.connectionState();
                    if (peerConnection != null) {
                        peerConnection.close();
                        if (mediaStream!=null) peerConnection.removeStream(mediaStream);
                        peerConnection.dispose();
                    }
                }
                peerConnectionMap.clear();
            }
            // The stream is disposed only after each connection has released it.
            if (mediaStream!=null) mediaStream.dispose();
            PeerConnectionFactory.stopInternalTracingCapture();
            PeerConnectionFactory.shutdownInternalTracer();
            peerConnectionFactory.dispose();
            peerConnectionFactory=null;
        }catch (Exception e){

        }

    }
}
