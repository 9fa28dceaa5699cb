/* Stand-in for the WebRTC Android library (org.webrtc), whose native code cannot load on a JVM: only the members the app calls. It contacts no ICE server. */
package org.webrtc;

public class EglBase {
    /** The shared rendering context handed to renderers and codec factories. */
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }
}
