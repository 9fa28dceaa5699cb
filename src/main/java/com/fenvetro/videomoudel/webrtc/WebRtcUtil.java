package com.fenvetro.videomoudel.webrtc;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;

import com.fenvetro.videomoudel.confVideo.PeerConnectionAdapter;

import org.webrtc.EglBase;
import org.webrtc.PeerConnection;
import org.webrtc.VideoTrack;

/**
 * WebRTC entry point of the socket-based call and conference screens. The factory, capture,
 * local stream and the connection map are those of util.WebRtcUtil (inherited, so
 * getPeerConnection and closePeerConnection work here too); this class adds the call state the
 * screens read (tracks, camera/mic/speaker flags, call start) and audio focus.
 */
public class WebRtcUtil extends com.fenvetro.videomoudel.util.WebRtcUtil {

    /** Set by init; null before the first call. */
    public static AudioManager audioManager;
    private static AudioFocusRequest focusRequest;

    /** 本地视频轨道 */
    public static VideoTrack localVideoTrack;
    /** 对方视频轨道, set by the call screen when the remote stream arrives */
    public static VideoTrack remoteVideoTrack;
    /** 对方摄像头是否打开 */
    public static boolean conferenceMode = true;
    /** 是否为前置摄像头 */
    public static boolean frontCamera = true;
    /** 麦克风是否打开 */
    public static boolean micEnabled = true;
    /** 摄像头是否打开 */
    public static boolean videoEnabled = true;
    /** 扬声器是否打开 */
    public static boolean speakerOn = true;
    /** 通话开始时间, SystemClock.elapsedRealtime() */
    public static long startTime;

    /**
     * Builds the factory and the local stream (front camera and microphone, both on), resets the
     * call state and takes audio focus for the call.
     */
    public static void init(Context context) {
        initWebRtc(context);
        localVideoTrack = videoTrack;
        remoteVideoTrack = null;
        conferenceMode = true;
        frontCamera = true;
        micEnabled = true;
        videoEnabled = true;
        speakerOn = true;
        startTime = SystemClock.elapsedRealtime();
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        if (Build.VERSION.SDK_INT >= 26) {
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build())
                    .build();
            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Closes every connection, stops capture, disposes the factory and gives the audio back.
     * Safe to call more than once.
     */
    public static void release() {
        closeAllPeerconnection();
        localVideoTrack = null;
        remoteVideoTrack = null;
        if (audioManager != null) {
            abandonFocus(audioManager);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * Gives up the audio focus init took. Does nothing for a null manager.
     */
    public static void abandonFocus(AudioManager manager) {
        if (manager == null) return;
        if (Build.VERSION.SDK_INT >= 26) {
            if (focusRequest != null) {
                manager.abandonAudioFocusRequest(focusRequest);
                focusRequest = null;
            }
        } else {
            manager.abandonAudioFocus(null);
        }
    }

    public static EglBase.Context getEglBaseContext() {
        return eglBaseContext;
    }

    /**
     * The connection stored under the observer's tag, or a new one carrying the local stream.
     */
    public synchronized static PeerConnection getOrCreatePeerConnection(PeerConnectionAdapter observer) {
        PeerConnection peerConnection = getPeerConnection(observer.getTag());
        if (peerConnection != null) {
            return peerConnection;
        }
        return createPeerConnect(observer);
    }

    public static void setAudioEnabled(boolean enabled) {
        enableMicrophone(enabled);
        micEnabled = enabled;
    }

    public static void setVideoEnabled(boolean enabled) {
        enableCamera(enabled);
        videoEnabled = enabled;
    }

    public static void setSpeakerphone(boolean on) {
        enableSpeaker(on);
        speakerOn = on;
    }

    /**
     * Switches to the front (true) or back camera; localVideoTrack is the new camera's track
     * afterwards.
     */
    public static void switchCamera2(boolean front) {
        switchCamera(front);
        frontCamera = front;
        localVideoTrack = videoTrack;
    }
}
