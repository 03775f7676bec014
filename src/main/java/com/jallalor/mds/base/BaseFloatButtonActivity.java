/*
 * Adds to the analysis page a data-save view that subclasses set only while data saving is turned
 * on.
 */
package com.jallalor.mds.base;

import com.jallalor.mds.sdk.datasave.views.IDataSaveViewForDiagnosis;

/**
 * 带数据保存的分析页面：AnalysePresenter 的回调见 AnalyseActivity；
 * 打开数据保存时 mDataSaveViewForDiagnosis 不为空，页面把当前列表交给它保存。
 */
public abstract class BaseFloatButtonActivity extends AnalyseActivity {
    protected IDataSaveViewForDiagnosis mDataSaveViewForDiagnosis;
}
