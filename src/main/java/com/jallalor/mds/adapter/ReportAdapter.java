/*
 * Fills each report row from a DsReportItem and sends every view button to one shared listener
 * given by the page.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.scan.bean.DsReportItem;

import java.util.List;

/**
 * 诊断报告记录：每行为 VIN、生成时间和“查看报告”按钮；按钮的 tag 为行号（字符串），
 * 点击交给页面给出的监听打开报告。
 */
public class ReportAdapter extends BaseRecyclerAdapter2<DsReportItem> {
    private final int language;
    private final View.OnClickListener viewListener;

    public ReportAdapter(Context context, List<DsReportItem> list, int language, View.OnClickListener viewListener) {
        super(context, list, R.layout.report_adapter_item);
        this.language = language;
        this.viewListener = viewListener;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, DsReportItem item, int position) {
        holder.getTextView(R.id.tvReportVin).setText("VIN: " + (item.getVin() == null ? "" : item.getVin()));
        // Only the simplified Chinese language id gets the Chinese label; every other id falls
        // back to English. A null VIN or time is shown as empty after its label.
        String timeLabel = language == AppLanguage.CHINESE_SIMPLE.getLanguageId() ? "时间: " : "Time: ";
        holder.getTextView(R.id.tvReportTime).setText(timeLabel + (item.getCreateTime() == null ? "" : item.getCreateTime()));
        Button viewButton = holder.getButton(R.id.btReportView);
        viewButton.setText(R.string.str_report_view);
        // Because all rows share one listener, it finds its row by parsing this string, for
        // example "3" for the fourth item; the tag is reset on each bind, so a recycled button
        // points at its current row.
        viewButton.setTag(String.valueOf(position));
        viewButton.setOnClickListener(viewListener);
    }
}
