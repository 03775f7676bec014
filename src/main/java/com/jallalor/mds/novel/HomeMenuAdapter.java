/*
 * Binds vehicle-group menu entries to home list rows: each row gets a background picked by group
 * type, a caption and an icon. A few types use bundled drawables for the icon. The rest load it
 * from a file under PathConfig.storePath. When that file is absent, Glide fetches the icon from
 * under AppConfig.padImageUrl, shows it and saves it to the same path, so later binds load it
 * locally. A URL tag on the ImageView keeps late downloads from landing on a recycled row.
 */
package com.jallalor.mds.novel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.config.PathConfig;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.callback.UrlHelper;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;

import java.io.File;
import java.util.List;

public class HomeMenuAdapter extends BaseRecyclerAdapter2<VehicleGroup> {

    public HomeMenuAdapter(Context context, List<VehicleGroup> list) {
        super(context, list, R.layout.home_adapter_item);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, VehicleGroup vehicleGroup, int position) {
        if (vehicleGroup.getType().equals("ZNZD")){
            holder.itemView.setBackground(mContext.getDrawable(R.drawable.znzd_home_list_item_bg));
        }else if (vehicleGroup.getType().equals("NewEnergy")){
            holder.itemView.setBackground(mContext.getDrawable(R.drawable.new_energy_home_list_item_bg));
        }else {
            holder.itemView.setBackground(mContext.getDrawable(R.drawable.novel_home_list_item_bg));
        }
        final TextView textView = holder.getTextView(R.id.tvMenuText);
        final ImageView menuIcon = holder.getImageView(R.id.ivMenuIcon);
        // Clear the tag on every bind; it is set again only on the download path, so a callback
        // from a download started for this recycled view's earlier item finds a mismatch and
        // leaves the image alone.
        menuIcon.setTag(R.id.ivMenuIcon, null);
        try {
            // Both captions are replaced by localized strings from resources; the Russian entry
            // reuses the Chinese string.
            if(TextUtils.equals("安车检测",vehicleGroup.getCaption()) || TextUtils.equals("ANCHE", vehicleGroup.getCaption())){
                StrTable strTable = new StrTable();
                strTable.setStrEnglish(mContext.getString(R.string.str_obd_check_scan_menu_title_en));
                strTable.setStrChinese(mContext.getString(R.string.str_obd_check_scan_menu_title));
                strTable.setStrRussian(mContext.getString(R.string.str_obd_check_scan_menu_title));
                vehicleGroup.setCaptionStr(strTable);
            }

            textView.setText(vehicleGroup.getDisplayStr());

            if (vehicleGroup.getType().equals("LANDWIND")) {
                Glide.with(mContext).load(R.drawable.ic_launcher).into(menuIcon);
            } else {
                if (vehicleGroup.getType().equals("MATCH")) {
                }
                if (vehicleGroup.getType().equals("TPM")) {
                }
                if (vehicleGroup.getType().equals("ANCHE")) {
                } else if (vehicleGroup.getType().equals("OBD_Annual_Inspection")) {
                }
                if (vehicleGroup.getType().equals("HYF_AI_ZNYC")) {
                    Glide.with(mContext).load(R.drawable.function_obd_yj_icon).into(menuIcon);
                } else {
                    // Backslashes in the icon path become File.separator, so with storePath
                    // /data/mds, type TPM and icon img\a.png the file is /data/mds/TPM/img/a.png.
                    final String storePath = PathConfig.storePath;
                    String iconPath = vehicleGroup.getIcon();
                    iconPath = iconPath.replace("\\", File.separator);
                    String realPath = storePath + File.separator + vehicleGroup.getType() + File.separator + iconPath;
                    final File file = new File(realPath);
                    if (file.exists()) {
                        Glide.with(mContext).load(file).into(menuIcon);
                    } else {
                        // Creates the missing directory so saveBitmap can later write the
                        // downloaded icon to this path.
                        File fileDir = new File(file.getParent());
                        if (!fileDir.exists()) {
                            fileDir.mkdirs();
                        }
                        // The URL mirrors the local layout under padImageUrl, e.g.
                        // padImageUrl/TPM/img/a.png, before UrlHelper builds the final address.
                        String imageUrl = AppConfig.padImageUrl +
                                File.separator + vehicleGroup.getType() + File.separator + vehicleGroup.getIcon().replace("\\", File.separator);
                        final String realUrl = UrlHelper.buildUrl(imageUrl);
                        menuIcon.setTag(R.id.ivMenuIcon, realUrl);
                        Glide.with(mContext).load(realUrl).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // A different tag means the view has been rebound to another item,
                                // so the fallback icon must not overwrite it.
                                if (!realUrl.equals(menuIcon.getTag(R.id.ivMenuIcon))) {
                                    return;
                                }
                                menuIcon.setImageResource(R.drawable.factory_diagnosis);
                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (realUrl.equals(menuIcon.getTag(R.id.ivMenuIcon))) {
                                    menuIcon.setImageDrawable(resource);
                                }
                                // 下载成功后缓存到本地图标路径
                                Bitmap bitmap = FileUtils.drawableToBitmap(resource);
                                // The file is saved even when the view has moved on, since the
                                // path belongs to this group and the next bind will find it.
                                FileUtils.saveBitmap(file, bitmap);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            // Any failure inside the block, such as a null icon path, shows the default diagnosis
            // icon.
            menuIcon.setImageResource(R.drawable.factory_diagnosis);
        }
    }
}
