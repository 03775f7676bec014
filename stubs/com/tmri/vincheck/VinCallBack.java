// Stand-in for com.tmri.vincheck.VinCallBack (TMRI VIN check SDK): the outcome of a VIN check.
package com.tmri.vincheck;

import com.alibaba.fastjson.JSONObject;

public interface VinCallBack {
    void onSuccess(JSONObject result);

    void onError(int code, String message);
}
