package com.jallalor.mds.scanphone.fragment;

import com.jallalor.mds.fragment.ScanSelectFragment;

/**
 * 扫描后选择车型（扫描手机版，SelectVehicleCountryFragment 在该版本中打开它）：与 ScanSelectFragment 相同，
 * 显示读到的 VIN，随即按选车页给出的功能路径开始扫描
 */
public class ScanPhoneSelectFragment extends ScanSelectFragment {
}
