/*
 * Eager singleton with no state of its own that forwards the plain-text question for a program
 * path to AppEnvironment, so every call reads the environment's current answer.
 */
package com.jallalor.mds.sdk.b0;

import com.jallalor.mds.sdk.callback.AppEnvironment;

/**
 * 车型程序是否为明文（未加密）程序，见 AppEnvironment
 */
public class ProgramCheckHelper {
    private static final ProgramCheckHelper instance = new ProgramCheckHelper();

    public static ProgramCheckHelper getInstance() {
        return instance;
    }

    public boolean isPlainProgram(String programPath) {
        return AppEnvironment.getInstance().isPlainTextPath(programPath);
    }
}
