/*
 * Reads a menu folder off the main thread and returns the parsed menus on the main looper. load
 * picks the folder, falling back to the DynamicMenu's path when none is given. It then shows the
 * view's loading state and parses on a new thread through readMenus. Finally it calls
 * MenuView.onMenusLoaded and, when a listener is set, tells the DataResultListener whether any
 * menus came back. Parsed lists are kept in a static cache keyed by the folder string and shared
 * by all instances.
 */
package com.jallalor.mds.sdk.vehicledata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.config.LanguageSetting;
import com.jallalor.mds.sdk.parser.xml.MenuParser;
import com.jallalor.mds.sdk.protocol.DynamicMenu;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在后台读取目录下的 Menu.xml（或给出的菜单文件）与 StrTable.txt（格式见 DtcConstants.MenuXmlParser），在主线程交给界面
 */
public class MenuLoader {
    /**
     * Keyed by the exact string passed in, so '/a/b' and '/a/b/' are cached separately; access is
     * guarded by synchronizing on the map itself.
     */
    private static final Map<String, List<VehicleMenu>> CACHE = new HashMap<>();

    private final MenuView view;
    /**
     * Bound to the main looper, so view and listener calls run on the UI thread whichever thread
     * calls load.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DynamicMenu menu;
    private DataResultListener dataListener;

    /** context 为调用方的界面，菜单只交给 view */
    public MenuLoader(Context context, MenuView view) {
        this.view = view;
    }

    /** 协议下发的动态菜单；load 的目录为空时读它的目录 */
    public void setMenu(DynamicMenu menu) {
        this.menu = menu;
    }

    public void setDataListener(DataResultListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * @param path   菜单目录
     * @param reload true 时重新读文件，否则同一目录用上次读到的结果
     */
    public void load(String path, final boolean reload) {
        // The fallback applies only when path is empty and a menu was set; otherwise an empty path
        // reaches readMenus and yields no menus.
        final String dir = TextUtils.isEmpty(path) && menu != null ? menu.getDynamicPath() : path;
        view.showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<VehicleMenu> menus = readMenus(dir, reload);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onMenusLoaded(menus);
                        if (dataListener != null) {
                            // An empty result is reported as onCheckError with no progress item;
                            // any non-empty list counts as finished.
                            if (menus.isEmpty()) {
                                dataListener.onCheckError(null);
                            } else {
                                dataListener.onCheckFinish();
                            }
                        }
                    }
                });
            }
        }, "MenuLoader").start();
    }

    public void loadMenus(String path, boolean reload) {
        load(path, reload);
    }

    public void loadMenu(String path, boolean reload) {
        load(path, reload);
    }

    static List<VehicleMenu> readMenus(String dir, boolean reload) {
        // An empty dir returns a new empty list without touching the cache or any file.
        if (TextUtils.isEmpty(dir)) {
            return new ArrayList<>();
        }
        synchronized (CACHE) {
            if (!reload && CACHE.containsKey(dir)) {
                // A copy is returned, so callers can add or remove items without changing the
                // cached list.
                return new ArrayList<>(CACHE.get(dir));
            }
        }
        // 每个文件各自判断是否为密文：首页菜单与车型程序可能一个加密、一个明文
        AppEnvironment env = AppEnvironment.getInstance();
        // 协议下发的动态菜单给的是菜单文件：读它本身，字符串表在它所在的目录
        File file = new File(dir);
        // A path that is not an existing file is treated as a folder. For example, '/x/Menu2.xml'
        // as a file gives folder '/x' and name 'Menu2.xml', while '/x' gives folder '/x' and name
        // 'Menu.xml'.
        String folder = file.isFile() ? file.getParent() : dir;
        String name = file.isFile() ? file.getName() : "Menu.xml";
        Map<String, StrTable> strTables = LanguageSetting.loadStrTable(folder, "StrTable.txt",
                !env.isPlainTextPath(folder + File.separator + "StrTable.txt"));
        List<VehicleMenu> menus = new MenuParser(null, strTables)
                .loadMenu(folder, name, !env.isPlainTextPath(folder + File.separator + name));
        // With reload true, the fresh result replaces any earlier entry for the same key.
        synchronized (CACHE) {
            CACHE.put(dir, menus);
        }
        return new ArrayList<>(menus);
    }
}
