/*
 * Reads a firmware directory into VciFirmware records by matching file names against FILE_NAME. It
 * then picks the record, if any, to send to a VCI by comparing file versions with the versions the
 * VCI reported. The three public selectors differ only in the PCB prefix filter they hand to pick.
 * parseVciInfo decodes an info reply and also stores the result in a static volatile field, which
 * getReportedVciInfo and clearReportedVciInfo share across threads. copyFirmware places a .tmp
 * copy beside the source for transfer.
 */
package com.jallalor.mds.sdk.update;

import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.vcidevice.pojo.VciFirmware;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * VCI固件：扫描固件目录、按VCI信息挑选需要升级的固件、解析VCI信息应答
 */
public class VciFirmwareFactory {

    /**
     * 固件文件名：[PCB前缀_]类型_V版本.bin
     */
    private static final Pattern FILE_NAME = Pattern.compile("^(?:([A-Za-z0-9]+)_)?(SDK|APP|DoIP|HPY)_V?([0-9][0-9.]*)\\.bin$");

    /**
     * Empty sub-interface, so implementers get the default methods of firmware.BaseCallback
     * unchanged.
     */
    public interface BaseCallback extends com.jallalor.mds.sdk.update.firmware.BaseCallback {
    }

    public static class Helper {

        /**
         * 目录下所有能识别的固件文件，目录不存在时为空表
         */
        public static List<VciFirmware> getFirmwareList(String dirPath) {
            List<VciFirmware> list = new ArrayList<>();
            // A null path, a missing directory or a path that is not a directory all make
            // listFiles return null, which gives an empty list.
            File[] files = dirPath == null ? null : new File(dirPath).listFiles();
            if (files == null) {
                return list;
            }
            for (File file : files) {
                // Subdirectories and unrecognised names are skipped. The list order follows
                // listFiles, which is unspecified.
                VciFirmware firmware = parseFile(file);
                if (firmware != null) {
                    list.add(firmware);
                }
            }
            return list;
        }
    }

    /**
     * Examples of the name match. SDK_V1.2.3.bin gives prefix null, type SDK and version 1.2.3.
     * Box_APP_2.0.bin gives prefix Box, type APP and version 2.0. sdk_V1.bin fails, because the
     * type group is case-sensitive.
     */
    static VciFirmware parseFile(File file) {
        if (!file.isFile()) {
            return null;
        }
        Matcher m = FILE_NAME.matcher(file.getName());
        if (!m.matches()) {
            return null;
        }
        VciFirmware firmware = new VciFirmware();
        firmware.setFileName(file.getName());
        firmware.setFilePath(file.getAbsolutePath());
        firmware.setPcbPrefix(m.group(1));
        firmware.setFirmwareType(m.group(2));
        firmware.setFileVersion(m.group(3));
        return firmware;
    }

    /**
     * 无PCB前缀、类型为 type 的固件中，需要升级的那个
     */
    public static VciFirmware selectFirmware(List<VciFirmware> firmwares, VciInfo vciInfo, String type, boolean force) {
        // A null prefix means only files without a PCB prefix qualify.
        return pick(firmwares, vciInfo, type, force, null);
    }

    /**
     * 带PCB前缀 prefix、类型为 type 的固件中，需要升级的那个
     */
    public static VciFirmware selectFirmwareWithPcb(List<VciFirmware> firmwares, VciInfo vciInfo, String type, boolean force, String prefix) {
        return pick(firmwares, vciInfo, type, force, prefix);
    }

    /**
     * Box 板（PCB版本含 "Box_"）的固件
     */
    public static VciFirmware findFirmware(List<VciFirmware> firmwares, VciInfo vciInfo, String type, boolean force) {
        // Matching ignores case, so both Box_ and box_ files qualify; files with no prefix do not.
        return pick(firmwares, vciInfo, type, force, "Box");
    }

    /**
     * 版本最高的一个；force 为 true 时只要与VCI当前版本不同就升级，否则须比当前版本新
     */
    private static VciFirmware pick(List<VciFirmware> firmwares, VciInfo vciInfo, String type, boolean force, String prefix) {
        // type must be non-null whenever the list has entries, because it is dereferenced on the
        // first one.
        if (firmwares == null || vciInfo == null) {
            return null;
        }
        VciFirmware best = null;
        for (VciFirmware firmware : firmwares) {
            // Case is ignored here, so "doip" selects DoIP files.
            if (!type.equalsIgnoreCase(firmware.getFirmwareType())) {
                continue;
            }
            // With a null prefix, a file passes only if it has no prefix. Otherwise its prefix
            // must equal the given one ignoring case, so unprefixed files drop out.
            if (prefix == null ? firmware.getPcbPrefix() != null : !prefix.equalsIgnoreCase(firmware.getPcbPrefix())) {
                continue;
            }
            // Keeps the highest file version; on a tie, the earlier entry in list order stays.
            if (best == null || VersionUtils.compare(firmware.getFileVersion(), best.getFileVersion()) > 0) {
                best = firmware;
            }
        }
        if (best == null) {
            return null;
        }
        // APP files are compared with the VCI's APP version; every other type (SDK, DoIP, HPY) is
        // compared with its SDK version.
        String current = "APP".equalsIgnoreCase(type) ? vciInfo.getAppVersion() : vciInfo.getSdkVersion();
        int cmp = VersionUtils.compare(best.getFileVersion(), current);
        // A version equal to the current one (cmp 0) is never chosen. When compare ranks the file
        // above current, it is chosen either way. When compare ranks it below current, only force
        // selects it.
        return (force ? cmp != 0 : cmp > 0) ? best : null;
    }

    /**
     * 复制固件文件用于传输（传输结束后删除副本），复制失败返回 null
     */
    public static VciFirmware copyFirmware(VciFirmware firmware) {
        File source = new File(firmware.getFilePath());
        // The copy sits next to the source as <name>.tmp; FileOutputStream truncates any earlier
        // copy with that name.
        File copy = new File(source.getParentFile(), source.getName() + ".tmp");
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Any I/O failure, including a missing source, deletes the partial copy and returns
            // null.
            copy.delete();
            return null;
        }
        // The result points at the copy but keeps the source's file name, so getFileName and the
        // last path segment differ by .tmp.
        VciFirmware result = new VciFirmware();
        result.setFileName(firmware.getFileName());
        result.setFilePath(copy.getAbsolutePath());
        result.setFileVersion(firmware.getFileVersion());
        result.setFirmwareType(firmware.getFirmwareType());
        result.setPcbPrefix(firmware.getPcbPrefix());
        return result;
    }

    /**
     * VCI信息应答：0xC4 + 帧总长(2) + 以逗号分隔的 序列号,PCB版本,APP版本,SDK版本,名称,型号[,日期] + 校验
     */
    private static volatile VciInfo reportedVciInfo;

    /**
     * len counts the whole frame: the text starts after the 3 header bytes and stops before the
     * checksum, so len 20 gives 16 bytes of text. With len 4 the text is empty and every field
     * becomes empty.
     */
    public static VciInfo parseVciInfo(byte[] data, int len) {
        if (data == null || len < 4) {
            return null;
        }
        // A limit of -1 keeps empty trailing fields, so "SN,,1.0" yields three fields with an
        // empty PCB version. trim removes padding around the whole text first.
        String[] fields = new String(data, 3, len - 4, StandardCharsets.US_ASCII).trim().split(",", -1);
        VciInfo info = new VciInfo();
        info.setSnName(field(fields, 0));
        info.setPcbVersion(field(fields, 1));
        info.setAppVersion(field(fields, 2));
        info.setSdkVersion(field(fields, 3));
        info.setName(field(fields, 4));
        info.setModel(field(fields, 5));
        info.setDate(field(fields, 6));
        // Each parse replaces the shared last-reported info, even when every field came back
        // empty.
        reportedVciInfo = info;
        return info;
    }

    /**
     * 当前连接的VCI最近一次应答的信息（升级流程或固件页读到的），未读到时为 null
     */
    public static VciInfo getReportedVciInfo() {
        return reportedVciInfo;
    }

    public static void clearReportedVciInfo() {
        reportedVciInfo = null;
    }

    /**
     * Indexes past the end read as empty, so a reply without a date, or with fewer fields, still
     * parses.
     */
    private static String field(String[] fields, int index) {
        return index < fields.length ? fields[index].trim() : "";
    }

    /**
     * Each byte becomes two uppercase hex digits with single spaces between them: {0x4D, 0x00,
     * 0x04} gives "4D 00 04". A len larger than the array is capped at data.length.
     */
    public static String toHexString(byte[] data, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len && i < data.length; i++) {
            sb.append(String.format("%02X ", data[i] & 0xFF));
        }
        return sb.toString().trim();
    }
}
