/*
 * Wraps a native OCR engine behind a long handle kept in mEngineid, where -1 means no engine
 * exists. A caller either calls init with a folder path, or calls initFromAssets, which copies the
 * bundled ocrgve_resource assets into the app cache dir and then calls init on that copy. Frames
 * then go to processOcrgvesdk, and uninit tears the native engine down and resets the handle so
 * init can run again. Every public instance method is synchronized on the instance, and most
 * native calls sit in try blocks so a throw, including one from a missing library, becomes a
 * logged status code or an empty result.
 */
package com.baidu.vis.ocrgve;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class OcrgveEngine{

    /**
     * Native engine handle, with -1 as the sentinel for none; init, processOcrgvesdk and uninit
     * check it, and only a fully successful uninit sets it back to -1.
     */
    public long mEngineid = -1;
    ArrayList temp = new ArrayList(1);

    /**
     * Codes for the pixelformat argument of processOcrgvesdk, passed unchanged to the native call.
     */
    public static final int PIX_NV21                        = 1;
    public static final int PIX_NV12                        = 2;
    public static final int PIX_RGBA                        = 10;
    public static final int PIX_BGRA                        = 11;
    public static final int PIX_RGB                         = 12;
    public static final int PIX_BGR                         = 13;
    /**
     * Status codes returned by init, initFromAssets, setLogger and uninit; MULTIINIT comes only
     * from init, NOT_FOUND only from initFromAssets and UNINITIALIZED only from uninit.
     */
    public static final int SUCCESS                         = 0;
    public static final int UNINITIALIZED                   = 10;
    public static final int NATIVE_ERR                      = 1;
    public static final int MULTIINIT                      = 11;
    public static final int NOT_FOUND                      = 12;

    /**
     * Levels for the loglevel argument of setLogger, ordered from 0 (off) to 6 (trace) and passed
     * unchanged to the native logger.
     */
    public static final int LOG_OFF                       = 0;
    public static final int LOG_CRITICAL                       = 1;
    public static final int LOG_ERR                       = 2;
    public static final int LOG_WARN                       = 3;
    public static final int LOG_INFO                       = 4;
    public static final int LOG_DEBUG                       = 5;
    public static final int LOG_TRACE                       = 6;

    private static final String TAG = "ocrgve";

    /**
     * 将ASSETS内的模型文件复制到缓存目录
     */
    private boolean copyAssetAndWrite(Context context, String assetName) {
        // Copies one asset to the same relative path under the cache dir, so "ocrgve_resource/a"
        // lands in cacheDir/ocrgve_resource/a; any IOException is printed and turned into false.
        try {
            File cacheDir = context.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File outFile = new File(cacheDir, assetName);
            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            } else {
                // An existing file longer than 10 bytes counts as already copied and is kept, so
                // an 11-byte file returns true untouched while a file of 0 to 10 bytes is
                // overwritten below.
                if (outFile.length() > 10) {
                    return true;
                }
            }

            AssetManager am = context.getAssets();
            // Try-with-resources closes both streams even when a read or write throws; that
            // exception then reaches the outer catch and the method returns false.
            try (InputStream is = am.open(assetName);
                 FileOutputStream os = new FileOutputStream(outFile)) {
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                // Reads 1024-byte chunks until read returns -1 at end of stream; writing byteCount
                // rather than the buffer length keeps the short last chunk exact, e.g. a 2500-byte
                // asset is written as 1024, 1024 and 452 bytes.
                while ((byteCount = is.read(buffer)) != -1) {
                    os.write(buffer, 0, byteCount);
                }
                os.flush();
                is.close();
                os.close();
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除文件夹里的所有文件
     */
    private static void deleteFilesByDirectory(File dir) {
        // Only direct children are deleted and each delete result is ignored, so a subfolder that
        // File.delete cannot remove because it is not empty stays in place.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                file.delete();
            }
        }
    }

    /**
    * @brief Fetch algorithm version information of native layer
    * @return version
    **/
    public static int getAlgorithmId() {
        // There is no try here, unlike the other wrappers, so an UnsatisfiedLinkError from a
        // library that failed to load reaches the caller.
        return nativeGetAlgorithmId();
    }

    /**
    * 设置log
    * @return int
    **/
    public static synchronized int setLogger(int loglevel, String logpath, boolean console_log_enable) {
        // Starts at -1 so a throw from the native call falls into the NATIVE_ERR branch below;
        // static synchronized locks on the class, so calls from different instances are also
        // serialized.
        int res = -1;
        try{
            res = nativeSetLogger(loglevel,logpath,console_log_enable);
        } catch (Throwable e){
            Log.e(TAG, "loadLibrary baidu_easymobile_license error");
            e.printStackTrace();
        }

        if (res != 0) {
            Log.e(TAG, "Set logger error");
            return NATIVE_ERR;
        }
        return SUCCESS;
    }

    /**
     * @brief Init engine.
     * @param asset_file_path
     * @return status code
     */
    public synchronized int init(String asset_file_path) {
        // A second init without an uninit is refused before any native call, so an existing handle
        // is never overwritten.
        if (this.mEngineid != -1){
            Log.e(TAG,"Init failed, engine id not null, maybe already inited");
            return MULTIINIT;
        }
        try {
            this.mEngineid = nativeCreateEngine();
        } catch (Throwable e) {
            Log.e(TAG, "Init error");
            e.printStackTrace();
            this.mEngineid = -1;
        }
        // A create that throws and a create that returns -1 both end here with NATIVE_ERR and no
        // handle stored.
        if(-1 == this.mEngineid){
            Log.e(TAG, "Init failed, native func return null");
            return NATIVE_ERR;
        }
        // Starts at -1 so a throwing nativeInitEngine is reported as NATIVE_ERR rather than as
        // success.
        int res = -1;
        try {
            res = nativeInitEngine(this.mEngineid,asset_file_path);
        } catch (Throwable e) {
            Log.e(TAG, "Init error");
            e.printStackTrace();
        }
        if (res != 0) {
            Log.e(TAG, "Init engine failed");
            return NATIVE_ERR;
        }
        return SUCCESS;
    }

    /**
     * @brief Init engine From Assets Folder.
     * @param context
     * @return status code
     */
    public synchronized int initFromAssets(Context context) {
        // Builds a fresh copy of the ocrgve_resource asset folder under the cache dir, then
        // returns the status of init run on that folder's absolute path; NOT_FOUND means listing
        // or copying failed and init never ran.
        File cacheDir = context.getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        String res_path = context.getCacheDir() + "/ocrgve_resource";
        File resource_path = new File(res_path);

        // 删除文件缓存
        deleteFilesByDirectory(resource_path);

        if (!resource_path.exists()) {
            resource_path.mkdirs();
        }

        AssetManager as = context.getResources().getAssets();

        String[] asset_file;
        try {
            // An IOException from list is mapped to null so both cases return NOT_FOUND; an empty
            // array passes, copies nothing, and init still runs on the empty folder.
            asset_file = as.list("ocrgve_resource");
        }catch (Exception e){
            asset_file = null;
        }
        if (asset_file == null){
            Log.e(TAG,"Init from assets failed, could not found file in assets");
            return NOT_FOUND;
        }

        // The folder was just cleared, so every listed file is copied again. A failed copy stops
        // here and init does not run.
        for (String filename : asset_file) {
            String message = "Resource : " + filename;
            // The asset path and the cache path share the same relative name, so each file lands
            // inside the folder created above.
            boolean res = copyAssetAndWrite(context, "ocrgve_resource/" + filename);
            if (!res) {
                Log.e(TAG, "Init from assets failed, could not copy " + message);
                return NOT_FOUND;
            }
        }

        return init(context.getCacheDir().getAbsolutePath() + "/ocrgve_resource");
    }

    /**
     * @brief  Process frame
     * @param data：the image data
     * @param width: the width of the data
     * @param height: the height of the data
     * @param pixelformat: the pixel format of the data
     * @param ori: the orientation
     * @return A custom protocol format
     */
    public synchronized ArrayList<OcrgvesdkResponse> processOcrgvesdk(byte[] data, int width, int height, int pixelformat, int ori) {
        // Only this no-engine case returns null; every later path returns a list.
        if(-1 == this.mEngineid){
            Log.e(TAG, "Process ocrgvesdk failed, engine is null, please init at first");
            return null;
        }

        // Starts as an empty list so a throwing native call leaves it empty, and a native null is
        // also mapped to an empty list below, so callers cannot tell "no results" from a native
        // failure.
        ArrayList<OcrgvesdkResponse> res=new ArrayList<OcrgvesdkResponse>();
        try{res = nativeProcessOcrgvesdk(this.mEngineid,data, width, height, pixelformat, ori);
        } catch (Throwable e){
            Log.e(TAG, "loadLibrary baidu_easymobile_license error");
            e.printStackTrace();
        }
        if(res==null)
            return new ArrayList<OcrgvesdkResponse>();
        else
            return res;
    }


    /**
     * @brief Uninit and destroy engine.
     * @return status code
     */
    public synchronized int uninit() {
        if(-1 == this.mEngineid){
            return UNINITIALIZED;
        }
        // Starts at -1, so a throwing nativeUninitEngine returns NATIVE_ERR before destroy is
        // tried and the handle stays set.
        int res = -1;
        try {
            res = nativeUninitEngine(this.mEngineid);
        } catch (Throwable e) {
            Log.e(TAG, "Uninit error");
            e.printStackTrace();
        }
        if (res != 0) {
            Log.e(TAG, "Uninit engine failed");
            return NATIVE_ERR;
        }
        // Destroy runs only after uninit returned 0, and the handle is reset only when both steps
        // return 0, so a failure at either step leaves it set and uninit can be called again.
        try {
            res = nativeDestroyEngine(this.mEngineid);
        } catch (Throwable e) {
            Log.e(TAG, "Uninit error");
            e.printStackTrace();
            res = -1;
        }
        if (res != 0) {
            Log.e(TAG, "Uninit engine failed");
            return NATIVE_ERR;
        }
        this.mEngineid = -1;
        return SUCCESS;
    }

    /**
     * Native entry points resolved from the libraries loaded in the static block; the engine calls
     * take the handle produced by nativeCreateEngine.
     */
    private native int nativeInitEngine(long id,String asset_file);
    private native int nativeUninitEngine(long id);
    private static native ArrayList<OcrgvesdkResponse> nativeProcessOcrgvesdk(long id,byte[] data, int width, int height, int pixelformat, int ori);
    private static native int nativeSetLogger(int loglevel, String logpath, boolean console_log_enable);
    private static native int nativeGetAlgorithmId();

    private native long nativeCreateEngine();
    private native int nativeDestroyEngine(long id);

    static {

        // The predictor library is loaded before the engine library, and each failure is only
        // logged, so the class still loads; later native calls then throw UnsatisfiedLinkError,
        // which the wrappers with try blocks turn into status codes.
        try{
            System.loadLibrary("paddle_light_api_shared");
        }catch (Throwable e){
            Log.e(TAG, "Load predictor library failed");
            e.printStackTrace();
        }

        try{
            System.loadLibrary("ocrgve");
        }catch (Throwable e){
            Log.e(TAG, "Load ocrgve library failed");
            e.printStackTrace();
        }
    }

}
