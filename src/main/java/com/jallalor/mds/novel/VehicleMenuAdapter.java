/*
 * Binds each VehicleMenu entry to a list item showing its caption and an icon, loaded with Glide
 * from a file under a resource root directory; a built-in car drawable is used instead when the
 * caption is empty or the file is missing.
 */
package com.jallalor.mds.novel;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.File;
import java.util.List;

public class VehicleMenuAdapter extends BaseRecyclerAdapter2<VehicleMenu> {
    private String resourceRoot;


    public VehicleMenuAdapter(Context context, List<VehicleMenu> data , String swponResourceRoot) {
        super(context, data, R.layout.jia_yuan_home_item_view);
        if (swponResourceRoot == null) return;
        // Removes one trailing separator so that paths can be joined with a separator:
        // "/sdcard/res/" becomes "/sdcard/res", while "/sdcard/res" stays the same.
        if(swponResourceRoot.substring(swponResourceRoot.length()-1,swponResourceRoot.length()).equals(File.separator)) { //尾部的是'/', 移除掉
            resourceRoot = swponResourceRoot.substring(0,swponResourceRoot.length()-1);
        }else{
            resourceRoot = swponResourceRoot;
        }
    }


    @Override
    public void bindViewHolder(RecyclerViewHolder holder, VehicleMenu bean, int position) {
        /*-------------------------  显示图标  ------------------------------*/
        if(!bean.getCaption().isEmpty()) {
            holder.getTextView(R.id.tvFuncName).setText(bean.getCaption());
            // Root "/sdcard/res", path "menu" and icon "a.png" give "/sdcard/res/menu/a.png".
            String iconPath = resourceRoot + File.separator  +  bean.getPath() + File.separator + bean.getIcon();
            File iConFile = new File(iconPath);
            if(iConFile.exists()){
                Glide.with(mContext).load(iConFile).into(holder.getImageView(R.id.ivFuncIcon));
            }else{
                // A missing icon file falls back to the bundled car_auto image, so a recycled row
                // never keeps the previous row's icon.
                holder.getImageView(R.id.ivFuncIcon).setImageResource(R.drawable.car_auto);
            }
        }else{
            holder.getTextView(R.id.tvFuncName).setText(bean.getCaption());
            holder.getImageView(R.id.ivFuncIcon).setImageResource(R.drawable.car_auto);
        }
        /*------------------------- 权限 -------------------------*/
        if (bean.isHavePermission()) {
            holder.getTextView(R.id.tvFunctionPermission).setVisibility(View.GONE);
        } else {
            holder.getTextView(R.id.tvFunctionPermission).setVisibility(View.GONE);
        }

    }

}
