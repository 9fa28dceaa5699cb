/*
 * Groups WebRTC call options with their defaults: VP8 video, OPUS audio, hardware codecs, Camera2
 * capture to texture, and an enabled data channel. The fields are package-private, so only classes
 * in this package read or change them.
 */
package com.fenvetro.videomoudel.model;

/**视频通话设置*/
public class VideoSetting {
    /** WebRTC配套参数*/
    boolean videoCallEnabled = true;
    boolean useScreencapture = false;
    boolean useCamera2 = true;
    String videoCodec = "VP8";
    String audioCodec = "OPUS";
    boolean hwCodec = true;
    boolean captureToTexture = true;
    boolean flexfecEnabled = false;
    boolean noAudioProcessing = false;
    boolean aecDump = false;
    boolean useOpenSLES = false;
    boolean disableBuiltInAEC = false;
    boolean disableBuiltInAGC = false;
    boolean disableBuiltInNS = false;
    boolean enableLevelControl = false;
    boolean disableWebRtcAGCAndHPF = false;
    int videoWidth = 0;
    int videoHeight = 0;
    int cameraFps = 0;
    boolean captureQualitySlider = false;
    int videoStartBitrate = 0;
    int audioStartBitrate = 0;
    boolean displayHud = false;
    boolean tracing = true;
    boolean dataChannelEnabled = true;
    // DataChannel parameters.
    boolean ordered = true;
    boolean negotiated = false;
    /**
     * -1 leaves the retransmit limits and the channel id unset, as in WebRTC's DataChannel.Init.
     */
    int maxRetrMs = -1;
    int maxRetr = -1;
    int id = -1;
    String protocol = "";
}
