/*
 * Loads a bin file fully into memory and hands the bytes, with the socket, write mode, section and
 * handler, to EcuWriter, which reports the write outcome to the handler. The singleton is created
 * lazily under the class lock.
 */
package com.jallalor.mds.sdk.bin;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import com.jallalor.mds.sdk.crypto.EcuWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 车型程序附带的 APP 演示程序（AppDemoBin）写入 VCI：读出 bin 文件后交给 EcuWriter，
 * 结果码见 EcuWriter；文件不存在或读不出时通知 10
 */
public class BinWriteManager {
    /** AppDemoBin 的编号范围 1..MAX_BIN_COUNT */
    public static final int MAX_BIN_COUNT = 16;

    private static BinWriteManager instance;

    public static synchronized BinWriteManager getInstance() {
        if (instance == null) {
            instance = new BinWriteManager();
        }
        return instance;
    }

    /**
     * @param writeMode 1 FILE（写入文件区）、0 EXE（写入后运行）
     * @param section   分区序号（分区字母 A=0）
     */
    public void download(BluetoothSocket socket, String binPath, int writeMode, int section, Handler handler) {
        // readFile folds a missing file, a short read and an I/O error into one null, so the
        // handler cannot tell them apart.
        byte[] data = readFile(binPath);
        if (data == null) {
            handler.sendEmptyMessage(10);
            return;
        }
        EcuWriter.getInstance().writeBlock(socket, data, writeMode, section, handler);
    }

    static byte[] readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        // The buffer is sized from the length reported before reading, so for a 4096-byte file the
        // loop below must fill all 4096 bytes.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                // read may return fewer bytes than asked, so off advances by n until the buffer is
                // full.
                int n = in.read(data, off, data.length - off);
                // End of stream before the buffer is full yields null instead of a partly filled
                // array.
                if (n < 0) {
                    return null;
                }
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }
}
