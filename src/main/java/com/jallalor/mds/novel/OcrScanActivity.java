/*
 * Shows a back-camera preview through CameraX in a PreviewView, with a ViewfinderView overlay
 * sized to 60% of the screen in each dimension. onResume starts the camera when CAMERA permission
 * is held; otherwise it requests the permission, and onRequestPermissionsResult starts the camera
 * once it is granted. startCamera fetches the provider future, and its listener on the main
 * executor binds the preview. onPause unbinds all use cases and drops the provider, so each resume
 * binds again.
 */
package com.jallalor.mds.novel;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.view.ViewfinderView;

import java.util.concurrent.ExecutionException;

public class OcrScanActivity extends BaseActivity implements View.OnClickListener {
    ProcessCameraProvider cameraProvider;
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    private Camera camera;
    private PreviewView previewView;

    private ViewfinderView viewfinderView;

    @Override
    public void initData() {

    }

    private void bindCameraProvider() {
        try {
            // Called from the future's listener after it has completed, so get returns without
            // blocking the main thread.
            cameraProvider = cameraProviderFuture.get();
            bindPreview(cameraProvider);
        } catch (ExecutionException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "没获取到相机", Toast.LENGTH_SHORT).show();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that catching InterruptedException cleared.
            Thread.currentThread().interrupt();
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ocr);
        previewView = findViewById(R.id.preview_view);
        viewfinderView = findViewById(R.id.viewfinder_view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (cameraProvider != null) {
                cameraProvider.unbindAll();
                // Cleared so a later pause skips unbinding until a new provider is obtained.
                cameraProvider = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Must match the code passed to requestPermissions, or the result callback will not start the
     * camera.
     */
    static int CAMERA_PERMISSION_REQUEST_CODE = 101;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && hasCameraPermission()) {
            startCamera();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a permission granted while the activity was in the
        // background also starts the preview.
        if (hasCameraPermission()) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(OcrScanActivity.this,
                    new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    public void startCamera() {
        try {
            cameraProviderFuture = ProcessCameraProvider.getInstance(this);

            cameraProviderFuture.addListener(() -> {
                bindCameraProvider();
            }, ContextCompat.getMainExecutor(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void bindPreview(@NonNull ProcessCameraProvider cameraProvider) {
        if (cameraProvider == null) {
            Toast.makeText(getApplicationContext(), "没获取到相机", Toast.LENGTH_SHORT).show();
            return;
        }


        Preview preview = new Preview.Builder()
                .build();

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        // startCamera can run more than once, from both the permission result and onResume.
        // Unbinding first leaves only the latest preview bound.
        cameraProvider.unbindAll();
        // Binding to the activity's lifecycle lets CameraX open and close the camera as the
        // activity starts and stops.
        camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview);
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        // For example, a 1080x1920 display gives a 648x1152 viewfinder, with the (int) casts
        // truncating any fraction.
        viewfinderView.setSize((int) (screenWidth * 0.6f), (int) (screenHeight * 0.6f));
    }
}
