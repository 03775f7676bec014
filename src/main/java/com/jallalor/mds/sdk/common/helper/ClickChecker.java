package com.jallalor.mds.sdk.common.helper;

/**
 * 防止同一控件被连续点击（见 ClickUtils.checkClick：放行返回 1）
 */
public class ClickChecker extends ClickUtils {
}
