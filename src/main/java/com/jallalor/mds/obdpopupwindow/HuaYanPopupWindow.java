/*
 * Abstract PopupWindow base that adds click handling and the web-service request view contract,
 * leaving every implementation to subclasses.
 */
package com.jallalor.mds.obdpopupwindow;

import android.view.View;
import android.widget.PopupWindow;

import com.jallalor.mds.sdk.obdproject.webservice.view.IHuaYanWebServiceRequestView;

public abstract class HuaYanPopupWindow extends PopupWindow implements View.OnClickListener,
        IHuaYanWebServiceRequestView {
}
