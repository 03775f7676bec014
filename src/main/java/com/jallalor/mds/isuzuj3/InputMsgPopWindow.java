/*
 * Full-width focusable popup that asks for one vehicle field and reports the trimmed text to an
 * OnInputResultListener under the key fixed at construction. Confirm with blank input only marks
 * the field with an error that reuses its hint. Confirm with text calls the listener but does not
 * dismiss, so closing after a result is left to the listener's owner. Any other button dismisses.
 */
package com.jallalor.mds.isuzuj3;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jallalor.mds.R;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 输入一项车辆信息的弹窗，确定后以 key 返回输入的内容
 */
public class InputMsgPopWindow extends PopupWindow implements View.OnClickListener {
    private final String key;
    private final EditText inputEdit;
    private final OnInputResultListener listener;

    public InputMsgPopWindow(Context context, String key, String hint, AppPreferences sharedFileUtils, OnInputResultListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popwindow_input_msg, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.key = key;
        this.listener = listener;
        View view = getContentView();
        inputEdit = view.findViewById(R.id.et_input_msg);
        inputEdit.setHint(hint);
        view.findViewById(R.id.btn_input_msg_confirm).setOnClickListener(this);
        view.findViewById(R.id.btn_input_msg_cancel).setOnClickListener(this);
        // A background drawable is set so that the outside-touch dismissal enabled below takes
        // effect.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_input_msg_confirm) {
            String value = inputEdit.getText().toString().trim();
            // 空内容不返回，弹窗保持打开
            if (TextUtils.isEmpty(value)) {
                inputEdit.setError(inputEdit.getHint());
                return;
            }
            listener.onInputResult(key, value);
        } else {
            dismiss();
        }
    }
}
