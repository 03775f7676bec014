/*
 * TextWatcher shared by several inputs: after any edit it re-checks every related field and pushes
 * the submit-button state, plus whether a photo is missing, to the PasswordFormView. It keeps no
 * state between calls, so the result depends only on the current contents.
 */
package com.jallalor.mds.sdk.password;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.List;

/**
 * 监听一组相互关联的输入框：任一变化后，全部非空时才允许提交
 */
public class PasswordWatcher implements TextWatcher {

    private final PasswordFormView view;
    private final List<EditText> relatedViews;
    private final ImageView photoView;

    public PasswordWatcher(PasswordFormView view, List<EditText> relatedViews, ImageView photoView) {
        this.view = view;
        this.relatedViews = relatedViews;
        this.photoView = photoView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean enabled = true;
        // With no related list given, the button stays enabled.
        if (relatedViews != null) {
            for (EditText editText : relatedViews) {
                // Whitespace-only input counts as empty, and the first blank field ends the scan.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    enabled = false;
                    break;
                }
            }
        }
        // noPhoto is true when no image view was supplied or it has no drawable; the view decides
        // what that means for submitting.
        view.setSubmitButtonEnabled(enabled, photoView == null || photoView.getDrawable() == null);
    }
}
