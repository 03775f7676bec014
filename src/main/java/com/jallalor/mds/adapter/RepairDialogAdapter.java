/*
 * Binds each repair recommendation to a row with its text and, when an image file exists under the
 * given directory, a picture loaded with Picasso.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.view.View;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.diagnosis.dtc.Recommendations;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class RepairDialogAdapter extends BaseRecyclerAdapter2<Recommendations> {


    private String imageDir;
    public RepairDialogAdapter(Context context, List<Recommendations> mDatas,String imageDir) {
        super(context, mDatas, R.layout.item_dialog_repair);
        this.imageDir=imageDir;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder viewHolder, Recommendations recommendations,int position) {
        // A null item binds nothing, so the holder keeps whatever it showed before.
        if (recommendations!=null){
            viewHolder.getTextView(R.id.tv_detail_repair).setText(recommendations.getText());

            LogUtils.d("DTC","path="+imageDir+ File.separator+recommendations.getImg());
            // Joins the recommendation's file name to imageDir with the platform separator; for
            // example, dir img and name a.png give img/a.png.
            String path=imageDir+File.separator+recommendations.getImg();
            File file=new File(path);
            if (file.exists()){
                viewHolder.getImageView(R.id.img_repair).setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(file).placeholder(R.drawable.car_auto).error(R.drawable.car_auto)
                        .into(viewHolder.getImageView(R.id.img_repair));
            }else {
                // Hiding the view when the file is missing also clears an image left visible by a
                // reused row.
                viewHolder.getImageView(R.id.img_repair).setVisibility(View.GONE);
            }



        }
    }
}
