/*
 * Receiver for ShowDataStreamPresenter. It supplies the index window that the presenter reads only
 * in paged single-shot mode, and it receives each parsed stream item, then the whole list, then a
 * batch-done notice; it also exposes a helper for diagnosis saving.
 */
package com.jallalor.mds.sdk.datastream.presenter;

import com.jallalor.mds.sdk.datasave.views.IDataSaveViewForDiagnosis;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.LogUtils.UiShowData;

import java.util.List;

/**
 * 读取数据流（ShowDataStreamPresenter）回调界面的接口，回调都在主线程
 */
public interface IDataStreamView {

    IDataSaveViewForDiagnosis getDataSaveViewForDiagnosis();

    /** 本批读取的第一个节点下标 */
    int getTopIndex();

    /** 本批读取的最后一个节点下标（含），没有可读节点时为 -1 */
    int getBottomIndex();

    /** 读到的一条数据流 */
    void updateView(DataStreamInfo dataStreamInfo);

    /** 一次应答中读到的全部数据流 */
    void updateView(List<DataStreamInfo> dataStreamInfoList);

    /** 单次读取（非循环）时，一批读完（或无可读）后回调，由界面决定是否读下一批 */
    void showDataStreamData(UiShowData uiShowData);
}
