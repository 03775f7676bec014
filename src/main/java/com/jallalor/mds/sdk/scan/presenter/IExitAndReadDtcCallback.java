/*
 * Receives either the DTC list read before leaving a system, or a bare failure notice.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 退出系统前读取故障码的结果
 */
public interface IExitAndReadDtcCallback {

    void ReadDtcFinish(ArrayList<? extends Parcelable> readDtcInfos);

    void ReadDtcFailed();
}
