/*
 * Loads a whole firmware file into memory through FileUtils.readBytes. It extends ByteCodec so it
 * can offer that class's subBytes and toHex under other names.
 */
package com.jallalor.mds.sdk.callback;

import android.text.TextUtils;

import com.jallalor.mds.sdk.common.helper.ByteCodec;

import java.io.File;
import java.io.IOException;

/**
 * 读取 ECU 刷写文件（Boot、驱动、数据），以及拆分文件头用的字节工具（见 ByteCodec）
 */
public class FirmwareLoader extends ByteCodec {

    /**
     * 文件全部字节；路径为空、文件不存在、为空或读取失败时为 null
     *
     * @param address ECU 地址配置，由调用方决定是否拆分文件头
     */
    public static byte[] loadFirmware(String path, String address) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // Missing, non-regular and empty files give null, as does a read error, so a single null
        // check covers every failure.
        if (!file.isFile() || file.length() == 0) {
            return null;
        }
        try {
            return FileUtils.readBytes(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] copyRange(byte[] data, int start, int count) {
        return subBytes(data, start, count);
    }

    public static String toHexString(byte[] data) {
        return toHex(data);
    }
}
