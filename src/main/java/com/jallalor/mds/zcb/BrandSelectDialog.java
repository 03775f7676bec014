/*
 * Shows the matched brands as a list and reports the chosen CountryBrandInfo to a listener, or
 * null when the dialog closes without a pick. The selected flag links the item click to the
 * dismiss handler so each showing gives one report, and show resets it so the dialog can be
 * reused.
 */
package com.jallalor.mds.zcb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.jallalor.mds.sdk.vin.bean.MatchVin.CountryBrandInfo;

import java.util.List;

/**
 * VIN 匹配到多个品牌时让用户选择一个: 显示 "国家 品牌" 列表, 选中后回调该品牌, 取消时回调 null
 */
public class BrandSelectDialog {

    private final AlertDialog dialog;
    private boolean selected;

    /**
     * Wraps a BrandSelectCallback as a BrandSelectListener so both constructors share one build
     * path.
     */
    public BrandSelectDialog(Context context, List<CountryBrandInfo> brands, final BrandSelectCallback callback) {
        this(context, brands, new BrandSelectListener() {
            @Override
            public void onSelected(CountryBrandInfo data) {
                callback.onBrandSelected(data);
            }
        });
    }

    public BrandSelectDialog(Context context, final List<CountryBrandInfo> brands, final BrandSelectListener listener) {
        String[] items = new String[brands.size()];
        for (int i = 0; i < brands.size(); i++) {
            CountryBrandInfo info = brands.get(i);
            // The label prefers a non-empty Chinese brand name. For example, country "DE", cnBrand
            // "" and brand "X" give "DE X", while a null country and a null brand give "".
            String brand = TextUtils.isEmpty(info.getCnBrand()) ? info.getBrand() : info.getCnBrand();
            items[i] = (info.getCountry() == null ? "" : info.getCountry() + " ") + (brand == null ? "" : brand);
        }
        dialog = new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Set before the listener runs because a list click also dismisses the
                        // dialog, and onDismiss must then skip the null report.
                        selected = true;
                        // which indexes the captured brands list, so that list must keep the order
                        // used to build items.
                        listener.onSelected(brands.get(which));
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // Reached after back, an outside touch or dismiss() with no pick; each of
                        // these reports null.
                        if (!selected) {
                            listener.onSelected(null);
                        }
                    }
                })
                .create();
    }

    public void show() {
        selected = false;
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
