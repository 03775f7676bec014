/*
 * One method; implementers return the Activity that hosts the list.
 */
package com.jallalor.mds.base;

import android.app.Activity;

/**
 * 持有待检车辆列表的界面，向列表提供所在的 Activity。
 */
public interface CheckListViewHolder {
    Activity getActivity();
}
