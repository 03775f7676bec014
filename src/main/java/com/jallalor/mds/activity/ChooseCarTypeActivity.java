package com.jallalor.mds.activity;

/**
 * 系统扫描后的选择车型页面。车辆诊断页以这个名字打开选择车型流程（参数 Path、titleleader、
 * list_child_id、activeName、Manual、countryName、vehicleNum），流程本身由
 * TopographyChooseCarTypeActivity 完成；BaseActivity 返回时也把它当作停靠页面。
 */
public class ChooseCarTypeActivity extends TopographyChooseCarTypeActivity {
}
