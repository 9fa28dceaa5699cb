// Stand-in for CameraX 1.0 (androidx.camera:camera-core 1.0.x): Maven Central serves CameraX only
// from 1.5.3, where this API no longer exists and whose AARs need a newer androidx.core than aapt v1
// links here. No camera hardware exists on this host.
package androidx.camera.core;

/** Makes metering points from coordinates on a surface of the given size. */
public class SurfaceOrientedMeteringPointFactory {
    private final float mWidth;
    private final float mHeight;

    public SurfaceOrientedMeteringPointFactory(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    /** A point at (x, y) of the surface, normalised by the surface's width and height. */
    public final MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint(x / mWidth, y / mHeight, MeteringPoint.DEFAULT_SIZE);
    }
}
