/*
 * Shows the signed-in technician's profile and lets them change their header photo. On create it
 * shows the header image and profile JSON cached under the user name, then fetches fresh data
 * through StorePresenter. onInfoLoaded fills the fields, caches the JSON again and builds the
 * style-photo object handed to TechMienActivity. The photo flow chains three activity results: a
 * gallery pick (0) or a camera capture (1) goes to ClipImageActivity, and its result (2) is
 * decoded, rotated, written to cameraFile and uploaded after a short delay. Camera use goes
 * through PermissionHelper, which calls back requestPermissionsSuccess or requestPermissionsFail.
 */
package com.jallalor.mds.technicianInfo;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.R;
import com.jallalor.mds.activity.personal.ClipImageActivity;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.utils.AppUtils;
import com.jallalor.mds.sdk.utils.FileHelper;
import com.jallalor.mds.sdk.utils.FileUriUtils;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.AppPaths;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.technicianinformation.bean.GetTechnicianInfoBean;
import com.jallalor.mds.sdk.technicianinformation.bean.StyleListBean;
import com.jallalor.mds.sdk.technicianinformation.bean.TechStyleListBean;
import com.jallalor.mds.sdk.technicianinformation.bean.TechnicianInfoBean;
import com.jallalor.mds.sdk.permission.PermissionCallback;
import com.jallalor.mds.sdk.permission.PermissionHelper;
import com.jallalor.mds.sdk.permission.PermissionUtils;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.mvp.presenter.StorePresenter;
import com.jallalor.mds.sdk.mvp.presenter.StorePresenterImpl;
import com.jallalor.mds.sdk.mvp.view.StoreDataView;
import com.jallalor.mds.view.Star;
import com.jallalor.mds.view.TitleBar;
import com.jallalor.pullrefreshandload.PullToRefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.imagepicker.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view (StoreDataView), the click handler for the header, style, info and
 * auth views, and the callback target for the camera permission request.
 */
public class TechnicianInfoActivity extends AnalyseActivity implements StoreDataView, View.OnClickListener, PermissionCallback {
    @ViewInject(R.id.username_tv)
    private TextView userNameText;
    @ViewInject(R.id.age_tv)
    private TextView fansAgeText;
    @ViewInject(R.id.level_tv)
    private TextView evaluateLevelText;
    @ViewInject(R.id.pointsnum_tv)
    private TextView fractionText;
    @ViewInject(R.id.diaggnosnum_tv)
    private TextView diagnosisCountText;
    @ViewInject(R.id.countnum_tv)
    private TextView countText;
    @ViewInject(R.id.changhenum_tv)
    private TextView integralText;
    @ViewInject(R.id.nickname_tv)
    private TextView nicknameText;
    @ViewInject(R.id.sex_tv)
    private TextView sexText;
    @ViewInject(R.id.repairage_tv)
    private TextView ageText;
    @ViewInject(R.id.jurisrict_tv)
    private TextView contactText;
    @ViewInject(R.id.telephone_tv)
    private TextView emailText;
    @ViewInject(R.id.commonplace_tv)
    private TextView serviceAreaText;
    @ViewInject(R.id.lin_tv)
    private LinearLayout styleLayout;
    @ViewInject(R.id.mail_tv)
    private TextView autographText;
    @ViewInject(R.id.grade_tv)
    private TextView gradeText;
    @ViewInject(R.id.brand_tv)
    private TextView brandText;
    @ViewInject(R.id.field_tv)
    private TextView maintenanceTypeText;
    @ViewInject(R.id.constructor_tv)
    private TextView repairAgeText;
    @ViewInject(R.id.vocational_tv)
    private TextView specialtyText;
    @ViewInject(R.id.work_tv)
    private TextView certifiedStateText;
    @ViewInject(R.id.lin_info)
    private LinearLayout infoLayout;
    @ViewInject(R.id.lin_auth)
    private LinearLayout authLayout;

    @ViewInject(R.id.refreshLayout)
    private PullToRefreshLayout refreshLayout;

    @ViewInject(R.id.star_rating)
    private Star ratingStar;

    @ViewInject(R.id.photo_iv)
    private CircleImageView headerImage;

    /**
     * Built in onCreate; the pull-to-refresh listener and the delayed upload both call into it.
     */
    private StorePresenter presenter;
    /**
     * Bottom popup shown when the header image is clicked, listing the items in popItems.
     */
    private OptionPopWindow problemPopWindow;
    /**
     * Holds the storage label followed by the camera label; clicks are matched by label text, not
     * by position.
     */
    private List<String> popItems;

    /**
     * Content Uri for cameraFile, set in openCamera; the camera writes to it and case 1 of
     * onActivityResult passes it on to the cropper.
     */
    private Uri imageUri;
    /**
     * Header file named after the user name; it is the camera's output, the target the cropped
     * bitmap is written over, and the path handed to the upload.
     */
    private File cameraFile = null;

    /**
     * Latest profile from the server; null until the first onInfoLoaded, and sent as is to the
     * edit screen.
     */
    private TechnicianInfoBean technicianInfo;

    /**
     * Parsed from styleListJson by buildStyleJson and passed to TechMienActivity; null until the
     * first successful load.
     */
    private TechStyleListBean techStyleList;
    private String styleListJson;

    /**
     * Set when the edit or style screen is opened so onResume reloads; nothing resets it, so once
     * set every later resume refreshes.
     */
    private boolean needRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_technician_info;
    }

    /**
     * 请求相机权限请求码
     */
    private static final int REQ_CAMERA = 10002;

    /**
     * The order matters: views must be injected before the title bar and header are used, and
     * cameraFile must exist before any photo flow starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_color));

        // 标题
        mTitleBar.setBackground(getResources().getDrawable(R.drawable.title_bar_bg));
        mTitleBar.setTitleText(getString(R.string.tecinfo));
        mTitleBar.setLeftIcon(R.drawable.back);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.textcolor_primary));
        mTitleBar.setRightText(R.string.edit);
        mTitleBar.setRightTextColor(getResources().getColor(R.color.textcolor_primary));
        mLead.setVisibility(View.GONE);

        // The same file is decoded by showCachedHeader just below, before initTechnicianData
        // clears the header directory.
        cameraFile = new File(AppPaths.HEADER_IMAGE_DIR, mSharedFileUtils.getUserName() + ".jpg");
        showCachedHeader();

        // 逻辑层实现类
        presenter = new StorePresenterImpl(this);

        // 权限工具类
        mPermissionHelper = new PermissionHelper(this, this);
        initPopWindow();

        // Any exception while preparing folders or reading the cached profile is only printed, so
        // setListener still runs.
        try {
            initTechnicianData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setListener();
    }

    @Override
    public Dialog getHttpRequestProgress() {
        //显示耗时操作的进度条
        return LoadingDialog.createDialog(context, getString(R.string.Loading_please), false, false, null);
    }

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    public int getPermissionsRequestCode() {
        // 设置请求CAMERA权限请求码
        return REQ_CAMERA;
    }

    @Override
    public void requestPermissionsSuccess() {
        openCamera();
    }

    @Override
    public void requestPermissionsFail() {
        questionDlg(
                context.getString(R.string.Permission_application),
                context.getString(R.string.resume),
                context.getString(R.string.goto_setting),
                "left"
        );
    }

    @Override
    public void onInfoLoaded(Object result) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (result instanceof GetTechnicianInfoBean) {
            technicianInfo = ((GetTechnicianInfoBean) result).getTechnicianInfo();
            // The profile is cached as JSON so initTechnicianData can show it at once on the next
            // launch for the same user.
            String json = GsonUtils.toJsonStr(technicianInfo);
            mSharedFileUtils.setTechnicianInfoJson(json);
            String headeImageUrl = technicianInfo.getHeaderImage();
            // Without a header URL the cached or default image already on screen is kept.
            if (headeImageUrl != null) {

                // 请求网络资源
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(headeImageUrl);
                // 设置默认图片
                requestBuilder.apply(new RequestOptions().j(R.drawable.tou2));
                requestBuilder.into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        headerImage.setImageDrawable(resource);
                    }
                });

            }

            // Only the first four characters of the age field are passed to AppUtils.calculateAge;
            // for example "1985-03-02" yields "1985". A shorter value leaves age empty and ageText
            // unchanged.
            String age = "";
            if (technicianInfo.getAge().length() >= 4) {
                age = technicianInfo.getAge().substring(0, 4);
                age = AppUtils.calculateAge(age);
            }
            userNameText.setText(technicianInfo.getUserName());
            fansAgeText.setText(technicianInfo.getFansAge() + getString(R.string.year));

            if (!age.equals("")) {
                ageText.setText(age + getString(R.string.year));
            }

            evaluateLevelText.setText("(" + technicianInfo.getEvaluateLevel() + ")");
            fractionText.setText(technicianInfo.getFraction());
            diagnosisCountText.setText(technicianInfo.getDiagnosisCount());
            countText.setText(technicianInfo.getCount());
            integralText.setText(technicianInfo.getIntegral());
            // The evaluate level must parse as a float for the star mark; the same value is shown
            // in brackets above.
            ratingStar.setMark(Float.valueOf(technicianInfo.getEvaluateLevel()));
            nicknameText.setText(technicianInfo.getNickname());
            sexText.setText(technicianInfo.getSexString());
            contactText.setText(technicianInfo.getContact());
            emailText.setText(technicianInfo.getEmail());
            serviceAreaText.setText(technicianInfo.getServiceArea());
            autographText.setText(technicianInfo.getAutograph());
            gradeText.setText(technicianInfo.getGradeString());
            brandText.setText(technicianInfo.getBrand());
            maintenanceTypeText.setText(technicianInfo.getMaintenanceType());
            repairAgeText.setText(technicianInfo.getRepairAge());
            specialtyText.setText(technicianInfo.getSpecialty());
            certifiedStateText.setText(technicianInfo.getCertifiedStateString());

            // Style JSON is rebuilt from each fresh profile so the style screen gets current
            // photos.
            buildStyleJson();
            // The success path passes 0 to refreshFinish, the error paths pass 1.
            refreshLayout.refreshFinish(0);
        }
    }

    @Override
    public void onLoadError() {
        refreshLayout.refreshFinish(1);
    }

    @Override
    public void loginAgain() {
        refreshLayout.refreshFinish(1);
        finish();
        toLoginActivity();
    }

    /**
     * 生成风格展示json
     */
    private void buildStyleJson() {
        // Builds an object with one string property for each style photo found, then parses it
        // into TechStyleListBean.
        StringBuilder json = new StringBuilder();
        json.append("{");

        // Each StyleListBean helper picks its own photo from the style list; a missing photo
        // returns null and its key is left out.
        StyleListBean frontView = StyleListBean.getTechFront(technicianInfo.getStyleList());
        StyleListBean workPhotoOne = StyleListBean.getTechWork1(technicianInfo.getStyleList());
        StyleListBean workPhotoTwo = StyleListBean.getTechWork2(technicianInfo.getStyleList());
        StyleListBean workPhotoThree = StyleListBean.getTechWork3(technicianInfo.getStyleList());
        StyleListBean workPhotoFour = StyleListBean.getTechWork4(technicianInfo.getStyleList());

        // Every present photo appends "key":"url", with a trailing comma, so the last comma must
        // be stripped below.
        if (frontView != null) {
            String logo = frontView.getStyleImage();
            json.append("\"frontView\"").append(":").append("\"" + logo + "\"").append(",");
        }
        if (workPhotoOne != null) {
            String logo = workPhotoOne.getStyleImage();
            json.append("\"workPhotoOne\"").append(":").append("\"" + logo + "\"").append(",");
        }
        if (workPhotoTwo != null) {
            String logo = workPhotoTwo.getStyleImage();
            json.append("\"workPhotoTwo\"").append(":").append("\"" + logo + "\"").append(",");
        }
        if (workPhotoThree != null) {
            String logo = workPhotoThree.getStyleImage();
            json.append("\"workPhotoThree\"").append(":").append("\"" + logo + "\"").append(",");
        }
        if (workPhotoFour != null) {
            String logo = workPhotoFour.getStyleImage();
            json.append("\"workPhotoFour\"").append(":").append("\"" + logo + "\"").append(",");
        }

        json.append("}");
        // 去掉最后一项后面多余的逗号
        String pullStr = json.toString().trim();
        // The character just before the closing brace is checked; for {"frontView":"a",} it is the
        // comma and is deleted, while for {} it is "{" and nothing changes.
        String tempStr = pullStr.substring(pullStr.length() - 2, pullStr.length() - 1);
        if (",".equals(tempStr)) {
            // The indices come from the trimmed string, which matches the builder since no
            // whitespace is appended.
            json.delete(pullStr.length() - 2, pullStr.length() - 1);
        }
        styleListJson = json.toString();
        techStyleList = GsonUtils.fromJson(styleListJson, TechStyleListBean.class);
    }

    /**
     * Fills the same fields as onInfoLoaded from a cached profile, without loading the header URL
     * or building the style JSON.
     */
    private void showTechnicianInfo(TechnicianInfoBean technicianInfo) {
        if (technicianInfo != null) {
            String age = "";
            // Age handling matches onInfoLoaded: first four characters through
            // AppUtils.calculateAge, empty when shorter.
            if (technicianInfo.getAge().length() >= 4) {
                age = technicianInfo.getAge().substring(0, 4);
                age = AppUtils.calculateAge(age);
            }
            userNameText.setText(technicianInfo.getUserName());
            fansAgeText.setText(technicianInfo.getFansAge() + getString(R.string.year));

            if (!age.equals("")) {
                ageText.setText(age + getString(R.string.year));
            }

            evaluateLevelText.setText("(" + technicianInfo.getEvaluateLevel() + ")");
            fractionText.setText(technicianInfo.getFraction());
            diagnosisCountText.setText(technicianInfo.getDiagnosisCount());
            countText.setText(technicianInfo.getCount());
            integralText.setText(technicianInfo.getIntegral());
            ratingStar.setMark(Float.valueOf(technicianInfo.getEvaluateLevel()));
            nicknameText.setText(technicianInfo.getNickname());
            sexText.setText(technicianInfo.getSexString());
            contactText.setText(technicianInfo.getContact());
            emailText.setText(technicianInfo.getEmail());
            serviceAreaText.setText(technicianInfo.getServiceArea());
            autographText.setText(technicianInfo.getAutograph());
            gradeText.setText(technicianInfo.getGradeString());
            brandText.setText(technicianInfo.getBrand());
            maintenanceTypeText.setText(technicianInfo.getMaintenanceType());
            repairAgeText.setText(technicianInfo.getRepairAge());
            specialtyText.setText(technicianInfo.getSpecialty());
            certifiedStateText.setText(technicianInfo.getCertifiedStateString());

        }
    }

    /**
     * 显示缓存头像
     */
    private void showCachedHeader() {
        // Builds the path by joining the directory string and the user name, then decodes the
        // file; a missing or unreadable file gives a null bitmap and the default header stays.
        String path = AppPaths.HEADER_IMAGE_DIR + mSharedFileUtils.getUserName() + ".jpg";
        File file = new File(path);
        Bitmap bm = BitmapFactory.decodeFile(file.getPath());
        if (bm != null) {
            BitmapDrawable drawable = new BitmapDrawable(null, bm);
            headerImage.setImageDrawable(drawable);
        }
    }

    /**
     * 创建文件夹、显示缓存的技师信息
     */
    private void initTechnicianData() {
        // In demo mode no folders are touched, no cached profile is shown and no refresh is
        // started.
        if (ApiConstants.DEMO_MODE) {
            return;
        }
        // 文件夹
        File file = new File(AppPaths.HEADER_IMAGE_DIR);
        // The header and picture cache folders are cleared on each start; mkdirs runs whenever the
        // folder is missing after the delete attempt.
        if (file.exists()) {
            FileHelper.deleteFile(file);
        }
        if (!file.exists()) {
            file.mkdirs();
        }

        File pictureCacheDir = new File(AppPaths.PICTURE_CACHE_DIR);
        if (pictureCacheDir.exists()) {
            FileHelper.deleteFile(pictureCacheDir);
        }
        if (!pictureCacheDir.exists()) {
            pictureCacheDir.mkdirs();
        }
        new File(AppPaths.photoDir).mkdirs();

        List<StyleListBean> styleListBeen = new ArrayList<>();
        List<StyleListBean> styleListBeenNeed = new ArrayList<>();
        // The cached profile is shown only when its user name equals the signed-in user name, so
        // another account's data never appears.
        String jsonStr = mSharedFileUtils.getTechnicianInfoJson();
        if (!TextUtils.isEmpty(jsonStr)) {
            TechnicianInfoBean infoBean = (TechnicianInfoBean) GsonUtils.fromJson(jsonStr, new TypeToken<TechnicianInfoBean>() {
            }.getType());
            if (infoBean != null && infoBean.getUserName() != null) {
                if (infoBean.getUserName().equals(mSharedFileUtils.getUserName())) {
                    showTechnicianInfo(infoBean);
                }
            }
        }
        // A network refresh starts only when WifiNet() returns true; otherwise the screen keeps
        // the cached data.
        if (!WifiNet())
            return;
        refreshLayout.autoRefresh();
    }

    /**
     * 初始化弹窗
     */
    private void initPopWindow() {
        // Items are added in this order and their labels are what setPorblem_popWindow matches on.
        popItems = new ArrayList<>();
        popItems.add(getString(R.string.picture_storage));
        popItems.add(getString(R.string.picture_camera));
        problemPopWindow = new OptionPopWindow(context, itemClickListener);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // The result comes back with request code 1; with EXTRA_OUTPUT the image is written to
        // imageUri rather than returned in the intent.
        Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
        imageUri = FileUriUtils.getUriForFile(this, cameraFile);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(camera, 1);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        headerImage.setOnClickListener(this);
        styleLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        authLayout.setOnClickListener(this);

        // Pulling down, or autoRefresh, asks the presenter for the profile; answers arrive in
        // onInfoLoaded, onLoadError or loginAgain.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.getTechnicianInfo(ApiConstants.SERVER_URL);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

        mTitleBar.setOnTitleBarViewClickListener(new TitleBar.TitleBarViewClickListener() {
            @Override
            public void onTitleBarLeftViewClickListener() {
                onBackPressed();
            }

            @Override
            public void onTitleBarRightViewClickListener() {
                // Opening the editor marks the screen for reload so edits show up on return.
                needRefresh = true;
                Intent i = new Intent();
                Bundle b = new Bundle();
                b.putSerializable("tech_data", technicianInfo);
                i.putExtras(b);
                startActivity(i, EditTechActivity.class);
            }

            @Override
            public void onTitleBarTitleTextClickListener() {

            }
        });
    }

    /**
     * 弹框点击事件监听，选择本地照片或者启动相机
     */
    private AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id1) -> {
        setPorblem_popWindow(position);
        problemPopWindow.dismiss();
    };

    private void setPorblem_popWindow(int position) {
        // Storage opens the gallery with request code 0; camera opens at once when the permission
        // is held, otherwise the permission flow ends in requestPermissionsSuccess.
        if (popItems.get(position).equals(getString(R.string.picture_storage))) {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 0);
        } else if (popItems.get(position).equals(getString(R.string.picture_camera))) {
            if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                openCamera();
            } else {
                mPermissionHelper.requestPermissions();
            }
        }
        if (problemPopWindow != null)
            problemPopWindow.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads after returning from the edit or style screen.
        if (needRefresh) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 启动裁切相片
     *
     * @param uri 待裁切图片的地址
     */
    public void startClipImage(Uri uri) {
        // A null Uri is ignored, so no crop screen opens.
        if (uri == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getActivity(), ClipImageActivity.class);

        // The cropper's result returns with request code 2.
        intent.putExtra("type", 1);
        intent.setData(uri);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 当requestCode为0时，进入访问相册选择相片
            case 0: {
                if (data == null) {
                    return;
                }

                Uri imgUri = data.getData();
                if (imgUri == null) {
                    return;
                }

                try {
                    startClipImage(imgUri);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            break;

            case 1: {
                // The camera file is shown and cropping starts only on RESULT_OK.
                if (resultCode == RESULT_OK) {
                    // The raw camera file is shown at once, then the same image is sent on for
                    // cropping.
                    Glide.with(this)
                            .load(cameraFile)
                            .into(headerImage);

                    try {
                        startClipImage(imageUri);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;

            case 2: {
                // Crop result: the returned Uri is turned into a file path and decoded; a null Uri
                // or an undecodable file stops the flow before anything is written or uploaded.
                if (resultCode == RESULT_OK) {
                    Uri imgUri = data.getData();
                    if (imgUri == null) {
                        return;
                    }

                    String path = FileHelper.getPathFromUri(context, imgUri);

                    Bitmap bm = BitmapFactory.decodeFile(path);
                    if (bm == null) {
                        return;
                    }

                    // 处理图片旋转
                    int degree = AppUtils.readPictureDegree(path);
                    if (degree != 0) {
                        bm = AppUtils.rotateBitmap(bm, degree);
                    }

                    if (bm != null) {
                        BitmapDrawable drawable = new BitmapDrawable(null, bm);
                        headerImage.setImageDrawable(drawable);
                    }

                    // 压缩图片
                    FileOutputStream fos = null;
                    try {
                        // The cropped bitmap overwrites cameraFile as a quality-100 JPEG; a
                        // failure to open the file is only printed and the upload below still
                        // runs.
                        fos = new FileOutputStream(cameraFile);
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fos != null) {
                                fos.flush();
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // 上传图片
                    new Handler().postDelayed(() -> presenter.uploadImg_presenter(
                            mSharedFileUtils.getUserId(),
                            cameraFile.getPath(),
                            mSharedFileUtils.getUserName(),
                            ApiConstants.UPLOAD_URL), 500);
                }
            }
            break;

        }
    }

    @Override
    public void onClick(View v) {
        // Only clicks that ClickUtils reports as type 1, with 1000 as its argument, are handled;
        // other types are ignored.
        int clickType = ClickUtils.getClickType(v, 1000);
        if (clickType == 1) {
            switch (v.getId()) {
                case R.id.lin_tv: {
                    // The flag is set before the network check, so returning reloads even when the
                    // style screen was not opened.
                    needRefresh = true;

                    if (WifiNet()) {
                        Intent i = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("styleList", techStyleList);
                        bundle.putString("form_type", TechMienActivity.FORM_TYPE);
                        i.putExtras(bundle);
                        startActivity(i, TechMienActivity.class);
                    }
                }
                break;

                case R.id.lin_auth: {
                    startActivity(new Intent(), TechAuthActivity.class);
                }
                break;

                // Clicking the header opens the storage/camera popup at the bottom of the screen.
                case R.id.photo_iv: {
                    problemPopWindow.setData(popItems, null, false);
                    problemPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            }
        }
    }
}
