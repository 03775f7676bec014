/*
 * Drives AutoScanManager through a scan of a single OBD system. The test calls executeEcuSuccess
 * and notiyQuitResult in the order the library would, then injects a freeze-frame message through
 * showUIMsg. It checks whether AnCheReportData, a shared singleton, gained the frame, and what
 * reached the error callback. Each test first builds the manager in startObdScan and only then
 * feeds the steps.
 */
package com.jallalor.mds.sdk.scan.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.xml.model.FunctionList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * OBD 扫描（OBDScanActivity 的设置：读数据流、扫 13400）：读完故障码后读数据流与冻结帧，冻结帧记入检测报告。
 * 协议库与 VCI 不在此处，由测试按协议库的次序应答（系统激活成功、各功能结束、冻结帧数据）
 */
@RunWith(RobolectricTestRunner.class)
public class AutoScanManagerTest {
    /**
     * Collects every message passed to scanErrorMessage, for the test that expects exactly one.
     */
    private final List<String> errors = new ArrayList<>();
    private AutoScanManager manager;

    /**
     * Registers an empty StepSequence for the read-codes, data-stream and freeze-frame functions,
     * so the manager finds each one it moves to. It also clears the singleton's freeze-frame list,
     * which would otherwise carry entries from an earlier test.
     */
    @Before
    public void functions() {
        FunctionList.init();
        for (String id : new String[]{"ID_FUNCTION_READ_DTC", "ID_FUNCTION_DATASTREAM", "ID_FUNCTION_FREEZE_DATA"}) {
            FunctionList.getMapFunction().put(id, new StepSequence());
        }
        AnCheReportData.getInstance().getFreezeFrameInfos().clear();
    }

    /** 开始扫描一个 OBD 系统，停在它的激活处（激活结果由测试给出）；isOBD 为 OBD 模式（激活后交给界面） */
    private void startObdScan(boolean isOBD, boolean readDataStream, String system) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new AutoScanManager(activity, "IMS_HJG_PHONE", null, AppPreferences.getInstance(activity, "shared_file"),
                new IAutoScanManagerCallback() {
                    @Override
                    public void scanProgress(String systemName, ScanResult scanResult, int current, int total) {
                        // Pausing at every progress report holds the scan, so the test alone
                        // decides when the next step happens.
                        manager.setScanOnPause();
                    }

                    @Override
                    public void scanFinish(ScanResult scanResult) {
                    }

                    @Override
                    public void scanErrorMessage(String message) {
                        errors.add(message);
                    }

                    @Override
                    public void showScanDialog(UiShowData uiShowData, int option) {
                    }

                    @Override
                    public void autoScanActivateOBDEcu(UiShowData uiShowData) {
                    }

                    @Override
                    public void chooseMatchInfo(MatchPathInfo matchPathInfo) {
                    }
                }, isOBD);
        manager.setReadDataStream(readDataStream);
        manager.setScanProtocol("");
        // Turned on here so the 13400 system is scanned; the last test switches it off again after
        // the start.
        manager.setWhetherScan13400(true);
        ActivateFunctionPath path = new ActivateFunctionPath();
        path.setCountry("China");
        path.setBrand("OBDII");
        path.setActionPath("OBD");
        path.setCaptionStr(system);
        ActivatePathList list = new ActivatePathList();
        list.add(path);
        manager.autoScanByPathList(list, "LGXCE4CB0A0000001");
    }

    /**
     * Writes a 4-byte little-endian length that counts a trailing NUL, followed by the UTF-8 bytes
     * and that NUL. For example, "850" becomes 04 00 00 00 38 35 30 00.
     */
    private static void field(ByteArrayOutputStream out, String text) {
        byte[] bytes = (text + "\0").getBytes(StandardCharsets.UTF_8);
        for (int shift = 0; shift < 32; shift += 8) {
            out.write(bytes.length >> shift);
        }
        out.write(bytes, 0, bytes.length);
    }

    /** 冻结帧：一项，数据流 ID 与值 */
    private static UiShowData freezeFrame(String id, String value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(1);
        out.write(0);
        out.write(0);
        out.write(0);
        field(out, id);
        field(out, value);
        // The manager receives the payload as one uppercase hex string, two digits per byte,
        // inside a single-element vector.
        StringBuilder hex = new StringBuilder();
        for (byte b : out.toByteArray()) {
            hex.append(String.format("%02X", b));
        }
        UiShowData data = new UiShowData();
        data.setType(2);
        data.setVectorValue(Collections.singletonList(hex.toString()));
        return data;
    }

    @Test
    public void anObdScanWithDataStreamFillsTheReportsFreezeFrame() {
        startObdScan(false, true, "OBDⅡ ISO 13400 协议");
        manager.executeEcuSuccess(0, null);   // 系统已激活：读故障码
        manager.notiyQuitResult(0);           // 读码结束：读数据流
        manager.notiyQuitResult(0);           // 数据流结束：读冻结帧
        // This arrives after the data-stream step has ended, and the test expects exactly one
        // report entry with the same id and value.
        manager.showUIMsg(freezeFrame("DS_RPM", "850"));

        List<DataStreamInfo> frame = AnCheReportData.getInstance().getFreezeFrameInfos();
        assertEquals(1, frame.size());
        assertEquals("DS_RPM", frame.get(0).getStrID());
        assertEquals("850", frame.get(0).getStrValue());
    }

    @Test
    public void withoutDataStreamTheSystemQuitsAfterItsDtcsAndNoFreezeFrameIsRead() {
        // Runs with data streams off, so after the codes are read the system quits and the later
        // freeze frame must leave the report empty.
        startObdScan(true, false, "OBDⅡ ISO 15765-4 CAN(11 500K)");
        manager.executeEcuSuccess(0, null);
        manager.notiyQuitResult(0);
        // The same message as in the first test, which here must not be recorded.
        manager.showUIMsg(freezeFrame("DS_RPM", "850"));
        assertTrue(AnCheReportData.getInstance().getFreezeFrameInfos().isEmpty());
    }

    @Test
    public void anObdScanNotSetToScan13400SkipsTheDoipSystem() {
        startObdScan(true, true, "OBDⅡ ISO 13400 协议");
        // Switched off after the first start, so only the second call to autoScanByPathList sees
        // the setting.
        manager.setWhetherScan13400(false);
        ActivateFunctionPath path = new ActivateFunctionPath();
        path.setCaptionStr("OBDⅡ ISO 13400 协议");
        ActivatePathList list = new ActivatePathList();
        list.add(path);
        // A list holding only the 13400 system, with no VIN, is expected to leave nothing to scan,
        // giving exactly one error message.
        manager.autoScanByPathList(list, null);
        assertEquals(Collections.singletonList("没有可扫描的系统"), errors);
    }
}
