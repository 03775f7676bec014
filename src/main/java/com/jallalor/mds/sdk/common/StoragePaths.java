/*
 * Resolves a root "MDS" directory on device storage, builds a fixed tree of project subdirectories
 * under it, and publishes every path through public static fields and MMKVUtils. initialize stores
 * its arguments in static state, resolves the root with resolveMdsPath, and only when that yields
 * a non-empty path runs createDirectories and persists the root. In "IMS_SCAN" mode the root is
 * found by scanning storage volumes obtained by reflection, falling back to creating "MDS" on the
 * volume with the largest total size. createDirectories derives each path string from a parent set
 * just before it, so its step order is what keeps the tree consistent. It ends by creating or
 * deleting ".nomedia" marker files.
 */
package com.jallalor.mds.sdk.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils;
import com.jallalor.mds.sdk.callback.DirectoryResolver;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Holds only static state, so the last call to initialize defines the paths for the whole process;
 * before that call every path field without an initializer is null.
 */
public class StoragePaths {
    /**
     * Compared with "IMS_SCAN" in resolveMdsPath; any other value, including null, routes root
     * resolution through DirectoryResolver.
     */
    public static String sdkMode;
    /**
     * MDS 根目录路径
     */
    public static String mdsPath;

    /**
     * Project 名称的目录路径:  MDS/项目名/
     */
    public static String projectPath;
    /**
     * 产品名称，用作诊断上传目录名的前缀
     */
    public static String productName;

    /**
     * MDS/ProjectName/Download
     */
    public static String downloadPath;

    /**
     * MDS/ProjectName/Download/ScanDownload
     */
    public static String scanDownloadPath;
    /**
     * APK 下载后保存到该路径，
     * -> MDS/Project/Download/ScanDownload/APK
     */
    public static String apkDirPath;
    /**
     * MDS/Project/Download/ScanDownload/APK/WatcherApk
     */
    @Deprecated
    public static String watcherApkPath;
    /**
     * MDS/Project/Download/ScanDownload/APK/ScanApk/
     */
    public static String scanApkPath;
    /**
     * MDS/Project/Download/ScanDownload/APK/ScanApk/DB
     */
    public static String scanApkDbDirPath;
    /**
     * 总平台的apk -> MDS/Project/Download/ScanDownload/APK/ScanApk/IMS_SCAN.apk
     */
    public static String dsApkFilePath;
    /**
     * Built from the same string as scanApkPath, so both fields name one directory.
     */
    @Deprecated
    public static String scanApkTempPath;
    /**
     * MDS/Project/menu/, also exposed as MENU_PATH; its ".nomedia" marker follows the
     * noMediaEnabled setting.
     */
    public static String menuPath;
    /**
     * MDS/Project/Download/ScanDownload/DB
     */
    public static String scanDownloadDbDir;
    /**
     * MDS/Project/Download/ScanDownload/Unzip
     */
    public static String scanDownloadUnzipDir;
    /**
     * MDS/Project/DB
     */
    public static String scanDbDir;
    /**
     * MDS/Project/Download/ScanDownload/Resource/
     */
    public static String dsResourceDir;
    /**
     * MDS/project/DB/PathDB
     */
    public static String dsPathDbDir;
    /**
     * MDS -> Project -> DB -> ResourceDB
     */
    public static String dsResourceDbDir;
    /**
     * 保存二维码图片 -> MDS/Project/Download/ScanDownload/QR_CODE/Home
     */
    public static String vipQrCodeDir;
    /**
     * MDS/Project/DiagnosisProgram
     */
    public static String diagnosisProgramPath;
    /**
     * 应用私有数据目录，诊断程序以参数类型 51 读取
     */
    public static String packagePath = "";
    /**
     * 报告备份目录、HJGC 报告根目录，由生成报告的界面设置
     */
    public static String backupPath;
    /**
     * Never assigned here.
     */
    public static String hjgcPath;
    /**
     * 同 mdsPath、projectPath、menuPath（部分页面使用这些名字）
     */
    public static String MDS_PATH;
    public static String TOP_PATH;
    public static String MENU_PATH;
    /**
     * MDS/Project/Download/VCI
     */
    public static String vciPath;
    /**
     * 日志路径 -> MDS/Project/LOG
     */
    public static String logPath;
    /**
     * MDS/Project/LOG/AppLog
     */
    public static String appLogPath;
    /**
     * MDS/Project/LOG/BrushLog/, created with mkdirs alongside the other LOG subfolders.
     */
    public static String brushLogPath;
    /**
     * MDS/Project/LOG/DebugLog
     */
    public static String debugLogPath;
    /**
     * MDS/Project/User
     */
    public static String userPath;
    /**
     * MDS/Project/User/UserImage
     */
    public static String userImagePath;
    /**
     * MDS/Project/User/UserIcon
     */
    public static String userIconPath;
    /**
     * MDS/Project/LOG/DiagnosisLog
     */
    public static String diagnosisLogPath;
    /**
     * MDS/Project/LOG/PhotoSave
     */
    public static String photoSavePath;
    /**
     * MDS/Project/{productName}_DIAGNOSIS_UPLOAD
     */
    public static String diagnosisUploadPath;
    /**
     * MDS/Project/AD/DB
     */
    public static String advertiseDbPath = "";
    /**
     * MDS/Project/AD/AD_IMAGE/; the empty-string default stays until createDirectories runs.
     */
    public static String advertiseImagePath = "";
    /**
     * MDS/Project/AD/Download
     */
    public static String advertiseDownloadPath = "";
    /**
     * MDS/CaseCache
     */
    public static String casePath;
    /**
     * MDS/Project/User/StoreIcon/, paired with storeImageDir (MDS/Project/User/StoreImage/); both
     * are created but not saved to MMKV.
     */
    public static String storeIconDir;
    public static String storeImageDir;
    /**
     * Folder and file-name constants. Only dbFolderName, dsResourceDirName, dsPathDbDirName,
     * dsResourceDbDirName, unzipDirName and caseCacheName are read here, as path segments in
     * createDirectories.
     */
    public static String dataStreamDbName = "DATA_STREAM_DB";
    public static String dbFolderName = "DB";
    public static String dsResourceDirName = "Resource";
    public static String dsPathDbDirName = "PathDB";
    public static String dsResourceDbDirName = "ResourceDB";
    public static String unzipDirName = "Unzip";
    public static String vipQrCodeName = "vipqrcode";
    public static String readVinName = "read_vin";
    public static String brushFileName = "BrushFile";
    /**
     * 案例缓存目录名 ->  MDS/CaseCache
     */
    public static String caseCacheName = "CaseCache";
    /**
     * Set from the context passed to initialize; it must be assigned before getStorageVolumePaths
     * or resolveMdsPath runs.
     */
    private static Context appContext;
    /**
     * Segment inserted between mdsPath and every project-level folder.
     */
    private static String projectName;
    /**
     * Saved by initialize and applied by setNoMediaFiles as the last step of createDirectories.
     */
    private static boolean noMediaEnabled;

    /**
     * 通过反射获取所有存储卷路径，失败时返回 null
     */
    private static String[] getStorageVolumePaths() {
        // getVolumePaths is a hidden StorageManager method, so it is looked up by reflection and
        // not called directly.
        StorageManager storageManager = (StorageManager) appContext.getSystemService(Context.STORAGE_SERVICE);
        try {
            // Any Exception from the lookup or invocation is printed and turned into null; the
            // outer catch also maps Errors to null. Callers treat null as "no volumes".
            try {
                Method getVolumePaths = storageManager.getClass().getMethod("getVolumePaths");
                return (String[]) getVolumePaths.invoke(storageManager);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } catch (Throwable t) {
            return null;
        }
    }

    private static boolean pathExists(String path) {
        // True for either a file or a directory with that name.
        File file = new File(path);
        return file.exists();
    }

    /**
     * 创建或删除各目录下的 .nomedia 文件
     *
     * @param enabled true 时创建，false 时删除
     */
    private static void setNoMediaFiles(boolean enabled) {
        // Handles four markers in the same way: MDS root, project, DiagnosisProgram and menu. All
        // four share one try, so an exception on one skips the markers that follow it.
        try {
            // mdsPath has no trailing separator, so one is added here; the other three paths
            // already end with File.separator.
            File noMediaFileMds = new File(mdsPath + File.separator + ".nomedia");
            if (enabled) {
                if (!noMediaFileMds.exists()) {
                    noMediaFileMds.createNewFile();
                }
            } else {
                if (noMediaFileMds.exists()) {
                    noMediaFileMds.delete();
                }
            }
            // Example: projectPath "/storage/emulated/0/MDS/P/" yields
            // "/storage/emulated/0/MDS/P/.nomedia".
            File noMediaFileProject = new File(projectPath + ".nomedia");
            if (enabled) {
                if (!noMediaFileProject.exists()) {
                    noMediaFileProject.createNewFile();
                }
            } else {
                if (noMediaFileProject.exists()) {
                    noMediaFileProject.delete();
                }
            }
            File noMediaFileDiagnosisProgram = new File(diagnosisProgramPath + ".nomedia");
            if (enabled) {
                if (!noMediaFileDiagnosisProgram.exists()) {
                    noMediaFileDiagnosisProgram.createNewFile();
                }
            } else {
                if (noMediaFileDiagnosisProgram.exists()) {
                    noMediaFileDiagnosisProgram.delete();
                }
            }
            File noMediaFileMenu = new File(menuPath + ".nomedia");
            if (enabled) {
                if (!noMediaFileMenu.exists()) {
                    noMediaFileMenu.createNewFile();
                }
            } else {
                if (noMediaFileMenu.exists()) {
                    noMediaFileMenu.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the directory path to use as the MDS root, or null when it could not be created; in
     * IMS_SCAN mode an empty result from the volume scan triggers the fallback.
     */
    private static String resolveMdsPath(String savedMdsPath) {
        String mdsDirPath;
        if (!"IMS_SCAN".equals(sdkMode)) {
            // In every mode other than IMS_SCAN, the directory named "MDS" that DirectoryResolver
            // returns is used without checking that it exists; createDirectories creates it later.
            mdsDirPath = DirectoryResolver.getDirectory(appContext, "", "MDS").getPath();
        } else {
            // 已保存的 MDS 路径目前不参与查找
            String lastMdsPath = null;
            // lastMdsPath is always null here, so this branch always runs and the existence check
            // below is never reached.
            if (TextUtils.isEmpty(lastMdsPath)) {
                // Returns "<volume>/MDS" for the first volume that already has an MDS entry, or ""
                // when none does.
                mdsDirPath = findMdsOnVolumes();
            } else {
                if (new File(lastMdsPath).exists()) {
                    return lastMdsPath;
                }
                mdsDirPath = findMdsOnVolumes();
            }
            if (TextUtils.isEmpty(mdsDirPath)) {
                // Fallback for a device with no existing MDS folder: create one on the chosen
                // volume with mkdir, which makes only the last level.
                String writableStorageDir = findWritableStorageDir();
                File mds = new File(writableStorageDir + File.separator + "MDS");
                // An existing MDS entry is reused; otherwise a failed mkdir makes initialize
                // return false.
                if (!mds.exists() && !mds.mkdir()) {
                    return null;
                }
                mdsDirPath = mds.getPath();
            }
        }

        return mdsDirPath;
    }

    /**
     * Returns true when a root was resolved; the tree was then built and the root saved to MMKV
     * and appPreferences. On false nothing is created or saved, but the argument fields and
     * packagePath are already overwritten.
     */
    public static boolean initialize(Context activityContext, AppPreferences appPreferences, String projectName, String productName, boolean isNoMediaItemEnabled, String sdkMode) {
        appContext = activityContext;
        // Private app data directory, kept for readers that need a non-shared location.
        packagePath = activityContext.getApplicationInfo().dataDir;
        // These fields must be set before resolveMdsPath and createDirectories, which read them
        // instead of taking parameters.
        StoragePaths.projectName = projectName;
        StoragePaths.productName = productName;
        StoragePaths.noMediaEnabled = isNoMediaItemEnabled;
        StoragePaths.sdkMode = sdkMode;
        // The saved path is passed in, but resolveMdsPath as written does not use it.
        mdsPath = resolveMdsPath(appPreferences.getMdsPath());
        MDS_PATH = mdsPath;
        // TextUtils.isEmpty covers both null (failed mkdir) and "" from resolution.
        if (!TextUtils.isEmpty(mdsPath)) {
            createDirectories();
            MMKVUtils.INSTANCE.saveMdsPath(mdsPath);
            appPreferences.setMdsPath(mdsPath);
            return true;
        }
        return false;
    }

    /**
     * Each parent directory is created before its children. Early levels use mkdir, which creates
     * one level only, and later steps use mkdirs. Return values are ignored, so a directory that
     * fails to appear still has its path field set.
     */
    private static void createDirectories() {
        File mds = new File(mdsPath);
        if (!mds.exists())
            mds.mkdir();

        // projectPath ends with a separator so children can be appended directly. Example: mdsPath
        // "/storage/emulated/0/MDS", projectName "P" give "/storage/emulated/0/MDS/P/".
        projectPath = mdsPath + File.separator + projectName + File.separator;
        TOP_PATH = projectPath;
        MMKVUtils.INSTANCE.saveProjectPath(projectPath);
        File project = new File(projectPath);
        if (!project.exists())
            project.mkdir();

        downloadPath = projectPath + "Download" + File.separator;
        MMKVUtils.INSTANCE.saveDownloadPath(downloadPath);
        File download = new File(downloadPath);
        if (!download.exists())
            download.mkdir();

        /**
         * 所有路径缓存
         */
        scanDownloadPath = downloadPath + "ScanDownload" + File.separator;
        MMKVUtils.INSTANCE.saveScanDownloadPath(scanDownloadPath);

        File scanDownload = new File(scanDownloadPath);
        if (!scanDownload.exists())
            scanDownload.mkdir();

        /**
         * 所有路径缓存
         */
        apkDirPath = scanDownloadPath + "APK" + File.separator;
        MMKVUtils.INSTANCE.saveApkDirPath(apkDirPath);

        File apk = new File(apkDirPath);
        if (!apk.exists())
            apk.mkdir();

        /**
         * 所有路径缓存
         */
        scanDownloadDbDir = scanDownloadPath + "DB" + File.separator;
        MMKVUtils.INSTANCE.saveScanDownloadDbDir(scanDownloadDbDir);

        File scanDownloadDb = new File(scanDownloadDbDir);
        if (!scanDownloadDb.exists())
            scanDownloadDb.mkdir();

        // Created on disk but not saved to MMKV.
        watcherApkPath = apkDirPath + "WatcherApk" + File.separator;
        File watcherApk = new File(watcherApkPath);
        if (!watcherApk.exists())
            watcherApk.mkdir();

        /**
         * 所有路径缓存
         */
        scanApkPath = apkDirPath + "ScanApk" + File.separator;
        // Its DB subfolder path and the IMS_SCAN.apk file path are derived and saved next, before
        // the ScanApk folder itself is created. The DB subfolder is never created here.
        MMKVUtils.INSTANCE.saveScanApkDirPath(scanApkPath);

        /**
         * 所有路径缓存
         */
        scanApkDbDirPath = scanApkPath + "DB" + File.separator;
        MMKVUtils.INSTANCE.saveScanApkDbDirPath(scanApkDbDirPath);

        /**
         * 所有路径缓存
         */
        dsApkFilePath = scanApkPath + "IMS_SCAN.apk";
        MMKVUtils.INSTANCE.saveDsApkFilePath(dsApkFilePath);

        File scanApk = new File(scanApkPath);
        if (!scanApk.exists())
            scanApk.mkdir();

        // Same string as scanApkPath, so this mkdir finds the folder already present.
        scanApkTempPath = apkDirPath + "ScanApk" + File.separator;
        File scanApkTemp = new File(scanApkTempPath);
        if (!scanApkTemp.exists())
            scanApkTemp.mkdir();

        menuPath = projectPath + "menu" + File.separator;
        MENU_PATH = menuPath;
        /**
         * 所有路径缓存
         */
        MMKVUtils.INSTANCE.saveMenuPath(menuPath);

        File menu = new File(menuPath);
        if (!menu.exists()) {
            menu.mkdir();
        }

        diagnosisProgramPath = projectPath + "DiagnosisProgram" + File.separator;
        // Also handed to FilePathConfig as its base path, so DiagnosisProgram is visible to code
        // reading that field.
        FilePathConfig.appBasePath = diagnosisProgramPath;
        /**
         * 所有路径缓存
         */
        MMKVUtils.INSTANCE.saveDiagnosisProgramPath(diagnosisProgramPath);
        File diagProg = new File(diagnosisProgramPath);
        if (!diagProg.exists())
            diagProg.mkdir();

        // mkdirs is used because VCI sits under Download, which was created earlier with plain
        // mkdir.
        vciPath = downloadPath + "VCI" + File.separator;
        File vci = new File(vciPath);
        if (!vci.exists())
            vci.mkdirs();

        // logPath itself is saved but not created here; the mkdirs calls for its subfolders create
        // LOG as a side effect.
        logPath = projectPath + File.separator + "LOG" + File.separator;
        /**
         * 所有路径缓存
         */
        MMKVUtils.INSTANCE.saveLogPath(logPath);

        diagnosisLogPath = logPath + File.separator + "DiagnosisLog" + File.separator;
        File diagnosisLogDir = new File(diagnosisLogPath);
        if (!diagnosisLogDir.exists())
            diagnosisLogDir.mkdirs();

        photoSavePath = logPath + File.separator + "PhotoSave" + File.separator;
        File photoSaveDir = new File(photoSavePath);
        if (!photoSaveDir.exists())
            photoSaveDir.mkdirs();

        appLogPath = logPath + File.separator + "AppLog" + File.separator;
        File appLog = new File(appLogPath);
        if (!appLog.exists())
            appLog.mkdirs();

        brushLogPath = logPath + File.separator + "BrushLog" + File.separator;
        File brushLog = new File(brushLogPath);
        if (!brushLog.exists())
            brushLog.mkdirs();

        debugLogPath = logPath + File.separator + "DebugLog" + File.separator;
        File debugLog = new File(debugLogPath);
        if (!debugLog.exists())
            debugLog.mkdirs();


        // Created with mkdirs before its three child folders, which are appended without an extra
        // separator.
        userPath = projectPath + File.separator + "User" + File.separator;
        File user = new File(userPath);
        if (!user.exists())
            user.mkdirs();

        userImagePath = userPath + "UserImage" + File.separator;
        File userImage = new File(userImagePath);
        if (!userImage.exists())
            userImage.mkdirs();

        userIconPath = userPath + "UserIcon" + File.separator;
        File userIcon = new File(userIconPath);
        if (!userIcon.exists())
            userIcon.mkdirs();

        String storeIconPath = userPath + "StoreIcon" + File.separator;
        String storeImagePath = userPath + "StoreImage" + File.separator;
        storeIconDir = storeIconPath;
        storeImageDir = storeImagePath;
        File storeIcon = new File(storeIconPath);
        if (!storeIcon.exists())
            storeIcon.mkdirs();
        File storeImage = new File(storeImagePath);
        if (!storeImage.exists())
            storeImage.mkdirs();

        // The product name prefixes the folder; for example, productName "X" gives projectPath +
        // "X_DIAGNOSIS_UPLOAD/". A null productName concatenates as "null".
        diagnosisUploadPath = projectPath + productName + "_DIAGNOSIS_UPLOAD" + File.separator;
        /**
         * 所有路径缓存
         */
        MMKVUtils.INSTANCE.saveDiagnosisUploadPath(diagnosisUploadPath);

        File diagnosisUpload = new File(diagnosisUploadPath);
        if (!diagnosisUpload.exists())
            diagnosisUpload.mkdirs();

        // Placed under the MDS root rather than the project folder, so every project initialized
        // on the same root shares it.
        casePath = mdsPath + File.separator + caseCacheName + File.separator;
        File caseF = new File(casePath);
        if (!caseF.exists())
            caseF.mkdirs();

        // The three AD folders share the AD parent, which the first mkdirs creates.
        advertiseImagePath = projectPath + "AD" + File.separator + "AD_IMAGE" + File.separator;
        /**
         * 所有路径缓存
         */
        MMKVUtils.INSTANCE.saveAdvertiseImagePath(advertiseImagePath);
        File adImage = new File(advertiseImagePath);
        if (!adImage.exists())
            adImage.mkdirs();

        advertiseDbPath = projectPath + "AD" + File.separator + "DB" + File.separator;
        /**
         * 所有路径缓存
         */
        MMKVUtils.INSTANCE.saveAdvertiseDbPath(advertiseDbPath);
        File adBD = new File(advertiseDbPath);
        if (!adBD.exists())
            adBD.mkdirs();

        advertiseDownloadPath = projectPath + "AD" + File.separator + "Download" + File.separator;
        /**
         * 所有路径缓存
         */
        MMKVUtils.INSTANCE.saveAdvertiseImageDownloadPath(advertiseDownloadPath);
        File adDownload = new File(advertiseDownloadPath);
        if (!adDownload.exists())
            adDownload.mkdirs();
        //扫描db路径 MDS/Project/DB
        scanDbDir = projectPath + dbFolderName + File.separator;
        /**
         * 所有路径缓存
         */
        MMKVUtils.INSTANCE.saveScanDbDir(scanDbDir);

        File scanDBDir = new File(scanDbDir);
        if (!scanDBDir.exists())
            scanDBDir.mkdirs();

        //解压路径 MDS/Project/Download/ScanDownload/Unzip
        scanDownloadUnzipDir = scanDownloadPath + unzipDirName + File.separator;
        /**
         * 所有路径缓存
         */
        MMKVUtils.INSTANCE.saveScanDownloadUnzipDir(scanDownloadUnzipDir);

        File scanUnzipDir = new File(scanDownloadUnzipDir);
        if (!scanUnzipDir.exists())
            scanUnzipDir.mkdirs();

        // Resource and the Unzip folder above live under ScanDownload, while PathDB and ResourceDB
        // below live under the project DB folder (scanDbDir), which must be assigned first.
        dsResourceDir = scanDownloadPath + dsResourceDirName + File.separator;
        /**
         * 所有路径缓存
         */
        MMKVUtils.INSTANCE.saveDsResourceDir(dsResourceDir);
        File dsResourceDirF = new File(dsResourceDir);
        if (!dsResourceDirF.exists())
            dsResourceDirF.mkdirs();
        //数据库 PathDB: MDS/Project/DB/PathDB
        dsPathDbDir = scanDbDir + dsPathDbDirName + File.separator;
        /**
         * 所有路径缓存
         */
        MMKVUtils.INSTANCE.saveDsPathDbDir(dsPathDbDir);
        File dsPathDbDirF = new File(dsPathDbDir);
        if (!dsPathDbDirF.exists())
            dsPathDbDirF.mkdirs();
        //数据库 ResourceDB: MDS/Project/DB/ResourceDB
        dsResourceDbDir = scanDbDir + dsResourceDbDirName + File.separator;
        /**
         * 所有路径缓存
         */
        MMKVUtils.INSTANCE.saveDsResourceDbDir(dsResourceDbDir);
        File dsResourceDbDirF = new File(dsResourceDbDir);
        if (!dsResourceDbDirF.exists())
            dsResourceDbDirF.mkdirs();

        //二维码 ScanDownload/QR_CODE/Home
        vipQrCodeDir = scanDownloadPath + File.separator + "QR_CODE" + File.separator + "Home" + File.separator;
        /**
         * 所有路径缓存
         */
        MMKVUtils.INSTANCE.saveDsVipQrCodeDir(vipQrCodeDir);
        File vipQrCodeDirF = new File(vipQrCodeDir);
        if (!vipQrCodeDirF.exists())
            vipQrCodeDirF.mkdirs();

        // Runs last because it reads mdsPath, projectPath, diagnosisProgramPath and menuPath,
        // which are all assigned above.
        setNoMediaFiles(noMediaEnabled);
    }

    private static String findMdsOnVolumes() {
        String[] volumePaths = getStorageVolumePaths();
        String mdsDir = "";
        // The null check in the loop condition makes a failed reflection call yield "".
        for (int i = 0; volumePaths != null && i < volumePaths.length; i++) {
            // Returns on the first match in the order getVolumePaths lists volumes; pathExists
            // also matches a plain file named MDS.
            if (pathExists(volumePaths[i] + File.separator + "MDS")) {
                mdsDir = volumePaths[i] + File.separator + "MDS";
                return mdsDir;
            }
        }
        return mdsDir;
    }


    /**
     * Chooses a storage root for a new MDS folder: the primary external storage unless another
     * writable volume exists and is at least as large.
     */
    private static String findWritableStorageDir() {
        String[] volumePaths = getStorageVolumePaths();
        String secondarySDPath = "";
        String primarySDPath = Environment.getExternalStorageDirectory().getPath();

        // Keeps the last writable volume that is not primary, so with several SD cards the one
        // listed last wins.
        for (int i = 0; volumePaths != null && i < volumePaths.length; i++) {
            if (!volumePaths[i].equals(primarySDPath) && new File(volumePaths[i]).canWrite())
                secondarySDPath = volumePaths[i];
        }

        // Without a writable secondary volume, the primary path is returned without comparing
        // sizes.
        if (TextUtils.isEmpty(secondarySDPath))
            return primarySDPath;

        StatFs primarySD = new StatFs(primarySDPath);
        long primarySDSize = 0;
        // getTotalBytes exists only from JELLY_BEAN_MR2; below that both sizes stay 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            primarySDSize = primarySD.getTotalBytes();
        StatFs secondarySD = new StatFs(secondarySDPath);
        long secondarySDSize = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            secondarySDSize = secondarySD.getTotalBytes();

        // Ties go to the secondary volume. Example: primary and secondary both 0 bytes on an old
        // API level returns secondarySDPath; primary 64 GB against secondary 32 GB returns
        // primarySDPath.
        return primarySDSize > secondarySDSize ? primarySDPath : secondarySDPath;
    }

    /**
     * Please call this method when you don't want to add .noMediaFile.
     */
    public static boolean initWithoutNoMedia(Context activityContext, AppPreferences appPreferences, String projectName, String productName,String sdkMode) {
        // Passing false does not only skip creation: setNoMediaFiles deletes any existing
        // ".nomedia" markers in the four folders.
        return initialize(activityContext, appPreferences, projectName, productName, false, sdkMode);
    }
}
