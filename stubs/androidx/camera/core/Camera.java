// Stand-in for androidx.camera.core.Camera (AndroidX CameraX): the camera a provider bound; no camera runs here.
package androidx.camera.core;

public interface Camera {
}
