/*
 * Dialog that collects rated capacity, rated voltage and SOC as text, prefilled from the
 * constructor values, and reports them through InputInfoCallback when it closes. onCreate sizes
 * the window, builds the views, then registers a dismiss listener. As a result, confirming,
 * cancelling and closing with the back key (the dialog is cancelable) all end in an onResult call
 * whenever a callback was given. Confirm closes the dialog only when the SOC field is not blank,
 * and only that path sets confirmed to true.
 */
package com.jallalor.mds.shfd;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.DialogLayoutHelper;
import com.jallalor.mds.sdk.common.helper.ToastUtils;

public class InputInfoDialog extends Dialog {

    private Context context;
    private View contentView;
    private Button confirmButton;
    private Button cancelButton;
    private EditText ratedCapacityInput;
    private EditText ratedVoltageInput;
    private EditText socInput;

    private InputInfoCallback callback;
    /**
     * Stays false unless a confirm click passes validation; the dismiss listener reads it to tell
     * confirm apart from cancel.
     */
    private boolean confirmed = false;

    private String initialRatedCapacity;
    private String initialRatedVoltage;

    private String initialSoc;

    /**
     * Only stores the values. The views are built later in onCreate, so the input fields do not
     * exist until the dialog is shown.
     */
    public InputInfoDialog(Context context, String initialRatedCapacity, String initialRatedVoltage, String initialSoc, InputInfoCallback callback) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.callback = callback;
        this.initialRatedCapacity = initialRatedCapacity;
        this.initialRatedVoltage = initialRatedVoltage;
        this.initialSoc = initialSoc;
    }

    /**
     * Inflates the layout without a parent and sets it as the content, then looks up each input.
     * It runs from onCreate, before the dismiss listener that reads these fields.
     */
    private void initViews() {
        final LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.shfd_input_info_dailog, null);
        setContentView(contentView);
        confirmButton = (Button) contentView.findViewById(R.id.btConfirm);
        cancelButton = (Button) contentView.findViewById(R.id.btCancel);

        ratedCapacityInput = (EditText) contentView.findViewById(R.id.etRatedCapacity);
        // A null or empty initial value leaves the field with whatever text the layout gives it.
        if (!TextUtils.isEmpty(initialRatedCapacity)) {
            ratedCapacityInput.setText(initialRatedCapacity);
        }

        ratedVoltageInput = (EditText) contentView.findViewById(R.id.etRatedVoltage);
        if (!TextUtils.isEmpty(initialRatedVoltage)) {
            ratedVoltageInput.setText(initialRatedVoltage);
        }

        socInput = (EditText) contentView.findViewById(R.id.etSoc);
        // A known SOC hides the SOC row but still fills the field, so validation passes and the
        // value is returned. For example, initialSoc "75" hides the row and confirm reports "75".
        // With no SOC, the row is shown empty and the user must type a value.
        if (!TextUtils.isEmpty(initialSoc)) {
            contentView.findViewById(R.id.llSoc).setVisibility(View.GONE);
            socInput.setText(initialSoc);
        } else {
            contentView.findViewById(R.id.llSoc).setVisibility(View.VISIBLE);
            socInput.setText("");
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is trimmed, so "   " counts as empty: a toast appears and the dialog
                // stays open. Capacity and voltage are not checked at all.
                if (TextUtils.isEmpty(socInput.getText().toString().trim())){
                    ToastUtils.showToast(getContext(), "剩余电量SOC 不能为空");
                } else {
                    confirmed = true;
                    dismiss();
                }
            }
        });

        confirmButton.setText("确定上传数据");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = false;
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the dialog size through DialogLayoutHelper with factors 0.8 and 0.65, before the
        // content view is created.
        DialogLayoutHelper.setDialogSize(this, context, 0.8, 0.65);
        setCancelable(true);
        // Lightens the background dim behind the dialog to 0.2.
        getWindow().getAttributes().dimAmount = 0.2f;

        initViews();

        // Registered after initViews so the fields already exist. It passes the raw, untrimmed
        // text of all three fields, even on cancel.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != callback) {
                    callback.onResult(confirmed,
                            ratedCapacityInput.getText().toString(), ratedVoltageInput.getText().toString(), socInput.getText().toString());
                }
            }
        });
    }
}
