/*
 * Wraps the default MMKV store with named keys for folder paths, app version, login data, device
 * data and several flags. Strings go through putString, which removes the key when given null, so
 * a stored null later reads back as null. Objects are kept as Gson JSON and read back with
 * getObject, which returns null when the key is missing or the text does not parse. Some accessors
 * are instance methods used through INSTANCE and others are static. Each save and its matching get
 * must use the same key text.
 */
package com.jallalor.mds.sdk.scanPhone.utils;

import com.google.gson.Gson;
import com.jallalor.mds.sdk.scanPhone.bean.LoginInfo;
import com.jallalor.mds.sdk.scanPhone.bean.ScanPhoneVciInfo;
import com.tencent.mmkv.MMKV;

/**
 * MMKV 键值存储工具（路径、登录信息、扫描状态）
 */
public class MMKVUtils {
    /**
     * Single shared instance for the non-static accessors; the private constructor prevents any
     * other.
     */
    public static final MMKVUtils INSTANCE = new MMKVUtils();
    private static final Gson GSON = new Gson();

    private MMKVUtils() {
    }

    private static MMKV mmkv() {
        // Looks up the default instance on every call, so MMKV must be initialized before any
        // method here runs.
        return MMKV.defaultMMKV();
    }

    private static void putString(String key, String value) {
        // A null value removes the key instead of storing a null, so reads see it as absent.
        if (value == null) {
            mmkv().removeValueForKey(key);
        } else {
            mmkv().encode(key, value);
        }
    }

    private static String getString(String key) {
        // Returns null for a missing key rather than an empty string.
        return mmkv().decodeString(key, null);
    }

    private static <T> T getObject(String key, Class<T> cls) {
        String json = getString(key);
        if (json == null) {
            return null;
        }
        // A parse failure is printed and treated as missing, so callers see only null or a decoded
        // object.
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void putObject(String key, Object value) {
        // Serialized with Gson, not the Parcel format; a null object removes the key.
        putString(key, value == null ? null : GSON.toJson(value));
    }

    /**
     * The path setters below each write one folder path under its own key, and a null removes it.
     */
    public void saveAdvertiseDbPath(String value) {
        putString("advertiseDbPath", value);
    }

    public void saveAdvertiseImageDownloadPath(String value) {
        putString("advertiseImageDownloadPath", value);
    }

    public void saveAdvertiseImagePath(String value) {
        putString("advertiseImagePath", value);
    }

    public void saveApkDirPath(String value) {
        putString("apkDirPath", value);
    }

    public void saveDiagnosisProgramPath(String value) {
        putString("diagnosisProgramPath", value);
    }

    public void saveDiagnosisUploadPath(String value) {
        putString("diagnosisUploadPath", value);
    }

    public void saveDownloadPath(String value) {
        putString("downloadPath", value);
    }

    public void saveDsPathDbDir(String value) {
        putString("dsPathDbDir", value);
    }

    public void saveDsResourceDbDir(String value) {
        putString("dsResourceDbDir", value);
    }

    public void saveDsResourceDir(String value) {
        putString("dsResourceDir", value);
    }

    public void saveDsVipQrCodeDir(String value) {
        putString("dsVipQrCodeDir", value);
    }

    public void saveLogPath(String value) {
        putString("logPath", value);
    }

    public void saveMdsPath(String value) {
        putString("mdsPath", value);
    }

    public void saveMenuPath(String value) {
        putString("menuPath", value);
    }

    public void saveProjectPath(String value) {
        putString("projectPath", value);
    }

    public void saveScanApkDbDirPath(String value) {
        putString("scanApkDbDirPath", value);
    }

    public void saveScanApkDirPath(String value) {
        putString("scanApkDirPath", value);
    }

    public void saveScanDbDir(String value) {
        putString("scanDbDir", value);
    }

    public void saveScanDownloadDbDir(String value) {
        putString("scanDownloadDbDir", value);
    }

    public void saveScanDownloadPath(String value) {
        putString("scanDownloadPath", value);
    }

    public void saveScanDownloadUnzipDir(String value) {
        putString("scanDownloadUnzipDir", value);
    }

    public void saveAppPackageName(String value) {
        putString("appPackageName", value);
    }

    public void saveAppVersionName(String value) {
        putString("appVersionName", value);
    }

    /**
     * The getters below read the keys written by the matching setters and return null if they were
     * never set or were cleared.
     */
    public String getAppVersionName() {
        return getString("appVersionName");
    }

    public String getAdvertiseDbPath() {
        return getString("advertiseDbPath");
    }

    public String getApkDirPath() {
        return getString("apkDirPath");
    }

    public String getDiagnosisProgramPath() {
        return getString("diagnosisProgramPath");
    }

    public String getDiagnosisUploadPath() {
        return getString("diagnosisUploadPath");
    }

    public String getDownloadPath() {
        return getString("downloadPath");
    }

    public String getMdsPath() {
        return getString("mdsPath");
    }

    public String getMenuPath() {
        return getString("menuPath");
    }

    public String getProjectPath() {
        return getString("projectPath");
    }

    public String getLogPath() {
        return getString("logPath");
    }

    /**
     * Removes keys by name; removing a key that is absent has no effect.
     */
    public void removeGetOrderMenuGroup() {
        mmkv().removeValueForKey("getOrderMenuGroup");
    }

    public void removeMainMenuGroup() {
        mmkv().removeValueForKey("mainMenuGroup");
    }

    public void removeMeMenuGroup() {
        mmkv().removeValueForKey("meMenuGroup");
    }

    public void removeNormalScanResult() {
        mmkv().removeValueForKey("normalScanResult");
    }

    public void removeObdScanResult() {
        mmkv().removeValueForKey("obdScanResult");
    }

    public void removeScanPhoneClearCodeReport() {
        mmkv().removeValueForKey("scanPhoneClearCodeReport");
    }

    public void removeSpInitializeInfo() {
        mmkv().removeValueForKey("spInitializeInfo");
    }

    public void removeSpOrderNum() {
        mmkv().removeValueForKey("spOrderNum");
    }

    public void removeSpTestListFromType() {
        mmkv().removeValueForKey("spTestListFromType");
    }

    public void removeSpUserType() {
        mmkv().removeValueForKey("spUserType");
    }

    public void removeTeamEmpId() {
        mmkv().removeValueForKey("teamEmpId");
    }

    public void removeTeamToken() {
        mmkv().removeValueForKey("teamToken");
    }

    public void saveAppVersionCode(int versionCode) {
        // Stored as an int and not through putString, so it must be read back with an int decode.
        mmkv().encode("appVersionCode", versionCode);
    }

    public void saveDSDeviceSn(String sn) {
        putString("dsDeviceSn", sn);
    }

    public String getDSDeviceSn() {
        return getString("dsDeviceSn");
    }

    public void saveVIN(String vin) {
        putString("vin", vin);
    }

    public void saveIsAutoMatch(boolean autoMatch) {
        // Stored as a boolean under isAutoMatch.
        mmkv().encode("isAutoMatch", autoMatch);
    }

    public void clearSpLoginInfo() {
        // Removes the JSON written under spLoginInfo, after which getSpLoginInfo returns null and
        // SpMessageModel.token returns an empty string.
        mmkv().removeValueForKey("spLoginInfo");
    }

    public void removeSpDefaultDevice() {
        mmkv().removeValueForKey("spDefaultDevice");
    }

    public void removeScanPhoneToken() {
        mmkv().removeValueForKey("scanPhoneToken");
    }

    /**
     * Static accessors from here on are called on the class rather than through INSTANCE.
     */
    public static String getDsApkFilePath() {
        return getString("dsApkFilePath");
    }

    public static void saveDsApkFilePath(String path) {
        putString("dsApkFilePath", path);
    }

    public static LoginInfo getSpLoginInfo() {
        // Decodes the JSON under spLoginInfo through Gson, using LoginInfo's no-argument
        // constructor.
        return getObject("spLoginInfo", LoginInfo.class);
    }

    public static void saveSpDefaultDevice(ScanPhoneVciInfo device) {
        // Saving null removes the stored device.
        putObject("spDefaultDevice", device);
    }

    public static ScanPhoneVciInfo getSpDefaultDevice() {
        return getObject("spDefaultDevice", ScanPhoneVciInfo.class);
    }

    public static void saveScanPhoneToken(String token) {
        putString("scanPhoneToken", token);
    }

    public static void saveAgreePrivacyAgreement(boolean agree) {
        mmkv().encode("scanPhoneAgreement", agree);
    }

    public static boolean getScanPhoneAgreement() {
        // Defaults to false until agreement has been saved.
        return mmkv().decodeBool("scanPhoneAgreement", false);
    }

    public static void clearDsGpsInfo() {
        mmkv().removeValueForKey("dsGpsInfo");
    }
}
