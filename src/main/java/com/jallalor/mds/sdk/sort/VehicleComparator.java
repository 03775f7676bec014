package com.jallalor.mds.sdk.sort;

/**
 * 升级列表中的车型数据按首字母排序（规则同 SortLetterComparator）
 */
public class VehicleComparator extends SortLetterComparator {
}
