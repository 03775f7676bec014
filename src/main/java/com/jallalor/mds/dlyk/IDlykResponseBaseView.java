/*
 * Callback contract through which DlykUtils reports error, success bean, no network, or transport
 * failure.
 */
package com.jallalor.mds.dlyk;

import java.io.IOException;

import okhttp3.Response;

public interface IDlykResponseBaseView<T> {

    void dlykResponseError(Response resultCode, int code, Exception ex);
    void dlykResponseSuccess(Response resultCode, T bean);
    void dlykResponseNotNetWork();
    void dlykResponseRequestFailure(IOException e);
}
