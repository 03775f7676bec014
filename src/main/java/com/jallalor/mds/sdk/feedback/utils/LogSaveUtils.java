/*
 * Appends diagnostic text and CAN frames to one log file per session, held by a process-wide
 * singleton. Callers set the date folder and time point with setDateFileDirForLog, then pick a
 * .txt or .asc name; until a name is set every save call returns without writing. saveDiagLog adds
 * a timestamp and, once after setbNewFileDiagLog(true), a header block, while the transfer
 * variants write text as given. All writes go through append, which can encrypt each call's text
 * into one Base64 line.
 */
package com.jallalor.mds.sdk.feedback.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 诊断日志保存：日志目录由DiagnoseLogManager按日期/时间点设置，每次诊断一个日志文件；
 * 通讯数据（CAN报文）记入当前日志文件
 */
public class LogSaveUtils {

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile LogSaveUtils instance;

    /**
     * Header fields start as empty strings; a null set later is written as an empty line by
     * line().
     */
    private String appInfo = "";
    private String programInfo = "";
    private String systemName = "";
    private String activeVin = "";
    private String dateDir;
    /**
     * Null until setDateFileDirForLog runs; string concatenation in setNameFileLog would then put
     * "null" into the file name.
     */
    private String timePoint;
    private String nameFileLog;
    /**
     * Consumed only by saveDiagLog; the transfer write methods neither write the header nor clear
     * this flag.
     */
    private boolean bNewFileDiagLog;
    private boolean encrypted;

    private LogSaveUtils() {
    }

    public static LogSaveUtils getInstance() {
        if (instance == null) {
            synchronized (LogSaveUtils.class) {
                if (instance == null) {
                    instance = new LogSaveUtils();
                }
            }
        }
        return instance;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public void setProgramInfo(String programInfo) {
        this.programInfo = programInfo;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setActiveVin(String activeVin) {
        this.activeVin = activeVin;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    /**
     * 为true时，下一条日志先写入文件头(软件、程序、系统、VIN)
     */
    public void setbNewFileDiagLog(boolean bNewFileDiagLog) {
        this.bNewFileDiagLog = bNewFileDiagLog;
    }

    public void setDateFileDirForLog(String dateDir, String timePoint) {
        this.dateDir = dateDir;
        this.timePoint = timePoint;
    }

    private String getLogDir() {
        // The root is used as given, so it must end in a separator; an empty dateDir puts files
        // directly in the root.
        String root = StoragePaths.diagnosisLogPath == null ? "" : StoragePaths.diagnosisLogPath;
        return root + (TextUtils.isEmpty(dateDir) ? "" : dateDir + File.separator);
    }

    public void setNameFileLog() {
        // Call after setDateFileDirForLog. Example: root R/, dateDir D, timePoint T and system
        // name "Engine ECU" give R/D/T_Engine_ECU.txt.
        nameFileLog = getLogDir() + timePoint + "_" + safeName(systemName) + ".txt";
    }

    /**
     * CAN报文记录使用asc格式
     */
    public void setCFMotoNameLog() {
        nameFileLog = getLogDir() + timePoint + "_" + safeName(systemName) + ".asc";
    }

    public String getNameFileLog() {
        return nameFileLog;
    }

    private static String safeName(String name) {
        // Replaces backslash, slash, colon, asterisk, question mark, double quote, angle brackets,
        // pipe and any whitespace with underscores, so the system name cannot add path parts; null
        // becomes empty.
        return name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    public String getTime() {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads;
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    public void saveDiagLog(String msg) {
        // Nothing is written until a file name has been chosen, so earlier messages are dropped
        // without notice.
        if (TextUtils.isEmpty(nameFileLog)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // The header goes out in the same append as the first message: app, program and system
        // lines, then a VIN line only when the VIN is non-empty. With encryption on, header and
        // message become one Base64 line.
        if (bNewFileDiagLog) {
            bNewFileDiagLog = false;
            sb.append(line(appInfo)).append(line(programInfo)).append(line(systemName));
            if (!TextUtils.isEmpty(activeVin)) {
                sb.append(line("VIN:" + activeVin));
            }
        }
        sb.append(line(getTime() + " " + msg));
        append(nameFileLog, sb.toString());
    }

    /**
     * 保存收发数据帧，type 0:发送 1:接收
     */
    public void saveDiagLog(byte[] data, int len, int type) {
        // Routed through the text path, so the frame gets a timestamp and may carry the header.
        saveDiagLog(frame(data, len, type));
    }

    /**
     * 原样写入日志文件(CAN报文asc格式)
     */
    public void saveTranferDiagLog(String msg) {
        if (TextUtils.isEmpty(nameFileLog)) {
            return;
        }
        // Text is appended exactly as given, with no timestamp or newline added.
        append(nameFileLog, msg);
    }

    public void saveTransferDiagLog(byte[] data, int len, int type) {
        // Adds the timestamp and newline here because saveTranferDiagLog adds neither.
        saveTranferDiagLog(line(getTime() + " " + frame(data, len, type)));
    }

    public void DeleteTransferLog() {
        // With no name, File("") never exists, so nothing is deleted; the name is kept, so a later
        // save creates the file again.
        File file = new File(TextUtils.isEmpty(nameFileLog) ? "" : nameFileLog);
        if (file.exists()) {
            file.delete();
        }
    }

    private static String frame(byte[] data, int len, int type) {
        StringBuilder sb = new StringBuilder(type == 0 ? "Send:" : "Recv:");
        // The count is clamped to the array length; null data or len of zero or less gives just
        // the prefix. Example: bytes 0x01, 0xAB with len 5 and type 0 give "Send:01 AB"; any type
        // other than 0 gives "Recv:".
        int n = data == null ? 0 : Math.min(len, data.length);
        for (int i = 0; i < n; i++) {
            // Masking with 0xFF prints negative bytes as two hex digits, e.g. (byte) 0xAB as AB
            // instead of a sign-extended value.
            sb.append(String.format("%02X ", data[i] & 0xFF));
        }
        return sb.toString().trim();
    }

    private String line(String text) {
        return (text == null ? "" : text) + "\n";
    }

    /**
     * Synchronized on the singleton, so writes from different threads do not interleave within the
     * file; missing parent folders are created first, and on IOException the trace is printed and
     * the text is lost.
     */
    private synchronized void append(String path, String text) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            // With encryption each call's whole text becomes one Base64 line ended by a newline,
            // so a reader must decrypt the file line by line.
            out.write((encrypted ? encrypt(text) + "\n" : text).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加密日志：AES/CBC，每次写入一行Base64
     */
    private static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and IV are the UTF-8 bytes of the AppConfig strings; AES requires a 16, 24 or 32
            // byte key and a 16 byte IV, else init throws.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AppConfig.aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AppConfig.aesIv.getBytes(StandardCharsets.UTF_8)));
            // NO_WRAP keeps the Base64 on one line, so the newline added in append is the only
            // separator.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return text;
        }
    }
}
