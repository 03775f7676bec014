/*
 * load reads the product's StrTable.txt and Menu.xml on a new named thread and posts the parsed
 * groups back to the main thread. The string tables are loaded first and handed to the Menu.xml
 * parser. The result reaches the caller only when the Context given to the constructor implements
 * UpgradeManagerView; otherwise it is dropped.
 */
package com.jallalor.mds.sdk.record.helper.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.config.DtcConstants;
import com.jallalor.mds.sdk.config.LanguageSetting;
import com.jallalor.mds.sdk.view.UpgradeManagerView;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 在后台读取本地已下载的车型分组（产品目录下的 Menu.xml 与 StrTable.txt），
 * 在主线程交给 context（升级管理界面）的 loadLocalVehicleGroupResult
 */
public class VehicleGroupLoader {

    private final Context context;
    private final String product;
    /**
     * Bound to the main Looper, so the result callback runs on the UI thread whichever thread
     * built the loader.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param product 产品目录名，例如 IMS_HJG_PHONE
     */
    public VehicleGroupLoader(Context context, String product) {
        this.context = context;
        this.product = product;
    }

    public void load() {
        // Each call to load starts its own thread, and the posted callback keeps context reachable
        // until it runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Example: product IMS_HJG_PHONE gives the directory mdsPath/IMS_HJG_PHONE, from
                // which both files below are read.
                final String dir = StoragePaths.mdsPath + File.separator + product;
                Map<String, StrTable> strTables = LanguageSetting.loadStrTable(dir, "StrTable.txt",
                        !AppEnvironment.getInstance().isPlainTextPath(dir + File.separator + "StrTable.txt"));
                final List<VehicleGroup> groups = new DtcConstants.MenuXmlParser(strTables)
                        .parseMenuXml(dir + File.separator + "Menu.xml");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success is reported as a non-empty group list, so groups must not be
                        // null here, and an empty list reports that nothing was loaded.
                        if (context instanceof UpgradeManagerView) {
                            ((UpgradeManagerView) context).loadLocalVehicleGroupResult(!groups.isEmpty(), groups);
                        }
                    }
                });
            }
        }, "VehicleGroupLoader").start();
    }
}
