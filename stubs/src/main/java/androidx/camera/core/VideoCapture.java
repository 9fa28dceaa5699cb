// Stand-in for CameraX 1.0 (androidx.camera:camera-core 1.0.x): Maven Central serves CameraX only
// from 1.5.3, where this API no longer exists and whose AARs need a newer androidx.core than aapt v1
// links here. No camera hardware exists on this host.
package androidx.camera.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Video-capture use case. There is no camera to record from, so a recording writes nothing and
 * fails at once through the callback; the frame rate, bit rate, aspect ratio and rotation go unused.
 */
public final class VideoCapture extends UseCase {
    /** This VideoCapture is not bound to a camera, or there is no camera to record from. */
    public static final int ERROR_INVALID_CAMERA = 5;

    VideoCapture() {
    }

    /** Starts recording to the options' file; here it reports at once that there is no camera. */
    public void startRecording(@NonNull OutputFileOptions outputFileOptions, @NonNull Executor executor,
            @NonNull OnVideoSavedCallback callback) {
        executor.execute(() -> callback.onError(ERROR_INVALID_CAMERA,
                "No camera to record from: this host has no camera hardware", null));
    }

    /** Stops the recording in progress; none is ever in progress. */
    public void stopRecording() {
    }

    /** Told when a video has been saved, or why it was not. */
    public interface OnVideoSavedCallback {
        void onVideoSaved(@NonNull OutputFileResults outputFileResults);

        void onError(int videoCaptureError, @NonNull String message, @Nullable Throwable cause);
    }

    /** Where a video is saved. */
    public static final class OutputFileOptions {
        final File mFile;

        OutputFileOptions(File file) {
            mFile = file;
        }

        public static final class Builder {
            private final File mFile;

            public Builder(@NonNull File file) {
                mFile = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(mFile);
            }
        }
    }

    /** What a saved video reports back. */
    public static class OutputFileResults {
        OutputFileResults() {
        }
    }

    public static final class Builder {
        public Builder() {
        }

        public Builder setVideoFrameRate(int videoFrameRate) {
            return this;
        }

        public Builder setBitRate(int bitRate) {
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public VideoCapture build() {
            return new VideoCapture();
        }
    }
}
