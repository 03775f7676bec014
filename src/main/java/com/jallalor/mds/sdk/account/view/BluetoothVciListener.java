/*
 * Context-providing callback whose implementer takes a check status and supplies a placeholder
 * string.
 */
package com.jallalor.mds.sdk.account.view;

import com.jallalor.mds.sdk.base.ContextProvider;

/**  
 * FileName: BluetoothVciListener  
 */
public interface BluetoothVciListener extends ContextProvider{
    void setCheckStatus(boolean status);

    String getPlaceholder();
}
