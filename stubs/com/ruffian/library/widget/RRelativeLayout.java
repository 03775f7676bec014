// Stand-in for com.ruffian.library.widget.RRelativeLayout (ruffian RWidgetHelper): a RelativeLayout whose rounded-corner and state styling
// attributes are not applied; it draws as a plain RelativeLayout.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RRelativeLayout extends RelativeLayout {
    public RRelativeLayout(Context context) {
        super(context);
    }

    public RRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
