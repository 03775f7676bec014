/*
 * Shows a live camera preview of a vehicle licence, reads it with an on-device OCR engine and
 * fills eleven edit fields with the parsed result. Creating the view loads the OCR model on a
 * worker thread and starts a single-thread scheduler that converts the newest preview frame to a
 * bitmap and recognizes it every 500 ms. The camera starts once the texture view has been laid
 * out. Frames arrive through onFrame into frameData, which the scheduler reads, and results return
 * through resultHandler. The flags modelLoaded, paused and recognitionFinished decide whether
 * camera restarts and recognition ticks do any work.
 */
package com.jallalor.mds.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.camera2.CameraDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.OcrBean;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.utils.ThreadUtils;
import com.jallalor.mds.utils.CameraController;
import com.jallalor.mds.utils.VehicleOcrWrapper;
import com.jallalor.mds.view.ViewfinderView;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 行驶证扫描界面
 */
public class DrivingLicenseScanFragment extends BaseFragment2 implements SurfaceHolder.Callback, ViewTreeObserver.OnGlobalLayoutListener, CameraController.CameraCallback {

    private static String TAG = DrivingLicenseScanFragment.class.getSimpleName();

    private EditText etNumber;
    private EditText etVehicleType;
    private EditText etName;
    private EditText etAddress;
    private EditText etUserCharacter;
    private EditText etModel;
    private EditText etVin;
    private EditText etEngineNo;
    private EditText etRegistDate;
    private EditText etIssue;
    private EditText etIssueAuthor;
    private ViewfinderView viewfinderView;
    private TextureView textureView;
    private SurfaceView surfaceView;
    /**
     * Compared in onRequestPermissionsResult to pick out the reply to a camera permission request.
     */
    static int PERMISSION_REQUEST_CODE = 1001;
    private Camera camera;
    private View rootView;
    /**
     * Written by the loader thread in loadModel and read by modelHandler and by the scheduler
     * thread, which skips every tick until it becomes true.
     */
    private boolean modelLoaded = false;
    private CameraController cameraController;
    /**
     * Main-looper handler that the loader thread messages from its finally block whether loading
     * succeeded, returned false or threw. It closes the loading dialog and, only on success,
     * starts the camera controller if that has already been built.
     */
    @SuppressLint("HandlerLeak")
    private Handler modelHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            LoadingDialog.dismiss();
            if (modelLoaded){
                ToastUtils.show(getContext(),"初模型始化成功");
                if (cameraController!=null) {
                    cameraController.start();
                }
            }else {
                ToastUtils.show(getContext(),"初模型始化失败");
            }
        }
    };
    /**
     * 识别是否完成
     */
    private Boolean recognitionFinished = Boolean.FALSE;
    /**
     * 界面是否处于暂停状态
     */
    private volatile boolean paused = false;
    /**
     * Receives each parsed OcrBean from recognizeFrame, which runs on the scheduler thread, so
     * that the edit fields are written on this handler's thread. That thread is the one whose
     * looper was current when the fragment was constructed.
     */
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            OcrBean ocrBean = (OcrBean) msg.obj;
            etNumber.setText(ocrBean.getNumber());
            etVehicleType.setText(ocrBean.getVehicleType());
            etName.setText(ocrBean.getName());
            etAddress.setText(ocrBean.getAddress());
            etUserCharacter.setText(ocrBean.getUserCharacter());
            etModel.setText(ocrBean.getModel());
            etVin.setText(ocrBean.getVin());
            etEngineNo.setText(ocrBean.getEngineNo());
            etRegistDate.setText(ocrBean.getRegistDate());
            etIssue.setText(ocrBean.getIssue());
            etIssueAuthor.setText(ocrBean.getIssueAuthor());
            // isNotEntry ends the scan. Setting recognitionFinished makes the scheduler ticks,
            // onFrame, onPause, onResume and surfaceChanged skip their work until the re-scan
            // button clears the flag.
            if (ocrBean.isNotEntry()){
                ToastUtils.show(getContext(),"识别结束");
                recognitionFinished = true;
                if (cameraController!=null){
                    cameraController.stop();
                }
            }

        }
    };

    /**
     * The order of these two calls does not matter: each scheduler tick checks modelLoaded and
     * does nothing until the load has succeeded.
     */
    private void initDate() {
        loadModel();
        // 启动固定频率的识别线程（500ms一次）
        startPeriodicRecognition();
    }

    /**
     * Registers a global-layout listener so the camera controller is built only after the texture
     * view has a laid-out size. It also creates the RenderScript context and YUV-to-RGB intrinsic
     * used by convertYuvToBitmap. Nulling the two Type builders makes convertYuvToBitmap allocate
     * its buffers on the first frame.
     */
    private void initView(View rootView) {
        rootView.findViewById(R.id.btScanDrivingLicenceConfirm).setOnClickListener(this);
        viewfinderView = rootView.findViewById(R.id.viewfinder_view);
        textureView = rootView.findViewById(R.id.surface_view);
        textureView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        viewfinderView.setMarginSize(1.0F);
        viewfinderView.setFrameSize(400, 300);
        rootView.findViewById(R.id.re_ocr_agin).setOnClickListener(this);
        etNumber = rootView.findViewById(R.id.et_number);
        etVehicleType = rootView.findViewById(R.id.et_vehicle_type);
        etName = rootView.findViewById(R.id.et_name);
        etAddress = rootView.findViewById(R.id.et_address);
        etUserCharacter = rootView.findViewById(R.id.et_user_character);
        etModel = rootView.findViewById(R.id.et_model);
        etVin = rootView.findViewById(R.id.et_vin);
        etEngineNo = rootView.findViewById(R.id.et_engine_no);
        etRegistDate = rootView.findViewById(R.id.et_regist_date);
        etIssueAuthor = rootView.findViewById(R.id.et_issue_auther);
        etIssue = rootView.findViewById(R.id.et_issue);
        tempImageView = rootView.findViewById(R.id.temp_imageview);
        inputTypeBuilder = null;
        outputTypeBuilder = null;
        renderScript = RenderScript.create(getContext());
        yuvToRgbScript = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
    }

    /**
     * Posts a Message with what set to 121 on the default EventBus, then opens
     * DrivingLicenseResultFragment with an empty bundle.
     */
    private void navigateToResult() {
        Bundle mBundle = new Bundle();
        Message message = new Message();
        message.what = 121;
        EventBus.getDefault().post(message);
        startActivity(navigateTo(DrivingLicenseResultFragment.class, mBundle), false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hy_scan_driving_license_layout;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        long interval = 600L;
        // The handler continues only when checkClickInterval, given a 600 ms interval, returns 1.
        // Other results drop the click.
        if (ClickUtils.checkClickInterval(getHostActivity(), interval) != 1) {
            return;
        }
        switch (v.getId()) {
            case R.id.btScanDrivingLicenceConfirm:
                // Confirm clears the pending frame and marks recognition finished before shutting
                // the scheduler down, so a tick that still runs returns at once. The try also
                // absorbs any failure from stopping or releasing the controller, so navigation
                // still happens.
                frameData = null;
                recognitionFinished = true;
                stopFrameScheduler();
                try {
                    cameraController.stop();
                    cameraController.release();
                }catch (Exception e){
                    e.printStackTrace();
                }
                navigateToResult();
                break;
            case R.id.re_ocr_agin:
                // Re-scan leaves the scheduler running, so clearing the frame and the finished
                // flag is enough for new frames to be recognized once the controller restarts.
                frameData = null;
                recognitionFinished = false;
                if (cameraController!=null){
                    cameraController.start();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view from the base class is stored and used to bind widgets before the model load
        // and the scheduler start.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = rootView;
        initView(rootView);
        initDate();
        return rootView;
    }

    /**
     * Configures the legacy Camera for the surface view. It picks a preview size by aspect ratio
     * and height, prefers continuous-picture focus and then auto, installs previewCallback to feed
     * frameData, and starts the preview. Afterwards it sets the surface height to the preview
     * height. getMeasuredWidth and getMeasuredHeight still return the last layout pass's values,
     * since setLayoutParams only schedules a new measure.
     */
    private void startCameraPreview() {
        Camera.Parameters parameters = camera.getParameters();
        // 选择合适的预览尺寸（与 SurfaceView 尺寸匹配）
        Camera.Size optimalSize = chooseBestPreviewSize(parameters.getSupportedPreviewSizes(),
                surfaceView.getWidth(), surfaceView.getHeight());
        parameters.setPreviewSize(optimalSize.width, optimalSize.height);
        parameters.setPictureSize(optimalSize.width, optimalSize.height);
        // 设置对焦模式
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setPreviewCallback(previewCallback);
        camera.setParameters(parameters);
        camera.startPreview(); // 开始预览
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(surfaceView.getLayoutParams());

        params.height = optimalSize.height;
        // 应用新的布局参数
        surfaceView.setLayoutParams(params);
        previewWidth = surfaceView.getMeasuredWidth();
        previewHeight = surfaceView.getMeasuredHeight();
        viewfinderView.setFrameSize(previewWidth,previewHeight);
    }
    /**
     * shutdownNow interrupts a running recognition and drops later ticks but does not wait for
     * them. Nulling the field lets startPeriodicRecognition create a new executor. Clearing
     * frameData makes recognizeFrame discard a result it is still computing.
     */
    private void stopFrameScheduler() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        frameData = null;
    }
    // 预览尺寸适配
    private Camera.Size chooseBestPreviewSize(List<Camera.Size> sizes, int width, int height) {
        double targetRatio = (double) width / height;
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        double minDiff2 = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > 0.1) continue;
            if (Math.abs(size.height - height) < minDiff2) {
                minDiff2 = Math.abs(size.height - height);
                optimalSize = size;
            }
        }

// 若未找到比例适配的尺寸，选择最接近的
        if (optimalSize == null) {
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - height) < minDiff) {
                    minDiff = Math.abs(size.height - height);
                    optimalSize = size;
                }
            }
        }
        return optimalSize;
    }

    /**
     * Does nothing once the model is loaded; otherwise it shows the loading dialog and runs
     * initOcrModel on a ThreadUtils worker. Catching Throwable as well as Exception means any
     * failure still reaches the finally block, so modelHandler always dismisses the dialog.
     */
    private void loadModel() {
        if (!modelLoaded){
            LoadingDialog.show(getContext(),"正在初始化模型",false,false,false,null);
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        modelLoaded = initOcrModel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }finally {
                        modelHandler.sendEmptyMessage(101);
                    }
                }
            });
        }
    }

    /**
     * 检查权限
     */
    private boolean hasCameraPermission() {
        // Returns true only when the CAMERA permission is currently granted; it requests nothing
        // itself.
        int permission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The scheduler, RenderScript and load result are copied into locals before
            // stopFrameScheduler clears the scheduler field, so the background cleanup still holds
            // them.
            final ScheduledExecutorService runningScheduler = scheduler;
            final RenderScript oldRenderScript = renderScript;
            final boolean engineLoaded = modelLoaded;
            stopFrameScheduler();
            // Engines are released off the main thread, and only if loading succeeded, once a
            // recognition still in progress has ended.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    awaitTermination(runningScheduler);
                    if (engineLoaded){
                        VehicleOcrWrapper.releaseEngines();
                    }
                    if (oldRenderScript != null) {
                        oldRenderScript.destroy();
                    }
                }
            });
            // The camera controller is released at once on the main thread, without waiting for
            // the cleanup worker.
            cameraController.release();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Waits with no practical time limit, and a null executor means there is nothing to wait for.
     * On interrupt it restores the thread's interrupt flag and returns without waiting further.
     */
    private void awaitTermination(ScheduledExecutorService executor) {
        if (executor == null) return;
        try {
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so the controller is built only once, on the first
        // layout pass.
        textureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        initCameraController();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // paused is volatile because the scheduler thread reads it on every tick. The camera is
        // stopped only while scanning is active, since a finished scan has already stopped it.
        paused = true;
        if (cameraController != null && !recognitionFinished) {
            cameraController.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            hasCameraPermission();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the controller after a pause unless the scan has finished. Before layout the
        // controller does not exist yet, and initCameraController starts it instead.
        paused = false;
        if (cameraController != null && !recognitionFinished) {
            cameraController.start();
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        // On the SurfaceHolder path, each surface change reconfigures and restarts the legacy
        // preview while scanning is active.
        if (!recognitionFinished) {
            startCameraPreview();
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        //没有关闭camera
    }

    /**
     * Camera.open() with no argument opens the first back-facing camera. A RuntimeException from
     * connecting shows a dialog whose confirm button retries through retryOpenCamera. An
     * IOException from setPreviewDisplay is only logged.
     */
    private void openCamera(SurfaceHolder surfaceHolder) {
        try {
            camera = Camera.open(); // 打开后置摄像头
            camera.setPreviewDisplay(surfaceHolder); // 绑定 SurfaceView
        } catch (IOException e) {
            Log.e("TAG", "IOException");
        } catch (RuntimeException e) {
            AlertDialog.Builder internalBuilder = new AlertDialog.Builder(getContext());
            internalBuilder.setTitle(getString(R.string.str_alert_info_caption));
            internalBuilder.setMessage(getString(R.string.toast_notgetScan));
            internalBuilder.setPositiveButton(getString(R.string.bn_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    retryOpenCamera();
                }
            });
            AlertDialog dialog = internalBuilder.create();
            dialog.show();

        }
    }

    private void retryOpenCamera() {
        openCamera(surfaceView.getHolder());
    }

    /************************识别************************/
    /**
     * 加载本地识别模型
     */
    public boolean initOcrModel() {
        // && short-circuits, so initEngines runs only after authorize returns true. The combined
        // result becomes modelLoaded.
        return VehicleOcrWrapper.authorize(getHostActivity())
                && VehicleOcrWrapper.initEngines(getHostActivity());
    }

    private ImageView tempImageView;
    /**
     * Frame size passed to convertYuvToBitmap. onFrame overwrites it with each camera2 frame's
     * size, and startCameraPreview with the surface's measured size.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * 最新一帧数据（NV21格式）
     */
    private byte[] frameData;
    /**
     * 识别用线程
     */
    private ScheduledExecutorService scheduler;

    /**
     * RenderScript state for NV21 to RGBA conversion. The allocations are created the first time
     * convertYuvToBitmap sees a null input builder and are reused after that.
     */
    private RenderScript renderScript;
    private Type.Builder inputTypeBuilder;
    private Type.Builder outputTypeBuilder;
    private Allocation inputAllocation;
    private Allocation outputAllocation;
    private ScriptIntrinsicYuvToRGB yuvToRgbScript;

    @Override
    public void onPreviewReady() {

    }

    @Override
    public void onFrame(byte[] yuvData, Size previewSize) {
        // Keeps only the newest frame reference, so frames arriving faster than the 500 ms tick
        // simply replace each other. Nothing is stored once the scan has finished.
        if (recognitionFinished)return;
        frameData = yuvData;
        previewHeight = previewSize.getHeight();
        previewWidth = previewSize.getWidth();

    }

    /**
     * The input allocation is a flat byte buffer of data.length and the output is width x height
     * RGBA. Both are sized on the first call and reused, so later calls need the same length and
     * size. For a 1280x720 NV21 frame, data holds 1280*720*3/2 = 1,382,400 bytes and the output
     * holds 921,600 pixels. Each call creates a new Bitmap.
     */
    public Bitmap convertYuvToBitmap(byte[] data, int width, int height) {
        if (inputTypeBuilder == null) {
            inputTypeBuilder = new Type.Builder(renderScript, Element.U8(renderScript)).setX(data.length);
            inputAllocation = Allocation.createTyped(renderScript, inputTypeBuilder.create(), Allocation.USAGE_SCRIPT);
            outputTypeBuilder = new Type.Builder(renderScript, Element.RGBA_8888(renderScript)).setX(width).setY(height);
            outputAllocation = Allocation.createTyped(renderScript, outputTypeBuilder.create(), Allocation.USAGE_SCRIPT);
        }

        inputAllocation.copyFrom(data); // YUV 数据复制到输入内存
        yuvToRgbScript.setInput(inputAllocation); // 绑定输入数据
        yuvToRgbScript.forEach(outputAllocation);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        outputAllocation.copyTo(bitmap); // RGBA 数据复制到 Bitmap
        return bitmap;
    }

    @Override
    public void onCameraOpened(CameraDevice camera, String cameraId, Size previewSize, int sensorOrientation, boolean isFrontFacing) {
        String info = "onCameraOpened:  previewSize = " + previewSize.getWidth() + "x" + previewSize.getHeight();
    }

    public void recognizeFrame() {
        // Runs on the scheduler thread. The frame reference is read once, so a newer frame
        // arriving mid-recognition does not change what is converted.
        byte[] data = frameData;
        if (data == null) return;

        Bitmap bitmap = convertYuvToBitmap(data,previewWidth,previewHeight);
        // 调用识别接口
        String json = VehicleOcrWrapper.recognizeVehicleJson(bitmap);
        LogUtils.d("AAAAA",json);

        // A null frameData at this point means stopFrameScheduler or a button cleared it while the
        // engine ran, so the result is dropped.
        if (frameData == null) return;

        // tempImageView shows the exact bitmap that was given to the engine.
        getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tempImageView.setImageBitmap(bitmap);
            }
        });

        // Replies equal to "NO RESPONSE" or empty post nothing, so the fields keep the last shown
        // result.
        if (TextUtils.equals(json, "NO RESPONSE")|| TextUtils.isEmpty(json)){
            return;
        }

        try {
            // A parsed bean is shown through resultHandler and also stored on AnCheSingleton. A
            // parse failure is caught and only printed.
            OcrBean ocrBean = GsonUtils.fromJson(json, OcrBean.class);
            Message msg = new Message();
            msg.what = 101;
            msg.obj = ocrBean;
            resultHandler.sendMessage(msg);
            AnCheSingleton.getInstance().setDrivingLicense(ocrBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Legacy Camera callback that feeds frameData as onFrame does, but without checking
     * recognitionFinished or updating the frame size.
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            frameData = data;
        }
    };

    /**
     * 启动固定频率的识别线程（500ms一次）
     */
    private void startPeriodicRecognition() {
        // With one thread and a fixed rate, ticks never overlap. If a recognition takes longer
        // than 500 ms, the next tick starts right after it. Catching exceptions inside the task
        // matters because an uncaught one would cancel every later tick.
        if (scheduler != null) {
            return;
        }
        scheduler = new ScheduledThreadPoolExecutor(1);
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (recognitionFinished || paused){
                    return;
                }
                if (modelLoaded){
                    try {
                        recognizeFrame();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 0L, 500L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onCameraError(Exception e) {
        ToastUtils.show(getContext(),"打开摄像头失败");
    }
    /**
     * Builds the camera2 controller from the texture view's laid-out size, camera "0", a maximum
     * preview of 1920x1080 and the current display rotation, then starts it. Frames may reach
     * onFrame before the model is loaded, but they are only recognized once modelLoaded is true.
     */
    void initCameraController(){
        CameraController.Builder builder = new CameraController.Builder();
        builder.setCallback(this);
        builder.setMaxPreviewSize(new Point(1920, 1080));
        builder.setPictureSize(new Point(1280,720));
        builder.setCameraId("0");
        builder.setContext(getContext());
        builder.setTextureView(textureView);
        builder.setViewSize(new Point(textureView.getWidth(),textureView.getHeight()));
        builder.setDisplayRotation(getHostActivity().getWindowManager().getDefaultDisplay().getRotation());
        cameraController = builder.build();
        cameraController.start();

    }
}
