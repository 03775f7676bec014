/*
 * Shows the end page of a scan run in demo mode, with a text naming the device serial number read
 * from MMKVUtils and a button that goes back to the main page. The back key calls the same
 * backToMain as the button, so leaving this page always goes to the main page rather than to an
 * earlier scan step.
 */
package com.jallalor.mds.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.mds.base.ScanBaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils;

/**
 * 演示模式的扫描结束页（自动匹配车型已打开）：显示当前设备号，可回到主页
 */
public class ScanDemoFragment extends ScanBaseFragment implements BackHandlingFragment {
    private TextView infoText;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_scan_demo, parent, false);
        infoText = (TextView) view.findViewById(R.id.tvScanDemoInfo);
        // String.valueOf turns a null serial into the text "null" instead of failing.
        infoText.setText(getString(R.string.sa_scan_demo_info, String.valueOf(MMKVUtils.INSTANCE.getDSDeviceSn())));
        view.findViewById(R.id.btScanDemoBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToMain();
            }
        });
        return view;
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean onBackPressed() {
        backToMain();
        return true;
    }
}
