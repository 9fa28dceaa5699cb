// Stand-in for CameraX 1.0 (androidx.camera:camera-core 1.0.x): Maven Central serves CameraX only
// from 1.5.3, where this API no longer exists and whose AARs need a newer androidx.core than aapt v1
// links here. No camera hardware exists on this host.
package androidx.camera.core;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/** The outcome of a focus and metering request. */
public final class FocusMeteringResult {

    private FocusMeteringResult() {
    }

    /** A result in which nothing was focused: with no lens there is nothing to focus. */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @NonNull
    public static FocusMeteringResult emptyInstance() {
        return new FocusMeteringResult();
    }
}
