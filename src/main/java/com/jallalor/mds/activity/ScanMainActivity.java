package com.jallalor.mds.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.ScanBaseActivity;
import com.jallalor.mds.dialog2.FileUtils;
import com.jallalor.mds.dialog2.PdfDocumentWriter;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.scan.manager.DsSpecialFunctionManager;
import com.jallalor.mds.sdk.scan.service.CheckUploadService;
import com.jallalor.mds.sdk.scan.service.HeartbeatService;
import com.jallalor.mds.sdk.scan.service.ResourceUpdateService;

/**
 * Service connections that bind the scan screen to its background services,
 * and the app monitor setup.
 */
public class ScanMainActivity extends ScanBaseActivity {
    private LinearLayout contactLayout;
    private Fragment currentFragment;
    private FileUtils fileUtils;
    private View contentView;
    private ImageView bluetoothStatusView;
    private ImageView networkStatusView;
    private CheckUploadService checkUploadService;
    private HeartbeatService heartbeatService;
    private PdfDocumentWriter helper;
    /**
     * 更新资源文件服务
     */
    private ResourceUpdateService resourceUpdateService;

    private ServiceConnection scanServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            onDataServiceConnected(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the application-wide reference so later lookups return null rather than the
            // lost service.
            C90Application.getInstance().setDataTransferService(null);
        }
    };

    private ServiceConnection feedbackServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FeedbackService.FeadBackBinder binder = (FeedbackService.FeadBackBinder) service;
            FeedbackService feedbackService = binder.getService();
            // The diagnose manager is created before the next line publishes the service, so code
            // that gets it from the application finds it already set up.
            feedbackService.createDiagnoseManager("018024", mSharedFileUtils, "IMS_HJG_PHONE");
            C90Application.getInstance().setFeedbackService(feedbackService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the feedback service reference the same way the scan connection does.
            C90Application.getInstance().setFeedbackService(null);
        }
    };

    private ServiceConnection checkUploadConnection = new ServiceConnection() {

        // Unlike the scan and feedback connections, this leaves checkUploadService and the
        // application reference set after the service is lost.
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CheckUploadService.CheckUploadBinder binder = (CheckUploadService.CheckUploadBinder) service;
            checkUploadService = binder.getService();
            checkUploadService.setProjectFolderName("HJGC");
            checkUploadService.setProjectName("IMS_HJG_PHONE");
            checkUploadService.setSharedFileUtils(mSharedFileUtils);
            // Published only after the project folder, project name and shared utils are set, so
            // anything reading it through the application sees a configured service.
            C90Application.getInstance().setCheckUploadService(checkUploadService);
        }
    };

    private ServiceConnection heartbeatConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            HeartbeatService.StateUploadBinder binder
                    = (HeartbeatService.StateUploadBinder) service;
            heartbeatService = binder.getService();
            if (TextUtils.equals("IMS_SCAN", "IMS_HJG_PHONE")) {
                heartbeatService.setSharedUtilsToStartHeartbeat(mSharedFileUtils, "IMS_HJG_PHONE");
            }
            C90Application.getInstance().setHeartbeatService(heartbeatService);
            // Reads whichever data transfer service the application holds right now. If the scan
            // connection has not connected yet, or has disconnected, this passes null.
            heartbeatService.setBluetoothService(C90Application.getInstance().getDataTransferService());
            heartbeatService.setActivity(getActivity());
        }
    };

    private ServiceConnection resourceUpdateConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ResourceUpdateService.ResourceUpdateBinder binder = (ResourceUpdateService.ResourceUpdateBinder) service;
            resourceUpdateService = binder.getService();
            resourceUpdateService.setSharedFileUtils(mSharedFileUtils);
            resourceUpdateService.setBuildFlavor("IMS_HJG_PHONE");
            // Registered last, once shared utils and build flavor are set. This service is kept
            // only in the field and is never handed to the application.
            resourceUpdateService.registerAlarm();
        }
    };

    private void setupAppMonitor() {
        // Scan mode and monitoring are switched on in shared utils before the monitor below is set
        // up.
        mSharedFileUtils.setScanMode(true);
        mSharedFileUtils.setMonitorEnabled(true);
        DsSpecialFunctionManager.getInstance().setNavigateBarVisible(this, mSharedFileUtils.isNavigateBarVisible());
        DsSpecialFunctionManager.getInstance().setAppMonitor(this, "com.jallalor.mds.hjgc", mSharedFileUtils.getProjectName(), mSharedFileUtils.isNavigateBarVisible(), 12);
    }
}
