/*
 * Shows the driving-license fields held by AnCheSingleton as a read-only list of "label：value"
 * lines. onViewCreated fills the lines list once from the singleton, binds it to the list view,
 * and shows the empty hint only when nothing was added.
 */
package com.jallalor.mds.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.OcrBean;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 行驶证识别结果：显示扫描页存入 AnCheSingleton 的行驶证信息
 */
public class DrivingLicenseResultFragment extends BaseFragment2 {
    /**
     * Backing list of the adapter; fillLines clears it first, so creating the view again does not
     * duplicate lines.
     */
    private final List<String> lines = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_simple_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read only once per view creation; later changes to the singleton are not shown until the
        // view is rebuilt.
        fillLines(AnCheSingleton.getInstance().getDrivingLicense());
        ListView listView = (ListView) view.findViewById(R.id.lvSimpleList);
        listView.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, lines));
        view.findViewById(R.id.tvSimpleListEmpty).setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * With a null bean the list stays empty, which makes the empty hint visible; otherwise every
     * field is added, even when its value is null, in the order of the calls below.
     */
    private void fillLines(OcrBean bean) {
        lines.clear();
        if (bean == null) {
            return;
        }
        add(R.string.sa_license_number, bean.getNumber());
        add(R.string.sa_license_vehicle_type, bean.getVehicleType());
        add(R.string.sa_license_owner, bean.getName());
        add(R.string.sa_license_address, bean.getAddress());
        add(R.string.sa_license_use, bean.getUserCharacter());
        add(R.string.sa_license_model, bean.getModel());
        add(R.string.sa_license_vin, bean.getVin());
        add(R.string.sa_license_engine, bean.getEngineNo());
        add(R.string.sa_license_register_date, bean.getRegistDate());
        add(R.string.sa_license_issue_date, bean.getIssue());
        add(R.string.sa_license_issuer, bean.getIssueAuthor());
    }

    /**
     * Builds e.g. "label：ABC123" from the label string resource; a null value yields the label and
     * the full-width colon alone.
     */
    private void add(int label, String value) {
        lines.add(getString(label) + "：" + (value == null ? "" : value));
    }
}
