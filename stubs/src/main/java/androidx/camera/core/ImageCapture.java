// Stand-in for CameraX 1.0 (androidx.camera:camera-core 1.0.x): Maven Central serves CameraX only
// from 1.5.3, where this API no longer exists and whose AARs need a newer androidx.core than aapt v1
// links here. No camera hardware exists on this host.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Surface;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/**
 * Still-capture use case. The frame the "device" delivers is a plain dark-grey image of the target
 * aspect ratio (1920x1080 for 16:9, 1440x1080 for 4:3; upright when the target rotation is 0 or
 * 180 degrees), written as a JPEG to the requested file before the callback runs.
 */
public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;

    /** Writing the picture to its file failed. */
    public static final int ERROR_FILE_IO = 1;
    /** The use case is not bound to a camera. */
    public static final int ERROR_INVALID_CAMERA = 4;

    private static final int FRAME_COLOR = Color.DKGRAY;
    private static final int FRAME_SHORT_SIDE = 1080;

    private final int mCaptureMode;
    private final int mTargetRotation;
    private final int mTargetAspectRatio;

    ImageCapture(Builder builder) {
        mCaptureMode = builder.mCaptureMode;
        mTargetRotation = builder.mTargetRotation;
        mTargetAspectRatio = builder.mTargetAspectRatio;
    }

    /**
     * Takes a picture and saves it as a JPEG (quality 100 for maximum quality, 95 for minimum
     * latency) to the options' file, then calls back on the executor.
     */
    public void takePicture(@NonNull OutputFileOptions outputFileOptions, @NonNull Executor executor,
            @NonNull OnImageSavedCallback imageSavedCallback) {
        if (getCamera() == null) {
            executor.execute(() -> imageSavedCallback.onError(new ImageCaptureException(ERROR_INVALID_CAMERA,
                    "Not bound to a valid Camera [" + this + "]", null)));
            return;
        }
        int longSide = mTargetAspectRatio == AspectRatio.RATIO_16_9 ? FRAME_SHORT_SIDE * 16 / 9 : FRAME_SHORT_SIDE * 4 / 3;
        boolean upright = mTargetRotation == Surface.ROTATION_0 || mTargetRotation == Surface.ROTATION_180;
        Bitmap frame = Bitmap.createBitmap(upright ? FRAME_SHORT_SIDE : longSide, upright ? longSide : FRAME_SHORT_SIDE,
                Bitmap.Config.ARGB_8888);
        frame.eraseColor(FRAME_COLOR);
        int quality = mCaptureMode == CAPTURE_MODE_MAXIMIZE_QUALITY ? 100 : 95;
        try (OutputStream out = new FileOutputStream(outputFileOptions.mFile)) {
            if (!frame.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("JPEG encoding failed");
            }
        } catch (IOException e) {
            executor.execute(() -> imageSavedCallback.onError(new ImageCaptureException(ERROR_FILE_IO,
                    "Failed to write or close the file", e)));
            return;
        } finally {
            frame.recycle();
        }
        executor.execute(() -> imageSavedCallback.onImageSaved(new OutputFileResults()));
    }

    /** Told when a picture has been saved, or why it was not. */
    public interface OnImageSavedCallback {
        void onImageSaved(@NonNull OutputFileResults outputFileResults);

        void onError(@NonNull ImageCaptureException exception);
    }

    /** Where a picture is saved. */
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

    /** What a saved picture reports back. */
    public static class OutputFileResults {
        OutputFileResults() {
        }
    }

    public static final class Builder {
        int mCaptureMode = CAPTURE_MODE_MINIMIZE_LATENCY;
        int mTargetRotation = Surface.ROTATION_0;
        int mTargetAspectRatio = AspectRatio.RATIO_4_3;

        public Builder() {
        }

        public Builder setCaptureMode(int captureMode) {
            mCaptureMode = captureMode;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            mTargetRotation = rotation;
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            mTargetAspectRatio = aspectRatio;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(this);
        }
    }
}
