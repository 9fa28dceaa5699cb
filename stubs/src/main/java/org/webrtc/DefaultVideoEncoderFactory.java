/* Stand-in for the WebRTC Android library (org.webrtc), whose native code cannot load on a JVM: only the members the app calls. It contacts no ICE server. */
package org.webrtc;

public class DefaultVideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context sharedContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
