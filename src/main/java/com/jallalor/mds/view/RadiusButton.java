/*
 * A RelativeLayout whose constructors chain to the three-argument one, which obtains the
 * RadiusButton styleable attributes and then recycles them.
 */
package com.jallalor.mds.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jallalor.mds.hjg.R;

public class RadiusButton extends RelativeLayout  {

    public RadiusButton(Context context) {
        this(context, null);
    }

    public RadiusButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadiusButton);

        // Recycling returns the TypedArray to the shared pool, so it must not be read after this
        // line.
        typedArray.recycle();

    }

}
