/*
 * Binds VehicleMenu items to RecyclerView rows: each row shows the caption, an icon loaded from a
 * file under basePath, and a status label. basePath is kept without a trailing separator so the
 * icon path can be built by joining parts with File.separator. The label shows an update notice, a
 * bracketed version, or nothing, depending on the item's flags.
 */
package com.jallalor.mds.novel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * @desc 车型菜单列表适配器
 * 使用RecyclerView实现
 */
public class VehicleMenuAdapter2 extends BaseRecyclerAdapter2<VehicleMenu> {
    /**
     * Icon root with one trailing separator removed; stays null if null is passed to the
     * constructor.
     */
    private String basePath;

    /**
     * @param context      上下文
     * @param data         数据
     * @param basePath     图标根目录
     * @param layoutId     item
     */
    public VehicleMenuAdapter2(Context context, List<VehicleMenu> data, String basePath, int layoutId) {
        super(context, data, layoutId);
        if (basePath == null) {
            return;
        }
        // Example: "/sdcard/icons/" becomes "/sdcard/icons"; only one trailing separator is
        // removed, so "/a//" becomes "/a/".
        if (basePath.substring(basePath.length() - 1, basePath.length()).equals(File.separator)) {
            this.basePath = basePath.substring(0, basePath.length() - 1);
        } else {
            this.basePath = basePath;
        }
    }

    /**
     * Uses the same trimming rule as the constructor; a null path keeps the previous value.
     */
    public void setBasePath(String path) {
        if (path == null) {
            return;
        }
        if (path.substring(path.length() - 1, path.length()).equals(File.separator)) {
            this.basePath = path.substring(0, path.length() - 1);
        } else {
            this.basePath = path;
        }
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, VehicleMenu menu, int position) {
        if (!menu.getCaption().isEmpty()) {
            holder.getTextView(R.id.tvFuncName).setText(menu.getCaption());
            // Example: basePath "/data/icons", path "brandA" and icon "logo.png" give
            // "/data/icons/brandA/logo.png" where the separator is "/".
            String iconPath = basePath + File.separator + menu.getPath() + File.separator + menu.getIcon();
            File file = new File(iconPath);
            if (file.exists()) {
                // NO_CACHE skips Picasso's memory cache, so a replaced icon file on disk is read
                // again rather than served from memory.
                Picasso.with(mContext).load(file).memoryPolicy(MemoryPolicy.NO_CACHE).into(holder.getImageView(R.id.ivFuncIcon));
            } else {
                holder.getImageView(R.id.ivFuncIcon).setImageResource(R.drawable.car_auto);
            }
        } else {
            // An empty caption gets the default icon without any file lookup.
            holder.getTextView(R.id.tvFuncName).setText(menu.getCaption());
            holder.getImageView(R.id.ivFuncIcon).setImageResource(R.drawable.car_auto);
        }

        // The update notice takes precedence: when isNewDownLoad is true, permission and version
        // are not checked.
        if (menu.isNewDownLoad()) {
            holder.getTextView(R.id.tvFunctionPermission).setText(R.string.version_have_update);
            holder.getTextView(R.id.tvFunctionPermission).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tvFunctionPermission)
                    .setTextColor(mContext.getResources()
                            .getColor(R.color.red));
        } else {
            if (menu.isHavePermission()) {
                holder.getTextView(R.id.tvFunctionPermission).setVisibility(View.VISIBLE);
                // With permission but an empty or null version the label is hidden again, so only
                // a known version is shown, e.g. "(2.1)".
                if (TextUtils.isEmpty(menu.getVersion())) {
                    holder.getTextView(R.id.tvFunctionPermission).setVisibility(View.GONE);
                } else {
                    holder.getTextView(R.id.tvFunctionPermission).setText("(" + menu.getVersion() + ")");
                    holder.getTextView(R.id.tvFunctionPermission)
                            .setTextColor(mContext.getResources()
                                    .getColor(R.color.brand_list_item_brand_version_text_color));
                }
            } else {
                holder.getTextView(R.id.tvFunctionPermission).setVisibility(View.GONE);
            }
        }
    }
}
