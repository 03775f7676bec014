/*
 * Keeps static, process-wide state for battery data reporting: a flag saying whether the connected
 * device qualifies, and a map of string readings. checkIsZhyVci clears that state, then posts the
 * serial number to the v2 API. It sets the flag only when the reply's result is "10000" and its
 * data is true. uploadBmsData serializes whatever the map holds at that moment to JSON, writes it
 * to the diagnostic log and posts it with MANUFACTURER_ID to ZHY_SERVER_URL. getZhyHashMapData
 * hands out the map itself, so entries put into it are exactly what the next upload sends.
 */
package com.jallalor.mds.sdk.zhy;

import android.content.Context;

import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.okhttp.request.BaseOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * @describe 电池数据网络请求
 */
public class ZhyHttpRequest {

    private static final String TAG = "ZhyHttpRequest";

    public static final String ZHY_SERVER_URL = "https://ware.battery-platform.example/stage-api/battery/receive";

    public static final String MANUFACTURER_ID = "YOUR_MANUFACTURER_ID";

    /**
     * Names of the 47 battery and vehicle fields, running from VIN to CurrentRange.
     */
    public final static String[] ZhyDataStr = {"VIN", "Mileage", "SOC", "SOH", "SOE", "CurrentTotalV", "CurrentTotalI", "InsulationResistance",
            "MinVofSingleBatteryNumber", "MinVofSingleBattery", "MaxVofSingleBatteryNumber", "MaxVofSingleBattery",
            "MinTofSingleBatteryNumber", "MinTofSingleBattery", "MaxTofSingleBatteryNumber", "MaxTofSingleBattery",
            "CellVNumber", "CellTempNumber", "BatteryType", "BatteryModel", "ABatteryTemp", "NominalEnergy", "RatedCapacity",
            "AccuChargEnergy", "AccuDischargEnergy", "ChargingCapacity", "DischargeCapacity", "ChargeAndDisTimes",
            "FastSlowChargFunDet", "SpeedOfVehicle", "MotorT", "IGBT", "DCDCT", "AccelerationPedalOpening", "BreakPedalOpening",
            "BusbarV", "BusbarI", "MotorTorque", "MotorSpeed", "APhaseI", "BPhaseI", "CPhaseI", "WaterTemp", "VehicleStatus",
            "DriveMotorStatus", "NominalRange", "CurrentRange"};

    /**
     * A plain HashMap shared by every caller; it lives for the whole process and is emptied only
     * by resetBmsData.
     */
    private static HashMap<String, String> mZhyHashMapData = new HashMap<>();

    /**
     * Only a qualifying reply in checkIsZhyVci sets this to true, and resetBmsData clears it. It
     * therefore reads false from the start of each check until such a reply arrives.
     */
    private static boolean isZhyVci = false;

    public static boolean isIsZhyVci() {
        return isZhyVci;
    }

    /**
     * Returns the live map, not a copy, so any change made through it shows up in the next
     * uploadBmsData.
     */
    public static HashMap<String, String> getZhyHashMapData() {
        return mZhyHashMapData;
    }

    /**
     * Clears both the readings and the flag together. checkIsZhyVci calls it first, so readings
     * and results from an earlier device do not carry over to a new serial number.
     */
    public static void resetBmsData() {
        mZhyHashMapData.clear();
        isZhyVci = false;
    }

    /**
     * 判断设备是否是VCI，并缓存结果
     *
     * @param sn   连接的VCI序列号
     * @param context 运行环境
     */
    public static void checkIsZhyVci(final Context context, String sn) {
        resetBmsData();
        // Request body for the v2 API: the method entry names the remote call and the sn entry
        // carries the device serial number.
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("method","ims.zhy.devices.info");
        hashMap.put("sn",sn);
        OkHttpRequest.getInstance().post(AppConfig.apiV2BaseUrl, hashMap, new BaseOkHttpCallback<JbtIsZhyVciResponse>() {
            @Override
            public boolean onRequestBefore(Request request) {
                // A result of 0 from isNetworkAvailable makes this return false; any other value
                // returns true.
                if (NetWorkUtils.isNetworkAvailable(context) == 0) {
                    return false;
                }
                return true;
            }

            @Override
            public void onTokenError(Response response, int code) {
                String message = "onTokenError: resultCode:" + response.message() + ", code:" + code;
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                String message = "onError: resultCode:" + response.message() + ", code:" + code;
            }

            @Override
            public void onRequestComplete(Response response) {
                String message = "onRequestComplete: " + response.message();
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                String message = "onRequestFailure: " + e.getMessage();
            }

            @Override
            public void onSuccess(Response response, JbtIsZhyVciResponse jbtIsZhyResponse) {

                try {
                    // Both conditions must hold. For example, result "10000" with data false
                    // leaves the flag false. A null result, a null response or a null data value
                    // throws here, is caught below, and also leaves the flag at the false set by
                    // the reset.
                    if (jbtIsZhyResponse.getResult().equals("10000") && jbtIsZhyResponse.getData()) {
                        isZhyVci = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * <p> 上传电池数据</p>
     *
     * @param context 运行环境
     */
    public static void uploadBmsData(final Context context) {

        // Turns the whole shared map into one JSON string. For example, a map holding SOC=80 and
        // VIN=X becomes an object with those two string members.
        String bmsJsonData = GsonUtils.toJsonStr(mZhyHashMapData);
        String logMessage = "uploadBmsData: bmsJsonData:" + bmsJsonData;

        // The JSON is logged before the request is made, so it is recorded even if the upload
        // fails afterwards.
        LogSaveUtils.getInstance().saveDiagLog("zhyUploadData:" + bmsJsonData);
        // Hands the JSON string and MANUFACTURER_ID to zhyPost for ZHY_SERVER_URL. The map is not
        // cleared afterwards, so calling again resends the same readings unless resetBmsData ran
        // in between.
        OkHttpRequest.getInstance().zhyPost(ZHY_SERVER_URL, bmsJsonData, MANUFACTURER_ID, new BaseOkHttpCallback<ZhyResponseData>() {
            @Override
            public boolean onRequestBefore(Request request) {
                if (NetWorkUtils.isNetworkAvailable(context) == 0) {
                    return false;
                }
                return true;
            }

            @Override
            public void onTokenError(Response response, int code) {
                String message = "onTokenError: resultCode:" + response.message() + ", code:" + code;
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                String message = "onError: resultCode:" + response.message() + ", code:" + code;
            }

            @Override
            public void onRequestComplete(Response response) {
                String message = "onRequestComplete: " + response.message();
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                String message = "onRequestFailure: " + e.getMessage();
            }

            @Override
            public void onSuccess(Response response, ZhyResponseData responseData) {
                String message = "onSuccess: responseData.getCode():" + responseData.getCode() + ", msg:" + responseData.getMsg()
                        + ", data:" + responseData.isData();
            }
        });
    }

}
