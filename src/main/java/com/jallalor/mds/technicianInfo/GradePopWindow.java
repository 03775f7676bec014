/*
 * Option popup for the technician grade; it adds nothing to OptionPopWindow.
 */
package com.jallalor.mds.technicianInfo;

import android.content.Context;
import android.widget.AdapterView;

/**
 * 技师等级选择弹窗
 */
public class GradePopWindow extends OptionPopWindow {

    public GradePopWindow(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }
}
