/*
 * Holds one process-wide instance and one process-wide flag recording whether a library file was
 * loaded. Callers first call checkFile with a library path. After that, the static
 * callThirdJniFunction passes a string to the library's native entry and returns its string
 * result.
 */
package com.jallalor.mds.sdk.thirdapi;

import android.content.Context;

import java.io.File;

/**
 * 诊断程序目录中附带的第三方动态库：checkFile 加载库文件，callThirdJniFunction 调用其导出函数。
 * 库未能加载时（例如在 JVM 上运行）调用返回空串
 */
public class ThirdJni {
    private static ThirdJni instance;
    /**
     * Static and never reset. Once any checkFile call succeeds, calls go to native code for the
     * rest of the process.
     */
    private static boolean loaded;

    private ThirdJni() {
    }

    /**
     * Lazily creates the single instance; the context argument is not stored or used here.
     */
    public static synchronized ThirdJni getInstance(Context context) {
        if (instance == null) {
            instance = new ThirdJni();
        }
        return instance;
    }

    /**
     * 加载库文件，成功返回 0，文件不存在或无法加载返回 -1
     */
    public int checkFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return -1;
        }
        try {
            // Needs an absolute path. Any Throwable, for example an UnsatisfiedLinkError from a
            // wrong-architecture library, is turned into -1 and leaves the flag unchanged.
            System.load(file.getAbsolutePath());
            loaded = true;
            return 0;
        } catch (Throwable e) {
            return -1;
        }
    }

    public static String callThirdJniFunction(String function) {
        if (!loaded) {
            return "";
        }
        try {
            String result = nativeCall(function);
            // A null native result, or a failure such as a missing JNI symbol, is turned into an
            // empty string so callers never get null.
            return result == null ? "" : result;
        } catch (Throwable e) {
            return "";
        }
    }

    private static native String nativeCall(String function);
}
