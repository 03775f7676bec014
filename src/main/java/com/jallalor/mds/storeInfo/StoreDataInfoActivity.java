/*
 * Shows a repair shop's profile and lets the user replace its header photo. On create it wipes and
 * recreates two local folders and shows the cached profile from shared preferences if it belongs
 * to the current user. When WifiNet() returns true it starts a pull-to-refresh, which asks the
 * presenter for fresh data. onBusinessInfoLoaded fills the views, caches the result and builds the
 * style JSON handed to the style page. A header photo goes through album or camera, then
 * ClipImageActivity, then is saved to photoFile and uploaded; request codes 0, 1 and 2 link these
 * steps in onActivityResult, and needRefresh makes onResume reload after the edit or style pages.
 */
package com.jallalor.mds.storeInfo;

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
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.R;
import com.jallalor.mds.activity.personal.ClipImageActivity;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.sdk.utils.FileUriUtils;
import com.jallalor.mds.sdk.utils.FileHelper;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.AppPaths;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.storeinfomation.bean.BusinessInfoBean;
import com.jallalor.mds.sdk.storeinfomation.bean.BusinessStyleListBean;
import com.jallalor.mds.sdk.storeinfomation.bean.GetBusinessInfoBean;
import com.jallalor.mds.sdk.storeinfomation.bean.StoreStyleListBean;
import com.jallalor.mds.sdk.permission.PermissionCallback;
import com.jallalor.mds.sdk.permission.PermissionHelper;
import com.jallalor.mds.sdk.permission.PermissionUtils;
import com.jallalor.mds.sdk.mvp.presenter.StorePresenter;
import com.jallalor.mds.sdk.mvp.presenter.StorePresenterImpl;
import com.jallalor.mds.sdk.mvp.view.StoreDataView;
import com.jallalor.mds.utils.AppUtils;
import com.jallalor.mds.technicianInfo.OptionPopWindow;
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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @description:汽修店信息页面
 */
public class StoreDataInfoActivity extends ActivityBase implements StoreDataView, View.OnClickListener, PermissionCallback {

    /**
     * Created in onCreate after initData has run; the refresh listener and the delayed photo
     * upload both call into it.
     */
    private StorePresenter storePresenter;

    @ViewInject(R.id.pull_to_refresh)
    private PullToRefreshLayout refreshLayout;
    /**
     * Set only in onBusinessInfoLoaded from a server result, so it stays null until a load
     * succeeds. The cached copy shown by initData is not kept here.
     */
    private BusinessInfoBean businessInfo;
    /**
     * Labels for the photo-source popup; setPorblem_popWindow matches on these texts rather than
     * on positions.
     */
    private List<String> problemOptions;
    private OptionPopWindow problemDialog;
    /**
     * Set by openCamera and read back in onActivityResult case 1, since the camera writes its
     * image to this Uri and returns no data.
     */
    private Uri imageUri;
    /**
     * Built in onCreate as userName + "store.jpg" inside STORE_DATA_PATH. It is the camera's
     * output target and also where the cropped JPEG is written before upload.
     */
    private File photoFile = null;
    private String styleJson;              //风采照片前、后台Json商铺
    /**
     * Parsed from styleJson and passed to StoreMienActivity as "businessStyleList"; it stays null
     * until buildStyleJson has run.
     */
    private StoreStyleListBean styleListBean;
    /**
     * Only ever set to true, on leaving for the edit page or the style page, so every later
     * onResume triggers a refresh.
     */
    private boolean needRefresh = false;

    @ViewInject(R.id.tv_company)
    private TextView companyText;//汽修店名称
    @ViewInject(R.id.tv_fansage)
    private TextView fansAgeText;//粉龄
    @ViewInject(R.id.tv_levelname)
    private TextView evaluateLevelText;//评价等级
    @ViewInject(R.id.tv_fraction)
    private TextView fractionText;//分数
    @ViewInject(R.id.tv_diagnosiscount)
    private TextView diagnosisCountText;//诊断次数
    @ViewInject(R.id.tv_count)
    private TextView countText;//数量
    @ViewInject(R.id.tv_integral)
    private TextView integralText;//积分
    @ViewInject(R.id.iv_membershiplevel)
    private ImageView membershipLevelIcon;//会员等级图标
    @ViewInject(R.id.iv_consumption)
    private ImageView consumptionLevelIcon;//消费等级图标
    @ViewInject(R.id.iv_shoplevel)
    private ImageView shopLevelIcon;//汽修店等级图标
    @ViewInject(R.id.tv_abbreviation)
    private TextView abbreviationText;//汽修店简称
    @ViewInject(R.id.tv_shophours)
    private TextView shopHoursText;//营业时间
    @ViewInject(R.id.tv_linkman)
    private TextView linkmanText;//联系人
    @ViewInject(R.id.tv_tel)
    private TextView telText;//联系电话
    @ViewInject(R.id.tv_address)
    private TextView addressText;//详细地址
    @ViewInject(R.id.tv_level)
    private TextView levelText;//企业级别
    @ViewInject(R.id.tv_type)
    private TextView categoryText;//汽修店类型
    @ViewInject(R.id.tv_repairmode)
    private TextView repairModeText;//修车方式
    @ViewInject(R.id.tv_brand)
    private TextView brandText;//主打品牌
    @ViewInject(R.id.tv_scope)
    private TextView scopeText;//主要业务范围
    @ViewInject(R.id.tv_certifiedstate)
    private TextView certifiedStateText;//认证状态
    @ViewInject(R.id.evaluat_level)
    private Star starView;//等级星级图标
    @ViewInject(R.id.civ_photo)
    private CircleImageView headerImageView;//企业头像

    //汽修店风采等布局
    @ViewInject(R.id.ll_shopstyle)
    private LinearLayout styleLayout;
    @ViewInject(R.id.ll_shopassociate)
    private LinearLayout profileLayout;
    @ViewInject(R.id.ll_storeauth)
    private LinearLayout shopAuthLayout;

    /**
     * Builds a JSON object by hand from up to five style entries of businessInfo, one key per kind
     * that is present, then parses it into styleListBean.
     */
    private void buildStyleJson() {

        StringBuilder builder = new StringBuilder();
        // A null result for a kind leaves its key out of the JSON.
        BusinessStyleListBean shopMain = BusinessStyleListBean.getShopMain(businessInfo.getStyleList());
        BusinessStyleListBean shopTitle = BusinessStyleListBean.getShopTitle(businessInfo.getStyleList());
        BusinessStyleListBean shopStation = BusinessStyleListBean.getShopStation(businessInfo.getStyleList());
        BusinessStyleListBean shopEnv = BusinessStyleListBean.getShopEnv(businessInfo.getStyleList());
        BusinessStyleListBean shopRest = BusinessStyleListBean.getShopRest(businessInfo.getStyleList());

        // Every present entry is written as "key":"image" followed by a comma, so a trailing comma
        // before the closing brace is removed below.
        builder.append("{");
        if (shopMain != null){
            builder.append("\"storeDisplay\"");
            builder.append(":");
            builder.append("\"" + shopMain.getStyleImage() + "\"");
            builder.append(",");
        }

        if (shopTitle != null) {
            builder.append("\"storeDoor\"");
            builder.append(":");
            builder.append("\"" + shopTitle.getStyleImage() + "\"");
            builder.append(",");
        }

        if (shopStation != null) {
            builder.append("\"workPosition\"");
            builder.append(":");
            builder.append("\"" + shopStation.getStyleImage() + "\"");
            builder.append(",");
        }

        if (shopEnv != null) {
            builder.append("\"storeEnvironment\"");
            builder.append(":");
            builder.append("\"" + shopEnv.getStyleImage() + "\"");
            builder.append(",");
        }

        if (shopRest != null) {
            builder.append("\"customerRestArea\"");
            builder.append(":");
            builder.append("\"" + shopRest.getStyleImage() + "\"");
            builder.append(",");
        }

        builder.append("}");
        String jsonString = builder.toString().trim();
        // Reads the character just before the closing brace. With only storeDisplay "a" present
        // the text is {"storeDisplay":"a",} and the comma is deleted to give {"storeDisplay":"a"}.
        // With no entries the text is {} and the character is "{", so nothing is removed.
        String lastWords = jsonString.substring(jsonString.length() - 2, jsonString.length() - 1);
        if (",".equals(lastWords)) {
            // The indexes come from the trimmed copy, but they also fit the builder, because the
            // text always starts with "{" and ends with "}", so trim removes nothing.
            builder.delete(jsonString.length() - 2, jsonString.length() - 1);
        }

        styleJson = builder.toString();
        styleListBean = GsonUtils.fromJson(styleJson, StoreStyleListBean.class);

    }

    /**
     * 设置不同等级图标
     */
    private void applyLevelIcons(BusinessInfoBean businessInfo) {
        //会员等级图标
        if (businessInfo.getMembershipLevelString().equals("普通会员")) {
            // Each icon is picked by exact text match. A value that matches no branch leaves that
            // icon's background unchanged.
            membershipLevelIcon.setBackgroundResource(R.drawable.normal);
        } else if (businessInfo.getMembershipLevelString().equals("黄金会员")) {
            membershipLevelIcon.setBackgroundResource(R.drawable.golden);
        } else if (businessInfo.getMembershipLevelString().equals("铂金会员")) {
            membershipLevelIcon.setBackgroundResource(R.drawable.platinum);
        } else if (businessInfo.getMembershipLevelString().equals("钻石会员")) {
            membershipLevelIcon.setBackgroundResource(R.drawable.diamond);
        }
        //消费等级图标
        if (businessInfo.getConsumptionLevel().equals("0")) {
            // The consumption level is compared as a string from "0" to "9", and each maps to the
            // drawable with the same digit.
            consumptionLevelIcon.setBackgroundResource(R.drawable.consumption_level_0);
        } else if (businessInfo.getConsumptionLevel().equals("1")) {
            consumptionLevelIcon.setBackgroundResource(R.drawable.consumption_level_1);
        } else if (businessInfo.getConsumptionLevel().equals("2")) {
            consumptionLevelIcon.setBackgroundResource(R.drawable.consumption_level_2);
        } else if (businessInfo.getConsumptionLevel().equals("3")) {
            consumptionLevelIcon.setBackgroundResource(R.drawable.consumption_level_3);
        } else if (businessInfo.getConsumptionLevel().equals("4")) {
            consumptionLevelIcon.setBackgroundResource(R.drawable.consumption_level_4);
        } else if (businessInfo.getConsumptionLevel().equals("5")) {
            consumptionLevelIcon.setBackgroundResource(R.drawable.consumption_level_5);
        } else if (businessInfo.getConsumptionLevel().equals("6")) {
            consumptionLevelIcon.setBackgroundResource(R.drawable.consumption_level_6);
        } else if (businessInfo.getConsumptionLevel().equals("7")) {
            consumptionLevelIcon.setBackgroundResource(R.drawable.consumption_level_7);
        } else if (businessInfo.getConsumptionLevel().equals("8")) {
            consumptionLevelIcon.setBackgroundResource(R.drawable.consumption_level_8);
        } else if (businessInfo.getConsumptionLevel().equals("9")) {
            consumptionLevelIcon.setBackgroundResource(R.drawable.consumption_level_9);
        }
        //亲善等级图标
        if (businessInfo.getShopLevelString().equals("一级亲善")) {
            // The eight level strings map in order to shop_level_0..7: the four 亲善 levels give 0
            // to 3 and the four 友善 levels give 4 to 7, so "三级友善" gives shop_level_6.
            shopLevelIcon.setBackgroundResource(R.drawable.shop_level_0);
        } else if (businessInfo.getShopLevelString().equals("二级亲善")) {
            shopLevelIcon.setBackgroundResource(R.drawable.shop_level_1);
        } else if (businessInfo.getShopLevelString().equals("三级亲善")) {
            shopLevelIcon.setBackgroundResource(R.drawable.shop_level_2);
        } else if (businessInfo.getShopLevelString().equals("四级亲善")) {
            shopLevelIcon.setBackgroundResource(R.drawable.shop_level_3);
        } else if (businessInfo.getShopLevelString().equals("一级友善")) {
            shopLevelIcon.setBackgroundResource(R.drawable.shop_level_4);
        } else if (businessInfo.getShopLevelString().equals("二级友善")) {
            shopLevelIcon.setBackgroundResource(R.drawable.shop_level_5);
        } else if (businessInfo.getShopLevelString().equals("三级友善")) {
            shopLevelIcon.setBackgroundResource(R.drawable.shop_level_6);
        } else if (businessInfo.getShopLevelString().equals("四级友善")) {
            shopLevelIcon.setBackgroundResource(R.drawable.shop_level_7);
        }
    }

    /**
     * 设置店铺信息
     */
    private void showBusinessInfo(BusinessInfoBean businessInfo) {
        // Used for the cached profile in initData. A null bean leaves the views untouched.
        if (businessInfo != null) {
            // The four parts are joined with no separator. Java string concatenation turns a null
            // part into the text "null".
            String address = businessInfo.getProvince() + businessInfo.getCity() + businessInfo.getRegion() + businessInfo.getAddress();
            companyText.setText(businessInfo.getCompany());
            // The fan age gets the month suffix string appended.
            fansAgeText.setText(businessInfo.getFansAge() + getString(R.string.tv_tecmine_date_mouth));
            evaluateLevelText.setText("(" + businessInfo.getEvaluateLevel() + ")");
            fractionText.setText(businessInfo.getFraction());
            diagnosisCountText.setText(businessInfo.getDiagnosisCount());
            countText.setText(businessInfo.getCount());
            integralText.setText(businessInfo.getIntegral());
            // Float.valueOf parses the evaluate level for the star view. Text that is not numeric
            // throws NumberFormatException, which onCreate's try block catches when this runs from
            // initData.
            starView.setMark(Float.valueOf(businessInfo.getEvaluateLevel()));

            applyLevelIcons(businessInfo);

            abbreviationText.setText(businessInfo.getAbbreviation());
            shopHoursText.setText(businessInfo.getShopHours());
            linkmanText.setText(businessInfo.getLinkman());
            telText.setText(businessInfo.getTel());
            addressText.setText(address);
            levelText.setText(businessInfo.getLevelString());
            categoryText.setText(businessInfo.getCategoryString());
            repairModeText.setText(businessInfo.getRepairModeString());
            brandText.setText(businessInfo.getBrand());
            scopeText.setText(businessInfo.getScope());
            certifiedStateText.setText(businessInfo.getCertifiedStateString());
        }
    }

    /**
     * Prepares the local folders, shows the cached profile and starts the first network load. It
     * must run after ViewUtils.inject, because it touches injected views.
     */
    private void initData() {

        // 判断文件夹是否存在，存在则先删除
        File storeDataFolder = new File(AppPaths.STORE_DATA_PATH);
        // The folder is deleted on every launch, so any earlier photo file, including photoFile,
        // is removed before it is recreated empty.
        if (storeDataFolder.exists()) {
            FileHelper.deleteFile(storeDataFolder);
        }
        //创建文件夹
        if (!storeDataFolder.exists()) {
            storeDataFolder.mkdirs();
        }

        // 判断文件夹是否存在，存在则先删除
        File storeStyleFolder = new File(AppPaths.STORE_STYLE_PATH);
        // The style image folder gets the same delete-and-recreate treatment.
        if (storeStyleFolder.exists()) {
            FileHelper.deleteFile(storeStyleFolder);
        }
        //创建文件夹
        if (!storeStyleFolder.exists()) {
            storeStyleFolder.mkdirs();
        }

        // TypeToken supplies the generic Type for Gson to parse the cached JSON.
        Type storeListType = new TypeToken<BusinessInfoBean>() {
        }.getType();
        // The cached JSON is shown only when its stored userName equals the logged-in user, so a
        // profile saved under another account is not displayed.
        BusinessInfoBean localStoreInfo = (BusinessInfoBean) GsonUtils.fromJson(mSharedFileUtils.getStoreInfo(), storeListType);
        if (localStoreInfo != null && localStoreInfo.getUserName() != null
                && localStoreInfo.getUserName().equals(mSharedFileUtils.getUserName())) {
            // This works because onBusinessInfoLoaded stamps the current user name on the bean
            // before it caches it.
            showBusinessInfo(localStoreInfo);
        }

        // When WifiNet() is false, only the cached data is shown and no automatic load starts.
        if (!WifiNet()) {
            return;
        }

        refreshLayout.autoRefresh();
    }

    private void initPopWindow() {
        problemOptions = new ArrayList<>();
        problemOptions.add(getString(R.string.text_shop_Choose_from_Album));//选择相册
        problemOptions.add(getString(R.string.text_shop_Take_a_photo));//拍照
        // The popup gets its item listener here; its option list is passed in later by onClick
        // just before it is shown.
        problemDialog = new OptionPopWindow(context, problemItemClickListener);

    }

    /**
     * Routes the chosen option to setPorblem_popWindow and then closes the popup.
     */
    private AdapterView.OnItemClickListener problemItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            setPorblem_popWindow(position);
            problemDialog.dismiss();
        }
    };

    /**
     * 处理弹窗选项：选择相册或拍照
     */
    private void setPorblem_popWindow(int position) {
        // Album choice: request code 0, handled in onActivityResult case 0.
        if (problemOptions.get(position).equals(getString(R.string.text_shop_Choose_from_Album))) {//选择相册
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 0);
        } else if (problemOptions.get(position).equals(getString(R.string.text_shop_Take_a_photo))) {//拍照
            // 调用照相方法
            if (PermissionUtils.hasPermission(this, android.Manifest.permission.CAMERA)) {
                openCamera();
            } else {
                mPermissionHelper.requestPermissions();
            }
        }

        if (problemDialog != null)
            problemDialog.dismiss();
    }

    /**
     * 拍照
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // FileUriUtils turns photoFile into a Uri the camera app can write to. It is kept in
        // imageUri because the capture result carries no data.
        imageUri = FileUriUtils.getUriForFile(StoreDataInfoActivity.this, photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 1, handled in onActivityResult case 1.
        startActivityForResult(intent, 1);
    }

    private void setListener() {
        headerImageView.setOnClickListener(this);
        styleLayout.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        shopAuthLayout.setOnClickListener(this);

        // Only onRefresh does anything; load-more is left empty.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The presenter reports back through onBusinessInfoLoaded, onRequestFailed or
                // loginAgain, and each of these ends the refresh.
                storePresenter.requestBusinessInfo(ApiConstants.GET_BUSINESS_INFO);
            }
        });
        mTitleBar.setOnTitleBarViewClickListener(new TitleBar.TitleBarViewClickListener() {
            @Override
            public void onTitleBarLeftViewClickListener() {
                onBackPressed();
            }

            @Override
            public void onTitleBarRightViewClickListener() {
                // Set before leaving so that onResume reloads the profile after editing.
                needRefresh = true;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Hands the current bean to EditStoreActivity under "store_data"; it is null if no
                // server load has succeeded yet.
                bundle.putSerializable("store_data", businessInfo);
                intent.putExtras(bundle);
                startActivity(intent, EditStoreActivity.class);
            }

            @Override
            public void onTitleBarTitleTextClickListener() {

            }
        });
    }

    @Override
    public String[] getPermissions() {
        // Only the camera permission is requested, for the photo option.
        return new String[]{android.Manifest.permission.CAMERA};
    }

    @Override
    public void requestPermissionsSuccess() {
        openCamera();
    }

    @Override
    public void requestPermissionsFail() {
        // Tells the user that camera access is missing and must be turned on by hand.
        questionDlg(context.getString(R.string.STR_HAS_NO_ACCESS_TO_CAMERA),
                context.getString(R.string.STR_MANUAL_ENABLE_PERMISSION),
                context.getString(R.string.STR_GET_IT), "left");
    }

    @Override
    public Dialog getHttpRequestProgress() {
        return null;
    }

    @Override
    public void onRequestFailed() {
        // Ends the refresh with status 1; successful loads end it with 0.
        refreshLayout.refreshFinish(1);
    }

    @Override
    public int getPermissionsRequestCode() {
        // Request code that mPermissionHelper uses for the camera permission request.
        return 10001;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_data_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @ViewInject field. It must run before initData or setListener touches any
        // view.
        ViewUtils.inject(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.title_blue));
        // title bar
        mTitleBar.setBackground(getResources().getDrawable(R.drawable.title_bg));
        mTitleBar.setTitleText(getString(R.string.str_shop_date_info));
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.text_white));
        mTitleBar.setLeftIcon(R.drawable.title_back);
        mTitleBar.setRightText(R.string.tv_tecmine_edit);
        mTitleBar.setRightTextColor(getResources().getColor(R.color.text_white));
        mLead.setVisibility(View.GONE);

        // Built before initData, which then deletes and recreates STORE_DATA_PATH, so the file
        // does not exist until a photo is saved to it.
        photoFile = new File(AppPaths.STORE_DATA_PATH, mSharedFileUtils.getUserName() + "store.jpg");

        initPopWindow();

        // Any exception from initData, such as bad cached data, is printed and the activity
        // carries on.
        try{
            initData();
        }catch (Exception e){
            e.printStackTrace();
        }

        // The presenter and permission helper are created only after initData has run.
        storePresenter = new StorePresenterImpl(this);
        mPermissionHelper = new PermissionHelper(this, this);
        setListener();
    }

    @Override
    public void onBusinessInfoLoaded(Object result) {
        // Drops results that arrive after the activity is closing, so no views are touched.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Any other result type skips the update but still ends the refresh with status 0.
        if (result instanceof GetBusinessInfoBean) {
            GetBusinessInfoBean info = (GetBusinessInfoBean) result;
            businessInfo = info.getBusinessInfo();
            // Stamps the current user name so that initData's user check matches this cache on the
            // next launch.
            businessInfo.setUserName(mSharedFileUtils.getUserName());
            String localData = GsonUtils.toJsonStr(businessInfo);
            // Stores the JSON that initData reads back on the next launch.
            mSharedFileUtils.setStoreInfo(localData);
            String headerImage = businessInfo.getHeaderImage();
            // The header image is loaded only from server data, never from the cached copy in
            // initData.
            if (headerImage != null) {
                RequestBuilder<Drawable> request = Glide.with(context).load(headerImage);
                request.apply(new RequestOptions().j(R.drawable.default_photo));
                request.into(headerImageView);
            }

            // Fills the same views in the same way as showBusinessInfo.
            String address = businessInfo.getProvince() + businessInfo.getCity() + businessInfo.getRegion() + businessInfo.getAddress();
            companyText.setText(businessInfo.getCompany());
            fansAgeText.setText(businessInfo.getFansAge() + getString(R.string.tv_tecmine_date_mouth));
            evaluateLevelText.setText("(" + businessInfo.getEvaluateLevel() + ")");
            fractionText.setText(businessInfo.getFraction());
            diagnosisCountText.setText(businessInfo.getDiagnosisCount());
            countText.setText(businessInfo.getCount());
            integralText.setText(businessInfo.getIntegral());
            starView.setMark(Float.valueOf(businessInfo.getEvaluateLevel()));

            applyLevelIcons(businessInfo);

            abbreviationText.setText(businessInfo.getAbbreviation());
            shopHoursText.setText(businessInfo.getShopHours());
            linkmanText.setText(businessInfo.getLinkman());
            telText.setText(businessInfo.getTel());
            addressText.setText(address);
            levelText.setText(businessInfo.getLevelString());
            categoryText.setText(businessInfo.getCategoryString());
            repairModeText.setText(businessInfo.getRepairModeString());
            brandText.setText(businessInfo.getBrand());
            scopeText.setText(businessInfo.getScope());
            certifiedStateText.setText(businessInfo.getCertifiedStateString());

            //构造汽修店风采Json数据
            buildStyleJson();
        }
        // Reached for every non-finishing callback, whatever the result type.
        refreshLayout.refreshFinish(0);
    }

    @Override
    public void onClick(View v) {

        // 1 表示正常点击，过滤 500 毫秒内的重复点击
        if (ClickUtils.getClickType(v, 500L) != 1) {
            // Any type other than 1 means a repeat click within 500 ms, which is ignored.
            return;
        }

        switch (v.getId()) {

            case R.id.ll_shopstyle:
                // The flag is set even when WifiNet() is false and no page opens, so the next
                // resume still refreshes.
                needRefresh = true;
                if (WifiNet()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessStyleList", styleListBean);
                    bundle.putString("form_type", "StoreDataInfoActivity");
                    intent.putExtras(bundle);
                    // onActivityResult has no case for 1000, so this result is ignored; fresh data
                    // comes from the onResume refresh instead.
                    startActivityForResult(intent, StoreMienActivity.class, 1000);
                }
                break;

            case R.id.ll_storeauth:
                startActivity(new Intent(), ShopAuthActivity.class);
                break;

            case R.id.civ_photo:
                // Loads the album and camera options and shows the popup at the bottom centre.
                problemDialog.setData(problemOptions, null, false);
                problemDialog.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /**
     * Sends a picked or captured image to ClipImageActivity with extra type 3; the cropped result
     * returns under request code 2.
     */
    public void startClipImage(Uri uri) {
        // A null Uri, such as an album pick with no data, is silently ignored.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), ClipImageActivity.class);
        intent.putExtra("type", 3);
        intent.setData(uri);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //相册
            case 0:
                // A cancelled album pick returns null data and is skipped.
                if (data != null) {
                    try {
                        startClipImage(data.getData());
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
                break;
            //拍照
            case 1:
                // The camera returns no data, so only the result code is checked and the saved
                // imageUri is cropped.
                if (resultCode == RESULT_OK){
                    try{
                        if (imageUri != null)
                            startClipImage(imageUri);
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
                break;
            //裁剪
            case 2:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    // Resolves the cropped Uri to a file path and decodes it. A file that fails to
                    // decode ends the handling here.
                    String filePath = FileHelper.getPathFromUri(context, uri);
                    Bitmap photo = BitmapFactory.decodeFile(filePath);
                    if (photo == null) {
                        return;
                    }
                    // Reads the image's rotation in degrees and rotates the bitmap upright; for
                    // example 90 turns it a quarter turn and 0 leaves it unchanged.
                    int angle = AppUtils.readPictureDegree(filePath);
                    if (angle != 0) {
                        photo = AppUtils.rotateBitmap(photo, angle);
                    }
                    if (photo != null) {
                        BitmapDrawable drawable = new BitmapDrawable(null, photo);
                        headerImageView.setImageDrawable(drawable);
                    }
                    // Writes the bitmap as JPEG at quality 100 to photoFile, replacing any earlier
                    // photo. The stream is flushed and closed in finally, even when opening fails.
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(photoFile);
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fileOutputStream != null) {
                                fileOutputStream.flush();
                                fileOutputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Uploads after a 500 ms delay, sending the token, photoFile's path and the
                    // user name to the presenter.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            storePresenter.uploadImg_presenter(mSharedFileUtils.getToken(), photoFile.getPath(), mSharedFileUtils.getUserName(), ApiConstants.UPLOAD_STORE_IMAGE);
                        }
                    }, 500);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads only after a page that set needRefresh.
        if (needRefresh) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void loginAgain(){
        // Ends the refresh as failed, closes this page and goes to login.
        refreshLayout.refreshFinish(1);
        finish();
        toLoginActivity();
    }

}
