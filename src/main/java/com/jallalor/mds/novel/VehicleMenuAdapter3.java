/*
 * Shows vehicle menu entries as cells, each with a caption and an icon read from a directory on
 * disk. If the icon file is missing, a bundled drawable is shown instead. The constructors chain
 * into the four-argument form. The sized forms then store a cell width and height, which
 * onCreateViewHolder writes onto each new holder's layout params after the base class inflates it.
 * The caption is drawn in short or full form according to a flag fixed at construction.
 */
package com.jallalor.mds.novel;

import android.content.Context;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.File;
import java.util.List;

public class VehicleMenuAdapter3 extends BaseRecyclerAdapter2<VehicleMenu> {
    private Context context;
    private boolean useShortCaption;
    private String iconDirectory;
    private int itemWidth, itemHeight;

    public VehicleMenuAdapter3(Context context, List<VehicleMenu> data, String iconDirectory,boolean useShortCaption) {
        super(context, data, R.layout.jia_yuan_vehicle_right_item_view);
        this.context = context;
        this.useShortCaption = useShortCaption;
        this.iconDirectory = iconDirectory;
    }

    public VehicleMenuAdapter3(Context context, List<VehicleMenu> data, String iconDirectory, int itemWidth, int itemHeight) {
        // Passes false, so cells built through this form use the full caption.
        this(context, data, iconDirectory, itemWidth, itemHeight, false);
    }

    /**
     * Cells take itemWidth by itemHeight pixels; a value of 0 or less keeps the layout's size.
     */
    public VehicleMenuAdapter3(Context context, List<VehicleMenu> data, String iconDirectory, int itemWidth, int itemHeight, boolean useShortCaption) {
        // The chained constructor leaves both sizes at 0, so they are set only after it returns.
        this(context, data, iconDirectory, useShortCaption);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = super.onCreateViewHolder(parent, viewType);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // If the inflated view has no layout params yet, neither size is applied.
        if (params != null) {
            if (itemWidth > 0) params.width = itemWidth;
            if (itemHeight > 0) params.height = itemHeight;
        }
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, VehicleMenu menu, int position) {
        // An empty caption shows empty text and skips getCaption(boolean).
        if (!menu.getCaption().isEmpty())
            holder.getTextView(R.id.tvSystemName).setText(
                    menu.getCaption(useShortCaption));
        else
            holder.getTextView(R.id.tvSystemName).setText("");

        // The icon path joins the directory and the icon's file name; for example "icons" and
        // "abs.png" give "icons/abs.png" on Android.
        String iconPath = iconDirectory+ File.separator+ menu.getIcon();
        File iconFile = new File(iconPath);
        // Only a file that exists is handed to Glide. Otherwise the car_auto drawable is set
        // directly, which also replaces any image left from an earlier bind of a recycled holder.
        if (iconFile.exists()) {
            Glide.with(context).load(iconFile)
                    .into(holder.getImageView(R.id.ivSystemIcon));
        } else {
            holder.getImageView(R.id.ivSystemIcon).setImageResource(R.drawable.car_auto);
        }
    }
}
