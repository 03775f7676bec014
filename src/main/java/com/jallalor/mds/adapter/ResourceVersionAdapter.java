/*
 * Binds each DsResourceVersion row with a brand icon, a title, a version, a formatted size and a
 * collapsible description. The expanded state lives on the bean through isShowExplainContent, so a
 * recycled row is redrawn in the state its item last had. bindViewHolder stores the position as a
 * tag on the description container, and the click handler reads it back to find the bean, flip its
 * flag and restyle the same container. Every row is drawn in the download-finished state whatever
 * its data.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.callback.FastClickGuard;
import com.jallalor.mds.sdk.core.util.FileSizeUtils;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.vin.bean.DsResourceVersion;

import java.util.List;

public class ResourceVersionAdapter extends BaseRecyclerAdapter2<DsResourceVersion> {

    public ResourceVersionAdapter(Context mContext, List<DsResourceVersion> mDatas, int type) {
        super(mContext, mDatas, type);
    }

    /**
     * 更新更新描述提醒视图的设置
     *
     * @param isShow    true-展开，false-折叠
     * @param viewGroup 控件视图
     */
    private void updateExplainView(boolean isShow, View viewGroup) {
        TextView tvExplainLabel = viewGroup.findViewById(R.id.tvExplainLabel);
        TextView tvExplainContent = viewGroup.findViewById(R.id.tvExplainContent);
        Drawable drawableRight;
        if (isShow) {
            drawableRight = mContext.getResources().getDrawable(R.drawable.explain_hide);
            tvExplainContent.setVisibility(View.VISIBLE);
        } else {
            drawableRight = mContext.getResources().getDrawable(R.drawable.explain_show);
            tvExplainContent.setVisibility(View.GONE);
        }
        // setCompoundDrawables only draws drawables that have bounds, so each drawable gets its
        // intrinsic minimum size first; without this the arrow would not appear.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        // Index 0 is the left drawable, which is kept. Top and bottom are passed as null below and
        // so are cleared.
        Drawable drawableLeft = tvExplainLabel.getCompoundDrawables()[0];
        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        }
        tvExplainLabel.setCompoundDrawables(drawableLeft, null, drawableRight, null);
    }

    /**
     * 详细描述提醒视图折叠事件
     */
    private void onExplainClick(View view) {
        if (FastClickGuard.isFastClick()) return;
        // The tag is the position set in bindViewHolder. The clicked view is that same container,
        // so updateExplainView finds the label and content among its children.
        int position = (int) view.getTag();
        DsResourceVersion data = mDatas.get(position);
        if (data != null) {
            boolean isShow = data.isShowExplainContent();
            // The flag is flipped on the bean before the view is updated, so a later rebind of
            // this position shows the same state.
            data.setShowExplainContent(!isShow);
            updateExplainView(!isShow, view);
        }
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, DsResourceVersion data, int i) {
        TextView tvTitle = holder.getTextView(R.id.tvLoadBrand);
        TextView tvVersion = holder.getTextView(R.id.tvLoadVersion);
        ImageView ivDownload = holder.getImageView(R.id.ivDownloadState);
        TextView tvLoadFileSize = holder.getTextView(R.id.tvLoadFileSize);
        TextView tvExplainContent = holder.getTextView(R.id.tvExplainContent);
        TextView tvDownloadAfterLoadProgressAndFileSize = holder.getTextView(R.id.tvDownloadAfterLoadProgressAndFileSize);
        LinearLayout llExplainContent = (LinearLayout) holder.getView(R.id.llExplainContent);
        ImageView ivEnd = holder.getImageView(R.id.ivLoadBrand);
        ProgressBar progressDownload = (ProgressBar) holder.getView(R.id.progressBarLoad);

        String iconUrl = data.getIconUrl();
        String brandCn = data.getBrandCn();
        String version = data.getVersion();
        String desc = data.getDesc();

        // With an empty URL Glide is not called and the image view is left as it is; otherwise the
        // car_auto drawable is shown while loading and again on error.
        if (!TextUtils.isEmpty(iconUrl)) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(mContext)
                    .load(iconUrl)
                    .placeholder(R.drawable.car_auto))
                    .error(R.drawable.car_auto))
                    .into(ivEnd);
        }

        // The title falls back to getBrand when the Chinese brand name is empty; a null getBrand
        // then becomes an empty string on the next step.
        brandCn = TextUtils.isEmpty(brandCn) ? "" : brandCn;
        if (TextUtils.isEmpty(brandCn)) {
            brandCn = data.getBrand();
        }

        tvTitle.setText(TextUtils.isEmpty(brandCn) ? "" : brandCn);

        version = TextUtils.isEmpty(version) ? "" : version;
        // Formatting with "%s" shows the version text unchanged, which is empty when it was null.
        tvVersion.setText(String.format("%s", version));

        //显示数据大小
        tvLoadFileSize.setText(FileSizeUtils.formatFileSize(data.getSize()));


        //设置展开折叠事件
        llExplainContent.setTag(i);
        // An empty description is replaced with a fixed default text rather than leaving the
        // content blank.
        tvExplainContent.setText(TextUtils.isEmpty(desc) ? "优化更新" : desc);
        // The listener is set again on every bind, so it always uses the tag for the current
        // position.
        llExplainContent.setOnClickListener(view -> onExplainClick(view));
        // The stored state is applied on every bind so recycled views do not keep another item's
        // expansion.
        updateExplainView(data.isShowExplainContent(), llExplainContent);

        // These four steps do not depend on the bean: every row gets the finished icon, a hidden
        // progress bar and empty progress text.
        ivDownload.setVisibility(View.VISIBLE);
        ivDownload.setImageResource(R.drawable.download_finish);
        progressDownload.setVisibility(View.GONE);
        tvDownloadAfterLoadProgressAndFileSize.setText("");
    }

}
