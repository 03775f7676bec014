/*
 * Upload outcome callback with no payload on either path; the implementing view also provides a
 * context.
 */
package com.jallalor.mds.sdk.obdproject.jbtobd.view;

import com.jallalor.mds.sdk.base.ContextProvider;

public interface IUploadOBDInformationView extends ContextProvider {

    void uploadOBDInformationSuccess();

    void uploadOBDInformationFailure();
}
