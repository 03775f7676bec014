/*
 * Saves a diagnosis screen: the list view is handed over, brand and version are derived from the
 * title, the content is saved under a function path and name, and then completion is polled.
 */
package com.jallalor.mds.sdk.datasave.views;

import android.view.View;

/**
 * 诊断界面的数据保存：把当前功能界面（列表）连同车型版本信息保存下来
 */
public interface IDataSaveViewForDiagnosis {

    /** 本次保存是否已完成 */
    boolean isSetFinish();

    /** 要保存内容的列表视图 */
    void setListViewData(View listView);

    /** 由界面标题得到“品牌_版本”信息 */
    String getBrandAndVersion(String title);

    void saveInfoForFunction(String brandAndVersion, String functionPath, String functionName);
}
