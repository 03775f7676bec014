/*
 * Watches a form's input fields: one InputWatcher is added to each EditText, and after any edit it
 * rescans all fields and reports two flags to the view. A field counts as filled only when its
 * text is non-empty after trimming, so spaces alone count as empty.
 */
package com.jallalor.mds.sdk;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.List;

/**
 * 表单输入框的输入检查
 */
public class ColumnInfo {

    /**
     * 输入变化的回调
     */
    public interface PasswordChangeView {
        /**
         * @param allFilled 所有输入框都有内容
         * @param keyFilled 关键输入框（如手机号、邮箱）有内容；没有关键输入框时同 allFilled
         */
        void onTextChanged(boolean allFilled, boolean keyFilled);
    }

    /**
     * 任一输入框内容变化后检查全部输入框并回调界面
     */
    public static class InputWatcher implements TextWatcher {
        private final PasswordChangeView view;
        private final List<EditText> editTexts;
        private final EditText keyEdit;

        public InputWatcher(PasswordChangeView view, List<EditText> editTexts, EditText keyEdit) {
            this.view = view;
            this.editTexts = editTexts;
            this.keyEdit = keyEdit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Starts true, so an empty editTexts list reports all filled; the loop stops at the
            // first blank field.
            boolean allFilled = true;
            for (EditText edit : editTexts) {
                if (TextUtils.isEmpty(edit.getText().toString().trim())) {
                    allFilled = false;
                    break;
                }
            }
            // keyEdit need not be in editTexts; e.g. key text "138" with another field blank gives
            // allFilled false and keyFilled true.
            boolean keyFilled = keyEdit == null ? allFilled : !TextUtils.isEmpty(keyEdit.getText().toString().trim());
            view.onTextChanged(allFilled, keyFilled);
        }
    }
}
