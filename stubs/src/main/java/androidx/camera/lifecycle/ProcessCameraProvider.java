// Stand-in for CameraX 1.0 (androidx.camera:camera-lifecycle 1.0.x): Maven Central serves CameraX
// only from 1.5.3, where this API no longer exists and whose AARs need a newer androidx.core than
// aapt v1 links here. No camera hardware exists on this host.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds use cases to a camera for as long as a lifecycle lives. The process has one provider, ready
 * at once. Its "device" has a lens of each facing; it takes no real pictures (see ImageCapture) and
 * has nothing to focus, so a focus request completes at once with an empty result.
 */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider sInstance = new ProcessCameraProvider();

    /** Use cases bound per lifecycle owner; an owner stays listed (its list maybe empty) until destroyed. */
    private final Map<LifecycleOwner, List<UseCase>> mBound = new HashMap<>();

    private ProcessCameraProvider() {
    }

    /** The process's provider, as an already completed future. */
    @NonNull
    public static ListenableFuture<ProcessCameraProvider> getInstance(@NonNull Context context) {
        return CallbackToFutureAdapter.getFuture(completer -> completer.set(sInstance));
    }

    /**
     * Binds the use cases to the camera the selector picks, until the owner is destroyed or they are
     * unbound.
     */
    @NonNull
    public Camera bindToLifecycle(@NonNull LifecycleOwner lifecycleOwner, @NonNull CameraSelector cameraSelector,
            @NonNull UseCase... useCases) {
        List<UseCase> bound = mBound.get(lifecycleOwner);
        if (bound == null) {
            bound = new ArrayList<>();
            mBound.put(lifecycleOwner, bound);
            lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        List<UseCase> released = mBound.remove(source);
                        if (released != null) {
                            for (UseCase useCase : released) {
                                useCase.onDetach();
                            }
                        }
                    }
                }
            });
        }
        Camera camera = new HostCamera();
        for (UseCase useCase : useCases) {
            useCase.onAttach(camera);
            bound.add(useCase);
        }
        return camera;
    }

    /** Unbinds every bound use case. */
    public void unbindAll() {
        for (List<UseCase> bound : mBound.values()) {
            for (UseCase useCase : bound) {
                useCase.onDetach();
            }
            bound.clear();
        }
    }

    /** A camera of the "device": it has no lens to focus. */
    private static final class HostCamera implements Camera, CameraControl {
        @NonNull
        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @NonNull
        @Override
        public ListenableFuture<FocusMeteringResult> startFocusAndMetering(@NonNull FocusMeteringAction action) {
            return CallbackToFutureAdapter.getFuture(completer -> completer.set(FocusMeteringResult.emptyInstance()));
        }
    }
}
