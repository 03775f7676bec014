/*
 * Runs the main tabbed screen. Four fragment tabs are switched by a radio group. At start-up the
 * screen connects the AnCheSocket to a stored host and port, requests a location, warns about low
 * storage and a disabled location service, and manages a trial end time. onResume binds
 * DataTransferService and FeedbackService whenever the application holds none; once the data
 * service connects, it is stored in C90Application and used to configure BluetoothVciManager from
 * the saved VCI JSON and to initialise ProtocolManager. All alert dialogs share one static
 * reference, which onDestroy dismisses only when this activity owns it, before unbinding the
 * services it bound.
 */
package com.jallalor.mds.obdproject;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.C90Application;
import com.jallalor.mds.fragment.HomeFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.fragment.ReportFragment;
import com.jallalor.mds.fragment.SaveFragment;
import com.jallalor.mds.fragment.ToolFragment;
import com.jallalor.mds.sdk.bluetooth.pojo.BandVci;
import com.jallalor.mds.sdk.common.AppPaths;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.device.cache.BluetoothDeviceStore;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.location.LocationHelper;
import com.jallalor.mds.sdk.nmobd.NmobdManager;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSocket;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.permission.PermissionCallback;
import com.jallalor.mds.sdk.permission.PermissionHelper;
import com.jallalor.mds.sdk.permission.PermissionUtils;
import com.jallalor.mds.sdk.protocol.ProtocolManager;
import com.jallalor.mds.sdk.utils.FileHelper;
import com.jallalor.mds.sdk.callback.StorageUtils;
import com.jallalor.mds.sdk.vci.BluetoothVciManager;
import com.jallalor.mds.sdk.vci.util.BluetoothAddressUtils;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.utils.AppUtils;
import com.jallalor.mds.view.TitleBar;
import com.jallalor.mds.dialog2.AlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 主界面
 */
public class OBDMainActivity extends OBDBaseActivity implements View.OnClickListener, PermissionCallback, BDLocationListener {

    /**
     * Tabs are added with tags "0" to "3", the index as a string, which is what onTabChanged
     * passes to findFragmentByTag.
     */
    private FragmentTabHost tabHost;
    /**
     * The array order fixes each tab index, and the radio listener hard-codes indices 0 to 3
     * against it, so reordering here means updating setCurrentTab calls there too.
     */
    private Class[] fragmentClasses;
    // 记录用户第一次点击返回键的时间
    private long firstTime = 0;

    /**
     * Static, so it is shared by every instance; each showAlertDialog call overwrites it, and
     * onDestroy checks the owner before dismissing.
     */
    protected static Dialog alertDialog;

    /**
     * Set on every tab change and read by the title bar right-view click, which only acts when it
     * is a SaveFragment.
     */
    private Fragment currentFragment;

    private TextView leftTabBarText;
    private RadioButton middleTab1Text;
    private RadioButton middleTab2Text;
    private RadioButton rightTabBarText;
    private ImageView mTitleImg;
    /**
     * Filled by connectOBDSocket from shared settings and reused by the connect icon click; an
     * empty host or a port of 0 counts as not configured.
     */
    private String host;
    private int port;
    /**
     * Refreshed on every resume and again on the trial-reset worker thread before its files are
     * deleted.
     */
    private LoginUser loginUser = null;
    private RadioGroup rg_tabBar;
    /**
     * Set just before bindService so onDestroy knows which connections to pass to unbindService.
     */
    private boolean dataTransferBound;
    private boolean feedbackBound;
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            LoadingDialog.dismiss();
            int msgWhat = message.what;
            if (msgWhat == 1) {
                showAlertDialog("温馨提示", "OBD检测软件会不定期更新，请连接外网点击首页右侧的【软件升级】确认是否有更新。", false);
            }
        }
    };

    @Override
    protected int getTitleBarId() {
        return R.id.title_bar;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_connect_icon:
                // A click only starts a connection when the socket state is anything other than
                // 1002; otherwise it does nothing.
                if (AnCheSocket.getInstance().getConnectState() != 1002) {
                    if (!TextUtils.isEmpty(host) && port != 0) {
                        AnCheSocket.getInstance().startConnect(host, port);
                    } else {
                        ToastUtils.show(getApplicationContext(),
                                getString(R.string.err_param), Toast.LENGTH_LONG);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestPermissionsFail() {
    }

    @Override
    public void requestPermissionsSuccess() {
        // Registers this activity as the listener, so the result arrives in onReceiveLocation.
        LocationHelper.getInstance(getApplicationContext()).requestLocation(this);
    }

    @Override
    public int getPermissionsRequestCode() {
        return 0;
    }

    @Override
    public String[] getPermissions() {
        // Both fine and coarse location are requested, though initData only checks the fine
        // permission before deciding to ask.
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        return permissions;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run first, because initData uses tabHost, rg_tabBar and mTitleImg found
        // there.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A true result consumes the key, so the default back behaviour never closes the
            // activity.
            if (handleBackKey(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理返回键点击
     */
    private boolean handleBackKey(int keyCode, KeyEvent event) {
        // Because firstTime starts at 0, the first press always exceeds 2000 ms. For example, a
        // press at t shows the toast and stores t; a press at t+1500 exits; a press at t+2500
        // shows the toast again and restarts the window.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - firstTime > 2000) {
                //单次点击
                ToastUtils.show(OBDMainActivity.this,
                        getResources().getString(R.string.msg_close_app), Toast.LENGTH_SHORT);
                firstTime = currentTimeMillis;
            } else {
                //退出应用
                C90Application.getInstance().release();
                // The application state is released before the activities finish and the process
                // is killed with System.exit.
                finish();//结束Activity
                finishAffinity();
                System.exit(0);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume so a login or logout made elsewhere is picked up.
        this.loginUser = this.appContext.getLoginUser();
        // Binding is skipped while the application already holds a service; it repeats after
        // onServiceDisconnected clears the reference.
        if (C90Application.getInstance().getDataTransferService() == null) {
            bindDataTransferService();
        }

        if (C90Application.getInstance().getFeedbackService() == null) {
            bindFeedbackService();
        }
        // Passes the current Bluetooth and socket states to the update methods so the screen
        // matches them after resuming.
        updateBluetoothConnectState(BluetoothVciManager.getInstance().getConnectState());
        updateOBDSocketConnectState(AnCheSocket.getInstance().getConnectState());
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation == null) {
            return;
        }
        double latitude = bdLocation.getLatitude();
        double longitude = bdLocation.getLongitude();
        // Builds a string such as "latitude:30.5;longitude:114.3;address:Some Road;". A null
        // address is written as "0" with no trailing semicolon.
        String addressDesc = bdLocation.getAddress().address;
        StringBuilder addressBuilder = new StringBuilder();
        addressBuilder.append("latitude:");
        addressBuilder.append(latitude);
        addressBuilder.append(";");
        addressBuilder.append("longitude:");
        addressBuilder.append(longitude);
        addressBuilder.append(";");

        addressBuilder.append("address:");
        if (addressDesc == null) {
            addressDesc = "0";
        } else {
            addressDesc += ";";
        }
        addressBuilder.append(addressDesc);
        // 保存地址信息到sharedFile
        mSharedFileUtils.saveLocation(addressBuilder.toString());
        // 停止定位
        stopBDLocation();
    }

    /**
     * 绑定后台服务DataTransferService
     */
    private void bindDataTransferService() {
        dataTransferBound = true;
        bindService(new Intent(this, DataTransferService.class), dataTransferConnection, Service.BIND_AUTO_CREATE);
    }

    private ServiceConnection dataTransferConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is handled in onDataTransferServiceConnected, which also sets up
            // Bluetooth and the protocol.
            onDataTransferServiceConnected(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the reference makes the next onResume bind again.
            C90Application.getInstance().setDataTransferService(null);
        }
    };

    /**
     * 绑定反馈服务FeedbackService
     */
    private void bindFeedbackService() {
        feedbackBound = true;
        bindService(new Intent(this, FeedbackService.class), feedbackConnection, Service.BIND_AUTO_CREATE);
    }

    private ServiceConnection feedbackConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The diagnose manager is created before the service is published to the application,
            // so any code reading it from C90Application gets a configured service.
            FeedbackService.FeadBackBinder feadBackBinder = ((FeedbackService.FeadBackBinder) iBinder);
            FeedbackService feedbackService = feadBackBinder.getService();
            feedbackService.createDiagnoseManager("018024", mSharedFileUtils, "IMS_HJG_PHONE");
            C90Application.getInstance().setFeedbackService(feedbackService);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            C90Application.getInstance().setFeedbackService(null);
        }
    };

    private void initData() {
        this.mTitleBar.setTitleText(getString(R.string.tab_home));
        this.fragmentClasses = new Class[]{HomeFragment.class, ToolFragment.class, ReportFragment.class,
                SaveFragment.class};
        mPermissionHelper = new PermissionHelper(this, this);
        // setup must come before addTab, which needs the fragment manager and the container id.
        this.tabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.tabcontent);
        for (int i = 0; i < this.fragmentClasses.length; i++) {
            // The tag and the indicator are both the index string, so the tag for tab i is
            // String.valueOf(i).
            TabHost.TabSpec tabSpec = this.tabHost.newTabSpec(String.valueOf(i)).setIndicator(String.valueOf(i));
            this.tabHost.addTab(tabSpec, fragmentClasses[i], null);
        }
        // 初始化nmobd目录
        NmobdManager.getInstance().init(AppPaths.nmobdDir);
        // Tab 0 matches the home title set at the start of initData.
        this.tabHost.setCurrentTab(0);
        this.rg_tabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the home case shows the VCI connect icon and mTitleImg; every other case
                // hides both.
                switch (checkedId) {
                    case R.id.rb_main_home:
                        mTitleBar.setRightTextVisibility(View.GONE);
                        mTitleBar.setVciConnectIconVisibility(View.VISIBLE);
                        mTitleImg.setVisibility(View.VISIBLE);
                        mTitleBar.setTitleText(getString(R.string.tab_home));
                        tabHost.setCurrentTab(0);
                        break;
                    case R.id.rb_main_menu:
                        mTitleBar.setVciConnectIconVisibility(View.GONE);
                        mTitleImg.setVisibility(View.GONE);
                        mTitleBar.setRightTextVisibility(View.GONE);
                        mTitleBar.setTitleText(getString(R.string.tab_menu));
                        tabHost.setCurrentTab(1);
                        break;
                    case R.id.rb_main_report:
                        mTitleBar.setVciConnectIconVisibility(View.GONE);
                        mTitleImg.setVisibility(View.GONE);
                        mTitleBar.setRightTextVisibility(View.GONE);
                        mTitleBar.setTitleText(getString(R.string.title_report));
                        tabHost.setCurrentTab(2);
                        break;
                    case R.id.rb_main_repair:
                        mTitleBar.setVciConnectIconVisibility(View.GONE);
                        mTitleImg.setVisibility(View.GONE);
                        mTitleBar.setRightText("保存");
                        mTitleBar.setRightTextColor(getResources().getColor(R.color.color_save_routine));
                        // 未登录时不能进入保存界面
                        if (C90Application.getInstance().getLoginUser() == null) {
                            rg_tabBar.clearCheck();
                            rg_tabBar.check(R.id.rb_main_mine);
                            setCancelApp();
                            break;
                        }
                        mTitleBar.setTitleText(getString(R.string.tab_repair));
                        tabHost.setCurrentTab(3);
                        break;

                }
            }
        });
        // 监听标签切换事件
        this.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(final String tabId) {
                // 获取所选中的Fragment对象

                currentFragment = getSupportFragmentManager().findFragmentByTag(tabId);
                if (currentFragment == null) {
                    // 延迟 50毫秒后获取fragment
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            currentFragment = getSupportFragmentManager().findFragmentByTag(tabId);
                        }
                    }, 50);
                }
            }
        });

        // 没有定位权限时先申请权限
        if (!PermissionUtils.checkPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Result arrives in requestPermissionsSuccess or requestPermissionsFail.
            mPermissionHelper.requestPermissions();
        } else {
            // 如果已有权限，可直接调用定位请求
            LocationHelper.getInstance(getApplicationContext()).requestLocation(this);
        }

        // 剩余存储空间不大于50M时提示
        if (StorageUtils.getAvailableSize() <= 52428800) {
            // 52428800 bytes is 50 × 1024 × 1024, so exactly 50 MB still triggers the warning.
            showAlertDialog("提示", "检测到系统剩余的存储空间少于50M，请注意清理存储空间。", false);
        }
        // 检测定位服务是否打开
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // Runs only on API 27 and above. The flag true makes the OK button open the location
            // settings.
            if (!AppUtils.isLocationEnabled(this.getActivity().getContentResolver())) {
                showAlertDialog("提示", "检测到没有打开定位服务，为保证软件正常运行，请打开定位服务。", true);
            }
        }
        // 未记录到期时间时设为30天后；到期后重新计为30天后
        long currentTimeMillis = System.currentTimeMillis();
        // 259200000 × 10 is 2,592,000,000 ms, which is 30 days. The cast to long comes before the
        // multiply because the product exceeds Integer.MAX_VALUE of 2,147,483,647.
        if (mSharedFileUtils.getTrialEndTime() == 0 ) {
            mSharedFileUtils.setTrialEndTime(currentTimeMillis + (long) 259200000 * 10);
        } else if (currentTimeMillis >= mSharedFileUtils.getTrialEndTime()) {
            // An expired trial restarts a fresh 30 days from now, not from the old end time.
            mSharedFileUtils.setTrialEndTime(currentTimeMillis + (long) 259200000 * 10);
            // 到期后清除当前登录用户的保存数据
            String dataDir = AppPaths.rootDir + File.separator + "DATASAVE" + File.separator
                    + "HJGC" + File.separator;
            // Overwrites the global save directory with rootDir/DATASAVE/HJGC/ before the worker
            // uses it.
            AppPaths.dataSaveDir = dataDir;
            // Not cancelable; it is dismissed only when messageHandler receives the worker's
            // message.
            LoadingDialog.show(this, "正在加载......", false, false, null);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loginUser = appContext.getLoginUser();
                    if (loginUser != null) {
                        // For user "abc" this deletes dataSaveDir + "abc", the folder named after
                        // the login.
                        FileUtils.deleteFile(AppPaths.dataSaveDir + loginUser.getUsername());
                    }
                    // Sent even when nobody is logged in, so the loading dialog is always
                    // dismissed.
                    messageHandler.sendEmptyMessage(1);
                }
            }).start();
        }
        // 创建工作目录
        ensureWorkDirectory();
    }

    /**
     * 创建工作目录
     */
    private void ensureWorkDirectory() {
        // Builds the external storage path MDS/HJGC. The directory is created on a background
        // thread so disk work stays off the UI thread.
        String dir = Environment.getExternalStorageDirectory().getPath() + File.separator
                + "MDS" + File.separator + "HJGC";
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                FileHelper.createDirectory(dir);
            }
        });
    }

    /**
     * 初始化蓝牙连接
     *
     * @param dataTransferService
     */
    private void initBluetoothConnection(DataTransferService dataTransferService) {
        // The need-connect flag is set before the connection attempt that follows.
        BluetoothVciManager.getInstance().setNeedConnect(true);
        connectBluetoothVci(dataTransferService);
    }

    private void connectBluetoothVci(DataTransferService dataTransferService) {
        BluetoothVciManager bluetoothVciManager = BluetoothVciManager.getInstance();
        VciDevice defaultVciDevice = null;
        ArrayList<VciDevice> vciDevices = new ArrayList<>();
        // An empty JSON leaves defaultVciDevice null, which takes the branch that disables
        // auto-connect.
        String vciJson = mSharedFileUtils.getVciJson();
        if (!TextUtils.isEmpty(vciJson)) {
            vciDevices = GsonUtils.fromJson(vciJson, new TypeToken<List<VciDevice>>() {
            }.getType());
            defaultVciDevice = BluetoothDeviceStore.getDefaultDevice(mSharedFileUtils);
        }
        if (defaultVciDevice != null) {
            List<BandVci> bandVciList = new ArrayList<>();
            // Every saved device, default or not, is copied into a BandVci list for the manager.
            for (VciDevice vci : vciDevices) {
                BandVci bandVci = new BandVci();
                bandVci.setBluetoothadd(vci.getBluetoothadd());
                bandVci.setIsdefault(vci.getIsdefault());
                bandVci.setVcisn(vci.getVcisn());
                bandVci.setPairingpwd(vci.getPairingpwd());
                bandVciList.add(bandVci);
            }
            bluetoothVciManager.setContext(this);
            bluetoothVciManager.setBluetoothAddress(
                    BluetoothAddressUtils.formatAddress(defaultVciDevice.getBluetoothadd()));
            bluetoothVciManager.setPairingPassword(defaultVciDevice.getPairingpwd());
            bluetoothVciManager.setVciSn(defaultVciDevice.getVcisn());
            bluetoothVciManager.setBandVciList(bandVciList);
            bluetoothVciManager.setDataTransferService(dataTransferService);
            // Connects only when the manager is not already connected, so repeated service
            // connections do not start a second link.
            if (!bluetoothVciManager.isConnected()) {
                bluetoothVciManager.setAutoConnect(true);
                bluetoothVciManager.connect();
            }
        } else {
            // With no default device, the context and service are still set, but auto-connect is
            // turned off and no connection is started.
            bluetoothVciManager.setContext(this);
            bluetoothVciManager.setDataTransferService(dataTransferService);
            bluetoothVciManager.setAutoConnect(false);
        }
    }

    /**
     * 初始化协议
     *
     * @param dataTransferService
     */
    private void initProtocol(DataTransferService dataTransferService) {
        ProtocolManager protocolManager = ProtocolManager.getInstance();
        // init takes the application context before the service is attached.
        protocolManager.init(getApplicationContext());
        protocolManager.setService(dataTransferService);
    }

    /**
     * 后台服务绑定成功
     *
     * @param iBinder
     */
    public void onDataTransferServiceConnected(IBinder iBinder) {
        DataTransferService.LocalBinder binder = ((DataTransferService.LocalBinder) iBinder);
        DataTransferService service = binder.getService();
        // 存储
        C90Application.getInstance().setDataTransferService(service);
        // 创建连接
        initBluetoothConnection(service);
        // 初始化协议
        initProtocol(service);
    }

    private void initView() {
        // mLead comes from the base activity and is hidden on this screen.
        this.mLead.setVisibility(View.GONE);
        FrameLayout realTabContent = findViewById(R.id.tabcontent);
        this.tabHost = findViewById(R.id.tabhost);
        this.leftTabBarText = findViewById(R.id.rb_main_home);
        this.middleTab1Text = findViewById(R.id.rb_main_menu);
        this.middleTab2Text = findViewById(R.id.rb_main_report);
        this.rightTabBarText = findViewById(R.id.rb_main_repair);
        this.rg_tabBar = findViewById(R.id.rg_tabBar);
        this.mTitleImg = findViewById(R.id.iv_connect_icon);
        this.mTitleImg.setOnClickListener(this);
        Drawable connectIcon = getResources().getDrawable(R.mipmap.icon_tab_home);
        // setCompoundDrawables draws nothing unless bounds are set, so each tab icon gets square
        // icon_tab bounds first.
        connectIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.icon_tab),
                getResources().getDimensionPixelSize(R.dimen.icon_tab));
        this.leftTabBarText.setCompoundDrawables(null, connectIcon, null, null);

        Drawable middleTab1Icon = getResources().getDrawable(R.mipmap.icon_tab_menu);
        middleTab1Icon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.icon_tab),
                getResources().getDimensionPixelSize(R.dimen.icon_tab));
        this.middleTab1Text.setCompoundDrawables(null, middleTab1Icon, null, null);

        Drawable middleTab2Icon = getResources().getDrawable(R.mipmap.icon_tab_report);
        middleTab2Icon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.icon_tab),
                getResources().getDimensionPixelSize(R.dimen.icon_tab));
        this.middleTab2Text.setCompoundDrawables(null, middleTab2Icon, null, null);

        Drawable rightTabBarIcon = getResources().getDrawable(R.mipmap.icon_tab_repair);
        rightTabBarIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.icon_tab),
                getResources().getDimensionPixelSize(R.dimen.icon_tab));
        this.rightTabBarText.setCompoundDrawables(null, rightTabBarIcon, null, null);
        this.mTitleBar.setVciConnectIconVisibility(View.VISIBLE);
        this.mTitleImg.setVisibility(View.VISIBLE);
        // The socket connection starts during view setup, before initData builds the tabs.
        connectOBDSocket();
        this.mTitleBar.setOnTitleBarViewClickListener(new TitleBar.TitleBarViewClickListener() {
            @Override
            public void onTitleBarTitleTextClickListener() {
            }

            @Override
            public void onTitleBarRightViewClickListener() {
                if (currentFragment instanceof SaveFragment) {
                    SaveFragment saveFragment = (SaveFragment) currentFragment;
                    // The toast appears only when save reports success.
                    if (saveFragment.save()) {
                        ToastUtils.show(getActivity(), "保存完成！", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onTitleBarLeftViewClickListener() {
            }
        });
    }

    private void connectOBDSocket() {
        // The socket is initialised before the connection starts; its broadcast manager is set
        // afterwards, in both the configured and unconfigured cases.
        AnCheSocket.getInstance().init("IMS_HJG_PHONE");
        host = mSharedFileUtils.getSocketHost();
        port = mSharedFileUtils.getSocketPort();
        if (!TextUtils.isEmpty(host) && port != 0) {
            AnCheSocket.getInstance().startConnect(host, port);
        } else {
            ToastUtils.show(getApplicationContext(), getString(R.string.err_param),
                    Toast.LENGTH_LONG);
        }
        AnCheSocket.getInstance().setLocalBroadcastManager(LocalBroadcastManager.getInstance(this));
    }

    /**
     * 停止定位
     */
    private void stopBDLocation() {
        LocationHelper.getInstance(getApplicationContext()).stop();
    }

    /**
     * 显示提示对话框
     *
     * @param title        标题
     * @param message      提示信息
     * @param isShowGotSet 是否弹出定位设置页面
     */
    private void showAlertDialog(String title, String message, final boolean isShowGotSet) {
        // Each call replaces the static alertDialog. The owner is recorded for the onDestroy
        // check, and the dialog is not cancelable, so only the positive button closes it.
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getActivity().getString(R.string.positive_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handleAlertConfirm(isShowGotSet, dialog, which);
            }
        });
        alertDialog = builder.create();
        alertDialog.setOwnerActivity(getActivity());
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void handleAlertConfirm(final boolean isShowGotSet, DialogInterface dialog,
                                    int which) {
        // Only dialogs shown with isShowGotSet true open the location settings before dismissing.
        if (isShowGotSet) {
            // 打开定位服务设置界面
            AppUtils.openLocationSettings(getActivity());
        }
        dialog.dismiss();
    }

    /** 页面销毁时关闭本页显示的提示框，解绑本页绑定的服务 */
    @Override
    protected void onDestroy() {
        // A dialog shown by another instance through the shared static field is left alone.
        if (alertDialog != null && alertDialog.getOwnerActivity() == this) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        // Each service is unbound only if this activity bound it, before super.onDestroy runs.
        if (dataTransferBound) {
            unbindService(dataTransferConnection);
        }
        if (feedbackBound) {
            unbindService(feedbackConnection);
        }
        super.onDestroy();
    }
}
