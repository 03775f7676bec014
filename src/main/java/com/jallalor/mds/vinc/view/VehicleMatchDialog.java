/*
 * Lists the brands matched for a VIN under the VIN as a title. Picking one dismisses the dialog
 * and passes the VCI paths that AutoScanManager.queryVciPaths returns for that country, brand and
 * VIN to selectVehicleCallback. Cancel reports unselectVehicleCallback. As the dialog is
 * non-cancelable, one of these two is how it normally closes.
 */
package com.jallalor.mds.vinc.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mds.sdk.scan.manager.AutoScanManager;
import com.jallalor.mds.sdk.vin.bean.MatchVin.CountryBrandInfo;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.vinc.IVincSelectVehicleCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * VIN 匹配出的品牌列表：选中后取该品牌 VCI 库中与 VIN 对应的系统路径；取消则结束
 */
public class VehicleMatchDialog extends Dialog {

    public VehicleMatchDialog(Context context, int themeResId, final MatchPathInfo match, final IVincSelectVehicleCallback callback) {
        super(context, themeResId);
        final List<CountryBrandInfo> brands = match.getCountryAndBrandInfoList();
        List<String> names = new ArrayList<>();
        for (CountryBrandInfo info : brands) {
            // Shows the Chinese brand name when present, else the plain brand. names is built in
            // the same order as brands.
            names.add(info.getCnBrand() != null ? info.getCnBrand() : info.getBrand());
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(match.getVin());
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // Relies on names and brands sharing indexes, so the list position picks the matching
            // brand.
            CountryBrandInfo info = brands.get(position);
            callback.selectVehicleCallback(AutoScanManager.queryVciPaths(info.getCountry(), info.getBrand(), match.getVin(), null));
        });
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            dismiss();
            callback.unselectVehicleCallback();
        });
        root.addView(title);
        root.addView(list);
        root.addView(cancel);
        setContentView(root);
        setCancelable(false);
    }
}
