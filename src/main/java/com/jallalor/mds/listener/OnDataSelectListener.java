/*
 * It has a single abstract method, so a lambda can implement it.
 */
package com.jallalor.mds.listener;

/**
 * 选择弹窗的结果回调：data 为选中项文字，id 为选中项序号（多项以逗号分隔）
 */
public interface OnDataSelectListener {

    void onMaintenanceTypePicked(String data, String id);
}
