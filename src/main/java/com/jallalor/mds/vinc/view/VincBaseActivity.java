/*
 * Shared base for the vinc screens: after the inherited onCreate it sets up the title bar, taking
 * the title from the subclass's prepareTitle, and on every resume it passes the current Bluetooth
 * VCI connection state to updateBluetoothConnectState.
 */
package com.jallalor.mds.vinc.view;

import android.os.Bundle;
import android.view.View;

import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.vci.BluetoothVciManager;

public abstract class VincBaseActivity extends AnalyseActivity {
    protected String title;

    private void initTitleBar() {
        mTitleBar.setRightIconVisibility(View.GONE);
        mTitleBar.setLeftIconVisibility(View.GONE);
        mTitleBar.setVciConnectIconVisibility(View.VISIBLE);
        setDividerLineVisibility(View.VISIBLE);
        mLead.setVisibility(View.GONE);
        // prepareTitle must set title here; if title is left null, the empty string makes
        // setTitleText hide the title.
        prepareTitle();
        if (this.title != null) {
            mTitleBar.setTitleText(title);
        } else {
            mTitleBar.setTitleText("");
        }
        setTitleBarBackgroud(getResources().getDrawable(R.color.new_title_bg));
        // White is set after the text because setTitleText reapplies the bar's stored title color.
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
    }

    public abstract void prepareTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean needConnect = BluetoothVciManager.getInstance().isConnected();
        updateBluetoothConnectState(needConnect);
    }

}
