package com.zackratos.ultimatebarx.ultimatebarx.u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

/**
 * Status bar settings for the activity hosting a fragment, applied together by apply().
 */
public final class u554eu8c6cu954eu8e9a {
    private final Fragment fragment;
    private boolean fitWindow;
    private boolean light;
    private int colorRes;

    private u554eu8c6cu954eu8e9a(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * statusBarOnly
     */
    public static u554eu8c6cu954eu8e9a 捁媎誨藍卬奾纜摻撃罜璺狻(Fragment fragment) {
        return new u554eu8c6cu954eu8e9a(fragment);
    }

    /**
     * fitWindow: the fragment's view keeps clear of the status bar.
     */
    public u554eu8c6cu954eu8e9a 賍螠稺抬郺譈见覿蚞迻鸵沘(boolean fitWindow) {
        this.fitWindow = fitWindow;
        return this;
    }

    /**
     * light: dark status bar icons for a light bar.
     */
    public u554eu8c6cu954eu8e9a 啎豬镎躚(boolean light) {
        this.light = light;
        return this;
    }

    /**
     * colorRes: the status bar colour resource.
     */
    public u554eu8c6cu954eu8e9a 愖辳薡煜梠緒赢(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    /**
     * Applies the settings; does nothing while the fragment has no activity.
     */
    public void apply() {
        Activity activity = fragment.getActivity();
        if (activity == null) return;
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (colorRes != 0) window.setStatusBarColor(activity.getResources().getColor(colorRes, activity.getTheme()));
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        View view = fragment.getView();
        if (view != null) {
            view.setFitsSystemWindows(fitWindow);
            view.requestApplyInsets();
        }
    }
}
