/*
 * Shows the user's orders for the default bound device in a text line above a list. initData
 * checks for a device and asks SpPersonShopPresenter for the list; showUserOfferList rebuilds the
 * rows and the summary. After a deletion the list is requested again, and server or logout
 * messages replace the summary text.
 */
package com.jallalor.mds.scanphone.fragment;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mds.base.ScanBaseFragment;
import com.jallalor.mds.sdk.scanPhone.bean.ScanPhoneVciInfo;
import com.jallalor.mds.sdk.scanPhone.bean.UserOffer;
import com.jallalor.mds.sdk.scanPhone.presenter.SpPersonShopPresenter;
import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils;
import com.jallalor.mds.sdk.scanPhone.view.ISpPersonShopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 接单：绑定默认设备后向平台请求用户的订单（SpPersonShopPresenter，sp.offer.list），逐条显示标题、价格与时间；
 * 没有订单时显示暂无订单，请求失败时显示平台的提示
 */
public class SpGetOrderFragment extends ScanBaseFragment implements ISpPersonShopView {
    private TextView infoText;
    /**
     * The adapter holds this list directly, so it is cleared and refilled in place and must not be
     * replaced.
     */
    private final List<String> orderLines = new ArrayList<>();
    private ArrayAdapter<String> orderAdapter;
    private SpPersonShopPresenter presenter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        infoText = new TextView(inflater.getContext());
        infoText.setGravity(Gravity.CENTER);
        layout.addView(infoText);
        ListView orderList = new ListView(inflater.getContext());
        orderAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, orderLines);
        orderList.setAdapter(orderAdapter);
        layout.addView(orderList);
        return layout;
    }

    @Override
    protected void initData() {
        // 第一次在视图建立前调用
        if (infoText == null) {
            return;
        }
        // Without a default device no request is made, and the list keeps whatever rows it already
        // had.
        ScanPhoneVciInfo device = MMKVUtils.getSpDefaultDevice();
        if (device == null) {
            infoText.setText("绑定设备后才能接单");
            return;
        }
        infoText.setText("设备 " + device.getDeviceNumber() + " 正在获取订单");
        // The presenter is created once and then reused on later initData calls.
        if (presenter == null) {
            presenter = new SpPersonShopPresenter(this);
        }
        presenter.getUserOfferList();
    }

    @Override
    public void showUserOfferList(List<UserOffer> list) {
        orderLines.clear();
        if (list != null) {
            for (UserOffer offer : list) {
                // One row per offer: title, price and create time, separated by two spaces.
                orderLines.add(offer.getTitle() + "  " + offer.getPrice() + "  " + offer.getCreateTime());
            }
        }
        orderAdapter.notifyDataSetChanged();
        ScanPhoneVciInfo device = MMKVUtils.getSpDefaultDevice();
        String deviceText = "设备 " + (device == null ? "" : device.getDeviceNumber());
        // Zero offers give "设备 X 暂无订单"; three give "设备 X 共 3 个订单"; a device removed in the
        // meantime leaves X empty.
        infoText.setText(orderLines.isEmpty() ? deviceText + " 暂无订单" : deviceText + " 共 " + orderLines.size() + " 个订单");
    }

    @Override
    public void showDeleteUserOffer() {
        // After an offer is deleted, the whole list is fetched again.
        presenter.getUserOfferList();
    }

    @Override
    public void serverErr(String msg) {
        // Only the summary text changes; the rows already in the list stay.
        infoText.setText(msg);
    }

    @Override
    public void loginOut(String msg) {
        infoText.setText(msg);
    }
}
