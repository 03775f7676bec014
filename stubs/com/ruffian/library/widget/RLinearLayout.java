// Stand-in for com.ruffian.library.widget.RLinearLayout (ruffian RWidgetHelper): a LinearLayout whose rounded-corner and state styling
// attributes are not applied; it draws as a plain LinearLayout.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RLinearLayout extends LinearLayout {
    public RLinearLayout(Context context) {
        super(context);
    }

    public RLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
