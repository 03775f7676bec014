/*
 * Holds typed references to the views of the activity_scan_phone_main layout, whose root is a
 * LinearLayout. inflate creates the root, and the constructor resolves each of the seven children
 * through FragmentRegisterBinding.find. If the layout lacks any of those ids, construction fails
 * at once with a NullPointerException naming the id.
 */
package com.jallalor.mds.hjg.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jallalor.mds.hjg.R;

/**
 * 布局 activity_scan_phone_main 的视图绑定
 */
public final class ActivityScanPhoneMainBinding {
    private final LinearLayout rootView;
    public final FrameLayout mapView;
    public final RadioGroup tabGroup;
    public final RadioButton tab1;
    public final RadioButton tab2;
    public final RadioButton tab3;
    public final TextView serviceEnvTv;
    public final FrameLayout fragmentContainer;

    private ActivityScanPhoneMainBinding(LinearLayout rootView) {
        this.rootView = rootView;
        mapView = FragmentRegisterBinding.find(rootView, R.id.map_view);
        tabGroup = FragmentRegisterBinding.find(rootView, R.id.tab_group);
        tab1 = FragmentRegisterBinding.find(rootView, R.id.tab1);
        tab2 = FragmentRegisterBinding.find(rootView, R.id.tab2);
        tab3 = FragmentRegisterBinding.find(rootView, R.id.tab3);
        serviceEnvTv = FragmentRegisterBinding.find(rootView, R.id.service_env_tv);
        fragmentContainer = FragmentRegisterBinding.find(rootView, R.id.fragment_container);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and without attaching, so the caller must place getRoot()
     * itself. The cast fails if the layout root is not a LinearLayout.
     */
    public static ActivityScanPhoneMainBinding inflate(LayoutInflater inflater) {
        return new ActivityScanPhoneMainBinding((LinearLayout) inflater.inflate(R.layout.activity_scan_phone_main, null, false));
    }
}
