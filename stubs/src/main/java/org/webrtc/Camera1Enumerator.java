/* Stand-in for the WebRTC Android library (org.webrtc), whose native code cannot load on a JVM: only the members the app calls. It contacts no ICE server. */
package org.webrtc;

/**
 * The host has no camera: it reports one front and one back device, whose capturers start and
 * stop but deliver no frames.
 */
public class Camera1Enumerator {
    private static final String FRONT = "Camera 1, Facing front";
    private static final String BACK = "Camera 0, Facing back";

    public Camera1Enumerator(boolean captureToTexture) {
    }

    public String[] getDeviceNames() {
        return new String[] {BACK, FRONT};
    }

    public boolean isFrontFacing(String deviceName) {
        return FRONT.equals(deviceName);
    }

    public boolean isBackFacing(String deviceName) {
        return BACK.equals(deviceName);
    }

    public VideoCapturer createCapturer(String deviceName, Object eventsHandler) {
        return new VideoCapturer() {
            private CapturerObserver observer;

            @Override
            public void initialize(SurfaceTextureHelper helper, android.content.Context context, CapturerObserver observer) {
                this.observer = observer;
            }

            @Override
            public void startCapture(int width, int height, int framerate) {
                observer.onCapturerStarted(true);
            }

            @Override
            public void stopCapture() {
                observer.onCapturerStopped();
            }

            @Override
            public boolean isScreencast() {
                return false;
            }

            @Override
            public void dispose() {
                observer = null;
            }
        };
    }
}
