/*
 * Binds each VehicleMenu to a list row showing its caption, a scrollable note, an icon and a
 * button. The icon file is resolved under basePath, trying an "EN" variant of the icon folder
 * unless the app language is simplified Chinese. It is loaded with Glide when the file exists;
 * otherwise the car_auto drawable is shown. Button taps go to mOnItemEventListener as onItemClick
 * and icon taps as onItemLongClick, each with the row position.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.u702au5a26u9a69u93a4u603bu839f.u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.File;
import java.util.List;

public class BatteryCheckAdapter extends BaseRecyclerAdapter2<VehicleMenu> {
    /**
     * Root directory that every item's relative icon path is joined to; fixed at construction.
     */
    private String basePath;



    public BatteryCheckAdapter(Context context, List<VehicleMenu> list, String basePath) {
        super(context, list,R.layout.battery_check_interface_item);
        this.basePath=basePath;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, final VehicleMenu item, final int position) {
        holder.getTextView(R.id.tvInterfaceCaption).setText(item.getCaption());
        final TextView note=holder.getTextView(R.id.tvInterfaceNote);
        note.setText(item.getNoteStr());
        // Always replaced before use when the item has an icon; items without an icon never read
        // it.
        String iconPath="";
        if (item.getIcon()!=null) {
            // Expects the icon as "folder\file" or "folder/file", and only the first two parts are
            // used. Outside the simplified Chinese case, an icon with no separator skips the
            // English variant.
            String[]temp = item.getIcon().replace("\\",File.separator).split(File.separator);

            // When AppConfig.languageId equals the simplified Chinese language id, the icon path is
            // used as given.
            if (AppConfig.languageId == AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
                iconPath = basePath+ File.separator+item.getIcon().replace("\\", File.separator);

            } else {
                // Prefer the English variant of the icon folder, fall back to the original path
                iconPath = temp.length > 1 ? basePath+File.separator + temp[0] + "EN" + File.separator + temp[1] : "";
                File file=new File(iconPath);
                if (!file.exists()){
                    iconPath=basePath+File.separator+item.getIcon().replace("\\", File.separator);
                }
            }
            // Checks whichever path was chosen above, so a missing file, even after the fallback,
            // shows the car_auto drawable instead of starting a Glide load.
            File file=new File(iconPath);
            if (file.exists()){

                Glide.with(mContext)
                        .load(file)
                        .apply(new u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2()
                                .揣幻簒速懙碣衠袤(true)
                                .焮縂(com.bumptech.glide.load.u5a83u5750u9a50u7badu7332u59e7u6f88u8794u6db0u6ebc.u8061u85c4u6cf9u58bbu6fc3u5743u964bu9941_2.愖辳薡煜梠緒赢))
                        .into(holder.getImageView(R.id.ivInterfaceIcon));
            }else {
                holder.getImageView(R.id.ivInterfaceIcon).setImageDrawable(mContext.getResources().getDrawable(R.drawable.car_auto));

            }
        }else {
            holder.getImageView(R.id.ivInterfaceIcon).setImageDrawable(mContext.getResources().getDrawable(R.drawable.car_auto));
        }
        // Row taps get an empty handler, so only the button and the icon report events to the
        // listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        holder.getButton(R.id.btInter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemEventListener != null) {
                    // position is the value captured when this row was bound, not looked up at
                    // click time.
                    mOnItemEventListener.onItemClick(view, position);
                }
            }
        });
        holder.getImageView(R.id.ivInterfaceIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemEventListener != null) {
                    // Icon taps use the long-click callback even though they are plain clicks,
                    // which is how a listener tells them apart from button taps.
                    mOnItemEventListener.onItemLongClick(view, position);
                }

            }
        });
        // Lets the note scroll inside its TextView when the text is longer than the view can show.
        note.setMovementMethod(ScrollingMovementMethod.getInstance());

    }



}
