/*
 * Lets the user fill six vehicle-photo slots, each from the gallery or the camera, inside a window
 * sized like a dialog. Tapping a slot stores its view id in selectedPhotoId, shows a chooser, and
 * after a runtime permission check starts either the gallery picker or the camera.
 * onActivityResult decodes the returned image at a reduced size, and showPhoto sets it as that
 * slot's background. showPhoto also records the file path in AnCheSingleton, which is where
 * initView reloads saved photos from. photoFile and selectedPhotoId are kept across activity
 * recreation, and leaving through back or the close button sets result code 90012.
 */
package com.jallalor.mds.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.PermissionDialogActivity;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.callback.FileProviderHelper;
import com.jallalor.mds.sdk.common.helper.FilePathUtils;
import com.jallalor.mds.sdk.common.helper.DialogLayoutHelper;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.callback2.PermissionCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class D93CameraPhotoActivity extends BaseActivity {
    private TextView photo1View;
    private TextView photo2View;
    private TextView photo3View;
    private TextView photo4View;
    private TextView photo5View;
    private TextView photo6View;

    /**
     * Target file for the camera capture. openCamera creates it before launching the camera, and
     * request code 1 in onActivityResult checks it. It is saved in onSaveInstanceState so the path
     * survives if the activity is recreated while the camera app is in front.
     */
    private File photoFile;

    /**
     * View id of the slot the user last tapped, or 0 before any tap. With 0, buildPhotoFileName
     * uses the plain "photo" tag and showPhoto matches no slot.
     */
    private int selectedPhotoId = 0;
    @Override
    public void initView(Bundle savedInstanceState) {
        DialogLayoutHelper.setDialogSize(this,context,0.9,0.9);
        // Taps outside the window do not close it, so the activity only closes through back or the
        // close button, which both set the result.
        this.setFinishOnTouchOutside(false);
        setContentView(R.layout.layout_d93_camera_photo_popup_window);
        findViewById(R.id.closeBtn).setOnClickListener(this);
        photo1View = findViewById(R.id.d93_photo1);
        photo2View = findViewById(R.id.d93_photo2);
        photo3View = findViewById(R.id.d93_photo3);
        photo4View = findViewById(R.id.d93_photo4);
        photo5View = findViewById(R.id.d93_photo5);
        photo6View = findViewById(R.id.d93_photo6);

        findViewById(R.id.d93_photo1).setOnClickListener(this);
        findViewById(R.id.d93_photo2).setOnClickListener(this);
        findViewById(R.id.d93_photo3).setOnClickListener(this);
        findViewById(R.id.d93_photo4).setOnClickListener(this);
        findViewById(R.id.d93_photo5).setOnClickListener(this);
        findViewById(R.id.d93_photo6).setOnClickListener(this);

        // Reloads paths stored earlier so slots chosen in a previous visit show their photo again.
        // These decodes use the full image size, unlike decodeSampledBitmap. A null or empty path
        // leaves the slot's placeholder text.
        AnCheSingleton singleton = AnCheSingleton.getInstance();
        if(!TextUtils.isEmpty(singleton.getD93Photo1())) {
            Bitmap bitmap = BitmapFactory.decodeFile(singleton.getD93Photo1());
            photo1View.setText("");
            photo1View.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
        if(!TextUtils.isEmpty(singleton.getD93Photo2())) {
            Bitmap bitmap = BitmapFactory.decodeFile(singleton.getD93Photo2());
            photo2View.setText("");
            photo2View.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
        if(!TextUtils.isEmpty(singleton.getD93Photo3())) {
            Bitmap bitmap = BitmapFactory.decodeFile(singleton.getD93Photo3());
            photo3View.setText("");
            photo3View.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
        if(!TextUtils.isEmpty(singleton.getD93Photo4())) {
            Bitmap bitmap = BitmapFactory.decodeFile(singleton.getD93Photo4());
            photo4View.setText("");
            photo4View.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
        if(!TextUtils.isEmpty(singleton.getD93Photo5())) {
            Bitmap bitmap = BitmapFactory.decodeFile(singleton.getD93Photo5());
            photo5View.setText("");
            photo5View.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
        if(!TextUtils.isEmpty(singleton.getD93Photo6())) {
            Bitmap bitmap = BitmapFactory.decodeFile(singleton.getD93Photo6());
            photo6View.setText("");
            photo6View.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    @Override
    public void initData() {}

    public void setListener() {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 and 2 match the startActivityForResult calls in openCamera and
        // pickImageFromGallery. resultCode is not checked, so for the camera the existence of
        // photoFile is what decides whether a picture arrived.
        switch (requestCode) {
            case 2: // picked from gallery
                if (null != data) {
                    // The picker returns a content URI, but decoding and the stored value both
                    // work on a file path. The gallery file is referenced in place, not copied.
                    String ImgPath = FilePathUtils.getPathFromUri(getActivity(), data.getData());
                    if(null == ImgPath || ImgPath == "") return;
                    Bitmap mBitmap = decodeSampledBitmap(ImgPath);
                    showPhoto(mBitmap, ImgPath);
                }
                break;
            case 1: // taken with the camera
                // The camera app writes into photoFile because of EXTRA_OUTPUT, so the file exists
                // only if a picture was saved.
                if(photoFile.exists()) {
                    Bitmap mBitmap = decodeSampledBitmap(photoFile.getPath());
                    showPhoto(mBitmap,photoFile.getPath());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The caller receives result code 90012 with an empty intent whether the user pressed back
        // or tapped close.
        setResult(90012,new Intent());
        this.finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()) {
            case R.id.closeBtn:
                this.onBackPressed();
                break;
            case R.id.d93_photo1:
            case R.id.d93_photo2:
            case R.id.d93_photo3:
            case R.id.d93_photo4:
            case R.id.d93_photo5:
            case R.id.d93_photo6:
                // All six slots share one chooser; the tapped id tells it which slot the result
                // belongs to.
                showPhotoChooser(v.getId());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // photoFile is null until openCamera runs, so it is only saved when set.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
        outState.putInt("selectedPhotoId", selectedPhotoId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("photoFile");
        if (path != null) {
            photoFile = new File(path);
        }
        // Falls back to the current value if the key is absent.
        selectedPhotoId = savedInstanceState.getInt("selectedPhotoId", selectedPhotoId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setListener();
    }

    /**
     * 选择打开相机
     */
    private void openCamera() {
        // The name depends on selectedPhotoId, so a slot must be selected first; showPhotoChooser
        // does that before any camera launch.
        String photoName = buildPhotoFileName();
        photoFile = new File(StoragePaths.mdsPath, photoName);
        Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The URI comes from FileProviderHelper instead of a raw file path so the external camera
        // app can write to the file.
        in.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProviderHelper.getUriForFile(getActivity(), photoFile));
        startActivityForResult(in, 1);
    }

    /**
     * Decodes in two passes: the first reads only the bounds, the second decodes with a
     * power-of-two sample size. That size is the largest that keeps the image at least as big as
     * the slot in both dimensions. Example: a 4000x3000 image and a 500x400 slot step 1 to 2 to 4;
     * the next step would give a height of 375, which is below 400, so the image decodes at
     * 1000x750. If the bounds pass cannot read the file, outWidth and outHeight are -1, and the
     * sample size stays 1.
     */
    private Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        View slot = findViewById(selectedPhotoId);
        // Uses the screen size when the slot is not found or not yet laid out, which shows as a
        // width or height of 0.
        int reqWidth = slot != null && slot.getWidth() > 0 ? slot.getWidth() : getResources().getDisplayMetrics().widthPixels;
        int reqHeight = slot != null && slot.getHeight() > 0 ? slot.getHeight() : getResources().getDisplayMetrics().heightPixels;
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    private void pickImageFromGallery() {
        // ACTION_GET_CONTENT limited to images returns a content URI, which onActivityResult
        // handles under request code 2.
        Intent pahtoAplum = new Intent(Intent.ACTION_GET_CONTENT);
        pahtoAplum.setType("image/*");
        startActivityForResult(pahtoAplum, 2);
    }

    /**
     * 以车牌号_photoNnum_年月日时分秒格式创建文件名
     */
    private String buildPhotoFileName() {
        String prefix = AnCheSingleton.getInstance().getPlateNum();
        String photoNum = "photo";
        switch (selectedPhotoId){
            case R.id.d93_photo1:
                photoNum = "photo1";
                break;
            case R.id.d93_photo2:
                photoNum = "photo2";
                break;
            case R.id.d93_photo3:
                photoNum = "photo3";
                break;
            case R.id.d93_photo4:
                photoNum = "photo4";
                break;
            case R.id.d93_photo5:
                photoNum = "photo5";
                break;
            case R.id.d93_photo6:
                photoNum = "photo6";
                break;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return prefix + "_" + photoNum + "_" + sdf.format(new Date()) + ".jpg";
    }

    public void showCameraPermissionDialog() {
        // Requests CAMERA with request code 5000 and opens the camera only when the permission is
        // granted. A denial does nothing further here.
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
    public void requestGalleryPermission() {
        // Same pattern for READ_EXTERNAL_STORAGE: the gallery picker starts only if the permission
        // is granted.
        PermissionDialogActivity.checkAndRequestPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE,
                5000,
                getString(R.string.str_permisson_dialog_title_brush_ecu_external_storage),
                getString(R.string.str_permission_comment_pick_photo_desc),
                new PermissionCallback() {
                    @Override
                    public void permissionRequestResult(int reqCode, boolean granted) {
                        if (granted) {
                            pickImageFromGallery();
                        }
                    }
                });
    }
    public void showPhotoChooser(int id) {
        // Stored before the dialog opens, because the permission callbacks and onActivityResult
        // run later and read this field to know the target slot.
        selectedPhotoId = id;
        final String[] items = new String[]{
                getString(R.string.str_personal_choose_local_image),
                getString(R.string.str_personal_photo),
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("车辆照片")
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into items: 0 is the local-image entry (gallery) and
                        // 1 is the photo entry (camera).
                        switch (which) {
                            case 1: {
                                //请求拍照权限
                                showCameraPermissionDialog();
                                break;
                            }
                            case 0: {
                                requestGalleryPermission();
                            }
                        }
                    }
                }).setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
    /**
     * Routes the decoded bitmap to the slot named by selectedPhotoId and stores its path in the
     * matching singleton field, which initView reads back. An id that matches no slot leaves the
     * views and the singleton unchanged.
     */
    private void showPhoto(Bitmap bitmap, String filePath) {
        AnCheSingleton singleton = AnCheSingleton.getInstance();
        switch (selectedPhotoId){
            case R.id.d93_photo1:
                photo1View.setText("");
                photo1View.setBackground(new BitmapDrawable(getResources(),bitmap));
                singleton.setD93Photo1(filePath);
                break;
            case R.id.d93_photo2:
                photo2View.setText("");
                photo2View.setBackground(new BitmapDrawable(getResources(),bitmap));
                singleton.setD93Photo2(filePath);
                break;
            case R.id.d93_photo3:
                photo3View.setText("");
                photo3View.setBackground(new BitmapDrawable(getResources(),bitmap));
                singleton.setD93Photo3(filePath);
                break;
            case R.id.d93_photo4:
                photo4View.setText("");
                photo4View.setBackground(new BitmapDrawable(getResources(),bitmap));
                singleton.setD93Photo4(filePath);
                break;
            case R.id.d93_photo5:
                photo5View.setText("");
                photo5View.setBackground(new BitmapDrawable(getResources(),bitmap));
                singleton.setD93Photo5(filePath);
                break;
            case R.id.d93_photo6:
                photo6View.setText("");
                photo6View.setBackground(new BitmapDrawable(getResources(),bitmap));
                singleton.setD93Photo6(filePath);
            break;
        }
    }
}
