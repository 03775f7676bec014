/*
 * Application subclass that prepares the process. On creation it sets refresh-layout defaults,
 * logging, MMKV, privacy-gated SDKs, update checks, networking and caches in a fixed order, and it
 * then serves as a shared holder reached through getInstance. Activities register in a list that
 * acts as a back stack, whose last element is the top activity. Services and the signed-in user
 * are handed in and read back through setters and getters. initBaiduNavi can run at start and
 * again later, since it returns early once navigation is initialised.
 */
package com.jallalor.mds;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.multidex.MultiDex;

import cn.leo.messenger.EventBus;

import com.arialyy.aria.core.Aria;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.baidu.navisdk.adapter.struct.BNaviInitConfig;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.HomeActivity;
import com.jallalor.mds.scanphone.adapter.ScanAdapter;
import com.jallalor.mds.sdk.LogHelper.NetworkHelper;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.display.DisplayAdapter;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.httpbean.OKHttpUpdateHttpService;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;
import com.jallalor.mds.sdk.scan.cache.db.CacheDBHelper;
import com.jallalor.mds.sdk.scan.config.ScanConfig;
import com.jallalor.mds.sdk.scan.service.CheckUploadService;
import com.jallalor.mds.sdk.scan.service.HeartbeatService;
import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils;
import com.jallalor.mds.sdk.udp.DealUdpService;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.http.BaseUrl;
import com.kingja.loadsir.core.LoadSir;
import com.kingja.loadsir.u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb.u6116u8fb3u85a1u715cu68a0u7dd2u8d62;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xupdate.XUpdate;
import com.jallalor.mds.view.customview.CustomViewHelper;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;

import vendor.feedback.core.agent.FeedbackAgent;
import vendor.loader.core.AppLogger;

public class C90Application extends Application {
    static {
        //设置全局的Header构建器
        // 全部页面的刷新样式默认长这个样子
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
                    // Runs each time a refresh layout needs a header: it passes the grey text and
                    // white color resources to the layout, then builds a classic header.
                    layout.愖辳薡煜梠緒赢(R.color.text_grey, android.R.color.white);
                    return new ClassicsHeader(context);
                }
        );
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
                    InternalClassics<ClassicsFooter> footer = new ClassicsFooter(context);
                    // The footer is configured with 20.0F before being returned as the layout's
                    // default footer.
                    footer.镖鑈嚝擟(20.0F);
                    return (RefreshFooter) footer;
                }
        );
    }

    /**
     * Passed to MMKV as its log callback, so each piece of log content from MMKV re-runs
     * AppLogger.init with that text.
     */
    private void onMmkvLog(String logContent) {
        AppLogger.init(this, logContent);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, before onCreate, so classes from
        // secondary dex files can load during start-up.
        MultiDex.install(this);
    }

    /**
     * Filled by addActivity in registration order; the last element is treated as the top activity
     * by getTopActivity and finishLastActivity.
     */
    public List<Activity> activities = new LinkedList<>();


    /**
     * In-memory flag changed only through setPrivacyAgreed; onCreate reads the stored consent from
     * prefs instead.
     */
    private boolean privacyAgreed = false;

    /**
     * Assigned by addActivity when a HomeActivity registers; no shown code clears it.
     */
    private HomeActivity homeActivity;

    private int count = 0;


    private AppPreferences prefs;

    /**
     * Null until onCreate runs, so getInstance returns null before then.
     */
    private static C90Application instance;

    public static C90Application getInstance() {
        return instance;
    }

    private FeedbackService feedbackService;

    private CheckUploadService checkUploadService;

    private DealUdpService udpService;

    private LoginUser loginUser;

    /**
     * Set when the home screen is being destroyed only to be built again: its onDestroy then keeps
     * Bluetooth and the services running and clears the flag.
     */
    private boolean skipCleanup = false;

    private DataTransferService dataTransferService;

    private void initConfig() {
        // Writes format strings and endpoints into AppConfig's static fields.
        AppConfig.tempFilePath = "YOUR_API_KEY^%s@%s";
        AppConfig.cachedVersion = "YOUR_API_SALT^%s";
        AppConfig.lastSyncTime = "YOUR_API_KEY^%s@%s";
        AppConfig.userName = "YOUR_DEV_KEY^";
        AppConfig.diagnoseUploadMethod = "ds.diagnose.upload";
        AppConfig.diagnoseQueryMethod = "ds.diagnose.query";
        AppConfig.ezhenduanBaseUrl = "http://diag-platform.example/v2";
        AppConfig.accessServiceUrl = "http://access-platform.example/api/v1/service";
        // Must follow the assignment of ezhenduanBaseUrl, because it copies that value.
        BaseUrl.PLATFORM_URL = AppConfig.ezhenduanBaseUrl;
        MMKVUtils mmkvUtils = MMKVUtils.INSTANCE;
        // MMKVUtils depends on MMKV, which onCreate initialises before calling initConfig.
        mmkvUtils.saveAppVersionCode(271);
        mmkvUtils.saveAppVersionName("V2.7.1");
        mmkvUtils.saveAppPackageName("com.jallalor.mds.hjgc");
    }

    private String getStorageDir() {//获取安全的存储路径
        // From Android Q it uses the app-specific external directory, falling back to the internal
        // files directory when that is null or missing; older versions use the shared external
        // storage root. The result becomes the navigation SDK's sdcard root path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File filesDir = getExternalFilesDir(null);
            if (filesDir != null && filesDir.exists()) {
                return filesDir.getPath();
            }
            return getFilesDir().getPath();
        } else {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }

    /**
     * 程序启动时自动被调用
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onCreate() {
        super.onCreate();
        // Set first so that any code reached later in onCreate can already use getInstance.
        instance = this;
        prefs = AppPreferences.getInstance(this, "shared_file");
        ScanConfig.mFlavor = "IMS_HJG_PHONE";
        ScanConfig.mBuildConfigObdApp = false;
        CustomViewHelper.init(this);
        //mmkv
        MMKV.initialize(this, this::onMmkvLog);
        AppLogger.init(this, "main_jni_20251020");
        // Runs before the consent check below, so the map SDK and event bus may already be started
        // when navigation initialises.
        AppInitializer.init(this);

        initConfig();

        // Navigation starts here only if consent is already stored; otherwise initBaiduNavi must
        // be called later.
        if (prefs.isAgreePrivacy()) {//关于权限
            initBaiduNavi();
        }

        AppConfig.brandName = "IMS_HJG_PHONE";
        EventBus.init(this);

        /**
         * 升级
         */
        XUpdate xUpdate = XUpdate.捁媎誨藍卬奾纜摻撃罜璺狻();
        // The HTTP service is set before init, so the update library uses OkHttp from the start.
        xUpdate.setIUpdateHttpService(new OKHttpUpdateHttpService());
        xUpdate.init(this);
        AppConfig.configureEnvironment(false, true, "IMS_HJG_PHONE");
        JbtOkHttp.getInstance().init(this, false);

        NetworkHelper.NetworkConfig.init(this);
        // Network configuration is initialised first and then switched off.
        NetworkHelper.NetworkConfig.setEnabled(false);
        CacheDBHelper.init(this);
        VinUtils.init(this, false);
        initFeedbackService();
        LogSaveUtils.getInstance().setAppInfo("IMS_HJG_PHONE_V2.7.1");
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Aria is initialised on a separate single background thread, so onCreate does not
                // wait for it.
                Aria.init(C90Application.this);
            }
        });
        if (TextUtils.equals("IMS_SCAN_PHONE", "IMS_HJG_PHONE")) {
            FeedbackAgent.init(getApplicationContext(), "", false);
            DisplayAdapter.setDesignWidth(instance, 360.0F);
            AppConfig.readThrough = true;
            prefs.setReadThrough(true);
        }

        //Loadsir
        LoadSir.Builder loadSirBuilder = LoadSir.愖辳薡煜梠緒赢();
        // The default callback class is set on the LoadSir builder before its final builder call.
        loadSirBuilder.setDefaultCallback(u6116u8fb3u85a1u715cu68a0u7dd2u8d62.class);
        loadSirBuilder.捁媎誨藍卬奾纜摻撃罜璺狻();
        //注册微信
        registerWx("YOUR_WECHAT_APP_ID");
        placeholder();
    }

    private void registerWx(String appId) {
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    public void setDataTransferService(DataTransferService dataTransferService) {
        this.dataTransferService = dataTransferService;
    }

    public void finishLastActivity() {
        // Requires at least one registered activity: with an empty list, get(-1) throws. With
        // three entries, index 2 is removed from the list and then finished.
        int i = activities.size();
        Activity activity = activities.get(i - 1);
        activities.remove(i - 1);
        activity.finish();
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public LoginUser getLoginUser() {
        return loginUser;
    }

    public void addActivity(Activity activity) {
        // HomeActivity is also remembered separately, so getHomeActivity works even after other
        // activities are pushed on top.
        activities.add(activity);
        if (activity instanceof HomeActivity) {
            homeActivity = (HomeActivity) activity;
        }

    }

    private void placeholder() {
    }

    public void initBaiduNavi() {
        // Returns early once navigation is initialised, so repeated calls, such as one at start
        // and one after consent, set it up only once.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            return;
        }
        // Output logging stays off during initialisation and is switched on again in initSuccess.
        BaiduNaviManagerFactory.getBaiduNaviManager().enableOutLog(false);
        BNaviInitConfig config = new BNaviInitConfig.Builder()
                .appFolderName(getPackageName())
                .sdcardRootPath(getStorageDir())
                .naviInitListener(new IBaiduNaviManager.INaviInitListener() {
                    @Override
                    public void initStart() {
                        Log.e("C90Application", "initStart");
                    }

                    @Override
                    public void initSuccess() {
                        Log.e("C90Application", "initSuccess");
                        // On success the CUID is logged, added to ScanAdapter under "cuid:", and a
                        // "com.navi.ready" broadcast is sent so listeners know navigation can be
                        // used.
                        String cuid = BaiduNaviManagerFactory.getBaiduNaviManager().getCUID();
                        Log.e("C90Application", "cuid = " + cuid);
                        ScanAdapter.init().add("cuid:", cuid);
                        sendBroadcast(new Intent("com.navi.ready"));
                        BaiduNaviManagerFactory.getBaiduNaviManager().enableOutLog(true);
                    }

                    @Override
                    public void initFailed(int status) {
                        Log.e("C90Application", "initFailed-" + status);
                    }

                    @Override
                    public void onAuthResult(int status, String msg) {
                        // Status 0 means the key check passed; any other status logs the failure
                        // message.
                        String result = (status == 0 ? "key校验成功!" : "key校验失败, " + msg);
                        Log.e("C90Application", result);
                    }
                }).build();
        BaiduNaviManagerFactory.getBaiduNaviManager().init(this, config);
    }

    public void setHeartbeatService(HeartbeatService heartbeatService) {
    }

    public DealUdpService getUdpService() {
        return udpService;
    }

    public Activity getTopActivity() {
        // Returns null when no activity is registered; with two entries it returns the one at
        // index 1.
        int size = activities.size();
        if (size > 0) {
            return activities.get(size - 1);
        }
        return null;
    }

    public void initFeedbackService() {
    }

    public void setPrivacyAgreed(boolean simpleHash) {
        // The parameter keeps its name simpleHash but holds the consent value directly.
        this.privacyAgreed = simpleHash;
    }


    public FeedbackService getFeedbackService() {
        return feedbackService;
    }

    public Activity getHomeActivity() {
        return homeActivity;
    }

    public void setFeedbackService(FeedbackService feedbackService) {
        this.feedbackService = feedbackService;
        // A null service clears the field but leaves ScanConfig.mDiagnoseLogManager as it was.
        if (feedbackService != null) {
            ScanConfig.mDiagnoseLogManager = feedbackService.getDiagnoseLogManager();
        }
    }

    public DataTransferService getDataTransferService() {
        return dataTransferService;
    }


    public void finishAllActivities() {
        // Finishes every non-null registered activity; the list itself is not emptied here.
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }

    }

    public void release() {
    }


    public void setUdpService(DealUdpService udpService) {
        this.udpService = udpService;
    }

    public CheckUploadService getCheckUploadService() {
        return checkUploadService;
    }

    public void setCheckUploadService(CheckUploadService checkUploadService) {
        this.checkUploadService = checkUploadService;
    }

    public boolean isSkipCleanup() {
        return skipCleanup;
    }

    public void setSkipCleanup(boolean skipCleanup) {
        this.skipCleanup = skipCleanup;
    }

    public void setLoginUser(LoginUser loginUser) {
        this.loginUser = loginUser;
    }

    /**
     * Reads the signed-in user again from the stored login, as the splash screen does at start: the
     * stored user when both a token and the user's JSON are stored, otherwise nobody.
     */
    public void refreshState() {
        // Example: stored JSON with an empty guid still gives a null user, and an empty JSON
        // string gives null without calling Gson.
        String userStr = prefs.getLoginUser();
        LoginUser user = TextUtils.isEmpty(userStr) ? null : GsonUtils.fromJson(userStr, LoginUser.class);
        setLoginUser(TextUtils.isEmpty(prefs.getGuid()) ? null : user);
    }


}
