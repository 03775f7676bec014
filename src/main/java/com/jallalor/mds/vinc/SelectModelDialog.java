/*
 * Builds a dialog in dialogStyle from dialog_vinc_select_model and sizes it to the screen through
 * UiHelper with the factors 0.81 and 0.33. Its two buttons share one caller-supplied click
 * listener.
 */
package com.jallalor.mds.vinc;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.utils.UiHelper;

public class SelectModelDialog extends Dialog {
    public SelectModelDialog(final Context context, final View.OnClickListener onClickListener) {
        super(context, R.style.dialogStyle);

        setContentView(R.layout.dialog_vinc_select_model);

        UiHelper.sizeDialogToScreen(this, context, 0.81, 0.33);

        // Both buttons get the same listener, so the caller must tell them apart by the clicked
        // view's id (btnIRS or btnCYFunction).
        findViewById(R.id.btnIRS).setOnClickListener(onClickListener);
        findViewById(R.id.btnCYFunction).setOnClickListener(onClickListener);
    }
}
