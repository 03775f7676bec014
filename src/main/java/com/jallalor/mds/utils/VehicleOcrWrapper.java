/*
 * Holds two process-wide static recognition engines, a VehiclefrontrecogEngine and an
 * OcrgveEngine, and exposes static steps to license, initialize, run and release them. The
 * intended order is authorize, then initEngines, then recognizeVehicleJson for each bitmap, then
 * releaseEngines. Both authorize and initEngines create missing engine objects. Recognition uses
 * only the front engine and turns its typed results into an OcrBean serialized to JSON. The steps
 * report failure through their return values: false, an empty string or a marker string.
 */
package com.jallalor.mds.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.baidu.vis.ocrgve.OcrgveEngine;
import com.baidu.vis.unified.license.AndroidLicenser;
import com.baidu.vis.vehiclefrontrecog.VehiclefrontrecogEngine;
import com.baidu.vis.vehiclefrontrecog.VehiclefrontrecogResponse;
import com.jallalor.mds.sdk.httpbean.OcrBean;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class VehicleOcrWrapper {
    /**
     * Shared by all callers; null until authorize or initEngines creates them, and set back to
     * null by releaseEngines.
     */
    private static VehiclefrontrecogEngine frontEngine;
    private static OcrgveEngine sideEngine;

    /**
     * Uninits the front engine first, and clears its field even when uninit returns nonzero.
     */
    public static boolean releaseEngines() {
        int uninitFront = 0;
        if (frontEngine != null) {
            uninitFront = frontEngine.uninit();
            Log.e("PredictorWrapper", "uninitEngineFront :" + uninitFront);
            frontEngine = null;
        }
        // A nonzero front result returns false at once and leaves sideEngine untouched. True means
        // both uninit calls returned 0 or the engines were already null.
        if (uninitFront != 0) {
            return false;
        } else {
            int uninitSide = 0;
            if (sideEngine != null) {
                uninitSide = sideEngine.uninit();
                Log.e("PredictorWrapper", "uninitEngineSide :" + uninitSide);
                sideEngine = null;
            }

            return uninitSide == 0;
        }
    }

    public static boolean authorize(Activity activity) {
        // Unlike initEngines, this also replaces an engine whose mEngineid is -1, not only a null
        // one.
        if (frontEngine == null || frontEngine.mEngineid == -1L) {
            frontEngine = new VehiclefrontrecogEngine();
        }

        if (sideEngine == null || sideEngine.mEngineid == -1L) {
            sideEngine = new OcrgveEngine();
        }

        // Both algorithm ids are licensed from the same asset license file and key. The side check
        // runs only after the front check succeeds, so only the first failure's error message is
        // logged before false is returned.
        if (AndroidLicenser.getInstance().authFromFile(activity, "newenergyobdv2", "idl_license_ocr_vehicle.ini", true, VehiclefrontrecogEngine.getAlgorithmId()) != AndroidLicenser.ErrorCode.SUCCESS) {
            Log.e("PredictorWrapper", AndroidLicenser.getInstance().getErrorMsg(VehiclefrontrecogEngine.getAlgorithmId()));
            Log.e("PredictorWrapper", "getAlgorithmIdFront = " + VehiclefrontrecogEngine.getAlgorithmId());
            return false;
        } else if (AndroidLicenser.getInstance().authFromFile(activity, "newenergyobdv2", "idl_license_ocr_vehicle.ini", true, OcrgveEngine.getAlgorithmId()) != AndroidLicenser.ErrorCode.SUCCESS) {
            Log.e("PredictorWrapper", AndroidLicenser.getInstance().getErrorMsg(OcrgveEngine.getAlgorithmId()));
            Log.e("PredictorWrapper", "getAlgorithmIdSide = " + OcrgveEngine.getAlgorithmId());
            return false;
        } else {
            return true;
        }
    }

    /**
     * Creates missing engines, sets both loggers, then loads each engine from assets. The side
     * engine is loaded only if the front one returns 0, and true means both returned 0.
     */
    public static boolean initEngines(Activity activity) {
        if (frontEngine == null) {
            frontEngine = new VehiclefrontrecogEngine();
        }

        if (sideEngine == null) {
            sideEngine = new OcrgveEngine();
        }

        VehiclefrontrecogEngine.setLogger(6, "", true);
        OcrgveEngine.setLogger(6, "", true);
        if (frontEngine.initFromAssets(activity) != 0) {
            return false;
        } else {
            return sideEngine.initFromAssets(activity) == 0;
        }
    }

    /**
     * Returns an empty string when the bitmap is null or the front engine was never created;
     * sideEngine is not used here.
     */
    public static String recognizeVehicleJson(Bitmap bitmap) {
        if (bitmap == null) {
            Log.e("PredictorWrapper", "activity == null || bitmap == null ");
            return "";
        } else if (frontEngine == null) {
            Log.e("PredictorWrapper", "Please create engine at first");
            return "";
        } else {
            // The buffer is sized by getByteCount, so copyPixelsToBuffer fills it with the
            // bitmap's raw pixels in the bitmap's own config, and the backing array goes to the
            // engine with the width and height.
            ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(byteBuffer);
            byte[] array = byteBuffer.array();
            String str = "";

            try {
                ArrayList<VehiclefrontrecogResponse> resFront = frontEngine.processVehiclefrontrecog(array, 10, bitmap.getWidth(), bitmap.getHeight(), 0);
                // A null result list yields the literal NO RESPONSE instead of JSON.
                if (resFront == null) {
                    str = "NO RESPONSE";
                } else {
                    OcrBean bean = new OcrBean();

                    // Each entry's types value from 1 to 11 selects one OcrBean setter for its
                    // text; other values are skipped. A repeated type overwrites the earlier text,
                    // so the last one wins. An empty list still yields the JSON of an empty bean.
                    for (int i = 0; i < resFront.size(); i++) {
                        if (resFront.get(i).types == 1) {
                            bean.setNumber(resFront.get(i).mystring);
                        } else if (resFront.get(i).types == 2) {
                            bean.setVehicleType(resFront.get(i).mystring);
                        } else if (resFront.get(i).types == 3) {
                            bean.setName(resFront.get(i).mystring);
                        } else if (resFront.get(i).types == 4) {
                            bean.setAddress(resFront.get(i).mystring);
                        } else if (resFront.get(i).types == 5) {
                            bean.setUserCharacter(resFront.get(i).mystring);
                        } else if (resFront.get(i).types == 6) {
                            bean.setModel(resFront.get(i).mystring);
                        } else if (resFront.get(i).types == 7) {
                            bean.setVin(resFront.get(i).mystring);
                        } else if (resFront.get(i).types == 8) {
                            bean.setEngineNo(resFront.get(i).mystring);
                        } else if (resFront.get(i).types == 9) {
                            bean.setRegistDate(resFront.get(i).mystring);
                        } else if (resFront.get(i).types == 10) {
                            bean.setIssue(resFront.get(i).mystring);
                        } else if (resFront.get(i).types == 11) {
                            bean.setIssueAuthor(resFront.get(i).mystring);
                        }
                    }

                    str = GsonUtils.toJsonStr(bean);
                    Log.e("PredictorWrapper", "result:" + str);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                str = " fail " + "未初始化";
            }

            return str;
        }
    }
}
