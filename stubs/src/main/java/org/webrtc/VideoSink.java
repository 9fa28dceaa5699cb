/* Stand-in for the WebRTC Android library (org.webrtc), whose native code cannot load on a JVM: only the members the app calls. It contacts no ICE server. */
package org.webrtc;

/** Where a video track's frames go; the camera stand-in delivers none. */
public interface VideoSink {
}
