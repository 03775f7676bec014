/*
 * Lists test steps, showing each step's title and recorded value. The colour of the value comes
 * from the step's state, and setValue keeps that state in line with the value.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.graphics.Color;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 测试步骤列表：每行为步骤名称和该步记录下的数据流值；已记录的步骤值为蓝色。
 */
public class StepAdapter extends BaseRecyclerAdapter2<StepAdapter.Step> {

    public StepAdapter(Context context, List<Step> steps) {
        super(context, steps, R.layout.step_adapter_item);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, Step step, int position) {
        holder.getTextView(R.id.tvStepTitle).setText(step.getTitle());
        holder.getTextView(R.id.tvStepValue).setText(step.getValue());
        // State 0 paints the value dark grey; any other state, including one set directly through
        // setState, paints it blue.
        holder.getTextView(R.id.tvStepValue).setTextColor(step.getState() == 0 ? Color.DKGRAY : Color.parseColor("#1E6FD9"));
    }

    /**
     * 一个测试步骤：标题、操作提示、上报用的标签名、读取的数据流名称和记录的值；state 为 0 表示未记录。
     */
    public static class Step {
        private final String title;
        private final String tip;
        private final String tagName;
        private final String caption;
        private String value;
        private int state;

        public Step(String title, String tip, String tagName, String caption, String value) {
            this.title = title;
            this.tip = tip;
            this.tagName = tagName;
            this.caption = caption;
            // state is not set here, so a step starts at 0 even when a value is passed in, until
            // setValue or setState is called.
            this.value = value;
        }

        public String getTitle() {
            return title;
        }

        public String getTip() {
            return tip;
        }

        public String getTagName() {
            return tagName;
        }

        public String getCaption() {
            return caption;
        }

        public String getValue() {
            return value;
        }

        /** 记录值；非空时视为已记录 */
        public void setValue(String value) {
            this.value = value;
            // Empty and null both count as unrecorded; for example, setValue("") gives state 0 and
            // setValue("12.5") gives 1.
            this.state = value == null || value.isEmpty() ? 0 : 1;
        }

        public int getState() {
            return state;
        }

        /**
         * Sets the state without touching value, so the two can disagree, for example state 1 with
         * an empty value.
         */
        public void setState(int state) {
            this.state = state;
        }
    }
}
