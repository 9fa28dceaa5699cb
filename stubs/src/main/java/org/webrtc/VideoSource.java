/* Stand-in for the WebRTC Android library (org.webrtc), whose native code cannot load on a JVM: only the members the app calls. It contacts no ICE server. */
package org.webrtc;

public class VideoSource {
    /** Whether a capturer feeding this source is running. */
    boolean capturing;

    public CapturerObserver getCapturerObserver() {
        return new CapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
                capturing = success;
            }

            @Override
            public void onCapturerStopped() {
                capturing = false;
            }
        };
    }

    public void dispose() {
        capturing = false;
    }
}
