/*
 * Turns OBD inspection flags held in the AnCheSingleton and OBDParametersList singletons into a
 * pass or fail verdict, renders it through AnCheReportData.getReportData, and stores it as a
 * CheckRecord. clearDiagnosisData resets the shared report lists and flags before a new scan.
 * formatResultDate and initDate each reset this presenter's result fields, apply their checks in a
 * fixed order that can overwrite earlier outcomes, and then hand the report string to saveToDB.
 * saveToDB reads anCheSingleton, mAnCheReportData and mCheckResult, so it depends on one of those
 * two methods having set them first.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.text.TextUtils;

import com.jallalor.mds.sdk.nmobd.CheckRecord;
import com.jallalor.mds.sdk.nmobd.CheckRecordManager;
import com.jallalor.mds.sdk.obdproject.OBDParametersList;
import com.jallalor.mds.sdk.obdproject.ReadyStateParameters;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.obdproject.anche.bean.VehicleData;

public class FormatObdScanResultDataPresenter {

    /**
     * Singleton references are fetched again on every formatting call, not in a constructor;
     * saveToDB relies on them being non-null.
     */
    private AnCheReportData mAnCheReportData;
    private AnCheSingleton anCheSingleton;
    private ReadyStateParameters mReadyStateParameters;
    /**
     * Holds "合格" (pass) or "不合格" (fail); it is sent in the report and also copied into the saved
     * record's check result.
     */
    private String mCheckResult = "";//是否合格 result
    private String mCommunicationFailedReason = "";//不通讯原因 unconnectedReason
    private String mOBDFaultLamp;//故障指示灯 OBDFaultLamp
    /**
     * Set to "2" when the engine fault lamp is on and "1" otherwise, but only in the later part of
     * initDate; the early return in initDate passes whatever the previous call left here, which
     * starts as empty.
     */
    private String isConsistent = "";

    private static final String TAG = "AnCheCheckResult";

    /**
     * Static reset of the shared singletons: it empties every collected report list, sets the
     * connection flags to true, clears the AnCheSingleton data and the system-lamp flag, and
     * clears the ready-state parameters.
     */
    public static void clearDiagnosisData() {//清空数据
        AnCheReportData.getInstance().getDtcList().clear();
        AnCheReportData.getInstance().getEcuInfos().clear();
        AnCheReportData.getInstance().getIUPRInfos().clear();
        AnCheReportData.getInstance().getImReadyItems().clear();
        AnCheReportData.getInstance().getDataStreamInfos().clear();
        AnCheReportData.getInstance().getFreezeFrameInfos().clear();
        AnCheSingleton.getInstance().setAfterConnection(true);
        AnCheSingleton.getInstance().setCommunicationSucceeded(true);
        AnCheSingleton.getInstance().clear();//清空ac数据
        AnCheSingleton.getInstance().setOBDSystemFaultLampOn(false);//清空故障指示灯标志位
        OBDParametersList.readyStateClear();//清空工况符合性
    }

    /**
     * 正常格式化数据
     */
    public CheckRecord formatResultDate() {
        // Verdict for the normal flow: it starts from pass, and each failed check turns the result
        // to fail and records a re-check text in the singleton.
        String mCommunicationStatus;
        anCheSingleton = AnCheSingleton.getInstance();
        mReadyStateParameters = OBDParametersList.getReadyStateParameters();
        mCheckResult = "合格";
        mCommunicationFailedReason = "";
        mOBDFaultLamp = "合格";
        // A false isFaultLampOn counts as a failed lamp check; the report is built at once with an
        // empty communication status, so none of the later checks run.
        if (!anCheSingleton.isFaultLampOn()) {//不合格
            anCheSingleton.setCheckResult(false);//最终结果标记为false
            mCheckResult = "不合格";
            mOBDFaultLamp = "不合格";
            anCheSingleton.setReCheckContent("OBD故障指示器不合格");
            mCommunicationStatus = "";
            mAnCheReportData = AnCheReportData.getInstance();
            return saveToDB(mAnCheReportData.getReportData(mCommunicationStatus, mCheckResult,
                    mCommunicationFailedReason, "", mOBDFaultLamp, "1", ""));
        }
        // Unlike the lamp check, a communication failure does not return, so the checks below can
        // still change the re-check text.
        if (!anCheSingleton.isAfterConnection()) {//不合格
            mCheckResult = "不合格";
            mCommunicationFailedReason = "连接后不能通讯";
            anCheSingleton.setReCheckContent("通讯失败");
            mCommunicationStatus = "通讯失败";
        } else {
            mCommunicationStatus = "通讯成功";
        }
        // The IUPR flag replaces the re-check text with getJxwwcxm, discarding a "通讯失败" set just
        // above.
        if (mReadyStateParameters.isIuprCountThanTwo()) {//不合格
            mCheckResult = "不合格";
            anCheSingleton.setReCheckContent(mReadyStateParameters.getJxwwcxm());
        }
        // When the system lamp is lit, its text is appended to any re-check text longer than one
        // character, for example "通讯失败" becomes "通讯失败,OBD系统故障指示器被点亮"; text left in the singleton
        // from an earlier call is kept the same way.
        if (anCheSingleton.isOBDSystemFaultLampOn()) {//为true表示不合格
            mCheckResult = "不合格";
            if (!TextUtils.isEmpty(anCheSingleton.getReCheckContent()) && anCheSingleton.getReCheckContent().length() > 1) {
                String reCheckContent = anCheSingleton.getReCheckContent();
                anCheSingleton.setReCheckContent(reCheckContent + ",OBD系统故障指示器被点亮");
            } else {
                anCheSingleton.setReCheckContent("OBD系统故障指示器被点亮");
            }
        }
        // mOBDFaultLamp is still "合格" on this path, since only the early return marks it as
        // failed.
        mAnCheReportData = AnCheReportData.getInstance();
        String reportData = mAnCheReportData.getReportData(mCommunicationStatus, mCheckResult, mCommunicationFailedReason, "",
                mOBDFaultLamp, "1", "");
        return saveToDB(reportData);
    }

    /**
     * 最终结果处理,返回检测记录
     */
    public CheckRecord initDate() {
        // Final verdict flow; unlike formatResultDate it also stores a boolean result with
        // setCheckResult and passes isConsistent and a has-fault-code value into the report.
        String mCommunicationStatus = "";
        mAnCheReportData = AnCheReportData.getInstance();
        anCheSingleton = AnCheSingleton.getInstance();
        mReadyStateParameters = OBDParametersList.getReadyStateParameters();
        mCommunicationFailedReason = "";
        mCheckResult = "合格";
        mOBDFaultLamp = "合格";
        // A failed lamp check returns early with the fault-code field "有" while the lamp field
        // stays "合格".
        if (!anCheSingleton.isFaultLampOn()) {
            mCheckResult = "不合格";
            mOBDFaultLamp = "合格";
            anCheSingleton.setCheckResult(false);//最终结果标记为false
            anCheSingleton.setReCheckContent("有");
            return saveToDB(mAnCheReportData.getReportData(mCommunicationStatus, mCheckResult, mCommunicationFailedReason, "有",
                    mOBDFaultLamp, isConsistent, ""));
        }
        // No OBD port, a damaged interface or lost communication each count as a communication
        // failure; with the IUPR flag set, the status is prefixed, giving getJxwwcxm() + " 通讯失败".
        if (!anCheSingleton.isHaveOBD() || anCheSingleton.isOBDInterfaceCorruption() || !anCheSingleton.isAfterConnection()) {
            //不合格
            mCheckResult = "不合格";
            anCheSingleton.setCheckResult(false);//最终结果标记为false
            if (mReadyStateParameters.isIuprCountThanTwo()) {//不合格
                mCommunicationStatus = mReadyStateParameters.getJxwwcxm() + " " + "通讯失败";
            } else {
                mCommunicationStatus = "通讯失败";
            }
            anCheSingleton.setReCheckContent(mCommunicationStatus);
        } else {
            mCommunicationStatus = "通讯成功";
        }
        // Only the lost-communication case returns here, with an empty lamp field; the other two
        // failures continue to the checks below.
        if (!anCheSingleton.isAfterConnection()) {//不合格
            mCommunicationFailedReason = "连接后不能通讯";
            mCheckResult = "不合格";
            mOBDFaultLamp = "";
            anCheSingleton.setReCheckContent(mCommunicationStatus);
            return saveToDB(mAnCheReportData.getReportData(mCommunicationStatus, mCheckResult, mCommunicationFailedReason, "",
                    mOBDFaultLamp, isConsistent, ""));
        }
        if (anCheSingleton.isEngFaultLampOn()) {
            isConsistent = "2";
        } else {
            isConsistent = "1";
        }
        String hasOBDFaultCode;
        String systemFaultLamp;
        // With no system lamp lit, the stored DTC data and code are blanked so no fault codes are
        // reported.
        if (!anCheSingleton.isOBDSystemFaultLampOn()) {//无故障指示器点亮
            anCheSingleton.setDtcData("");
            anCheSingleton.setDtcCode("");
            hasOBDFaultCode = "无";
            systemFaultLamp = "";
        } else {
            hasOBDFaultCode = "有";
            systemFaultLamp = "OBD系统故障指示器被点亮";
        }
        // Fails when an unregistered vehicle has the IUPR flag or when the system lamp is lit. For
        // example, an unregistered vehicle with a lit lamp and no IUPR flag gets "OBD系统故障指示器被点亮
        // 有", while a registered one gets "有 ".
        if ((!anCheSingleton.isRegister() && mReadyStateParameters.isIuprCountThanTwo()) || anCheSingleton.isOBDSystemFaultLampOn()) {//不合格
            mCheckResult = "不合格";
            anCheSingleton.setCheckResult(false);
            if (!anCheSingleton.isRegister()) {
                if (mReadyStateParameters.isIuprCountThanTwo()) {//不合格
                    anCheSingleton.setReCheckContent("" + mReadyStateParameters.getJxwwcxm() + " " + systemFaultLamp + " " + hasOBDFaultCode);
                } else {
                    anCheSingleton.setReCheckContent("" + systemFaultLamp + " " + hasOBDFaultCode);
                }
            } else {
                anCheSingleton.setReCheckContent(hasOBDFaultCode + " ");
            }
        } else {
            mCheckResult = "合格";
            anCheSingleton.setCheckResult(true);//最终结果标记为true
        }
        // A missing data stream forces fail and a communication failure whatever was decided
        // above; registered vehicles get an empty re-check text here.
        if (!anCheSingleton.isHaveDataStream()) {//不合格
            mCheckResult = "不合格";
            mOBDFaultLamp = "不合格";
            mCommunicationFailedReason = "连接后不能通讯";
            if (!anCheSingleton.isRegister()) {
                if (mReadyStateParameters.isIuprCountThanTwo()) {//不合格
                    anCheSingleton.setReCheckContent("" + mReadyStateParameters.getJxwwcxm() + " " + "通讯失败");
                    mCommunicationStatus = "通讯失败";
                } else {
                    mCommunicationStatus = "通讯失败";
                    anCheSingleton.setReCheckContent("" + mCommunicationStatus);
                }
            } else {
                anCheSingleton.setReCheckContent("");
                mCommunicationStatus = "通讯失败";
            }
        }
        return saveToDB(mAnCheReportData.getReportData(mCommunicationStatus, mCheckResult, mCommunicationFailedReason, hasOBDFaultCode,
                mOBDFaultLamp, isConsistent, ""));
    }

    /**
     * Builds the record from the singleton's plate number, VIN and VCI serial, the vehicle data
     * and the report start time, marks it as not yet uploaded, saves it through CheckRecordManager
     * and returns it.
     */
    private CheckRecord saveToDB(String reportData) {
        VehicleData vehicleInfo = OBDParametersList.getVehicleData();
        CheckRecord record = new CheckRecord();
        record.setLicensePlateNumber(anCheSingleton.getPlateNum());
        record.setCarType(vehicleInfo.getCarType());
        record.setDetectionTime(mAnCheReportData.getStartTime());
        record.setVin(anCheSingleton.getVinStr());
        // The same VIN string fills both the vin and wVin fields.
        record.setwVin(anCheSingleton.getVinStr());
        record.setCheckResultsJson(reportData);
        record.setUploadState(false);
        record.setFuelType(vehicleInfo.getFuelType());
        record.setMade(vehicleInfo.getMade());
        record.setMadeDate(vehicleInfo.getMadeDate());
        record.setEngType(vehicleInfo.getEngType());
        record.setVciSn(anCheSingleton.getVciSn());
        record.setCheckResult(mCheckResult);
        // This second fuel-type assignment replaces the value taken from the vehicle data, so the
        // record keeps the singleton's OBD type.
        record.setFuelType(anCheSingleton.getObdType());
        CheckRecordManager.getInstance().save(record);
        return record;
    }
}
