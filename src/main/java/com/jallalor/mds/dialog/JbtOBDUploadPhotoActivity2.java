/*
 * Collects vehicle photos into nine fixed slots, lets the user fill an empty slot from the gallery
 * or the camera, and uploads them with an appearance-check report. Each image is loaded and
 * compressed on a worker thread, and the result goes back to a main-looper handler by message
 * code. Worker threads write the shared fields compImageBytes, photoBitmap, galleryBitmap and
 * photoUri, and the handler reads them to fill the slot at currentIndex. An upload arms a
 * 10-second timeout message, and the local broadcast receiver cancels it when a reply arrives. The
 * views that init looks up come from the layout that initView sets.
 */
package com.jallalor.mds.dialog;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.adapter.PhotoAdapter;
import com.jallalor.mds.adapter.decoration.SpaceItemDecoration;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.dialog2.EditDialogs;
import com.jallalor.mds.novel.PermissionDialogActivity;
import com.jallalor.mds.sdk.callback.FileProviderHelper;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.FilePathUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.feedback.ProblemFeedbackProcess;
import com.jallalor.mds.sdk.model.UploadPhotoInfo;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSocket;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.dialog2.PhotoPopupWindow;
import com.lzy.imagepicker.u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 外观检测图片上传
 */
public class JbtOBDUploadPhotoActivity2 extends BaseActivity implements PhotoAdapter.PhotoRemoveListener {
    /**
     * The two codes must differ, because onActivityResult and showRenameDialog use them to tell
     * gallery results from camera results.
     */
    private int cameraRequestCode = 1;
    private int galleryRequestCode = 2;
    /**
     * Set before each worker thread starts, so that handler case 1 knows whether to read
     * photoBitmap or galleryBitmap.
     */
    private Boolean isCameraPhoto = false;
    private Uri photoUri;
    private File tempImageFile;

    private String visualTestData;
    /**
     * The default matches the switch, which init sets to checked, so an untouched switch reports a
     * pass.
     */
    private String checkResult = "合格";
    private String mileage;

    private u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98 photoHelper;
    private PhotoAdapter photoAdapter;
    private List<UploadPhotoInfo> photoList;
    private EditText opinionInput;
    /**
     * Shared by both image sources and overwritten by whichever worker thread finishes last, then
     * stored into the slot by setPhotoInfo.
     */
    private byte[] compImageBytes;
    /**
     * The index of the empty slot the user last tapped. Slots 0–5 have fixed names, and slots 6–8
     * are the three "其他" slots, which take their name from the saved file.
     */
    private int currentIndex = 0;

    private Bitmap photoBitmap;
    private Bitmap galleryBitmap;
    private String galleryPath;
    private ArrayList<String> systemImgPopItems;
    private PhotoPopupWindow popWindow;
    private DialogHelper5 alertDialog;
    private EditDialogs renameDialog;

    /**
     * readIntentExtras runs first so the report fields are set before any upload, and init builds
     * the slot list before the adapter needs it.
     */
    @Override
    public void initData() {
        //获取intent传值
        readIntentExtras();
        init();
        photoHelper = u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98.磙陮塨崬皽抛齂柠();
        photoHelper.愖辳薡煜梠緒赢();
    }

    /**
     * Together with onKeyDown swallowing the back key, the btClose button is the only way to
     * finish this screen.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        //设置点击窗口外边窗口不消失
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_jbt_obd_upload_photo_layout);
    }

    @Override
    public void remove(int position) {
        // The slot at position is emptied but not removed, so the list keeps all nine entries.
        // Nothing happens when the list is empty.
        if (photoList.size() != 0) {
            // Clearing the path to "" rather than null still lets setPhotoInfo accept a new image,
            // because "".contains(path) is false for any non-empty path. A null bitmap makes the
            // slot tappable again in onItemClick.
            photoList.get(position).setImageBytes(null);
            photoList.get(position).setBitmapPath("");
            photoList.get(position).setBitmap(null);
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求相机权限
     */
    public void requestCameraPermission() {
        // The camera opens only when permission is granted, and a denial leaves the screen
        // unchanged.
        PermissionDialogActivity.checkAndRequestPermission(getActivity(), Manifest.permission.CAMERA, 5000, getString(R
                .string.str_permission_dialog_camera_title), getString(R.string.str_permission_dialog_capture_car_photo_desc), new PermissionCallback() {
            @Override
            public void permissionRequestResult(int requestCode, boolean isGranted) {
                if (isGranted) {
                    openCamera();
                }
            }
        });
    }

    private void init() {
        initPopWindow();
        initPhotoList();

        opinionInput = findViewById(R.id.etOpinion);
        findViewById(R.id.btUpload).setOnClickListener(this);
        findViewById(R.id.btClose).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.rvImage);

        // Six columns lay out the nine slots as one full row of six and a second row of three.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        recyclerView.setLayoutManager(layoutManager);

        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.x30));
        recyclerView.addItemDecoration(spaceItemDecoration);


        photoAdapter = new PhotoAdapter(getActivity(), photoList, this);
        recyclerView.setAdapter(photoAdapter);

        photoAdapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only empty slots open the source popup. A filled slot must first be cleared
                // through remove.
                if (photoList.get(position).getBitmap() == null) {
                    currentIndex = position;
                    opinionInput.clearFocus();
                    opinionInput.setSelected(false);
                    UiHelper.hideKeyboardForView(getActivity(), opinionInput);
                    // The offset anchors the popup at the slot's middle. For example, a 200×120
                    // view gives an x offset of 100 and a y offset of -60 from the view's
                    // bottom-left corner.
                    int width = view.getWidth();
                    int popX = width / 2;
                    int height = view.getHeight();
                    int popY = -height / 2;
                    popWindow.showAsDropDown(view, popX, popY);
                    // The listener is replaced on every tap. Its position is the index of the
                    // popup item, not of the slot, and the slot is carried in currentIndex.
                    popWindow.setItemClickListener(new PhotoPopupWindow.PopupItemClickListener() {
                        @Override
                        public void ItemClick(View v, int position) {
                            onPopupItemSelected(position);
                        }
                    });
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });

        Switch checkSwitch = findViewById(R.id.swCheck);
        // The checked state is set before the listener is attached. The isPressed check also
        // ignores programmatic changes, so only a user toggle rewrites checkResult.
        checkSwitch.setChecked(true);
        checkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //只响应用户手动切换
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    checkResult = "合格";
                } else {
                    checkResult = "不合格";
                }
            }
        });
    }

    private void initPopWindow() {
        // onPopupItemSelected matches these labels by text, so the order of the items does not
        // matter.
        systemImgPopItems = new ArrayList<String>();
        systemImgPopItems.add(getString(R.string.problem_feedback_popmenu_system_image));
        systemImgPopItems.add(getString(R.string.problem_feedback_popmenu_photograph));
        popWindow = new PhotoPopupWindow(this, systemImgPopItems, 300, -2);
    }

    private void openCamera() {
        photoHelper.趒肕簩囅蟐哺(getActivity(), cameraRequestCode);
    }

    /**
     * 图片重命名对话框
     */
    private void showRenameDialog(String photoName, final int requestCode) {
        // Reached only for camera results on slots above 5. The suggested name is the timestamp
        // file name.
        final EditDialogs.EditDialogBuilder dialogBuilder = new EditDialogs.EditDialogBuilder(getActivity());
        dialogBuilder.setTitle("图片重命名");
        dialogBuilder.setText(photoName);
        dialogBuilder.setPositiveButton(context.getString(R.string.str_alert_info_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UiHelper.hideKeyboardForView(getActivity(), getActivity().getCurrentFocus());
                String text = dialogBuilder.getInputText().trim();
                // dialog.dismiss is called only in the else branch, so a blank name shows the
                // toast and skips the dismiss.
                if ("".equals(text)) {
                    Toast.makeText(context, R.string.str_alert_name_null, Toast.LENGTH_SHORT).show();
                } else {
                    String textName;
                    // ".jpg" is added only when the text does not already contain it anywhere. For
                    // example, "front" becomes "front.jpg", and "a.jpg.bak" stays unchanged.
                    if (!text.contains(".jpg")) {
                        textName = text + ".jpg";
                    } else {
                        textName = text;
                    }
                    String str = StoragePaths.photoSavePath;
                    File file = new File(str);
                    // The directory is created before the worker thread copies into it.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    if (requestCode == galleryRequestCode) {
                        File galleryFile = new File(galleryPath);
                    } else if (requestCode == cameraRequestCode) {
                        // Handler case 1 later reads this file's path for slots above 5.
                        tempImageFile = new File(StoragePaths.photoSavePath + textName);
                        //保存相册中
                        handler.sendEmptyMessage(0);
                        // The worker copies from the source that photoHelper returns to the
                        // renamed file, deletes the source, then decodes and compresses the image.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    FileUtils.copyFile(photoHelper.諊斱縆漲怿頔(), tempImageFile);
                                    FileUtils.deleteFile(photoHelper.諊斱縆漲怿頔());
                                    photoUri = FileProviderHelper.getUriForFile(getActivity(), tempImageFile);
                                    // The full-size bitmap is only used as input to compression.
                                    // Decoding the compressed bytes again makes the stored bitmap
                                    // match the bytes that get uploaded.
                                    photoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                                    //图片压缩传服务器
                                    compImageBytes = ProblemFeedbackProcess.compPhoto(photoBitmap);
                                    //创建输入流对象读取压缩后的文件
                                    ByteArrayInputStream inputStream = new ByteArrayInputStream(compImageBytes);
                                    //在decodeStream函数中传入刚刚创建的流对象stream
                                    photoBitmap = BitmapFactory.decodeStream(inputStream, null, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A failed load only dismisses the loading dialog.
                                    handler.sendEmptyMessage(3);
                                    return;
                                }
                                // Sent only after a successful load; a failure above sends 3,
                                // which just dismisses the loading dialog.
                                handler.sendEmptyMessage(1);
                            }
                        }).start();
                    }
                    // The dismiss runs right after the thread starts, so the loading dialog from
                    // message 0 is what shows progress.
                    dialog.dismiss();
                }
            }
        });
        dialogBuilder.setNegativeButton(context.getString(R.string.str_alert_info_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        renameDialog = dialogBuilder.create();
        renameDialog.setOwnerActivity(getActivity());
        // The dialog is not cancelable, so it closes only through one of its two buttons.
        renameDialog.setCancelable(false);
        renameDialog.show();
    }

    /**
     * Runs on the main looper, so its cases can touch views. Code 0 shows the loading dialog, 1
     * stores the processed image, 2 is the upload timeout, and any other code only dismisses the
     * loading dialog.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LoadingDialog.show(getActivity(), "正在加载图片...", false, false, null);
                    break;
                case 1:
                    LoadingDialog.dismiss();
                    //选择图片压缩传服务器
                    if (isCameraPhoto) {
                        // Slots above 5 store the path of the renamed file. Slots 0–5 store the
                        // path of photoUri.
                        if (currentIndex > 5) {
                            setPhotoInfo(photoBitmap, tempImageFile.getPath(), compImageBytes);
                        } else {
                            setPhotoInfo(photoBitmap, photoUri.getPath(), compImageBytes);
                        }
                    } else {
                        setPhotoInfo(galleryBitmap, galleryPath, compImageBytes);
                    }
                    break;
                case 2:
                    // Arrives 10 seconds after uploadPhotos unless dataReceiver removed it first.
                    // isRetry true makes the confirm button reconnect before retrying.
                    LoadingDialog.dismiss();
                    showConfirmDialog(getString(R.string.an_che_str_server_no_response), getString(R.string.an_che_str_button_yes), getString(R.string
                            .an_che_str_button_no), true);
                    break;
                default:
                    LoadingDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 图片列表是否要添加此图片
     */
    private void setPhotoInfo(Bitmap bitmap, String bitmapPath, byte[] imageBytes) {
        // Only the current slot is checked. The image is rejected when the slot's stored path
        // contains the new path, so picking the same file twice for one slot shows the "already
        // added" toast. A null path or the "" left by remove is always accepted.
        if (photoList.get(currentIndex).getBitmapPath() == null || !photoList.get(currentIndex).getBitmapPath().contains(bitmapPath)) {
            photoList.get(currentIndex).setBitmap(bitmap);
            photoList.get(currentIndex).setBitmapPath(bitmapPath);
            photoList.get(currentIndex).setImageBytes(imageBytes);
            if (currentIndex > 5) {
                // For example, "/dir/front.jpg" gives index1 just past the last "/" and index at
                // the last ".", so the name is "front". The path must contain a "." after its last
                // "/".
                int index = bitmapPath.lastIndexOf(".");
                int index1 = bitmapPath.lastIndexOf("/") + 1;
                String name = bitmapPath.substring(index1, index);
                photoList.get(currentIndex).setPhotoName(name);
            }
            photoAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(this, getString(R.string.problem_feedback_add));
        }
    }

    private void initPhotoList() {
        // The slot order is fixed. Indices 0–5 keep these names, and indices 6–8 ("其他") are
        // renamed from their file when filled.
        photoList = new ArrayList<>();
        UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
        uploadPhotoInfo.setPhotoName("VIN");
        photoList.add(uploadPhotoInfo);

        uploadPhotoInfo = new UploadPhotoInfo();
        uploadPhotoInfo.setPhotoName("车前45°");
        photoList.add(uploadPhotoInfo);

        uploadPhotoInfo = new UploadPhotoInfo();
        uploadPhotoInfo.setPhotoName("车后45°");
        photoList.add(uploadPhotoInfo);

        uploadPhotoInfo = new UploadPhotoInfo();
        uploadPhotoInfo.setPhotoName("行驶证");
        photoList.add(uploadPhotoInfo);

        uploadPhotoInfo = new UploadPhotoInfo();
        uploadPhotoInfo.setPhotoName("排气处理装置");
        photoList.add(uploadPhotoInfo);

        uploadPhotoInfo = new UploadPhotoInfo();
        uploadPhotoInfo.setPhotoName("车辆铭牌");
        photoList.add(uploadPhotoInfo);

        uploadPhotoInfo = new UploadPhotoInfo();
        uploadPhotoInfo.setPhotoName("其他");
        photoList.add(uploadPhotoInfo);

        uploadPhotoInfo = new UploadPhotoInfo();
        uploadPhotoInfo.setPhotoName("其他");
        photoList.add(uploadPhotoInfo);

        uploadPhotoInfo = new UploadPhotoInfo();
        uploadPhotoInfo.setPhotoName("其他");
        photoList.add(uploadPhotoInfo);
    }

    /**
     * Any DATA_STREAM_REQUEST broadcast counts as the server's answer. It closes the loading
     * dialog and cancels the pending timeout message 2.
     */
    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 关闭对话框
            LoadingDialog.dismiss();
            handler.removeMessages(2);
            String action = intent.getAction();
            if (action.equals("DATA_STREAM_REQUEST")) {
                intent.getByteArrayExtra("data");
            }
        }
    };

    private void registerDataReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // 注册本地广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("DATA_STREAM_REQUEST");

        // Registered in onResume and unregistered only in onDestroy.
        localBroadcastManager.registerReceiver(dataReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerDataReceiver();
        hideBluetoothConnectStateView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch does not check resultCode. A cancelled pick arrives with null data
        // and is ignored.
        if (requestCode == galleryRequestCode) {
            if (data != null) {
                //选择图片
                Uri selectedImage = data.getData();
                galleryPath = FilePathUtils.getPathFromUri(this, selectedImage);
                // When no file path can be resolved from the URI, the method returns before the
                // loading dialog is shown, so nothing is left open.
                if (TextUtils.isEmpty(galleryPath)) {
                    return;
                } else {
                    // Must be set before the thread starts, so that case 1 reads galleryBitmap.
                    isCameraPhoto = false;
                    handler.sendEmptyMessage(0);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = BitmapFactory.decodeFile(galleryPath, null);
                            // An undecodable file sends code 3, which only dismisses the loading
                            // dialog.
                            if (bitmap == null) {
                                handler.sendEmptyMessage(3);
                                return;
                            }
                            //图片压缩传服务器
                            compImageBytes = ProblemFeedbackProcess.compPhoto(bitmap);
                            //创建输入流对象读取压缩后的文件
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(compImageBytes);
                            //在decodeStream函数中传入刚刚创建的流对象stream
                            galleryBitmap = BitmapFactory.decodeStream(inputStream, null, null);
                            handler.sendEmptyMessage(1);
                        }
                    }).start();
                }
            }
        } else if (requestCode == cameraRequestCode) {
            // A cancelled capture leaves the slot empty and shows no dialog.
            if (resultCode != RESULT_OK) {
                return;
            }
            isCameraPhoto = true;
            // Slots 6–8 go through the rename dialog before saving. Slots 0–5 are saved at once
            // under a timestamp name.
            if (currentIndex > 5) {
                String imageName = getCameraPhotoFile().getName();
                showRenameDialog(imageName, requestCode);
            } else {
                //保存相册中
                handler.sendEmptyMessage(0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File outputImage = getCameraPhotoFile();
                            // Each call to getCameraPhotoFile builds a new timestamped file. The
                            // copy moves the capture there before it is decoded through a content
                            // URI.
                            FileUtils.copyFile(photoHelper.諊斱縆漲怿頔(), outputImage);
                            FileUtils.deleteFile(photoHelper.諊斱縆漲怿頔());
                            photoUri = FileProviderHelper.getUriForFile(getActivity(), outputImage);
                            photoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                            //图片压缩传服务器
                            compImageBytes = ProblemFeedbackProcess.compPhoto(photoBitmap);
                            //创建输入流对象读取压缩后的文件
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(compImageBytes);
                            //在decodeStream函数中传入刚刚创建的流对象stream
                            photoBitmap = BitmapFactory.decodeStream(inputStream, null, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed load only dismisses the loading dialog.
                            handler.sendEmptyMessage(3);
                            return;
                        }
                        // Sent only after a successful load; a failure above sends 3, which
                        // just dismisses the loading dialog.
                        handler.sendEmptyMessage(1);
                    }
                }).start();
            }
        }
    }

    private File getCameraPhotoFile() {
        // The name has one-second resolution in the form yyyyMMdd_HHmmss.jpg, so two captures
        // within the same second map to the same file.
        SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return new File(StoragePaths.photoSavePath + format2.format(new Date()) + ".jpg");
    }

    private void showConfirmDialog(String title, String sure, String cancel, boolean isRetry) {
        // Only one confirm dialog is shown at a time. A second timeout while one is open is
        // ignored.
        if (alertDialog == null || !alertDialog.isShowing()) {
            final boolean tempIsCarCommunication = isRetry;
            final DialogHelper5.ConfirmDialogBuilder dialogBuilder5 = new DialogHelper5.ConfirmDialogBuilder(context);
            dialogBuilder5.setTitle("提示");
            dialogBuilder5.setMessage(title);
            dialogBuilder5.setPositiveButton(sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //重新连接 并发送复位帧
                    if (tempIsCarCommunication) {
                        // The socket is closed, reconnected and sent reset frames before
                        // uploadPhotos resends, and that resend arms a new 10-second timeout.
                        AnCheSocket.getInstance().closeSocket();
                        AnCheSocket.getInstance().autoConnect();
                        AnCheSocket.getInstance().sendResetFrames();
                    }
                    uploadPhotos();
                    dialog.dismiss();
                }
            });
            dialogBuilder5.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog = dialogBuilder5.create();
            alertDialog.setOwnerActivity(getActivity());
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * 图片上传
     */
    private void uploadPhotos() {
        // The loading dialog and the timeout are started before sending, so a reply that arrives
        // quickly still finds message 2 to cancel.
        LoadingDialog.show(context, "正在上传中...", false, false, null);
        //10秒后没获取到数据提示服务器没有响应
        handler.sendEmptyMessageDelayed(2, 10000);
        // The report combines the two intent extras, the switch result and the typed opinion. The
        // extras are null when the launching intent did not supply them.
        String reportData = AnCheReportData.getInstance().saveJbtAppearanceCheckData(visualTestData, checkResult, opinionInput.getText().toString(), mileage);
        // The whole nine-slot list is sent, including empty slots.
        AnCheSocket.getInstance().sendImageToServer(photoList, reportData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the timeout stops the confirm dialog from appearing after the activity is gone.
        handler.removeMessages(2);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // 注销本地广播
        localBroadcastManager.unregisterReceiver(dataReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is not finished by it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onPopupItemSelected(int position) {
        // Matching on the label text ties this check to the strings that initPopWindow added.
        if (systemImgPopItems.get(position).equals(getString(R.string.problem_feedback_popmenu_system_image))) {
            Intent intent = new Intent();
            /* 开启Pictures画面Type设定为image */
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            /* 使用Intent.ACTION_GET_CONTENT这个Action */
            /* 取得相片后返回本画面 */
            startActivityForResult(intent, galleryRequestCode);
        } else if (systemImgPopItems.get(position).equals(getString(R.string.problem_feedback_popmenu_photograph))) {
            requestCameraPermission();
        }
        // The popup is dismissed for either choice, after the gallery or permission request has
        // started.
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        visualTestData = intent.getStringExtra("visual_test_data");
        mileage = intent.getStringExtra("mileage");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btUpload:
                // Uploads only when the socket's state equals 1002. Any other state shows the
                // not-connected toast and nothing is sent.
                if (AnCheSocket.getInstance().getConnectState() == 1002) {
                    uploadPhotos();
                } else {
                    ToastUtils.showToast(getActivity(), getString(R.string.an_che_str_not_connect_server), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.btClose:
                // btClose is the only exit, since the back key and outside touches are both
                // blocked.
                finish();
                break;
            default:
                break;
        }
    }
}
