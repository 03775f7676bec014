/*
 * Static sort helpers that each sort the caller's list in place. The four menu methods all end in
 * the same VehicleMenuComparator sort, and the two VehicleData methods in the same
 * SortLetterComparator sort, so any of them gives the same order.
 */
package com.jallalor.mds.sdk.sort;

import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.Collections;
import java.util.List;

/**
 * 车型列表按首字母排序，以及索引栏字母列表的转换
 */
public class ListUtils {

    public static void sortMenus(List<VehicleMenu> menus) {
        Collections.sort(menus, new VehicleMenuComparator());
    }

    public static void sortList(List<VehicleMenu> menus) {
        sortMenus(menus);
    }

    public static void resetOrder(List<VehicleMenu> menus) {
        sortMenus(menus);
    }

    public static void restoreOrder(List<VehicleMenu> menus) {
        sortMenus(menus);
    }

    public static void sortByLetter(List<? extends VehicleData> vehicles) {
        Collections.sort(vehicles, new SortLetterComparator());
    }

    public static void prepare(List<? extends VehicleData> vehicles) {
        sortByLetter(vehicles);
    }

    /**
     * Elements are copied as they are; toArray instead converts each element with String.valueOf,
     * so a null element there becomes the text "null".
     */
    public static String[] toStringArray(List<String> items) {
        return items.toArray(new String[0]);
    }

    public static String[] toArray(List<?> items) {
        String[] out = new String[items.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = String.valueOf(items.get(i));
        }
        return out;
    }
}
