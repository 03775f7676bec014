package com.jallalor.mds.novel;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的设备：列出已绑定的VCI（默认设备在前标注），并可进入添加设备页面
 */
public class DevicePresenter implements View.OnClickListener {
    private final BaseActivity activity;
    private final AppPreferences sharedFileUtils;
    private final LinearLayout deviceListView;
    private final TextView emptyView;

    public DevicePresenter(BaseActivity activity, View rootView, AppPreferences sharedFileUtils) {
        this.activity = activity;
        this.sharedFileUtils = sharedFileUtils;
        deviceListView = rootView.findViewById(R.id.llDeviceList);
        emptyView = rootView.findViewById(R.id.tvNoDevice);
        rootView.findViewById(R.id.btAddDevice).setOnClickListener(this);
        refreshDevices();
    }

    /**
     * 已绑定设备保存在偏好设置的 JSON 列表中
     */
    public List<VciDevice> loadDevices() {
        String json = sharedFileUtils.getUserVci();
        if (TextUtils.isEmpty(json) || json.equals("[]")) {
            return new ArrayList<>();
        }
        List<VciDevice> devices = GsonUtils.fromJson(json, new TypeToken<List<VciDevice>>() {
        }.getType());
        return devices == null ? new ArrayList<VciDevice>() : devices;
    }

    public void refreshDevices() {
        List<VciDevice> devices = loadDevices();
        deviceListView.removeAllViews();
        emptyView.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
        for (VciDevice device : devices) {
            TextView row = new TextView(activity);
            String text = device.getVcisn();
            if (device.getIsdefault() == 1) {
                text = text + " (" + activity.getString(R.string.str_default_device) + ")";
                deviceListView.addView(row, 0);
            } else {
                deviceListView.addView(row);
            }
            row.setText(text);
            row.setPadding(0, 16, 0, 16);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btAddDevice) {
            activity.startActivity(AddDeviceActivity.class);
        }
    }
}
