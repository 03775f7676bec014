/*
 * Runs as a bound Android service that hands callers itself, either through the binder from onBind
 * or through a static reference set in onCreate, and keeps one diagnostic log manager for them.
 * The static reference is null before onCreate and after onDestroy, and the manager is null until
 * createDiagnoseManager runs, so callers must check both for null.
 */
package com.jallalor.mds.sdk.feedback;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 问题反馈/诊断日志上传服务，持有DiagnoseLogManager
 */
public class FeedbackService extends Service {

    private static FeedbackService instance;
    private final FeadBackBinder binder = new FeadBackBinder();
    private DiagnoseLogManager mDiagnoseLogManager;

    public static FeedbackService getFeedbackServiceInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Clears the static reference only when it still points here, so a newer service instance
        // created before this one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 创建日志管理，已创建则沿用
     */
    public void createDiagnoseManager(String appClientId, AppPreferences sharedFileUtils, String buildFlavor) {
        // Later calls keep the first manager and ignore their appClientId, preferences and
        // buildFlavor.
        if (mDiagnoseLogManager == null) {
            mDiagnoseLogManager = new DiagnoseLogManager(BaseDiagnoseLog.UPLOAD_LOG_AUTO, appClientId, sharedFileUtils,
                    getApplicationContext(), buildFlavor);
        }
    }

    public DiagnoseLogManager getDiagnoseLogManager() {
        return mDiagnoseLogManager;
    }

    /**
     * Inner class, so getService returns the exact service instance that created this binder.
     */
    public class FeadBackBinder extends Binder {
        public FeedbackService getService() {
            return FeedbackService.this;
        }
    }
}
