/*
 * An abstract popup that is also an order-car-list view and a click listener. It declares no
 * members, so subclasses implement everything.
 */
package com.jallalor.mds.obdpopupwindow;

import android.view.View;
import android.widget.PopupWindow;

import com.jallalor.mds.sdk.obdproject.jbtobd.view.IGetOrderCarListView;

public abstract class OrderCarListPopupWindow extends PopupWindow implements IGetOrderCarListView, View.OnClickListener {
}
