/*
 * Wires the main menu's entry views under rootView to one shared click listener and keeps the
 * repair-info, CAN-message, data-save and service entries so callers can later show, hide, enable
 * or disable them. The report entry is hidden on certain device models and only gets the listener
 * otherwise.
 */
package com.jallalor.mds.novel;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.jallalor.mds.hjgc.R;

/**
 * @desc view holder
 */
public class MainMenuHolder {

    private View repairInfoView;

    private View canMessageView;

    private View dataSaveView;

    private View serviceView;

    public MainMenuHolder(Context context, View rootView, View.OnClickListener listener) {
        ImageView iv_upgrade = (ImageView) rootView.findViewById(R.id.ivUpgrade);
        ImageView iv_repairinfo = (ImageView) rootView.findViewById(R.id.ivRepairInfo);
        ImageView iv_datasave = (ImageView) rootView.findViewById(R.id.ivDataSave);
        ImageView iv_mine = (ImageView) rootView.findViewById(R.id.ivMine);

        rootView.findViewById(R.id.viewUpgrade).setOnClickListener(listener);

        repairInfoView = rootView.findViewById(R.id.viewRepairInfo);
        repairInfoView.setOnClickListener(listener);

        canMessageView = rootView.findViewById(R.id.viewCanMessage);
        canMessageView.setOnClickListener(listener);

        dataSaveView = rootView.findViewById(R.id.viewDataSave);
        dataSaveView.setOnClickListener(listener);

        rootView.findViewById(R.id.viewMine).setOnClickListener(listener);

        // If Build.MODEL contains any of the three listed substrings, the report entry is hidden
        // and gets no listener; otherwise it gets the listener and is made visible. Each null
        // check keeps contains from running on a null model.
        if (null != Build.MODEL && Build.MODEL.contains("rk3288")
                || (null != Build.MODEL && Build.MODEL.contains("JDN-W09"))
                || (null != Build.MODEL && Build.MODEL.contains("FDR-A01w"))) {
            // 报告查看
            rootView.findViewById(R.id.viewReport).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.viewReport).setOnClickListener(listener);
            rootView.findViewById(R.id.viewReport).setVisibility(View.VISIBLE);
        }

        serviceView = rootView.findViewById(R.id.viewService);
        serviceView.setOnClickListener(listener);
    }

    /**
     * GONE removes the entry from layout, so neighbouring entries close the gap instead of leaving
     * blank space.
     */
    public void setRepairInfoVisible(boolean visible) {
        if (visible) {
            repairInfoView.setVisibility(View.VISIBLE);
        } else {
            repairInfoView.setVisibility(View.GONE);
        }
    }

    public void setDataSaveVisible(boolean visible) {
        if (visible) {
            dataSaveView.setVisibility(View.VISIBLE);
        } else {
            dataSaveView.setVisibility(View.GONE);
        }
    }

    public void setServiceVisible(boolean visible) {
        if (visible) {
            serviceView.setVisibility(View.VISIBLE);
        } else {
            serviceView.setVisibility(View.GONE);
        }
    }

    /**
     * 维修资料按钮是否可用
     */
    public void setMenuEnabled(boolean enabled) {
        // Changes only the enabled state; visibility and the listener stay as set in the
        // constructor, and a disabled view ignores touch clicks.
        repairInfoView.setEnabled(enabled);
    }

    /**
     * CAN报文按钮是否可用
     */
    public void setVehicleEnabled(boolean enabled) {
        canMessageView.setEnabled(enabled);
    }

    /**
     * 服务按钮是否可用
     */
    public void setModelEnabled(boolean enabled) {
        serviceView.setEnabled(enabled);
    }
}
