/*
 * Entry point to a native OCR engine. create returns a CppProxy that wraps a native handle; each
 * instance method passes that handle, along with its argument, to a matching native method. The
 * static initLicense and setLogger calls forward straight to native code without an instance.
 * Native resources are released through _djinni_private_destroy, which frees the handle at most
 * once, and finalize serves as a fallback.
 */
package com.baidu.vis.generalocr;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GeneralocrInterface {

    /** 初始化 */
    public abstract StatusCode init(String threadNum);

    /** 释放模型 */
    public abstract StatusCode uninit();

    /** 字符识别 */
    public abstract CharacterrecognizeotherOutput processCharacterrecognizeother(CharacterrecognizeotherInput in);

    /** 中英文字符识别 */
    public abstract CharacterrecognizeencnOutput processCharacterrecognizeencn(CharacterrecognizeencnInput in);

    /**
     * Delegates to the native factory; because the proxy constructor rejects a zero handle, any
     * CppProxy it yields holds a nonzero reference.
     */
    public static GeneralocrInterface create() {
        return CppProxy.create();
    }

    /** 设置license信息 */
    public static void initLicense(String licenseKey, String licenseFile) {
        CppProxy.initLicense(licenseKey, licenseFile);
    }

    /** 设置日志 */
    public static void setLogger(LogLevel logLevel, String logFileName, boolean asyncLog) {
        CppProxy.setLogger(logLevel, logFileName, asyncLog);
    }
    
    private static final class CppProxy extends GeneralocrInterface
    {
        private final long nativeRef;
        /**
         * Makes the native object get freed at most once, whether destroy is called explicitly,
         * later by finalize, or from two threads at once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle means there is no native object, so construction fails here instead of
            // storing a reference that later native calls would receive.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet returns the old value and sets true in one atomic step, so only the first
            // caller sees false and runs nativeDestroy.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            // Releases the native object when the proxy is collected without an explicit destroy;
            // if it was already destroyed, the flag turns this into a no-op.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public StatusCode init(String threadNum)
        {
            return native_init(this.nativeRef, threadNum);
        }
        private native StatusCode native_init(long _nativeRef, String threadNum);

        @Override
        public StatusCode uninit()
        {
            return native_uninit(this.nativeRef);
        }
        private native StatusCode native_uninit(long _nativeRef);

        @Override
        public CharacterrecognizeotherOutput processCharacterrecognizeother(CharacterrecognizeotherInput in)
        {
            return native_processCharacterrecognizeother(this.nativeRef, in);
        }
        private native CharacterrecognizeotherOutput native_processCharacterrecognizeother(long _nativeRef, CharacterrecognizeotherInput in);

        @Override
        public CharacterrecognizeencnOutput processCharacterrecognizeencn(CharacterrecognizeencnInput in)
        {
            return native_processCharacterrecognizeencn(this.nativeRef, in);
        }
        private native CharacterrecognizeencnOutput native_processCharacterrecognizeencn(long _nativeRef, CharacterrecognizeencnInput in);

        public static native GeneralocrInterface create();
        public static native void initLicense(String licenseKey, String licenseFile);
        public static native void setLogger(LogLevel logLevel, String logFileName, boolean asyncLog);
    }
}
