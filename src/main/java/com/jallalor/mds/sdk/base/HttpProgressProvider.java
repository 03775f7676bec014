/*
 * Lets a component supply the Dialog used as its progress indicator during HTTP requests.
 */
package com.jallalor.mds.sdk.base;

import android.app.Dialog;

public interface HttpProgressProvider {
    Dialog getHttpRequestProgress();
}
