/*
 * Reads the DTCs of the current system, with the readingDtc flag marking a read in progress. The
 * read-DTC function runs through runFunction. A type-0 UI message hands its data to
 * ParseDtcPresenter, whose success or error ends the read. A quit result ends the read only if no
 * parse has started.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.isuzuj3.EngineControlInfo;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.scan.bean.AnCheEcuInfo;
import com.jallalor.mds.sdk.scan.bean.DtcInfo;
import com.jallalor.mds.sdk.scan.bean.ScanFreezeFrameDataStreamInfo;
import com.jallalor.mds.sdk.LogUtils.UiShowData;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描模式下退出系统前先读一次故障码，再运行退出功能
 */
public class ExitAndReadDtcPresenter extends BaseScanPresenter implements IParseFunctionDataCallback {
    private final IExitAndReadDtcCallback mCallback;
    private final ParseDtcPresenter mParseDtcPresenter;
    /**
     * Collects the parsed DTCs of the current read; it is cleared at each readDtc, and the same
     * list object goes to every finish callback.
     */
    private final ArrayList<DtcInfo> mDtcInfos = new ArrayList<>();
    private boolean readingDtc;
    private boolean parsing;

    public ExitAndReadDtcPresenter(Activity activity, String flavor, IExitAndReadDtcCallback callback, AppPreferences sharedFileUtils, boolean isOBD) {
        super(activity, flavor, sharedFileUtils);
        mCallback = callback;
        mParseDtcPresenter = new ParseDtcPresenter(this, flavor, sharedFileUtils, isOBD);
    }

    public void readDtc() {
        mDtcInfos.clear();
        parsing = false;
        // If the function is not configured, readingDtc stays false, so later UI and quit
        // callbacks are ignored and the failure is reported at once.
        readingDtc = runFunction(FUNCTION_READ_DTC);
        if (!readingDtc) {
            mCallback.ReadDtcFailed();
        }
    }

    @Override
    public void showUIMsg(UiShowData uiShowData) {
        // Only type-0 messages are treated as DTC data, and only while a read is running.
        if (readingDtc && uiShowData != null && uiShowData.getType() == 0) {
            parsing = true;
            mParseDtcPresenter.parseDtc(null, uiShowData);
        }
    }

    @Override
    public void notiyQuitResult(int result) {
        // 功能结束而没有故障码消息时，以空列表结束
        if (readingDtc && !parsing) {
            // Clearing the flag first means only the first quit result of a read produces a
            // callback; after a parse has finished, the flag is already false, so a late quit
            // result is ignored too.
            readingDtc = false;
            // A negative result is taken as a failed read; zero or above finishes with mDtcInfos,
            // which is empty here because no parse ran.
            if (result < 0) {
                mCallback.ReadDtcFailed();
            } else {
                mCallback.ReadDtcFinish(mDtcInfos);
            }
        }
    }

    @Override
    public void parseDtcInfoSuccess(DtcInfo datas) {
        readingDtc = false;
        // Each parse success appends one DtcInfo and finishes with the whole list, e.g. a single
        // parse gives a list of size one.
        mDtcInfos.add(datas);
        mCallback.ReadDtcFinish(mDtcInfos);
    }

    @Override
    public void parseError(String errorCode) {
        readingDtc = false;
        mCallback.ReadDtcFailed();
    }

    @Override
    public void parseOnBoardTestSuccess(List<EngineControlInfo> datas) {
    }

    @Override
    public void parseDataStreamInfoSuccess(List<DataStreamInfo> datas) {
    }

    @Override
    public void parseFreezeFrameDataStreamInfoSuccess(ScanFreezeFrameDataStreamInfo datas) {
    }

    @Override
    public void parseFrameDtcInfoSuccess(DtcInfo datas, String index, String functionName) {
    }

    @Override
    public void parseEcuInfoSuccess(List<ECUInfo> datas) {
    }

    @Override
    public void parseAnCheVersionInfoDataSuccess(AnCheEcuInfo info) {
    }

    @Override
    public void parseDataProcess(int index, int total, String message) {
    }
}
