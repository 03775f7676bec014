/*
 * Feeds menu lists to a DiagnosisMenuView from three sources: a MenuLoader for the program's
 * Menu.xml, a fresh background parse through LanguageSetting and MenuParser, or menu XML text
 * passed in directly. The loader route reports back through the adapted MenuView. loadMenu shows
 * loading at once, parses on a new thread and posts the result to the main thread. loadDynamicMenu
 * parses on the calling thread and delivers the result before it returns.
 */
package com.jallalor.mds.sdk.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jallalor.mds.sdk.config.DtcConstants;
import com.jallalor.mds.sdk.config.LanguageSetting;
import com.jallalor.mds.sdk.parser.xml.MenuParser;
import com.jallalor.mds.sdk.protocol.DynamicMenu;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.view.DiagnosisMenuView;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * 诊断菜单：读诊断程序目录下的 Menu.xml（经 MenuLoader 在后台读取），或协议下发的动态菜单，结果交给 DiagnosisMenuView
 */
public class MenuPresenter {
    private final DiagnosisMenuView view;
    private final MenuLoader loader;
    /**
     * Main-looper handler, so results from loadMenu's worker thread reach the view on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MenuPresenter(Activity activity, final DiagnosisMenuView view) {
        this.view = view;
        // Adapts the loader's MenuView callbacks onto the diagnosis view's loading and result
        // methods.
        this.loader = new MenuLoader(activity, new MenuView() {
            @Override
            public void showLoading() {
                view.showMenuLoading();
            }

            @Override
            public void onMenusLoaded(List<VehicleMenu> menus) {
                view.onLoadMenuXmlDataResult(menus);
            }
        });
    }

    /**
     * @param menuXmlPath          Menu.xml 所在目录
     * @param diagnosisProgramPath 诊断程序根目录
     * @param reload               true 时重新读文件
     */
    public void loadMenuXml(String menuXmlPath, String diagnosisProgramPath, boolean reload) {
        // An empty menu directory falls back to the program root, e.g. null and "/p" load from
        // "/p".
        loader.load(TextUtils.isEmpty(menuXmlPath) ? diagnosisProgramPath : menuXmlPath, reload);
    }

    /**
     * 读程序目录的菜单，每次都重新读取；encrypted 为加密程序（密文的 Menu.xml、StrTable.txt 经 MenuParser 解密）
     */
    public void loadMenu(String menuPath, String programPath, final boolean encrypted) {
        final String dir = TextUtils.isEmpty(menuPath) ? programPath : menuPath;
        // Runs on the caller's thread before the worker starts, so loading shows at once.
        view.showMenuLoading();
        // Each call starts its own thread and nothing cancels it, so overlapping calls may deliver
        // their results in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The string table is loaded first because MenuParser translates titles from it
                // while parsing.
                Map<String, StrTable> strTables = LanguageSetting.loadStrTable(dir, "StrTable.txt", encrypted);
                // MenuParser gets no Context; its constructor only uses the string table.
                final List<VehicleMenu> menus = new MenuParser(null, strTables).loadMenu(dir, "Menu.xml", encrypted);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onLoadMenuXmlDataResult(menus);
                    }
                });
            }
        }, "MenuPresenter").start();
    }

    /**
     * Hands a protocol-supplied menu to the loader.
     */
    public void setDynamicMenu(DynamicMenu menu) {
        loader.setMenu(menu);
    }

    /**
     * 动态菜单：menuJson 为协议给出的菜单文件的内容（Menu.xml 的格式；读不到时无菜单），标题按车型程序目录 programPath 的字符串表翻译
     */
    public void loadDynamicMenu(String menuJson, String programPath, boolean encrypted, boolean reload) {
        // The string table is read from programPath on every call, and encrypted controls how that
        // file is read.
        DtcConstants.MenuXmlParser parser = new DtcConstants.MenuXmlParser(LanguageSetting.loadStrTable(programPath, "StrTable.txt", encrypted));
        // A null text is turned into an empty byte stream before parsing.
        byte[] xml = (menuJson == null ? "" : menuJson).getBytes(StandardCharsets.UTF_8);
        // Parses on the caller's thread, unlike loadMenu, and passes the result straight to the
        // view.
        view.onLoadMenuXmlDataResult(parser.menusOf(parser.parseMenuXml(new ByteArrayInputStream(xml))));
    }
}
