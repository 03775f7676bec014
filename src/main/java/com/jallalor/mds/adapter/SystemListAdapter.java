/*
 * One adapter serves two widgets over the same list of scanned systems. As a RecyclerView adapter,
 * each system is a single row built on the given layout; as an ExpandableListAdapter, each system
 * is a group whose children are its DTCs. Rows on both paths are built by newRow and filled by
 * bindRow through the two TextViews kept in the row tag. ExpandableListView observers are held in
 * a private DataSetObservable that RecyclerView change notices are forwarded to. Clicks reach
 * IAnalyseView only in the expandable mode, and only when a listener was given.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.callback.IAnalyseView;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.xml.model.ScanSystemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 扫描到的系统列表，每行为系统名称和状态。
 * 用作 RecyclerView 的适配器时每行用给定的布局；用作 ExpandableListView 的适配器时，
 * 每个系统是一组，其下为该系统的故障码，点系统或故障码回调 IAnalyseView。
 */
public class SystemListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> implements ExpandableListAdapter {
    private final Context context;
    /**
     * Not final because refreshData replaces it; it may be null, which list() turns into an empty
     * list.
     */
    private List<ScanSystemInfo> systems;
    private final int layoutId;
    private final IAnalyseView clickListener;
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public SystemListAdapter(Context context, List<ScanSystemInfo> systems, int layoutId) {
        // For the RecyclerView path: rows use layoutId and no click listener is kept.
        this(context, systems, layoutId, null);
    }

    public SystemListAdapter(Context context, List<ScanSystemInfo> systems, IAnalyseView clickListener) {
        // For the ExpandableListView path: layoutId 0 makes every row a plain LinearLayout.
        this(context, systems, 0, clickListener);
    }

    private SystemListAdapter(Context context, List<ScanSystemInfo> systems, int layoutId, IAnalyseView clickListener) {
        this.context = context;
        this.systems = systems;
        this.layoutId = layoutId;
        this.clickListener = clickListener;
        // RecyclerView 的 notifyDataSetChanged 同时通知 ExpandableListView
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                dataSetObservable.notifyChanged();
            }
        });
    }

    public void refreshData(List<ScanSystemInfo> systems) {
        // Only replaces the reference; rows update after notifyDataSetChanged, which through the
        // observer registered in the constructor also reaches ExpandableListView observers.
        this.systems = systems;
    }

    private List<ScanSystemInfo> list() {
        return systems == null ? Collections.<ScanSystemInfo>emptyList() : systems;
    }

    private List<Dtc> dtcs(int groupPosition) {
        // A system with a null DTC list reports no children instead of failing.
        List<Dtc> dtcList = list().get(groupPosition).getDtcList();
        return dtcList == null ? new ArrayList<Dtc>() : dtcList;
    }

    /**
     * 一行：名称在左，状态在右
     */
    private LinearLayout newRow(ViewGroup parent, int layout) {
        // A layout id of 0 means no base view; a layout whose root is not a LinearLayout is
        // dropped in favour of a new LinearLayout.
        View base = layout != 0 ? LayoutInflater.from(context).inflate(layout, parent, false) : null;
        LinearLayout row = base instanceof LinearLayout ? (LinearLayout) base : new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // 10 dp of padding converted to pixels, for example 20 px on a density 2.0 screen; the
        // cast truncates any fraction.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        TextView name = new TextView(context);
        TextView state = new TextView(context);
        // Zero width with weight 1 lets the name take all the width left after the state text.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(state, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The tag holds [name, state], which bindRow and getChildView read back instead of looking
        // views up by id.
        row.setTag(new TextView[]{name, state});
        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Each container needs its own LayoutParams type, so the choice follows the parent:
        // RecyclerView params for a RecyclerView, list params otherwise.
        row.setLayoutParams(parent instanceof RecyclerView ? new RecyclerView.LayoutParams(w, h) : new AbsListView.LayoutParams(w, h));
        return row;
    }

    private static void bindRow(View row, CharSequence name, CharSequence state) {
        TextView[] views = (TextView[]) row.getTag();
        views[0].setText(name);
        views[1].setText(state);
    }

    // ---------- RecyclerView ----------

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(newRow(parent, layoutId));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        ScanSystemInfo info = list().get(position);
        bindRow(holder.itemView, info.getSystemName(), info.getEventState());
    }

    @Override
    public int getItemCount() {
        return list().size();
    }

    // ---------- ExpandableListView ----------

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    @Override
    public int getGroupCount() {
        return list().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dtcs(groupPosition).size();
    }

    @Override
    public ScanSystemInfo getGroup(int groupPosition) {
        return list().get(groupPosition);
    }

    @Override
    public Dtc getChild(int groupPosition, int childPosition) {
        return dtcs(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : newRow(parent, 0);
        final ScanSystemInfo info = getGroup(groupPosition);
        bindRow(row, info.getSystemName(), info.getEventState());
        // The listener is set again on each bind, so a reused row points at the system it now
        // shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSystemClick(info);
                }
            }
        });
        return row;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : newRow(parent, 0);
        final Dtc dtc = getChild(groupPosition, childPosition);
        // Prefers the DTC code and falls back to getCode when it is empty; for example, "" and
        // "P0101" shows P0101. The leading spaces indent children under their group.
        String code = !TextUtils.isEmpty(dtc.getDtcCode()) ? dtc.getDtcCode() : dtc.getCode();
        bindRow(row, "    " + (code == null ? "" : code) + "  " + (dtc.getDescription() == null ? "" : dtc.getDescription()), "…");
        ((TextView[]) row.getTag())[1].setTextColor(Color.BLUE);
        // A child's blue "…" state marks it as clickable, and the click passes the DTC and its
        // group position to onDtcMoreClick.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onDtcMoreClick(dtc, groupPosition);
                }
            }
        });
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return list().isEmpty();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // Sets the top bit to mark a child id, puts the group's low 31 bits in bits 32 to 62 and
        // the child's low 32 bits below them; for example, group 3, child 5 gives
        // 0x8000000300000005.
        return 0x8000000000000000L | ((groupId & 0x7FFFFFFF) << 32) | (childId & 0xFFFFFFFFL);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        // The top bit stays clear, so a group id never equals a child id; for example, group 3
        // gives 0x0000000300000000.
        return (groupId & 0x7FFFFFFF) << 32;
    }
}
