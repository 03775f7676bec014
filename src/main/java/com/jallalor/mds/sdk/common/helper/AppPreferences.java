/*
 * Keeps the SDK's persisted settings, session values and device data in one private
 * SharedPreferences file, with typed getters and setters per key. getInstance must run first: it
 * opens the named file once and creates a single Editor, both held in static fields that the
 * accessors use, and later calls ignore their context and name arguments. Most writes go through a
 * private save helper that puts one value and commits it synchronously, and most reads go through
 * a get helper that returns a fixed default when the key is absent. Many later methods only
 * forward to earlier ones or read the same key under another name, so a value written through one
 * method is visible through several others. Some accessors take a lock on the class object, the
 * same monitor used while the instance is built, and setGuid also updates state held by VinService
 * before persisting.
 */
package com.jallalor.mds.sdk.common.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils;
import com.jallalor.mds.sdk.vin.network.VinService;

/**
 * description： 操作SharedPreferences类
 */
public class AppPreferences {

    /**
     * Single shared instance; volatile so that a thread reading it outside the lock in getInstance
     * sees a fully built object once the reference is non-null.
     */
    private static volatile AppPreferences instance;
    /**
     * Backing store opened by the first getInstance call; static, so every caller reads the same
     * file, and it stays null until getInstance has run, which makes any accessor called earlier
     * throw NullPointerException.
     */
    private static SharedPreferences preferences;
    /**
     * One Editor created alongside preferences and reused by every write in this class; anything
     * put through it stays pending until the next commit(), whichever method issues that commit.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Shared boolean write path: put and commit() in one chain, so the value reaches disk before
     * the method returns; the boolean result of commit() is not passed back to the caller.
     */
    private void saveBoolean(String key, boolean b) {
        editor.putBoolean(key, b).commit();
    }

    /**
     * Same put-and-commit pattern as saveBoolean, used for ports, counts, versions, languages and
     * interval values.
     */
    private void saveInt(String key, int i) {
        editor.putInt(key, i).commit();
    }

    /**
     * Stores times and other long values; readers must use getLong for these keys, because
     * SharedPreferences keeps the type that was written.
     */
    private void saveLong(String key, long i) {
        editor.putLong(key, i).commit();
    }

    /**
     * SharedPreferences treats a null value as removal of the key, so saving null makes the
     * matching getter fall back to its default; for example setEobdToken(null) leaves getEobdToken
     * returning null.
     */
    private void saveString(String key, String value) {
        editor.putString(key, value).commit();
    }

    /**
     * Returns defValue only when the key is absent; a stored empty string comes back as is, so for
     * keys whose default is also empty a caller cannot tell never set from set to empty.
     */
    private String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * The default is a boxed Long that is unboxed for the call, so a null default would throw
     * NullPointerException; every caller in this class passes a long literal.
     */
    private long getLong(String key, Long defValue) {
        return preferences.getLong(key, defValue);
    }

    /**
     * Double-checked creation: the outer test skips the class lock once the instance exists, and
     * the inner test stops a thread that waited on the lock from opening the file a second time.
     */
    public static AppPreferences getInstance(Context context, String name) {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {

                    // context and name are used only here, on the first call that finds instance
                    // null; later calls return the existing object and ignore both, so all callers
                    // share the file named by the first caller, opened in MODE_PRIVATE.
                    preferences = context.getSharedPreferences(
                            name, Context.MODE_PRIVATE);
                    editor = preferences.edit();
                    // The instance is published last, after preferences and editor are assigned,
                    // so a thread that sees a non-null volatile instance also sees both statics
                    // set.
                    instance = new AppPreferences();

                }
            }
        }
        return instance;
    }

    private boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Like the other typed getters, throws ClassCastException if the key holds another type; for
     * example, reading anche_wait_check_port, which setAncheWaitCheckPort stores as a String,
     * through getInt would fail.
     */
    private int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * 设置上一次的BrECU路径
     *
     * @param path 路径
     */
    public void setLastBrecuPath(String path) {
        // Key LAST_BrECU_PATH is also written by saveDrivePath and read back by getLastBrecuPath
        // and getDrivePath.
        saveString("LAST_BrECU_PATH", path);
    }

    public void setJbtObdLoginName(String jbtObdLoginName) {
        saveString("jbt_obd_login_name", jbtObdLoginName);
    }

    public void setLoginUserName(String loginUserName) {
        saveString("LOGIN_USER_NAME", loginUserName);
    }

    public String getQrCodeListJson() {
        // Returns the stored text unparsed and unchecked; empty when nothing has been saved.
        return getString("qrCodeListJson", "");
    }

    public void setQrCodeListJson(String qrCodeListJson) {
        saveString("qrCodeListJson", qrCodeListJson);
    }

    public String getBluetoothAddr() {
        // Reads key BluetoothAdr, the same key setBluetoothAddr writes further down; empty when no
        // address was stored.
        return getString("BluetoothAdr", "");
    }

    public int getAnjieSocketPort() {
        // Returns 0 when unset; getSocketPort reads this same key, while getAnChePort and
        // getServerPort read the separate anche_socket_port.
        return getInt("anjie_socket_port", 0);
    }

    public void setAnjieSocketPort(int anjieSocketPort) {
        saveInt("anjie_socket_port", anjieSocketPort);
    }

    public String getNmObdJkxlh() {
        return getString("nm_obd_jkxlh", "");
    }

    public String getHuaYanDeviceNumber() {
        return getString("hua_yan_device_number", "");
    }

    public void setHuaYanDeviceNumber(String huaYanDeviceNumber) {
        saveString("hua_yan_device_number", huaYanDeviceNumber);
    }

    public boolean isLiuZhouArea() {
        // False until setLiuZhouArea(true) is committed, and false again after clear().
        return getBoolean("liu_zhou_area", false);
    }

    public void setLiuZhouArea(boolean liuZhouArea) {
        saveBoolean("liu_zhou_area", liuZhouArea);
    }

    public boolean isLocalReadThrough() {
        // localReadThrough and readThrough are separate keys: setLocalLearnEnabled writes this one
        // and setOnlineReadEnabled writes readThrough, so one never changes the other.
        return getBoolean("localReadThrough", false);
    }

    public void setLocalReadThrough(boolean localReadThrough) {
        saveBoolean("localReadThrough", localReadThrough);
    }

    public int getAncheSelectItem() {
        // Returns 0 when unset; setSelectItem writes the same key.
        return getInt("anche_select_item", 0);
    }

    public void setAncheSelectItem(int ancheSelectItem) {
        saveInt("anche_select_item", ancheSelectItem);
    }

    public String getAnjieSocketAddr() {
        return getString("anjie_socket_addr", "");
    }

    public String getQdAppVersion() {
        return getString("qd_app_version", "");
    }

    public void setSxswFreeCount(int count) {
        // setFreeCount forwards here, so both names write sxsw_free_count.
        saveInt("sxsw_free_count", count);
    }

    public void setPlateNum(String plateNum) {
        // plate_num is also written by setCarNum and setPlateNumber and read by getCarNumber; it
        // is independent of the plate_first and plate_second keys.
        saveString("plate_num", plateNum);
    }

    public String getPlateNum() {
        return getString("plate_num", "");
    }

    public boolean isAgreePrivacy() {
        // False until agreement is stored; since clear() removes every key, it also resets this
        // flag to false.
        return getBoolean("agree_privacy", false);
    }

    public void setAgreePrivacy(boolean isAgree) {
        saveBoolean("agree_privacy", isAgree);
    }

    public String getScanningWaitInfo() {
        // Locks the class object, the monitor shared with getInstance and the other locked
        // accessors, so this read cannot interleave with those; accessors without the lock are not
        // ordered by it.
        synchronized (AppPreferences.class) {
            return getString("scanning_wait_info", "");
        }
    }

    public void setScanningWaitInfo(String info) {
        synchronized (AppPreferences.class) {
            // The lock is held through saveString, so the synchronous commit() disk write happens
            // while other locked accessors wait.
            saveString("scanning_wait_info", info);
        }
    }

    public long getScanCountFirstTime() {
        synchronized (AppPreferences.class) {
            // Returns 0 when no time has been stored or after clear().
            return getLong("scan_count_first_time", 0L);
        }
    }

    public void setScanCountFirstTime(long time) {
        synchronized (AppPreferences.class) {
            saveLong("scan_count_first_time", time);
        }
    }

    public String getVciImpose() {
        return getString("vci_impose", "");
    }

    public void setVciImpose(String name) {
        saveString("vci_impose", name);
    }

    /**
     * 设置定时上报间隔
     *
     * @param time 间隔时间
     */
    public void setRegularReport(int time) {
        synchronized (AppPreferences.class) {
            // Stored as an int under RegularReport; the getter below supplies its default only
            // when this key was never written or has been removed.
            saveInt("RegularReport", time);
        }
    }

    /**
     * 获取定时上报间隔
     *
     * @return 间隔时间, 默认180000
     */
    public int getRegularReport() {
        synchronized (AppPreferences.class) {
            // Before any setRegularReport call, or after clear(), returns 180000; after
            // setRegularReport(60000) it returns 60000.
            return getInt("RegularReport", 180000);
        }
    }

    public String getHuaYanNetType() {
        return getString("hua_yan_net_type", "");
    }

    public void setHuaYanNetType(String huaYanNetType) {
        saveString("hua_yan_net_type", huaYanNetType);
    }

    public boolean isScanInitConfirm() {
        synchronized (AppPreferences.class) {
            // False until confirmed; read and written under the class lock like the other
            // scan-related values.
            return getBoolean("scan_init_confirm", false);
        }
    }

    public void setScanInitConfirm(boolean isConfirm) {
        synchronized (AppPreferences.class) {
            saveBoolean("scan_init_confirm", isConfirm);
        }
    }

    public boolean isJumpTestInfo() {
        return getBoolean("jump_test_info", false);
    }

    public void setJumpTestInfo(boolean jumpTestInfo) {
        saveBoolean("jump_test_info", jumpTestInfo);
    }

    public void setRemoteQuestFinish(boolean finish) {
        saveBoolean("RemoteQuestFinish", finish);
    }

    public boolean isQdTips() {
        // Defaults to true, so this reads true until false is stored under QDTIPS; isShowQdTips
        // returns the same value.
        return getBoolean("QDTIPS", true);
    }

    /**
     * 清空所有保存的数据
     */
    public void clear() {
        // Copying the static to a local means the null test and the clear() call use one
        // reference; called before getInstance, editor is null and the method returns without
        // doing anything.
        SharedPreferences.Editor currentEditor = editor;
        if (currentEditor != null) {
            // Editor.clear() marks every key in this file for removal, including guid, tokens,
            // login fields and device lists, and commit() applies it; the version name kept
            // through MMKVUtils for getSavedVersion is not touched.
            currentEditor.clear().commit();
        }
    }

    public boolean isAlineSystem() {
        // Defaults to true when unset, unlike most flags here that default to false.
        return getBoolean("alineSystem", true);
    }

    public void setAlineSystem(boolean isAlineSystem) {
        saveBoolean("alineSystem", isAlineSystem);
    }

    public long getCurrentTime() {
        // 0 when unset; a long key, so it must not be written through an int setter.
        return getLong("currentTime", 0L);
    }

    public void setCurrentTime(long time) {
        saveLong("currentTime", time);
    }

    public boolean isReadThrough() {
        return getBoolean("readThrough", false);
    }

    public void setReadThrough(boolean readThrough) {
        saveBoolean("readThrough", readThrough);
    }

    public boolean isHaveUpdateFlag() {
        // Reads preferences directly rather than through getBoolean, with the same result: false
        // when unset. hasUpgrade returns this value.
        return preferences.getBoolean("is_have_update_flag", false);
    }

    public void setHaveUpdateFlag(boolean update) {
        // Writes through the shared editor directly; the effect matches saveBoolean.
        editor.putBoolean("is_have_update_flag", update).commit();
    }

    public String getAnCheLicensePlate() {
        return getString("an_che_license_plate", "");
    }

    public void setAnCheLicensePlate(String anCheLicensePlate) {
        // an_che_license_plate and an_che_license_plate_letters are independent keys; writing one
        // leaves the other as it was.
        saveString("an_che_license_plate", anCheLicensePlate);
    }

    public String getAnCheLicensePlateLetters() {
        return getString("an_che_license_plate_letters", "");
    }

    public void setAnCheLicensePlateLetters(String anCheLicensePlateLetters) {
        saveString("an_che_license_plate_letters", anCheLicensePlateLetters);
    }

    public void setAnCheContact(String anCheContact) {
        saveString("an_che_contact", anCheContact);
    }

    public void setAnCheContactPhone(String anCheContactPhone) {
        saveString("an_che_contact_phone", anCheContactPhone);
    }

    public String getCustomerCode() {
        // Empty when no customer code has been stored.
        return getString("customer_code", "");
    }

    public String getQdCityList() {
        return getString("qdCityList", "");
    }

    public void setQdCityList(String qdCityList) {
        saveString("qdCityList", qdCityList);
    }

    public void setQdAppVersion(String qdAppVersion) {
        // Writes the qd_app_version key that getQdAppVersion reads.
        saveString("qd_app_version", qdAppVersion);
    }

    public void setQdAppNewsList(String qdAppNewsList) {
        saveString("qd_app_news_list", qdAppNewsList);
    }

    public void setMessageUnreadCount(int count) {
        // saveUnreadCount forwards here, so both names write message_un_read_count.
        saveInt("message_un_read_count", count);
    }

    public void setAnjieSocketAddr(String anjieSocketAddr) {
        saveString("anjie_socket_addr", anjieSocketAddr);
    }

    public void setVciStatus(String vciStatus) {
        // vci_status holds one string; it is separate from the per-serial flags that
        // saveVciStatus(sn, active) writes under vci_flag_ plus the serial.
        saveString("vci_status", vciStatus);
    }

    public String getVciStatus() {
        return getString("vci_status", "");
    }

    public String getVciFunctionPowers() {
        return getString("vci_function_powers", "");
    }

    public void setVciFunctionPowers(String functionPowers) {
        saveString("vci_function_powers", functionPowers);
    }

    public String getScanDeviceSn() {
        // 扫描的设备SN
        synchronized (AppPreferences.class) {
            // Defaults to the string "0", not empty, so an unset serial is non-empty;
            // getDeviceCode and getDeviceSn return the same value and also take the lock.
            return getString("scan_device_sn", "0");
        }
    }

    public void setScanDeviceSn(String scanDeviceSn) {
        synchronized (AppPreferences.class) {
            saveString("scan_device_sn", scanDeviceSn);
        }
    }

    public int getVciErrorCount() {
        synchronized (AppPreferences.class) {
            // 0 when unset; read and written under the class lock so locked readers and writers of
            // this count do not interleave.
            return getInt("vci_error_count", 0);
        }
    }

    public void setVciErrorCount(int errorCount) {
        synchronized (AppPreferences.class) {
            saveInt("vci_error_count", errorCount);
        }
    }

    public int getRunningTimeCheckDuring() {
        synchronized (AppPreferences.class) {
            // Defaults to -1 when unset, unlike most int keys here that default to 0, so a stored
            // 0 can be told apart from no value.
            return getInt("running_time_check_during", -1);
        }
    }

    public void setRunningTimeCheckDuring(int runningTimeCheckDuring) {
        synchronized (AppPreferences.class) {
            saveInt("running_time_check_during", runningTimeCheckDuring);
        }
    }

    public int getHeartbeatDsAppDuring() {
        synchronized (AppPreferences.class) {
            // Same -1 default as getRunningTimeCheckDuring when the key is absent.
            return getInt("heartbeat_ds_app_during", -1);
        }
    }

    public void setHeartbeatDsAppDuring(int heartbeatDsAppDuring) {
        synchronized (AppPreferences.class) {
            saveInt("heartbeat_ds_app_during", heartbeatDsAppDuring);
        }
    }

    public int getDetectionStateCheckDuring() {
        synchronized (AppPreferences.class) {
            // Same -1 default when unset; locked like the other interval accessors.
            return getInt("detection_state_check_during", -1);
        }
    }

    public void setDetectionStateCheckDuring(int detectionStateCheckDuring) {
        synchronized (AppPreferences.class) {
            saveInt("detection_state_check_during", detectionStateCheckDuring);
        }
    }

    public int getDsGpsCheckDuring() {
        synchronized (AppPreferences.class) {
            // Returns -1 until a value is stored or after clear().
            return getInt("ds_gps_check_during", -1);
        }
    }

    public void setDsGpsCheckDuring(int dsGpsCheckDuring) {
        synchronized (AppPreferences.class) {
            saveInt("ds_gps_check_during", dsGpsCheckDuring);
        }
    }

    public String getDsGpsInfo() {
        synchronized (AppPreferences.class) {
            // getGps forwards here, so it also takes the class lock.
            return getString("ds_gps_info", "");
        }
    }

    public void setDsGpsInfo(String dsGpsInfo) {
        synchronized (AppPreferences.class) {
            saveString("ds_gps_info", dsGpsInfo);
        }
    }

    public boolean isHeartBeatDsState() {
        synchronized (AppPreferences.class) {
            // False when unset; locked together with its setter.
            return getBoolean("heart_beat_ds_state", false);
        }
    }

    public void setHeartBeatDsState(boolean heartBeatDsState) {
        synchronized (AppPreferences.class) {
            saveBoolean("heart_beat_ds_state", heartBeatDsState);
        }
    }

    public String getObdPrintPort() {//8123
        // The port is kept as text, so callers must parse it; a stored value that is not numeric
        // is returned unchanged.
        return getString("obd_print_port", "8123");
    }

    public void setObdPrintPort(String obdPrintPort) {
        saveString("obd_print_port", obdPrintPort);
    }

    public String getObdPrintAddr() {
        // Empty when unset, while the port beside it has a non-empty default.
        return getString("obd_print_addr", "");
    }

    public void setObdPrintAddr(String obdPrintAddr) {
        saveString("obd_print_addr", obdPrintAddr);
    }

    public String getHuaYanServerAddress() {
        return getString("hua_yan_server_address", "");
    }

    public void setHuaYanServerAddress(String huaYanServerAddress) {
        saveString("hua_yan_server_address", huaYanServerAddress);
    }

    public void setHuaYanRoleMap(String roleMap) {
        // Stores the whole role map as one string without parsing it.
        saveString("hua_yan_role_map", roleMap);
    }

    public String getAncheDiagnosisPath() {
        // setDiagnosisProgramPath forwards here; anche_basediagnosis_path and base_program_path
        // are separate keys.
        return getString("anche_diagnosis_path", "");
    }

    public void setAncheDiagnosisPath(String diagnosisPath) {
        saveString("anche_diagnosis_path", diagnosisPath);
    }

    public String getAncheRouteMenu() {
        // setRouteMenu writes this key; route_table_json, written by setRouteTableJson, is a
        // different one.
        return getString("anche_route_menu", "");
    }

    public void setAncheRouteMenu(String routeMenu) {
        saveString("anche_route_menu", routeMenu);
    }

    public String getAncheBasediagnosisPath() {
        // Written by setAncheBasediagnosisPath and by setBaseDiagnosisProgramPath, which forwards
        // to it.
        return getString("anche_basediagnosis_path", "");
    }

    public void setAncheBasediagnosisPath(String basediagnosisPath) {
        saveString("anche_basediagnosis_path", basediagnosisPath);
    }

    public String getAncheSocketAddr() {
        // getAnCheHost and getServerAddress both return this value; getSocketHost reads
        // anjie_socket_addr instead.
        return getString("anche_socket_addr", "");
    }

    public void setAncheSocketAddr(String ancheSocketAddr) {
        saveString("anche_socket_addr", ancheSocketAddr);
    }

    public int getAncheSocketPort() {
        // Int port, 0 when unset; getAnChePort and getServerPort forward here.
        return getInt("anche_socket_port", 0);
    }

    public void setAncheSocketPort(int ancheSocketPort) {
        saveInt("anche_socket_port", ancheSocketPort);
    }

    public String getAncheCaption() {
        // setVehicleCaption forwards to the setter below, so both names write anche_caption.
        return getString("anche_caption", "");
    }

    public void setAncheCaption(String ancheCaption) {
        saveString("anche_caption", ancheCaption);
    }

    public String getAncheWaitCheckAddr() {
        return getString("anche_wait_check_addr", "");
    }

    public void setAncheWaitCheckAddr(String ancheWaitCheckAddr) {
        saveString("anche_wait_check_addr", ancheWaitCheckAddr);
    }

    public String getAncheWaitCheckPort() {
        // Kept as a String, unlike anche_socket_port, which is an int; the two keys are
        // independent.
        return getString("anche_wait_check_port", "");
    }

    public void setAncheWaitCheckPort(String ancheWaitCheckPort) {
        saveString("anche_wait_check_port", ancheWaitCheckPort);
    }

    public void setObdActivateInfo(String ompString) {
        // Stores the given text verbatim under obd_activate_info.
        saveString("obd_activate_info", ompString);
    }

    public String getObdActivateInfo() {
        return getString("obd_activate_info", "");
    }

    public void setObdSdkVci(String obdSdkVci) {
        saveString("obd_sdk_vci", obdSdkVci);
    }

    public String getObdSdkVci() {
        return getString("obd_sdk_vci", "");
    }

    public void setObdTsPlace(String obdTsPlace) {
        saveString("obd_ts_place", obdTsPlace);
    }

    public String getObdTsPlace() {
        return getString("obd_ts_place", "");
    }

    public void setObdTsName(String obdTsName) {
        saveString("obd_ts_name", obdTsName);
    }

    public String getObdTsName() {
        return getString("obd_ts_name", "");
    }

    public long getObdLastUseTime() {
        // When unset this returns a fixed built-in long rather than 0, so a 0 result means 0 was
        // stored.
        return getLong("obd_last_use_time", 1686105345173L);
    }

    public void setObdLastUseTime(long obdLastUseTime) {
        saveLong("obd_last_use_time", obdLastUseTime);
    }

    public String getUserVci() {
        // USER_VCI is the key behind many names: setVciDevices and saveVciDevicesJson write it,
        // and getBandVciDevices, getVciDevices, getVciDeviceListJson, getVciListJson, getVciJson
        // and getVciDevicesJson read it.
        return getString("USER_VCI", "");
    }

    public void setUserVci(String userVci) {
        saveString("USER_VCI", userVci);
    }

    public boolean isUnJudgeReadyState() {
        return getBoolean("un_judge_ready_state", false);
    }

    public void setUnJudgeReadyState(boolean unJudgeReadyState) {
        saveBoolean("un_judge_ready_state", unJudgeReadyState);
    }

    public void setMtbBindFunctionList(String mtbBindFunctionList) {
        // Stores the list as one string; nothing here parses it.
        saveString("mtb_bind_function_list", mtbBindFunctionList);
    }

    public boolean isUnJudgeDtc() {
        return getBoolean("un_judge_dtc", false);
    }

    public void setUnJudgeDtc(boolean unJudgeDtc) {
        saveBoolean("un_judge_dtc", unJudgeDtc);
    }

    public String getDtcGuide() {
        return getString("dtc_guide", "");
    }

    public void setDtcGuide(String dtcGuide) {
        saveString("dtc_guide", dtcGuide);
    }

    public boolean isUnJudgeResult() {
        return getBoolean("un_judge_result", false);
    }

    public void setUnJudgeResult(boolean unJudgeResult) {
        saveBoolean("un_judge_result", unJudgeResult);
    }

    public String getVehicleDataMd5() {
        // Defaults to the string "0" rather than empty when no checksum was stored.
        return getString("vehicle_data_md5", "0");
    }

    public void setVehicleDataMd5(String vehicleDataMd5) {
        saveString("vehicle_data_md5", vehicleDataMd5);
    }

    public String getVcisn() {
        // vcisn is written by setDefaultVciSn and read through getBoundVciSn and getVciSn as well.
        return getString("vcisn", "");
    }

    public int getVcicount() {
        // 0 when unset; getVciCount and getSystemBindState return the same number.
        return getInt("vcicount", 0);
    }

    public void setVcicount(int vcicount) {
        saveInt("vcicount", vcicount);
    }

    public boolean isEodbBuyComboFavourableDialog() {
        // Method names say Eodb while the key is eobd_buy_combo_favourable_dialog;
        // isComboDialogShown and setComboDialogShown reach this same key.
        return getBoolean("eobd_buy_combo_favourable_dialog", false);
    }

    public void setEodbBuyComboFavourableDialog(boolean eodbBuyComboFavourableDialog) {
        saveBoolean("eobd_buy_combo_favourable_dialog", eodbBuyComboFavourableDialog);
    }

    public boolean isAutoWakeup() {
        // Defaults to true; setAutoStart forwards to the setter below.
        return getBoolean("AutoWakeup", true);
    }

    public void setAutoWakeup(boolean autoStartWakeup) {
        saveBoolean("AutoWakeup", autoStartWakeup);

    }

    public boolean isVoicePrompts() {
        // False until set; setVoicePrompt forwards to the setter below.
        return getBoolean("VoicePrompts", false);
    }

    public void setVoicePrompts(boolean voicePrompts) {
        saveBoolean("VoicePrompts", voicePrompts);
    }

    public String getFtpUser() {
        return getString("FTP_USER", "");
    }

    public void setFtpUser(String user) {
        saveString("FTP_USER", user);
    }

    public String getFtpPwd() {
        return getString("FTP_PWD", "");
    }

    public void setFtpPwd(String pwd) {
        // Stored as plain text under FTP_PWD, read back unchanged by getFtpPwd.
        saveString("FTP_PWD", pwd);
    }

    public void setFtpRoot(String root) {
        saveString("FTP_ROOT", root);
    }

    public String getFtpUploadPath() {
        return getString("FTP_UPLOADPATH", "");
    }

    public void setFtpUploadPath(String path) {
        saveString("FTP_UPLOADPATH", path);
    }

    public void setLoginPassWord(String pwd) {
        // setPassword and setUserPassword forward here, so all three write LOGIN_PASS_WORD.
        saveString("LOGIN_PASS_WORD", pwd);
    }

    public String getLoginPassWord() {
        return getString("LOGIN_PASS_WORD", "");
    }

    public void setLoginUser(String user) {
        // LOGIN_USER is also written by saveLoginUserInfo, setLoginInfo and setUserAccount, and
        // read by getAccountName, getLoginInfo and getLoginUserInfo.
        saveString("LOGIN_USER", user);
    }

    public void setLoginPhone(String p) {
        saveString("LOGIN_PHONE", p);
    }

    public void setLoginFlag(boolean flag) {
        // setLoggedIn and setLoginStatus both forward here.
        saveBoolean("login_flag", flag);
    }

    public void setLoginDataTime(long time) {
        saveLong("login_data_time", time);
    }

    public void setBrushDataTime(long time) {
        saveLong("brush_data_time", time);
    }

    public String getLoginUser() {
        return getString("LOGIN_USER", "");
    }

    public String getLoginUserName() {
        // LOGIN_USER_NAME is separate from LOGIN_USER; getUserName and getFileName both resolve to
        // this key.
        return getString("LOGIN_USER_NAME", "");
    }

    public String getLoginPhone() {
        return getString("LOGIN_PHONE", "");
    }

    public boolean isLoginPswState() {
        return getBoolean("login_psw_state", false);
    }

    public void setLoginPswState(boolean loginPswState) {
        // Puts and commits in two statements on the shared editor; the stored result is the same
        // as saveBoolean.
        editor.putBoolean("login_psw_state", loginPswState);
        editor.commit();
    }

    public void setEobdToken(String token) {
        // Writes key eodb_token, spelled as here, which is separate from the plain token key.
        saveString("eodb_token", token);
    }

    public String getEobdToken() {
        // Default is null, not empty, so callers must null-check; getUserToken passes that null
        // through.
        return getString("eodb_token", null);
    }

    public void setToken(String token) {
        // getAccessToken and getLoginToken both read this key.
        saveString("token", token);
    }

    public String getToken() {
        return getString("token", "");
    }

    public void setCipherCode(String cipherCode) {
        saveString("ciphercode", cipherCode);
    }

    public void setGuid(String guid) {
        // 同步更新VinService中的guid并清除其eobd token
        VinService.getInstance().getRequestInfoDataManager().guid = guid;
        // Runs after the in-memory guid has been replaced and before the preference write; if
        // either VinService call throws, the stored guid keeps its old value.
        VinService.getInstance().getRequestInfoDataManager().saveEobdToken(null);
        // Persisted last; getGuid, getUserId and getAccountId all read this key.
        saveString("guid", guid);
    }

    public String getGuid() {
        return getString("guid", "");
    }

    public void setCurrentCompany(int company) {
        saveInt("current_company", company);
    }

    public int getCurrentCompany() {
        // Int, 0 when unset, written by setCurrentCompany.
        return getInt("current_company", 0);
    }

    public void setCurrentSecure(int secure) {
        saveInt("current_secure", secure);
    }

    public int getCurrentSecure() {
        return getInt("current_secure", 0);
    }

    public void setClearCodeReportSn(String sn) {
        saveString("ClearCodeReportSn", sn);
    }

    public String getClearCodeReportSn() {
        return getString("ClearCodeReportSn", "");
    }

    public boolean isPasswordStatus() {
        // Reads preferences directly; false when unset.
        return preferences.getBoolean("PASSWORD_STATUS", false);
    }

    public void setPasswordStatus(boolean flag) {
        editor.putBoolean("PASSWORD_STATUS", flag).commit();
    }


    public long getAlarmTime() {
        // 0 when no alarm time has been stored.
        return getLong("alarm_time", 0L);
    }

    public void setAlarmTime(long lastSocketHeart) {
        saveLong("alarm_time", lastSocketHeart);
    }

    public String getHomeAdvertise() {
        // saveAdvertiseJson writes this key and getAdvertiseJson reads it.
        return getString("homeAdvertise", "");
    }

    public void setHomeAdvertise(String home) {
        saveString("homeAdvertise", home);
    }

    public String getVipQrCodeHome() {
        return getString("VipQrCodeHome", "");
    }

    public void setVipQrCodeHome(String vip) {
        saveString("VipQrCodeHome", vip);
    }

    public void setSpLoginPhone(String sphone) {
        saveString("SpLoginPhone", sphone);
    }

    public String getSpLoginPhone() {
        return getString("SpLoginPhone", "");
    }

    public void setApkName(String apkNameString) {
        // APK_NAME is read back by getApkFileName.
        saveString("APK_NAME", apkNameString);
    }

    public String getMdsPath() {
        return getString("MDS_PATH", "");
    }

    public void setMdsPath(String mdsPath) {
        saveString("MDS_PATH", mdsPath);
    }

    public void setAddress(String adr) {
        // saveLocation forwards here, so both names write the address key.
        saveString("address", adr);
    }

    public String getAddress() {
        return getString("address", "");
    }

    public void setNewVersion(String newV) {
        saveString("NEW_VERSION", newV);
    }

    public String getNewVersion() {
        return getString("NEW_VERSION", "");
    }

    public void setUpdatePathUrl(String url) {
        saveString("UPDATE_PATH_URL", url);
    }

    public String getUpdatePathUrl() {
        // Defaults to the string "0" rather than empty, so an empty-string test does not detect
        // the unset case; getApkUrl returns the same value.
        return getString("UPDATE_PATH_URL", "0");
    }

    public void setDownloadedVersion(String ver) {
        saveString("DOWNLOADED_VERSION", ver);
    }

    public String getDownloadedVersion() {
        // Also defaults to "0"; getCachedVersion returns this value.
        return getString("DOWNLOADED_VERSION", "0");
    }

    public void setUpdateDetail(String detail) {
        saveString("UPDATE_DETAIL", detail);
    }

    public String getUpdateDetail() {
        // getUpdateDescription returns the same text.
        return getString("UPDATE_DETAIL", "");
    }

    public void setScanFee(String fee) {
        saveString("scanFee", fee);
    }

    public String getScanFee() {
        return getString("scanFee", "");
    }

    public void setIsShowFreeCount(boolean flag) {
        saveBoolean("IsShowFreeCount", flag);
    }

    public boolean isShowFreeCount() {
        return getBoolean("IsShowFreeCount", true);
    }

    public void setApkVerify(String verifyString) {
        // Writes apk_verify, while getApkCurrentVerify reads apk_current_verify, so a value set
        // here is not returned by that getter.
        saveString("apk_verify", verifyString);
    }

    public String getApkCurrentVerify() {
        return getString("apk_current_verify", "");
    }

    public boolean isAutoUpgrade() {
        // Defaults to true; isAutoUpdate reads and setAutoUpdate writes the same key.
        return getBoolean("autoUpgrade", true);
    }

    public void setAutoUpgrade(boolean b) {
        saveBoolean("autoUpgrade", b);
    }

    public void setApkFileSize(int size) {
        // Int size, 0 when unset; getApkSize forwards to the getter below.
        saveInt("APK_FILE_SIZE", size);
    }

    public int getApkFileSize() {
        return getInt("APK_FILE_SIZE", 0);
    }

    public void setDsApkVersion(int version) {
        saveInt("ds_apk_version", version);
    }

    public void setMenuSecondVersion(int version) {
        saveInt("menu_second_version", version);
    }

    public int getMenuSecondVersion() {
        // 0 when unset; getLocalSecondVersion and getSecondVersion return it, and setSecondVersion
        // writes it.
        return getInt("menu_second_version", 0);
    }

    public void setMenuMasterVersion(int version) {
        saveInt("menu_master_version", version);
    }

    public int getMenuMasterVersion() {
        // 0 when unset; getLocalMasterVersion and getMasterVersion return it, and setMasterVersion
        // writes it.
        return getInt("menu_master_version", 0);
    }

    public void setThinMode(boolean flag) {
        saveBoolean("thin_mode", flag);
    }

    public boolean isThinMode() {
        return getBoolean("thin_mode", false);
    }

    public int getVincCheckMode() {
        // Defaults to 1 and reads vincCheckMode, a different key from vinc_check_type below.
        return getInt("vincCheckMode", 1);
    }

    public void setFlag(String key, boolean value) {
        // The caller picks the key, which shares one namespace with every fixed key here;
        // setFlag("thin_mode", true) has the same effect as setThinMode(true).
        saveBoolean(key, value);
    }

    public boolean isFlagSet(String key) {
        // False for any key never stored, or stored under another type only if no boolean read
        // fails first.
        return getBoolean(key, false);
    }

    public String getTestLineNumber() {
        return getString("test_line_number", "");
    }

    public void setTestLineNumber(String number) {
        saveString("test_line_number", number);
    }

    public String getTestPerson() {
        return getString("test_person", "");
    }

    public void setTestPerson(String person) {
        saveString("test_person", person);
    }

    public void setObdSaveRecords(boolean save) {
        saveBoolean("obd_save_records", save);
    }

    public boolean isObdSaveRecords() {
        // Defaults to true; isCheckRecordsEnabled returns this value.
        return getBoolean("obd_save_records", true);
    }

    public void setCalibrationServer(String server) {
        saveString("calibration_server", server);
    }

    public String getCalibrationServer() {
        return getString("calibration_server", "");
    }

    public void setCalibrationPort(int port) {
        saveInt("calibration_port", port);
    }

    public int getCalibrationPort() {
        // Int port, 0 when unset.
        return getInt("calibration_port", 0);
    }

    public void setCalibrationMode(boolean mode) {
        saveBoolean("calibration_mode", mode);
    }

    public boolean isCalibrationMode() {
        return getBoolean("calibration_mode", false);
    }

    public String getLiuZhouLineNo() {
        return getString("liu_zhou_line_no", "");
    }

    public String getLiuZhouStationNo() {
        return getString("liu_zhou_station_no", "");
    }

    public String getLiuZhouWaiteServer() {
        return getString("liu_zhou_waite_server", "");
    }

    public String getLiuZhouWaitePort() {
        // This port is kept as a String, like the other waiting-server ports.
        return getString("liu_zhou_waite_port", "");
    }

    public String getNmObdServer() {
        return getString("nm_obd_server", "");
    }

    public String getNmObdOrgan() {
        return getString("nm_obd_organ", "");
    }

    public boolean isNewenergyObdHttpMode() {
        return getBoolean("newenergy_obd_http_mode", false);
    }

    public boolean isEnableSignature() {
        // Reads key enable_signatrue exactly as spelled; a writer must use the same spelling to
        // affect it.
        return getBoolean("enable_signatrue", false);
    }

    public void setDownloadVehicleData(String data) {
        saveString("download_vehicle_data", data);
    }

    /**
     * 设置上一次的BrECU boot路径
     */
    public void setLastBrecuBootPath(String path) {
        // saveBootPath forwards here and getBootPath reads the same key.
        saveString("LAST_BrECU_BOOT_PATH", path);
    }

    /**
     * 获取上一次的BrECU boot路径
     */
    public String getLastBrecuBootPath() {
        return getString("LAST_BrECU_BOOT_PATH", "");
    }

    /**
     * 设置上一次的BrECU bin路径
     */
    public void setLastBrecuBinPath(String path) {
        // saveDataPath forwards here and getDataPath reads the same key.
        saveString("LAST_BrECU_BIN_PATH", path);
    }

    /**
     * 获取上一次的BrECU bin路径
     */
    public String getLastBrecuBinPath() {
        return getString("LAST_BrECU_BIN_PATH", "");
    }

    /**
     * 获取上一次的BrECU路径
     */
    public String getLastBrecuPath() {
        return getString("LAST_BrECU_PATH", "");
    }

    public void setSystemFlash(String sysFlash) {
        // saveSysFlash forwards here.
        saveString("system_flash", sysFlash);
    }

    public String getJbtObdLoginName() {
        return getString("jbt_obd_login_name", "");
    }

    public void setJbtObdLoginPassword(String jbtObdLoginPassword) {
        saveString("jbt_obd_login_password", jbtObdLoginPassword);
    }

    public String getJbtObdLoginPassword() {
        return getString("jbt_obd_login_password", "");
    }

    public void setHasApkNewVersion(boolean hasApkNewVersion) {
        saveBoolean("has_apk_new_version", hasApkNewVersion);
    }

    public void setEodbUserInfo(String UserInfo) {
        // Key dlyk_user_info; setDlykUserInfo writes it and getUserInfoJson reads it.
        saveString("dlyk_user_info", UserInfo);
    }

    public String getEodbUserInfo() {
        return getString("dlyk_user_info", "");
    }

    public void setEodbCaseNum(String userInfo) {
        // setCheckingCaseNum and setCaseNum forward here.
        saveString("dlyk_case_num", userInfo);
    }

    public void setEodbTaskNum(String userInfo) {
        // setCheckingTaskNum and setTaskNum forward here.
        saveString("dlyk_task_num", userInfo);
    }

    public void setTaskId(int taskId) {
        // saveTaskId forwards here.
        saveInt("taskId", taskId);
    }

    public void setChiDaAddr(String address) {
        saveString("chi_da_addr", address);
    }

    public String getChiDaAddr() {
        return getString("chi_da_addr", "");
    }

    public void setChiDaPort(String port) {
        saveString("chi_da_port", port);
    }

    public String getChiDaPort() {
        return getString("chi_da_port", "");
    }

    public void setChiDaLoginFlag(boolean success) {
        saveBoolean("chi_da_login_flag", success);
    }

    public void setChiDaPageSize(String id) {
        saveString("chi_da_page_size", id);
    }

    public String getChiDaPageSize() {
        // Defaults to the string "50"; callers parse it themselves.
        return getString("chi_da_page_size", "50");
    }

    public void setChiDaDieselTest(String id) {
        saveString("chi_da_diesel_test", id);
    }

    public String getChiDaDieselTest() {
        return getString("chi_da_diesel_test", "");
    }

    public void setChiDaVisualTest(String id) {
        saveString("chi_da_visual_test", id);
    }

    public String getChiDaVisualTest() {
        return getString("chi_da_visual_test", "");
    }

    public void setTestInstitution(String name) {
        saveString("Test_Institution", name);
    }

    public void setVinDbVersion(String version) {
        saveString("vin_db_version", version);
    }

    public String getVinDbVersion() {
        return getString("vin_db_version", "");
    }

    public void setBluetoothAddr(String addr) {
        saveString("BluetoothAdr", addr);
    }

    public int getAppLanguage() {
        // -1 when unset, so it differs from any stored language index of 0 or more; getLanguage,
        // getLanguageId and getLanguageIndex all return it.
        return getInt("app_language", -1);
    }

    public void setAppLanguage(int language) {
        saveInt("app_language", language);
    }

    public void setIsShowCodeResult(String isShowCode) {
        // Stored as a String under HJG_SHOW_SCANRESULT, not as a boolean.
        saveString("HJG_SHOW_SCANRESULT", isShowCode);
    }

    public String getIsShowCodeResult() {
        return getString("HJG_SHOW_SCANRESULT", "");
    }

    public void setHjgAdvertise(String info) {
        saveString("HJGAdvertise", info);
    }

    public String getHjgAdvertise() {
        // getCachedFileName returns this same value.
        return getString("HJGAdvertise", "");
    }

    public int getHuaYanZoneType() {
        return getInt("hua_yan_zone_type", 0);
    }

    public void setInstructionVideoVoice(boolean isJiangJie) {
        // setHomeVideoSound forwards here.
        saveBoolean("InstructionVideoVoice", isJiangJie);
    }

    public boolean isInstructionVideoVoice() {
        return getBoolean("InstructionVideoVoice", false);
    }

    public void setSunReport(String fileChk, boolean stutas) {
        // The key is built per file: setSunReport("abc", true) writes sun_report_abc, and a null
        // fileChk is concatenated as the text null.
        saveBoolean("sun_report_" + fileChk, stutas);
    }

    public void setAppVersionCode(int version) {
        saveInt("app_version_code", version);
    }

    public int getAppVersionCode() {
        return getInt("app_version_code", 0);
    }

    public void setInputVin(String inputVin) {
        // setVin forwards here and getVin reads the same key.
        saveString("input_vin", inputVin);
    }

    public String getInputVin() {
        return getString("input_vin", "");
    }

    public int getVincCheckType() {
        return getInt("vinc_check_type", 0);
    }

    public void setVincCheckType(int type) {
        saveInt("vinc_check_type", type);
    }

    public boolean isScan13400() {
        return getBoolean("scan_13400", false);
    }

    public void setScan13400(boolean isChecked) {
        // Writes only the scan_13400 flag; nothing else is stored.
        saveBoolean("scan_13400", isChecked);
        String message = "saveScan13400Flag: isChecked:" + isChecked;
    }

    public boolean isGetInformation() {
        return getBoolean("get_information", false);
    }

    public void setGetInformation(boolean getInformation) {
        saveBoolean("get_information", getInformation);
    }

    // 以下存取项与上面的同名键共用存储（如 getApkUrl 读 setUpdatePathUrl 写入的值）

    public String autoSave() {
        // Returns the auto_save text, empty when unset.
        return getString("auto_save", "");
    }

    public boolean checkFaultCodeRule() {
        return getBoolean("check_fault_code_rule", false);
    }

    public String getAccessToken() {
        return getToken();
    }

    public String getAccountName() {
        return getLoginUser();
    }

    public int getAddedDeviceCount() {
        // setDeviceCount writes device_count; 0 when unset.
        return getInt("device_count", 0);
    }

    public String getAdvertiseJson() {
        return getHomeAdvertise();
    }

    public String getAnCheHost() {
        return getAncheSocketAddr();
    }

    public int getAnChePort() {
        return getAncheSocketPort();
    }

    public String getAnjieSocketAddrOrUser() {
        return getAnjieSocketAddr();
    }

    public String getApkFileName() {
        return getString("APK_NAME", "");
    }

    public int getApkSize() {
        return getApkFileSize();
    }

    public String getApkUrl() {
        return getUpdatePathUrl();
    }

    public int getAuthState() {
        // Int, 0 when unset.
        return getInt("auth_state", 0);
    }

    public String getBandVciDevices() {
        return getString("USER_VCI", "");
    }

    public int getBindState() {
        // getBindState and getBindStatus read the same bind_state key; after resetBindState both
        // return 0.
        return getInt("bind_state", 0);
    }

    public int getBindStatus() {
        return getInt("bind_state", 0);
    }

    public String getBootPath() {
        return getLastBrecuBootPath();
    }

    public String getBoundVciSn() {
        return getVcisn();
    }

    public String getCachedFileName() {
        return getHjgAdvertise();
    }

    public String getCachedVersion() {
        return getDownloadedVersion();
    }

    public String getCarNumber() {
        return getPlateNum();
    }

    public String getCheckPeopleJson() {
        // setCheckPeopleJson writes this key.
        return getString("check_people_json", "");
    }

    public String getCountryCode() {
        return getString("country_code", "");
    }

    public String getDataPath() {
        return getLastBrecuBinPath();
    }

    public String getDeviceCode() {
        return getScanDeviceSn();
    }

    public String getDeviceInfo() {
        // getVciInfo reads the same vci_info key, written by setVciInfo.
        return getString("vci_info", "");
    }

    public String getDeviceRestrictJson() {
        // getDeviceRestrictJson, getDeviceRestrictTypes, getRestrictJson and getRestrictTypes all
        // read restrict_types, written by setRestrictTypes.
        return getString("restrict_types", "");
    }

    public String getDeviceRestrictTypes() {
        return getString("restrict_types", "");
    }

    public String getDeviceSn() {
        return getScanDeviceSn();
    }

    public String getDeviceStatusJson() {
        return getString("device_status_json", "");
    }

    public String getDiagLogPath() {
        // getLogDir reads the same diag_log_path key.
        return getString("diag_log_path", "");
    }

    public int getDownloadMode() {
        // setDownloadMode writes this key; 0 when unset.
        return getInt("download_mode", 0);
    }

    public String getDownloadPath() {
        return getString("download_path", "");
    }

    public String getDrivePath() {
        return getLastBrecuPath();
    }

    public String getFileName() {
        // Resolves through getUserName and getLoginUserName, so it returns the LOGIN_USER_NAME
        // value.
        return getUserName();
    }

    public String getImageUrl() {
        return getString("image_url", "");
    }

    public String getIsuzuInfo() {
        return getString("isuzu_info", "");
    }

    public int getLanguage() {
        return getAppLanguage();
    }

    public int getLanguageId() {
        return getAppLanguage();
    }

    public int getLanguageIndex() {
        return getAppLanguage();
    }

    public long getLastCheckTime() {
        // saveUpdateTime writes update_time; 0 when unset.
        return getLong("update_time", 0L);
    }

    public long getLastKeepAliveTime() {
        // keepConnectionAlive writes keep_alive_time.
        return getLong("keep_alive_time", 0L);
    }

    public long getLastStartTime() {
        // setLastStartTime writes this key.
        return getLong("last_start_time", 0L);
    }

    public int getLocalMasterVersion() {
        return getMenuMasterVersion();
    }

    public int getLocalSecondVersion() {
        return getMenuSecondVersion();
    }

    public String getLogDir() {
        return getString("diag_log_path", "");
    }

    public String getLoginInfo() {
        return getLoginUser();
    }

    public String getLoginToken() {
        return getToken();
    }

    public int getLoginType() {
        return getInt("login_type", 0);
    }

    public String getLoginUserInfo() {
        return getLoginUser();
    }

    public int getMasterVersion() {
        return getMenuMasterVersion();
    }

    public String getNewVersionName() {
        return getNewVersion();
    }

    public String getObdjcxh() {
        return getString("obd_jcxh", "");
    }

    public String getPermissionJson() {
        return getString("permission_json", "");
    }

    public String getPlateFirst() {
        // setPlateFirst and setPlateSecond write these two keys; neither touches plate_num.
        return getString("plate_first", "");
    }

    public String getPlateSecond() {
        return getString("plate_second", "");
    }

    public String getProjectName() {
        return getString("project_name", "");
    }

    public String getRegisteredPhone() {
        return getLoginPhone();
    }

    public String getRestrictJson() {
        return getString("restrict_types", "");
    }

    public String getRestrictTypes() {
        return getString("restrict_types", "");
    }

    /** 应用启动时保存的本程序版本名（C90Application.initConfig） */
    public String getSavedVersion() {
        // Reads through MMKVUtils, not SharedPreferences, so clear() and clearLockContent do not
        // affect this value.
        return MMKVUtils.INSTANCE.getAppVersionName();
    }

    public int getSecondVersion() {
        return getMenuSecondVersion();
    }

    public String getServerAddress() {
        return getAncheSocketAddr();
    }

    public int getServerPort() {
        return getAncheSocketPort();
    }

    public String getStoreInfo() {
        return getString("store_info", "");
    }

    /** 绑定的VCI数：登录时存下的 vcicount，0 为未绑定 */
    public int getSystemBindState() {
        return getVcicount();
    }

    public String getTechId() {
        return getString("tech_id", "");
    }

    public String getTechnicianInfoJson() {
        return getString("technician_info_json", "");
    }

    public String getUpdateDescription() {
        return getUpdateDetail();
    }

    public int getUpdateMode() {
        return getInt("update_mode", 0);
    }

    public String getUserId() {
        // Returns the guid stored by setGuid.
        return getGuid();
    }

    public String getUserInfoJson() {
        return getEodbUserInfo();
    }

    public String getUserName() {
        return getLoginUserName();
    }

    public String getUserToken() {
        // May return null when no token is stored, because getEobdToken's default is null.
        return getEobdToken();
    }

    public int getVciCount() {
        return getVcicount();
    }

    public String getVciDeviceListJson() {
        return getString("USER_VCI", "");
    }

    public String getVciDevices() {
        return getString("USER_VCI", "");
    }

    public String getVciInfo() {
        return getString("vci_info", "");
    }

    public String getVciListJson() {
        return getString("USER_VCI", "");
    }

    public String getVciSn() {
        return getVcisn();
    }

    public boolean hasUpgrade() {
        return isHaveUpdateFlag();
    }

    public boolean isAutoUpdate() {
        return isAutoUpgrade();
    }

    public boolean isCheckRecordsEnabled() {
        return isObdSaveRecords();
    }

    public boolean isEnabled() {
        // isEnabled and isNavigateBarVisible both read navigate_bar_visible.
        return getBoolean("navigate_bar_visible", false);
    }

    public boolean isFreeFlag() {
        return getBoolean("free_flag", false);
    }

    public boolean isLocalMode() {
        return getBoolean("local_mode", false);
    }

    public boolean isLoginRequired() {
        return getBoolean("login_required", false);
    }

    public boolean isNavigateBarVisible() {
        return getBoolean("navigate_bar_visible", false);
    }

    public boolean isNeedCheckRestrict() {
        // isNeedCheckRestrict and isRestrictCheckNeeded read the same key, which
        // setNeedCheckRestrict and setRestrictCheckNeeded both write.
        return getBoolean("need_check_restrict", false);
    }

    public boolean isNetworkOk() {
        return getBoolean("network_ok", false);
    }

    public boolean isPasswordHidden() {
        // password_hidden and password_visible are independent keys; setting one does not change
        // the other.
        return getBoolean("password_hidden", false);
    }

    public boolean isPasswordVisible() {
        return getBoolean("password_visible", false);
    }

    public boolean isPaused() {
        return getBoolean("paused", false);
    }

    public boolean isRestrictCheckNeeded() {
        return getBoolean("need_check_restrict", false);
    }

    public boolean isSecondaryLogin() {
        return getBoolean("secondary_login", false);
    }

    public boolean isShowQdTips() {
        return isQdTips();
    }

    public boolean isSwitchOpen() {
        return getBoolean("switch_open", false);
    }

    public boolean isWifiUpdate() {
        return getBoolean("wifi_update", false);
    }

    public void keepConnectionAlive(long value) {
        // Stores the given value as is; getLastKeepAliveTime reads it back.
        saveLong("keep_alive_time", value);
    }

    public void saveBindListJson(String value) {
        saveString("bind_list_json", value);
    }

    public void saveBootPath(String value) {
        setLastBrecuBootPath(value);
    }

    public void saveCheckCount(int value) {
        saveInt("check_count", value);
    }

    public void saveDataPath(String value) {
        setLastBrecuBinPath(value);
    }

    public void saveDrivePath(String value) {
        setLastBrecuPath(value);
    }

    public void saveDtcGuide(String value) {
        setDtcGuide(value);
    }

    public void saveLocation(String value) {
        setAddress(value);
    }

    public void saveLoginUserInfo(String value) {
        setLoginUser(value);
    }

    public void saveSysFlash(String value) {
        setSystemFlash(value);
    }

    public void saveTaskId(int value) {
        setTaskId(value);
    }

    public void saveTimestamp(long value) {
        // Stores under timestamp, separate from every other time key.
        saveLong("timestamp", value);
    }

    public void saveUnreadCount(int value) {
        setMessageUnreadCount(value);
    }

    public void saveUpdateTime(long value) {
        saveLong("update_time", value);
    }

    public void setAutoLogin(boolean value) {
        saveBoolean("auto_login", value);
    }

    public void setAutoStart(boolean value) {
        setAutoWakeup(value);
    }

    public void setAutoUpdate(boolean value) {
        setAutoUpgrade(value);
    }

    public void setBaseDiagnosisProgramPath(String value) {
        setAncheBasediagnosisPath(value);
    }

    public void setBaseProgramPath(String value) {
        // base_program_path is separate from anche_basediagnosis_path, which
        // setBaseDiagnosisProgramPath writes.
        saveString("base_program_path", value);
    }

    public void setCarNum(String value) {
        setPlateNum(value);
    }

    public void setCheckPeopleJson(String value) {
        saveString("check_people_json", value);
    }

    public void setCheckingCaseNum(String value) {
        setEodbCaseNum(value);
    }

    public void setCheckingTaskNum(String value) {
        setEodbTaskNum(value);
    }

    public void setDeviceCount(int value) {
        saveInt("device_count", value);
    }

    public void setDiagnosisProgramPath(String value) {
        setAncheDiagnosisPath(value);
    }

    public void setDlykUserInfo(String value) {
        setEodbUserInfo(value);
    }

    public void setDownloadMode(int value) {
        saveInt("download_mode", value);
    }

    public void setFreeCount(int value) {
        setSxswFreeCount(value);
    }

    public void setFreeFlag(boolean value) {
        saveBoolean("free_flag", value);
    }

    public void setHomeVideoSound(boolean value) {
        setInstructionVideoVoice(value);
    }

    public void setLastStartTime(long value) {
        saveLong("last_start_time", value);
    }

    public void setLocalLearnEnabled(boolean value) {
        setLocalReadThrough(value);
    }

    public void setLoggedIn(boolean value) {
        setLoginFlag(value);
    }

    public void setLoginInfo(String value) {
        setLoginUser(value);
    }

    public void setLoginStatus(boolean value) {
        setLoginFlag(value);
    }

    public void setMasterVersion(int value) {
        setMenuMasterVersion(value);
    }

    public void setMonitorEnabled(boolean value) {
        saveBoolean("monitor_enabled", value);
    }

    public void setNeedCheckRestrict(boolean value) {
        saveBoolean("need_check_restrict", value);
    }

    public void setOnlineReadEnabled(boolean value) {
        setReadThrough(value);
    }

    public void setPassword(String value) {
        setLoginPassWord(value);
    }

    public void setPasswordHidden(boolean value) {
        saveBoolean("password_hidden", value);
    }

    public void setPasswordVisible(boolean value) {
        saveBoolean("password_visible", value);
    }

    public void setPlateFirst(String value) {
        saveString("plate_first", value);
    }

    public void setPlateSecond(String value) {
        saveString("plate_second", value);
    }

    public void setProgramDirPath(String value) {
        saveString("program_dir_path", value);
    }

    public void setRestrictCheckNeeded(boolean value) {
        saveBoolean("need_check_restrict", value);
    }

    public void setRestrictTypes(String value) {
        saveString("restrict_types", value);
    }

    public void setRouteMenu(String value) {
        setAncheRouteMenu(value);
    }

    public void setRouteTableJson(String value) {
        // route_table_json is separate from anche_route_menu, written by setRouteMenu.
        saveString("route_table_json", value);
    }

    public void setScanMode(boolean value) {
        // scan_mode is separate from scan_13400 and scan_init_confirm.
        saveBoolean("scan_mode", value);
    }

    public void setSecondVersion(int value) {
        setMenuSecondVersion(value);
    }

    public void setSelectItem(int value) {
        setAncheSelectItem(value);
    }

    public void setSelectedIndex(int value) {
        // selected_index and selected_value are stored as separate keys.
        saveInt("selected_index", value);
    }

    public void setSelectedValue(String value) {
        saveString("selected_value", value);
    }

    public void setStatusBarHidden(boolean value) {
        saveBoolean("status_bar_hidden", value);
    }

    public void setStoreInfo(String value) {
        saveString("store_info", value);
    }

    public void setSwitchOpen(boolean value) {
        saveBoolean("switch_open", value);
    }

    public void setTechnicianInfoJson(String value) {
        saveString("technician_info_json", value);
    }

    public void setUpdateMode(int value) {
        saveInt("update_mode", value);
    }

    public void setUserAccount(String value) {
        setLoginUser(value);
    }

    public void setUserName(String value) {
        setLoginUserName(value);
    }

    public void setUserPassword(String value) {
        setLoginPassWord(value);
    }

    public void setVciDevices(String value) {
        saveString("USER_VCI", value);
    }

    public void setVciInfo(String value) {
        saveString("vci_info", value);
    }

    public void setVehicleCaption(String value) {
        setAncheCaption(value);
    }

    public void setVoicePrompt(boolean value) {
        setVoicePrompts(value);
    }

    public void setWifiUpdate(boolean value) {
        saveBoolean("wifi_update", value);
    }

    /**
     * 按设备序列号记录的标志
     */
    public void saveVciFlag(String sn, boolean flag) {
        // One key per serial: saveVciFlag("A1", true) writes vci_flag_A1, and a null serial
        // becomes vci_flag_null.
        saveBoolean("vci_flag_" + sn, flag);
    }

    public boolean isVciActive(String sn) {
        // False for any serial that has no flag stored.
        return getBoolean("vci_flag_" + sn, false);
    }

    public boolean isRegistered(String sn) {
        // A null or empty serial returns false before any read; otherwise it must equal the stored
        // registered_sn, for example "A1" matches only if "A1" was stored.
        return !android.text.TextUtils.isEmpty(sn) && sn.equals(getString("registered_sn", ""));
    }

    public void clearLockContent(String key) {
        // Removes just the named key and commits; the matching getter then returns its default,
        // for example getToken() gives empty after clearLockContent("token").
        editor.remove(key).commit();
    }

    public void clearPreferences() {
        clear();
    }

    public String getAccountId() {
        return getGuid();
    }

    public int getPageSize() {
        // page_size defaults to 1 and is separate from chi_da_page_size, whose default is "50".
        return getInt("page_size", 1);
    }

    public String getSocketHost() {
        // Reads the anjie socket address, not anche_socket_addr.
        return getAnjieSocketAddr();
    }

    public int getSocketPort() {
        return getAnjieSocketPort();
    }

    public long getTrialEndTime() {
        // 0 when no end time has been stored.
        return getLong("trial_end_time", 0L);
    }

    public void setTrialEndTime(long value) {
        saveLong("trial_end_time", value);
    }

    public String getVciJson() {
        return getString("USER_VCI", "");
    }

    public int getVehicleType() {
        // Int, 0 when unset.
        return getInt("vehicle_type", 0);
    }

    public void setVehicleType(int value) {
        saveInt("vehicle_type", value);
    }

    public boolean isComboDialogShown() {
        return isEodbBuyComboFavourableDialog();
    }

    public void setComboDialogShown(boolean value) {
        setEodbBuyComboFavourableDialog(value);
    }

    public boolean isFreeEnabled() {
        // Returns isShowFreeCount, so it defaults to true.
        return isShowFreeCount();
    }

    public void resetBindState() {
        // Removes the key rather than writing 0; getBindState and getBindStatus then return their
        // default 0.
        editor.remove("bind_state").commit();
    }

    public void setCaseNum(String value) {
        setEodbCaseNum(value);
    }

    public void setTaskNum(String value) {
        setEodbTaskNum(value);
    }

    public void setPlateNumber(String value) {
        setPlateNum(value);
    }

    public void setVin(String value) {
        setInputVin(value);
    }

    public void setDeviceChanged(boolean value) {
        saveBoolean("device_changed", value);
    }

    public String getVciDevicesJson() {
        return getString("USER_VCI", "");
    }

    public void saveVciDevicesJson(String value) {
        saveString("USER_VCI", value);
    }

    public void saveAdvertiseJson(String value) {
        setHomeAdvertise(value);
    }

    public void setDefaultVciSn(String value) {
        // Writes vcisn, read by getVcisn, getBoundVciSn and getVciSn.
        saveString("vcisn", value);
    }

    public String getVin() {
        return getInputVin();
    }

    public void saveDeviceSn(String value) {
        setScanDeviceSn(value);
    }

    public void saveVciStatus(String sn, boolean active) {
        // Writes the per-serial vci_flag_ key through saveVciFlag, not the vci_status string.
        saveVciFlag(sn, active);
    }

    public String getGps() {
        // Takes the class lock through getDsGpsInfo.
        return getDsGpsInfo();
    }

    public String getServiceId() {
        // Empty string when no service id has been stored.
        return getString("service_id", "");
    }

    public String getDiagnosticVersion() {
        return getString("diagnostic_version", "");
    }

    public String getUploadUrl() {
        return getString("upload_url", "");
    }

    public String getRouteKey() {
        return getString("route_key", "");
    }
}
