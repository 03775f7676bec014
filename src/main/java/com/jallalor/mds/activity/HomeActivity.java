/*
 * Runs the app's main screen: a five-tab fragment host with a bottom radio bar, plus the startup
 * work that surrounds it. onCreate builds helpers, reads the launch extras, builds the tabs and
 * runs one-time checks: device restrictions, location permission, update check, free storage and a
 * system setting. Each time the screen resumes, it binds the data-transfer, feedback and
 * check-upload services when the application object holds no reference to them. The data-transfer
 * service is then handed on to the Bluetooth, serial-port and protocol managers. Purchases go from
 * the buy popup to submitBinding, then startPayment sends the request to WeChat or Alipay, and
 * results arrive through RequestReceiver or onOrderPaid. onDestroy unbinds everything and kills
 * the process unless the application's skip-cleanup flag is set.
 */
package com.jallalor.mds.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTabHost;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.C90Application;
import com.jallalor.mds.R;
import com.jallalor.mds.alert.AdvertiseDialog;
import com.jallalor.mds.alert.ChoiceDialog;
import com.jallalor.mds.e.CustomDialog;
import com.jallalor.mds.alert.MessageDialog;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.dialog.DialogDismissListener;
import com.jallalor.mds.dialog.QdTipsDialog;
import com.jallalor.mds.dialog.UpdatePopupDialog;
import com.jallalor.mds.fragment.HomeFragment;
import com.jallalor.mds.fragment.MoreFragment;
import com.jallalor.mds.fragment.ReportFragment;
import com.jallalor.mds.fragment.ShoppingCartFragment;
import com.jallalor.mds.fragment.UserFragment;
import com.jallalor.mds.jpush.JpushCostomMsgReceiver;
import com.jallalor.mds.pay.AliPayHelper;
import com.jallalor.mds.pay.PayStateListener;
import com.jallalor.mds.pay.PaymentEvent;
import com.jallalor.mds.sdk.advertise.AdvertiseBean;
import com.jallalor.mds.sdk.advertise.AdvertiseView;
import com.jallalor.mds.sdk.advertise.ImsAdvertisePresenter;
import com.jallalor.mds.sdk.bluetooth.pojo.BandVci;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.AppPaths;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.device.cache.BluetoothDeviceStore;
import com.jallalor.mds.sdk.download.DownloadManager;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.httpbean.DeviceRestrictTypeBean;
import com.jallalor.mds.sdk.httpbean.GetValueAddedInfoBean;
import com.jallalor.mds.sdk.httpbean.PlaceOrderBean;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.httpbean.WeChatAppPayRequestBean;
import com.jallalor.mds.sdk.location.LocationHelper;
import com.jallalor.mds.sdk.logic.ApiPresenter;
import com.jallalor.mds.sdk.logic.DefaultStatisticsHelper;
import com.jallalor.mds.sdk.logic.OrderPaidCallback;
import com.jallalor.mds.sdk.order.OrderPresenter;
import com.jallalor.mds.sdk.logic.PaymentCallback;
import com.jallalor.mds.sdk.logic.ProgressView;
import com.jallalor.mds.sdk.logic.StatisticsHelper;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.permission.PermissionCallback;
import com.jallalor.mds.sdk.permission.PermissionHelper;
import com.jallalor.mds.sdk.permission.PermissionUtils;
import com.jallalor.mds.sdk.presenter.AppStartPresenter;
import com.jallalor.mds.sdk.protocol.ProtocolManager;
import com.jallalor.mds.sdk.scan.service.CheckUploadService;
import com.jallalor.mds.sdk.serial.SerialPortHelper;
import com.jallalor.mds.sdk.utils.FileHelper;
import com.jallalor.mds.sdk.callback.StorageUtils;
import com.jallalor.mds.sdk.tpms.InnerSerialPortDevice;
import com.jallalor.mds.sdk.update.view.ApkUpdateCallback;
import com.jallalor.mds.sdk.update.request.RequestHelper;
import com.jallalor.mds.sdk.vci.BluetoothVciManager;
import com.jallalor.mds.sdk.vci.util.BluetoothAddressUtils;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.utils.AppUtils;
import com.jallalor.mds.view.BuyPopup;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own callback for update checks, permission requests, progress dialogs, order and
 * payment flow, and Baidu location, so presenters and helpers built with this call back into the
 * methods below.
 */
public class HomeActivity extends AnalyseActivity implements ApkUpdateCallback, PermissionCallback, PaymentCallback,
    ProgressView, PayStateListener, OrderPaidCallback, BDLocationListener {
    /**
     * Static, so one settings dialog is shared by every instance; onDestroy dismisses it only when
     * this instance owns it.
     */
    protected static Dialog settingsDialog;
    /**
     * Array index equals tab index: setCurrentTab(3) shows ShoppingCartFragment, and each tab's
     * tag is the index as a string.
     */
    private Class[] tabClasses;
    private RequestHelper requestHelper;
    private QdTipsDialog qdTipsDialog;
    private FragmentTabHost tabHost;
    private RadioGroup tabRadioGroup;
    /**
     * Bound in initView to the button with id radio_tab_4 and hidden there.
     */
    private RadioButton radioTab3;
    /**
     * Bound in initView to the button with id radio_tab_5.
     */
    private RadioButton radioTab4;
    private StatisticsHelper statisticsHelper;
    private ApiPresenter apiPresenter;
    private OrderPresenter orderPresenter;
    private BuyPopup buyPopup;
    private IWXAPI wxApi;
    private AliPayHelper aliPayHelper;
    /**
     * Default Bluetooth device, filled lazily by getCurrentVciSn or by the restriction check in
     * initHomeData; stays null when no default device is stored.
     */
    private VciDevice currentVci;
    /**
     * Non-null exactly while the receiver is registered; the register and unregister helpers use
     * it as the guard.
     */
    private RequestReceiver requestReceiver;

    private CheckUploadService uploadService;
    private LinearLayout messageLayout;
    private View headerView;
    /**
     * Set from the launch extras before initView runs; a value of 302 makes initView open the
     * shopping cart tab.
     */
    private int loginFlag = 0;
    /**
     * Set by showBuyPopup and reused by the pay buttons, queryOrderStatus and the WeChat result
     * receiver, so it always names the order shown in the latest popup.
     */
    private String orderNumber = null;

    private MessageDialog errorDialog = null;
    /**
     * A 257 message shows the news banner and queues a 258 to hide it 10 seconds later. Earlier
     * queued 258 messages are removed first, so the banner hides 10 seconds after the latest push.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 257:
                    messageLayout.setVisibility(View.VISIBLE);
                    messageHandler.removeMessages(258);
                    messageHandler.sendEmptyMessageDelayed(258, 10 * 1000);
                    break;
                case 258:
                    messageLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };
    private CustomDialog webDialog = null;
    /**
     * Handles the three buttons of the buy popup; it is passed into each new BuyPopup in
     * showBuyPopup.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_pay_pop_cancle:
                    // Cancel does not close the popup directly; the confirm dialog's positive
                    // button dismisses it, and its negative button leaves it open.
                    showConfirmDialog(getString(R.string.cancle_pay_prompt), getString(R.string.confirm),
                        getString(R.string.cancle));
                    break;
                case R.id.tv_pop_wxpay:
                    // Pay type "0" here must match case 0 (WeChat) in startPayment, and "1" must
                    // match case 1 (Alipay). orderNumber comes from showBuyPopup and the serial
                    // number from currentVci, looked up from the default device if not yet set.
                    orderPresenter.submitBinding(ApiConstants.CLIENT_CODE, "018024",
                        mSharedFileUtils.getUserId(), orderNumber, "0", getCurrentVciSn());
                    break;
                case R.id.tv_pop_alipay:
                    orderPresenter.submitBinding(ApiConstants.CLIENT_CODE, "018024",
                        mSharedFileUtils.getUserId(), orderNumber, "1", getCurrentVciSn());
                    break;
            }
        }
    };
    private ChoiceDialog confirmDialog = null;
    private ChoiceDialog navigateDialog = null;
    /**
     * 判断是否两次点击返回（退出）
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabClasses = new Class[]{
            HomeFragment.class,
            ReportFragment.class,
            UserFragment.class,
            ShoppingCartFragment.class,
            MoreFragment.class
        };
        mTitleBar.setRightIconVisibility(View.GONE);
        mTitleBar.setLeftIconVisibility(View.GONE);
        mLead.setVisibility(View.GONE);
        mPermissionHelper = new PermissionHelper(this, this);
        // 统计帮助类
        statisticsHelper = new DefaultStatisticsHelper(this);
        apiPresenter = new ApiPresenter(this);
        orderPresenter = new OrderPresenter(this);
        // 注册微信支付API
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        readIntentExtras();
        initView();
        initHomeData();
        new AppStartPresenter().report(getActivity(), ApiConstants.STATISTIC_CODE, "018024");
    }

    /**
     * Marks the service as bound right after bindService is called, without checking its result;
     * onDestroy uses the flag to decide whether to unbind.
     */
    private void bindDataTransfer() {
        Intent dataTransferIntent = new Intent(this, DataTransferService.class);
        bindService(dataTransferIntent, dataTransferConnection, Context.BIND_AUTO_CREATE);
        dataTransferBound = true;
    }

    /**
     * Keeps no bound flag; onDestroy unbinds only when uploadService is non-null, which happens
     * only after the connection callback has run.
     */
    private void bindCheckUploadService() {
        Intent checkUploadIntent = new Intent(this, CheckUploadService.class);
        bindService(checkUploadIntent, checkUploadConnection, Context.BIND_AUTO_CREATE);
    }

    private void bindFeedbackService() {
        Intent feedbackIntent = new Intent(this, FeedbackService.class);
        bindService(feedbackIntent, feedbackConnection, Context.BIND_AUTO_CREATE);
        feedbackBound = true;
    }

    /**
     * Shows a non-cancellable dialog with a WebView. The positive button reports a statistics
     * event and closes the dialog, the negative button opens the system Settings screen without
     * closing the dialog, and the neutral button only closes it.
     */
    private void showWebDialog(String positive, String neutral, String url, String title) {
        View view = View.inflate(getActivity(), R.layout.dialog_web, null);
        WebView tvDiagnoseInfo = (WebView) view.findViewById(R.id.wv_diagnose);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_diagnose_title);
        tvTitle.setText(title);
        // loadData renders the given string itself as HTML, so the restriction hint is shown as
        // page content and not fetched from a server.
        tvDiagnoseInfo.loadData(url, "text/html;charset=UTF-8", null);
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle(getActivity().getResources().getString(R.string.label_prompt));
        builder.setView(view);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                statisticsHelper.reportEvent(ApiConstants.CLIENT_CODE, mSharedFileUtils.getUserId(),
                    "5",
                    "0", "0", "0", "5");
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(neutral, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        builder.setNeutralButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        webDialog = builder.create();
        webDialog.setOwnerActivity(getActivity());
        webDialog.setCancelable(false);
        webDialog.setCanceledOnTouchOutside(false);
        webDialog.show();
    }

    /**
     * Both flags are set when binding starts and read only by onDestroy.
     */
    private boolean dataTransferBound;
    private boolean feedbackBound;

    /**
     * On connect, everything is delegated to onDataTransferBound. On disconnect, the
     * application-wide reference is cleared so the next onResume binds again.
     */
    private ServiceConnection dataTransferConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            onDataTransferBound(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            C90Application.getInstance().setDataTransferService(null);
        }
    };

    private ServiceConnection feedbackConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's local binder type, so this only works for a
            // service running in the same process.
            FeedbackService feedbackService = ((FeedbackService.FeadBackBinder) service).getService();
            feedbackService.createDiagnoseManager("018024", mSharedFileUtils, "IMS_HJG_PHONE");
            C90Application.getInstance().setFeedbackService(feedbackService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            C90Application.getInstance().setFeedbackService(null);
        }
    };

    /**
     * The service is configured with folder, project name and shared preferences before it is
     * published to the application object, so other users of that reference get a ready service.
     */
    private ServiceConnection checkUploadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            uploadService = ((CheckUploadService.CheckUploadBinder) service).getService();
            uploadService.setProjectFolderName("HJGC");
            uploadService.setProjectName("IMS_HJG_PHONE");
            uploadService.setSharedFileUtils(mSharedFileUtils);
            C90Application.getInstance().setCheckUploadService(uploadService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Restores the Bluetooth manager from saved preferences. When a saved device list and a
     * default device exist, each saved VciDevice is copied into a BandVci, the manager is pointed
     * at the default device's address, password and serial number, and it connects with
     * auto-connect on. With no saved list or no default device, the manager only gets the activity
     * and the service, and auto-connect is turned off.
     */
    private void syncVciDevices(DataTransferService dataTransferService) {
        BluetoothVciManager bluetoothManager = BluetoothVciManager.getInstance();
        List<BandVci> bandVcis;
        ArrayList<VciDevice> vciDevices = new ArrayList<>();
        // This local shadows the field of the same name, so this method never updates the field.
        VciDevice currentVci = null;
        String vciListJson = mSharedFileUtils.getVciListJson();
        // An empty or missing JSON string skips parsing, so currentVci stays null and the else
        // branch below runs.
        if (!TextUtils.isEmpty(vciListJson)) {
            vciDevices = GsonUtils.fromJson(vciListJson, new TypeToken<List<VciDevice>>() {
            }.getType());
            currentVci = BluetoothDeviceStore.getDefaultDevice(mSharedFileUtils);
        }

        if (currentVci != null) {
            bandVcis = new ArrayList<>();
            for (VciDevice vci : vciDevices) {
                BandVci bandVci = new BandVci();
                bandVci.setBluetoothadd(vci.getBluetoothadd());
                bandVci.setIsdefault(vci.getIsdefault());
                bandVci.setVcisn(vci.getVcisn());
                bandVci.setPairingpwd(vci.getPairingpwd());
                bandVcis.add(bandVci);
            }

            bluetoothManager.setActivity(this);
            bluetoothManager.setBluetoothAddress(BluetoothAddressUtils.formatAddress(currentVci.getBluetoothadd()));
            bluetoothManager.setPairingPassword(currentVci.getPairingpwd());

            bluetoothManager.setVcisn(currentVci.getVcisn());
            bluetoothManager.setBandVcis(bandVcis);
            bluetoothManager.setDataTransferService(dataTransferService);
            // A link that is already up is left alone, so resuming or rebinding does not start a
            // second connection.
            if (!bluetoothManager.isConnected()) {
                bluetoothManager.setAutoConnect(true);
                bluetoothManager.connect();
            }
        } else {
            bluetoothManager.setActivity(this);
            bluetoothManager.setDataTransferService(dataTransferService);
            bluetoothManager.setAutoConnect(false);
        }
    }

    /**
     * Builds the path <external storage>/MDS/HJGC and creates it on a single background thread so
     * the UI thread is not blocked by file I/O.
     */
    private void createProjectDir() {
        final String projectDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "MDS"
            + File.separator + "HJGC";
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                FileHelper.createDirectory(projectDir);
            }
        });
        // shutdown lets the queued task finish and then stops the thread, so no executor thread is
        // left running.
        executor.shutdown();
    }

    /**
     * Removes the cached file whose name is stored in preferences; it is called only when the
     * update check finds no newer version.
     */
    private void deleteCachedFile() {
        String fileName = mSharedFileUtils.getCachedFileName();
        String cachedFilePath = AppPaths.CACHE_DIR + File.separator + fileName;
        File cachedFile = new File(cachedFilePath);
        // Deleting only when the path is a regular file means a missing file or a directory with
        // that name is left untouched.
        if (cachedFile.isFile() && cachedFile.exists()) {
            cachedFile.delete();
        }
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, so a launch without the extra opens the
            // home tab.
            loginFlag = bundle.getInt("SHOPPING_LOGIN");
        }
    }

    private void startDownloadActivity() {
        Intent downloadIntent = new Intent(getActivity(), DownLoadAppQdActivity.class);
        getActivity().startActivity(downloadIntent);
    }

    /**
     * Shows a non-cancellable message dialog whose only button closes it; it is used here for the
     * low-storage warning.
     */
    private void showErrorDialog(String err) {
        MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(getActivity());
        builder.setTitle(getResources().getString(R.string.label_prompt));
        builder.setMessage(err);
        builder.setPositiveButton(getResources().getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                errorDialog.dismiss();
            }
        });
        errorDialog = builder.create();
        errorDialog.setOwnerActivity(getActivity());
        errorDialog.setCancelable(false);
        errorDialog.show();
    }

    /**
     * Stops any scan and marks the manager as running before syncVciDevices decides whether to
     * connect.
     */
    private void startDataTransfer(DataTransferService dataTransferService) {
        BluetoothVciManager bluetoothManager = BluetoothVciManager.getInstance();
        bluetoothManager.setScanning(false);
        bluetoothManager.setRunning(true);
        syncVciDevices(dataTransferService);
    }

    private void initProtocol(DataTransferService dataTransferService) {
        ProtocolManager protocolManager = ProtocolManager.getInstance();
        protocolManager.init(getApplicationContext());
        protocolManager.bindService(dataTransferService);
    }

    /**
     * Both serial-port singletons receive the same service, and the helper is enabled only after
     * both are initialised.
     */
    private void initSerialPort(DataTransferService dataTransferService) {
        SerialPortHelper.getInstance().init(this, dataTransferService);
        InnerSerialPortDevice.getInstance().init(dataTransferService);
        SerialPortHelper.getInstance().setEnabled(true);
    }

    /**
     * UpdatePopupDialog is started as an activity; it receives the update details as a
     * Serializable extra under "update_bean".
     */
    private void showUpdatePopup(CheckApkUpdateBean updateBean) {
        Intent inf = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("update_bean", updateBean);
        inf.putExtras(bundle);
        inf.setClass(context, UpdatePopupDialog.class);
        startActivity(inf);
    }

    /**
     * Left button confirms cancelling the payment: it dismisses the buy popup, then the dialog.
     * Right button closes only the dialog.
     */
    private void showConfirmDialog(String message, String left, String right) {
        ChoiceDialog.Builder builder = new ChoiceDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.label_prompt));
        builder.setMessage(message);
        builder.setPositiveButton(left, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                buyPopup.dismiss();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(right, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        confirmDialog = builder.create();
        confirmDialog.setOwnerActivity(getActivity());
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * Opens the app's settings screen and then closes the dialog that called it.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        AppUtils.openSettings(getActivity());
        dialog.dismiss();
    }

    /**
     * Looks up the default device the first time only and then caches it in currentVci. When no
     * default device is stored it returns null, and that null is passed to submitBinding.
     */
    private String getCurrentVciSn() {
        if (currentVci == null) {
            currentVci = BluetoothDeviceStore.getDefaultDevice(mSharedFileUtils);
        }
        return currentVci == null ? null : currentVci.getVcisn();
    }

    /**
     * Safe to call more than once: startPayment calls it for every WeChat payment, and later calls
     * return early while the receiver is registered.
     */
    private void registerRequestReceiver() {
        if (requestReceiver != null) {
            return;
        }
        requestReceiver = new RequestReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jallalor.mds.fragment.RequestBroadcast");
        getActivity().registerReceiver(requestReceiver, filter);
    }

    /**
     * Every custom push message posts message 257, which shows the news banner for ten seconds;
     * the message text itself is not used.
     */
    private void registerJpushReceiver() {
        JpushCostomMsgReceiver jpushReceiver = new JpushCostomMsgReceiver(mSharedFileUtils);
        jpushReceiver.setJpushMsgListener(new JpushCostomMsgReceiver.JpushMsgListener() {
            @Override
            public void jpushMsg(String msg) {
                messageHandler.sendEmptyMessage(257);
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        // High priority makes this receiver one of the first to get the broadcast when receivers
        // are ordered by priority.
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        intentFilter.addAction("com.jallalor.mds.jpush.MESSAGE_RECEIVED_ACTION_REMOTE_QDNEWS");
        d.f.a.a.b(this).c(jpushReceiver, intentFilter);
    }

    /**
     * Fetches the current advertisement and shows it in AdvertiseDialog. If its characteristic
     * matches the stored one and the cached image file exists, the dialog is shown at once.
     * Otherwise the old image is deleted, the new one is downloaded with Glide and saved, the
     * advertisement JSON is stored, and then the dialog is shown.
     */
    private void loadAdvertise() {
        if (qdTipsDialog != null) {
            qdTipsDialog.b0();
        }

        new ImsAdvertisePresenter(new AdvertiseView() {
            @Override
            public void getAdvertiseSuccess(final AdvertiseBean.Advertise advertise) {
                AdvertiseBean.Advertise oldAdvertise = GsonUtils.fromJson(mSharedFileUtils.getAdvertiseJson(), AdvertiseBean.Advertise.class);
                String advertiseFileName = AppPaths.CACHE_DIR + File.separator + "hjg-home-advertise.png";
                final File advertiseFile = new File(advertiseFileName);
                // Any of these failing falls through to a fresh download: no stored advertisement,
                // a different characteristic, or a missing image file.
                if (oldAdvertise != null && advertise.getCharacteristic().equals(oldAdvertise.getCharacteristic())
                    && advertiseFile.exists()) {
                    if (getSupportFragmentManager() != null) {
                        AdvertiseDialog advertiseDialog = new AdvertiseDialog(mSharedFileUtils);
                        advertiseDialog.D0(getSupportFragmentManager(), "ims_advertise_dialog");
                    }
                    return;
                }

                // Deleting the old image is best effort; a failure is only printed, and the
                // download still goes ahead.
                try {
                    FileHelper.deleteFile(advertiseFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Glide.with(context).load(advertise.getMessageUrl()).into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        Bitmap advertiseBitmap = FileHelper.drawableToBitmap(resource);
                        FileHelper.saveBitmap(advertiseFile, advertiseBitmap);
                        // The JSON is stored only after the bitmap is written, so a stored
                        // characteristic normally has a saved image behind it.
                        mSharedFileUtils.saveAdvertiseJson(GsonUtils.toJsonStr(advertise));
                        if (getSupportFragmentManager() != null) {
                            AdvertiseDialog advertiseDialog = new AdvertiseDialog(mSharedFileUtils);
                            advertiseDialog.D0(getSupportFragmentManager(), "ims_advertise_dialog");
                        }
                    }

                    // A failed image load shows no dialog and keeps nothing, so the next launch
                    // tries the download again.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }
                });
            }

            @Override
            public void getAdvertiseErr(String err) {

            }
        }).getAdvertise("018024");
    }

    /**
     * Shows a non-cancellable dialog whose only button opens the app settings; it is stored in the
     * static field so onDestroy can dismiss it.
     */
    private void showSettingsDialog(String title, String msg) {
        MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(getActivity());
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(getActivity().getString(R.string.confirm),
            (dialog, which) -> {
                openAppSettings(dialog, which);
            }
        );
        settingsDialog = builder.create();
        settingsDialog.setOwnerActivity(getActivity());
        settingsDialog.setCancelable(false);
        settingsDialog.show();
    }

    /**
     * Shows the tips dialog and starts the download screen when the dialog is dismissed. The
     * instance is kept in qdTipsDialog so loadAdvertise can reach it.
     */
    private void showQdTipsDialog() {
        if (getSupportFragmentManager() != null) {
            Bundle bundle = new Bundle();
            qdTipsDialog = new QdTipsDialog(mSharedFileUtils);
            qdTipsDialog.setArguments(bundle);
            qdTipsDialog.D0(getSupportFragmentManager(), "qd_tips_dialog");
            qdTipsDialog.setOnDismissListener(new DialogDismissListener() {
                @Override
                public void onDismiss() {
                    startDownloadActivity();
                }
            });
        }
    }

    /**
     * Prompts for adding a device only when a bound serial number is stored, the stored bind
     * status is 0, and the current tab is not 1.
     */
    private void showAddDevicePrompt() {
        String bindSn = mSharedFileUtils.getBoundVciSn();
        if (!TextUtils.isEmpty(bindSn) && mSharedFileUtils.getBindStatus() == 0
            && tabHost.getCurrentTab() != 1) {
            showLoginPrompt(getResources().getString(R.string.message_bind_devide),
                getResources().getString(R.string.go_add_device),
                getResources().getString(R.string.cancle),
                AddDeviceActivity.class);
        }
    }

    /**
     * Two back presses within 2000 ms exit the app. For example, a press at t=0 shows the toast,
     * and a second press at t=1500 closes all activities and ends the process. A second press at
     * t=2500 instead shows the toast again and restarts the window from there.
     */
    private boolean handleBackPress(int keyCode, KeyEvent event) {
        if (!(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 2000L) {
            ToastUtils.show(this, getResources().getString(R.string.click_again_to_exit), Toast.LENGTH_SHORT);
            lastBackPressTime = currentTime;
        } else {
            // Exit tears down in order: the application's activity list, this activity, its task
            // affinity, and finally the JVM.
            C90Application.getInstance().finishAllActivities();
            finish();
            finishAffinity();
            System.exit(0);
        }
        return true;
    }

    /**
     * Unregisters only when registered, and clears the field so a later register call can add a
     * new receiver.
     */
    private void unregisterRequestReceiver() {
        if (requestReceiver != null) {
            getActivity().unregisterReceiver(requestReceiver);
            requestReceiver = null;
        }
    }

    /**
     * Runs the startup checks in order: the add-device prompt, the one-time device restriction
     * check, location permission (followed by the update check and location request), free
     * storage, and the system setting. An early return inside the restriction check skips every
     * later check.
     */
    private void initHomeData() {
        showAddDevicePrompt();
        // 对当前设备做限制检测，区分有无网络
        if (mSharedFileUtils.isRestrictCheckNeeded()) {
            // The flag is cleared before any check, so the restriction check runs at most once
            // even if it returns early or shows nothing.
            mSharedFileUtils.setRestrictCheckNeeded(false);
            if (C90Application.getInstance().getLoginUser() != null) {
                String restrictJson = mSharedFileUtils.getRestrictJson();
                if (!TextUtils.isEmpty(restrictJson) && !restrictJson.equals("[]")) {
                    currentVci = BluetoothDeviceStore.getDefaultDevice(mSharedFileUtils);
                    if (currentVci == null) {
                        // No default device means there is nothing to match; this return also
                        // skips the permission, storage and settings checks below.
                        return;
                    }
                    List<DeviceRestrictTypeBean> restrictList =
                        GsonUtils.fromJson(restrictJson, new TypeToken<List<DeviceRestrictTypeBean>>() {
                        }.getType());
                    for (int i = 0; i < restrictList.size(); i++) {
                        if (restrictList.get(i).getVcisn().equals(currentVci.getVcisn())) {
                            // A non-zero result is taken as online. Online, a dialog appears when
                            // imposeType is above 0 and surplusTime is 0 or less. Offline, it
                            // appears only when imposeType is 5, and it adds a settings button.
                            if (NetWorkUtils.isNetworkAvailable(this) != 0) {
                                if (restrictList.get(i).getImposeType() > 0
                                    && restrictList.get(i).getSurplusTime() <= 0) {
                                    String url = restrictList.get(i).getHint();
                                    showWebDialog(getString(R.string.update_soon),
                                        null, url, getString(R.string.label_more));
                                }
                            } else {
                                if (restrictList.get(i).getImposeType() == 5) {
                                    String url = restrictList.get(i).getHint();
                                    showWebDialog(getString(R.string.update_soon),
                                        getString(R.string.label_app_settings), url,
                                        getString(R.string.visit_settings_network));
                                }
                            }
                        }
                    }
                }
            }
        }

        // Without fine location, the permission request runs first, and requestPermissionsSuccess
        // later does the same update check and location start as the else branch.
        if (!PermissionUtils.hasPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            mPermissionHelper.requestPermissions();
        } else {
            requestHelper = new RequestHelper(this);
            requestHelper.checkApkUpdate(ApiConstants.UPDATE_URL, "018024",
                AppConfig.apkUpdateServiceNo, "0");
            LocationHelper.getInstance(getApplicationContext()).startLocation(this);
        }

        long space = StorageUtils.getAvailableSpace();
        // 若储存空间不大于50M，提示无内存空间
        if (space <= 52428800L) {
            showErrorDialog(getString(R.string.no_enough_stoage));
        }

        // Only on API level 27 and above is the setting checked; when it is off, the user is sent
        // to the app settings.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
            && !AppUtils.isSettingEnabled(getActivity().getContentResolver()))) {
            String confirmTitle = getResources().getString(R.string.label_prompt);
            String permissionPrompt = getString(R.string.open_permission_prompt);
            showSettingsDialog(confirmTitle, permissionPrompt);
        }
    }

    /**
     * Builds the screen: it registers the push receiver, finds the views, shows the tips dialog
     * when enabled, loads the advertisement, adds the five tabs, picks the start tab and wires up
     * the radio bar. It ends by creating the project folder.
     */
    private void initView() {
        registerJpushReceiver();

        headerView = findViewById(R.id.include_header);
        FrameLayout container = (FrameLayout) findViewById(R.id.real_tab_content);
        tabHost = (FragmentTabHost) findViewById(R.id.tab_host);
        RadioButton radioTab1 = (RadioButton) findViewById(R.id.radio_tab_1);
        radioTab3 = (RadioButton) findViewById(R.id.radio_tab_4);
        radioTab4 = (RadioButton) findViewById(R.id.radio_tab_5);
        tabRadioGroup = (RadioGroup) findViewById(R.id.rg_tab);
        messageLayout = (LinearLayout) findViewById(R.id.ll_new_message);
        // The close icon hides the news banner at once; a pending message 258 will later hide it
        // again, which changes nothing.
        findViewById(R.id.iv_news_close).setOnClickListener(view -> messageLayout.setVisibility(View.GONE));
        if (mSharedFileUtils.isShowQdTips()) {
            showQdTipsDialog();
        }

        loadAdvertise();

        tabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.real_tab_content);
        // Both radio_tab_3 and radio_tab_4 are hidden, but the tabs behind them are still added
        // and can be selected from code.
        findViewById(R.id.radio_tab_3).setVisibility(View.GONE);
        radioTab3.setVisibility(View.GONE);
        for (int i = 0; i < tabClasses.length; i++) {
            TabHost.TabSpec spec = tabHost
                .newTabSpec(String.valueOf(i))
                .setIndicator(String.valueOf(i));
            tabHost.addTab(spec, tabClasses[i], null);
        }
        // The radio button is checked here before the change listener is attached, so this check
        // does not run the listener and the tab is set directly.
        if (loginFlag == 302) {
            mTitleBar.setTitleText(getString(R.string.title_shopping_cart));
            tabHost.setCurrentTab(3);
            tabRadioGroup.check(R.id.radio_tab_4);
        } else {
            tabHost.setCurrentTab(0);
        }

        // Maps each radio button to a tab index and title. radio_tab_3 and radio_tab_5 require a
        // logged-in user; without one, the selection is undone and another action runs instead.
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_tab_1:
                        mTitleBar.setTitleText(getString(R.string.title_home));
                        tabHost.setCurrentTab(0);
                        mTitleLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radio_tab_2:
                        mTitleBar.setTitleText(getString(R.string.title_report));
                        tabHost.setCurrentTab(1);
                        mTitleLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radio_tab_3:
                        if (C90Application.getInstance().getLoginUser() != null) {
                            mTitleBar.setTitleText(getString(R.string.title_my));
                            tabHost.setCurrentTab(2);
                        } else {
                            // Clearing the check first undoes the tap; the login prompt's cancel
                            // button then returns the user to tab 0.
                            tabRadioGroup.clearCheck();
                            showLoginPrompt(context.getString(R.string.navigate_to_login),
                                context.getString(R.string.go_to_login),
                                context.getString(R.string.cancle), LoginActivity.class);
                        }
                        // Runs for radio_tab_3 whether or not the user is logged in, so the title
                        // bar is hidden even while the login prompt is up.
                        mTitleLayout.setVisibility(View.GONE);
                        break;
                    case R.id.radio_tab_4:
                        mTitleBar.setTitleText(getString(R.string.title_shopping_cart));
                        tabHost.setCurrentTab(3);
                        mTitleLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radio_tab_5:
                        if (C90Application.getInstance().getLoginUser() != null) {
                            mTitleBar.setTitleText(getString(R.string.title_more));
                            tabHost.setCurrentTab(4);
                        } else {
                            tabRadioGroup.clearCheck();
                            // Checking radio_tab_1 here fires this listener again with that id,
                            // which switches to the home tab and its title.
                            tabRadioGroup.check(R.id.radio_tab_1);
                            setCancleApp();
                        }
                        mTitleLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        createProjectDir();
    }

    private void stopBDLocation() {
        LocationHelper.getInstance(getApplicationContext()).stopLocation();
    }

    @Override
    public void showBuyPopup(GetValueAddedInfoBean.DataBean valueAddedInfoBean) {
        String title = valueAddedInfoBean.getBuyTitle();
        orderNumber = valueAddedInfoBean.getOrderNumber();
        int amount = valueAddedInfoBean.getPrice();

        View parent = getWindow().getDecorView();
        buyPopup = new BuyPopup(getActivity(), popupClickListener, title, amount);
        buyPopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Shows a non-cancellable choice dialog. The left button opens the target activity; the right
     * button goes back to the home tab and checks radio_tab_1.
     */
    public void showLoginPrompt(String message, String left, String right, final Class<?> target) {
        ChoiceDialog.Builder builder = new ChoiceDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.label_prompt));
        builder.setMessage(message);
        builder.setPositiveButton(left, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(target);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(right, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tabHost.setCurrentTab(0);
                tabRadioGroup.check(R.id.radio_tab_1);
                dialog.dismiss();
            }
        });
        navigateDialog = builder.create();
        navigateDialog.setOwnerActivity(this);
        navigateDialog.setCancelable(false);
        navigateDialog.setCanceledOnTouchOutside(false);
        navigateDialog.show();
    }

    /**
     * Publishes the service to the application object first, then starts Bluetooth data transfer
     * and sets up the serial port and the protocol manager, all with the same service instance.
     */
    public void onDataTransferBound(IBinder service) {
        DataTransferService.LocalBinder binder = (DataTransferService.LocalBinder) service;
        DataTransferService dataTransferService = binder.getService();
        C90Application.getInstance().setDataTransferService(dataTransferService);
        startDataTransfer(dataTransferService);
        initSerialPort(dataTransferService);
        initProtocol(dataTransferService);
    }

    @Override
    protected void onDestroy() {
        if (settingsDialog != null && settingsDialog.getOwnerActivity() == this) {
            settingsDialog.dismiss();
            settingsDialog = null;
        }
        if (C90Application.getInstance().isSkipCleanup()) {
            C90Application.getInstance().setSkipCleanup(false);
        } else {
            BluetoothVciManager.getInstance().stopScan();
            BluetoothVciManager.getInstance().release();
            if (dataTransferBound) {
                unbindService(dataTransferConnection);
            }
            if (feedbackBound) {
                unbindService(feedbackConnection);
            }
            // The check-upload service is unbound only when its connection callback has delivered
            // the service.
            if (checkUploadConnection != null && uploadService != null) {
                unbindService(checkUploadConnection);
            }

            unregisterRequestReceiver();
            Process.killProcess(Process.myPid());
        }
        super.onDestroy();
    }

    @Override
    public void onEvent(Message msg) {
        super.onEvent(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key goes to handleBackPress. It consumes key-down events only, so key-up
        // events reach the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && handleBackPress(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume read the new extras, such as a 302 shopping
        // flag.
        setIntent(intent);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        String cityName = location.getAddress().address;
        String locationString = "latitude:" + latitude + ";"
            + "longitude:" + longitude + ";"
            + "address:";
        if (cityName == null) {
            locationString += "0";
        } else {
            locationString += cityName + ";";
        }
        mSharedFileUtils.saveLocation(locationString);
        // 定位一次就不再使用
        stopBDLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        appContext.refreshState();
        if (C90Application.getInstance().getDataTransferService() == null) {
            bindDataTransfer();
        }
        if (C90Application.getInstance().getFeedbackService() == null) {
            bindFeedbackService();
        }
        if (C90Application.getInstance().getCheckUploadService() == null) {
            bindCheckUploadService();
        }

        Intent intent = getIntent();
        // This local shadows the field and defaults to -1. After it is acted on, the extra is
        // reset to -1 so returning to this screen does not jump to the cart again.
        int loginFlag = intent.getIntExtra("SHOPPING_LOGIN", -1);
        if (loginFlag == 302) {
            mTitleBar.setTitleText(getString(R.string.title_shopping_cart));
            tabHost.setCurrentTab(3);
            tabRadioGroup.check(R.id.radio_tab_4);
            intent.putExtra("SHOPPING_LOGIN", -1);
            setIntent(intent);
        }

        // The download directory is set again on each resume, from the app root plus the standard
        // Downloads folder name.
        String downloadDir = AppPaths.ROOT_DIR + Environment.DIRECTORY_DOWNLOADS + File.separator;
        DownloadManager.getInstance().setDownloadDir(downloadDir);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void queryOrderStatus() {
        apiPresenter.checkOrder(ApiConstants.CLIENT_CODE, mSharedFileUtils.getUserId(), orderNumber);
    }

    @Override
    public void checkApkUpdateResult(boolean isNeedUpdate, CheckApkUpdateBean updateBean) {
        if (!isNeedUpdate) {
            deleteCachedFile();
        } else {
            showUpdatePopup(updateBean);
        }
    }

    @Override
    public Dialog getHttpRequestProgress() {
        return LoadingDialog.create(getActivity(), getString(R.string.prompt_checking_apk_update), false,
            false, null);
    }

    @Override
    public String[] getPermissions() {
        String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        };

        return permissions;
    }

    @Override
    public void requestPermissionsFail() {

    }

    @Override
    public void requestPermissionsSuccess() {
        requestHelper = new RequestHelper(this);
        requestHelper.checkApkUpdate(ApiConstants.UPDATE_URL, "018024", AppConfig.apkUpdateServiceNo,
            "0");
        LocationHelper.getInstance(getApplicationContext()).startLocation(this);
    }

    @Override
    public void startPayment(PlaceOrderBean placeOrderBean) {
        int payType = placeOrderBean.getData().getPayType();
        switch (payType) {
            case 0:
                // The receiver is registered before the request is sent, so a WeChat result
                // broadcast is received; it is registered even when WeChat turns out to be
                // unavailable.
                registerRequestReceiver();
                boolean isWxAppInstalledAndSupported = wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
                if (isWxAppInstalledAndSupported) {
                    WeChatAppPayRequestBean wxAppPayRequestBean = placeOrderBean.getData().getWechatAppPayRequest();
                    PayReq req = new PayReq();
                    req.appId = wxAppPayRequestBean.getAppid();
                    req.partnerId = wxAppPayRequestBean.getPartnerid();
                    req.prepayId = wxAppPayRequestBean.getPrepayid();
                    req.packageValue = wxAppPayRequestBean.getAppPackage();
                    req.nonceStr = wxAppPayRequestBean.getNoncestr();
                    req.timeStamp = wxAppPayRequestBean.getTimestamp();
                    req.sign = wxAppPayRequestBean.getSign();
                    wxApi.sendReq(req);
                } else {
                    ToastUtils.show(getActivity(), getString(R.string.error_wechat_unavailable), Toast.LENGTH_SHORT);
                }
                break;
            case 1:
                aliPayHelper = new AliPayHelper(this);
                aliPayHelper.pay(placeOrderBean.getData().getAliAppPayRequest());
                break;
            default:
                break;
        }

        if (buyPopup != null) {
            buyPopup.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public int getPermissionsRequestCode() {
        return 10006;
    }

    @Override
    public void onOrderPaid() {
        // The popup is closed before the paid event is posted.
        if (buyPopup != null) {
            buyPopup.dismiss();
        }
        org.greenrobot.eventbus.c_2.d().k(new PaymentEvent(true));
    }

    /**
     * Receives payment results through the "RequestBroadcast" action. The "Code" extra defaults to
     * 10, which matches no case and is ignored. Code 0 shows a success toast and checks the order;
     * -1 and -2 show a failure toast.
     */
    private class RequestReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                }
            }

            int responseCode = intent.getIntExtra("Code", 10);
            switch (responseCode) {
                case 0:
                    ToastUtils.show(getActivity(), getString(R.string.pay_success), Toast.LENGTH_SHORT);
                    apiPresenter.checkOrder(ApiConstants.CLIENT_CODE, mSharedFileUtils.getUserId(), orderNumber);
                    break;
                case -1:
                case -2:
                    ToastUtils.show(getActivity(), getString(R.string.unable_to_pay), Toast.LENGTH_SHORT);
                    break;
            }
        }
    }
}
