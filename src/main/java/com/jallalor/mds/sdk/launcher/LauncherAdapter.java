/*
 * Supplies the number of cells and the view for each cell position.
 */
package com.jallalor.mds.sdk.launcher;

import android.view.View;

/**
 * 为 LauncherView 提供各格子的视图
 */
public interface LauncherAdapter {

    int getCount();

    View getView(int position);
}
