package cn.qqtheme.framework.popup;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Forwards listeners to the wrapped dialog.
 */
public class u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98 {

    /**
     * The dialog given to the constructor; both setters forward to it.
     */
    private Dialog 捁媎誨藍卬奾纜摻撃罜璺狻;

    public u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98(Dialog dialog) {
        this.捁媎誨藍卬奾纜摻撃罜璺狻 = dialog;
    }

    /**
     * Replaces any dismiss listener already set on the dialog.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.捁媎誨藍卬奾纜摻撃罜璺狻.setOnDismissListener(onDismissListener);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        this.捁媎誨藍卬奾纜摻撃罜璺狻.setOnKeyListener(onKeyListener);
    }
}
