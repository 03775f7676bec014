/*
 * Wraps a native vehicle recognition engine behind a long handle in mEngineid, where -1 means no
 * engine exists. Setup is either init with a folder path or initFromAssets, which rebuilds
 * cacheDir/vehiclefrontrecog_resource from the bundled assets and then runs init on it.
 * processVehiclefrontrecog sends frames to the engine, and uninit destroys it and resets the
 * handle so init can run again. Public instance methods are synchronized on the instance, and most
 * native calls are caught so a throw becomes a logged status code or a null result.
 */
package com.baidu.vis.vehiclefrontrecog;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class VehiclefrontrecogEngine{

    /**
     * Native handle; -1 means none, checked by init, processVehiclefrontrecog and uninit, and
     * reset to -1 only after both uninit steps return 0.
     */
    public long mEngineid = -1;
    ArrayList temp = new ArrayList(1);

    /**
     * Codes for the pixelformat argument of processVehiclefrontrecog, forwarded as they are to the
     * native call.
     */
    public static final int PIX_NV21                        = 1;
    public static final int PIX_NV12                        = 2;
    public static final int PIX_RGBA                        = 10;
    public static final int PIX_BGRA                        = 11;
    public static final int PIX_RGB                         = 12;
    public static final int PIX_BGR                         = 13;
    /**
     * Status codes from init, initFromAssets, setLogger and uninit; MULTIINIT comes only from init
     * and NOT_FOUND only from initFromAssets.
     */
    public static final int SUCCESS                         = 0;
    public static final int UNINITIALIZED                   = 10;
    public static final int NATIVE_ERR                      = 1;
    public static final int MULTIINIT                      = 11;
    public static final int NOT_FOUND                      = 12;

    /**
     * Log levels for setLogger, from 0 (off) up to 6 (trace).
     */
    public static final int LOG_OFF                       = 0;
    public static final int LOG_CRITICAL                       = 1;
    public static final int LOG_ERR                       = 2;
    public static final int LOG_WARN                       = 3;
    public static final int LOG_INFO                       = 4;
    public static final int LOG_DEBUG                       = 5;
    public static final int LOG_TRACE                       = 6;

    private static final String TAG = "vehiclefrontrecog";

    /**
     * 将ASSETS内的模型文件复制到缓存目录
     */
    private boolean copyAssetAndWrite(Context context, String assetName) {
        // Mirrors one asset into the cache dir under the same relative path and returns false on
        // any IOException.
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
                // A file longer than 10 bytes is kept as already copied; a shorter or empty file
                // is overwritten, e.g. a 4-byte file is rewritten in full.
                if (outFile.length() > 10) {
                    return true;
                }
            }

            AssetManager am = context.getAssets();
            // open happens before the try, so a failed open leaves nothing to close; the finally
            // blocks then close os and is in that order even if copying throws.
            InputStream is = am.open(assetName);
            try {
                FileOutputStream os = new FileOutputStream(outFile);
                try {
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    // Copies until read returns -1, writing only byteCount bytes per pass so the
                    // final partial chunk adds no leftover buffer contents.
                    while ((byteCount = is.read(buffer)) != -1) {
                        os.write(buffer, 0, byteCount);
                    }
                    os.flush();
                } finally {
                    os.close();
                }
            } finally {
                is.close();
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
        // Removes only direct children and ignores each delete result.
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
        // Not wrapped in a try, so an UnsatisfiedLinkError after a failed library load reaches the
        // caller.
        return nativeGetAlgorithmId();
    }

    /**
    * 设置log
    * @return int
    **/
    public static synchronized int setLogger(int loglevel, String logpath, boolean console_log_enable) {
        // A throw from the native call leaves -1 here and yields NATIVE_ERR; the method is static
        // synchronized, so it locks on the class.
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
        // Refuses a second init before any native call so the stored handle is never replaced.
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
        // Both a throwing create and a returned -1 end here with NATIVE_ERR.
        if(-1 == this.mEngineid){
            Log.e(TAG, "Init failed, native func return null");
            return NATIVE_ERR;
        }
        // -1 is kept when nativeInitEngine throws, which the check below reports as NATIVE_ERR.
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
        // Returns NOT_FOUND when the asset folder cannot be listed or a file fails to copy;
        // otherwise returns init's status for the freshly copied folder.
        File cacheDir = context.getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        String res_path = context.getCacheDir() + "/vehiclefrontrecog_resource";
        File resource_path = new File(res_path);

        // 删除文件缓存
        deleteFilesByDirectory(resource_path);

        if (!resource_path.exists()) {
            resource_path.mkdirs();
        }

        AssetManager as = context.getResources().getAssets();

        String[] asset_file;
        try {
            // A throw from list becomes null and NOT_FOUND; an empty array skips the loop and init
            // runs on the empty folder.
            asset_file = as.list("vehiclefrontrecog_resource");
        }catch (Exception e){
            asset_file = null;
        }
        if (asset_file == null){
            Log.e(TAG,"Init from assets failed, could not found file in assets");
            return NOT_FOUND;
        }

        // The folder was just cleared, so all files are copied again. A failed copy stops here and
        // init does not run.
        for (String filename : asset_file) {
            String message = "Resource : " + filename;
            // Both paths share the relative name, so the copy lands in the folder cleared and
            // recreated above.
            boolean res = copyAssetAndWrite(context, "vehiclefrontrecog_resource/" + filename);
            if (!res) {
                Log.e(TAG, "Init from assets failed, could not copy " + message);
                return NOT_FOUND;
            }
        }

        return init(context.getCacheDir().getAbsolutePath() + "/vehiclefrontrecog_resource");
    }

    /**
     * @brief  Process frame
     * @param data：the image data
     * @param width: the width of the data
     * @param height: the height of the data
     * @param pixelformat: the pixel format of the data
     * @param ori: the orientation
     * @return A custom protocol format, or null on failure
     */
    public synchronized ArrayList<VehiclefrontrecogResponse> processVehiclefrontrecog(byte[] data, int width, int height, int pixelformat, int ori) {
        // Stays null when the native call throws, so this method returns null for no engine, for a
        // native throw and for a null native result alike.
        ArrayList<VehiclefrontrecogResponse> res = null;
        if(-1 == this.mEngineid){
            Log.e(TAG, "Process vehiclefrontrecog failed, engine is null, please init at first");
            return null;
        }
        new ArrayList<VehiclefrontrecogResponse>();
        try{res = nativeProcessVehiclefrontrecog(this.mEngineid,data, width, height, pixelformat, ori);
        } catch (Throwable e){
            Log.e(TAG, "loadLibrary baidu_easymobile_license error");
            e.printStackTrace();
        }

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
        // With -1 kept after a throwing nativeUninitEngine, NATIVE_ERR returns before destroy and
        // the handle stays set.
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
        // Reached only when uninit returned 0; the handle is cleared only when destroy also
        // returns 0, so uninit may be retried after either failure.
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
     * Native entry points resolved from the libraries loaded in the static block; the per-engine
     * calls take the handle from nativeCreateEngine.
     */
    private native int nativeInitEngine(long id,String asset_file);
    private native int nativeUninitEngine(long id);
    private static native ArrayList<VehiclefrontrecogResponse> nativeProcessVehiclefrontrecog(long id,byte[] data, int width, int height, int pixelformat, int ori);
    private static native int nativeSetLogger(int loglevel, String logpath, boolean console_log_enable);
    private static native int nativeGetAlgorithmId();

    private static native int nativeInitLicense(String key, String secret);
    private native long nativeCreateEngine();
    private native int nativeDestroyEngine(long id);

    static {

        // Loads the predictor library first and then the engine library; each failure is only
        // logged, so the class still loads and native calls later throw UnsatisfiedLinkError,
        // which most wrappers catch.
        try{
            System.loadLibrary("paddle_light_api_shared");
        }catch (Throwable e){
            Log.e(TAG, "Load predictor library failed");
            e.printStackTrace();
        }

        try{
            System.loadLibrary("vehiclefrontrecog");
        }catch (Throwable e){
            Log.e(TAG, "Load vehiclefrontrecog library failed");
            e.printStackTrace();
        }
    }

}
