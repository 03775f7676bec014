package com.jallalor.mds.sdk.function.model;

/**
 * 功能零件：车型配置中的一个功能（FunctionList.GetFunctionUnitById 取得的 StepSequence）
 */
public interface FunctionUnit {
}
