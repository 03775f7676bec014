/*
 * Entry screen for VIN checking, built in code. A single centered button opens VincScanActivity
 * from the hosting activity.
 */
package com.jallalor.mds.vinc.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

/**
 * VIN 检测页：开始扫描车辆各系统的 VIN
 */
public class VincDiagnoseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setGravity(Gravity.CENTER);
        Button start = new Button(inflater.getContext());
        start.setText("开始检测");
        // The activity is launched from the host fragment without extras.
        start.setOnClickListener(v -> startActivity(new Intent(getActivity(), VincScanActivity.class)));
        root.addView(start);
        return root;
    }
}
