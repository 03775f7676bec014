/*
 * Callbacks that deliver parsed diagnostic results: on-board tests, data streams, freeze frames,
 * trouble codes, ECU and version info, plus errors and progress.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.isuzuj3.EngineControlInfo;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.scan.bean.AnCheEcuInfo;
import com.jallalor.mds.sdk.scan.bean.DataInfo;
import com.jallalor.mds.sdk.scan.bean.DtcInfo;
import com.jallalor.mds.sdk.scan.bean.ScanFreezeFrameDataStreamInfo;

import java.util.List;

public interface IParseFunctionDataCallback {

    void parseOnBoardTestSuccess(List<EngineControlInfo> datas);

    void parseDataStreamInfoSuccess(List<DataStreamInfo> datas);
    void parseFreezeFrameDataStreamInfoSuccess(ScanFreezeFrameDataStreamInfo datas);
    void parseDtcInfoSuccess(DtcInfo datas);
    /**
     * Frame trouble codes arrive together with the frame index and the function name they were
     * read for.
     */
    void parseFrameDtcInfoSuccess(DtcInfo datas,String index,String functionName);
    void parseEcuInfoSuccess(List<ECUInfo> datas);
    void parseAnCheVersionInfoDataSuccess(AnCheEcuInfo info);

    /**
     * The two default methods do nothing, so implementers only override them when they use version
     * or freeze-frame data.
     */
    default void parseVersionInfoDataSuccess(DataInfo dataInfo) {
    }

    default void parseFreezeFrameInfoSuccess(List<DataInfo> dataInfoList) {
    }

    void parseError(String errorCode);

    /**
     * Reports parsing progress as index out of total, with a message to show.
     */
    void parseDataProcess(int index,int total,String message);

}
