/*
 * View contract in two steps: show a loading state, then receive the built item list and its
 * function context.
 */
package com.jallalor.mds.sdk.diagnosis.dtc;

import com.jallalor.mds.sdk.dialog.StepSequence;

import java.util.List;

/**
 * 故障码显示界面
 */
public interface IShowDtcView {

    void showLoading();

    void showLoadFinish(List<Object> listItems, boolean isUsePublicDtc, String functionId, String label, StepSequence functionUnit);
}
