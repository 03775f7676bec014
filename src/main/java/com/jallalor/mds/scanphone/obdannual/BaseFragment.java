/*
 * Keeps the host Activity only between onAttach and onDetach, so getHostActivity returns null
 * outside that span, and reopens the preferences on each attach for subclasses to use.
 */
package com.jallalor.mds.scanphone.obdannual;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 年检页面的基类：附着时取得宿主 Activity 与偏好设置（sharedFileUtils），dismiss 关闭本页
 */
public abstract class BaseFragment extends Fragment {
    protected AppPreferences sharedFileUtils;
    private Activity hostActivity;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Assumes an Activity host; any other Context throws ClassCastException.
        hostActivity = (Activity) ctx;
        sharedFileUtils = AppPreferences.getInstance(ctx, "shared_file");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    public Activity getHostActivity() {
        return hostActivity;
    }

    /**
     * 关闭本页面：退回上一页
     */
    public void dismiss() {
        // isAdded guards the call, since getParentFragmentManager throws when the fragment has no
        // manager.
        if (isAdded()) {
            getParentFragmentManager().popBackStack();
        }
    }
}
