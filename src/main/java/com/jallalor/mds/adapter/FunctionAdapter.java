/*
 * Fills a ListView with TreeElement captions using the platform's one-line list item, inflating a
 * row only when no recycled view is given.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mds.base.BaseListAdapter;
import com.jallalor.mds.sdk.menu.loader.TreeElement;

import java.util.List;

/**
 * 功能选择列表，每行显示功能标题。
 */
public class FunctionAdapter extends BaseListAdapter<TreeElement, ListView> {

    public FunctionAdapter(Context context, List<TreeElement> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getStrCaption());
        return convertView;
    }
}
