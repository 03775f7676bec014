package com.jallalor.mds.sdk.model;

/**
 * 保养周期分组，FunctionList 按分组ID保存
 */
public class MaintencePeriodGroup {
}
