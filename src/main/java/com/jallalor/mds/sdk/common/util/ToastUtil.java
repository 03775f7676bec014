package com.jallalor.mds.sdk.common.util;

import com.jallalor.mds.sdk.common.helper.ToastUtils;

/**
 * 提示（见 ToastUtils）
 */
public class ToastUtil extends ToastUtils {
}
