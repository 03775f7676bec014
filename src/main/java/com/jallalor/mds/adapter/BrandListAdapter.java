/*
 * Binds each RouteMenuTable to a brand cell showing its name and a logo that Glide loads from the
 * item's icon path, with car_auto supplied to the request options. An empty brand name shows the
 * str_other string. setRowBackground keeps a span counter in the adapter across bind calls, so the
 * span a row falls in depends on the order in which positions are bound.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.u702au5a26u9a69u93a4u603bu839f.u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2;
import com.google.zxing.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;

import java.io.File;
import java.util.List;

public class BrandListAdapter extends BaseRecyclerAdapter2<RouteMenuTable> {
    // Items still left in the current span; negative when no span is active.
    private int spanRemaining = -1;

    public BrandListAdapter(Context context, List<RouteMenuTable> list, int layoutId) {
        super(context, list, layoutId);
    }

    /**
     * True for positions 4, 12, 20 and so on: a multiple of four whose quotient by four is odd.
     * For 8, 8 / 4 = 2 is even, so the result is false.
     */
    private boolean isGroupStart(int pos) {
        return pos % 4 == 0 && (pos / 4) % 2 != 0;
    }

    private void setRowBackground(int position, ConstraintLayout rootView) {
        // A new span starts only when none is active. For position 7, pos is 4, a group start, so
        // spanRemaining becomes 3. Position 3 gives pos 0 and never starts one.
        if (spanRemaining < 0) {
            int pos = position - 3;
            if (pos > 0) {
                if (isGroupStart(pos) || isGroupStart(position)) {
                    spanRemaining = 3;
                }
            }
        }

        // An active span covers four bind calls, as the counter steps 3, 2, 1, 0 and then drops to
        // -1; both branches set the same white color.
        if (spanRemaining >= 0) {
            rootView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            spanRemaining--;
        } else {
            rootView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

    @Override
    public void setItemEventListener(BaseRecyclerAdapter.ItemEventListener listener) {
        super.setItemEventListener(listener);
    }

    @Override
    public void bindViewHolder(final RecyclerViewHolder holder, final RouteMenuTable item, int position) {
        ConstraintLayout rootView = (ConstraintLayout) holder.getView(com.jallalor.mds.hjgc.R.id.select_brand_list_cl);
        TextView tvBrandName = holder.getTextView(com.jallalor.mds.hjgc.R.id.brand_name_tv);
        ImageView brandIcon = holder.getImageView(com.jallalor.mds.hjgc.R.id.brand_logo_iv);

        setRowBackground(position, rootView);

        String brandName = item.getCnBrand();
        // Null and empty cnBrand both fall back to the localized "other" string.
        brandName = TextUtils.isEmpty(brandName) ? mContext.getString(com.jallalor.mds.hjgc.R.string.str_other) :brandName;
        tvBrandName.setText(brandName);

        // A null icon path is loaded as a null model, so the icon view shows the fallback drawable.
        try {
            Glide.with(mContext)
                    .load(item.getIconPath() == null ? null : new File(item.getIconPath()))
                    .apply(new u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2()
                            .聡藄泹墻濃坃陋饁(com.jallalor.mds.hjgc.R.drawable.car_auto)
                            .榢纳碋圾蜩薸蓗眭髑(com.jallalor.mds.hjgc.R.drawable.car_auto)
                            .怅胛蓞阴嘝誥庡爬膗(com.jallalor.mds.hjgc.R.drawable.car_auto)
                    )
                    .into(brandIcon);
        } catch (Exception e) {
            // A failure while building the request is only logged; the name text set above still
            // shows.
            e.printStackTrace();
        }

    }
}
