/*
 * Contract for a directory browser presenter: set the root path, list a directory into the menu
 * list, then ask about clickability, the root state and a title derived from a name.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import com.jallalor.mds.sdk.datasave.model.DataSaveMenu;

import java.util.List;

public interface IDataSaveShowPresenter {

    List<DataSaveMenu> getDataMenuList();

    void setRootPath(String rootPath);

    void setbRootPath(boolean bRootPath);

    boolean isbRootPath();

    boolean ifCanClickOn(DataSaveMenu menu);

    /**
     * 读取 menu 目录下的内容；bFileList 为 false 时只列目录
     */
    void parseDataSaveMenuForPath(DataSaveMenu menu, boolean bFileList);

    String getSecondTitle(String menuName);
}
