/*
 * Turns configuration menus into flat TreeElement rows for the function list. createTreeElement
 * maps one MDSMenu to a collapsed row, storing the menu ID as data when the menu has children and
 * the function ID otherwise. buildChildren expands a row by looking up that row's data in
 * FunctionList's shared menu map, so expansion relies on the menu-ID convention set by
 * createTreeElement.
 */
package com.jallalor.mds.sdk.menu.loader;

import android.text.TextUtils;

import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MDSMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 由配置菜单生成功能列表的树节点
 */
class DtcLibrary {

    /**
     * 有子菜单的节点以菜单ID为数据，可展开；叶子以功能ID为数据。没有ID的菜单不生成节点
     */
    static TreeElement createTreeElement(MDSMenu menu, String parent, int level) {
        if (menu == null || TextUtils.isEmpty(menu.getID())) {
            return null;
        }
        TreeElement element = new TreeElement();
        // A null or empty child vector counts as a leaf.
        boolean hasChild = menu.getVectorChildren() != null && !menu.getVectorChildren().isEmpty();
        element.setStrID(menu.getID());
        element.setStrCaption(menu.getCaption());
        element.setStrData(hasChild ? menu.getID() : menu.getFunction());
        element.setParent(parent);
        element.setLevel(level);
        element.setMhasChild(hasChild);
        element.setExpanded(false);
        element.setType(menu.getType());
        element.setTpmsBinPath(menu.getTpmsBinPath());
        return element;
    }

    /**
     * position 处节点的直接子节点，层级加一，父节点为该节点的数据ID
     */
    static List<TreeElement> buildChildren(AnalysePresenter presenter, List<TreeElement> menuItems, int position) {
        List<TreeElement> result = new ArrayList<>();
        TreeElement parentNode = menuItems.get(position);
        // If no menu map is loaded, or the map has no entry for the row's data, the result is an
        // empty list rather than an exception.
        MDSMenu item = FunctionList.getMapMenu() == null ? null : FunctionList.getMapMenu().get(parentNode.getStrData());
        if (item == null || item.getVectorChildren() == null) {
            return result;
        }
        for (MDSMenu child : item.getVectorChildren()) {
            // Each child records the parent's data string as its parent and sits one level deeper,
            // e.g. a level 0 row yields level 1 children; children without an ID are dropped.
            TreeElement element = createTreeElement(child, parentNode.getStrData(), parentNode.getLevel() + 1);
            if (element != null) {
                result.add(element);
            }
        }
        return result;
    }
}
