/*
 * Lets the user send commands to a Bluetooth-connected box through BluetoothConnectManager. Each
 * of the two buttons calls a method that sends an empty byte array with the argument 5 when the
 * manager reports a connection, and shows a toast otherwise. initView wires the buttons and
 * initData fetches the manager, so clicks rely on initData having run.
 */
package com.jallalor.mds.novel;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.helper.ToastUtils;

public class TboxSettingActivity extends BaseActivity {
    private Button tboxToVciButton , exitVciButton;
    private BluetoothConnectManager tboxManager;

    /**
     * tBox进入vci模式
     */
    private void switchToVciMode() {
        // isConnected2 decides between sending and showing the toast; nothing is sent while
        // disconnected.
        if(tboxManager.isConnected2()){
            byte[] nullBytes = new byte[]{};
            tboxManager.sendBytes(nullBytes, 5);
        }else {
            ToastUtils.showToast(this , "");
        }
    }

    private void exitVciMode() {
        // Sends the same payload and argument as switchToVciMode; the two methods differ only in
        // which button calls them.
        if(tboxManager.isConnected2()){
            byte[] nullBytes = new byte[]{};
            tboxManager.sendBytes(nullBytes, 5);
        }else {
            ToastUtils.showToast(this , "");
        }
    }

    @Override
    public void initData() {
        mTitleView.setTitle("" , 0);
        // Fetched here rather than in initView, so the manager exists only once initData has run.
        tboxManager = BluetoothConnectManager.getInstance();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tbox_settings);
        tboxToVciButton = (Button) findViewById(R.id.btTboxToVciMode);
        exitVciButton = (Button) findViewById(R.id.btExitVciMode);
        tboxToVciButton.setOnClickListener(this);
        exitVciButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Dispatches by view id after BaseActivity's own handling; other ids are ignored.
        switch (view.getId()) {
            case R.id.btTboxToVciMode:
                switchToVciMode();
                break;
            case R.id.btExitVciMode:
                exitVciMode();
                break;
            default:
                break;
        }
    }
}
