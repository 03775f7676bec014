/*
 * ArrayAdapter showing each string of the given list as one row of the platform simple_list_item_1
 * layout; it adds no behaviour of its own.
 */
package com.jallalor.mds.feedback;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 问题反馈弹窗的文字列表
 */
public class ProblemfeedbackListPopWindowAdapter extends ArrayAdapter<String> {

    public ProblemfeedbackListPopWindowAdapter(Context context, List<String> data) {
        super(context, android.R.layout.simple_list_item_1, data);
    }
}
