/*
 * Watches several search fields and asks the callback to reload all records, not load more, as
 * soon as every field is empty.
 */
package com.jallalor.mds.utils.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.List;

/**
 * 搜索框监听：所有搜索框都被清空时，重新加载全部记录。
 */
public class SearchTextWatcher implements TextWatcher {
    private final ReportFileCallback callback;
    private final List<EditText> editTexts;

    public SearchTextWatcher(ReportFileCallback callback, List<EditText> editTexts) {
        this.callback = callback;
        this.editTexts = editTexts;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Returns at the first field with text. Whitespace counts as text here because nothing is
        // trimmed. An empty list reloads on every change.
        for (EditText editText : editTexts) {
            if (!TextUtils.isEmpty(editText.getText())) {
                return;
            }
        }
        callback.loadRecords(false);
    }
}
