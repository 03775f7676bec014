/*
 * Plain ViewPager subclass that only forwards the two standard constructors and changes no
 * behaviour, so it pages exactly like a ViewPager.
 */
package com.jallalor.mds.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 诊断品牌分页使用的 ViewPager
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
