/*
 * Holds the item list for a list-view adapter and answers count, item and id from it. A null list
 * becomes an empty one, so getCount returns 0 instead of failing.
 */
package com.jallalor.mds.base;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView 适配器基类：持有 context 和数据列表 list，子类只需实现 getView。
 *
 * @param <T> 数据类型
 * @param <V> 使用该适配器的列表视图类型
 */
public abstract class BaseListAdapter<T, V extends AbsListView> extends BaseAdapter {
    protected Context context;
    protected List<T> list;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<T>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when it moves.
        return position;
    }
}
