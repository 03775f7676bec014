/*
 * A map-pin view, inflated from view_pin, that combines an end icon with a shadow icon. Every
 * constructor inflates the layout, and setEndPinImg swaps the end icon.
 */
package com.jallalor.mds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallalor.mds.hjgc.R;

public class PinView extends RelativeLayout {
    private ImageView endPinView;


    public PinView(Context context) {
        super(context);
        initView(context);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_pin, this);
        endPinView = (ImageView) findViewById(R.id.id_icon_end);
        ImageView shadowImg = (ImageView) findViewById(R.id.id_icon_shadow);

    }

    public void setEndPinImg(int resId){
        // resId must be a drawable resource id; it is resolved through this view's Resources.
        endPinView.setImageDrawable(getResources().getDrawable(resId));
    }
}
