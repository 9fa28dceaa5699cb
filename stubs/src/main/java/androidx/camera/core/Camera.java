// Stand-in for CameraX 1.0 (androidx.camera:camera-core 1.0.x): Maven Central serves CameraX only
// from 1.5.3, where this API no longer exists and whose AARs need a newer androidx.core than aapt v1
// links here. No camera hardware exists on this host.
package androidx.camera.core;

/** The camera that use cases were bound to. */
public interface Camera {
    @androidx.annotation.NonNull
    CameraControl getCameraControl();
}
