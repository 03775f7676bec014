/*
 * Binds each FunctionButton to a row by showing its caption and copying its enable flag onto the
 * TextView.
 */
package com.jallalor.mds.novel;

import android.content.Context;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.ui.model.FunctionButton;

import java.util.List;

/**
 * 数据页面底部的功能按钮，按钮不可用时置灰
 */
public class FunctionButtonAdapter extends BaseRecyclerAdapter<FunctionButton, RecyclerViewHolder> {

    public FunctionButtonAdapter(Context context, List<FunctionButton> datas) {
        super(context, datas, R.layout.item_function_button);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, FunctionButton button, int position) {
        TextView textView = holder.getTextView(R.id.tvFunctionButton);
        textView.setText(button.getCaption());
        // A disabled button stays in the list; only its enabled state changes.
        textView.setEnabled(button.isEnable());
    }
}
