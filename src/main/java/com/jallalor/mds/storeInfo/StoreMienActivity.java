/*
 * Lets the user review five store-showcase pictures and returns them to the caller as a JSON-style
 * string of key/value pairs, in the "picInfoList" extra with result code 1001. initData builds one
 * PicAuthItem per picture from the "businessStyleList" extra and binds each to its PicAuthView. A
 * submit click fills items in a fixed slot order and turns each slot's picture path into an entry
 * through appendPicInfo. When onGetOssPath receives a non-null path, uploadNext uploads the items
 * one at a time, and onSuccess or onUploadFailed appends the current slot and advances
 * uploadIndex. Both routes share picInfoBuilder, items and uploadIndex, and close the string with
 * "}" before finishing.
 */
package com.jallalor.mds.storeInfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.jallalor.mds.R;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.oss.OssUploader;
import com.jallalor.mds.sdk.oss.presenter.StorePicPresenter;
import com.jallalor.mds.sdk.oss.view.UploadCallback;
import com.jallalor.mds.sdk.picupload.presenter.PicUploadPresenter;
import com.jallalor.mds.sdk.picupload.view.PicUploadView;
import com.jallalor.mds.sdk.storeinfomation.bean.StoreStyleListBean;
import com.jallalor.mds.sdk.technicianinformation.bean.OssPathBean;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.view.TitleBar;
import com.jallalor.mds.view.customview.PicAuthItem;
import com.jallalor.mds.view.customview.PicAuthView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店风采
 */
public class StoreMienActivity extends ActivityBase implements com.lzy.imagepicker.f.c_2, PicUploadView,
        View.OnClickListener, UploadCallback, OssUploader.OssUploadCallback, OssUploader.OssUploadListener {

    /**
     * Picture URLs supplied by the caller; when null, the five items stay unbuilt and the views
     * stay unbound.
     */
    private StoreStyleListBean styleList;
    /**
     * Name of the launching screen; the value "StoreDataInfoActivity" hides the submit button, so
     * this screen cannot submit.
     */
    private String formType;
    @ViewInject(R.id.pav_store_display)
    private PicAuthView storeDisplayView;
    @ViewInject(R.id.pav_store_door)
    private PicAuthView storeDoorView;
    @ViewInject(R.id.pav_work_position)
    private PicAuthView workPositionView;
    @ViewInject(R.id.pav_store_environment)
    private PicAuthView storeEnvironmentView;
    @ViewInject(R.id.pav_customer_rest_area)
    private PicAuthView customerRestAreaView;
    @ViewInject(R.id.btn_submit)
    private Button submitButton;

    /**
     * Backing items for the five views; onClick reads their picture paths in this field order.
     */
    private PicAuthItem storeDisplayItem;
    private PicAuthItem storeDoorItem;
    private PicAuthItem workPositionItem;
    private PicAuthItem storeEnvironmentItem;
    private PicAuthItem customerRestAreaItem;

    /**
     * Slots in the order storeDisplay, storeDoor, workPosition, storeEnvironment,
     * customerRestArea; a slot's index is the case number appendPicInfo uses to pick its key, so
     * reordering the adds in onClick changes which key each picture is written under.
     */
    private List<PicAuthItem> items = new ArrayList<>();
    /**
     * Accumulates the result object; onClick or onGetOssPath opens it with "{", and it is closed
     * with "}" just before the result is sent.
     */
    private StringBuilder picInfoBuilder = new StringBuilder();
    /**
     * Null until onGetOssPath gets a non-null path; uploadNext does nothing while it is null.
     */
    private OssUploader ossUploader;
    private OssPathBean ossPath;

    /**
     * Appends "key":"url", for the slot at mIndex. TextUtils.isEmpty treats null as empty, so an
     * empty or null URL leaves that key out, and an index outside 0 to 4 appends nothing. Example:
     * index 1 with url u appends "storeDoor":"u",.
     */
    private void appendPicInfo(int mIndex, String imgUrl) {

        switch (mIndex) {

            case 0:

                if (!TextUtils.isEmpty(imgUrl)) {

                    picInfoBuilder.append(String.format("\"%s\"", "storeDisplay")).append(":").append(String.format("\"%s\"", imgUrl)).append(",");
                }

                break;

            case 1:

                if (!TextUtils.isEmpty(imgUrl)) {

                    picInfoBuilder.append(String.format("\"%s\"", "storeDoor")).append(":").append(String.format("\"%s\"", imgUrl)).append(",");
                }

                break;

            case 2:

                if (!TextUtils.isEmpty(imgUrl)) {

                    picInfoBuilder.append(String.format("\"%s\"", "workPosition")).append(":").append(String.format("\"%s\"", imgUrl)).append(",");
                }

                break;

            case 3:

                if (!TextUtils.isEmpty(imgUrl)) {

                    picInfoBuilder.append(String.format("\"%s\"", "storeEnvironment")).append(":").append(String.format("\"%s\"", imgUrl)).append(",");
                }

                break;

            case 4:

                if (!TextUtils.isEmpty(imgUrl)) {

                    picInfoBuilder.append(String.format("\"%s\"", "customerRestArea")).append(":").append(String.format("\"%s\"", imgUrl)).append(",");
                }

                break;
        }

        // Only the last slot triggers completion, which is index 4 with five items; the message
        // goes through the handler's queue, so it is handled after the current call returns.
        if (mIndex == items.size() - 1) {

            resultHandler.sendEmptyMessage(1001);
        }
    }

    /**
     * Uploads the picture at uploadIndex, or finishes with the collected result once every slot
     * has been processed; each upload callback advances uploadIndex and calls back here.
     */
    private void uploadNext() {

        if (ossUploader == null || items.size() <= 0) {

            return;
        }

        if (uploadIndex >= items.size()) {

            // runOnUiThread runs the closing work, which touches the dialog and finishes the
            // activity, on the main thread whichever thread the callback came from.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    LoadingDialog.closeDialog();

                    picInfoBuilder.append("}");

                    String picInfo = picInfoBuilder.toString().trim();

                    // Drops the trailing comma left by the last entry by checking the character
                    // just before the closing brace: {"storeDoor":"u",} becomes {"storeDoor":"u"},
                    // while {} with no entries is left alone.
                    if (",".equals(picInfo.substring(picInfo.length() - 2, picInfo.length() - 1))) {

                        picInfoBuilder.delete(picInfo.length() - 2, picInfo.length() - 1);
                    }

                    ToastUtils.showToastWithDuration(context, "完成上传！", 0);

                    // Reset so a later run starts from the first slot.
                    uploadIndex = 0;

                    Bundle b = new Bundle();

                    b.putString("picInfoList", picInfoBuilder.toString());
                    Intent data = new Intent();
                    data.putExtras(b);
                    setResult(1001, data);
                    finish();
                }
            });

            return;
        }

        // Sends the current slot's local picture path to the server-reported path, together with
        // the download URL; the outcome arrives through onSuccess or onUploadFailed.
        ossUploader.upload(ossPath.getPath(),
                items.get(uploadIndex).getPicPath(), ossPath.getDownloadUrl());
    }

    private void initData() {

        // Without extras, no item is built, no view is bound, and the submit button keeps its
        // layout visibility.
        Bundle bundle = getIntent().getExtras();

        if (bundle == null) {

            return;
        }

        styleList = (StoreStyleListBean) bundle.getSerializable("businessStyleList");

        formType = bundle.getString("form_type");

        if (styleList != null) {

            storeDisplayItem = new PicAuthItem(0, null, styleList.getStoreDisplay());

            storeDoorItem = new PicAuthItem(0, null, styleList.getStoreDoor());

            workPositionItem = new PicAuthItem(0, null, styleList.getWorkPosition());

            storeEnvironmentItem = new PicAuthItem(0, null, styleList.getStoreEnvironment());

            customerRestAreaItem = new PicAuthItem(0, null, styleList.getCustomerRestArea());

            storeDisplayView.bindData(this,
                    storeDisplayItem, false);

            storeDisplayView.setShowAuthed(false);

            storeDoorView.bindData(this,
                    storeDoorItem, false);

            storeDoorView.setShowAuthed(false);

            workPositionView.bindData(this,
                    workPositionItem, false);

            workPositionView.setShowAuthed(false);

            storeEnvironmentView.bindData(this,
                    storeEnvironmentItem, false);

            storeEnvironmentView.setShowAuthed(false);

            customerRestAreaView.bindData(this,
                    customerRestAreaItem, false);

            customerRestAreaView.setShowAuthed(false);
        }

        if ("StoreDataInfoActivity".equals(formType)) {

            submitButton.setVisibility(View.GONE);
        } else {

            submitButton.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {

        submitButton.setOnClickListener(this);
        mTitleBar.setOnTitleBarViewClickListener(new TitleBar.TitleBarViewClickListener() {
            @Override
            public void onTitleBarLeftViewClickListener() {
                onBackPressed();
            }

            @Override
            public void onTitleBarRightViewClickListener() {
            }

            @Override
            public void onTitleBarTitleTextClickListener() {
            }
        });
    }

    /**
     * Created by the no-argument constructor while the activity is constructed, so it is bound to
     * the main thread's looper and handleMessage runs there.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Only 1001 is handled, which appendPicInfo posts for the last slot; the string is
            // closed and its trailing comma stripped exactly as in uploadNext, then returned to
            // the caller.
            switch (msg.what) {
                case 1001:

                    LoadingDialog.closeDialog();

                    picInfoBuilder.append("}");

                    String picInfo = picInfoBuilder.toString().trim();

                    if (",".equals(picInfo.substring(picInfo.length() - 2, picInfo.length() - 1))) {

                        picInfoBuilder.delete(picInfo.length() - 2, picInfo.length() - 1);
                    }

                    uploadIndex = 0;

                    Bundle b = new Bundle();

                    b.putString("picInfoList", picInfoBuilder.toString());
                    Intent data = new Intent();
                    data.putExtras(b);
                    setResult(1001, data);
                    finish();

                    break;
            }
        }
    };

    /**
     * Index in items of the slot being uploaded; the callbacks read it to choose the key and the
     * fallback path.
     */
    private int uploadIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        mTitleBar.setLeftIcon(R.drawable.icon_goback);
        mTitleBar.setTitleText("金粉店风采");
        mLead.setVisibility(View.GONE);

        // The activity keeps no reference to either presenter.
        new StorePicPresenter(this);

        new PicUploadPresenter(this);
        initData();
        setListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_mien_activity;
    }

    @Override
    public void onGetOssPath(OssPathBean ossPathBean) {

        // A null bean leaves the uploader unset, so no upload starts.
        if (ossPathBean != null) {

            ossPath = ossPathBean;

            // The method references route the uploader's success and failure callbacks to this
            // activity's onSuccess and onUploadFailed.
            ossUploader = new OssUploader(context,
                    ossPathBean.getKeyId(), ossPathBean.getKeySecret(), ossPathBean.getUploadUrl(),
                    ossPathBean.getBucket(), this::onSuccess, this::onUploadFailed);

            picInfoBuilder.append("{");

            uploadNext();
        }
    }

    @Override
    public Dialog getHttpRequestProgress() {
        // Returns null while a loading dialog is already up, so a second one is not opened here.
        if (LoadingDialog.isDialogShowing()) {
            return null;
        } else {
            return LoadingDialog.showDialog(context, "正在提交...", false, false, null);
        }
    }

    @Override
    public void loginAgain() {
        super.loginAgain();

        toLoginActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        com.lzy.imagepicker.f.d_2.a(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:

                // Rebuilt on every click, so repeated submits start again from the same five slots
                // and an empty result string.
                items.clear();

                items.add(storeDisplayItem);
                items.add(storeDoorItem);
                items.add(workPositionItem);
                items.add(storeEnvironmentItem);
                items.add(customerRestAreaItem);

                uploadIndex = 0;

                picInfoBuilder.setLength(0);
                picInfoBuilder.append("{");

                // Each slot's current picture path goes in unchanged; appendPicInfo posts
                // completion when i reaches the last index.
                for (int i = 0; i < items.size(); i++) {

                    appendPicInfo(i, items.get(i).getPicPath());
                }

                break;
        }
    }

    @Override
    public void onSuccess(String url) {

        // Records the uploaded URL under the current slot's key before moving on.
        appendPicInfo(uploadIndex, url);

        uploadIndex++;
        uploadNext();
    }

    @Override
    public void onUploadFailed(String s, String s1) {

        // On failure the slot falls back to its local picture path, and if that is also empty its
        // key is omitted; either way the sequence moves on to the next slot.
        String picUrl = "";

        if (!TextUtils.isEmpty(items.get(uploadIndex).getPicPath())) {

            picUrl = items.get(uploadIndex).getPicPath();
        }

        appendPicInfo(uploadIndex, picUrl);

        uploadIndex++;
        uploadNext();
    }

    @Override
    protected void onPause() {
        super.onPause();

        LoadingDialog.closeDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LoadingDialog.closeDialog();
    }
}
