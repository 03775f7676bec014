package com.jallalor.mds.sdk.common;

/**
 * 全局设置，即 AppConfig 的静态字段（同一份值）
 */
public class Globals extends AppConfig {
}
