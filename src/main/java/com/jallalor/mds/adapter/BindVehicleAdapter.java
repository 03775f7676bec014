/*
 * Shows each BindVehicleBean as a vehicle row: a brand name picked by the app language, a
 * default-vehicle radio button, the device serial or a bind prompt, an optional car-number badge
 * and a marker shown only for type 1. Clicks on the radio button, bind text, edit and delete views
 * are not handled here but registered as child clicks, so the adapter's item-child click callback
 * receives them.
 */
package com.jallalor.mds.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.httpbean.BindVehicleBean;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.ruffian.library.widget.RRadioButton;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BindVehicleAdapter extends BaseQuickAdapter<BindVehicleBean, BaseViewHolder> {
    public BindVehicleAdapter(int layoutResId, @Nullable List<BindVehicleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BindVehicleBean bean) {
       // The English brand name is used only when AppConfig.languageId equals the English language
       // id; any other value shows getBrandName.
       if (AppConfig.languageId== AppLanguage.ENGLISH.getLanguageId()){
           ((TextView)holder.getView(R.id.vehicle_name)).setText(bean.getBrandEn());
       }else {
           ((TextView)holder.getView(R.id.vehicle_name)).setText(bean.getBrandName());
       }
        ((RRadioButton)holder.getView(R.id.rr_is_default)).setChecked(bean.isIsDefault());
        TextView textView = (TextView) holder.getView(R.id.tv_vci_number);
        TextView textView2 = (TextView) holder.getView(R.id.tv_bind_vci);
        TextView textView3 = (TextView) holder.getView(R.id.rt_car_number);
        // These four registrations repeat on every bind, so each recycled row keeps delivering
        // child clicks for its current position.
        holder.addOnClickListener(R.id.rr_is_default);
        holder.addOnClickListener(R.id.tv_bind_vci);
        holder.addOnClickListener(R.id.rr_edit);
        holder.addOnClickListener(R.id.rr_delete);


        // A non-empty VCI serial is shown with an "sn:" prefix, and the bind text is set but made
        // INVISIBLE so it keeps its layout space; with no serial, string resources show the
        // not-bound state and the bind action becomes visible.
        if (!TextUtils.isEmpty(bean.getVci())) {
            textView.setText("sn:" + bean.getVci());
            textView2.setText("解绑>");
            textView2.setVisibility(View.INVISIBLE);

        } else {
            textView.setText(mContext.getResources().getString(R.string.str_not_bind_device));
            textView2.setText(mContext.getResources().getString(R.string.str_bind_device_now));
            textView2.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(bean.getCarNum())) {
            holder.getView(R.id.rr_car_number_bg).setVisibility(View.VISIBLE);
            textView3.setText(bean.getCarNum());
            // Selection state switches the badge background by plate length: an 8-character number
            // selects it, a 7-character one clears it. Both branches set the state so a recycled
            // view does not keep an old value.
            if (bean.getCarNum().length() > 7) {
                holder.getView(R.id.rr_car_number_bg).setSelected(true);
            }else {
                holder.getView(R.id.rr_car_number_bg).setSelected(false);
            }
        } else {
            holder.getView(R.id.rr_car_number_bg).setVisibility(View.GONE);
        }


        // Only type 1 shows the marker; every other type hides it with INVISIBLE, keeping its
        // space in the row.
        if (bean.getType()==1) {
            holder.getView(R.id.rt_new_engry).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.rt_new_engry).setVisibility(View.INVISIBLE);
        }
    }

}
