/*
 * View contract for the data-save browser: showing the path and loading state, refreshing the
 * local or server list, screens for upload, delete and download, checkbox visibility and
 * select-all state, plus access to its activity, system path and attachment list.
 */
package com.jallalor.mds.sdk.datasave.views;

import android.app.Activity;

import com.jallalor.mds.sdk.datasave.model.DataSaveMenu;

import java.util.ArrayList;

/**
 * 数据保存浏览界面
 */
public interface IDataSaveShowView {

    void setPath(String path);

    void showLoading();

    void hideLoading();

    void updateDataLocal(DataSaveMenu menu, boolean bFileList);

    void updateDataLocalOrService(boolean bService);

    void upLoadLocalDatasView();

    void deleteDatasView();

    void downLoadServerDatasView();

    void updateCheckBoxViewStatus(boolean bCheckBoxShow);

    void updateCheckBoxAllViewStatus(boolean isChecked);

    Activity getDataSaveShowFragmentActivity();

    String getSystemPath();

    void clearList();

    ArrayList<String> getAttachmentList();
}
