// Stand-in for CameraX 1.0 (androidx.camera:camera-core 1.0.x): Maven Central serves CameraX only
// from 1.5.3, where this API no longer exists and whose AARs need a newer androidx.core than aapt v1
// links here. No camera hardware exists on this host.
package androidx.camera.core;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

/** A request to focus (and/or meter) on a point, cancelled again after a while. */
public final class FocusMeteringAction {
    /** Autofocus. */
    public static final int FLAG_AF = 1;

    private final MeteringPoint mPoint;
    private final int mMeteringMode;
    private final long mAutoCancelDurationMs;

    FocusMeteringAction(Builder builder) {
        mPoint = builder.mPoint;
        mMeteringMode = builder.mMeteringMode;
        mAutoCancelDurationMs = builder.mAutoCancelDurationMs;
    }

    public static class Builder {
        MeteringPoint mPoint;
        int mMeteringMode;
        long mAutoCancelDurationMs = 5000;

        public Builder(@NonNull MeteringPoint point, int meteringMode) {
            mPoint = point;
            mMeteringMode = meteringMode;
        }

        public Builder setAutoCancelDuration(long duration, @NonNull TimeUnit timeUnit) {
            mAutoCancelDurationMs = timeUnit.toMillis(duration);
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(this);
        }
    }
}
