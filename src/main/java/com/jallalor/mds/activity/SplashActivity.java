/*
 * Runs the launch screen. It sets up full-screen display and the app language, and asks for
 * privacy consent when AppInitializer reports an upgrade. It then starts a file upload through
 * AdvertisePresenter and continues in the view callbacks loadAssetsFileResult and onUploadResult.
 * For simplified Chinese it queries an advertisement, shows it with a skip countdown and caches
 * its image on disk; other languages move on at once. Moving on goes through scheduleNavigation,
 * which posts handler message 1 to restore the saved login user and open the home screen.
 */
package com.jallalor.mds.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.AppInitializer;
import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.common.AssetsView;
import com.jallalor.mds.dialog.AgreeMentActivity;
import com.jallalor.mds.dialog2.ConfirmDialogHelper;
import com.jallalor.mds.dialog2.DialogHelper2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.config.DtcConstants;
import com.jallalor.mds.sdk.device.VciDeviceManager.DefaultVciSelector;
import com.jallalor.mds.sdk.device.service.DeviceLoader;
import com.jallalor.mds.sdk.device.service.DeviceStatusLoader;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.shared.provider.SharedFileProvider;
import com.jallalor.mds.sdk.manager.VciDeviceManager;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.utils.UrlUtils;
import com.jallalor.mds.sdk.view.advertise.AdvertiseView2;
import com.jallalor.mds.sdk.view.presenter.AdvertisePresenter;
import com.jallalor.mds.sdk.vin.bean.AdvertiseOrderInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends BaseActivity implements AdvertiseView2,
        SharedFileProvider, AssetsView, ContextProvider {

    /**
     * Module, submodule and screen-spec codes for the advertisement query; loadAssetsFileResult
     * replaces all three with the values it actually sends.
     */
    private String moduleCode = "JBT-M-002";
    private String subModuleCode = "JBT-S005";
    private String screenSpec = "HJG_L_1280_768";
    private AdvertisePresenter presenter;
    private ImageView splashImage;
    private ImageView advertisingImage;
    /**
     * Countdown length in milliseconds, 30 seconds by default. showOrders sets it to the
     * advertisement's duration times 1000, and because it is static the value carries over to
     * later instances in the same process.
     */
    private static int skipDuration = 30000;
    /**
     * Start image chosen by language, set in showPrivacyDialog or the no-argument initView; when
     * it is already set, initView reuses it instead of choosing again.
     */
    private Drawable startDrawable;
    private LoginUser loginUser;
    private String token;
    /**
     * Glide options assigned in the no-argument initView and applied to the remote advertisement
     * image load in showOrders.
     */
    private RequestOptions requestOptions;
    /**
     * First order returned by the advertisement query, or null when there is none; the
     * advertisement click handler reads its hyperlink and name.
     */
    private AdvertiseOrderInfo advertiseInfo;
    /**
     * Running skip countdown, or null when none is running; cancelCountDown clears it.
     */
    private CountDownTimer countDownTimer;
    private TextView skipButton;
    private DialogHelper2 errorDialog = null;
    /**
     * Both loaders are created in the no-argument initView, so checkLoginState and
     * loadDefaultDevice depend on that having run first.
     */
    private DeviceLoader deviceService;
    private DeviceStatusLoader deviceStatusLoader;
    private ConfirmDialogHelper permissionDialog = null;

    public SplashActivity() {
        new ArrayList<>();
    }

    /**
     * Counts down from skipDuration in one-second steps, shows the remaining seconds on the skip
     * button and moves on when it reaches zero. For example, a tick with 4999 ms left gives 4999 /
     * 1000 = 4, which %2d formats as " 4" before the skip label.
     */
    private void startCountDown() {
        countDownTimer = new CountDownTimer(skipDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long secondDuration = millisUntilFinished / 1000;
                String skipString = String.format("%2d", secondDuration) + " " + getString(R.string.login_skip);
                skipButton.setText(skipString);
            }

            @Override
            public void onFinish() {
                // onFinish gets no remaining time, so the label is set to zero directly and
                // navigation is posted with no delay.
                String skipString = " 0 " + getString(R.string.login_skip);
                skipButton.setText(skipString);
                scheduleNavigation(0);
            }
        }.start();
    }

    /**
     * Posts message 1 after the given delay to leave the splash screen. It also drops any pending
     * timeout message 3, so the timeout cannot schedule a second navigation.
     */
    private void scheduleNavigation(int millSecond) {
        handler.sendEmptyMessageDelayed(1, millSecond);
        handler.removeMessages(3);
    }

    // 1: leave the splash screen, 2: show the advertisement, 3: advertisement query timed out
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                // Clears the timeout, then restores the login state and opens the home screen.
                case 1:
                    handler.removeMessages(3);
                    checkLoginState();
                    break;
                // Swaps the start image for the advertisement. It cancels the timeout so it cannot
                // cut the advertisement short, then starts the skip countdown.
                case 2:
                    splashImage.setVisibility(View.GONE);
                    advertisingImage.setVisibility(View.VISIBLE);
                    handler.removeMessages(3);
                    startCountDown();
                    skipButton.setVisibility(View.VISIBLE);
                    break;
                // The advertisement query did not finish within the delay set in
                // loadAssetsFileResult, so navigation goes ahead at once.
                case 3:
                    handler.removeMessages(3);
                    scheduleNavigation(0);
                    break;
            }
        }
    };

    /**
     * Wires the two touch targets: the advertisement opens its hyperlink in a web view, and the
     * skip button ends the wait.
     */
    private void setListeners() {
        advertisingImage.setOnClickListener(view -> {
            // Clicks do nothing while no advertisement is loaded or it has no link, and the
            // countdown keeps running.
            if(null == advertiseInfo || TextUtils.isEmpty(advertiseInfo.getHyperlink())) {
                return;
            }

            Intent intent = new Intent(SplashActivity.this, IWebViewActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("URL", advertiseInfo.getHyperlink());
            bundle.putString("TITLE", advertiseInfo.getName());
            intent.putExtras(bundle);
            // Request code 1100 is matched in onActivityResult, which resumes navigation when the
            // web view returns. Meanwhile the countdown and pending messages 1 and 3 are cleared
            // so the splash does not move on underneath it.
            startActivityForResult(intent, 1100);
            cancelCountDown();
            handler.removeMessages(1);
            handler.removeMessages(3);
        });

        skipButton.setOnClickListener(view -> {
            cancelCountDown();
            scheduleNavigation(0);
        });
    }

    /**
     * Refreshes device status when a network is present, then rebuilds the login user from stored
     * JSON. The user is published to the application only when both the user and the stored token
     * are present; otherwise null is published. Either way it proceeds to the home screen.
     */
    private void checkLoginState() {
        // isNetworkAvailable returns an int, and any non-zero value counts as connected.
        boolean networkState = NetWorkUtils.isNetworkAvailable(this) != 0;

        if(networkState) {
            deviceStatusLoader.refreshStatus(AppConfig.apiV1BaseUrl);
        }

        String userStr = mSharedFileUtils.getLoginUser();
        if(TextUtils.isEmpty(userStr)) {
            loginUser = null;
        }else {
            loginUser = GsonUtils.fromJson(userStr, LoginUser.class);
        }

        token = mSharedFileUtils.getGuid();

        if(TextUtils.isEmpty(token) || null == loginUser) {
            C90Application.getInstance().setLoginUser(null);
        }else {
            C90Application.getInstance().setLoginUser(loginUser);
        }
        gotoHomeActivity();
    }

    /**
     * Builds the consent dialog text: a hint joining the agreement, policy and third-party rule
     * labels, a description formatted with the app name twice, and the same three labels as link
     * targets. It also picks the start image for the current language, which the no-argument
     * initView later reuses.
     */
    private void showPrivacyDialog() {
        String appName = context.getString(R.string.app_name);
        String summary = getString(R.string.str_privacy_info_read_check);
        String userAgreement = getString(R.string.str_privacy_user_agreement);
        String policy = getString(R.string.str_privacy_info_policy);
        String thirdParty = getString(R.string.str_privacy_third_sdk_rule);

        String hint = summary + userAgreement + "、" + policy + getString(R.string.str_privacy_info_and_char) + thirdParty;
        // Any language other than simplified Chinese gets the alternate start image.
        if(AppConfig.languageId != AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
            startDrawable = getResources().getDrawable(R.drawable.start_en);
        }else {
            startDrawable = getResources().getDrawable(R.drawable.start);
        }

        String desc = getResources().getString(R.string.str_privacy_info, appName, appName);
        String[] links = {userAgreement, policy, thirdParty};

        String title = getResources().getString(R.string.str_privacy_info_title);
        String agree = getResources().getString(R.string.str_privacy_info_agree);
        String disagree = getResources().getString(R.string.permission_msg_quit);
        // Argument order matters here. showConfirmDialog passes its third argument to setTitle and
        // its second to setMessage, so the title string becomes the dialog title, the hint its
        // message and the description its headline.
        showConfirmDialog(desc, hint, title, links, agree, disagree);
    }

    /**
     * Maps the default locale's language code to an app language id by suffix: "zh" gives
     * simplified Chinese and "ru" gives Russian. Anything else, for example "de", falls back to
     * English.
     */
    private int detectLanguageId() {
        Locale locale = getResources().getConfiguration().locale;
        String language = Locale.getDefault().getLanguage();
        if(language.endsWith("zh")) {
            return AppLanguage.CHINESE_SIMPLE.getLanguageId();
        }

        if(language.endsWith("ru")) {
            return AppLanguage.RUSSION.getLanguageId();
        }

        return AppLanguage.ENGLISH.getLanguageId();
    }

    /**
     * Goes full screen with hidden navigation, binds the three views and settles the app language.
     * It then either shows the privacy dialog or starts loading directly.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Combined with HIDE_NAVIGATION, the immersive flag keeps the navigation bar hidden
        // through ordinary touches; only an edge swipe brings it back.
        attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().setAttributes(attrs);
        setContentView(R.layout.mds_splash);
        splashImage = (ImageView) findViewById(R.id.splashimage);
        advertisingImage = (ImageView) findViewById(R.id.advertisingimage);
        skipButton = (TextView) findViewById(R.id.btn_jump_over);

        // The stored id is loaded first so the check below can see whether a language was ever
        // saved.
        AppConfig.languageId = mSharedFileUtils.getAppLanguage();
        // The language is detected again when the stored value is -1 (unset) or the saved version
        // code is below 271.
        if(mSharedFileUtils.getAppVersionCode() < 271 || AppConfig.languageId == -1) {
            int languageId = detectLanguageId();
            mSharedFileUtils.setAppLanguage(languageId);
            AppConfig.languageId = languageId;
        }

        // When an upgrade is reported, loading waits for the privacy dialog, whose agree button
        // calls loadInitialData itself.
        if(AppInitializer.needsUpgrade(this)) {
            showPrivacyDialog();
        }else {
            loadInitialData();
        }

    }

    @Override
    public void loadAssetsFileResult(boolean success) {
        if(success) {
            if(AppConfig.languageId == AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
                final String projectId = "JBT-M-005";
                final String submoduleId = "JBT-S009";
                final String spec = "HJG_P_1080_1920";
                // Arms a 20-second timeout. Message 2 and scheduleNavigation both remove it, so it
                // fires only when the query neither shows nor skips an advertisement in time.
                handler.sendEmptyMessageDelayed(3, 20000);
                moduleCode = projectId;
                subModuleCode = submoduleId;
                screenSpec = spec;
                presenter.submitReport("/advert/platform/queryForHJG", projectId,
                        submoduleId, spec);
            }else {
                scheduleNavigation(0);
            }
        }else {
            showErrorDialog("\u52a0\u8f7d\u83dc\u5355\u6587\u4ef6\u5931\u8d25!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the advertisement web view uses 1100; returning from it moves straight on, whatever
        // the result code.
        if(requestCode == 1100) {
            scheduleNavigation(0);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer and drops pending messages so nothing navigates after destruction.
        cancelCountDown();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * A null timer is skipped and the field is always cleared, so a second call has no further
     * effect.
     */
    private void cancelCountDown() {
        if(null != countDownTimer) {
            countDownTimer.cancel();
        }

        countDownTimer = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from the advertisement web view.
        hideBluetoothConnectStateView();
    }

    @Override
    public void showAssetsFileLoading() {

    }

    @Override
    public void showOrders(ArrayList<AdvertiseOrderInfo> result) {
        String LocalPath = StoragePaths.downloadPath + File.separator + "hjg-start-advertise.png";
        File imageFile;
        if((null != result) && (result.size() > 0)) {
            advertiseInfo = result.get(0);
            // The duration is in seconds: an order with 8 gives skipDuration 8000, an 8-second
            // countdown.
            skipDuration = advertiseInfo.getDuration() * 1000;
            imageFile = new File(LocalPath);
            if(mSharedFileUtils.getHjgAdvertise().equals(UrlUtils.getFileName(advertiseInfo.getContent())) && imageFile.exists()) {
                Glide.with(this)
                        .load(imageFile)
                        .apply(new RequestOptions().揣幻簒速懙碣衠袤(true).diskCacheStrategy(DiskCacheStrategy.愖辳薡煜梠緒赢))
                        .into(advertisingImage);
                handler.sendEmptyMessageDelayed(2, 0);
            }else {
                try {
                    // Deletion errors are printed and ignored so the fresh download still goes
                    // ahead.
                    FileUtils.deleteFile(imageFile);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                Glide.with(this)
                        .load(advertiseInfo.getContent())
                        .apply(requestOptions)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // A failed download skips the advertisement instead of leaving the
                                // splash waiting for the timeout.
                                scheduleNavigation(0);
                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // The image is written to disk before its file name is stored, so
                                // the cached branch above can match it on the next launch.
                                Bitmap bitmap = FileUtils.drawableToBitmap(resource);
                                FileUtils.saveBitmap(imageFile, bitmap);

                                advertisingImage.setImageDrawable(resource);
                                mSharedFileUtils.setHjgAdvertise(UrlUtils.getFileName(advertiseInfo.getContent()));
                                handler.sendEmptyMessageDelayed(2, 0);
                            }
                        });
            }
        }else {
            advertiseInfo = null;
            scheduleNavigation(0);
        }
    }

    @Override
    public void showPermissionExplain(String permission, int permissionId) {
        ToastUtils.showToast(getActivity(), permission, Toast.LENGTH_SHORT);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        if(permissionId == 0) {
            bundle.putInt("ExplainInfo", 1001);
        }else if(permissionId == 1) {
            bundle.putInt("ExplainInfo", 1004);
        }else {
            bundle.putInt("ExplainInfo", 1005);
        }
        intent.putExtras(bundle);
        intent.setClass(this, AgreeMentActivity.class);
        startActivity(intent);
    }

    @Override
    public void showEmpty() {
        advertiseInfo = null;
        scheduleNavigation(1000);
    }

    /**
     * Builds a non-cancelable alert whose only button dismisses it and finishes the activity, so
     * closing it always ends the screen.
     */
    public void showErrorDialog(String error) {
        DialogHelper2.AlertDialogBuilder alertDialog = new DialogHelper2.AlertDialogBuilder(context);
        alertDialog.setMessage(error);
        String ok = getResources().getString(R.string.str_alert_info_confirm);
        alertDialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                errorDialog.dismiss();
                SplashActivity.this.finish();
            }
        });

        errorDialog = alertDialog.create();
        errorDialog.setOwnerActivity(this);
        errorDialog.setCancelable(false);
        errorDialog.show();
    }

    /**
     * Builds the non-cancelable privacy consent dialog. Agreeing releases application state,
     * records consent, runs AppInitializer.init and the application's further setup, then starts
     * loading. Declining ends the whole process through System.exit.
     */
    public void showConfirmDialog(String headline, String title, String message, String[] links, String ok, String cancel) {
        ConfirmDialogHelper.AlertDialogBuilder alertDialog = new ConfirmDialogHelper.AlertDialogBuilder(context);
        alertDialog.setTitle(message);
        alertDialog.setLinks(links);
        alertDialog.setMessageGravity("left");
        alertDialog.setActivity(this);
        alertDialog.setMessage(title);
        alertDialog.setHeadline(headline);
        alertDialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                C90Application.getInstance().release();
                mSharedFileUtils.setAgreePrivacy(true);
                AppInitializer.init(getApplication());
                C90Application.getInstance().initBaiduNavi();
                loadInitialData();
                dialog.dismiss();
            }
        });

        alertDialog.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
                dialog.dismiss();
            }
        });
        permissionDialog = alertDialog.create();

        permissionDialog.setOwnerActivity(this);
        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();
    }

    @Override
    public void onUploadResult(boolean success) {
        if(success) {
            AppConfig.languageId = mSharedFileUtils.getAppLanguage();
            if(mSharedFileUtils.getAppVersionCode() < 271) {
                if(AppConfig.languageId == -1) {
                    mSharedFileUtils.setAppLanguage(detectLanguageId());
                    AppConfig.languageId = detectLanguageId();
                }

            }else {
                loadDefaultDevice();
            }

            VciDeviceManager vciManager = new VciDeviceManager(this, 271, mSharedFileUtils);
            vciManager.checkVersion();
        }else {
            showErrorDialog(getString(R.string.str_sd_nopath));
        }
    }

    /**
     * Sets up views, device loaders and a fresh presenter through the no-argument initView, then
     * starts the upload handled in onUploadResult.
     */
    public void loadInitialData() {
        this.initView();
        if(null == presenter) {
            presenter = new AdvertisePresenter(this, this, this);
        }
        presenter.uploadFile(false, "HJGC", "IMS_HJG_PHONE",
                "IMS_HJG_PHONE");
    }

    /**
     * Reads the stored VCI device list as JSON and, with a network present, requests status for
     * every device marked isdefault == 1. An empty string or "[]" stops early. If two devices were
     * marked default, two status requests would go out.
     */
    private void loadDefaultDevice() {
        String vci = mSharedFileUtils.getUserVci();
        if(!TextUtils.isEmpty(vci)) {
            if(!vci.equals("[]")) {
                boolean networkState = NetWorkUtils.isNetworkAvailable(this) != 0;
                if (networkState) {
                    List<VciDevice> vciDevices = GsonUtils.fromJson(vci, new TypeToken<List<VciDevice>>() {
                    }.getType());
                    for (int i = 0; i < vciDevices.size(); i++) {
                        VciDevice vciDevice = vciDevices.get(i);
                        if (vciDevice.getIsdefault() == 1) {
                            deviceService.loadStatus(AppConfig.apiV1BaseUrl,
                                    "018024", vciDevice.getVcisn());
                        }

                    }
                }

            }
        }
    }

    /**
     * Shows the start image and prepares the Glide options, settles the scan device serial and
     * AppConfig.orderNo, then creates the loaders, listeners and presenter. The views must already
     * be bound by initView(Bundle), since both the image and the listeners use them.
     */
    private void initView() {
        if(null != startDrawable) {
            splashImage.setImageDrawable(startDrawable);
            requestOptions = new RequestOptions();
        }else {
            String sysLanguage = DtcConstants.LanguageSetting.languageCode;

            // Only the exact code "zh_CN" selects the Chinese start image; every other code gets
            // the alternate one. The chosen drawable is passed to each of the three option calls.
            if(sysLanguage.equals("zh_CN")) {
                startDrawable = getResources().getDrawable(R.drawable.start);
                requestOptions = new RequestOptions();
                requestOptions.榢纳碋圾蜩薸蓗眭髑(R.drawable.start).聡藄泹墻濃坃陋饁(R.drawable.start).怅胛蓞阴嘝誥庡爬膗(R.drawable.start);
            } else {
                startDrawable = getResources().getDrawable(R.drawable.start_en);
                requestOptions = new RequestOptions();
                requestOptions.榢纳碋圾蜩薸蓗眭髑(R.drawable.start_en).聡藄泹墻濃坃陋饁(R.drawable.start_en).怅胛蓞阴嘝誥庡爬膗(R.drawable.start_en);
            }
            splashImage.setImageDrawable(startDrawable);
        }

        if(null != mSharedFileUtils) {
            // With no saved scan serial, the default device comes from the stored VCI list, or
            // from DefaultVciSelector.findUserDefault when no list is stored. A found serial is
            // saved and copied into AppConfig.orderNo; nothing changes when none is found.
            if(TextUtils.isEmpty(mSharedFileUtils.getScanDeviceSn())) {
                String vci = mSharedFileUtils.getUserVci();
                if(!TextUtils.isEmpty(vci)) {
                    ArrayList<VciDevice> vciDevices = GsonUtils.jsonToArrayList(vci, VciDevice.class);
                    VciDevice vciDevice = DefaultVciSelector.getDefaultDevice(vciDevices);
                    if(null != vciDevice) {
                        mSharedFileUtils.setScanDeviceSn(vciDevice.getVcisn());
                        AppConfig.orderNo = vciDevice.getVcisn();
                    }
                }else {
                    VciDevice vciDevice = DefaultVciSelector.findUserDefault(mSharedFileUtils);
                    if(null != vciDevice) {
                        mSharedFileUtils.setScanDeviceSn(vciDevice.getVcisn());
                        AppConfig.orderNo = vciDevice.getVcisn();
                    }

                }
            }else {
                AppConfig.orderNo = mSharedFileUtils.getScanDeviceSn();
            }
        }

        // Created on every call, replacing any earlier instances; the presenter is rebuilt the
        // same way below.
        deviceService = new DeviceLoader(this);
        deviceStatusLoader = new DeviceStatusLoader(this);
        setListeners();
        presenter = new AdvertisePresenter(this, this, this);
    }


    @Override
    public AppPreferences getSharedFileUtils() {
        return mSharedFileUtils;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void initData() {

    }
}
