package com.jallalor.mds.novel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Toast;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.dialog2.AlertDialogBuilder;
import com.jallalor.mds.dialog2.ConfirmDialogBuilder;
import com.jallalor.mds.builder.query.QueryDialogBuilder;
import com.jallalor.mds.builder.scan.ScanDialogBuilder;
import com.jallalor.mds.builder.vin.VinDialogBuilder;
import com.jallalor.mds.dialog.VehicleDialogHelper;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.SharedFileUtils;
import com.jallalor.mds.sdk.account.view.VciRegisterView;
import com.jallalor.mds.sdk.callback.base.BaseCallback;
import com.jallalor.mds.sdk.config.loader.IVciConfigCallback;
import com.jallalor.mds.sdk.config.loader.ScanCallback;
import com.jallalor.mds.sdk.config.loader.UiShowData;
import com.jallalor.mds.sdk.dialog.DialogCallback;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.scan.presenter.IReadVinInfoCallback;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.vehicledata.DataResultListener;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VCICfg;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.view.EllipSizeTextView;
import com.jallalor.mds.view.popup.menu.PopupCallback;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class VehicleRightActivity extends AnalyseActivity
        implements MenuView, VehicleMenuCallback,
        LogUtils,
        ScanCallback, IVciConfigCallback,
        SharedFileUtils.BaseFragmentInterface,
        BaseCallback, IReadVinInfoCallback,
        DataResultListener, SharedFileUtils.DialogHelper,
        VciRegisterView, VehicleDialogHelper,
        PopupCallback, DialogCallback {

    /**
     * Static, so every instance of this activity shares it. It holds the step dialog currently on
     * screen, and each branch below overwrites it.
     */
    protected static Dialog dialog2 = null;
    private ScanCallback.AnalysePresenter presenter;
    protected String titleName;
    private VehicleMenu vehicleMenu;
    private VCICfg vciCfg;
    private String carType;
    private VCICfg selectedVciCfg;
    protected EllipSizeTextView titleView;
    private Map<Integer, String> menuNameMap;
    protected Map<Integer, String> menuPathMap;
    protected RouteMenuTable routeMenuTable;
    private int selectItem;
    private IntentTitleLeader titleLeader;
    private String autoMode = "0";
    private String basePath = "";
    private String activeName = null;


    @Override
    protected void showStepMsgDlg(final UiShowData uiShowData, int mode) {
        int type = uiShowData.getType();
        List<String> vectorValue = uiShowData.getVectorValue();
        // Only one step dialog is tracked at a time. The old one is closed here because the
        // assignment below drops its last reference.
        if (null != dialog2) {
            dialog2.dismiss();
        }
        // The fail case is checked before the type. Its button cancels the presenter and closes
        // every loading dialog instead of sending a reply.
        if (uiShowData.getActiveInfo() != null && uiShowData.getActiveInfo().equals("fail")) {

            if (vectorValue == null) {
                return;
            }

            AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
            // Here and in types 1, 2 and 4 entry 1 is the title and entry 0 the message. Types 0
            // and 3 use them the other way round.
            builder.setTitle(vectorValue.get(1))
                    .setMessage(vectorValue.get(0))
                    .setPositiveButton(context.getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    presenter.cancel();
                                    LoadingDialog.dismissAll();
                                    dialog.dismiss();
                                    dialog2 = null;
                                }
                            });
            dialog2 = builder.buildDialog();
            dialog2.setOwnerActivity(getActivity());
            // None of these dialogs can be dismissed with the back key, so only a button handler
            // closes them.
            dialog2.setCancelable(false);
            dialog2.show();

        } else {
            if (type == 0) {//询问
                if (vectorValue == null) {
                    return;
                }

                // With fewer than four entries nothing is shown and no reply is sent.
                if (vectorValue.size() < 4) {
                    return;
                }

                QueryDialogBuilder builder = new QueryDialogBuilder(getActivity());
                builder.setMessage(vectorValue.get(1))
                        .setTitle(vectorValue.get(0))
                        .setFlag(false)
                        .setNegativeButton(context.getString(R.string.cancle),
                                new DialogInterface.OnClickListener() {
                                    // Cancel on a query sends no request.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                dialog2 = builder.createDialog();
                dialog2.setOwnerActivity(getActivity());
                dialog2.setCancelable(false);
                dialog2.show();

            } else if (type == 2) { //提示
                if (vectorValue == null) {
                    return;
                }

                AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
                builder.setTitle(vectorValue.get(1))
                        .setMessage(vectorValue.get(0))
                        .setPositiveButton(
                                context.getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only mode 0 answers the prompt with "OK". In other modes
                                        // the button just closes the dialog.
                                        if (mode == 0) {
                                            final DiagnosisRequest request = new DiagnosisRequest();
                                            request.setType(uiShowData.getType());
                                            request.setLabel(uiShowData.getLabel());
                                            Vector<String> items = new Vector<String>();
                                            items.add("OK");
                                            request.setValues(items);
                                            presenter.getCommunicator().send(request);
                                        }
                                        dialog.dismiss();
                                    }
                                });

                dialog2 = builder.buildDialog();
                dialog2.setOwnerActivity(getActivity());
                dialog2.setCancelable(false);
                dialog2.show();

            } else if (type == 1) { //选择

                if (vectorValue == null) {
                    return;
                }

                // Same four-entry minimum as the query dialog. Entries 0 to 2 are read below.
                if (vectorValue.size() < 4) {
                    return;
                }

                final ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
                        getActivity());

                String positiveButtonText = null;
                String negativeButtonText;

                // With "noVin" in entry 2 the positive text stays null, and the yes label goes on
                // the negative button. Pressing it therefore sends "NO".
                if (vectorValue.get(2).equals("noVin")) {
                    positiveButtonText = null;
                    negativeButtonText = context.getString(R.string.str_alert_info_yes);
                } else {
                    positiveButtonText = context.getString(R.string.str_alert_info_yes);
                    negativeButtonText = context.getString(R.string.str_alert_info_no);
                }

                builder.setTitle(vectorValue.get(1))
                        .setMessage(vectorValue.get(0))
                        .setPositiveButton(
                                positiveButtonText,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        final DiagnosisRequest request = new DiagnosisRequest();
                                        request.setType(uiShowData.getType());
                                        request.setLabel(uiShowData.getLabel());
                                        Vector<String> items = new Vector<String>();
                                        items.add("YES");
                                        request.setValues(items);
                                        presenter.getCommunicator().send(request);

                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(negativeButtonText,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        final DiagnosisRequest request = new DiagnosisRequest();
                                        request.setType(uiShowData.getType());
                                        request.setLabel(uiShowData.getLabel());
                                        Vector<String> items = new Vector<String>();
                                        items.add("NO");
                                        request.setValues(items);
                                        presenter.getCommunicator().send(request);

                                        dialog.dismiss();
                                    }
                                });

                dialog2 = builder.createDialog();
                dialog2.setOwnerActivity(getActivity());
                dialog2.setCancelable(false);
                dialog2.show();

            } else if (type == 3) {

                if (vectorValue == null) {
                    return;
                }

                // Nine entries are needed because entries 6, 7 and 8 are read. Entry 7 goes
                // through Integer.valueOf, which throws NumberFormatException if it is not a
                // number.
                if (vectorValue.size() < 9) {
                    return;
                }

                ScanDialogBuilder builder = new ScanDialogBuilder(getActivity());

                builder.setMessage(vectorValue.get(1))
                        .setTitle(vectorValue.get(0))
                        .setAutoMode(vectorValue.get(6))
                        .setMenuType(Integer.valueOf(vectorValue.get(7)))
                        .setContext(context)
                        .setScanActiveInfo((ScanDialogBuilder.ScanActiveInfo) getActivity());

                // Upper-casing makes the match case-insensitive, so "true" and "True" both count.
                // Any other value gets the cancel label and hides the cancel control.
                String buttonName = vectorValue.get(8).toUpperCase();
                String buttonText;
                if (buttonName.equals("TRUE")) {
                    buttonText = context.getString(R.string.confirm);
                } else {
                    buttonText = context.getString(R.string.cancle);
                }

                if (!buttonName.equals("TRUE")) {
                    builder.setCancelVisible(false);
                }
                builder.setConfirmButton(
                        buttonText,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The reply is "CANCEL" whichever label the button shows.
                                final DiagnosisRequest request = new DiagnosisRequest();
                                request.setType(uiShowData.getType());
                                request.setLabel(uiShowData.getLabel());
                                Vector<String> items = new Vector<String>();
                                items.add("CANCEL");
                                request.setValues(items);
                                presenter.getCommunicator().send(request);
                                dialog2.dismiss();
                            }
                        });

                dialog2 = builder.createConfirmDialog();
                dialog2.setOwnerActivity(getActivity());
                dialog2.setCancelable(false);
                dialog2.show();
            } else if (type == 4 || type == 5 || type == 14) { /*ECU解释的超时对话框*/
                AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
                if (type == 4) {
                    if (vectorValue != null) builder.setTitle(vectorValue.get(1));
                    builder.setMessage(context.getString(R.string.str_ecu_time_out_dlg));
                } else {
                    builder.setTitle(vectorValue.get(1)).setMessage(vectorValue.get(0));
                }
                if (vectorValue != null) {
                    builder.setCheckable(vectorValue.get(6));
                }
                builder.setPositiveButton(
                        context.getString(R.string.str_alert_info_confirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                final DiagnosisRequest request = new DiagnosisRequest();
                                request.setType(uiShowData.getType());
                                request.setLabel(uiShowData.getLabel());
                                Vector<String> items = new Vector<String>();
                                items.add("YES");
                                request.setValues(items);
                                presenter.getCommunicator().send(request);
                                // The slot is cleared after the reply so a later step has no
                                // finished dialog to dismiss.
                                dialog.dismiss();
                                dialog2 = null;
                            }
                        });

                dialog2 = builder.buildDialog();
                dialog2.setOwnerActivity(getActivity());
                dialog2.setCancelable(false);
                dialog2.show();
            } else if (type == 7) {
                if (vectorValue == null) {
                    return;
                }

                // Fewer than four entries skips the VIN dialog. Its message comes from a resource,
                // not from the vector.
                if (vectorValue.size() < 4) {
                    return;
                }

                VinDialogBuilder builder = new VinDialogBuilder(getActivity());
                builder.setMessage(R.string.str_alert_info_setvin)
                        .setYesButton(context.getString(R.string.str_alert_info_yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The VIN is trimmed before checking. Empty input and a
                                        // VIN that fails AttributeParser.isInvalidVin or is
                                        // shorter than 17 characters each get their own toast.
                                        // Only the last branch dismisses the dialog.
                                        String vin = builder.getText().trim();
                                        if ("".equals(vin)) {
                                            ToastUtils.showToast(context,
                                                    context.getResources().getText(R.string.problem_feedback_vin_input), Toast.LENGTH_SHORT);
                                        } else if (AttributeParser.isInvalidVin(vin) || vin.length() < 17) {
                                            ToastUtils.showToast(context,
                                                    context.getResources().getText(R.string.problem_feedback_edit_vin), Toast.LENGTH_SHORT);
                                            return;
                                        } else {
                                            final DiagnosisRequest request = new DiagnosisRequest();
                                            request.setType(uiShowData.getType());
                                            request.setLabel(uiShowData.getLabel());
                                            Vector<String> items = new Vector<String>();
                                            items.add("YES");
                                            request.setValues(items);
                                            // The VIN is saved through the presenter before the
                                            // "YES" reply is sent.
                                            presenter.saveVin(vin);
                                            presenter.getCommunicator().send(request);
                                            dialog.dismiss();
                                        }
                                    }
                                })
                        .setNegativeButton(context.getString(R.string.str_alert_info_no),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining sends "NO" without saving any VIN.
                                        final DiagnosisRequest request = new DiagnosisRequest();
                                        request.setType(uiShowData.getType());
                                        request.setLabel(uiShowData.getLabel());
                                        Vector<String> items = new Vector<String>();
                                        items.add("NO");
                                        request.setValues(items);
                                        presenter.getCommunicator().send(request);
                                        dialog.dismiss();
                                    }
                                });

                dialog2 = builder.createConfirmDialog();
                dialog2.setOwnerActivity(getActivity());
                dialog2.setCancelable(false);
                dialog2.show();

            }

        }
    }
}
