/*
 * Shows vehicle brand menus as rows with an icon, a caption, version text and an update marker,
 * and maps sort letters to list positions for index scrolling. Icons are read from a folder
 * derived from the root path. If a file is missing, the icon is downloaded from a configured base
 * URL and saved to that path, so later binds load it locally. simpleMode picks between this full
 * row and a placeholder row with a fixed image. The flags set by the setters are read during
 * binding, so a change shows on the next bind.
 */
package com.jallalor.mds.obdpopupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.SectionIndexer;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * 新能源品牌列表
 */

public class NewEnergyBrandAdapter extends BaseRecyclerAdapter2<VehicleMenu> implements SectionIndexer{

    /**
     * This is the same list object passed to the base adapter, so section lookups and previous-row
     * comparisons see the same items as the rows.
     */
    private List<VehicleMenu> menus;
    private boolean captionMode = false; //多语言模式
    private boolean isDefault = true; //false 显示首字母  true 则不显示
    private String rootPath; //根目录
    private String cacheDir; //根目录去掉末尾的 "All/"
    private boolean simpleMode = true;

    public NewEnergyBrandAdapter(Context mContext, List<VehicleMenu> datas, String rootPath) {
        super(mContext, datas, R.layout.new_energy_car_brand_item_view);
        menus = datas;
        this.mContext = mContext;
        this.rootPath = rootPath;
        // Removes the last four characters (the length of "All/") when that text appears, e.g.
        // "/data/res/All/" becomes "/data/res/". A null root path leaves cacheDir null.
        if(this.rootPath != null && this.rootPath.contains("All/")){
            this.cacheDir = this.rootPath.substring(0,this.rootPath.length()-4);
        }else {
            this.cacheDir = this.rootPath;
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns the first row whose sort letter, uppercased, starts with the
        // section code. For example, section 66 ('B') matches a first row with "b" or "B". It
        // returns -1 when nothing matches. Every sort letter must be non-empty, or charAt throws.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = menus.get(i).getSortLetter().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first character's code without uppercasing, e.g. "A" gives 65.
        return menus.get(position).getSortLetter().charAt(0);
    }

    /**
     * 传入首字母索引的判断
     */
    public void setDefault(boolean isDefault){
        this.isDefault = isDefault;
    }

    /**
     * Defaults to true. When false, bindViewHolder shows only the caption and the fixed car image.
     */
    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }


    @Override
    public void bindViewHolder(RecyclerViewHolder holder, VehicleMenu vMenu, int position) {
        // Placeholder row: version, update and permission views are hidden or cleared, and the
        // index label is emptied and made invisible.
        if(!simpleMode){
            holder.getView(R.id.rlItem).setVisibility(View.VISIBLE);
            holder.getImageView(R.id.ivCBMenu).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tvCBName).setText(vMenu.getCaption(captionMode));
            holder.getImageView(R.id.ivCBMenuNew).setVisibility(View.GONE);
            holder.getTextView(R.id.tvHaveUpdate).setVisibility(View.GONE);
            holder.getTextView(R.id.tvCBVersion).setVisibility(View.GONE);
            holder.getTextView(R.id.tvNoPermission).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tvNoPermission).setText("");
            holder.getTextView(R.id.tvCBIndex).setText("");
            holder.getTextView(R.id.tvCBIndex).setVisibility(View.INVISIBLE);
            Picasso.with(mContext).load(R.drawable.car_auto)
                    .placeholder(R.drawable.car_auto)
                    .error(R.drawable.car_auto).into(holder.getImageView(R.id.ivCBMenu));
        }else{
            // Empty menus are made INVISIBLE rather than GONE, so the row keeps its space in the
            // layout.
            if(vMenu.isEmpty()){
                holder.getView(R.id.rlItem).setVisibility(View.INVISIBLE);
            }else{
                holder.getView(R.id.rlItem).setVisibility(View.VISIBLE);
            }
            holder.getView(R.id.rlItem).setBackground(mContext.getResources().getDrawable(R.drawable.novel_home_list_item_bg));
            String caption ;

            // Prefers the Chinese display text from the caption string table. Any exception from
            // that lookup falls back to getCaption(captionMode).
            try{
                caption = vMenu.getCaptionStrTable().getStrCnDisplay();
            }catch (Exception e){
                caption = vMenu.getCaption(captionMode);
            }
            // Removes a trailing three-character suffix, e.g. "X新能源" becomes "X".
            if(caption.endsWith("新能源")){
                caption = caption.substring(0,caption.length()-3);
            }
            holder.getTextView(R.id.tvCBName).setText(caption);
            holder.getImageView(R.id.ivCBMenu).setVisibility(View.VISIBLE);
            // With a null root path, no icon is loaded, and a recycled ImageView keeps the image
            // it already had.
            if(rootPath!=null){
                // Backslashes in the icon name become forward slashes for the local path only. The
                // download URL uses the name as stored.
                String iconPath = cacheDir + vMenu.getPath() + "/" + vMenu.getIcon().replace("\\", "/");
                final File localIconFile = new File(iconPath);
                if(localIconFile.exists()){
                    Picasso.with(mContext).load(localIconFile)
                            .placeholder(R.drawable.car_auto)
                            .error(R.drawable.car_auto).into(holder.getImageView(R.id.ivCBMenu));
                }else{
                    // Creates the brand folder before the download, so the save in onSuccess has a
                    // parent directory to write into.
                    File dir = new File(cacheDir + vMenu.getPath());
                    if(!dir.exists()||!dir.isDirectory()){
                        dir.mkdirs();
                    }

                    String iconUrl = com.jallalor.mds.sdk.common.AppConfig.brandImageUrl + vMenu.getIcon();
                    Picasso.with(mContext).load(iconUrl)
                            .placeholder(R.drawable.car_auto)
                            .error(R.drawable.car_auto)
                            .into(holder.getImageView(R.id.ivCBMenu), new Callback() {
                                // Takes the bitmap now shown in the ImageView and writes it to the
                                // local icon path, so the next bind finds the file.
                                @Override
                                public void onSuccess() {
                                    // 下载成功后缓存到本地
                                    Bitmap bitmap=((BitmapDrawable)holder.getImageView(R.id.ivCBMenu).getDrawable()).getBitmap();
                                    FileUtils.saveBitmap(localIconFile,bitmap);
                                }

                                // On failure the error image stays and nothing is cached, so the
                                // download is tried again on the next bind.
                                @Override
                                public void onError() {
                                }
                            });
                }
            }
            // The letter appears only when isDefault is false, on the first row and on any row
            // whose sort letter differs from the row above. For letters A, A, B, rows 0 and 2 show
            // it. In the else branch the label stays VISIBLE but empty, so row content stays
            // aligned.
            if( !isDefault && (position == 0
                    || !vMenu.getSortLetter().equals(menus.get(position - 1).getSortLetter())) ) {//首字母索引显示
                holder.getTextView(R.id.tvCBIndex).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tvCBIndex).setText(vMenu.getSortLetter());
            } else {
                holder.getTextView(R.id.tvCBIndex).setText("");
                holder.getTextView(R.id.tvCBIndex).setVisibility(View.VISIBLE);
            }
            holder.getTextView(R.id.tvNoPermission).setVisibility(View.GONE);
            holder.getTextView(R.id.tvNoPermission).setText("");
            holder.getTextView(R.id.tvCBVersion).setVisibility(View.VISIBLE);
            String version = vMenu.getVersion();
            // Lifecycle 0 adds the test-version text to the version, or shows that text alone. In
            // any other lifecycle, an empty version shows the "not downloaded" string.
            if (vMenu.getLifeCycle() == 0) {//测试中
                if(!TextUtils.isEmpty(version)){
                    version=version+mContext.getString(R.string.test_version);
                }else {
                    version=mContext.getString(R.string.test_version);
                }
                holder.getTextView(R.id.tvCBVersion).setText(version);
            } else {
                if (!TextUtils.isEmpty(version)) {
                    holder.getTextView(R.id.tvCBVersion).setText(version);
                }else {
                    holder.getTextView(R.id.tvCBVersion).setText(R.string.str_brand_list_undownload);
                }
            }
            // Checks the version after the test suffix may have been added, together with the
            // new-download flag.
            if (vMenu.isNewDownLoad() && !TextUtils.isEmpty(version)) {//有更新
                holder.getImageView(R.id.ivCBMenuNew).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tvHaveUpdate).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tvHaveUpdate).setText(mContext.getString(R.string.version_have_update));
            } else {
                holder.getImageView(R.id.ivCBMenuNew).setVisibility(View.GONE);
                holder.getTextView(R.id.tvHaveUpdate).setVisibility(View.GONE);
            }
        }

    }

    /**
     * 多语言模式
     */
    public void setCaptionMode(boolean captionMode) {
        this.captionMode= captionMode;
    }

}
