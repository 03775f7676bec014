// Stand-in for com.tmri.vincheck.VinCheckSDK (TMRI VIN check service): the check service cannot be reached from this
// host, so every check ends in onError.
package com.tmri.vincheck;

import android.content.Context;

import com.tmri.vincheck.model.VinInfo;

import java.util.List;

public final class VinCheckSDK {
    public static final int ERROR_NO_SERVICE = -1;
    private static final VinCheckSDK INSTANCE = new VinCheckSDK();

    private VinCheckSDK() {
    }

    public static VinCheckSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String systemId, String sn, String publicKey, VinCallBack callBack) {
    }

    public void handleEcuVin(String vin, VinCallBack callBack) {
        callBack.onError(ERROR_NO_SERVICE, "VIN check service unavailable");
    }

    public void handleAllVin(List<VinInfo> vinInfos, VinCallBack callBack) {
        callBack.onError(ERROR_NO_SERVICE, "VIN check service unavailable");
    }
}
