// Stand-in for com.ruffian.library.widget.REditText (ruffian RWidgetHelper): a EditText whose rounded-corner and state styling
// attributes are not applied; it draws as a plain EditText.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class REditText extends EditText {
    public REditText(Context context) {
        super(context);
    }

    public REditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
