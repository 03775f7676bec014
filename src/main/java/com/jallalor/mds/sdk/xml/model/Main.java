/*
 * The root of a parsed configuration file, holding only the main menu.
 */
package com.jallalor.mds.sdk.xml.model;

/**
 * 配置文件解析结果的根：主菜单
 */
public class Main {
    /**
     * Stays null until setMainMenu is called.
     */
    private MDSMenu mainMenu;

    public MDSMenu getMainMenu() {
        return mainMenu;
    }

    public void setMainMenu(MDSMenu mainMenu) {
        this.mainMenu = mainMenu;
    }
}
