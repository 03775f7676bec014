/*
 * Binds each UploadPhotoInfo to a photo cell whose look depends on whether it holds a bitmap, and
 * passes delete taps to the listener together with the row position.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.view.View;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.model.UploadPhotoInfo;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 照片格子：有图时显示图片和删除按钮，没有图时显示“+”；每格下方为照片名称。
 */
public class PhotoAdapter extends BaseRecyclerAdapter<UploadPhotoInfo, RecyclerViewHolder> {
    private final PhotoRemoveListener removeListener;

    public PhotoAdapter(Context context, List<UploadPhotoInfo> datas, PhotoRemoveListener removeListener) {
        super(context, datas, R.layout.photo_adapter_item);
        this.removeListener = removeListener;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, UploadPhotoInfo data, final int position) {
        boolean hasPhoto = data.getBitmap() != null;
        // Called even when the bitmap is null, so a recycled cell drops the image of the photo it
        // showed before.
        holder.getImageView(R.id.ivPhoto).setImageBitmap(data.getBitmap());
        holder.getTextView(R.id.tvPhotoAdd).setVisibility(hasPhoto ? View.GONE : View.VISIBLE);
        holder.getTextView(R.id.tvPhotoName).setText(data.getPhotoName());
        View deleteView = holder.getView(R.id.ivPhotoDelete);
        deleteView.setVisibility(hasPhoto ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind and captures the position from that bind; if rows
        // move without rebinding, the removal callback still gets that stored position. A null
        // listener makes the tap do nothing.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener != null) {
                    removeListener.remove(position);
                }
            }
        });
    }

    public interface PhotoRemoveListener {
        void remove(int position);
    }
}
