/*
 * A non-cancelable warning dialog about the ISO13400 protocol, with confirm and cancel buttons.
 * The caller's mode picks which pair of texts is shown. onCreate sizes and dims the window first,
 * and only then inflates the view. Each button reports the user's choice to the listener as true
 * or false.
 */
package com.jallalor.mds.obdpopupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.widget.dialog.DialogSizeUtils;

public class DoipWarningDialog extends Dialog implements View.OnClickListener {
    private View contentView;
    private Context context;
    private TextView typeText;//提示类型标题
    private TextView hintText;//提示内容
    private Button confirmButton;//确定按钮
    private Button cancelButton;//取消按钮
    private SelectionChangeListener listener;
    /**
     * Only the value 1 selects the "module in use" texts. Any other value, including the default
     * 0, selects the configuration texts.
     */
    private int mode = 0;

    public DoipWarningDialog(Context context, SelectionChangeListener changeListener, int mode) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.mode = mode;
        this.listener = changeListener;
    }

    /**
     * This runs from onCreate, so the views do not exist until the dialog is first shown.
     */
    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_doip_warning_popupwindow, null);
        setContentView(contentView);
        typeText = (TextView) contentView.findViewById(R.id.tvDoIPWarningType);
        hintText = (TextView) contentView.findViewById(R.id.tvDoIPWarningHint);
        confirmButton = (Button) contentView.findViewById(R.id.btDoIPWarningConfirm);
        cancelButton = (Button) contentView.findViewById(R.id.btDoIPWarningCancel);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        if (mode == 1) {
            typeText.setText("识别到 正在使用DOIP检测模块");
            hintText.setText("友情提示：此模块仅适用于ISO13400通讯协议的车辆，请勿尝试与其他协议车辆通讯。（优先使用原OBD诊断仪检测模块，当识别到1SO13400通讯协议时，再切换此配件使用）");
        } else {
            typeText.setText("勾选此项配置，检测软件将会使用ISO13400通讯协议与待检车辆通讯。");
            hintText.setText("友情提示：不建议使用ISO13400通讯功能尝试与任意车辆通讯。遇到近两年新款高配置车辆无法通讯时，再勾选此配置项。");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btDoIPWarningConfirm:
                // The dialog does not dismiss itself after either choice. The listener is expected
                // to close it.
                listener.onChanged(true);
                break;
            case R.id.btDoIPWarningCancel:
                listener.onChanged(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The size fractions are handed to DialogSizeUtils before the content view is set.
        DialogSizeUtils.setDialogSize(this, context, 0.72, 0.3);
        // Once the dialog is not cancelable, the back key and outside taps cannot close it. The
        // only way out is through a button.
        setCancelable(false);
        // This changes the live attributes object directly, with no setAttributes call.
        this.getWindow().getAttributes().dimAmount = 0.2f;
        initView();
    }
}
