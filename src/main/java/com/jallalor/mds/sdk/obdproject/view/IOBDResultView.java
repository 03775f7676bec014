/*
 * Result-screen callbacks: a loading signal, then either the grouped results with the data-stream
 * list and an isOBD flag, or a separate signal when there is no data stream.
 */
package com.jallalor.mds.sdk.obdproject.view;

import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.obdproject.anche.AnCheGroupResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测结果界面: 加载中、加载完成(分组结果与数据流)以及无数据流时的回调
 */
public interface IOBDResultView {

    void showLoading();

    void showLoadFinish(List<AnCheGroupResult> groupResultList, ArrayList<DataStreamInfo> dataStreamInfoList, boolean isOBD);

    void showNODtaSteam();
}
