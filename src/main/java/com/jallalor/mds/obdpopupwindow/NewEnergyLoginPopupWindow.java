/*
 * A login popup for account and password that pre-fills both fields from the stored credentials.
 * On confirm, it passes whatever is typed to the login callback. Like the other popups, it dims
 * the host activity when constructed and restores full opacity when dismissed. The context must be
 * an Activity.
 */
package com.jallalor.mds.obdpopupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.common.LoginCallback;

public class NewEnergyLoginPopupWindow extends PopupWindow{
    private View contentView;
    private Button confirmButton;
    private EditText accountEdit;
    private EditText passwordEdit;
    private LoginCallback loginCallback;
    private AppPreferences credentialStore;

    public NewEnergyLoginPopupWindow(final Context context, AppPreferences credentialStore, LoginCallback loginCallback) {
        super(context);
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_new_energy_login_popupwindow, null);
        confirmButton = (Button) contentView.findViewById(R.id.btConfirm);
        accountEdit = contentView.findViewById(R.id.etAccount);
        passwordEdit = contentView.findViewById(R.id.etPassword);

        this.loginCallback = loginCallback;
        this.credentialStore = credentialStore;
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        setAnimationStyle(R.style.AnimationFade);
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), ""));
        // The activity dims as soon as the popup is constructed, whether or not it is ever shown.
        setWindowAlpha(0.5f, context);

        // Each stored value is filled in only when it is non-empty. Otherwise the field keeps
        // whatever the layout sets.
        String loginAccout = credentialStore.getJbtObdLoginName();
        if (!TextUtils.isEmpty(loginAccout)){
            accountEdit.setText(loginAccout);
        }

        String loginPassword = credentialStore.getJbtObdLoginPassword();
        if (!TextUtils.isEmpty(loginPassword)){
            passwordEdit.setText(loginPassword);
        }

        setOnDismissListener(() -> {
            onPopupDismissed(context);
        });

        // The confirm click leaves the popup open, so the callback decides when to dismiss it.
        confirmButton.setOnClickListener(view1 -> onConfirmClick(view1));
    }

    private void onPopupDismissed(Context context) {
        setWindowAlpha(1f, context);
    }

    private void onConfirmClick(View view) {
        // Both fields are read at click time and passed on without checks. Empty fields arrive as
        // empty strings.
        loginCallback.obdLogin(accountEdit.getText().toString(), passwordEdit.getText().toString());
    }


    /**
     * 设置窗体亮度
     *
     * @param f
     */
    private void setWindowAlpha(float f, Context context) {
        // A non-Activity context throws ClassCastException here.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(layoutParams);
    }
}
