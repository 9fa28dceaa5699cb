// Stand-in for CameraX 1.0 (androidx.camera:camera-core 1.0.x): Maven Central serves CameraX only
// from 1.5.3, where this API no longer exists and whose AARs need a newer androidx.core than aapt v1
// links here. No camera hardware exists on this host.
package androidx.camera.core;

/** A point to focus or meter on, in coordinates normalised to 0..1 of the surface. */
public class MeteringPoint {
    /** The share of the surface's size a point's metering area covers unless told otherwise. */
    static final float DEFAULT_SIZE = 0.15f;

    private final float mX;
    private final float mY;
    private final float mSize;

    MeteringPoint(float x, float y, float size) {
        mX = x;
        mY = y;
        mSize = size;
    }
}
