/*
 * Process-wide mutable static state for the scan feature: flavor, scan type, current diagnose and
 * function names, log manager, valuation inputs, passport info, and maps of reports, upload
 * responses and payment orders. Any code in the process can read or overwrite these fields at any
 * time, and nothing here resets them between scans.
 */
package com.jallalor.mds.sdk.scan.config;

import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.scan.bean.PassportInfo;
import com.jallalor.mds.sdk.scan.bean.ReportInfo;
import com.jallalor.mds.sdk.scan.bean.RspDsPayCreateInfo;
import com.jallalor.mds.sdk.vin.bean.RspDiagnoseAsyncUpload;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫描全局配置（进程内共享）
 */
public class ScanConfig {
    //渠道
    public static String mFlavor;
    public static boolean mBuildConfigObdApp;
    //扫描类型 0普通扫描 2OBD扫描 7新OBD扫描
    public static int mScanType;
    public static String mCurrentDiagnose;
    public static String mCurrentFunction;
    public static DiagnoseLogManager mDiagnoseLogManager;
    public static String mInitCheckCode;
    public static String mVehicleNum;
    public static String mValuationBrand;
    public static String mValuationSeries;
    public static String mValuationVehicle;
    public static String mValuationProvince;
    public static String mValuationCity;
    public static String mValuationLicenseDate;
    public static String mValuationMileage;
    public static String mValuation;
    public static PassportInfo mPassportInfo;
    /**
     * The map references are final and never replaced; callers add and remove entries under string
     * keys they choose.
     */
    public static final Map<String, ReportInfo> mReportInfoMap = new HashMap<>();
    public static final Map<String, RspDiagnoseAsyncUpload> mRspDiagnoseUploadMap = new HashMap<>();
    public static final Map<String, RspDsPayCreateInfo> mRspDsPayCreateInfoMap = new HashMap<>();
    /**
     * Holds the byte array reference as given; no copy is made here.
     */
    public static byte[] mWeiXinCodeBytes;
}
