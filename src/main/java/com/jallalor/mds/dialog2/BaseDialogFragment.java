/*
 * Base class for full-screen dialog fragments that keeps the host context, a preferences helper
 * and an optional dismiss callback for subclasses. onAttach stores the context, onCreate fetches
 * the "shared_file" preferences through AppPreferences, and onActivityCreated stretches the dialog
 * window to fill the screen over a transparent background. onDismiss forwards the event to the
 * listener set through setOnDismissListener. show adds the fragment with commitAllowingStateLoss,
 * so calling it after the host has saved its state does not throw.
 */
package com.jallalor.mds.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jallalor.mds.sdk.common.helper.AppPreferences;

public abstract class BaseDialogFragment extends DialogFragment {

    protected Context context;
    protected Dialog dialog;
    protected DialogInterface.OnDismissListener dismissListener;
    protected AppPreferences sharedPrefs;

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // make Dialog full screen
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // getDialog() is only non-null once the dialog exists, which is why sizing is done here
        // rather than in onCreate.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefs = AppPreferences.getInstance(getActivity(),"shared_file");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            // The listener receives the fragment's current dialog from getDialog(), not the
            // interface passed into this method.
            dismissListener.onDismiss(getDialog());
        }
    }
    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        dismissListener = l;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // If the host has already saved its state, the add is committed anyway and can be lost on
        // recreation.
        transaction.commitAllowingStateLoss();
    }
}
