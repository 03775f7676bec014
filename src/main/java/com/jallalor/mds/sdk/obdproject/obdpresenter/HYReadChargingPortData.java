/*
 * Reads charging-port data through the diagnosis engine. startActivate activates the ECU, and on
 * success this object attaches itself to the shared AnalysePresenter and loads the function menu.
 * It then starts either the only listed function or the first one numbered 40. Engine callbacks
 * first build the list of ChargingPortData rows from a list message (showListMsg), then fill in
 * their values from hex frames (updateUIMsg) and push the list to the view. A BMS
 * handshake-failure dialog is answered with "OK", and the list is shown when that dialog closes.
 * mAnalysePresenter and mChooseFunctionPresenter are assigned only after activation succeeds, so
 * startActivate must come before the callbacks that use them.
 */
package com.jallalor.mds.sdk.obdproject.obdpresenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.cache.DbResourcesManager;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.logging.util.LogHelper;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.menu.loader.FunctionListView;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;
import com.jallalor.mds.sdk.menu.loader.MenuLoadPresenter;
import com.jallalor.mds.sdk.menu.loader.TreeElement;
import com.jallalor.mds.sdk.obdproject.ChargingPortData;
import com.jallalor.mds.sdk.obdproject.view.IHYReadChargingPortDataView;
import com.jallalor.mds.sdk.protocol.AppStateManager;
import com.jallalor.mds.sdk.protocol.DataFrame;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.protocol.FrameItem;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.protocol.ItemRegistry;
import com.jallalor.mds.sdk.scan.presenter.ActivateEcuPresenter;
import com.jallalor.mds.sdk.scan.presenter.IExecuteEcuCallback;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.ui.model.ControlBase;
import com.jallalor.mds.sdk.ui.model.ControlGroup;
import com.jallalor.mds.sdk.ui.model.RowGroup;
import com.jallalor.mds.sdk.ui.model.TextAreaControl;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.FunctionList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HYReadChargingPortData implements FunctionListView, IActiveResult {

    private static final String TAG = "HYReadChargingPortData";
    /**
     * Must be an Activity, because getActivity casts it and activation, toasts and the quit dialog
     * all go through that cast.
     */
    private Context mContext;

    private MenuLoadPresenter mChooseFunctionPresenter;
    private List<ChargingPortData> mChargingPortDataList = new ArrayList<>();
    private IHYReadChargingPortDataView mReadChargingPortDataView;
    private AppPreferences mSharedFileUtils;
    private AnalysePresenter mAnalysePresenter;
    /**
     * Quit step sequence, captured when activation succeeds and cleared in notiyQuitResult; while
     * it is null, quitSystem only dismisses the loading dialog.
     */
    private StepSequence mQuitFunctionUnit;
    private DbResourcesManager dbResourcesManager;
    private ExecutorService cachedThreadPool;
    private ActivateEcuPresenter mActivateEcuPresenter;
    private String mDiagnosisProgramPath;
    private String mFunctionPath;
    /**
     * Set when the engine reports the handshake-failure dialog (type 2, option 0) and reset at
     * each startActivate; closeDialogMsg uses it to decide whether to show the rows already built.
     */
    private boolean mIsBmsHandShakeFailed = false;

    public HYReadChargingPortData(Context context, String diagnosisProgramPath, String functionPath, IHYReadChargingPortDataView readChargingPortDataView) {
        this.mContext = context;
        this.mReadChargingPortDataView = readChargingPortDataView;
        mDiagnosisProgramPath = diagnosisProgramPath;
        mFunctionPath = functionPath;
        init();
    }

    private void init() {
        dbResourcesManager = DbResourcesManager.getInstance();
        cachedThreadPool = Executors.newCachedThreadPool();
    }

    @Override
    public Activity getActivity() {
        // Throws ClassCastException if the constructor was given a non-Activity Context.
        return ((Activity) mContext);
    }

    @Override
    public AppPreferences getSharedFileUtils() {
        return mSharedFileUtils;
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
    public void closeDialogMsg(Message msg) {
        String msgLog = "closeDialogMsg: msg：" + msg.what;
        String stateLog = "closeDialogMsg: mIsBmsHandShakeFailed：" + mIsBmsHandShakeFailed;
        // After a handshake failure no value frames may arrive, so the rows from showListMsg are
        // shown as they stand, with values possibly still "--".
        if (mIsBmsHandShakeFailed) {
            LoadingDialog.dismiss();
            mReadChargingPortDataView.updateChargingPortData(mChargingPortDataList);
        }
    }

    @Override
    public void getUiShowDataText(UiShowData uiShowData) {

    }

    @Override
    public void loginAgain() {

    }

    @Override
    public void notifyActiveResult(UiShowData uiShowData) {

    }

    @Override
    public void notiyQuitResult(int result) {
        // Frees and resets the shared engine, clears the global app state, and nulls the quit unit
        // so a later quitSystem does not run quit a second time.
        mAnalysePresenter.setBusy(false);
        mAnalysePresenter.resetState();
        AppStateManager.getInstance().clear();
        mQuitFunctionUnit = null;
        LoadingDialog.dismiss();
    }

    public void quitSystem() {
        LoadingDialog.dismiss();
        // Null before activation succeeds and after a finished quit; in that case nothing is
        // started and no dialog stays open.
        if (mQuitFunctionUnit != null) {
            LoadingDialog.show(getActivity(), "正在退出系统...", false, false, null);
            mAnalysePresenter.setFunctionUnit(mQuitFunctionUnit);
        }
    }

    public void showDataStreamData(UiShowData uiShowData) {

    }

    @Override
    public void showDialogMsg(UiShowData uiShowData, int option) {
        int nDlgType = uiShowData.getType();
        String typeLog = "showDialogMsg: nDlgType:" + nDlgType;
        String optionLog = "showDialogMsg: arg1:" + option;
        // The failure dialog gets an automatic reply that carries its own type and label and a
        // single "OK" option, so the engine can continue without user input.
        if (nDlgType == 2 && option == 0) {
            mIsBmsHandShakeFailed = true;
            DiagnosisRequest diagnosisRequest = new DiagnosisRequest();
            diagnosisRequest.setType(uiShowData.getType());
            diagnosisRequest.setLabel(uiShowData.getLabel());
            Vector<String> options = new Vector<String>();
            options.add("OK");
            diagnosisRequest.setOptions(options);
            mAnalysePresenter.getDiagnosisService().sendRequest(diagnosisRequest);
        }
    }

    @Override
    public void showFunctionList(List<TreeElement> functionData, String activePath) {
        StepSequence stepSequence = null;
        // A single entry is taken whatever its function number; an empty list goes to the scan
        // below, finds nothing and ends with the dialog dismissed.
        if (functionData.size() == 1) {
            stepSequence = FunctionList.GetFunctionUnitById(functionData.get(0).getStrData());
        } else {
            TreeElement treeElement = null;
            Iterator<TreeElement> iterator = functionData.iterator();

            // pick the first function numbered 40
            while (iterator.hasNext()) {
                treeElement = iterator.next();
                if (treeElement.getFunctionNumber() == 40) {
                    stepSequence = FunctionList.GetFunctionUnitById(treeElement.getStrData());
                    break;
                }
            }
        }

        // A null sequence means there was no single entry and no entry numbered 40, so only the
        // loading dialog is closed and no function is started.
        if (stepSequence != null) {
            mAnalysePresenter.setFunctionName(stepSequence.getName());
            mAnalysePresenter.setFunctionUnit(stepSequence);
            mAnalysePresenter.start();
        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void showListMsg(UiShowData uiShowData) {
        String logMessage = "showListMsg: uiShowData：" + uiShowData;
        pareChargingPortData(uiShowData);
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(mContext, "正在加载数据，请稍候...", false, false, null);
    }

    public void showMeasuredupdate(UiShowData uiShowData) {

    }

    @Override
    public void showUIMsg(UiShowData uiShowData) {

    }

    public void startActivate() {
        // A new presenter on each call; the second path is the plain concatenation of program path
        // and function path, e.g. "prog/" + "port.xml" gives "prog/port.xml".
        mActivateEcuPresenter = new ActivateEcuPresenter(getActivity(), this, null);
        mIsBmsHandShakeFailed = false;
        mActivateEcuPresenter.activateEcu(mDiagnosisProgramPath, mDiagnosisProgramPath + mFunctionPath, new IExecuteEcuCallback() {
            @Override
            public void executeEcuError(int errorCode, String errorMsg) {
                String logMessage = "executeEcuError: currentTask：" + errorCode + ", errorMsg:" + errorMsg;
                ToastUtils.show(getActivity(), errorMsg);
                LoadingDialog.dismiss();
            }

            @Override
            public void executeEcuSuccess(int currentTask, Object resultObj) {
                String logMessage = "executeEcuSuccess: currentTask：" + currentTask + ", resultObj:" + resultObj;
                // Fetched before loading starts so that quitSystem can run the quit function at
                // any later point.
                mQuitFunctionUnit = FunctionList.GetFunctionUnitById("quit_function");
                // The result object is cast to UiShowData; its active path and quit function seed
                // the menu loader.
                startReadChargingPortData((UiShowData) resultObj);
            }

            @Override
            public void executeProgress(int progress, String currentTask) {
                String logMessage = "executeProgress: currentTask：" + progress + ", progressTask:" + currentTask;
            }
        });
    }

    private void startReadChargingPortData(UiShowData uiShowData) {
        String logMessage = "startReadChargingPortData: uiShowData:" + uiShowData;
        mAnalysePresenter = AnalysePresenter.getInstance();
        // Attaching makes the engine's callbacks (list, UI and dialog messages) come to this
        // object.
        mAnalysePresenter.attachView(this);

        mChooseFunctionPresenter = new MenuLoadPresenter(uiShowData.getActivePath(),
                uiShowData.getQuitFunction(), false, this);
        mChooseFunctionPresenter.startLoading();
    }

    /**
     * Rebuilds the rows from scratch on each list message, so earlier values are lost.
     */
    private void pareChargingPortData(UiShowData uiShowData) {
        mChargingPortDataList.clear();
        String logMessage = "pareChargingPortData: uiShowData:" + uiShowData;
        if (uiShowData != null) {
            int lowIndex = 0;
            for (RowGroup rowGroup : uiShowData.getRowInfo()) {
                // lowIndex is only counted into this log string.
                String indexLog = "pareChargingPortData: lowIndex：" + lowIndex++;
                ChargingPortData portData = new ChargingPortData();
                ControlGroup nameCtrl;
                ControlGroup valueCtrl;
                // Rows with fewer than two columns are skipped: column 0's first control caption
                // is the name, column 1's first control ID is the key that later matches the frame
                // items.
                if (rowGroup.getColumnInfoList() != null && rowGroup.getColumnInfoList().size() >= 2) {
                    nameCtrl = rowGroup.getColumnInfoList().get(0);
                    // Assumes the first control is a TextAreaControl; any other type throws
                    // ClassCastException.
                    portData.setName(((TextAreaControl) ((ControlBase) nameCtrl.getVectorCtrl().get(0))).getCaption());
                    valueCtrl = rowGroup.getColumnInfoList().get(1);
                    portData.setId(((ControlBase) valueCtrl.getVectorCtrl().get(0)).getID());
                    // The unit and the "--" placeholder are set only when the value column has a
                    // second control.
                    if (valueCtrl.getVectorCtrl().size() >= 2) {
                        portData.setUnit(((TextAreaControl) ((ControlBase) valueCtrl.getVectorCtrl().get(1))).getCaption());
                        portData.setValue("--");
                    }
                    // Rows whose name caption is empty are dropped, even if they have an ID.
                    if (!TextUtils.isEmpty(portData.getName())) {
                        mChargingPortDataList.add(portData);
                    }
                }
            }
        }
    }

    @Override
    public void updateControlState(UiShowData uiShowData) {
        String logMessage = "updateControlState: uiShowData：" + uiShowData;
    }

    @Override
    public void updateFunctionList(List<TreeElement> functionData) {
        if (functionData != null) {
            LogHelper.e("AAA", functionData.size() + "");
        }
    }

    @Override
    public void updateUIMsg(UiShowData uiShowData) {
        // Fills values, shows the list, then calls checkAndLoad on the menu loader; checkAndLoad
        // needs mChooseFunctionPresenter from startReadChargingPortData, so a UI message before
        // activation succeeds throws NullPointerException.
        LoadingDialog.dismiss();
        String logMessage = "updateUIMsg: uiShowData：" + uiShowData;
        updateChargingPortData(uiShowData);
        mReadChargingPortDataView.updateChargingPortData(mChargingPortDataList);
        mChooseFunctionPresenter.checkAndLoad(mContext, AnalysePresenter.getInstance());
    }

    private void updateChargingPortData(UiShowData result) {
        String logMessage = "updateChargingPortData: uiShowData:" + result;
        if (result != null) {
            // Only type-0 results are decoded; the first string of the vector value is taken as a
            // hex string.
            if (result.getType() == 0) {
                List<String> retValue = result.getVectorValue();
                // An empty value vector makes get(0) throw IndexOutOfBoundsException.
                Vector<Byte> value = HexConverter.hexStringToBytes(retValue.get(0));
                DataFrame dataFrame = new DataFrame();
                Vector<FrameItem> tranInfoData = new Vector<>();
                boolean ret = AttributeParser.parseFrames(value, dataFrame, tranInfoData);
                // If the frames fail to parse, the rows keep their current values.
                if (ret) {
                    int paramCount = tranInfoData.size();
                    for (int i = 0; i < paramCount; i++) {
                        ItemRegistry regItem = tranInfoData.get(i).getRegistry();
                        ItemRegistry item = tranInfoData.get(i).getItem();
                        // The displayed value is the registry item's ID, turned into a key and
                        // looked up in the string table; the row key comes from the item's own ID.
                        String translated = AttributeParser.translate(AttributeParser.toKey(regItem.getId()), FunctionList.getMapStrTable());

                        updateChargingPortData(AttributeParser.toKey(item.getId()), translated);
                    }
                }
            }
        }
    }

    /**
     * Updates the first row whose ID equals the key; a key that matches no row is ignored.
     */
    private void updateChargingPortData(String id, String value) {
        String logMessage = "updateChargingPortData: itemId:" + id + ", value:" + value;
        for (ChargingPortData portData : mChargingPortDataList) {
            if (portData.getId().equals(id)) {
                // An empty or null translation is shown as "--" so the view never gets a blank
                // value.
                if (TextUtils.isEmpty(value)) {
                    portData.setValue("--");
                } else {
                    portData.setValue(value);
                }
                // The main flag is set again on each update, from the key alone.
                portData.setMain(isMainItem(id));
                String dataLog = "updateChargingPortData: portData: " + portData.toString();
                break;
            }
        }
    }

    /**
     * Case-sensitive match against a fixed set of eight keys; a null ID gives false.
     */
    private boolean isMainItem(String id) {
        if ("PowerBatteryRatedCapacity".equals(id) || "PowerBatteryRatedVoltage".equals(id)
                || "Vin".equals(id) || "CurrentBatteryVoltageBattery".equals(id)
                || "InsulationStatusOfBattery".equals(id) || "TheMinimumVoltageSingleBatteryCell".equals(id)
                || "MaximumVoltageSingleBatteryCell".equals(id) || "MaximumTemperatureOfBattery".equals(id)) {
            return true;
        }
        return false;
    }
}
