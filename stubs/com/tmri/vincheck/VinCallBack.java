// Stand-in for com.tmri.vincheck.VinCallBack (TMRI VIN check SDK): the outcome of a VIN check.
package com.tmri.vincheck;

import json.core.model.JsonResult;

public interface VinCallBack {
    void onSuccess(JsonResult result);

    void onError(int code, String message);
}
