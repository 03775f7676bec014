/*
 * Callback contract reporting a payment result string and a payment query response.
 */
package com.jallalor.mds.dialog;

import com.jallalor.mds.sdk.scan.bean.RspDsPayQueryInfo;

public interface PayDialogListener {
    void onPayResult(String result);
    void onPayQueried(RspDsPayQueryInfo queryInfo);
}
