/*
 * List adapter that shows each VehicleMenu as one line of text, using the Chinese caption when the
 * constructor flag is set. The list is kept by reference, not copied, so changes to it appear once
 * the adapter is notified.
 */
package com.jallalor.mds.d;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.List;

/**
 * 车型菜单列表：每行显示菜单标题，useChinese 为 true 时取中文标题
 */
public class MenuAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<VehicleMenu> menus;
    private final boolean useChinese;

    public MenuAdapter(Context context, List<VehicleMenu> menus, boolean useChinese) {
        this.inflater = LayoutInflater.from(context);
        this.menus = menus;
        this.useChinese = useChinese;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return menus == null ? 0 : menus.size();
    }

    @Override
    public VehicleMenu getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow positions rather than the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView. Otherwise the platform
        // simple_list_item_1 layout, whose root is a TextView, is inflated.
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        view.setText(getItem(position).getCaption(useChinese));
        return view;
    }
}
