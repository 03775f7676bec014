/*
 * Shows one row per opened function record: a brand title, the open time, the current price, a
 * brand icon and a description that can be expanded or collapsed. Title and icon path are filled
 * from VehicleDataCache and IconCache when the item lacks them, and are then written back onto the
 * item so later binds skip the lookup. Expand state is kept per list position in expandStates, and
 * resetExpandStates must fill it for every position before rows bind. bindViewHolder draws each
 * row through toggleExplain, and the click listener flips the stored state.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.u702au5a26u9a69u93a4u603bu839f.u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.cache.VehicleDataCache;
import com.jallalor.mds.sdk.function.FunctionVo;
import com.jallalor.mds.sdk.function.cache.IconCache;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.utils.time.DateFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenRecordAdapter extends BaseRecyclerAdapter2<FunctionVo> {

    /**
     * Maps list position to whether that row's description is expanded; a reused holder reads its
     * state from here instead of from its view.
     */
    private Map<Integer, Boolean> expandStates = new HashMap<>();

    public OpenRecordAdapter(Context context, List<FunctionVo> list) {
        super(context, list, R.layout.eobd_open_records_item);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, FunctionVo item, int position) {
        String title = item.title;
        if (TextUtils.isEmpty(title)) {
            VehicleDataCache vehicleDataCache = VehicleDataCache.getInstance();
            VehicleData vehicleData = vehicleDataCache.getVehicleData(item.vehicleNum);
            if (vehicleData != null) {
                title = vehicleData.getCn() + "--" + vehicleData.getVehicleBrand();
                // The built title is stored on the item, so later binds of this row skip the
                // cache; an empty title is not stored, so the lookup is retried next time.
                item.title = title;
            } else {
                title = "";
            }
        }
        holder.getTextView(R.id.tvLoadBrand).setText(title);//品牌
        String showTime = DateFormatter.format(item.getCreateTime(), null);
        String obdOpenStr = "开通时间：" + showTime;
        holder.getTextView(R.id.tvLoadVersion).setText(obdOpenStr);//开通日期
        holder.getTextView(R.id.tvAmount).setText("当前价：¥" + item.amount);
        //加载图片
        ImageView imageView = holder.getImageView(R.id.ivLoadBrand);
        String iconPath;
        // An icon already on the item wins; otherwise IconCache is asked by vehicleNum, and an
        // empty result shows the default car_auto image.
        if (TextUtils.isEmpty(item.icon)) {
            IconCache iconCache = IconCache.getInstance();
            iconPath = iconCache.getIconPath(item.vehicleNum);
        } else {
            iconPath = item.icon;
        }
        if (TextUtils.isEmpty(iconPath)) {
            imageView.setImageResource(R.drawable.car_auto);
        } else {
            try {
                Glide.with(mContext)
                        .load(iconPath)
                        .apply(new u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2().榢纳碋圾蜩薸蓗眭髑(R.drawable.car_auto).聡藄泹墻濃坃陋饁(R.drawable.car_auto).袼燖洳踉颒痛閨虏肮跒(new com.bumptech.glide.load.u702au5a26u9a69u93a4u603bu839f.u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98.u8023u8449u6d81u8efeu674bu59b1u984b(mContext.getResources().getDimensionPixelOffset(R.dimen.x8))))
                        .into(imageView);
                // Saving the path on the item lets later binds skip the IconCache lookup.
                item.icon=iconPath;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        holder.getTextView(R.id.tvExplainContent).setText(item.description);
        // The row position is kept as a tag, so the one listener reads the clicked row's position
        // at click time rather than capturing it.
        holder.getView(R.id.llExplainContent).setTag(position);
        //设置状态
        holder.getView(R.id.llExplainContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                // Unboxing the stored Boolean needs an entry for this position, which
                // resetExpandStates provides.
                if (expandStates.get(pos)) {
                    expandStates.put(pos, false);
                    toggleExplain(false, v);
                } else {
                    expandStates.put(pos, true);
                    toggleExplain(true, v);
                }

            }
        });
        // The stored state is re-applied on every bind because holders are reused and may show
        // another row's expanded layout.
        toggleExplain(expandStates.get(position), holder.getView(R.id.llExplainContent));
    }

    /**
     * view is the llExplainContent container; its label gets explain_hide on the right when shown
     * and explain_show when hidden, and the content is switched between VISIBLE and GONE.
     */
    private void toggleExplain(boolean show, View view) {

        TextView tvExplainLabel = (TextView) view.findViewById(R.id.tvExplainLabel);
        TextView tvExplainContent = (TextView) view.findViewById(R.id.tvExplainContent);

        Drawable drawable;
        if (show) {
            drawable = mContext.getResources().getDrawable(R.drawable.explain_hide);
            tvExplainContent.setVisibility(View.VISIBLE);
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.explain_show);
            tvExplainContent.setVisibility(View.GONE);
        }
        // setCompoundDrawables draws with each drawable's existing bounds, so both the new right
        // icon and the kept left icon get bounds from their minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable[] drawablesDrawableLeft = tvExplainLabel.getCompoundDrawables();
        if (drawablesDrawableLeft[0] != null) {
            drawablesDrawableLeft[0].setBounds(0, 0, drawablesDrawableLeft[0].getMinimumWidth(),
                    drawablesDrawableLeft[0].getMinimumHeight());
        }
        // Keeps the label's current left drawable, replaces the right one, and clears the top and
        // bottom ones.
        tvExplainLabel.setCompoundDrawables(drawablesDrawableLeft[0],
                null, drawable, null);

    }

    /**
     * Sets every position from 0 to dataSize - 1 to collapsed, e.g. dataSize 3 gives keys 0, 1 and
     * 2 set to false; dataSize 0 leaves the map empty.
     */
    public void resetExpandStates(int dataSize) {

        expandStates.clear();
        for (int i = 0; i < dataSize; i++) {
            expandStates.put(i, false);
        }
    }
}
