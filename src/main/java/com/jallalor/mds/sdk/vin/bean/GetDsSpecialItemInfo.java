/*
 * Builds the rows of the special-settings list for a given channel type. Four parallel arrays
 * hold, by position, each item's name, type, enable flags for two modes, and "new" flag.
 * getDsSpecialInfoList picks an enable array from vci and skips disabled positions. For switch
 * items it reads the current on/off state from AppPreferences, and it wraps each kept item in a
 * DsSpecialSettingInfo. All arrays must keep the same order as itemNameArr.
 */
package com.jallalor.mds.sdk.vin.bean;

import android.text.TextUtils;

import com.jallalor.mds.sdk.common.helper.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class GetDsSpecialItemInfo {

    private final String[] itemNameArr = {
            "隐藏状态栏",
            "开机自启动",
            "首页视频声音",
            "语音提示",
            "线上“读直达”功能",
            "本地“学习库”功能",
            "清除“HJG”目录文件",
            "重置强制前台服务",
            "打开系统设置",
            "打开应用程序管理页面",
            "显示已安装程序列表",
            "白名单",
            "一键上传诊断LOG信息",
            "查看设备信息"};

    /**
     * The first six entries are 1 and the other eight are 2. The six type-1 names are exactly the
     * ones the switch below looks up in preferences.
     */
    private final int[] itemTypeArr = {1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2};


    /**
     * IMS_SCAN 时的启用项，按 itemNameArr 的顺序对应
     */
    private final boolean[] dsItemEnableArr = {
            true, true, true, true, true,
            true, true, false, true, true,
            true, false, true, true};

    /**
     * 标记为新的项，按 itemNameArr 的顺序对应
     */
    private final boolean[] dsIsNewArr = {
            false, false, false, true, true,
            true, true, false, false, false,
            false, false, false, true};

    /**
     * 非 IMS_SCAN 时的启用项
     */
    private final boolean[] secureItemEnableArr = {
            false, false, false, false, false,
            false, false, false, true, true,
            false, false, true, true};

    /**
     * @param vci 通道类型
     * @return  列表项
     */
    public List<DsSpecialSettingInfo> getDsSpecialInfoList(String vci, AppPreferences appPreferences){
        // A null appPreferences gives an empty list, not an exception.
        List<DsSpecialSettingInfo> dsCommonSettingList = new ArrayList<>();
        if (null == appPreferences){
            return dsCommonSettingList;
        }
        boolean[] itemEnableArr;
        // TextUtils.equals accepts null, so a null vci falls into the non-IMS_SCAN branch. With
        // IMS_SCAN only indices 7 and 11 are false, giving 12 rows. Otherwise only indices 8, 9,
        // 12 and 13 are true, giving 4 rows.
        if (TextUtils.equals("IMS_SCAN", vci)){
            itemEnableArr = dsItemEnableArr;
        }else {
            itemEnableArr = secureItemEnableArr;
        }
        for (int i = 0; i < itemNameArr.length; i++) {
            // An index past the end of the enable array counts as enabled, so a shorter enable
            // array shows the trailing items.
            if (itemEnableArr.length > i && !itemEnableArr[i]){
                continue;
            }
            boolean isCheck = false;
            if (null != appPreferences) {
                // Matching is by exact item text, so an edit to a name in itemNameArr must be
                // copied here. A name with no case keeps isCheck false.
                switch (itemNameArr[i]) {
                    case "本地“学习库”功能":
                        isCheck = appPreferences.isLocalReadThrough();
                        break;
                    case "线上“读直达”功能":
                        isCheck = appPreferences.isReadThrough();
                        break;
                    case "语音提示":
                        isCheck = appPreferences.isVoicePrompts();
                        break;
                    case "首页视频声音":
                        isCheck = appPreferences.isInstructionVideoVoice();
                        break;
                    case "隐藏状态栏":
                        isCheck = appPreferences.isAlineSystem();
                        break;
                    case "开机自启动":
                        isCheck = appPreferences.isAutoWakeup();
                        break;
                    case "自动升级(APK+诊断资源+路径库)":
                        isCheck = appPreferences.isAutoUpgrade();
                        break;
                    default:
                        break;
                }
            }
            // itemTypeArr and dsIsNewArr are indexed without a length check. Each must be at least
            // as long as itemNameArr, or the loop throws ArrayIndexOutOfBoundsException.
            DsSpecialSettingInfo item =
                    new DsSpecialSettingInfo(itemNameArr[i],itemTypeArr[i],isCheck, dsIsNewArr[i]);
            dsCommonSettingList.add(item);
        }

        return dsCommonSettingList;
    }
}
