// Stand-in for CameraX 1.0 (androidx.camera:camera-core 1.0.x): Maven Central serves CameraX only
// from 1.5.3, where this API no longer exists and whose AARs need a newer androidx.core than aapt v1
// links here. No camera hardware exists on this host.
package androidx.camera.core;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/** Something a camera is bound to do (preview, still capture, video capture). */
public abstract class UseCase {
    private Camera mCamera;

    UseCase() {
    }

    /** Called by the camera provider when this use case is bound to a camera. */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void onAttach(@NonNull Camera camera) {
        mCamera = camera;
    }

    /** Called by the camera provider when this use case is unbound. */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void onDetach() {
        mCamera = null;
    }

    /** The camera this use case is bound to, or null. */
    Camera getCamera() {
        return mCamera;
    }
}
