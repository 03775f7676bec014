/*
 * Binds each stored check record to one list row, showing its VIN, its time and either an upload
 * icon or an uploaded label. Each row also holds a nested list of tire readings, parsed from the
 * record's JSON tire data and topped with a header row of column labels. Tapping the row shows or
 * hides that nested list. Tapping the upload icon passes the row position to the listener given by
 * the hosting screen.
 */
package com.jallalor.mds.hctpms;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.tpms.tpmsPresenter.TireBean;

import java.lang.reflect.Type;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CheckRecordAdapter extends BaseRecyclerAdapter2<CheckRecord> {
    /**
     * Called with the bound row's position when its upload icon is tapped.
     */
    private OnUploadClickListener listener;

    public CheckRecordAdapter(Context context, List<CheckRecord> mList, OnUploadClickListener listener) {
        super(context, mList, R.layout.hc_tpms_records_list_item);
        this.listener = listener;
    }

    /**
     * Builds a fresh TireDataAdapter on every bind, so a recycled row always shows the readings of
     * the record now bound to it.
     */
    private void loadTireData(RecyclerView rvTireData, CheckRecord record) {
        Type listType = new TypeToken<List<TireBean>>() {
        }.getType();
        List<TireBean> tireBeans = (List<TireBean>) GsonUtils.fromJson(record.getTireData(), listType);
        // 表头
        TireBean headerItem = new TireBean();
        headerItem.setWZ("");
        headerItem.setID("ID(HEX)");
        headerItem.setQY("Kpz");
        headerItem.setPL(mContext.getString(R.string.tpm_table_title_hzm));
        headerItem.setWD("℃");
        // Inserted at index 0 so the label row is drawn first, through the same TireDataAdapter
        // layout as the readings; the empty WZ leaves the first column blank in the header.
        tireBeans.add(0, headerItem);
        TireDataAdapter adapter = new TireDataAdapter(mContext, tireBeans);
        rvTireData.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows are recycled and bound again, so without this guard each rebind would stack one
        // more divider on the same nested list.
        if (rvTireData.getItemDecorationCount() == 0) {
            rvTireData.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        }
        rvTireData.setAdapter(adapter);
    }

    /**
     * Turns a compact time string such as "yyyyMMddHHmmss" into "yyyy-MM-dd HH:mm:ss". If parsing
     * or formatting throws, the raw string is shown unchanged.
     */
    private String formatTime(String time) {
        String result;
        try {
            ParsePosition pos = new ParsePosition(0);
            Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse(time, pos);
            result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        } catch (Exception e) {
            result = time;
        }
        return result;
    }

    @Override
    public void bindViewHolder(final RecyclerViewHolder holder, CheckRecord item, final int position) {
        if (item == null) {
            return;
        }
        // The listener captures the position passed to this bind, so a tap reports the index the
        // row had when it was last bound.
        holder.getImageView(R.id.ivUpload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上传
                listener.onUploadClick(position);
            }
        });
        // Uploaded records hide the icon and show the state text instead, so the upload action can
        // only start from records not yet uploaded.
        if (item.isUploaded()) {
            holder.getImageView(R.id.ivUpload).setVisibility(View.GONE);
            holder.getTextView(R.id.tvUploadState).setVisibility(View.VISIBLE);
        } else {
            holder.getImageView(R.id.ivUpload).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tvUploadState).setVisibility(View.GONE);
        }
        holder.getTextView(R.id.tvVehicleVin).setText(item.getVin());
        holder.getTextView(R.id.tCheckTime).setText(formatTime(item.getTime()));
        // Flips the nested list between visible and gone and switches the label text to match,
        // using the list's current visibility as the only state.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getRecyclerView(R.id.rvTireData).getVisibility() == View.GONE) {
                    holder.getRecyclerView(R.id.rvTireData).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tvTireData).setText("隐藏详情");
                } else {
                    holder.getRecyclerView(R.id.rvTireData).setVisibility(View.GONE);
                    holder.getTextView(R.id.tvTireData).setText("显示详情");
                }
            }
        });
        // Collapses the details on every bind, so a recycled row never stays expanded when it
        // shows another record.
        holder.getRecyclerView(R.id.rvTireData).setVisibility(View.GONE);
        holder.getTextView(R.id.tvTireData).setText("显示详情");
        loadTireData(holder.getRecyclerView(R.id.rvTireData), item);
    }
}
