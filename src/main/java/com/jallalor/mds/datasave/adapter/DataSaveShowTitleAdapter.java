/*
 * Shows saved data entries, each with an optional checkbox, and keeps a list of check flags
 * indexed like the data list. Changing the check mode, selecting all, removing checked items and
 * notifyDataChanged all rebuild the flags from the current data size, so positions line up again.
 * Toggling an item or selecting all reports the total and checked counts through the callback;
 * notifyDataChanged reports only the new total.
 */
package com.jallalor.mds.datasave.adapter;

import android.content.Context;
import android.text.format.DateFormat;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.datasave.model.DataSaveMenu;
import com.jallalor.mds.sdk.datasave.presenter.IDataSaveShowTitleAdapterCallback;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据保存的文件列表：勾选模式下点击切换勾选，并把总数/勾选数回调给界面
 */
public class DataSaveShowTitleAdapter extends BaseRecyclerAdapter<DataSaveMenu, RecyclerViewHolder> {
    private final IDataSaveShowTitleAdapterCallback mCallback;
    /**
     * One flag per item in mDatas. It has to be rebuilt with resetStatus whenever mDatas changes
     * size.
     */
    private final List<Boolean> mCheckStatus = new ArrayList<>();
    private boolean bCheckBoxShow;
    /**
     * When set, modification times are left blank.
     */
    private boolean bDataService;

    public DataSaveShowTitleAdapter(Context context, List<DataSaveMenu> datas, IDataSaveShowTitleAdapterCallback callback) {
        super(context, datas, R.layout.item_data_save_title);
        mCallback = callback;
        // Flags are sized from the data right after construction, all unchecked.
        resetStatus(false);
    }

    public void setOnItemClickListener(ItemEventListener listener) {
        setItemEventListener(listener);
    }

    private void resetStatus(boolean checked) {
        mCheckStatus.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            mCheckStatus.add(checked);
        }
    }

    /** 是否处于勾选模式 */
    public boolean getCheckBoxStatus() {
        return bCheckBoxShow;
    }

    /** 各项的勾选状态，与列表一一对应 */
    public List<Boolean> getbCheckBoxStatus() {
        return mCheckStatus;
    }

    public void setbCheckBoxShow(boolean show) {
        bCheckBoxShow = show;
        // Switching the mode either way clears every check.
        resetStatus(false);
        notifyDataSetChanged();
    }

    public void setDataService(boolean dataService) {
        bDataService = dataService;
    }

    public void choosePosition(int position) {
        // Positions outside the flag list are ignored, e.g. a click that arrives after the list
        // has shrunk.
        if (position < 0 || position >= mCheckStatus.size()) {
            return;
        }
        mCheckStatus.set(position, !mCheckStatus.get(position));
        notifyItemChanged(position);
        // getChooseList recounts the checked flags, e.g. 5 items with 2 checked report (5, 2).
        mCallback.updateChooseAllNums(mCheckStatus.size(), getChooseList().size());
    }

    public void setAllCheckBox(boolean checked) {
        resetStatus(checked);
        notifyDataSetChanged();
        // Counts come from the argument, not from a recount: select-all on 5 items reports (5, 5),
        // and clearing reports (5, 0).
        mCallback.updateChooseAllNums(mCheckStatus.size(), checked ? mCheckStatus.size() : 0);
    }

    public List<DataSaveMenu> getChooseList() {
        List<DataSaveMenu> list = new ArrayList<>();
        // Checking both bounds covers the case where the flags and the data differ in length.
        for (int i = 0; i < mCheckStatus.size() && i < mDatas.size(); i++) {
            if (mCheckStatus.get(i)) {
                list.add(mDatas.get(i));
            }
        }
        return list;
    }

    /**
     * 从列表中移除勾选的项并返回它们
     */
    public List<DataSaveMenu> notifyItemRemoved() {
        List<DataSaveMenu> removed = getChooseList();
        // Checked items are removed from the adapter's data list, and the flags are then reset to
        // fit the shorter list. No count callback is made here.
        mDatas.removeAll(removed);
        resetStatus(false);
        notifyDataSetChanged();
        return removed;
    }

    /** 数据已在外部更新：重置勾选状态并刷新 */
    public void notifyDataChanged() {
        resetStatus(false);
        notifyDataSetChanged();
        // Only the total is reported, since every check was just cleared.
        mCallback.updateAllNums(mDatas.size());
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, DataSaveMenu data, int position) {
        holder.getCheckBox(R.id.data_save_title_check).setVisibility(bCheckBoxShow ? android.view.View.VISIBLE : android.view.View.GONE);
        // Guards against a position past the flag list if the data grew without notifyDataChanged.
        holder.getCheckBox(R.id.data_save_title_check).setChecked(position < mCheckStatus.size() && mCheckStatus.get(position));
        holder.getImageView(R.id.data_save_title_icon).setImageResource(data.isFile()
                ? android.R.drawable.ic_menu_edit : android.R.drawable.ic_menu_agenda);
        holder.getTextView(R.id.data_save_title_name).setText(data.getMenuName());
        // Left blank for data-service lists, or when the modify time is 0, which would otherwise
        // be formatted as the epoch.
        holder.getTextView(R.id.data_save_title_time).setText(bDataService || data.getModifyTime() == 0 ? ""
                : DateFormat.format("yyyy-MM-dd HH:mm", data.getModifyTime()));
    }
}
