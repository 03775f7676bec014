/*
 * Popup that lays out selectable types in a three-column grid, titled for either plate or fuel
 * selection, and hands the list and listener to FuelTypeAdapter. It sizes itself through
 * DialogSizeUtils, dims the host activity to half alpha while open and restores full alpha on
 * dismiss.
 */
package com.jallalor.mds.obdpopupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.widget.dialog.DialogSizeUtils;
import com.jallalor.mds.adapter.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FuelTypePopupWindow2 extends PopupWindow {
    private View contentView;
    private RecyclerView recyclerView;
    private FuelTypeAdapter adapter;
    private List<String> fuelTypes;
    private TextView titleView;

    public FuelTypePopupWindow2(Context context, OnItemSelectedListener selectedListener, boolean isPlate) {
        super(context);
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_obd_fuel_type_popupwindow, null);
        recyclerView = contentView.findViewById(R.id.rvWaitCheck);
        titleView = contentView.findViewById(R.id.tvTitle);

        if (isPlate) {
            titleView.setText("请选号牌类型:");
        } else {
            titleView.setText("请选燃油类型:");
            // Sixteen fuel names, which the three-column grid shows as six rows, the last holding
            // only the final entry.
            fuelTypes = new ArrayList<>(Arrays.asList("汽油", "柴油", "电", "混合油", "天然气", "液化石油气", "甲醇", "乙醇", "太阳能", "混合动力", "氢", "生物燃料", "无(无动力)", "汽天双燃料", "公交电动车", "其它"));
        }

        // Three items per row, spaced by the y10 dimension through SpaceItemDecoration.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(context.getResources().getDimensionPixelOffset(R.dimen.y10)));
        adapter = new FuelTypeAdapter(context, fuelTypes, selectedListener);
        recyclerView.setAdapter(adapter);

        setContentView(contentView);
        DialogSizeUtils.setPopupSize(this, context, 0.88, 0.70);
        // Unlike the other popups, this one is not focusable, so it does not take key focus from
        // the activity window.
        setFocusable(false);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), ""));
        setWindowAlpha(0.5f, context);
        this.setOnDismissListener(() -> {
            resetWindowAlpha(context);
        });
    }

    private void resetWindowAlpha(Context context) {
        setWindowAlpha(1.0f, context);
    }

    /**
     * 设置窗口透明度
     *
     * @param alpha
     */
    public void setWindowAlpha(float alpha, Context context) {
        // The context must be an Activity or this cast throws; dismissing only sets alpha back to
        // 1.0 and leaves the dim flag added.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }
}
