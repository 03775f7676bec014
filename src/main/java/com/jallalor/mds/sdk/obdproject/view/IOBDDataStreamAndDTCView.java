/*
 * Declares the callbacks a view implements to receive DTC lists, vehicle info, data stream
 * messages and refresh requests; the interface keeps no state and sets no order on these calls.
 */
package com.jallalor.mds.sdk.obdproject.view;

import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.LogUtils.UiShowData;

import java.util.List;

public interface IOBDDataStreamAndDTCView {
    //显示dtcinfo的内容
    void showDtcInfo(List<Dtc> dtcs);

    //显示VehcleInfo的内容
    void showVehcleInfo(List<Object> vehcleInfos);

    //更新TextView
    void updateTextView(int actionId, int typeId);

    //更新界面
    void updateView();

    void OBDQuitSystemSuccess(String msg, int msgId);

    void showOBDDataStreamListMsg(UiShowData uiShowData);

    /**
     * 是否存在数据流
     * @param isHave 是否有数据流
     */
    void isHaveDataStream(boolean isHave);
}
