/*
 * Powers the tire-pressure module on or off by writing the value as decimal text to a sysfs GPIO
 * file; returns false when that file is absent or the write fails.
 */
package com.jallalor.mds.sdk.tpms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 胎压模块的电源控制脚(GPIO), 没有该控制文件的设备上不做任何事
 */
public class TpmsGPIO {

    public static final String PWREN_PATH = "/sys/class/gpio_sw/tpms_pwren/data";

    /**
     * @param on 1 上电, 0 断电
     * @return 是否写入成功
     */
    public static boolean tpmsPwren(int on) {
        File file = new File(PWREN_PATH);
        if (!file.exists()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Any int is accepted and written as text, so 1 writes "1" and 0 writes "0". The file
            // is closed by try-with-resources even when the write fails.
            out.write(String.valueOf(on).getBytes());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
