/*
 * Shows each MeasuredInfo of the inherited list as one row of the platform two-line list item,
 * with the name on the upper line and the measured value below; the base class supplies the list
 * and context that getView reads.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mds.base.BaseListAdapter;
import com.jallalor.mds.sdk.model.MeasuredInfo;

import java.util.List;

/**
 * 实测数据列表：每行为测量项名称和测得的值。
 */
public class MeasuredAdapter extends BaseListAdapter<MeasuredInfo, ListView> {

    public MeasuredAdapter(List<MeasuredInfo> list, Context context) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds both text views, so a row is inflated only when the list
        // has none to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        MeasuredInfo info = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(info.getMeasuredName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(info.getMeasuredValue());
        return convertView;
    }
}
