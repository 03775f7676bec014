/*
 * A PopupWindow subclass that adds no members or behavior.
 */
package com.jallalor.mds.obdpopupwindow;

import android.widget.PopupWindow;

public class PlainPopupWindow extends PopupWindow {
}
