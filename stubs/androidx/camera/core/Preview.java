// Stand-in for androidx.camera.core.Preview (AndroidX CameraX): a preview use case; with no camera here it never
// produces frames for its surface provider.
package androidx.camera.core;

public final class Preview {
    public interface SurfaceProvider {
    }

    private SurfaceProvider mSurfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        mSurfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
