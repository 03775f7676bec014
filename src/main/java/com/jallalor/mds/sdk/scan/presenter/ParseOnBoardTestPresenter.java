/*
 * Turns on-board test responses into EngineControlInfo rows. parse walks each parameter string in
 * the message, converts its hex value to bytes and cuts the bytes into fixed 9-byte records.
 * parseOnBoardTestInfo does that work on a new background thread and posts the finished list to
 * the main looper, so the callback always runs on the main thread.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.os.Handler;
import android.os.Looper;

import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.isuzuj3.EngineControlData;
import com.jallalor.mds.sdk.isuzuj3.EngineControlInfo;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 解析车载监测（OBD 模式 06）结果：每条 9 字节 = MID、TID、单位、测试值、最小值、最大值（各 2 字节）
 */
public class ParseOnBoardTestPresenter {
    /**
     * Trailing bytes that do not fill a whole record are dropped: 20 bytes give records at offsets
     * 0 and 9, and the last 2 bytes are ignored.
     */
    private static final int RECORD_LEN = 9;
    private final IParseFunctionDataCallback mCallback;
    private final String mFlavor;
    private final boolean isOBD;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ParseOnBoardTestPresenter(IParseFunctionDataCallback callback, String flavor, boolean isOBD) {
        mCallback = callback;
        mFlavor = flavor;
        this.isOBD = isOBD;
    }

    public void parseOnBoardTestInfo(final UiShowData uiShowData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<EngineControlInfo> list = parse(uiShowData);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.parseOnBoardTestSuccess(list);
                    }
                });
            }
        }).start();
    }

    static List<EngineControlInfo> parse(UiShowData uiShowData) {
        List<EngineControlInfo> list = new ArrayList<>();
        // A null message or value vector gives an empty list rather than null, and a parameter
        // without a value is skipped.
        if (uiShowData == null || uiShowData.getVectorValue() == null) {
            return list;
        }
        for (Object value : uiShowData.getVectorValue()) {
            ParamInfo param = (ParamInfo) AttributeParser.parseParamInfo((String) value);
            if (param == null || param.getValue() == null) {
                continue;
            }
            Vector<Byte> bytes = HexConverter.hexStringToBytes(param.getValue());
            for (int i = 0; i + RECORD_LEN <= bytes.size(); i += RECORD_LEN) {
                // Values are unsigned 16-bit integers from 0 to 65535, so high bytes such as 0xFF
                // never turn negative.
                int current = word(bytes, i + 3);
                int min = word(bytes, i + 5);
                int max = word(bytes, i + 7);
                EngineControlInfo info = new EngineControlInfo();
                info.setMonitorId(new EngineControlData(hex(bytes.get(i)), ""));
                info.setTestId(new EngineControlData(hex(bytes.get(i + 1)), ""));
                info.setUnitId(new EngineControlData(hex(bytes.get(i + 2)), ""));
                info.setCurrent(String.valueOf(current));
                info.setMin(String.valueOf(min));
                info.setMax(String.valueOf(max));
                // The bounds are inclusive: current 300 with min 300 and max 500 falls in range.
                info.setResult(current >= min && current <= max ? "合格" : "不合格");
                list.add(info);
            }
        }
        return list;
    }

    private static int word(Vector<Byte> bytes, int index) {
        // Big-endian: the bytes 0x01 and 0x2C give 256 + 44 = 300. Masking with 0xFF undoes the
        // sign extension of Java's signed byte.
        return ((bytes.get(index) & 0xFF) << 8) | (bytes.get(index + 1) & 0xFF);
    }

    private static String hex(byte b) {
        // Masking first keeps a negative byte positive, so -1 prints as "FF" and 10 prints as
        // "0A".
        return String.format("%02X", b & 0xFF);
    }
}
