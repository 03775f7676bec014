/*
 * Runs one Camera2 device as a live preview. start opens the camera on a private background
 * handler thread and picks a preview size. Once the device opens, a capture session sends
 * repeating frames to both the TextureView and an ImageReader. Each reader frame is converted to
 * NV21 and passed to the callback with the preview size. stop closes the session, device and
 * reader so start can run again; release also ends the thread. The controller keeps the Builder
 * itself, so its settings are read when start and createSession run.
 */
package com.jallalor.mds.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Camera2 预览：画面显示在 TextureView 上，同时把每帧转成 NV21 交给 CameraCallback.onFrame。
 * 预览尺寸取不超过 maxPreviewSize 的最大可用尺寸。
 */
public class CameraController {

    /**
     * Events are delivered on the controller's background thread, except an error caught directly
     * in start, which arrives on the thread that called start.
     */
    public interface CameraCallback {
        void onPreviewReady();

        void onFrame(byte[] yuvData, Size previewSize);

        void onCameraOpened(CameraDevice camera, String cameraId, Size previewSize, int sensorOrientation, boolean isFrontFacing);

        void onCameraError(Exception e);
    }

    /**
     * The Builder that created this controller, kept by reference rather than copied.
     */
    private final Builder config;
    /**
     * Non-null only between onOpened and stop, error or disconnect; start uses it to detect an
     * already open camera.
     */
    private CameraDevice cameraDevice;
    private CameraCaptureSession session;
    private ImageReader imageReader;
    private HandlerThread thread;
    private Handler handler;
    private Size previewSize;

    private CameraController(Builder builder) {
        this.config = builder;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        // Calling start on an open camera does nothing. If start is called again before onOpened
        // arrives, a new reader replaces the first one, and the check in onOpened then closes the
        // late device.
        if (cameraDevice != null) {
            return;
        }
        // The thread is created once and reused across stop and start; only release ends it.
        if (thread == null) {
            thread = new HandlerThread("CameraController");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        try {
            CameraManager manager = (CameraManager) config.context.getSystemService(Context.CAMERA_SERVICE);
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(config.cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            previewSize = choosePreviewSize(map.getOutputSizes(SurfaceTexture.class));
            final Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            final Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            // The reader uses the same size as the preview, in YUV_420_888, and holds at most 2
            // images at a time.
            imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
            // Captures the reader belonging to this start call, so onOpened can tell whether stop
            // or another start has replaced it in the meantime.
            final ImageReader openedReader = imageReader;
            imageReader.setOnImageAvailableListener(reader -> {
                // acquireLatestImage drops older buffered frames, so a slow onFrame skips frames
                // instead of falling behind.
                Image image = reader.acquireLatestImage();
                if (image == null) {
                    return;
                }
                try {
                    if (config.callback != null) {
                        config.callback.onFrame(toNv21(image), previewSize);
                    }
                } finally {
                    // Closing in finally returns the buffer even if onFrame throws. With only 2
                    // images allowed, unclosed images would stop new frames from arriving.
                    image.close();
                }
            }, handler);
            manager.openCamera(config.cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    // The device opened after its reader was replaced or closed, so it is closed
                    // instead of being paired with a stale reader.
                    if (imageReader != openedReader) {
                        camera.close();
                        return;
                    }
                    cameraDevice = camera;
                    if (config.callback != null) {
                        // A missing sensor orientation is reported as 0, and a missing facing
                        // value as not front-facing.
                        config.callback.onCameraOpened(camera, config.cameraId, previewSize, orientation == null ? 0 : orientation,
                                facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT);
                    }
                    createSession();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // A disconnect only clears the device; the callback is not told.
                    camera.close();
                    cameraDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    cameraDevice = null;
                    // The Camera2 error code is included in the message.
                    notifyError(new IllegalStateException("camera error " + error));
                }
            }, handler);
        } catch (Exception e) {
            notifyError(e);
        }
    }

    private void createSession() {
        try {
            // The TextureView's SurfaceTexture must already exist at this point. Setting its
            // buffer size to the preview size keeps the shown frames at that resolution.
            SurfaceTexture texture = config.textureView.getSurfaceTexture();
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface preview = new Surface(texture);
            final CaptureRequest.Builder request = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            request.addTarget(preview);
            request.addTarget(imageReader.getSurface());
            // Continuous picture autofocus is used for the whole preview.
            request.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // The session is configured with both surfaces, and every request built here targets
            // both, so each frame reaches the view and the reader.
            cameraDevice.createCaptureSession(Arrays.asList(preview, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession s) {
                    // If stop ran while the session was being configured, the device is gone and
                    // the session is not kept or started.
                    if (cameraDevice == null) {
                        return;
                    }
                    session = s;
                    try {
                        // No capture callback is needed; frames are picked up through the
                        // ImageReader listener instead.
                        s.setRepeatingRequest(request.build(), null, handler);
                        if (config.callback != null) {
                            config.callback.onPreviewReady();
                        }
                    } catch (CameraAccessException e) {
                        notifyError(e);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession s) {
                    notifyError(new IllegalStateException("capture session configure failed"));
                }
            }, handler);
        } catch (Exception e) {
            notifyError(e);
        }
    }

    /** 停止预览并关闭相机，之后可再 start */
    public void stop() {
        // The session is closed first, then the device, then the reader. The thread keeps running,
        // so a later start reuses it.
        if (session != null) {
            session.close();
            session = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    public void release() {
        stop();
        if (thread != null) {
            // quitSafely lets messages that are already due finish, then stops the looper. The
            // handler is cleared so the next start creates a fresh thread.
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }

    private void notifyError(Exception e) {
        if (config.callback != null) {
            config.callback.onCameraError(e);
        }
    }

    /**
     * Picks the largest area that fits within maxPreviewSize in both width and height; if none
     * fits, it falls back to the first listed size. With max 1920x1080 and sizes 3840x2160,
     * 1920x1080, 1280x720, the result is 1920x1080. With max 640x480 and only larger sizes,
     * sizes[0] is used.
     */
    private Size choosePreviewSize(Size[] sizes) {
        Size best = null;
        for (Size size : sizes) {
            if (size.getWidth() > config.maxPreviewSize.x || size.getHeight() > config.maxPreviewSize.y) {
                continue;
            }
            // Areas are compared as long, so very large sizes cannot overflow int.
            if (best == null || (long) size.getWidth() * size.getHeight() > (long) best.getWidth() * best.getHeight()) {
                best = size;
            }
        }
        return best != null ? best : sizes[0];
    }

    /** YUV_420_888 转 NV21：先 Y，再按 V、U 交错 */
    static byte[] toNv21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Full-resolution luma plus half as many bytes of quarter-resolution chroma: 640x480 gives
        // 460800 bytes.
        byte[] out = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        int pos = 0;
        ByteBuffer y = planes[0].getBuffer();
        int yRowStride = planes[0].getRowStride();
        for (int row = 0; row < height; row++) {
            // Each row is copied from its row-stride start, so padding at row ends is skipped.
            // With width 640 and stride 704, 64 bytes per row are dropped.
            y.position(row * yRowStride);
            y.get(out, pos, width);
            pos += width;
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                // One index, using the U plane's row and pixel stride, is used for both U and V.
                // Each output pair covers one 2x2 pixel block and is written V first, as NV21
                // expects.
                int index = row * uvRowStride + col * uvPixelStride;
                out[pos++] = v.get(index);
                out[pos++] = u.get(index);
            }
        }
        return out;
    }

    public static class Builder {
        private CameraCallback callback;
        /**
         * Defaults: the largest allowed preview is 1920x1080 and the camera id is "0".
         */
        private Point maxPreviewSize = new Point(1920, 1080);
        private Point pictureSize;
        private String cameraId = "0";
        private Context context;
        private TextureView textureView;
        private Point viewSize;
        private int displayRotation;

        public Builder setCallback(CameraCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setMaxPreviewSize(Point maxPreviewSize) {
            this.maxPreviewSize = maxPreviewSize;
            return this;
        }

        public Builder setPictureSize(Point pictureSize) {
            this.pictureSize = pictureSize;
            return this;
        }

        public Builder setCameraId(String cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTextureView(TextureView textureView) {
            this.textureView = textureView;
            return this;
        }

        public Builder setViewSize(Point viewSize) {
            this.viewSize = viewSize;
            return this;
        }

        public Builder setDisplayRotation(int displayRotation) {
            this.displayRotation = displayRotation;
            return this;
        }

        /**
         * The controller keeps this Builder rather than a copy, so later setter calls still affect
         * it.
         */
        public CameraController build() {
            return new CameraController(this);
        }
    }
}
