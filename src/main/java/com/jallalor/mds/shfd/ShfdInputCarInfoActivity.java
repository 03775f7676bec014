/*
 * Collects a vehicle's plate, name, VIN and mileage in a dialog-styled activity, prefilled from
 * the launch intent, and returns the edited values to the caller. The three plate fields each get
 * their own custom input panel, all placed in one shared keyboard layout. Only one panel is
 * visible at a time, chosen by which plate field has focus; any other focus or touch hides them
 * all. The VIN can also be filled from a photo: a tap on the field's right drawable leads to a
 * source choice, then a permission check, then a camera or gallery intent, then onActivityResult,
 * then recognizeVin. That last step optionally compresses the image, uploads it and writes the
 * recognized code back into the field.
 */
package com.jallalor.mds.shfd;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.PermissionDialogActivity;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.shfd.IShfdUploadDataCallback;
import com.jallalor.mds.sdk.shfd.ShfdHttpRequest;
import com.jallalor.mds.sdk.shfd.VinRecognitionResponse;
import com.jallalor.mds.sdk.callback.FileProviderHelper;
import com.jallalor.mds.sdk.callback.HidePasswordTransformation;
import com.jallalor.mds.sdk.callback.VinValidator;
import com.jallalor.mds.sdk.common.helper.FilePathUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.utils.FocusPanelHelper;
import com.jallalor.mds.utils.KeyboardPanelHelper;
import com.jallalor.mds.utils.InputPanelHelper;
import com.jallalor.mds.utils.UiHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Values come in through the extras set by launch and go back through finishWithResult; the
 * confirm button and the back key are the ways the screen closes with a result.
 */
public class ShfdInputCarInfoActivity extends BaseActivity {

    private EditText plateAreaEdit;
    private EditText plateIndexEdit;
    private EditText plateNumEdit;
    private EditText carNameEdit;
    private EditText vinEdit;

    private TextView mileageText;

    private Button confirmButton;
    /**
     * Panel helpers are created in initView against the shared keyboardLayout, so initView must
     * run before onResume or onTouchEvent touch them.
     */
    private InputPanelHelper plateNumPanel;
    /**
     * Container shared by all three plate panels; its top edge is the boundary used by
     * onTouchEvent.
     */
    private View keyboardLayout;
    private FocusPanelHelper plateAreaPanel;
    private KeyboardPanelHelper plateIndexPanel;
    /**
     * Set by openCamera just before the capture intent starts; onActivityResult for request 1
     * reads it back to find the captured image.
     */
    private File photoFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shfd_input_car_info_dialog);
        UiHelper.setWindowSizeRatio(this, context, 0.92, 0.88);
        // Touches outside the window are ignored, so the screen only closes through
        // finishWithResult and always hands back an intent.
        setFinishOnTouchOutside(false);
        // The no-argument overload does the real setup; the Bundle overload below is intentionally
        // left empty.
        initView();
    }


    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinds each panel to its field and hides all three on every resume. This runs after the
        // prefill in initView, whose text watchers may already have moved focus and shown a panel,
        // so the screen opens with no panel visible.
        plateIndexPanel.bindEditText(plateIndexEdit);
        plateAreaPanel.bindEditText(plateAreaEdit);
        plateNumPanel.bindEditText(plateNumEdit);

        plateAreaPanel.setVisibility(View.GONE);
        plateIndexPanel.setVisibility(View.GONE);
        plateNumPanel.setVisibility(View.GONE);
    }

    /**
     * Only touches that no child view consumed reach here. A release above the keyboard container
     * hides the panels; with top = 600, lifting a finger at y = 400 hides them, while lifting at y
     * = 700 leaves them as they are.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionY;
        int top = keyboardLayout.getTop();

        actionY = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && actionY < top) {
            plateAreaPanel.setVisibility(View.GONE);
            plateIndexPanel.setVisibility(View.GONE);
            plateNumPanel.setVisibility(View.GONE);
        }
        // Always defers to the base handler, so hiding the panels never consumes the event.
        return super.onTouchEvent(event);
    }

    private void initView() {
        confirmButton = (Button) findViewById(R.id.btConfirm);
        vinEdit = (EditText) findViewById(R.id.etVinNumber);
        plateAreaEdit = (EditText) findViewById(R.id.etPlateArea);
        plateIndexEdit = (EditText) findViewById(R.id.etPlateIndex);
        plateNumEdit = (EditText) findViewById(R.id.etPlateNum);
        TextView title = (TextView) findViewById(R.id.tvTitle);

        keyboardLayout = findViewById(R.id.llKeyboardView);
        carNameEdit = (EditText) findViewById(R.id.etCarName);
        mileageText = (TextView) findViewById(R.id.etMileage);

        // The plate index, plate number and VIN fields all get the same transformation; the area
        // field and the car name keep their default display.
        plateIndexEdit.setTransformationMethod(new HidePasswordTransformation(true));
        plateNumEdit.setTransformationMethod(new HidePasswordTransformation(true));
        vinEdit.setTransformationMethod(new HidePasswordTransformation(true));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs in a fixed order and stops at the first failure: all three plate
                // parts must be non-empty after trimming, then the VIN must be non-empty, then it
                // must pass VinValidator.
                if (TextUtils.isEmpty(plateAreaEdit.getText().toString().trim()) || TextUtils.isEmpty(plateIndexEdit.getText().toString().trim()) || TextUtils.isEmpty(plateNumEdit.getText().toString().trim())) {
                    ToastUtils.showToast(context, "请输入车牌");
                    return;
                }

                // The VIN is upper-cased but not trimmed before validation, while finishWithResult
                // trims it before returning it.
                String vin = vinEdit.getText().toString().toUpperCase();
                if (TextUtils.isEmpty(vin)) {
                    ToastUtils.showToast(context, R.string.vinc_records_search_hint);
                    return;
                }
                if (!VinValidator.isValidVin(vin)) {
                    ToastUtils.showToast(context, "VIN码校验错误，请确认VIN码是否与车辆相符!");
                    return;
                }

                finishWithResult(Activity.RESULT_OK);
            }
        });

        // Each plate field gets its own panel type; all three share keyboardLayout as their host.
        plateAreaPanel = new FocusPanelHelper(context, keyboardLayout, plateAreaEdit);
        plateIndexPanel = new KeyboardPanelHelper(context, keyboardLayout, plateIndexEdit);
        plateNumPanel = new InputPanelHelper(context, keyboardLayout, plateNumEdit);

        plateIndexPanel.setVisibility(View.GONE);
        plateAreaPanel.setVisibility(View.GONE);
        plateNumPanel.setVisibility(View.GONE);

        // These focus listeners only act when a field gains focus; losing focus is handled by the
        // global focus listener below.
        plateAreaEdit.setOnFocusChangeListener((view, b) -> onPlateAreaFocusChanged(view, b));
        plateIndexEdit.setOnFocusChangeListener((view, b) -> onPlateIndexFocusChanged(view, b));
        plateNumEdit.setOnFocusChangeListener((view, b) -> onPlateNumFocusChanged(view, b));

        plateAreaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty content, typed or set in code, moves focus on to the next plate
                // field. The prefill at the end of initView therefore also triggers this chain.
                if (s.length() > 0) {
                    plateAreaEdit.clearFocus();
                    plateIndexEdit.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        plateIndexEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Moves from the index field to the number field once it holds text; the number
                // field has no watcher, so focus stays there.
                if (s.length() > 0) {
                    plateIndexEdit.clearFocus();
                    plateNumEdit.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // When focus lands on a view other than the three plate fields, all panels are
                // hidden. A null new focus, meaning focus cleared with no successor, leaves them
                // unchanged.
                if (newFocus != null
                        && newFocus.getId() != plateAreaEdit.getId()
                        && newFocus.getId() != plateIndexEdit.getId()
                        && newFocus.getId() != plateNumEdit.getId()) {
                    plateIndexPanel.setVisibility(View.GONE);
                    plateAreaPanel.setVisibility(View.GONE);
                    plateNumPanel.setVisibility(View.GONE);
                }
            }
        });

        vinEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 获取DrawableRight(索引2表示右边的Drawable)
                Drawable drawableRight = vinEdit.getCompoundDrawables()[2];
                // Without a right drawable, no tap region exists and the touch is left to the
                // EditText.
                if (drawableRight == null)
                    return false;

                // Drawable:[left, top, right, bottom]
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // The hit zone is the drawable's width measured in from the right padding. With a
                // width of 600, right padding of 20 and a 48-pixel drawable, a release at x > 532
                // opens the photo source dialog.
                if (event.getX() > vinEdit.getWidth() - vinEdit.getPaddingRight() - drawableRight.getIntrinsicWidth()) {
                    showPhotoSourceDialog();
                }
                // Returns false in every case, so the EditText still receives the touch for cursor
                // placement and focus.
                return false;
            }
        });

        // Intent Data extra
        String carMileage = getIntent().getStringExtra("carMileage");
        // Null or missing extras simply leave the fields empty.
        mileageText.setText(carMileage);

        String carInfo = getIntent().getStringExtra("carInfo");
        carNameEdit.setText(carInfo);

        String vinCode = getIntent().getStringExtra("vinCode");
        vinEdit.setText(vinCode);

        String plateArea = getIntent().getStringExtra("plateArea");
        String plateIndex = getIntent().getStringExtra("plateIndex");
        String plateNum = getIntent().getStringExtra("plateNum");
        // Setting the plate texts fires the watchers above, so focus may advance to plateNumEdit
        // during creation.
        plateAreaEdit.setText(plateArea);
        plateIndexEdit.setText(plateIndex);
        plateNumEdit.setText(plateNum);
    }


    @Override
    public void onBackPressed() {
        // Back still returns every current field value, but flagged as cancelled, so the caller
        // can tell the two apart by the result code alone.
        finishWithResult(Activity.RESULT_CANCELED);
    }

    /**
     * Parameter names and extra keys are shifted: plateProvince is stored under "plateArea" and
     * plateArea under "plateIndex". Callers must pass values in that order to fill the right
     * fields. Results arrive in the caller's onActivityResult under request code 5001.
     */
    public static void launch(Activity activity,
                              String carName,
                              String vinCode,
                              String plateProvince,
                              String plateArea,
                              String plateNum,
                              String miles
    ) {
        Intent intent = new Intent(activity, ShfdInputCarInfoActivity.class);
        intent.putExtra("plateArea", plateProvince);
        intent.putExtra("plateIndex", plateArea);
        intent.putExtra("plateNum", plateNum);
        intent.putExtra("carInfo", carName);
        intent.putExtra("vinCode", vinCode);
        intent.putExtra("carMileage", miles);

        activity.startActivityForResult(intent, 5001);
    }

    /**
     * Trims every field; only the plate number and VIN are also upper-cased. The VIN goes back
     * under "carVin", while launch passed it in as "vinCode", so callers must read that key.
     */
    private void finishWithResult(int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("plateArea", plateAreaEdit.getText().toString().trim());
        intent.putExtra("plateIndex", plateIndexEdit.getText().toString().trim());
        intent.putExtra("plateNum", plateNumEdit.getText().toString().trim().toUpperCase());
        intent.putExtra("carInfo", carNameEdit.getText().toString().trim());
        intent.putExtra("carVin", vinEdit.getText().toString().trim().toUpperCase());
        intent.putExtra("carMileage", mileageText.getText().toString().trim());

        setResult(resultCode, intent);
        finish();
    }

    /**
     * 车牌简称输入事件监听
     */
    private void onPlateAreaFocusChanged(View view, boolean focused) {
        if (focused) {
            plateAreaPanel.setVisibility(View.VISIBLE);
            plateIndexPanel.setVisibility(View.GONE);
            plateNumPanel.setVisibility(View.GONE);
            hideKeyboard(view);
        }
    }

    /**
     * 车牌区域输入事件监听
     */
    private void onPlateIndexFocusChanged(View view, boolean focused) {
        if (focused) {
            plateIndexPanel.setVisibility(View.VISIBLE);
            plateAreaPanel.setVisibility(View.GONE);
            plateNumPanel.setVisibility(View.GONE);
            hideKeyboard(view);
        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager inputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethod != null) {
            inputMethod.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 车牌输入事件监听
     */
    private void onPlateNumFocusChanged(View view, boolean focused) {
        if (focused) {
            plateAreaPanel.setVisibility(View.GONE);
            plateIndexPanel.setVisibility(View.GONE);
            plateNumPanel.setVisibility(View.VISIBLE);
            hideKeyboard(view);
        }
    }

    /**
     * OCR 识别 VIN 码
     */
    public void showPhotoSourceDialog() {
        // Item position decides the action: index 0 is the local image picker and index 1 is the
        // camera.
        final String[] sources = {getString(R.string.str_personal_choose_local_image), getString(R.string.str_personal_photo)};
        new AlertDialog.Builder(getActivity())
                .setTitle("车辆照片")
                .setItems(sources, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                requestGalleryPermission();
                                break;
                            case 1:
                                showCameraPermissionDialog();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void requestGalleryPermission() {
        // Both permission requests share request code 5000. The gallery path asks for external
        // storage write access, and the picker only opens when the callback reports the permission
        // granted.
        PermissionDialogActivity.checkAndRequestPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                5000, getString(R.string.str_permisson_dialog_title_brush_ecu_external_storage),
                getString(R.string.str_permission_comment_pick_photo_desc),
                new PermissionCallback() {
                    @Override
                    public void permissionRequestResult(int reqCode, boolean granted) {
                        if (granted) {
                            openGallery();
                        }
                    }
                });
    }

    public void showCameraPermissionDialog() {
        // Opens the camera only once the camera permission is granted; on denial nothing further
        // happens.
        PermissionDialogActivity.checkAndRequestPermission(getActivity(),
                Manifest.permission.CAMERA,
                5000,
                getString(R.string.str_permission_dialog_camera_title),
                getString(R.string.str_permission_dialog_capture_car_photo_desc),
                new PermissionCallback() {
                    @Override
                    public void permissionRequestResult(int reqCode, boolean granted) {
                        if (granted) {
                            openCamera();
                        }
                    }
                });
    }

    private void openCamera() {
        // The target file is chosen before the capture intent starts; the camera app writes into
        // it through the URI produced by FileProviderHelper.
        photoFile = new File(StoragePaths.mdsPath,
                createPhotoFileName());

        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProviderHelper.getUriForFile(getActivity(), photoFile));
        // Request code 1 marks a camera capture and request code 2 a gallery pick in
        // onActivityResult.
        startActivityForResult(i, 1);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    private String createPhotoFileName() {
        // The time stamp has second resolution, giving names made of "vin_photo_", 14 digits and
        // ".jpg"; two captures in the same second would map to the same file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = sdf.format(new Date());
        String name = "vin_photo_" + time + ".jpg";
        return name;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results ignore resultCode. The camera case instead checks whether the
        // target file exists, which is false when the capture was abandoned before anything was
        // written.
        switch (requestCode) {
            case 1:
                if (photoFile.exists()) {
                    // Camera photos are passed with deleteAfter true, so the captured file is
                    // removed once recognition ends; gallery images pass false and are kept.
                    recognizeVin(photoFile.getPath(), true);
                }
                break;
            case 2:
                if (data != null) {
                    Uri selectedImageUri = data.getData();
                    // The returned content URI is resolved to a file path; when no path can be
                    // resolved, recognition is skipped without a message.
                    String uploadFilePath = FilePathUtils.getPath(getActivity(), selectedImageUri);
                    if (uploadFilePath == null || uploadFilePath == "") {
                        return;
                    } else {
                        recognizeVin(uploadFilePath, false);
                    }
                }
                break;
            case 5002:
                // Result code 207 with a "result" extra supplies a VIN directly; with any other
                // result code nothing changes.
                if (resultCode == 207) {
                    String vinResult = data.getExtras().getString("result");
                    if (vinResult != null) {
                        vinEdit.setText(vinResult);
                    } else {
                        ToastUtils.showToast(getActivity(), "无法识别");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void recognizeVin(String imgPath, boolean deleteAfter) {
        // The loading dialog is shown before any work starts and dismissed as the first step of
        // either upload callback.
        LoadingDialog.show(getActivity(), "正在识别VIN码，请稍等...", false, false, null);
        File vinFile = new File(imgPath);

        // A null result means no smaller copy was made, for example because the file is at most 1
        // MiB or could not be decoded, so the original file is uploaded instead.
        File compressFile = compressImage(vinFile);

        if (compressFile == null) {
            ShfdHttpRequest.uploadVinPhoto(getActivity(), vinFile, new IShfdUploadDataCallback() {
                @Override
                public void shfdUplaodDataCallback(boolean isSuccess, String responseStr) {
                    LoadingDialog.dismiss();
                    if (isSuccess) {
                        VinRecognitionResponse scanResult = GsonUtils.fromJson(responseStr, VinRecognitionResponse.class);
                        // Only a result field equal to "10000" fills the VIN field. The recognized
                        // text is still written when it fails VinValidator, with a warning toast
                        // asking the user to check it.
                        if ("10000".equals(scanResult.getResult())) {
                            vinEdit.setText(scanResult.getData());
                            // Puts the cursor at the end of the recognized text.
                            vinEdit.setSelection(vinEdit.getText().length());

                            if (!VinValidator.isValidVin(scanResult.getData())) {
                                ToastUtils.showToast(getActivity(), "请确认VIN码是否与车辆相符!");
                            }
                        } else {
                            ToastUtils.showToast(getActivity(), "很抱歉！无法识别到VIN码!");
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), getString(R.string.no_network));
                    }
                    // Whatever the outcome, all panels and the soft keyboard are hidden so the
                    // filled VIN stays visible.
                    hidePanelsAndKeyboard(vinEdit);
                    if (deleteAfter) {
                        vinFile.delete();
                    }
                }
            });
        } else {
            // Same handling as the branch above, except that the failure toast also shows the
            // server message and the temporary compressed copy is always deleted afterward.
            ShfdHttpRequest.uploadVinPhoto(getActivity(), compressFile, new IShfdUploadDataCallback() {
                @Override
                public void shfdUplaodDataCallback(boolean isSuccess, String responseStr) {
                    LoadingDialog.dismiss();
                    if (isSuccess) {
                        VinRecognitionResponse scanResult = GsonUtils.fromJson(responseStr, VinRecognitionResponse.class);
                        if ("10000".equals(scanResult.getResult())) {
                            vinEdit.setText(scanResult.getData());
                            vinEdit.setSelection(vinEdit.getText().length());

                            if (!VinValidator.isValidVin(scanResult.getData())) {
                                ToastUtils.showToast(getActivity(), "请确认VIN码是否与车辆相符!");
                            }
                        } else {
                            ToastUtils.showToast(getActivity(), "很抱歉！无法识别到VIN码! " + scanResult.getMsg());
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), getString(R.string.no_network));
                    }
                    hidePanelsAndKeyboard(vinEdit);
                    if (deleteAfter) {
                        vinFile.delete();
                    }
                    // The compressed copy is removed on success, recognition failure and network
                    // failure alike; the original is removed only when deleteAfter is set.
                    compressFile.delete();
                }
            });
        }
    }

    /**
     * Used after recognition, when focus may still be on the VIN field and neither the global
     * focus listener nor the touch handler would hide the panels.
     */
    private void hidePanelsAndKeyboard(View view) {
        plateIndexPanel.setVisibility(View.GONE);
        plateAreaPanel.setVisibility(View.GONE);
        plateNumPanel.setVisibility(View.GONE);

        hideKeyboard(view);
    }

    /**
     * Returns a recompressed JPEG only for an existing file larger than 1,048,576 bytes. Every
     * other case returns null, including a small file, a directory, an undecodable image or a
     * write failure, and the caller then uploads the original. For a 3 MB "vin_photo_x.jpg", the
     * output is "com_vin_photo_x.jpg" in the same directory.
     */
    public File compressImage(File file) {
        if (!file.isFile()) {
            return null;
        }
        if (!file.exists()) {
            return null;
        }
        if (file.length() > 1024 * 1024) {
            Bitmap oldBmp = BitmapFactory.decodeFile(file.getPath());
            if (oldBmp == null) {
                return null;
            }
            // The copy goes next to the source, prefixed with "com_", and any existing file of
            // that name is overwritten.
            File newFile = new File(file.getParent(), "com_" + file.getName());
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(newFile);
                // 把位图的压缩信息写入到一个指定的输出流中
                oldBmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                // The finally block still runs before this return reaches the caller, so the
                // stream is closed before the file is uploaded.
                return newFile;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
        return null;
    }

}
