/*
 * Fills a ListView with MDSMenu captions using the platform's one-line list item, inflating a row
 * only when no recycled view is given.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mds.base.BaseListAdapter;
import com.jallalor.mds.sdk.xml.model.MDSMenu;

import java.util.List;

/**
 * 功能菜单列表，每行显示菜单标题。
 */
public class FunctionListAdapter extends BaseListAdapter<MDSMenu, ListView> {

    public FunctionListAdapter(Context context, List<MDSMenu> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getCaption());
        return convertView;
    }
}
