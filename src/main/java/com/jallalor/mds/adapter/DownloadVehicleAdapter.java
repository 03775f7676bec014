/*
 * Binds downloadable vehicle packages to rows showing description, brand, version, and either the
 * file size or the download state. With no progress or status NONE, the row shows the formatted
 * size and hides the bar. Otherwise the status picks a label, and the bar is visible only while
 * loading or paused.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.DownloadVehicleData;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;

import java.util.List;
import java.util.Locale;

/**
 * 下载列表：每行显示名称、版本、说明和大小（或下载状态），下载中显示进度条。
 */
public class DownloadVehicleAdapter extends BaseRecyclerAdapter<DownloadVehicleData, RecyclerViewHolder> {

    public DownloadVehicleAdapter(Context context, List<DownloadVehicleData> datas) {
        super(context, datas, R.layout.vehicle_list_adapter_item);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, DownloadVehicleData data, int position) {
        // An empty description hides its view rather than leaving a blank line.
        holder.getTextView(R.id.tvVehicleLetter).setVisibility(TextUtils.isEmpty(data.getDesc()) ? View.GONE : View.VISIBLE);
        holder.getTextView(R.id.tvVehicleLetter).setText(data.getDesc());
        holder.getTextView(R.id.tvVehicleName).setText(data.getVehicleBrand());
        holder.getTextView(R.id.tvVehicleVersion).setText(data.getMaxver());
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.pbVehicleDownload);
        Progress progress = data.getProgress();
        if (progress == null || progress.status == Progress.NONE) {
            holder.getTextView(R.id.tvVehicleState).setText(formatSize(data.getFilesize()));
            progressBar.setVisibility(View.GONE);
            return;
        }
        int textId;
        switch (progress.status) {
            case Progress.WAITING:
                textId = R.string.str_vehicle_state_waiting;
                break;
            case Progress.LOADING:
                textId = R.string.str_vehicle_state_loading;
                break;
            case Progress.PAUSE:
                textId = R.string.str_vehicle_state_pause;
                break;
            case Progress.ERROR:
                textId = R.string.str_vehicle_state_error;
                break;
            // Every other status, including any value not listed above, shows the finished label.
            default:
                textId = R.string.str_vehicle_state_finish;
                break;
        }
        holder.getTextView(R.id.tvVehicleState).setText(textId);
        boolean running = progress.status == Progress.LOADING || progress.status == Progress.PAUSE;
        progressBar.setVisibility(running ? View.VISIBLE : View.GONE);
        // A fraction in 0..1 becomes 0..100, truncated by the cast, so 0.456 gives 45. The bar is
        // updated even when hidden, so it is current when shown again.
        progressBar.setProgress((int) (progress.fraction * 100));
    }

    /**
     * Binary units with one decimal, using Locale.US so the decimal separator is a dot. For
     * example, 512 gives "512B", 1536 gives "1.5KB" and 3145728 gives "3.0MB"; sizes of 1024 MB or
     * more still show in MB.
     */
    static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
    }
}
