package com.alibaba.android.vlayout;

/**
 * What a layout helper may ask of the layout manager it lays out for.
 */
public interface u712eu7e02_2 {
}
