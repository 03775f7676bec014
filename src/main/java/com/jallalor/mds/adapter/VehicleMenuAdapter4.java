/*
 * Shows vehicle menus as a single-choice list of buttons whose selection lives in a map shared
 * with the owning page, so the page and the adapter read the same state. Binding reads that map to
 * colour each caption. A tap calls select, which rewrites the map for every row, redraws the list
 * and then notifies the listener. The caption language follows the stored app language.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.jallalor.mds.common.OnVehicleMenuListener;
import com.jallalor.mds.common.ToastHelper;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.List;
import java.util.Map;

/**
 * 车型（检测类型）按钮列表，单选：checkedStates 记录每个位置是否选中，与页面共用。
 * 点击一个按钮后只选中它，并回调页面的 onVehicleSelected，页面同时是 OnVehicleMenuListener 时
 * 还回调 onItemSelected / onObdTypeChanged。
 */
public class VehicleMenuAdapter4 extends BaseRecyclerAdapter2<VehicleMenu> {
    private static final int CHECKED_COLOR = Color.parseColor("#1E6FD9");
    private static final int NORMAL_COLOR = Color.parseColor("#EEEEEE");

    private final ToastHelper listener;
    /**
     * Keyed by adapter position, and a missing or null entry counts as unchecked. The map passed
     * in is stored as is, so writes made here are seen by the caller that owns it.
     */
    private final Map<Integer, Boolean> checkedStates;
    private final AppPreferences settings;

    public VehicleMenuAdapter4(Context context, List<VehicleMenu> list, ToastHelper listener,
                               Map<Integer, Boolean> checkedStates, AppPreferences settings) {
        super(context, list, R.layout.vehicle_menu_adapter4_item);
        this.listener = listener;
        this.checkedStates = checkedStates;
        this.settings = settings;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, VehicleMenu item, final int position) {
        TextView caption = holder.getTextView(R.id.tvMenuCaption);
        // With no preferences object the caption falls back to Chinese.
        boolean chinese = settings == null || settings.getAppLanguage() == AppLanguage.CHINESE_SIMPLE.getLanguageId();
        caption.setText(item.getCaption(chinese));
        boolean checked = Boolean.TRUE.equals(checkedStates.get(position));
        caption.setBackgroundColor(checked ? CHECKED_COLOR : NORMAL_COLOR);
        caption.setTextColor(checked ? Color.WHITE : Color.DKGRAY);
        caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured when the row was bound; select rebinds every row, so
                // captured positions are refreshed after each selection.
                select(position);
            }
        });
    }

    /**
     * 只选中 position，并通知页面
     */
    public void select(int position) {
        // Writes an entry for each current position. For example, with three items select(1)
        // leaves {0:false, 1:true, 2:false}, and a position outside 0 to count-1 leaves every
        // entry false.
        for (int i = 0; i < getItemCount(); i++) {
            checkedStates.put(i, i == position);
        }
        // Rebinds all rows so the old selection loses its highlight, and does so before the
        // listener is told.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onVehicleSelected(position);
            // A page that also implements OnVehicleMenuListener gets onItemSelected and then
            // onObdTypeChanged, both after onVehicleSelected.
            if (listener instanceof OnVehicleMenuListener) {
                ((OnVehicleMenuListener) listener).onItemSelected(position);
                ((OnVehicleMenuListener) listener).onObdTypeChanged(position);
            }
        }
    }
}
