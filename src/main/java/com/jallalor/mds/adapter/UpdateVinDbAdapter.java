/*
 * Shows VIN database downloads in a list grouped by sort letter. getView fills one row per
 * DownloadVinDbData: a letter header on the first row of each letter only, then a name, a version
 * and a status text, plus a progress bar while a download is active. Section lookups scan the list
 * from the top, so each header appears once per group only when rows that share a letter are
 * adjacent.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.okhttp.model.Progress;

import java.util.List;

/**
 * VIN 库更新列表：每行为首字母分组、品牌名、版本和下载状态/进度，按首字母实现 SectionIndexer。
 */
public class UpdateVinDbAdapter extends BaseAdapter implements SectionIndexer {
    private final Context context;
    private final List<DownloadVinDbData> list;

    public UpdateVinDbAdapter(Context context, List<DownloadVinDbData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public DownloadVinDbData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses the vehicle list row layout; with no view holder, each bind looks up its
            // views by id again.
            convertView = LayoutInflater.from(context).inflate(R.layout.vehicle_list_adapter_item, parent, false);
        }
        DownloadVinDbData data = list.get(position);
        TextView letterText = convertView.findViewById(R.id.tvVehicleLetter);
        String letter = data.getSortLetter();
        // Compares against the first row found for this letter, ignoring case; for rows
        // "A","A","B", row 1 maps back to 0, so its header is hidden. Each row costs a scan from
        // the top.
        boolean first = !TextUtils.isEmpty(letter) && getPositionForSection(letter.charAt(0)) == position;
        letterText.setVisibility(first ? View.VISIBLE : View.GONE);
        letterText.setText(letter);
        ((TextView) convertView.findViewById(R.id.tvVehicleName)).setText(
                TextUtils.isEmpty(data.getBrandName()) ? data.getVehicleBrand() : data.getBrandName());
        ((TextView) convertView.findViewById(R.id.tvVehicleVersion)).setText(data.getMaxver());
        Progress progress = data.getProgress();
        // A missing Progress counts as NONE, which the default branch labels as download.
        int status = progress == null ? Progress.NONE : progress.status;
        int textId;
        switch (status) {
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
            case Progress.FINISH:
                textId = R.string.str_vehicle_state_finish;
                break;
            default:
                textId = R.string.str_vehicle_state_download;
                break;
        }
        ((TextView) convertView.findViewById(R.id.tvVehicleState)).setText(textId);
        ProgressBar progressBar = convertView.findViewById(R.id.pbVehicleDownload);
        // Waiting, loading and paused rows keep the bar; finished, failed and idle rows hide it.
        boolean running = status == Progress.LOADING || status == Progress.PAUSE || status == Progress.WAITING;
        progressBar.setVisibility(running ? View.VISIBLE : View.GONE);
        if (running) {
            // The fraction is scaled to a percentage and truncated; for example, 0.375 gives 37.
            progressBar.setProgress((int) (progress.fraction * 100));
        }
        return convertView;
    }

    @Override
    public Object[] getSections() {
        // No section objects are returned; sections here are character codes.
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String letter = list.get(i).getSortLetter();
            if (!TextUtils.isEmpty(letter) && Character.toUpperCase(letter.charAt(0)) == Character.toUpperCase(section)) {
                return i;
            }
        }
        // -1 when no row's letter matches, a value that getView's comparison with a real position
        // never equals.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String letter = list.get(position).getSortLetter();
        // Returns the first character as its code, for example 98 for "b"; case is kept here,
        // while getPositionForSection matches either case.
        return TextUtils.isEmpty(letter) ? -1 : letter.charAt(0);
    }
}
