/*
 * Binds the fragment_register layout to typed fields: a form with name, phone, ID card and code
 * inputs, buttons, an agreement checkbox and title-bar views. inflate builds the view tree, and
 * the constructor resolves all ten children at once through find, which
 * ActivityScanPhoneMainBinding also reuses.
 */
package com.jallalor.mds.hjg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mds.hjg.R;

/**
 * 布局 fragment_register 的视图绑定
 */
public final class FragmentRegisterBinding {
    private final LinearLayout rootView;
    public final EditText nameEdit;
    public final EditText phoneEdit;
    public final EditText idCardEdit;
    public final EditText codeEdit;
    public final Button getCodeButton;
    public final Button registerButton;
    public final TextView agreementText;
    public final CheckBox agreeCheckBox;
    public final ImageView backButton;
    public final TextView titleText;

    private FragmentRegisterBinding(LinearLayout rootView) {
        this.rootView = rootView;
        nameEdit = find(rootView, R.id.name_edit);
        phoneEdit = find(rootView, R.id.phone_edit);
        idCardEdit = find(rootView, R.id.id_card_edit);
        codeEdit = find(rootView, R.id.code_edit);
        getCodeButton = find(rootView, R.id.get_code_button);
        registerButton = find(rootView, R.id.register_button);
        agreementText = find(rootView, R.id.agreement_text);
        agreeCheckBox = find(rootView, R.id.agree_check_box);
        backButton = find(rootView, R.id.back_button);
        titleText = find(rootView, R.id.title_text);
    }

    /**
     * Searches the whole subtree under rootView. A missing view becomes a NullPointerException
     * carrying its resource name, such as that of R.id.code_edit, instead of a null field. T is
     * inferred from the assignment target, so a view of another type fails with ClassCastException
     * where the result is assigned.
     */
    static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentRegisterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, so the LinearLayout root is returned and not
        // the parent. When attachToParent is true, the root is added afterwards, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentRegisterBinding((LinearLayout) root);
    }
}
