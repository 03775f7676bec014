/*
 * Defines the integer event codes for the steps and page changes of a test flow. These cover the
 * numbered test steps, retest and continue, result upload, exit and the new-energy charging-port
 * and OBD reading screens.
 */
package com.jallalor.mds.sdk.obdproject;

public class AnCheStepEvent {
    /**
     * Codes run consecutively from 101 to 125 with no gaps or repeats, so each value names exactly
     * one step; a new code needs a value outside 101–125 to stay distinct.
     */
    public static final int FIRST_STEP = 101;
    public static final int SECOND_STEP = 102;
    public static final int THIRD_STEP = 103;
    public static final int FOURTH_STEP = 104;
    public static final int FIFTH_STEP = 105;
    public static final int SIXTH_STEP = 106;
    public static final int SEVENTH_STEP = 107;
    public static final int EIGHTH_STEP = 108;
    public static final int NINTH_STEP = 109;
    public static final int TEST_NEXT_STEP = 110;   // 继续检测（检测成功后）
    public static final int NEED_RETEST_STEP = 111; // 重新检测（检测失败等因素）
    public static final int CHECK_UPLOAD_SERVER = 112;  // 检测数据上传服务器中
    public static final int CHECK_END_STEP = 113;       // 检测结果页面
    public static final int EXIT_AND_LOGIN = 114;       // 退出到登录界面
    public static final int FAST_TEST_ACTIVATION_FAILED = 115;  // 激活失败提示在检测页面
    public static final int BACK_TO_MAIN_FRAGMENT = 116;        // 返回主页面


    public static final int OBD_FAST_TEST = 117;        // OBD功能模块及OBD快速测试联合需要处理的界面跳转事件
    public static final int OBD_UPDATE_VERSION = 118;   // OBD功能模块弹出更新提示框对应事件

    public static final int SCAN_DRIVING_LICENSE_STEP = 119; //扫描行驶证
    public static final int SCAN_CERTIFICATE_STEP = 120;//扫描合格证

    public static final int CONNECT_CHARGING_PORT_STEP = 121;       // 与充电口对接界面
    public static final int READ_CHARGING_PORT_DATA_STEP = 122;     // 正在读取充电口数据界面
    public static final int CONNECT_OBD_VCI_STEP = 123;             // 与OBD诊断仪对接界面
    public static final int READ_NEW_ENERGY_OBD_DATA_STEP = 124;    // 正在读取OBD端数据界面
    public static final int SHOW_NEW_ENERGY_REPORT_DATA_STEP = 125; // 新能源检测报告界面
}
