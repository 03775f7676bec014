/*
 * Reports the list's item total and, separately, how many items are checked.
 */
package com.jallalor.mds.sdk.datasave.presenter;

/**
 * 列表勾选数量变化
 */
public interface IDataSaveShowTitleAdapterCallback {

    void updateChooseAllNums(int all, int choose);

    void updateAllNums(int all);
}
