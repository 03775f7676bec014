/*
 * Singleton facade over DbResourcesManager for menu lookups: init opens a program's resource
 * database, and loadChildren returns the menu list for a forward key.
 */
package com.jallalor.mds.sdk.p;

import com.jallalor.mds.sdk.cache.DbResourcesManager;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.List;

/**
 * 车型程序资源库（dataBase/resource.db）中的菜单：ROOT_PATH 为一级菜单，其他按上级菜单的 forward 取下一级
 */
public class MenuManager {
    public static final String ROOT_PATH = DbResourcesManager.ROOT_MENU;
    private static final MenuManager instance = new MenuManager();

    public static MenuManager getInstance() {
        return instance;
    }

    /**
     * 打开车型程序的资源库
     *
     * @return 资源库可用（菜单从资源库读取）
     */
    public boolean init(String programPath, boolean encrypted) {
        return DbResourcesManager.getInstance().checkResource(programPath, false);
    }

    public List<VehicleMenu> loadChildren(String forward) {
        DbResourcesManager db = DbResourcesManager.getInstance();
        // The root key goes through loadMenus and every other key through the forward lookup; e.g.
        // ROOT_PATH gives the top-level menus, and a child's forward value gives that child's
        // entries.
        return ROOT_PATH.equals(forward) ? db.loadMenus(ROOT_PATH) : db.getMenusByForward(forward);
    }
}
