/*
 * Saves diagnosis report JSON as files in a per-project upload directory and reads them back,
 * AES-encrypting with ENCRYPT_PWD by default. A ScanResult is serialized to JSON on a thread pool
 * and then goes through the string save. The string save names each file by the MD5 hex of the
 * stored text plus ".ds" and skips the write when a matching file already exists. A per-thread
 * flag decides whether save and load encrypt; the two-argument overloads set it for a single call
 * and clear it afterwards. The directory is built from mProjectName on each use, so setProjectName
 * comes before saving or loading.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.ResourceReader;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.vin.AESUtils;
import com.jallalor.mds.sdk.vin.MD5Utils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 缓存上传诊断报告
 */

public class CacheUploadData implements ICacheUploadData {
    private static final String ENCRYPT_PWD = "YOUR_ENCRYPT_PASSWORD";
    /**
     * One thread per available processor. ScanResult saves run here, and since those threads never
     * set the encrypt flag, they encrypt.
     */
    private final ExecutorService mThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    private final AESUtils mAesUtils = new AESUtils();
    private String projectFolderName;
    private String mProjectName;
    /**
     * True unless a two-argument overload sets it for its own call; it is kept per thread, so it
     * does not reach saves running on the pool or any later save and load.
     */
    private final ThreadLocal<Boolean> encrypt = ThreadLocal.withInitial(() -> true);

    public CacheUploadData(String projectFolderName) {
        this.projectFolderName = projectFolderName;
    }

    @Override
    public void setProjectFolderName(String projectFolderName) {
        this.projectFolderName = projectFolderName;
    }

    @Override
    public void setProjectName(String projectName) {
        this.mProjectName = projectName;
    }

    @Override
    public String getUploadFilePath(String path) {
        // Built from TOP_PATH and mProjectName: a project name P yields TOP_PATH +
        // "P_DIAGNOSIS_UPLOAD" + the separator.
        return StoragePaths.TOP_PATH + mProjectName + "_DIAGNOSIS_UPLOAD" + File.separator;
    }

    /**
     * Returns false when a file in the upload directory that passes ReportFileFilter has a name
     * ending in fileName, and true otherwise. It creates the directory first, so the listing has a
     * directory to read.
     */
    private boolean checkLocalFile(String fileName) {
        File file = new File(getUploadFilePath(projectFolderName));
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] files = file.listFiles(new FileUtils.ReportFileFilter());
        for (File item : files) {
            if (item.getName().endsWith(fileName)) {
                LogUtils.log("TAG", "文件已存在，不需要重新存储");
                return false;
            }
        }
        return true;
    }

    @Override
    public void saveReport(String reportJson) {
        if (reportJson == null) {
            return;
        }
        try {
            LogUtils.log("TAG", "reportJson : " + reportJson);
            if (encrypt.get()) {
                reportJson = mAesUtils.encryptFromBase64ByDefault(reportJson, ENCRYPT_PWD);
                LogUtils.log("TAG", "encrypt : " + reportJson);
            }
            // A null result from encryption ends the save before hashing.
            if (reportJson == null) return;
            // The name comes from the bytes that will be written, so the same report stored with
            // the same encrypt setting maps to the same name.
            String fileName = MD5Utils.getMd5Hex(reportJson.getBytes()) + ".ds";
            LogUtils.log("TAG", "fileName : " + fileName);
            //先判断文件是否存在 如果存在不再进行存储
            checkLocalFile(fileName);
            // Writes only when no matching file exists, then logs a read-back through loadReport.
            // On the same thread, that read decrypts with the same flag and deletes the file if
            // reading fails.
            if (checkLocalFile(fileName)) {
                ResourceReader.writeFileContent(reportJson, fileName, getUploadFilePath(projectFolderName));
                LogUtils.log("TAG", "loadReport : " + loadReport(fileName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveReport(ScanResult report) {
        mThreadPool.execute(() -> serializeAndSaveReport(report));
    }

    private void serializeAndSaveReport(ScanResult report) {
        if (report == null) return;
        saveReport(JSON.toJSONString(
                report, SerializerFeature.DisableCircularReferenceDetect
        ));
    }

    @Override
    public String loadReport(String fileName) {
        try {
            String fileContent = ResourceReader.readFileContent(getUploadFilePath(projectFolderName), fileName);
            LogUtils.log("TAG", "loadFileContent : " + fileContent);
            // Decrypts only when the flag is set, so a file written unencrypted must be read
            // through the overload given false.
            return encrypt.get() ? mAesUtils.decryptFromBase64ByDefault(fileContent, ENCRYPT_PWD) : fileContent;
        } catch (Exception e) {
            try {
                // Any read or decrypt failure deletes that report file, and the method then
                // returns null.
                FileUtils.deleteFile(new File(getUploadFilePath(projectFolderName), fileName));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        return null;
    }


    //提供重载方法，以供writeFileContent(String content, String fileName, String srcDirectory) 不加密存储
    public void saveReport(String reportJson, boolean encrypt) {
        // Both inner calls catch their own exceptions, so remove runs after the call and the flag
        // goes back to its initial true for this thread.
        this.encrypt.set(encrypt);
        saveReport(reportJson);
        this.encrypt.remove();
    }

    public String loadReport(String fileName, boolean encrypt) {
        this.encrypt.set(encrypt);
        String report = loadReport(fileName);
        this.encrypt.remove();
        return report;
    }
}
