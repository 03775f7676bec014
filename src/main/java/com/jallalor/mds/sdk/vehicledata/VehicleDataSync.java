/*
 * Reports to the server which vehicle programs are installed and their versions. syncVehicleData
 * walks the cached vehicle list and asks installedVersion for each program's version. It then
 * posts the non-empty result as a JSON array (method ims.diagnosis.version.sync) with the device
 * guid from preferences. installedVersion reads the first line of Car_Type_Num.txt in the
 * program's folder under the diagnosis program path.
 */
package com.jallalor.mds.sdk.vehicledata;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.sdk.cache.VehicleDataCache;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把本机已安装的车型程序及其版本（程序目录下 Car_Type_Num.txt 首行第三列）上报服务器
 */
public class VehicleDataSync {

    /**
     * @return 上报的车型数；没有已安装的车型时不上报，返回 0
     */
    public int syncVehicleData(Context context, String url, String customerNo, String product) {
        JSONArray installed = new JSONArray();
        for (VehicleData data : VehicleDataCache.getInstance().getVehicleList()) {
            String version = installedVersion(data.getClientPath());
            // A null version means not installed, and that vehicle is left out of the upload.
            if (version != null) {
                try {
                    installed.put(new JSONObject().put("vehiclenum", data.getVehiclenum()).put("version", version));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // With nothing installed, no request is sent.
        if (installed.length() == 0) {
            return 0;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("method", "ims.diagnosis.version.sync");
        params.put("customerno", customerNo);
        params.put("product", product);
        params.put("guid", AppPreferences.getInstance(context, "shared_file").getGuid());
        params.put("versions", installed.toString());
        // The response is not examined, so the returned count reflects what was sent, not what the
        // server accepted.
        OkHttpRequest.getInstance().post(url, params, new SimpleOkHttpCallback<String>());
        return installed.length();
    }

    /** 已安装车型程序的版本；未安装时为 null */
    public static String installedVersion(String clientPath) {
        if (TextUtils.isEmpty(clientPath)) {
            return null;
        }
        // clientPath is joined to diagnosisProgramPath with no separator added, and the file name
        // follows after File.separator.
        File file = new File(StoragePaths.diagnosisProgramPath + clientPath + File.separator + "Car_Type_Num.txt");
        if (!file.isFile()) {
            return null;
        }
        List<String> lines = FileLines.readLines(file);
        if (lines == null || lines.isEmpty()) {
            return null;
        }
        String[] parts = lines.get(0).split(",");
        // Example: first line "A,B, 5.2" yields "5.2"; a line with fewer than three fields yields
        // null, as if not installed.
        return parts.length > 2 ? parts[2].trim() : null;
    }
}
