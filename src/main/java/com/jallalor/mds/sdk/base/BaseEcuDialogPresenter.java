/*
 * Presenter base that answers diagnostic dialogs automatically, without user input. showDialogMsg
 * passes each dialog to handleShowUiDialog, which checks the dialog type and the size of its value
 * list and then calls dialogClickGoOn with a fixed "YES" or "OK". That method sends the reply
 * through mAnalysePresenter's diagnosis presenter. It then either reruns the "scan_reset_active"
 * step, releases Bluetooth and clears cached data, or passes control to the subclass's
 * two-argument dialogClickGoOn. mCurrentTask and mBluetoothConnected are shared with subclasses
 * and steer that choice, and ECU command results go to the abstract executeEcuSuccess and
 * executeEcuError.
 */
package com.jallalor.mds.sdk.base;

import android.app.Activity;
import android.os.Message;

import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.protocol.AppStateManager;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.scan.presenter.IExecuteEcuCallback;
import com.jallalor.mds.sdk.xml.model.FunctionList;

import java.util.List;
import java.util.Vector;

public abstract class BaseEcuDialogPresenter extends BasePresenter2 implements IActiveResult, IExecuteEcuCallback {
    /**
     * Operation and message codes, all distinct, from 0x1000 upward but not declared in numeric
     * order; the public ones are visible to other classes.
     */
    protected static final int ACTIVATE_ATTACHMENT = 0x100C;
    protected static final int ACTIVATE_ATTACHMENT_AGAIN = 0x100D;
    public static final int READ_ATTACHMENT_ECU_INFO = 0x100E;
    protected static final int READ_ATTACHMENT_INFO = 0x100F;
    protected static final int FILTER_ACTIVATE_PATH = 0x1010;
    protected static final int ACTIVATE_TO_CLEAR_ALL_DTC = 0x1011;
    protected static final int CLEAR_ALL_DTC_AGAIN = 0x1013;
    public static final int CLEAR_ALL_DTC = 0x1012;
    protected static final int QUERY_OBD_VIN = 0x1000;
    protected static final int ACTIVATE_OBD = 0x1001;
    protected static final int ACTIVATE_OBD_AGAIN = 0x1002;
    protected static final int READ_OBD_VIN = 0x1004;
    protected static final int QUERY_FUNCTION_VIN = 0x1005;
    protected static final int ACTIVATE_FUNCTION_PATH = 0x1006;
    protected static final int ACTIVATE_FUNCTION_PATH_AGAIN = 0x1007;
    protected static final int CHOOSE_CAR_BRAND = 0x100A;
    protected static final int SHOW_CURRENT_PROGRESS = 0x100B;
    protected static final int ACTIVATE_TO_CLEAR_ONE_DTC = 0x1014;
    protected static final int CLEAR_ONE_DTC_AGAIN = 0x1016;
    protected static final int READ_OBD_DS_SPEED = 0x1017;
    protected static final int CALLBACK_SCAN_FINISH = 0x1018;
    public static final int PRE_ACTIVATE_SCAN_PATH = 0x1019;
    public static final int PRE_ACTIVATE_SCAN_PATH_AGAIN = 0x1020;
    public static final int READ_OBD_ECU_INFO = 0x1003;
    public static final int READ_FUNCTION_INFO = 0x1008;
    public static final int READ_SPECIAL_FUNCTION = 0x1022;
    public static final int CALLBACK_FILTER_RESULT = 0x1021;
    public static final int READ_TOYOTA_IDENTITY_INFO = 0x1024;
    public static final int READ_TOYOTA_IDENTITY_RESULT = 0x1025;
    public static final int REACTIVATE_FUNCTION_PATH = 0x1026;
    /**
     * Holds one of the codes above, with 0 meaning none set; dialogClickGoOn overwrites it with
     * REACTIVATE_FUNCTION_PATH unless it is CLEAR_ALL_DTC.
     */
    protected int mCurrentTask = 0;//当前操作
    protected static final String OBD_VIN_CODE = "00000000000000000";
    protected static final String OBD_PRIVATE_VIN_CODE = "111111111111111111";
    public static final int READ_FUNCTION_INFO_AGAIN = 0x1009;
    public static final int CLEAR_ONE_DTC = 0x1015;
    /**
     * Starts true; once false, the next answered dialog releases the Bluetooth connection and
     * clears all cached data instead of moving on.
     */
    protected boolean mBluetoothConnected = true;
    protected Activity mActivity;
    public static final int VINC_READ_VIN_PATH_FILTER_RESULT = 0x1028;
    public static final int CALLBACK_FILTER_ERROR = 0x1027;
    public static final int ACTIVATE_TOYOTA_IDENTITY = 0x1023;
    public static final int OBD_RP_READ_FUNCTION_LIST = 0x1029;
    public static final int GET_ONLINE_INT_CMD_FUNCTION_DATA_FAIL = 0x1030;

    public BaseEcuDialogPresenter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 清空 FunctionList 中缓存的菜单、数据流、故障码等数据
     */
    private void clearFunctionList() {
        // These caches are reached through static FunctionList accessors, so clearing them empties
        // them for every caller, not only this presenter.
        FunctionList.getMapMenu().clear();
        FunctionList.getMapDataStreamGroup().clear();
        FunctionList.getMapDTC().clear();
        FunctionList.getMapECUInformation().clear();
        FunctionList.getMapFunction().clear();
        FunctionList.getMapStrTable().clear();
        FunctionList.getScanDataStreamLibs().clear();
        FunctionList.getEvObdDataStreamInfoLibs().clear();
        FunctionList.getEvObdData().clear();
    }

    /**
     * Picks the automatic reply by dialog type. Types 1 and 3 need at least 4 and 9 values. For
     * example, type 3 with 9 values replies "OK", while type 1 with 3 values returns without
     * replying. Types 4, 5 and 14 reply "YES" without checking the list, and unlisted types get no
     * reply.
     */
    private void handleShowUiDialog(UiShowData uiShowData, int dialogId) {
        int type = uiShowData.getType();
        List<String> vectorValue = uiShowData.getVectorValue();
        switch (type) {
            case 0: {
                if (vectorValue == null) {
                    return;
                }
                if (vectorValue.size() < 4) {
                    return;
                }
                break;
            }
            case 1: {
                if (vectorValue == null) {
                    return;
                }
                if (vectorValue.size() < 4) {
                    return;
                }
                dialogClickGoOn(uiShowData, "YES", dialogId);
                break;
            }
            case 2: {
                if (vectorValue == null) {
                    return;
                }
                dialogClickGoOn(uiShowData, "OK", dialogId);
                break;
            }
            case 3: {
                if (vectorValue == null) {
                    return;
                }
                if (vectorValue.size() < 9) {
                    return;
                }
                dialogClickGoOn(uiShowData, "OK", dialogId);
                break;
            }
            case 4:
            case 5:
            case 14: {
                dialogClickGoOn(uiShowData, "YES", dialogId);
                break;
            }
        }
    }

    /**
     * 清空数据
     */
    protected void clearData() {
        // Global app state is reset first, then the FunctionList caches are emptied, so nothing
        // from the previous session survives.
        AppStateManager.getInstance().reset();
        clearFunctionList();
    }

    @Override
    public void closeDialogMsg(Message msg) {

    }

    /**
     * Sends the chosen reply for the dialog, then picks the follow-up from the dialog type, the
     * connection flag, the scan dialog type and the label.
     */
    public void dialogClickGoOn(UiShowData uiShowData, String shortStr, int dialogId) {
        String info = "有弹窗 ，类型：" + uiShowData.getType() + " , ";
        // The request carries the dialog's type and label plus a one-element list holding only the
        // reply string.
        DiagnosisRequest req = new DiagnosisRequest();
        req.setType(uiShowData.getType());
        req.setLabel(uiShowData.getLabel());
        Vector<String> vList = new Vector<>();
        vList.add(shortStr);
        req.setVectorValue(vList);
        // The reply is sent before the follow-up is chosen, so it goes out on every path,
        // including the disconnected one.
        mAnalysePresenter.getDiagnosisPresenter().sendRequest(req);
        StepSequence mStepSequence = FunctionList.GetFunctionUnitById("scan_reset_active");
        // Types 4 and 14 rerun the reset step while the link is up. If the step exists and the
        // first value is "ID_STR_RECV_SUCCESS", nothing further happens.
        if (mStepSequence != null && mBluetoothConnected && (uiShowData.getType() == 4 || uiShowData.getType() == 14)) {
            if (shortStr.equals("YES")) {
                vList.add("NO");
            }
            // 清除全部故障码时保留当前任务，否则标记为重新激活功能路径
            if (mCurrentTask != CLEAR_ALL_DTC) {
                mCurrentTask = REACTIVATE_FUNCTION_PATH;
            }
            mAnalysePresenter.executeStep(mStepSequence);
        } else if (mStepSequence != null && uiShowData.getVectorValue() != null && !uiShowData.getVectorValue().isEmpty() && "ID_STR_RECV_SUCCESS".equals(uiShowData.getVectorValue().get(0))) {
            // 已收到成功应答，不再处理
        } else {
            // A dropped link ends the session here, and the subclass hook is not called.
            if (!mBluetoothConnected) {
                BluetoothConnectManager.getInstance().release();
                clearData();
            } else if (mStepSequence != null && uiShowData.getScanDialogType().equals("time_out")) {
                mAnalysePresenter.executeStep(mStepSequence);
            } else if (!uiShowData.getScanDialogType().equals("msg_tip")) {
                dialogClickGoOn(uiShowData, dialogId);
            } else {
                String labelLog = "uiShowData.getLabel():" + uiShowData.getLabel();
                // A "msg_tip" dialog only continues when its label is "return" or "return_dlg";
                // any other label, or a null one, stops here.
                if (uiShowData.getLabel() == null || !uiShowData.getLabel().equals("return")) {
                    if (uiShowData.getLabel() == null || !uiShowData.getLabel().equals("return_dlg")) {
                        return;
                    }
                    dialogClickGoOn(uiShowData, dialogId);
                } else {
                    dialogClickGoOn(uiShowData, dialogId);
                }
            }
        }
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Subclass hook that performs the next workflow step after a dialog has been answered.
     */
    protected abstract void dialogClickGoOn(UiShowData uiShowData, int dialogId);//通知下一步操作

    @Override
    public AppPreferences getSharedFileUtils() {
        return null;
    }

    @Override
    public void loginAgain() {
    }

    @Override
    public void notifyActiveResult(UiShowData uiShowData) {
    }

    @Override
    public void updateUIMsg(UiShowData uiShowData) {
    }

    @Override
    public void getUiShowDataText(UiShowData uiShowData) {
    }

    @Override
    public void updateControlState(UiShowData uiShowData) {
    }

    @Override
    public void showUIMsg(UiShowData uiShowData) {
        String info = "showUIMsg: " + this;
    }

    @Override
    public void showDialogMsg(UiShowData uiShowData, int dialogId) {
        // Entry point for dialogs; the reply is always automatic, and no dialog is shown to the
        // user.
        handleShowUiDialog(uiShowData, dialogId);
    }

    @Override
    public void showListMsg(UiShowData uiShowData) {
    }

    @Override
    public void notiyQuitResult(int dialogId) {
    }

    public void showDataStreamData(UiShowData uiShowData) {
    }

    public void showMeasuredupdate(UiShowData uiShowData) {
    }

    @Override
    public void callBeginReadDs(UiShowData uiShowData) {
    }

    @Override
    public void callEndReadDs(UiShowData uiShowData) {
    }

    public void callFunction(UiShowData uiShowData) {
    }

    @Override
    public void executeProgress(int cmdId, String uniqueID) {
    }


    /**
     * Subclasses handle each ECU command's result, telling commands apart by cmdId.
     */
    @Override
    public abstract void executeEcuSuccess(int cmdId, Object object);

    @Override
    public abstract void executeEcuError(int cmdId, String error);
}
