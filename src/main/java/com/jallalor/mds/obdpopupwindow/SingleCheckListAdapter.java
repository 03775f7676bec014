/*
 * Single-choice list adapter for vehicles awaiting inspection, each row showing plate number and
 * plate type with one CheckBox. Three fields hold the current choice (position, CheckBox and
 * bean), and selectItem keeps at most one box checked by unchecking the previous one. Rows are
 * recycled, so bindViewHolder rebuilds each box's state from selectedPosition and re-points
 * selectedCheckBox at whichever view now shows that position; getSelectedBean reads the result and
 * clearSelection resets it.
 */
package com.jallalor.mds.obdpopupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.obdproject.anche.bean.CheckListDataBean;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.base.CheckListViewHolder;
import com.jallalor.mds.base.CheckListCallback;

import java.util.List;

/**
 * 功能描述：OBD车辆待检测列表适配器（单选）
 */

public class SingleCheckListAdapter extends BaseRecyclerAdapter2<CheckListDataBean> {
    //最后一次选中的位置
    private int selectedPosition = -1;
    //最后一次选中的CheckBox
    private CheckBox selectedCheckBox = null;
    //最后一次选中的Bean
    private CheckListDataBean selectedBean = null;

    public SingleCheckListAdapter(Context ctx, List<CheckListDataBean> dataList, CheckListCallback callback, CheckListViewHolder viewHolder) {
        // The callback and viewHolder arguments are not stored; only the context, list and row
        // layout reach the base class.
        super(ctx, dataList, R.layout.an_che_wait_check_list_item_view);
    }

    /**
     * 功能描述：选择函数
     *
     * @param checkBox         当前选中的CheckBox
     * @param isChecked        是否选中
     * @param checkListDataBean 当前选中的项
     * @param position         当前选中的位置
     */
    private void selectItem(CheckBox checkBox, boolean isChecked, CheckListDataBean checkListDataBean, int position) {
        //如果选中则进入if
        if (isChecked) {
            //如果 最后一次选中的项不为空，则将其设置为未选中
            if (selectedCheckBox != null) {
                // Unchecking the previous box fires its own listener, which runs the else branch
                // below and clears all three fields; the new position, box and bean are therefore
                // assigned after this call, otherwise they would be wiped.
                selectedCheckBox.setChecked(false);
            }
            //记录最后一次选中的 车牌号项的 位置
            selectedPosition = position;
            //将当前的项设置为选中
            checkBox.setChecked(true);
            //记录最后一次选中的车牌号项
            selectedCheckBox = checkBox;
            //记录最后一次选中的车牌号项的 整个Bean
            selectedBean = checkListDataBean;
        } else {
            //如果   最后一次选中的项不为空
            if (selectedCheckBox != null) {
                selectedCheckBox.setChecked(false);
            }
            checkBox.setChecked(false);
            // -1 marks that no row is chosen; getSelectedBean then returns null.
            selectedPosition = -1;
            selectedCheckBox = null;
            selectedBean = null;
        }
    }

    /**
     * 功能描述：得到最后一次选中的项
     *
     * @return CheckListDataBean
     */
    public CheckListDataBean getSelectedBean() {
        return selectedBean;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, final CheckListDataBean checkListDataBean, final int position) {
        String cphm = checkListDataBean.getCphm();
        if (TextUtils.isEmpty(cphm)) {
            cphm = "空";
        }
        String hpzl = checkListDataBean.getHpzl();
        if (TextUtils.isEmpty(hpzl)) {
            hpzl = "空";
        }
        holder.getTextView(R.id.tvLicensePlateNumber).setText(cphm);
        holder.getTextView(R.id.tvLicensePlateType).setText(hpzl);

        CheckBox checkBox = holder.getCheckBox(R.id.cbSelectItem);
        // The recycled box's old listener is detached first, otherwise the setChecked calls below
        // would run selectItem for whatever row this view showed before.
        checkBox.setOnCheckedChangeListener(null);
        //如果当前位置是选中的位置
        if (selectedPosition == position) {
            checkBox.setChecked(true);
            //记录最后一次选中的CheckBox
            selectedCheckBox = checkBox;
            //记录选中的Bean
            selectedBean = checkListDataBean;
        } else {
            checkBox.setChecked(false);
        }

        //点击 整行item触发 选中事件
        holder.getView(R.id.anCheWaitItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row click only toggles the box; the checked-change listener then does the
                // selection work.
                CheckBox box = (CheckBox) v.findViewById(R.id.cbSelectItem);
                if (box.isChecked()) {
                    box.setChecked(false);
                } else {
                    box.setChecked(true);
                }
            }
        });

        //点击 CheckBox触发 选中事件
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectItem((CheckBox) buttonView, isChecked, checkListDataBean, position);
            }
        });
    }

    /**
     * 功能描述：清空当前选中项
     */
    public void clearSelection() {
        // Only the fields are reset; no box is unchecked here, so check marks change when rows are
        // bound again.
        selectedPosition = -1;
        selectedBean = null;
        selectedCheckBox = null;
    }
}
