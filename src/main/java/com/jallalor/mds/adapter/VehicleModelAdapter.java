/*
 * Shows vehicle model names in a list, picking the English, Russian or default name by the current
 * language code and falling back to a generic "other model" string.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.LogHelper.RecyclerViewHolder.model.VehicleModel;
import com.jallalor.mds.sdk.config.LanguageSetting;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 车型选择
 */

public class VehicleModelAdapter extends BaseRecyclerAdapter2<VehicleModel> {

    public VehicleModelAdapter(Context context, List<VehicleModel> list, int res) {
        super(context, list, res);
    }

    /**
     * Redraws every row from the current list.
     */
    public void refresh(int itemCount) {
        notifyDataSetChanged();
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, VehicleModel item, int i) {
        String modelName;
        // Exact matches only: "en_US" and "ru_RU" pick their own name field, and any other code
        // uses the default name.
        if (LanguageSetting.languageCode.equals("en_US")) {
            modelName = item.getNameEn();
        } else if (LanguageSetting.languageCode.equals("ru_RU")) {
            modelName = item.getNameRu();
        } else {
            modelName = item.getName();
        }
        // An empty name in the chosen language shows the generic string rather than the name in
        // another language.
        modelName = TextUtils.isEmpty(modelName) ? mContext.getString(R.string.str_other_vehicle_model) : modelName;
        holder.getTextView(R.id.vehicle_model_name_tv).setText(modelName);
    }

}
