/*
 * Shows and submits a shop's three certification pictures: a business licence and the front and
 * reverse of an ID card. On create, BusinessCertificationPresenter loads the current record, and
 * showBusinessCertification builds one PicAuthItem per picture, binds each to its PicAuthView and
 * sets the submit button from the overall state. On submit, each picture whose path is an existing
 * local file is uploaded; the licence is compressed first. The returned URL replaces that
 * picture's path, and only then are the three paths submitted. The submit result comes back
 * through onCertificationSubmitted, which redraws the screen the same way as the first load.
 */
package com.jallalor.mds.storeInfo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.jallalor.mds.R;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.sdk.certification.presenter.BusinessCertificationPresenter;
import com.jallalor.mds.sdk.certification.presenter.CertificationSubmitPresenter;
import com.jallalor.mds.sdk.certification.view.BusinessCertificationView;
import com.jallalor.mds.sdk.certification.view.CertificationSubmitView;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.storeinfomation.bean.BusinessCertificationBean;
import com.jallalor.mds.sdk.storeinfomation.bean.BusinessCertifiedDto;
import com.jallalor.mds.sdk.technicianinformation.bean.UploadImageBean;
import com.jallalor.mds.sdk.oss.presenter.StorePicPresenter;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.view.customview.PicAuthItem;
import com.jallalor.mds.view.customview.PicAuthView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.f.d_2;
import com.lzy.imagepicker.view.CropImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ShopAuthActivity extends ActivityBase implements
        com.lzy.imagepicker.f.c_2, BusinessCertificationView, CertificationSubmitView,
        View.OnClickListener {
    @ViewInject(R.id.submit_button)
    private Button submitButton;
    @ViewInject(R.id.notice_text)
    private TextView noticeText;

    @ViewInject(R.id.business_license_view)
    private PicAuthView businessLicenseView;
    @ViewInject(R.id.id_card_front_view)
    private PicAuthView idCardFrontView;
    @ViewInject(R.id.id_card_reverse_view)
    private PicAuthView idCardReverseView;

    /**
     * These are set in showBusinessCertification, and submitCertification dereferences them.
     * Submitting therefore depends on a non-null record having loaded; with a null record the
     * button is disabled.
     */
    private PicAuthItem businessLicense;
    private PicAuthItem idCardFront;
    private PicAuthItem idCardReverse;


    /**
     * Used only to build the upload observables; the submit itself goes through submitPresenter.
     */
    private StorePicPresenter uploadPresenter;
    private CertificationSubmitPresenter submitPresenter;
    private BusinessCertificationPresenter businessPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_auth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        mTitleBar.setBackground(getResources().getDrawable(R.mipmap.public_title_5_bg));
        mTitleBar.setTitleText("资料认证");
        mLead.setVisibility(View.GONE);
        uploadPresenter = new StorePicPresenter();
        submitPresenter = new CertificationSubmitPresenter(this);
        businessPresenter = new BusinessCertificationPresenter(this);
        // Loads the existing record; the answer arrives in showBusinessCertification.
        businessPresenter.requestCertification(ApiConstants.userToken);
        setListener();
    }

    public void setListener() {
        submitButton.setOnClickListener(this);
    }

    private void submitCertification() {
        // Holds one observable per picture that needs uploading. Pictures whose path is null or
        // not an existing file are sent with their current value.
        final List<Observable<?>> observables = new ArrayList<>();
        if (businessLicense.getPicPath() != null && new File(businessLicense.getPicPath()).exists()) {
            // The current time in milliseconds names a fresh cache file for each submit, so
            // earlier compressed copies are not overwritten.
            final File cacheFile = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
            observables.add(Observable.just(businessLicense.getPicPath())
                    .map(new Function<String, File>() {
                        @Override
                        public File apply(String o) {
                            // Scales the licence to fit within 800 by 480 and writes it as JPEG to
                            // cacheFile. A false return becomes an IOException error that ends the
                            // whole chain.
                            ImageCompressor.Options compressOptions = new ImageCompressor.Options();
                            compressOptions.format = Bitmap.CompressFormat.JPEG;
                            compressOptions.maxWidth = 800;
                            compressOptions.maxHeight = 480;
                            compressOptions.sourceUri = Uri.fromFile(new File(businessLicense.getPicPath()));
                            compressOptions.outputFile = cacheFile;
                            if (ImageCompressor.compress(context, compressOptions)) {
                                return cacheFile;
                            }
                            // Exceptions.propagate wraps the checked exception so it can be thrown
                            // from apply; RxJava then delivers it to onError.
                            throw Exceptions.propagate(new IOException("图片压缩失败!"));

                        }
                    })
                    .flatMap(new Function<File, Observable<UploadImageBean>>() {
                        @Override
                        public Observable<UploadImageBean> apply(File file) {
                            // flatMap runs the upload on the compressed copy, not on the original
                            // picture.
                            return uploadPresenter.uploadImage(ApiConstants.userToken, file);
                        }
                    })
                    .map(new Function<UploadImageBean, UploadImageBean>() {
                        @Override
                        public UploadImageBean apply(UploadImageBean uploadImageBean) {
                            // Any result other than "10000" becomes an error carrying the server
                            // message, so a partial set of uploads is never submitted.
                            if (!uploadImageBean.getResult().equals("10000")) {
                                throw Exceptions.propagate(new IllegalStateException(uploadImageBean.getMessage()));
                            }
                            // Replaces the local path with the uploaded URL, which is the value
                            // the later submit sends.
                            businessLicense.setPicPath(uploadImageBean.getUrl());
                            return uploadImageBean;
                        }
                    }));
        }

        // ID card pictures are uploaded as they are, without the compression step used for the
        // licence.
        if (idCardFront.getPicPath() != null) {
            File file = new File(idCardFront.getPicPath());
            if (file.exists()) {
                observables.add(uploadPresenter.uploadImage(ApiConstants.userToken, file)
                        .map(new Function<UploadImageBean, UploadImageBean>() {
                            @Override
                            public UploadImageBean apply(UploadImageBean uploadImageBean) {
                                if (!uploadImageBean.getResult().equals("10000")) {
                                    throw Exceptions.propagate(new IllegalStateException(uploadImageBean.getMessage()));
                                }
                                idCardFront.setPicPath(uploadImageBean.getUrl());
                                return uploadImageBean;
                            }
                        }));
            }
        }

        if (idCardReverse.getPicPath() != null) {
            File file = new File(idCardReverse.getPicPath());
            if (file.exists()) {
                observables.add(uploadPresenter.uploadImage(ApiConstants.userToken, file)
                        .map(new Function<UploadImageBean, UploadImageBean>() {
                            @Override
                            public UploadImageBean apply(UploadImageBean uploadImageBean) {
                                if (!uploadImageBean.getResult().equals("10000")) {
                                    throw Exceptions.propagate(new IllegalStateException(uploadImageBean.getMessage()));
                                }
                                idCardReverse.setPicPath(uploadImageBean.getUrl());
                                return uploadImageBean;
                            }
                        }));
            }
        }

        // With nothing to upload, the current paths are submitted straight away and no loading
        // dialog appears.
        if (observables.size() == 0) {
            submitPresenter.submitCertification(ApiConstants.userToken, businessLicense.getPicPath(),
                    idCardFront.getPicPath(),
                    idCardReverse.getPicPath());
        } else {
            // Submit only after every pending picture has been uploaded
            Observable.zip(observables, new Function<Object[], Object>() {
                @Override
                public Object apply(Object[] objects) {
                    return objects;
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The loading dialog stays up until onError or onComplete dismisses
                            // it.
                            LoadingDialog.show(context, "正在提交...", false, false,null);
                        }

                        @Override
                        public void onNext(Object o) {
                            // By this point, each uploaded picture's path holds its URL from the
                            // map steps, and any picture that was not uploaded keeps its old
                            // value.
                            submitPresenter.submitCertification(ApiConstants.userToken, businessLicense.getPicPath(),
                                    idCardFront.getPicPath(),
                                    idCardReverse.getPicPath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Covers compression, upload-result and network failures alike, with
                            // one generic toast.
                            e.printStackTrace();
                            LoadingDialog.dismiss();
                            ToastUtils.showText(context, "出现异常！！", 0);

                        }

                        @Override
                        public void onComplete() {
                            LoadingDialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public Dialog getHttpRequestProgress() {
        return null;
    }

    @Override
    public void showBusinessCertification(BusinessCertificationBean dto) {
        // A null record disables the button and shows a notice. The three items stay unset, so
        // submitCertification cannot run.
        if (dto == null) {
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText("提交");
            submitButton.setEnabled(false);
            noticeText.setText("注:  请完善金粉店后, 再添加认证图片");
            ToastUtils.showText(context, "没有完善金粉店信息", 0);
            return;
        }
        BusinessCertifiedDto certifiedDto = dto.getData();

        // If the record's data is null, each item gets state 0 and a null comment and picture, as
        // for a shop that has never submitted.
        businessLicense = new PicAuthItem(certifiedDto != null ? certifiedDto.getBusinessState() : 0,
                certifiedDto != null ? certifiedDto.getBusinessComment() : null,
                certifiedDto != null ? certifiedDto.getBusinessLicense() : null);

        // The licence view is the only one given a pre-picker hook. It reconfigures the shared
        // ImagePicker instance before picking.
        businessLicenseView.setOnPrePicker(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.F(new com.lzy.imagepicker.f.b());
                imagePicker.M(true);
                imagePicker.A(false);
                imagePicker.G(false);
                imagePicker.J(true);
                imagePicker.K(1);
                imagePicker.setStyle(CropImageView.Style.RECTANGLE);
                return null;
            }
        });

        businessLicenseView.bindData(this, businessLicense, true);

        // The ID card items are built the same way, from the card-front and card-reverse fields of
        // the record.
        idCardFront = new PicAuthItem(certifiedDto != null ? certifiedDto.getCardFrontState() : 0, certifiedDto != null ? certifiedDto.getCardFrontComment() : null, certifiedDto != null ? certifiedDto.getIdCardFront() : null);
        idCardFrontView.bindData(this, idCardFront, true);

        idCardReverse = new PicAuthItem(certifiedDto != null ? certifiedDto.getCardReverseState() : 0, certifiedDto != null ? certifiedDto.getCardReverseComment() : null, certifiedDto != null ? certifiedDto.getIdCardReverse() : null);
        idCardReverseView.bindData(this, idCardReverse, true);

        // State 1 or 3 hides the button. State 2 shows the resubmit label. Any other value,
        // including 0 for missing data, shows the first-submit label, and the button is enabled in
        // both visible cases.
        switch (certifiedDto != null ? certifiedDto.getState() : 0) {
            case 1:
                submitButton.setVisibility(View.GONE);
                break;
            case 3:
                submitButton.setVisibility(View.GONE);
                break;
            case 2:
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setText("重新提交");
                submitButton.setEnabled(true);
                break;
            default:
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setText("提交");
                submitButton.setEnabled(true);
                break;
        }
    }

    @Override
    public void onCertificationSubmitted(BusinessCertificationBean dto) {
            // The updated record rebuilds all three items and the button, which discards any
            // pictures picked since the last load.
            showBusinessCertification(dto);
    }

    @Override
    public void loginAgain() {
        // The presenters call this to send the user to the login screen.
        toLoginActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        d_2.a(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_button:
                // The submit button is the only view wired to this listener.
                submitCertification();
                break;
        }
    }
}
