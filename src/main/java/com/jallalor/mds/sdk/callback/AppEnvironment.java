package com.jallalor.mds.sdk.callback;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 诊断程序运行环境：程序资源是否加密、当前品牌路径与 VIN，以及本次运行中已准备好的程序目录
 * （由 CipherUtils.setProgramPath / loadProgram 登记，clearDir / clearCache 注销）
 */
public class AppEnvironment {

    private static final AppEnvironment instance = new AppEnvironment();

    /**
     * 程序资源（xml、字符串表、数据库密钥）是否为加密文件
     */
    private boolean encrypted = true;
    private String brandPath;
    private String vin;
    private final Set<String> preparedPaths = new HashSet<>();

    public static AppEnvironment getInstance() {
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

    public boolean isEncrypted() {
        return encrypted;
    }

    public boolean isUseAssets() {
        return encrypted;
    }

    public boolean isEnabled() {
        return encrypted;
    }

    public boolean isLoaded() {
        return encrypted;
    }

    public boolean getAddress() {
        return encrypted;
    }

    /**
     * 传给数据库的“密钥已加密”标志
     */
    public boolean getBasePath() {
        return encrypted;
    }

    public boolean isPlainTextPath(String path) {
        return !encrypted;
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
        return p.endsWith("/") ? p : p + "/";
    }
}
