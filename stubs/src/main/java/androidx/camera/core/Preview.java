// Stand-in for CameraX 1.0 (androidx.camera:camera-core 1.0.x): Maven Central serves CameraX only
// from 1.5.3, where this API no longer exists and whose AARs need a newer androidx.core than aapt v1
// links here. No camera hardware exists on this host.
package androidx.camera.core;

import androidx.annotation.Nullable;

/**
 * Preview use case. With no camera there are no frames to stream, so no surface is ever requested
 * from the surface provider, and the target aspect ratio and rotation go unused.
 */
public final class Preview extends UseCase {
    private SurfaceProvider mSurfaceProvider;

    Preview() {
    }

    /** Sets (or, with null, clears) where the preview's frames would be drawn. */
    public void setSurfaceProvider(@Nullable SurfaceProvider surfaceProvider) {
        mSurfaceProvider = surfaceProvider;
    }

    /** Something that supplies surfaces for preview frames (e.g. a PreviewView). */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Builder() {
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
