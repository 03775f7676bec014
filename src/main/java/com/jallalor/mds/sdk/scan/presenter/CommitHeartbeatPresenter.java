/*
 * Sends diagnosis-server heartbeats through VinUtils.dsMaintainHeartbeat from a lazily created
 * singleton. Each outcome goes to one shared ICommitHeartbeatCallback, tagged with the heartbeat
 * type. Success is reported only when the response body is non-null and says success. An error
 * response, a request failure, a token error or an unsuccessful body each become a failure.
 * setCallback replaces the single callback and returns the instance, which allows
 * getInstance().setCallback(cb).commitHeartbeat(type, clientNum).
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.BaseRsp;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 提交诊断服务器心跳Presenter
 */

public class CommitHeartbeatPresenter {
    //心跳类型0上传GPS 1上传检测状态 2上传程序运行时长 3确认推送消息 4上传版本 5上传诊断程序状态
    public static final int HEARTBEAT_TYPE_GPS = 0;
    public static final int HEARTBEAT_TYPE_DETECTION_STATE = 1;
    public static final int HEARTBEAT_TYPE_RUNNING_TIME = 2;
    public static final int HEARTBEAT_TYPE_CONFIRM_PUSH = 3;
    public static final int HEARTBEAT_TYPE_APP_VERSION = 4;
    public static final int HEARTBEAT_TYPE_DS_STATE = 5;
    private static CommitHeartbeatPresenter heartbeatPresenter;
    private ICommitHeartbeatCallback mCallback;

    private CommitHeartbeatPresenter() {

    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null, and the
     * second check stops two threads that both saw null from each constructing one.
     */
    public static CommitHeartbeatPresenter getInstance() {
        if (heartbeatPresenter == null) {
            synchronized (CommitHeartbeatPresenter.class) {
                if (heartbeatPresenter == null) {
                    heartbeatPresenter = new CommitHeartbeatPresenter();
                }
            }
        }
        return heartbeatPresenter;
    }

    /**
     * With no callback set, the outcome is dropped. The field is read when the handler runs, not
     * when the heartbeat was committed.
     */
    private void callbackFailure(@HeartbeatType int type, Throwable throwable) {
        if (mCallback != null) {
            mCallback.commitHeartbeatFailure(type, throwable);
        }
    }

    private void callbackSuccess(@HeartbeatType int type) {
        if (mCallback != null) {
            mCallback.commitHeartbeatSuccess(type);
        }
    }

    public synchronized void commitHeartbeat(@HeartbeatType int heartbeatType, String clientNum) {
        LogUtils.log("TAG", "commitHeartbeat : " + clientNum);
        VinUtils.dsMaintainHeartbeat(heartbeatType, clientNum ,new SimpleOkHttpCallback<BaseRsp>() {
            @Override
            public void onError(Response response,int errorCode, Exception e) {
                super.onError(response,errorCode, e);
                LogUtils.log("TAG", "commitHeartbeat error");
                callbackFailure(heartbeatType, e);
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                LogUtils.log("TAG", "commitHeartbeat failure");
                callbackFailure(heartbeatType, e);
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);

                LogUtils.log("TAG", "commitHeartbeat error");
                // The token error code becomes the Throwable message, e.g. code 401 gives "401".
                callbackFailure(heartbeatType, new Throwable(String.valueOf(code)));
            }

            @Override
            public void onSuccess(Response response, BaseRsp baseRsp) {
                super.onSuccess(response, baseRsp);
                // A null body counts as a failure just like an unsuccessful one, and both get the
                // same fixed message.
                if (baseRsp == null || !baseRsp.isSuccess()) {
                    //提交心跳失败
                    LogUtils.log("TAG", "commitHeartbeat failure");
                    callbackFailure(heartbeatType, new Throwable("服务器数据异常"));
                } else {
                    LogUtils.log("TAG", "commitHeartbeat success");
                    callbackSuccess(heartbeatType);
                }
            }
        });
    }

    public CommitHeartbeatPresenter setCallback(ICommitHeartbeatCallback callback) {
        this.mCallback = callback;
        return this;
    }

    /**
     * Source retention and no elements: the marker is dropped at compile time and puts no limit on
     * the int values passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HeartbeatType {
    }
}
