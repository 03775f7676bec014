/*
 * Writes an INI-style inspection report: bracketed section headers and "name=value" lines ending
 * in CRLF, appended to a file under StoragePaths.diagnosisUploadPath. A shared instance from
 * getInstance holds the target file, an append stream opened lazily on the first write, and lists
 * of ECU, DTC, readiness, IUPR and data-stream items. Callers fill those lists through the
 * getters. createReportFile or createLogFile must run first to pick the file. Then come the
 * section writers, then saveDetectionResultInfo, saveEndTime and saveEndFlag. Write errors are
 * logged and swallowed, and the stream is closed only when a new file is created.
 */
package com.jallalor.mds.sdk.obdproject.anche;

import android.text.TextUtils;

import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.view.debug.logger.Logger;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.ECUInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类的用途：检测报告
 */

public class AnCheReport {

    private static AnCheReport mInstance;
    private String vciSn;
    private final String TAG = AnCheReport.class.getSimpleName();
    private File reportFile;
    /**
     * Used by every section header. saveConnentValue appends the same "\r\n" literally.
     */
    private final String LINE_BREAK = "\r\n";
    /**
     * Opened lazily in append mode by the first write after a file is chosen, and reset to null by
     * closeReportStream.
     */
    private FileOutputStream fileOutputStream = null;
    /**
     * These lists are returned by reference and never cleared in this class, so callers are
     * responsible for filling and emptying them between reports.
     */
    private List<ECUInfo> mEcuInfos = new ArrayList<>();
    private List<Dtc> mDtcList = new ArrayList<>();
    private List<DataStreamInfo> mImReadyItems = new ArrayList<>();
    private List<DataStreamInfo> mIUPRInfos = new ArrayList<>();
    private List<DataStreamInfo> mDataStreamInfos = new ArrayList<>();
    /**
     * Written as the fault-count line. It is set separately through setDtcSize and is not derived
     * from mDtcList.size().
     */
    private int mDtcSize = 0;
    /**
     * Must be set through setStartTime before createReportFile; otherwise the header gets an empty
     * start-time line ("开始时间=").
     */
    private String mStartTime;

    public AnCheReport() {
    }

    /**
     * Lazily creates one shared instance. The constructor is public, so separate instances with
     * their own file and stream can still exist.
     */
    public static AnCheReport getInstance() {
        if (mInstance == null) {
            synchronized (AnCheReport.class) {
                if (mInstance == null) {
                    mInstance = new AnCheReport();
                }
            }
        }
        return mInstance;
    }

    /**
     * 以"名称=值"的形式写入一行，名称为空时不写
     */
    private void saveConnentValue(String captionName, String value) {
        // An empty caption drops the whole line, while an empty or null value still writes the
        // key: ("车牌号", null) produces "车牌号=\r\n".
        if (TextUtils.isEmpty(captionName)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(captionName);
        sb.append("=");
        if (!TextUtils.isEmpty(value)) {
            sb.append(value);

        }
        sb.append("\r\n");
        // getBytes() uses the platform default charset, which is UTF-8 on Android, so the Chinese
        // keys are written as UTF-8.
        saveReportContent(sb.toString().getBytes());
    }

    private void saveDetectionTitle() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("蓝鲸OBD检测信息");
        sb.append("]");
        sb.append(LINE_BREAK);
        saveReportContent(sb.toString().getBytes());
    }

    private void savePlateNum(String carNumber) {
        saveConnentValue("车牌号", carNumber);
    }

    private void saveStartTime() {
        saveConnentValue("开始时间", getStartTime());
    }

    /**
     * 创建log文件
     */
    public void createLogFile(String carNum, String carVin) {
        StringBuilder sb = new StringBuilder();
        sb.append(carNum);
        sb.append("_");
        sb.append(carVin);
        sb.append("_");
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        sb.append(timeFormat.format(new Date()));
        sb.append(".INI");
        String report = sb.toString();
        try {
            reportFile = new File(StoragePaths.diagnosisUploadPath + File.separator + report);
            // If a file with that name already exists (same plate, VIN and second), it is reused
            // and new lines are appended after its contents.
            if (!reportFile.exists()) {
                reportFile.createNewFile();
            }
            // Closes and drops the stream so the next write opens the new file. Without this, writes would
            // keep going to the previous report.
            closeReportStream();
        } catch (IOException e) {

            Logger.e(TAG, "创建报告文件失败, " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 创建报告文件
     */
    public void createReportFile(String carNum, String carVin) {
        StringBuilder sb = new StringBuilder();
        sb.append(carNum);
        sb.append("_");
        sb.append(carVin);
        sb.append("_");
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        sb.append(timeFormat.format(new Date()));
        sb.append(".INI");
        String report = sb.toString();
        try {
            reportFile = new File(StoragePaths.diagnosisUploadPath + File.separator + report);
            if (!reportFile.exists()) {
                reportFile.createNewFile();
            }
            closeReportStream();
        } catch (IOException e) {

            Logger.e(TAG, "创建报告文件失败, " + e.getMessage());
            e.printStackTrace();
        }
        // The header is written in this order: title section, plate line, start-time line. These
        // writes open the new stream, because the previous one was closed above.
        saveDetectionTitle();
        savePlateNum(carNum);
        saveStartTime();

    }

    /**
     * 获取数据流信息
     */
    public List<DataStreamInfo> getDataStreamInfos() {
        return mDataStreamInfos;
    }

    /**
     * 获取故障码数据信息
     */
    public List<Dtc> getDtcList() {
        return mDtcList;
    }

    public int getDtcSize() {
        return mDtcSize;
    }

    /**
     * 获取车辆信息
     */
    public List<ECUInfo> getEcuInfos() {
        return mEcuInfos;
    }

    /**
     * 获取IUPR信息
     */
    public List<DataStreamInfo> getIUPRInfos() {
        return mIUPRInfos;
    }

    public List<DataStreamInfo> getImReadyItems() {
        return mImReadyItems;
    }

    public File getReportFile() {
        return reportFile;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getVciSn() {
        return vciSn;
    }

    /**
     * 保存单条数据流信息
     */
    public void saveDataStreamInfo(DataStreamInfo dataStreamInfo) {
        // Entries with an empty caption are skipped by saveConnentValue; an empty value still
        // writes "caption=".
        saveConnentValue(dataStreamInfo.getStrCaption(), dataStreamInfo.getStrValue());
    }

    public void saveDataStreamInfoTitle() {
        StringBuilder sb = new StringBuilder();
        sb.append(LINE_BREAK);
        sb.append("[");
        sb.append("数据流信息");
        sb.append("]");
        sb.append(LINE_BREAK);
        saveReportContent(sb.toString().getBytes());
    }

    /**
     * @param obdChecked OBD故障指示器
     * @param isLitup    OBD故障指示器是否被点亮
     * @param vciState   通讯情况
     * @param detectRes  检测结果
     * @param pathway    检测识别号前缀
     */
    public void saveDetectionResultInfo(String obdChecked, String isLitup, String vciState, String detectRes,
                                        String pathway) {
        saveConnentValue("OBD故障指示器", obdChecked);
        saveConnentValue("OBD故障指示器被点亮", isLitup);
        saveConnentValue("通讯情况", vciState);
        saveConnentValue("检测结果", detectRes);
        // The identifier is pathway, an underscore, then a 17-digit yyyyMMddHHmmssSSS timestamp. A
        // null pathway is written as "null_" followed by the digits.
        saveConnentValue("检测识别号", pathway + "_" + getPresentTime());
    }

    private String getPresentTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return simpleDateFormat.format(new Date());
    }

    public void saveDtcItemMsg(Dtc dtcSystemItem) {
        StringBuilder sb = new StringBuilder();
        // Produces "故障代码=<code> <description>", with "未定义" in place of an empty or null
        // description.
        sb.append(dtcSystemItem.getFaultCode());
        sb.append(" ");
        if (TextUtils.isEmpty(dtcSystemItem.getDescription())) {
            sb.append("未定义");
        } else {
            sb.append(dtcSystemItem.getDescription());
        }
        saveConnentValue("故障代码", sb.toString());
    }

    public void saveDtcMsg() {
        saveDtcMsgTitle();
        for (Dtc dtcSystemItem : getDtcList()) {
            saveDtcItemMsg(dtcSystemItem);
        }
    }

    public void saveDtcMsgTitle() {
        StringBuilder sb = new StringBuilder();
        sb.append(LINE_BREAK);
        sb.append("[");
        sb.append("故障信息");
        sb.append("]");
        sb.append(LINE_BREAK);
        saveReportContent(sb.toString().getBytes());
        // The count comes from mDtcSize, not from the list, so setDtcSize must be called before
        // saveDtcMsg for the count to match the listed codes.
        saveConnentValue("故障码个数", String.valueOf(getDtcSize()));
    }

    public void deleteReportFile() {

    }

    public void saveEndFlag() {
        StringBuilder sb = new StringBuilder();
        sb.append("[END]");
        sb.append(LINE_BREAK);
        saveReportContent(sb.toString().getBytes());
    }

    public void saveEndTime() {
        // Uses a readable format with a colon before the milliseconds, unlike the compact
        // timestamps in the file name and the identifier.
        SimpleDateFormat presentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        saveConnentValue("结束时间", presentTime.format(new Date()));
    }

    public void saveIURRInfo() {
        saveIURRInfoTitle();
        for (DataStreamInfo dataStreamInfo : getIUPRInfos()) {
            saveDataStreamInfo(dataStreamInfo);
        }
    }

    public void saveIURRInfoTitle() {
        StringBuilder sb = new StringBuilder();
        sb.append(LINE_BREAK);
        sb.append("[");
        sb.append("IUPR相关信息");
        sb.append("]");
        sb.append(LINE_BREAK);
        saveReportContent(sb.toString().getBytes());
    }

    public void saveImReadInfo() {
        saveImReadInfoTitle();
        for (DataStreamInfo dataStreamInfo : getImReadyItems()) {
            saveDataStreamInfo(dataStreamInfo);
        }

    }

    public void saveImReadInfoTitle() {
        StringBuilder sb = new StringBuilder();
        sb.append(LINE_BREAK);
        sb.append("[");
        sb.append("就绪状态值");
        sb.append("]");
        sb.append(LINE_BREAK);
        saveReportContent(sb.toString().getBytes());
    }

    /**
     * Adds CRLF and passes the bytes to the private byte[] overload; overload resolution picks
     * that overload by parameter type.
     */
    public void saveReportContent(String reportContent) {
        StringBuilder sb = new StringBuilder();
        sb.append(reportContent);
        sb.append(LINE_BREAK);
        saveReportContent(sb.toString().getBytes());
    }

    public void saveVehicleItemMsg(ECUInfo ecuInfo) {
        saveConnentValue(ecuInfo.getStrCaption(), ecuInfo.getStrInformation());
    }

    /**
     * Writes each ECU entry directly, producing the same line as saveVehicleItemMsg, after the
     * vehicle section header.
     */
    public void saveVehicleMsg() {
        saveVehicleMsgTitle();
        for (ECUInfo ecuInfo : getEcuInfos()) {
            saveConnentValue(ecuInfo.getStrCaption(), ecuInfo.getStrInformation());
        }
    }

    public void saveVehicleMsgTitle() {
        StringBuilder sb = new StringBuilder();
        sb.append(LINE_BREAK);
        sb.append("[");
        sb.append("车辆信息");
        sb.append("]");
        sb.append(LINE_BREAK);
        saveReportContent(sb.toString().getBytes());
    }

    public void setDtcSize(int DtcSize) {
        mDtcSize = DtcSize;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    private void saveReportContent(byte[] bytesReportContents) {
        try {
            // Append mode (true) keeps existing file contents. The stream stays open between
            // calls, so every write after a create goes to the same file until the next create.
            if (fileOutputStream == null) {
                fileOutputStream = new FileOutputStream(reportFile, true);
            }

            // FileOutputStream is unbuffered, so each call goes straight to the file without a
            // separate flush.
            fileOutputStream.write(bytesReportContents);
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "找不到报告文件, " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Logger.e(TAG, "写报告文件失败, " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The field is set to null even when close fails, so the next write always opens a fresh
     * stream on the current reportFile.
     */
    private void closeReportStream() {
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fileOutputStream = null;
        }
    }

    /**
     * 保存数据流信息
     */
    public void saveDataStreamInfo() {
        saveDataStreamInfoTitle();
        for (DataStreamInfo dataStreamInfo : getDataStreamInfos()) {
            saveDataStreamInfo(dataStreamInfo);
        }
    }
}
