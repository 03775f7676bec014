/*
 * Binds ReportList entries to item_report_list rows for a RecyclerView. Each row shows the
 * creation time, the car number, the brand and model, and the VIN. Missing values are replaced by
 * string resources. A report icon in each row carries its position as a tag and shares one click
 * listener supplied by the caller.
 */
package com.jallalor.mds.twoHand.ReportList;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;

import java.util.List;

public class ReportListAdapter extends BaseRecyclerAdapter2<ReportList> {

    /**
     * Owned by the caller and shared by every row. It reads the clicked view's tag to learn which
     * row was tapped.
     */
    private View.OnClickListener mClickListener;

    public ReportListAdapter(Context mContext, List<ReportList> mDatas, View.OnClickListener mClickListener) {
        super(mContext, mDatas, R.layout.item_report_list);
        this.mClickListener = mClickListener;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, ReportList reportList, int position) {
        holder.getTextView(R.id.report_time_tv).setText(reportList.getCreateTime());
        // The position is stored as a String, so the listener must parse it back to an int.
        holder.getImageView(R.id.report_imageview).setTag(position+"");
        holder.getImageView(R.id.report_imageview).setOnClickListener(mClickListener);

        String carNumber = reportList.getCarNum();
        // Both branches set the colour as well as the text, because recycled rows keep the colour
        // from their previous binding.
        if (TextUtils.isEmpty(carNumber)){
            holder.getTextView(R.id.car_number_tv).setTextColor(Color.parseColor("#B9B9B9"));
            holder.getTextView(R.id.car_number_tv).setText(mContext.getResources().getString(R.string.str_report_car_branch)+mContext.getResources().getString(R.string.str_report_not_record));
        }else {
            holder.getTextView(R.id.car_number_tv).setTextColor(Color.parseColor("#01D097"));
            holder.getTextView(R.id.car_number_tv).setText(mContext.getResources().getString(R.string.str_report_car_branch)+carNumber);
        }

        String car = reportList.getShowCarBrandAndModelStr();
        if (!TextUtils.isEmpty(car)){
            holder.getTextView(R.id.car_info_tv).setText(car);
        }else {
            holder.getTextView(R.id.car_info_tv).setText(mContext.getResources().getString(R.string.str_report_no_support));
        }

        String vinCode = reportList.getVin();
        // A VIN of "0" counts as unread, the same as empty. Example: "0" shows the not-read text,
        // and " LSV123 " shows as "LSV123".
        if (!TextUtils.isEmpty(vinCode) && !TextUtils.equals("0",vinCode)){
            holder.getTextView(R.id.vin_number_tv).setText(vinCode.trim());
        }else {
            holder.getTextView(R.id.vin_number_tv).setText(mContext.getResources().getString(R.string.str_report_vin_not_read));
        }

    }
}
