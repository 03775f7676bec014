/*
 * Shows a screen for getting a companion app. It draws two QR codes from AppConfig URLs with a
 * logo on top. The download button then chooses between a toast, a fresh update check and the
 * download dialog. The presenter created in initView runs checkApkUpdate at start and hands its
 * result back through setApkUpdateBean, which the button reads. If the button is pressed before
 * that bean arrives, it starts another check instead of opening the dialog, so a later press is
 * needed. The news callbacks of QdDownloadView are left empty here.
 */
package com.jallalor.mds.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.dialog.DownLoadAppPopupDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.qd.QdDownloadView;
import com.jallalor.mds.sdk.qd.QdAppDownLoadPresenter;
import com.jallalor.mds.sdk.qd.bean.QdNewsListBean;
import com.jallalor.mds.sdk.qd.utils.QdAppUtils;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.view.QrCodeUtil;

public class QdAppDownLoadActivity extends BaseActivity implements QdDownloadView {

    /**
     * Targets for the two QR codes; they are looked up in initView before loadErCodeImage and
     * loadIosErCodeImage write into them.
     */
    private ImageView erCodeImage, iosErCodeImage;
    private QdAppDownLoadPresenter presenter;
    /**
     * Null until the presenter calls setApkUpdateBean; the download button branches on this.
     */
    private CheckApkUpdateBean apkUpdateBean;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_download_qd_app);
        erCodeImage = findViewById(R.id.er_code_img);
        iosErCodeImage = findViewById(R.id.ios_er_code_img);
        presenter = new QdAppDownLoadPresenter(this, this);
        presenter.checkApkUpdate();
        loadErCodeImage();
        loadIosErCodeImage();
        findViewById(R.id.btn_download).setOnClickListener(v -> {
            // Checks run in order: installed app first, then network, then whether update data has
            // arrived. A NetWorkUtils result of 0 is treated as no network.
            if (!QdAppUtils.isAppInstalled(context, QdAppUtils.PACKAGE_NAME)) {
                if (NetWorkUtils.isNetworkAvailable(context) == 0) {
                    ToastUtils.showToast(context, getString(R.string.no_network));
                } else {
                    if (apkUpdateBean == null) {
                        presenter.checkApkUpdate();
                    } else {
                        showDownLoadDialog();
                    }
                }
            } else {
                ToastUtils.showToast(context, "抢单客户端已安装");
            }
        });

        findViewById(R.id.linearBack).setOnClickListener(v -> finish());
        findViewById(R.id.btn_ios).setOnClickListener(v -> ToastUtils.showToast(context, "请用iPhone手机扫码下载"));
    }

    @Override
    public void showNotNetWork() {
        ToastUtils.showToast(context, context.getString(R.string.no_network));
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils.showToast(context, errorMsg);
    }

    /**
     * Opens DownLoadAppPopupDialog as an activity, passing the update bean as a Serializable under
     * update_bean along with title and message strings; reached only after apkUpdateBean is
     * non-null.
     */
    private void showDownLoadDialog() {
        Intent intent = new Intent(context, DownLoadAppPopupDialog.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("update_bean", apkUpdateBean);
        bundle.putString("title", getString(R.string.str_alert_info_caption));
        bundle.putString("message", getString(R.string.str_go_to_download_qdapp));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void initData() {
        mTitleView.setCbPath("汽修抢单APP", 0);
    }

    private void loadErCodeImage() {
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.icon_qd_logo);
        Bitmap.createBitmap(getResources().getDimensionPixelOffset(R.dimen.x220), getResources().getDimensionPixelOffset(R.dimen.x220), Bitmap.Config.ARGB_8888);
        // createQrCode may return null, in which case the image view keeps whatever the layout
        // gave it.
        Bitmap image = QrCodeUtil.createQrCode(AppConfig.API_DOWNLOAD_QD_APP_CODE_URL, logo);
        if (image != null) {
            erCodeImage.setImageBitmap(image);
        }
    }

    private void loadIosErCodeImage() {
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.icon_qd_logo);
        Bitmap.createBitmap(getResources().getDimensionPixelOffset(R.dimen.x220), getResources().getDimensionPixelOffset(R.dimen.x220), Bitmap.Config.ARGB_8888);
        // Same steps as loadErCodeImage, but with the iOS download URL and the second image view.
        Bitmap image = QrCodeUtil.createQrCode(AppConfig.API_DOWNLOAD_QQAPP_IOS, logo);
        if (image != null) {
            iosErCodeImage.setImageBitmap(image);
        }
    }

    @Override
    public void onNewsListLoaded(QdNewsListBean info) {

    }

    @Override
    public void onNewsListFailed(String errorMessage) {

    }

    @Override
    public void onNewsDetailFailed(String errorMessage) {

    }

    @Override
    public void setApkUpdateBean(CheckApkUpdateBean apkUpdateBean) {
        this.apkUpdateBean = apkUpdateBean;
    }
}
