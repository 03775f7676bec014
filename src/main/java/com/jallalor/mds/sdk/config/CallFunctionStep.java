/*
 * Looks up fault-code descriptions in the resource database through DbResourcesManager and turns
 * each hit into a Dtc. findDtc searches the model's lookup table and findPublicDtc searches the
 * shared reference table. Both then fetch the description by record ID and pick Chinese or English
 * text from the current language. isUseDtcLib, isSplitDtcCode and isUsePublicDtcLib all return
 * whether a resource database is in use. The lazily created singleton also holds a data-source
 * string, and the methods after it forward to the earlier ones under other names.
 */
package com.jallalor.mds.sdk.config;

import android.text.TextUtils;

import com.jallalor.mds.sdk.cache.DbResourcesManager;
import com.jallalor.mds.sdk.cache.DtcRecords;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;

import java.util.Collections;
import java.util.List;

/**
 * 读故障码时故障码描述的来源：网络（"online"）、车型资源库的故障码表（dtc）及公共库（dtc_ref），
 * 或车型配置中的故障码表
 */
public class CallFunctionStep {
    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from
     * building separate instances.
     */
    private static CallFunctionStep instance;
    private String dataSource = "";

    public static synchronized CallFunctionStep getInstance() {
        if (instance == null) {
            instance = new CallFunctionStep();
        }
        return instance;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        // Null is stored as an empty string, so getDataSource never returns null.
        this.dataSource = dataSource == null ? "" : dataSource;
    }

    /** 车型带资源库时故障码从资源库查，否则查车型配置中的故障码表 */
    public boolean isUseDtcLib() {
        return DbResourcesManager.getInstance().isUseResourceDb();
    }

    /** 资源库中的故障码按 "总码-子码" 存放，读到的码要拆开分别查 */
    public boolean isSplitDtcCode() {
        return isUseDtcLib();
    }

    /** 车型库查不到时再查资源库中的公共库 */
    public boolean isUsePublicDtcLib() {
        return isUseDtcLib();
    }

    public Dtc findDtc(String code, String path) {
        return toDtc(DbResourcesManager.getInstance().findLookupRecord(code, path), code);
    }

    /** 子码与总码在同一张表中查 */
    public Dtc findSubDtc(String code, String path) {
        return findDtc(code, path);
    }

    public Dtc findPublicDtc(String code, String path) {
        return toDtc(DbResourcesManager.getInstance().findDtcRef(code, path), code);
    }

    /** 显示码与按当前语言取的描述；没有描述时为空串 */
    private Dtc toDtc(DtcRecords.DtcLookupRecord record, String code) {
        // No record means no match, and the caller gets null rather than an empty Dtc.
        if (record == null) {
            return null;
        }
        Dtc dtc = new Dtc();
        // The code stored in the record is preferred; if it is empty, the code that was asked for
        // is used.
        dtc.setFaultCode(TextUtils.isEmpty(record.getCode()) ? code : record.getCode());
        // Set before the query, so a record with no descriptions still yields an empty string
        // rather than null.
        dtc.setDescription("");
        List<DtcRecords.DtcDescription> descriptions =
                DbResourcesManager.getInstance().queryDescriptions(Collections.singletonList(record.getId()));
        if (!descriptions.isEmpty()) {
            DtcRecords.DtcDescription d = descriptions.get(0);
            // Only the first description is used. Any language starting with "zh", such as
            // "zh_CN", gets the Chinese text; every other language gets English.
            String text = LanguageSetting.language.startsWith("zh") ? d.getCnDescription() : d.getEnDescription();
            dtc.setDescription(text == null ? "" : text);
        }
        return dtc;
    }

    // 其他调用处使用的名字

    public String getMode() {
        return getDataSource();
    }

    public boolean isDbMode() {
        return isUseDtcLib();
    }

    public boolean isSplitEnabled() {
        return isSplitDtcCode();
    }

    public boolean isFallbackEnabled() {
        return isUsePublicDtcLib();
    }

    public Dtc findDtcInDb(String code, String path) {
        return findDtc(code, path);
    }

    public Dtc findDtcFallback(String code, String path) {
        return findPublicDtc(code, path);
    }

    public boolean isLookupEnabled() {
        return isUseDtcLib();
    }

    public Dtc lookupDtc(String code, String path) {
        return findDtc(code, path);
    }

    public Dtc lookupEcuDtc(String code, String path) {
        return findPublicDtc(code, path);
    }

    public Dtc lookupSubDtc(String code, String path) {
        return findSubDtc(code, path);
    }
}
