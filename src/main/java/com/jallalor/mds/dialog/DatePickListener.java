/*
 * Single-method interface, so a lambda can implement it. dataPicker receives the chosen day as a
 * Date.
 */
package com.jallalor.mds.dialog;

import java.util.Date;

/**
 * 日期选择确认回调。
 */
public interface DatePickListener {
    void dataPicker(Date date);
}
