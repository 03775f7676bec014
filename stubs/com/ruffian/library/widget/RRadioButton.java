// Stand-in for com.ruffian.library.widget.RRadioButton (ruffian RWidgetHelper): a RadioButton whose rounded-corner and state styling
// attributes are not applied; it draws as a plain RadioButton.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RRadioButton extends RadioButton {
    public RRadioButton(Context context) {
        super(context);
    }

    public RRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
