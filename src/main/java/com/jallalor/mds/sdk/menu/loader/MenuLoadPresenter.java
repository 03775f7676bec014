/*
 * Adds no behaviour of its own: each constructor passes its arguments unchanged to the matching
 * ChooseFunctionPresenter constructor.
 */
package com.jallalor.mds.sdk.menu.loader;

/**
 * 功能清单的加载与点击处理，即 ChooseFunctionPresenter
 */
public class MenuLoadPresenter extends ChooseFunctionPresenter {

    /**
     * Full form, which also takes a config path.
     */
    public MenuLoadPresenter(String vehicleModel, boolean loadAll, String activePath, String mFunctionId,
                             boolean offline, boolean accessSupport, FunctionListView mView, String configPath) {
        super(vehicleModel, loadAll, activePath, mFunctionId, offline, accessSupport, mView, configPath);
    }

    /**
     * Same arguments as above, without the config path.
     */
    public MenuLoadPresenter(String vehicleModel, boolean loadAll, String activePath, String mFunctionId,
                             boolean offline, boolean accessSupport, FunctionListView mView) {
        super(vehicleModel, loadAll, activePath, mFunctionId, offline, accessSupport, mView);
    }

    /**
     * Short form, taking only the active path, function ID, offline flag and view.
     */
    public MenuLoadPresenter(String activePath, String mFunctionId, boolean offline, FunctionListView mView) {
        super(activePath, mFunctionId, offline, mView);
    }
}
