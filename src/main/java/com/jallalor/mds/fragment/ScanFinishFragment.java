/*
 * Shows the screen that appears once a scan has finished, and listens on EventBus for Message
 * events. A message whose what is 2 raises the disconnect dialog only when the Bluetooth manager
 * reports no connection and this fragment is visible. Dismissing the timing dialog runs the base
 * class handling first, then resets the scan state.
 */
package com.jallalor.mds.fragment;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.mds.base.ScanBaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanFinishFragment extends ScanBaseFragment {
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.fragment_show_scan_finish, container, false);
        TextView tv = inflate.findViewById(R.id.tv_text);
        return inflate;
    }



    @Override
    protected void initData() {

    }

    /**
     * Sticky delivery means a Message posted before this fragment registered still reaches it.
     * Priority 1000 puts this subscriber ahead of lower-priority main-thread subscribers.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1000, sticky = true)
    public void onEvent(Message message) {
        LogUtils.d("TAG", " bluetooth is connected");
        switch (message.what) {
            case 2:
                if (!BluetoothConnectManager.getInstance().isConnected2() && isVisible()) {
                    EventBus.getDefault().瀪娦驩鎤总莟(message);
                    showDisconnectDialog();
                }
                break;
        }
    }

    @Override
    public void timingDlgDismiss(DiagnosisRequest diagnosisRequest) {
        super.timingDlgDismiss(diagnosisRequest);
        resetScanState();

    }
}
