/* Stand-in for the WebRTC Android library (org.webrtc), whose native code cannot load on a JVM: only the members the app calls. It contacts no ICE server. */
package org.webrtc;

public interface VideoCapturer {
    void initialize(SurfaceTextureHelper helper, android.content.Context context, CapturerObserver observer);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    boolean isScreencast();

    void dispose();
}
