/*
 * Builds an ID-card authentication form in code. It adds two tappable image slots, each opening
 * the gallery with its slot index as the request code, and a submit button. onActivityResult saves
 * the picked image through PickedImages.save, stores its path and shows a preview. Submit requires
 * both paths, uploads the two images in parallel, then posts both returned URLs in one form
 * request. The loading dialog is closed on an upload error, on a failed upload result, or when the
 * final request completes.
 */
package com.jallalor.mds.technicianInfo;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallalor.mds.R;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.oss.presenter.StorePicPresenter;
import com.jallalor.mds.sdk.technicianinformation.bean.UploadImageBean;
import com.jallalor.mds.sdk.widget.LoadingDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Response;

/**
 * 技师认证：选择身份证正反面照片，上传后提交认证
 */
public class TechAuthActivity extends ActivityBase {

    /**
     * Index 0 is the front of the card and index 1 is the back. The same index is used in paths,
     * imageViews, request codes and the zipped upload results.
     */
    private static final String[] LABELS = {"身份证正面", "身份证反面"};

    /**
     * Each entry stays null until an image is picked for that slot, and submit refuses to run
     * while either entry is null.
     */
    private final String[] paths = new String[LABELS.length];
    private final ImageView[] imageViews = new ImageView[LABELS.length];

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_form;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitleText("技师认证");
        mTitleBar.setLeftIcon(R.drawable.icon_goback);
        mLead.setVisibility(View.GONE);
        LinearLayout content = findViewById(R.id.account_form_content);
        // Converts 180dp to pixels; at density 2.0 each image slot is 360 px tall.
        int height = (int) (180 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < LABELS.length; i++) {
            TextView label = new TextView(this);
            label.setText(LABELS[i]);
            content.addView(label);
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(0xFFEEEEEE);
            content.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            imageViews[i] = imageView;
            // The loop index is copied into a final local so the lambda can use it as the request
            // code that onActivityResult maps back to a slot.
            final int index = i;
            imageView.setOnClickListener(v -> startActivityForResult(
                    new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), index));
        }
        Button submit = new Button(this);
        submit.setText("提交");
        submit.setOnClickListener(v -> submit());
        content.addView(submit);
    }

    private void submit() {
        for (String path : paths) {
            if (path == null) {
                ToastUtils.showToast(this, "请选择身份证照片");
                return;
            }
        }
        // If the base class's WifiNet check returns false, submission stops before the dialog is
        // shown or any upload starts.
        if (!WifiNet()) {
            return;
        }
        StorePicPresenter uploader = new StorePicPresenter();
        LoadingDialog.show(this, "正在提交...", false, false, null);
        // zip waits for both uploads and emits one array with the front result first and the back
        // result second; an error from either upload goes to the error handler.
        Observable.zip(uploader.uploadImage(ApiConstants.userToken, new File(paths[0])),
                uploader.uploadImage(ApiConstants.userToken, new File(paths[1])),
                (front, back) -> new UploadImageBean[]{front, back})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::submitUrls, e -> {
                    LoadingDialog.dismiss();
                    ToastUtils.showToast(this, "图片上传失败");
                });
    }

    /**
     * results[0] is the front upload and results[1] is the back upload, in the order zip builds
     * them.
     */
    private void submitUrls(UploadImageBean[] results) {
        for (UploadImageBean result : results) {
            // If any upload result is not SUCCESS, the dialog is closed, that code goes to the
            // shared handler, and no authentication request is sent.
            if (!BaseHttpRespond.SUCCESS.equals(result.getResult())) {
                LoadingDialog.dismiss();
                HttpRespondCode.handleRespond(this, result.getResult());
                return;
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("method", "ims.bid.staff.manage.technician.auth");
        params.put("guid", mSharedFileUtils.getGuid());
        params.put("idCardFront", results[0].getUrl());
        params.put("idCardReverse", results[1].getUrl());
        OkHttpRequest.getInstance().post(ApiConstants.SERVER_URL, params, new SimpleOkHttpCallback<BaseHttpRespond>(this) {
            @Override
            public void onRequestComplete(Response response) {
                // The dialog opened in submit is closed here, once the request has finished.
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Response response, BaseHttpRespond respond) {
                if (BaseHttpRespond.SUCCESS.equals(respond.getResult())) {
                    ToastUtils.showToast(TechAuthActivity.this, "已提交，请等待审核");
                    finish();
                } else if ("0002".equals(respond.getResult())) {
                    startLoginActivity();
                } else {
                    HttpRespondCode.handleRespond(TechAuthActivity.this, respond.getResult());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The range check ignores request codes outside 0..1, so paths and imageViews are never
        // indexed out of range.
        if (resultCode == RESULT_OK && data != null && requestCode >= 0 && requestCode < LABELS.length) {
            // The saved copy is named after its slot, for example "auth1" for the back. A null
            // path leaves the slot unchanged.
            String path = PickedImages.save(this, data.getData(), "auth" + requestCode);
            if (path != null) {
                paths[requestCode] = path;
                Glide.with(this).load(path).into(imageViews[requestCode]);
            }
        }
    }
}
