/*
 * Runs the startup asset setup on the calling thread, in order. After an upgrade it clears the
 * cached VCI status. It then copies the bundled menu, diagnosis program and VCI library folders
 * into storage and builds the coolant database from bundled JSON. The first IOException skips the
 * remaining steps, and the outcome is reported to the context when it is an AssetsView.
 */
package com.jallalor.mds.sdk.manager;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.common.io.ByteStreams;
import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.common.AssetsView;
import com.jallalor.mds.sdk.cache.DbFactory;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.httpbean.CoolantBean;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.vin.VciDBManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 启动时检查本地版本：由旧版本升级而来时，丢弃旧版本缓存的VCI状态，待重新获取；
 * 再把随包的菜单文件（assets/menu）复制到菜单目录、示例诊断程序（assets/DiagnosisProgram）复制到诊断程序目录、品牌VCI库（assets/PathDB）复制到 VciDBManager 的库目录，随包的冷却液数据（assets/coolant/coolant.json）写成 CoolantDb 读的库，结果交给启动页（AssetsView.loadAssetsFileResult），启动页据此继续
 */
public class VciDeviceManager {
    private Context mContext;
    private int mVersionCode;
    private AppPreferences mPreferences;

    public VciDeviceManager(Context context, int versionCode, AppPreferences preferences) {
        this.mContext = context;
        this.mVersionCode = versionCode;
        this.mPreferences = preferences;
    }

    public void checkVersion() {
        // A stored version below the current one marks an upgrade; null preferences skip this
        // step.
        if (mPreferences != null && mPreferences.getAppVersionCode() < mVersionCode) {
            mPreferences.setVciStatus("");
        }
        // Stays true unless a copy or the database build throws IOException; other exceptions
        // propagate to the caller.
        boolean copied = true;
        try {
            copyAssets(mContext.getAssets(), "menu", new File(StoragePaths.menuPath));
            copyAssets(mContext.getAssets(), "DiagnosisProgram", new File(StoragePaths.diagnosisProgramPath));
            copyAssets(mContext.getAssets(), VciDBManager.ROOT_DIR_NAME, new File(StoragePaths.projectPath + VciDBManager.ROOT_DIR_NAME));
            createCoolantDb(mContext.getAssets());
        } catch (IOException e) {
            e.printStackTrace();
            copied = false;
        }
        // Any other context gets no report.
        if (mContext instanceof AssetsView) {
            ((AssetsView) mContext).loadAssetsFileResult(copied);
        }
    }

    /**
     * 递归复制 assets 下的目录，菜单目录里已有的文件（如已下载的新菜单）不覆盖
     */
    private static void copyAssets(AssetManager assets, String asset, File target) throws IOException {
        // AssetManager.list returns a directory's entries and an empty array for a file, which is
        // how folders and files are told apart here, so an empty asset folder is opened as a file.
        String[] names = assets.list(asset);
        if (names != null && names.length > 0) {
            for (String name : names) {
                copyAssets(assets, asset + "/" + name, new File(target, name));
            }
        } else if (!target.exists()) {
            // Creates missing parent folders before the output stream opens the file.
            target.getParentFile().mkdirs();
            try (InputStream in = assets.open(asset); OutputStream out = new FileOutputStream(target)) {
                ByteStreams.copy(in, out);
            }
        }
    }

    /**
     * 下载目录里还没有冷却液库（coolant_manager.db）时，用随包的各行建它
     */
    private static void createCoolantDb(AssetManager assets) throws IOException {
        // An existing database is never rebuilt or updated from the bundled JSON.
        if (new File(StoragePaths.downloadPath, "coolant_manager.db").exists()) {
            return;
        }
        try (InputStream in = assets.open("coolant/coolant.json");
             DbSession db = DbFactory.create(StoragePaths.downloadPath, "coolant_manager.db", "DB_PASSWORD_PLACEHOLDER")) {
            // The whole JSON file is read as UTF-8 and parsed into a list of CoolantBean before
            // saving.
            List<CoolantBean> rows = GsonUtils.fromJson(new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8),
                    new TypeToken<List<CoolantBean>>() {
                    }.getType());
            db.saveAll(rows);
        }
    }
}
