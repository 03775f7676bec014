/*
 * Binds DownloadVehicleData rows into the vehicle list layout, caching each row's views in a
 * ViewHolder tag so recycled rows skip the id lookups. Each bind works out the letter header
 * through getPositionForSection, the name from the language setting, and the status text and
 * progress bar from the item's Progress. When no AppPreferences is given, Chinese names are used.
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
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.httpbean.DownloadVehicleData;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.okhttp.model.Progress;

import java.util.List;

/**
 * 车型升级列表：每行显示首字母分组、车型名称、版本和下载状态/进度，
 * 并按首字母实现 SectionIndexer，供右侧字母栏定位。
 */
public class VehicleListAdapter extends BaseAdapter implements SectionIndexer {
    private final Context context;
    private final List<DownloadVehicleData> list;
    /**
     * Optional; null selects Chinese names in getVehicleName.
     */
    private final AppPreferences sharedFileUtils;

    public VehicleListAdapter(Context context, List<DownloadVehicleData> list) {
        this(context, list, null);
    }

    public VehicleListAdapter(Context context, List<DownloadVehicleData> list, AppPreferences sharedFileUtils) {
        this.context = context;
        this.list = list;
        this.sharedFileUtils = sharedFileUtils;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public DownloadVehicleData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vehicle_list_adapter_item, parent, false);
            holder = new ViewHolder();
            holder.letterText = (TextView) convertView.findViewById(R.id.tvVehicleLetter);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvVehicleName);
            holder.versionText = (TextView) convertView.findViewById(R.id.tvVehicleVersion);
            holder.stateText = (TextView) convertView.findViewById(R.id.tvVehicleState);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pbVehicleDownload);
            // The holder is created only with a fresh view, and a recycled view carries the holder
            // stored when it was first inflated.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DownloadVehicleData data = list.get(position);
        // 每组首字母只在该组第一行显示
        String letter = data.getSortLetter();
        // Costs a linear scan per row; for example, letters "A","A","B" show a header at rows 0
        // and 2 only.
        boolean first = !TextUtils.isEmpty(letter) && getPositionForSection(letter.charAt(0)) == position;
        holder.letterText.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.letterText.setText(letter);
        holder.nameText.setText(getVehicleName(data));
        holder.versionText.setText(data.getMaxver());

        Progress progress = data.getProgress();
        // A missing Progress counts as NONE and gets the download label.
        int status = progress == null ? Progress.NONE : progress.status;
        holder.stateText.setText(getStateText(status));
        if (status == Progress.LOADING || status == Progress.PAUSE || status == Progress.WAITING) {
            holder.progressBar.setVisibility(View.VISIBLE);
            // The fraction is scaled to a percentage and truncated; for example, 0.999 gives 99.
            holder.progressBar.setProgress((int) (progress.fraction * 100));
        } else {
            // Hiding the bar matters because a recycled row may still show it from an earlier
            // download.
            holder.progressBar.setVisibility(View.GONE);
        }
        return convertView;
    }

    private String getVehicleName(DownloadVehicleData data) {
        // Chinese is used when no preferences were given or the app language is simplified
        // Chinese; any other language picks the English name.
        boolean chinese = sharedFileUtils == null
                || sharedFileUtils.getAppLanguage() == AppLanguage.CHINESE_SIMPLE.getLanguageId();
        String name = chinese ? data.getCn() : data.getEn();
        // An empty localized name falls back to the brand; for example, an empty English name with
        // brand "X" shows "X".
        return TextUtils.isEmpty(name) ? data.getVehicleBrand() : name;
    }

    private String getStateText(int status) {
        switch (status) {
            case Progress.WAITING:
                return context.getString(R.string.str_vehicle_state_waiting);
            case Progress.LOADING:
                return context.getString(R.string.str_vehicle_state_loading);
            case Progress.PAUSE:
                return context.getString(R.string.str_vehicle_state_pause);
            case Progress.ERROR:
                return context.getString(R.string.str_vehicle_state_error);
            case Progress.FINISH:
                return context.getString(R.string.str_vehicle_state_finish);
            default:
                // Any status not listed above, including NONE, gets the download label.
                return context.getString(R.string.str_vehicle_state_download);
        }
    }

    @Override
    public Object[] getSections() {
        // No section objects are returned; sections are the character codes used by the two
        // methods below.
        return null;
    }

    /**
     * 首字母为 section 的第一行位置，没有时返回 -1。
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String letter = list.get(i).getSortLetter();
            // Case is ignored, so section 'b' finds a row whose letter starts with "B".
            if (!TextUtils.isEmpty(letter) && Character.toUpperCase(letter.charAt(0)) == Character.toUpperCase(section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String letter = list.get(position).getSortLetter();
        // Returns the raw first character code without case folding, for example 97 for "a", or -1
        // when the letter is empty.
        return TextUtils.isEmpty(letter) ? -1 : letter.charAt(0);
    }

    /**
     * Holds the row's views after the first lookup and is stored in the row tag.
     */
    private static class ViewHolder {
        TextView letterText;
        TextView nameText;
        TextView versionText;
        TextView stateText;
        ProgressBar progressBar;
    }
}
