/*
 * Shows maintenance periods in swipeable list rows, keeping per-position checked flags and a
 * reference to the last row slid open. getView wraps each row layout in a SlideView and registers
 * the adapter as its slide listener, so opening one row resets the previously opened one. A row's
 * delete button reports its current position to the OnDeleteListener. Checked flags start false
 * for every position and change through selectOnly or setChecked; they are read only in getView,
 * so a change appears once rows are redrawn.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallalor.mds.base.BaseListAdapter;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.model.MaintencePeriod;
import com.jallalor.mds.sdk.view.listview.SlideView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保养时间列表适配器
 *
 */

public class MaintenanceTimeAdapter extends BaseListAdapter<MaintencePeriod, ListView> implements SlideView.OnSlideListener {
    private int slideDirection;
    private SlideView openedSlideView;
    /**
     * Keyed by position, not by item; getView unboxes the value, so every displayed position needs
     * an entry, which setAllChecked provides.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<>();
    private OnDeleteListener deleteListener;
    /**
     * The same list handed to the base adapter; getView reads items through this reference.
     */
    private List<MaintencePeriod> periods;

    public MaintenanceTimeAdapter(Context context, List<MaintencePeriod> data, int slideDirection) {
        super(context, data);
        periods = data;
        this.slideDirection = slideDirection;
        setAllChecked(false);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SlideView slideView = (SlideView) convertView;
        MaintainTimeViewHolder holder;
        if (slideView == null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_listview_maintaintime, null);
            slideView = new SlideView(context, slideDirection, position, R.layout.slide_view_merge, R.id.view_content);
            slideView.setContentView(itemView);
            holder = new MaintainTimeViewHolder();
            holder.chooseIcon = (ImageView) slideView.findViewById(R.id.ivMTTChoose);
            holder.contentText = (TextView) slideView.findViewById(R.id.tvMTTContent);
            holder.deleteButton = (RelativeLayout) slideView.findViewById(R.id.rightDeleteButton);
            // Every row reports its slide changes here, which is how only one row is kept open.
            slideView.setOnSlideListener(this);
            slideView.setTag(holder);
        } else {
            holder = (MaintainTimeViewHolder) slideView.getTag();
        }

        MaintencePeriod period = periods.get(position);
        // Attaches the row view to the period, so code holding the period can reach its SlideView.
        period.setSlideView(slideView);
        // Format is caption:valueFirst unitFirst split valueSecond unitSecond with no spaces, e.g.
        // "Oil", 5000, "km", "/", 6, "months" gives "Oil:5000km/6months".
        holder.contentText.setText(periods.get(position).getCaption() + ":" + periods.get(position).getValueFirst() + periods.get(position).getUnitFirst() + periods.get(position).getSplit() + periods.get(position).getValueSecond() + periods.get(position).getUnitSecond());
        if (checkedStates.get(position)) {
            holder.chooseIcon.setVisibility(View.VISIBLE);
        } else {
            holder.chooseIcon.setVisibility(View.INVISIBLE);
        }
        // The position is re-tagged on every bind because rows are recycled; the click handler
        // reads the tag at click time, so it gets the row's current position.
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (deleteListener != null) {
                    deleteListener.onDelete(position);
                }
            }
        });
        return slideView;
    }


    /**
     * Overwrites positions 0 to size-1 only; entries left from an earlier, longer list stay in the
     * map.
     */
    public void setAllChecked(boolean isCheck) {
        for (int i = 0; i < periods.size(); i++) {
            checkedStates.put(i, isCheck);
        }
    }

    @Override
    public void onSlideStateChanged(View slideView, int status) {
        // Another row changing state closes whichever row was open before.
        if (openedSlideView != null && openedSlideView != slideView) {
            openedSlideView.reset();
        }

        // status 2: the view has been slid open
        if (status == 2) {
            // Other statuses leave the reference unchanged, so a row that has closed may still be
            // returned by getOpenedSlideView.
            openedSlideView = (SlideView) slideView;
        }
    }

    public class MaintainTimeViewHolder {
        private ImageView chooseIcon;
        private TextView contentText;
        public RelativeLayout deleteButton;
    }

    /**
     * 只能单选
     */
    public Map<Integer, Boolean> selectOnly(int position, boolean isChecked) {
        // For four items, selectOnly(2, true) gives {0:false, 1:false, 2:true, 3:false}, and
        // selectOnly(2, false) clears all of them. The live map is returned.
        for (int i = 0; i < periods.size(); i++) {
            if (i == position) {
                checkedStates.put(i, isChecked);
            } else {
                checkedStates.put(i, false);
            }
        }
        return checkedStates;

    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * 多选
     */
    public Map<Integer, Boolean> setChecked(int position, boolean check) {
        // Only this position changes; a position outside the list adds a new entry.
        checkedStates.put(position, check);
        return checkedStates;
    }

    /**
     * 获取打开的切换按钮布局（如果有）
     */
    public SlideView getOpenedSlideView() {
        // Null until some row has been slid open.
        return openedSlideView;
    }

    public interface OnDeleteListener {

        void onDelete(int position);
    }
}
