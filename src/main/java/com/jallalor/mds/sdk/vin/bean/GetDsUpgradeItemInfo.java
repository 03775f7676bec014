/*
 * Builds the rows of the upgrade-management list for a channel type. Parallel arrays give each
 * item's name, type, "new" flag and per-mode enable flags. getDsUpgradeManagerItemList picks an
 * enable array for IMS_SCAN, IMS_SCAN_PHONE or any other value, and keeps the enabled positions.
 * The only checked state it reads is the auto-upgrade flag from AppPreferences.
 */
package com.jallalor.mds.sdk.vin.bean;

import android.text.TextUtils;

import com.jallalor.mds.sdk.common.helper.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class GetDsUpgradeItemInfo {

    private final String[] itemNameArr = {
            "自动升级(APK+诊断资源+路径库)",
            "升级诊断程序",
            "升级基础数据库",
            "升级VIN码库",
            "已下载的诊断资源",
            "已下载的诊断基础库",
            "更新广告资源",
            "VCI固件升级"};

    /**
     * Only index 0, the auto-upgrade item, has type 1, and it is the only item given a checked
     * state.
     */
    private final int[] itemTypeArr = {1, 2, 2, 2, 2, 2, 2, 2};

    /**
     * IMS_SCAN 时的启用项，按 itemNameArr 的顺序对应
     */
    private final boolean[] dsItemEnableArr = {
            true, true, true, true, true, true, true, true, true};

    /**
     * 标记为新的项，按 itemNameArr 的顺序对应
     */
    private final boolean[] dsIsNewArr = {
            true, false, false, false, true, true, true, true, true};

    /**
     * 其他通道类型时的启用项
     */
    private boolean[] secureItemEnableArr = {
            false, true, true, true,
            false, false, false, false, false, false};


    /**
     * IMS_SCAN_PHONE 时的启用项
     */
    private boolean[] scanPhoneItemEnableArr = {
            false, true, true, true,
            false, false, false, false, false, false};

    /**
     * appPreferences is read only for index 0, which is enabled only in IMS_SCAN mode. In the
     * other two modes a null appPreferences is never touched.
     */
    public List<DsSpecialSettingInfo> getDsUpgradeManagerItemList(String vciType, AppPreferences appPreferences) {
        List<DsSpecialSettingInfo> dsUpgradeManageList = new ArrayList<>();
        boolean[] dsItemEnables;
        if (TextUtils.equals("IMS_SCAN", vciType)){
            dsItemEnables = dsItemEnableArr;
        }else if(TextUtils.equals(vciType, "IMS_SCAN_PHONE"))
            dsItemEnables = scanPhoneItemEnableArr;
        else {
            dsItemEnables = secureItemEnableArr;
        }
        // The loop is bounded by the eight names. Extra entries at the end of the longer flag
        // arrays are never read. For a non-IMS_SCAN type only indices 1 to 3 are kept, giving
        // three rows.
        for (int i = 0; i < itemNameArr.length; i++) {
            if (dsItemEnables.length > i && !dsItemEnables[i]){
                continue;
            }
            boolean isCheck = false;
            if ("自动升级(APK+诊断资源+路径库)".equals(itemNameArr[i])){
                isCheck = appPreferences.isAutoUpgrade();
            }
            DsSpecialSettingInfo item =
             new DsSpecialSettingInfo( itemNameArr[i],itemTypeArr[i],isCheck, dsIsNewArr[i]);
            dsUpgradeManageList.add(item);
        }

        return dsUpgradeManageList;
    }

}
