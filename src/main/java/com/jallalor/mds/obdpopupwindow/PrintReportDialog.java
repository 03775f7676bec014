/*
 * Modal dialog where the user picks app printing or PC printing, the latter needing an IP typed
 * into four segment boxes plus a port. The constructor only stores the context, the shared
 * AppPreferences and the listener; views are built from onCreate, which runs when the dialog is
 * first shown, so the widget fields stay null until then. The saved address and port fill the
 * boxes at build time and are written back only when PC printing is confirmed, after which the
 * listener gets the mode and the dialog closes.
 */
package com.jallalor.mds.obdpopupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.widget.dialog.DialogSizeUtils;

/**
 * 功能描述：打印窗口，可以输入电脑打印的IP和端口
 */
public class PrintReportDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View dialogView;
    //电脑打印按钮
    private Button pcPrintButton;
    //APP打印按钮
    private Button appPrintButton;
    //取消按钮
    private Button cancelButton;
    //打印机IP输入框，打印机IP由4联输入框组成
    private EditText ipSegment1Edit, ipSegment2Edit, ipSegment3Edit, ipSegment4Edit;
    //打印机端口
    private EditText portEdit;
    //电脑打印布局
    private View printServerLayout;
    //电脑打印端口文案 和 电脑打印IP文案
    private TextView printPortLabel, printServerLabel;
    //保存的打印IP和端口
    private AppPreferences printSettings;
    //点击打印按钮后回调
    private PrintModeListener printModeListener;

    public PrintReportDialog(Context context, AppPreferences printSettings, PrintModeListener printModeListener) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.printSettings = printSettings;
        this.printModeListener = printModeListener;
    }

    /**
     * 功能描述：初始化界面，将ID转成控件
     */
    private void initViews() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.layout_print_report_popupwindow, null);
        setContentView(dialogView);
        pcPrintButton = (Button) dialogView.findViewById(R.id.btPcPrint);
        appPrintButton = (Button) dialogView.findViewById(R.id.btAppPrint);
        cancelButton = (Button) dialogView.findViewById(R.id.btPrintCancel);
        ipSegment1Edit = (EditText) dialogView.findViewById(R.id.etServerAddress);
        ipSegment2Edit = (EditText) dialogView.findViewById(R.id.etAddressTwo);
        ipSegment3Edit = (EditText) dialogView.findViewById(R.id.etAddressThree);
        ipSegment4Edit = (EditText) dialogView.findViewById(R.id.etAddressFourth);
        portEdit = (EditText) dialogView.findViewById(R.id.etPrintPort);
        printServerLayout = dialogView.findViewById(R.id.llPrintServer);
        printPortLabel = (TextView) dialogView.findViewById(R.id.tvPrintPortLabel);
        printServerLabel = (TextView) dialogView.findViewById(R.id.tvPrintServerLabel);

        appPrintButton.setOnClickListener(this);
        pcPrintButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        pcPrintButton.setText("电脑打印");
        printServerLabel.setText("电脑打印IP：");
        printPortLabel.setText("电脑打印端口：");

        String[] ips;
        // Fill the boxes from the saved address; when nothing is saved the four boxes keep
        // whatever the layout gives them.
        String ip = printSettings.getObdPrintAddr();
        if (!TextUtils.isEmpty(ip)) {
            if (ip.contains("http://")) {
                ip = ip.substring(7);
            }
            // split takes a regex, so the dot is escaped; "a.b.c.d" yields four segments, read as
            // indexes 0 to 3 below.
            ips = ip.split("\\.");
            // A segment made of a single space is shown as an empty box.
            ipSegment1Edit.setText(ips[0].equals(" ") ? "" : ips[0]);
            ipSegment2Edit.setText(ips[1].equals(" ") ? "" : ips[1]);
            ipSegment3Edit.setText(ips[2].equals(" ") ? "" : ips[2]);
            ipSegment4Edit.setText(ips[3].equals(" ") ? "" : ips[3]);
        }
        // The port is shown even when no address was saved.
        portEdit.setText(printSettings.getObdPrintPort());
    }

    //点击事件回调
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //APP打印
            case R.id.btAppPrint:
                // Mode 0 means app printing; nothing is checked or saved for it.
                printModeListener.onPrintModeSelected(0);
                dismiss();
                break;
            //电脑打印，保存IP和端口后回调
            case R.id.btPcPrint:
                // Only emptiness is checked: all five boxes must hold some text, otherwise a toast
                // is shown and the dialog stays open.
                if (TextUtils.isEmpty(ipSegment1Edit.getText().toString()) ||
                        TextUtils.isEmpty(ipSegment2Edit.getText().toString())
                        || TextUtils.isEmpty(ipSegment3Edit.getText().toString())
                        || TextUtils.isEmpty(ipSegment4Edit.getText().toString())
                        || TextUtils.isEmpty(portEdit.getText().toString())
                ) {
                    ToastUtils.show(context, "打印地址或端口不能为空", Toast.LENGTH_SHORT);
                } else {
                    // Segments are rejoined with dots and no scheme, so the next initViews split
                    // gives the same four parts back.
                    String server = ipSegment1Edit.getText().toString() + "." +
                            ipSegment2Edit.getText().toString() + "." +
                            ipSegment3Edit.getText().toString() + "." +
                            ipSegment4Edit.getText().toString();
                    printSettings.setObdPrintAddr(server);
                    printSettings.setObdPrintPort(portEdit.getText().toString());

                    // Mode 1 is reported after address and port are saved, so the settings already
                    // hold the new values when the listener runs.
                    printModeListener.onPrintModeSelected(1);
                    dismiss();
                }
                break;
            case R.id.btPrintCancel:
                dismiss();
                break;
        }
    }

    //弹出框创建回调，重新设置弹出框的宽高、创建不可取消、设置背景变暗
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogSizeUtils.apply(this, context, 0.8, 0.33);
        // Back key and outside touches cannot close the dialog, so only the three buttons dismiss
        // it.
        setCancelable(false);
        // 0.2 gives light dimming behind the dialog, on a scale from 0 for none to 1 for fully
        // black.
        getWindow().getAttributes().dimAmount = 0.2f;
        initViews();
    }
}
