/*
 * Shows a progress screen while local resources are unzipped, then moves to the scan result
 * screen. initView inflates the layout and starts the unzip through DsResourceUnzipPresenter,
 * whose callbacks drive the progress bar. Both the error and the finish callbacks show a toast and
 * post message 1 to the handler. The handler then switches to ScanResultFragment after 500 ms, so
 * either outcome ends on the same screen.
 */
package com.jallalor.mds.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallalor.mds.base.ScanBaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.vin.DsResourceUnzipPresenter;
import com.jallalor.mds.sdk.vin.DsUpgradeManager;
import com.jallalor.mds.view.progressBar.RoundedRectProgressBar;


public class DsApkUpgradeFragment extends ScanBaseFragment {

    private RoundedRectProgressBar progressBar;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only message code 1 leads anywhere; any other code is ignored.
            if (msg.what == 1) {

                showFragmentOnce(ScanResultFragment.class);

            }
        }
    };

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_ds_apk_upgrade, container, false);
        initView(view);
        return view;
    }

    @Override
    protected void initData() {
        setMainLayoutBackground(com.google.zxing.R.color.white);
        setTopActionBarVisibility(View.VISIBLE);
        setMainTitleVisibility(View.VISIBLE);
        setLogoVisibility(View.VISIBLE);
        setSpaceLineVisibility(View.VISIBLE);
        setLeftBackVisibility(View.GONE);
        setExitIconVisibility(View.GONE);

    }

    private void initView(View view) {
        progressBar = view.findViewById(R.id.progressBarWithNumber);
        // This first maximum is temporary: the first progress callback resets it to 100, so
        // progress values are read as percentages (progress 40 fills 40 of 100).
        progressBar.setMax(DsUpgradeManager.getInstance().mTotalCount);
        new DsResourceUnzipPresenter().checkLocalResourceUnzip(3, new DsResourceUnzipPresenter
                .IDsResourceUnzipCallback() {
            @Override
            public void unzipProgress(int progress) {
                progressBar.setMax(100);
                progressBar.setProgress(progress);
            }

            @Override
            public void unzipError(String msg) {
                ToastUtils.show(getContext(), "升级未完成，稍后将自动重试！");
                // Error and finish take the same route, so a failed unzip still leaves this screen
                // after the toast is shown.
                handler.sendEmptyMessageDelayed(1, 500L);
            }

            @Override
            public void unzipFinish() {
                ToastUtils.show(getContext(), "升级完成，将为您提供更好的使用体验！");
                handler.sendEmptyMessageDelayed(1, 500L);
            }
        });
    }
}
