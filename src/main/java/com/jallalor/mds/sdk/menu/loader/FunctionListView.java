/*
 * Screen that shows a loading state, the full menu rows with a VIN, or updated rows.
 */
package com.jallalor.mds.sdk.menu.loader;

import java.util.List;

/**
 * 功能列表界面
 */
public interface FunctionListView {

    void showFunctionList(List<TreeElement> menuItems, String vin);

    void showLoading();

    void updateFunctionList(List<TreeElement> menuItems);
}
