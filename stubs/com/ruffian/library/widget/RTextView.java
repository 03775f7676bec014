// Stand-in for com.ruffian.library.widget.RTextView (ruffian RWidgetHelper): a TextView whose rounded-corner and state styling
// attributes are not applied; it draws as a plain TextView.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RTextView extends TextView {
    public RTextView(Context context) {
        super(context);
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
