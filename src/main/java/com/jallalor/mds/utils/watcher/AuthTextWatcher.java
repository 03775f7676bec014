/*
 * Recomputes two flags after every text change and sends them to all three ActivityCallback hooks.
 * The first flag is true only when no watched input is blank after trimming. The second is true
 * when the key text reaches the minimum length. For a CodeView callback the key text comes from
 * getPhone(); otherwise it comes from keyInput. Pages can also call check directly to set the
 * initial button state.
 */
package com.jallalor.mds.utils.watcher;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.jallalor.mds.sdk.mvp.view.CodeView;

import java.util.List;

/**
 * 输入框监听（由页面加到各输入框上）：任一输入变化后检查 inputs 是否都已填写、
 * 关键输入框是否达到最小长度，结果交给 ActivityCallback（按钮据此启用或禁用）。keyInput 可为 null。
 */
public class AuthTextWatcher implements TextWatcher {
    private final ActivityCallback callback;
    private final List<EditText> inputs;
    private final EditText keyInput;

    public AuthTextWatcher(ActivityCallback callback, List<EditText> inputs, EditText keyInput) {
        this.callback = callback;
        this.inputs = inputs;
        this.keyInput = keyInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        check();
    }

    /**
     * 立即按当前内容回调一次
     */
    public void check() {
        boolean filled = true;
        for (EditText input : inputs) {
            // Whitespace-only input counts as empty. An empty inputs list leaves filled true.
            if (TextUtils.isEmpty(input.getText().toString().trim())) {
                filled = false;
                break;
            }
        }
        // 注册页面（CodeView）的验证码发往 getPhone() 的手机号，以它为关键输入
        String key = callback instanceof CodeView ? ((CodeView) callback).getPhone()
                : keyInput != null ? keyInput.getText().toString() : null;
        // Only the ends are trimmed. With getMinLength 11, "1381234567" (10 characters) gives
        // false. With no keyInput and a callback that is not a CodeView, the result is false.
        boolean keyFilled = key != null && key.trim().length() >= Math.max(1, callback.getMinLength());
        // All three hooks receive the same pair each time, whichever one the page implements.
        callback.setSubmitEnabled(filled, keyFilled);
        callback.onInputChanged(filled, keyFilled);
        callback.updateButtonStates(filled, keyFilled);
    }
}
