/*
 * Extends OBDDataStreamAndDTCPresenter with simpler entry points, several of them aliases of the
 * same inherited call. setCaptionFilter, setCommands and setItems all set the node-name filter,
 * and showDataStream, updateUiShowData and updateData all start reading. testType decides whether
 * sendSettings writes anything. reload makes the next read first clear the running send timer
 * task.
 */
package com.jallalor.mds.kbb.bind;

import android.content.Context;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.obdproject.obdpresenter.OBDDataStreamAndDTCPresenter;
import com.jallalor.mds.sdk.obdproject.view.IOBDDataStreamAndDTCView;
import com.jallalor.mds.sdk.LogUtils.UiShowData;

import java.util.ArrayList;
import java.util.List;

/**
 * 东风华神上装测试的数据流读取：按名称筛选要读取的数据流，循环读取并可写入上装配置
 */
public class MenuSelectDialog extends OBDDataStreamAndDTCPresenter {
    /**
     * 101 转速测试，102 电磁阀测试
     */
    public static final int TEST_TYPE_RPM = 101;
    public static final int TEST_TYPE_SOLENOID = 102;

    /**
     * Starts at 0, so sendSettings does nothing until setTestType sets 101 or 102.
     */
    private int testType;
    private boolean reload;

    public MenuSelectDialog(Context context, ArrayList<DataStreamInfo> dataStreamInfos, String buildConfigFlavor,
                            AppPreferences sharedFileUtils, IOBDDataStreamAndDTCView view) {
        super(context, dataStreamInfos, buildConfigFlavor, sharedFileUtils, view);
    }

    /**
     * true: 激活后只循环读取数据流，不读 VIN 与 ECU 信息
     */
    public void setDataStreamMode(boolean dataStreamOnly) {
        setReadDataOnly(dataStreamOnly);
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }

    /**
     * 只读取名称在 captions 中的数据流
     */
    public void setCaptionFilter(List<String> captions) {
        setFilterNodeName(captions);
    }

    public void setCommands(List<String> captions) {
        setFilterNodeName(captions);
    }

    public void setItems(List<String> captions) {
        setFilterNodeName(captions);
    }

    /**
     * 下次显示数据流前先停止正在运行的读取任务
     */
    public void setReload(boolean reload) {
        this.reload = reload;
    }

    /**
     * 用激活得到的 uiShowData 加载数据流并开始读取
     */
    public void showDataStream(UiShowData uiShowData) {
        // The flag is cleared after one use. Only the first read after setReload(true) clears the
        // timer task; later calls read directly.
        if (reload) {
            cleanSendTimerTask();
            reload = false;
        }
        directReadDataStream(uiShowData);
    }

    public void updateUiShowData(UiShowData uiShowData) {
        showDataStream(uiShowData);
    }

    public void updateData(UiShowData uiShowData) {
        showDataStream(uiShowData);
    }

    public void setStartEnabled(boolean enabled) {
        setReadEnable(enabled);
    }

    /**
     * 写入转速 / 电磁阀测试的上装配置(参数已由界面保存)
     */
    public void sendSettings() {
        if (testType == TEST_TYPE_RPM || testType == TEST_TYPE_SOLENOID) {
            WriteMch();
        }
    }

    /**
     * 停止读取并退出系统，退出结果由 OBDQuitSystemSuccess 通知界面
     */
    public void cancelReading() {
        exitSystem();
    }

    /**
     * Behaves the same as cancelReading: it runs exitSystem.
     */
    public void dismiss() {
        exitSystem();
    }
}
