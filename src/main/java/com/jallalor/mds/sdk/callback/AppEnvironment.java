/*
 * Process-wide singleton that holds the current brand program directory, the VIN whose menu is
 * loaded, and the set of program directories marked ready during this run. Encryption checks are
 * not cached: each call looks at the files on disk through CipherUtils.isEncrypted, so the result
 * follows whatever setBrandPath last set. CipherUtils writes the VIN and the ready set through the
 * package-private setVin, addPath and removePath. Ready paths are stored normalized and
 * slash-terminated, so two spellings of one directory count as one entry.
 */
package com.jallalor.mds.sdk.callback;

import android.text.TextUtils;

import com.jallalor.mds.sdk.config.LanguageSetting;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 诊断程序运行环境：程序资源是否加密、当前品牌路径与 VIN，以及本次运行中已准备好的程序目录
 * （由 CipherUtils.setProgramPath / loadProgram 登记，clearDir / clearCache 注销）
 */
public class AppEnvironment {

    /**
     * Created eagerly, so every accessor alias returns the same instance without locking.
     */
    private static final AppEnvironment instance = new AppEnvironment();

    private String brandPath;
    private String vin;
    /**
     * Guarded by the instance lock in addPath, removePath and containsPath; it holds the strings
     * produced by key(), not the raw paths.
     */
    private final Set<String> preparedPaths = new HashSet<>();

    public static AppEnvironment getInstance() {
        return instance;
    }

    public static AppEnvironment get() {
        return instance;
    }

    public static AppEnvironment getEnvironment() {
        return instance;
    }

    public static AppEnvironment getConfig() {
        return instance;
    }

    public static AppEnvironment getFileChecker() {
        return instance;
    }

    /**
     * 当前程序（setBrandPath 给出的目录）的资源是否为加密文件；未设置程序时为 false
     */
    public boolean isEncrypted() {
        // Every call goes to the file system and may open up to three files in the brand
        // directory.
        return !isPlainTextPath(brandPath);
    }

    public boolean isUseAssets() {
        return isEncrypted();
    }

    public boolean isAppDemoBins() {
        return isUseAssets();
    }

    /**
     * 应用当前的界面语言（如 "zh_CN"），即 LanguageSetting.language
     */
    public String getLanguageCode() {
        return LanguageSetting.language;
    }

    public boolean isEnabled() {
        return isEncrypted();
    }

    public boolean isLoaded() {
        return isEncrypted();
    }

    public boolean getAddress() {
        return isEncrypted();
    }

    /**
     * 传给数据库的“密钥已加密”标志：当前程序的 readme.txt 是否为密文
     */
    public boolean getBasePath() {
        // Checks readme.txt directly instead of using the directory rule. An empty brand path
        // gives false. A missing readme.txt counts as plain text, because isEncrypted requires a
        // regular file.
        return !TextUtils.isEmpty(brandPath) && !isPlainTextPath(brandPath + File.separator + "readme.txt");
    }

    /**
     * path 为文件时看它本身是否为密文（CipherUtils.isEncrypted）；为程序目录时看其中的
     * Menu.xml、StrTable.txt、Main.xml，有一个是密文即为加密程序
     */
    public boolean isPlainTextPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        File file = new File(path);
        // Anything that is not a directory, including a path that does not exist, is judged by
        // isEncrypted, which returns false for non-files, so a missing path counts as plain text.
        if (!file.isDirectory()) {
            return !CipherUtils.isEncrypted(path);
        }
        // Files missing from the directory count as plain, so a directory without any of the three
        // names is plain text.
        for (String name : new String[]{"Menu.xml", "StrTable.txt", "Main.xml"}) {
            if (CipherUtils.isEncrypted(new File(file, name).getPath())) {
                return false;
            }
        }
        return true;
    }

    public void setBrandPath(String brandPath) {
        this.brandPath = brandPath;
    }

    public String getBrandPath() {
        return brandPath;
    }

    /**
     * 是否为当前已加载菜单的 VIN
     */
    public boolean isSupported(String vin) {
        // An empty argument never matches, even when no VIN has been set.
        return !TextUtils.isEmpty(vin) && vin.equals(this.vin);
    }

    void setVin(String vin) {
        this.vin = vin;
    }

    synchronized void addPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            preparedPaths.add(key(path));
        }
    }

    synchronized void removePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            preparedPaths.remove(key(path));
        }
    }

    /**
     * 程序目录在本次运行中已准备好（无需再次下载或检查版本）
     */
    public synchronized boolean containsPath(String path) {
        return !TextUtils.isEmpty(path) && preparedPaths.contains(key(path));
    }

    public boolean checkPath(String path) {
        return containsPath(path);
    }

    public boolean isValidPath(String path) {
        return containsPath(path);
    }

    public boolean exists(String path) {
        return containsPath(path);
    }

    public boolean isDownloaded(String path) {
        return containsPath(path);
    }

    public boolean isCached(String path) {
        return containsPath(path);
    }

    public boolean isProgramExists(String path) {
        return containsPath(path);
    }

    public boolean isProgramReady(String path) {
        return containsPath(path);
    }

    public boolean hasVehicleData(String path) {
        return containsPath(path);
    }

    public boolean isManualDiagnosis(String path) {
        return containsPath(path);
    }

    private static String key(String path) {
        String p = FileUtils.normalizePath(path);
        // After normalizePath, a trailing slash is added when it is missing, so a directory and
        // its slash-terminated spelling share one key.
        return p.endsWith("/") ? p : p + "/";
    }
}
