/*
 * Shows the user's bound VCI devices from the JSON list kept in preferences, with the default
 * device first. refresh rereads that JSON and rebuilds every row through VciDeviceListAdapter.
 * Setting the default and removing a device both write the JSON back and then call refresh, so
 * preferences hold the data and the devices field is only the shown copy. Delete requests go out
 * through CommandSender, which receives this view as its VciPresenter. removeDevice handles an
 * unbind the server has confirmed.
 */
package com.jallalor.mds.novel;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.adapter.VciDeviceListAdapter;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.authordb.AuthorDbManager;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.device.contract.VciPresenter;
import com.jallalor.mds.sdk.device.service.CommandSender;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的设备：列出已绑定的VCI（默认设备在前），可设为默认设备、解除绑定，并可进入添加设备页面。
 * 与设备弹窗（VciDevicePopupWindow）相同：连接中不能更换默认设备，默认设备不能解绑
 */
public class MyDeviceView implements View.OnClickListener, VciDeviceListAdapter.OnDeviceActionListener, VciPresenter {
    private final BaseActivity activity;
    private final AppPreferences sharedFileUtils;
    private final LinearLayout deviceListView;
    private final TextView emptyView;
    /**
     * The shown order, with the default device at index 0; the positions in adapter callbacks
     * index this list.
     */
    private List<VciDevice> devices = new ArrayList<>();
    private final CommandSender commandSender;

    public MyDeviceView(BaseActivity activity, View rootView, AppPreferences sharedFileUtils) {
        this.activity = activity;
        this.sharedFileUtils = sharedFileUtils;
        deviceListView = rootView.findViewById(R.id.llDeviceList);
        emptyView = rootView.findViewById(R.id.tvNoDevice);
        rootView.findViewById(R.id.btAddDevice).setOnClickListener(this);
        commandSender = new CommandSender(this);
        // The list is built at once, so the root view must already contain the list, the empty
        // text and the add button.
        refresh();
    }

    /**
     * 已绑定设备保存在偏好设置的 JSON 列表中
     */
    public List<VciDevice> loadDevices() {
        String json = sharedFileUtils.getUserVci();
        // Empty or missing JSON, or the literal "[]", gives a new empty list without parsing; a
        // null parse result does too.
        if (TextUtils.isEmpty(json) || json.equals("[]")) {
            return new ArrayList<>();
        }
        List<VciDevice> devices = GsonUtils.fromJson(json, new TypeToken<List<VciDevice>>() {
        }.getType());
        // Callers may change the returned list; removeDevice removes entries from it.
        return devices == null ? new ArrayList<VciDevice>() : devices;
    }

    public void refresh() {
        devices = new ArrayList<>();
        for (VciDevice device : loadDevices()) {
            // A default device is inserted at the front and the others are appended: stored [A,
            // B(default), C] displays as [B, A, C]. If several are marked default, the last one
            // read ends up first.
            devices.add(device.getIsdefault() == 1 ? 0 : devices.size(), device);
        }
        deviceListView.removeAllViews();
        emptyView.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is built on each refresh and used only to produce each row's view for the
        // LinearLayout.
        VciDeviceListAdapter adapter = new VciDeviceListAdapter(activity, devices, this);
        for (int i = 0; i < devices.size(); i++) {
            deviceListView.addView(adapter.getView(i, null, deviceListView));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btAddDevice) {
            activity.startActivity(AddDeviceActivity.class);
        }
    }

    @Override
    public void onSetDefault(int position) {
        // 正在连接的设备不能被换掉
        if (BluetoothConnectManager.getInstance().isConnected2()) {
            ToastUtils.showToastRes(activity, R.string.str_bluetooth_change_vci, Toast.LENGTH_SHORT);
            // Redraws from preferences so the rows show the stored default again.
            refresh();
            return;
        }
        setDefaultDevice(devices.get(position));
    }

    @Override
    public void onDelete(int position) {
        // The default device cannot be unbound, so another device must be made default first.
        if (devices.get(position).getIsdefault() == 1) {
            ToastUtils.showToastRes(activity, R.string.forbid_remove_default_device, Toast.LENGTH_SHORT);
            return;
        }
        // The stored list isn't touched here; removeDevice edits it.
        commandSender.sendDeleteRequest(AppConfig.clientServletNewUrl, "018024", AppConfig.deleteVciServiceNo, sharedFileUtils.getGuid(), devices.get(position));
    }

    @Override
    public void setDefaultDevice(VciDevice device) {
        for (VciDevice d : devices) {
            // Devices are matched by VCI serial, so those sharing the chosen serial get 1 and all
            // others 0.
            d.setIsdefault(d.getVcisn().equals(device.getVcisn()) ? 1 : 0);
        }
        // The shown order, default first, is what gets saved, so the stored JSON is reordered as
        // well.
        sharedFileUtils.setUserVci(GsonUtils.toJsonStr(devices));
        refresh();
    }

    /** 服务器已解绑：从保存的列表、设备数与授权记录中去掉该设备 */
    @Override
    public void removeDevice(VciDevice device) {
        List<VciDevice> list = loadDevices();
        // Walks backwards so a removal doesn't shift entries still to be checked; every entry with
        // the serial is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getVcisn().equals(device.getVcisn())) {
                list.remove(i);
            }
        }
        sharedFileUtils.setUserVci(GsonUtils.toJsonStr(list));
        // Keeps the stored device count equal to the number of devices left.
        sharedFileUtils.setVcicount(list.size());
        AuthorDbManager.getInstance().deleteByVciSn(device.getVcisn());
        refresh();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public AppPreferences getSharedFileUtils() {
        return sharedFileUtils;
    }

    @Override
    public void loginAgain() {
        activity.gotoLoginActivity();
    }
}
