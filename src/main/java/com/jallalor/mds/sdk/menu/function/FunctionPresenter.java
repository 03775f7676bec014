/*
 * Builds flat menu lists for a SubMenuListView and starts a chosen menu's function. collect picks
 * the starting menus from the data's label, or failing that from its value list. walk then
 * descends depth-first through entries without a function, up to a level limit.
 */
package com.jallalor.mds.sdk.menu.function;

import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MDSMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示功能菜单（UiShowData 类型 7）：label 为配置中菜单的 ID，label 不是菜单时 vectorValue 逐项为菜单 ID
 */
public class FunctionPresenter {

    private final UiShowData uiShowData;
    private final SubMenuListView view;

    public FunctionPresenter(UiShowData uiShowData, SubMenuListView view) {
        this.uiShowData = uiShowData;
        this.view = view;
    }

    /**
     * 一级功能清单：向下最多 maxLevel 级，只取带功能的菜单项
     */
    public void loadMenu(UiShowData data, int maxLevel) {
        view.showFunctionList(collect(data, maxLevel, true));
    }

    /**
     * 子菜单清单：向下最多 maxLevel 级；functionOnly 为 false 时不带功能的菜单项也列出
     */
    public void loadSubMenu(UiShowData data, int maxLevel, boolean functionOnly) {
        view.showFunctionList(collect(data, maxLevel, functionOnly));
    }

    /**
     * 运行菜单项的功能：功能 ID 在配置中找不到步骤时不运行
     */
    public void openMenu(MDSMenu menu, AnalysePresenter presenter) {
        if (menu == null || presenter == null) {
            return;
        }
        StepSequence unit = FunctionList.GetFunctionUnitById(menu.getFunction());
        if (unit == null) {
            return;
        }
        presenter.setMenuId(menu.getID());
        presenter.setFunctionId(menu.getFunction());
        presenter.setFunctionName(menu.getCaption());
        presenter.startFunction(unit);
    }

    /**
     * 离开功能清单：清除所选的菜单
     */
    public void release(AnalysePresenter presenter) {
        if (presenter != null) {
            presenter.clearMenu();
        }
    }

    private List<MDSMenu> collect(UiShowData data, int maxLevel, boolean functionOnly) {
        // A null argument falls back to the data given to the constructor.
        UiShowData source = data == null ? uiShowData : data;
        List<MDSMenu> result = new ArrayList<>();
        if (source == null || FunctionList.getMapMenu() == null) {
            return result;
        }
        // The label is tried as a menu ID first; the value list is used only when that lookup
        // fails.
        MDSMenu menu = source.getLabel() == null ? null : FunctionList.getMapMenu().get(source.getLabel());
        if (menu != null) {
            walk(menu.getVectorChildren(), 1, maxLevel, functionOnly, result);
        } else if (source.getVectorValue() != null) {
            // Unknown IDs are skipped, and the listed order is kept.
            List<MDSMenu> listed = new ArrayList<>();
            for (String id : source.getVectorValue()) {
                MDSMenu item = FunctionList.getMapMenu().get(id);
                if (item != null) {
                    listed.add(item);
                }
            }
            walk(listed, 1, maxLevel, functionOnly, result);
        }
        return result;
    }

    private void walk(List<MDSMenu> items, int level, int maxLevel, boolean functionOnly, List<MDSMenu> result) {
        // Top items are level 1, so maxLevel 1 lists only them, and maxLevel 0 or less lists
        // nothing.
        if (items == null || level > maxLevel) {
            return;
        }
        for (MDSMenu item : items) {
            // An empty function string counts as no function.
            boolean hasFunction = item.getFunction() != null && item.getFunction().length() > 0;
            if (hasFunction || !functionOnly) {
                result.add(item);
            }
            // Items with a function are leaves, so their children are never listed. Example with
            // maxLevel 2 and functionOnly true: A has no function and holds B, which has one, and
            // C, which has none and holds D. A is skipped, B is added at level 2, C is skipped,
            // and D at level 3 is past the limit, so the result is [B].
            if (!hasFunction) {
                walk(item.getVectorChildren(), level + 1, maxLevel, functionOnly, result);
            }
        }
    }
}
