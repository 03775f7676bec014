/*
 * Renders each data-stream entry as a caption and value row, and colors the value's background by
 * its showNum tag. When both limits are present, it then compares the parsed value to them. The
 * showNum styling is applied first and acts as the fallback. The range check only overrides it
 * when the value reaches a limit, and a value that fails to parse keeps it as is.
 */
package com.jallalor.mds.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.model.DataStreamInfo;

import java.util.List;

public class DataStreamAdapter extends BaseQuickAdapter<DataStreamInfo,BaseViewHolder>{
    public DataStreamAdapter(int layoutResId, @Nullable List<DataStreamInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataStreamInfo item) {

        helper.setText(R.id.tvCaption, item.getStrCaption());
        helper.setText(R.id.tvValue, item.getStrValue());

        // Each branch sets the text color and the background together, so a reused row never keeps
        // the previous item's look. Any showNum other than the two literals gets the normal
        // background.
        if ("max".equals(item.getShowNum())){
            helper.setTextColor(R.id.tvValue,mContext.getResources().getColor(com.google.zxing.R.color.white));
            helper.getView(R.id.tvValue).setBackgroundResource(R.drawable.battery_data_stream_value_abnormal_bg);
        }else if("min".equals(item.getShowNum())){
            helper.setTextColor(R.id.tvValue,mContext.getResources().getColor(com.google.zxing.R.color.white));
            helper.getView(R.id.tvValue).setBackgroundResource(R.drawable.battery_data_stream_value_max_bg);
        }else{
            helper.setTextColor(R.id.tvValue,mContext.getResources().getColor(com.google.zxing.R.color.white));
            helper.getView(R.id.tvValue).setBackgroundResource(R.drawable.battery_data_stream_value_normal_bg);
        }
        if (!TextUtils.isEmpty(item.getStrMaxValue()) && !TextUtils.isEmpty(item.getStrMinValue())) {
            float value;
            try {
                value =Float.valueOf(item.getStrValue());
            }catch (Exception e){
                // A null or non-numeric value keeps the showNum styling, and no range check runs.
                return;
            }


            try {
                // Example: value 12.5 with max 10 compares above zero, so the row takes the limit
                // background and returns before the minimum check; a value of exactly 10 does the
                // same. An unparsable max only logs and falls through to the minimum check.
                if(Float.compare(value,Float.valueOf(item.getStrMaxValue()))>=0){
                    helper.setTextColor(R.id.tvValue,mContext.getResources().getColor(com.google.zxing.R.color.white));
                    helper.getView(R.id.tvValue).setBackgroundResource(R.drawable.battery_data_stream_value_min_bg);
                    return ;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            //值不大于最小值
            try {
                // With min 0, a value of 0 or less gets the same background; a value strictly
                // between both limits keeps the showNum styling.
                if(Float.compare(value,Float.valueOf(item.getStrMinValue()))<=0){
                    helper.setTextColor(R.id.tvValue,mContext.getResources().getColor(com.google.zxing.R.color.white));
                    helper.getView(R.id.tvValue).setBackgroundResource(R.drawable.battery_data_stream_value_min_bg);
                    return ;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }
}
