package com.jallalor.mds.sdk.datasave.presenter;

import com.jallalor.mds.sdk.datasave.model.DataSaveMenu;

import java.util.List;

/**
 * 数据操作：先用 dataOperate 设定，再作为 Runnable 在线程中执行
 */
public interface IDataSaveShowOperate extends Runnable {

    List<DataSaveMenu> getServiceMenuList();

    /**
     * 对列表中勾选的项（checkedStatus 与 menus 一一对应）执行 functionType
     */
    void dataOperate(List<Boolean> checkedStatus, List<DataSaveMenu> menus, int functionType);

    /**
     * 对服务器上 path 目录执行 functionType（同步或加载更多）
     */
    void dataOperate(String path, boolean all, int functionType);
}
