/*
 * Callbacks for reading a VIN: the result, progress codes with text, pause, and prompt dialogs.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.LogUtils.UiShowData;

public interface IReadVinInfoCallback {

    void vinInfo(UiShowData uiShowData);

    void executeProgress(int msg, String message);

    void readVinOnPause();

    void showScanDialog(UiShowData showData, int resId);
}
