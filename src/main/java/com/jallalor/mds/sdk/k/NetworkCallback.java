/*
 * Lets the host app open login and hear of finished downloads.
 */
package com.jallalor.mds.sdk.k;

import com.jallalor.mds.sdk.okhttp.model.Progress;

public interface NetworkCallback {
    void openLogin();

    void onDownloadComplete(Progress progress);
}
