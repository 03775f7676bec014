/*
 * Shows the fault codes read from a vehicle module in a list, and lets the user clear them or look
 * up repair help for one code. Parsing is handed to ShowDtcPresenter, which calls back into
 * showLoadFinish, showDialogMsg or showUIMsg. Clearing and re-reading run through the shared
 * AnalysePresenter, whose busy flag blocks the back key while a job is running. Each list row
 * opens a popup menu; the chosen entry either opens a local repair dialog, starts a web or AI
 * search, or asks a server for a repair guide. On leaving, the codes may be copied into the
 * ZhyHttpRequest data map.
 */
package com.jallalor.mds.activity.diagnosis;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.jallalor.mds.activity.BaiDuSearchActivity;
import com.jallalor.mds.activity.IsuzuDtcGuideActivity;
import com.jallalor.mds.base.BaseFloatButtonActivity;
import com.jallalor.mds.listener.DtcCallback;
import com.jallalor.mds.adapter.DtcListAdapter;
import com.jallalor.mds.dialog.ActionPopupWindow;
import com.jallalor.mds.dialogs.PromptDialog;
import com.jallalor.mds.dialogs.WarningDialog;
import com.jallalor.mds.dialog2.DtcRepairDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.diagnosis.dtc.IShowDtcView;
import com.jallalor.mds.sdk.diagnosis.dtc.ShowDtcPresenter;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.isuzu.GetIsuzuFaultCodeInfoBean;
import com.jallalor.mds.sdk.isuzu.GetIsuzuFaultCodeInfoPresenter;
import com.jallalor.mds.sdk.isuzu.IGetIsuzuFaultCodeInfoView;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.zhy.ZhyHttpRequest;
import com.jallalor.mds.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ShowDTCActivity extends BaseFloatButtonActivity implements View.OnClickListener,
        IShowDtcView, DtcListAdapter.DtcActionContract, DtcListAdapter.DtcDataContract,
        DtcCallback, IGetIsuzuFaultCodeInfoView {

    /*Data*/
    private IntentTitleLeader titleLeader;
    /**
     * Screen payload taken from the launching intent; later reads go through this field even when
     * a callback gets a different UiShowData as a parameter.
     */
    private UiShowData uiShowData;
    /**
     * Step sequence delivered by the last load; the clear action runs it, so the clear controls
     * are shown only when it is non-null.
     */
    private StepSequence functionUnit;

    /*UI*/
    private ListView dtcListView;
    private View footerView;
    /**
     * Entry 0 is not treated as a fault code: a size of one or less means no codes, and the Zhy
     * export loop starts at index 1.
     */
    private List<Object> dtcList;
    private ActionPopupWindow actionPopup;

    private View clearDtcLayout;
    private DtcListAdapter dtcAdapter;
    private List<String> menuItems;
    /**
     * Row index set by showActionPopup and read by handleMenuItem when a menu entry is picked.
     */
    private int selectedIndex = 0;

    /**
     * Assigned in onResume, so the back-key and click paths rely on onResume having run first.
     */
    protected AnalysePresenter presenter;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dtc);
        initView();
    }

    @Override
    public void onBackPressed() {
        // While a diagnosis job is running, back is ignored so the job cannot be left unfinished.
        if (presenter.isBusy()) {
            return;
        }
        // Runs before the activity closes so the exported codes match the list as last shown.
        appendFaultCodesToZhy();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.clear_dtc_bt:
            case R.id.clear_dtc_ll:
                showClearDtcDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press during a busy job is consumed; every other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && presenter.isBusy()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter = AnalysePresenter.getInstance();
        presenter.attachView(this);
        // Saves the list and title for the diagnosis record only once; isSetFinish stops repeats
        // on later resumes.
        if (mDataSaveViewForDiagnosis != null && !mDataSaveViewForDiagnosis.isSetFinish()) {
            mDataSaveViewForDiagnosis.setListViewData(dtcListView);
            mDataSaveViewForDiagnosis.saveInfoForFunction(mDataSaveViewForDiagnosis.getBrandAndVersion(mTitleView.getTitleTextView().getText().toString()), "", mTitleView.getTitleTextView().getText().toString());
        }
    }

    /**
     * 显示提示操作的信息对话框
     *
     * @param uiShowData UI显示主体数据
     * @param position   操作结果位置，为0时发送确认结果
     */
    @Override
    public void showDialogMsg(UiShowData uiShowData, int position) {
        // Type 8 marks a final prompt: the list is emptied first so stale codes are not shown
        // behind the dialog, which then closes the page.
        if (uiShowData.getType() == 8) {
            dtcList.clear();
            dtcAdapter.notifyDataSetChanged();
            handleTypeEight(uiShowData, position);
        } else {
            showStepMsgDlg(uiShowData, position);
        }
    }

    @Override
    public void showIsuzuFaultCodeInfo(GetIsuzuFaultCodeInfoBean getIsuzuFaultCodeInfoBean) {
        // 处理接口获取到的isuzu故障码信息
        if (getIsuzuFaultCodeInfoBean != null
                && getIsuzuFaultCodeInfoBean.getData() != null
                && getIsuzuFaultCodeInfoBean.getData().getFilePath() != null) {
            IsuzuDtcGuideActivity.start(getActivity(), getIsuzuFaultCodeInfoBean.getData());
        } else {
            ToastUtils.showToast(this, getString(R.string.str_dtc_not_net_repair_guide));
        }
    }

    @Override
    public void showLoadFinish(List<Object> dtcArayData, boolean isOnlyShow, String sendData, String dataCallback, StepSequence stepSequence) {
        // Replaces the list contents rather than the list object, because the adapter keeps a
        // reference to the same dtcList.
        dtcList.clear();
        dtcList.addAll(dtcArayData);
        functionUnit = stepSequence;

        // 判断是否支持清除故障码
        boolean isCanClearDTC = (functionUnit != null && dtcList.size() > 1);
        if (isCanClearDTC) {
            clearDtcLayout.setVisibility(View.VISIBLE);
        } else {
            clearDtcLayout.setVisibility(View.GONE);
        }
        // Status mode is on only when the payload label is exactly "show_status"; an empty or null
        // label turns it off.
        dtcAdapter.setStatusMode(!TextUtils.isEmpty(uiShowData.getLabel()) && uiShowData.getLabel().equals("show_status"));
        dtcListView.setAdapter(dtcAdapter);
        dtcAdapter.setActionContract(this);
        dtcAdapter.setDataContract(this);

        // Clears the busy flag set by startClearDtc or the type 17 path, so back works again after
        // any reload.
        presenter.setBusy(false);
        LoadingDialog.dismiss();
        // A list of zero or one entries means nothing was found; the dialog's confirm closes this
        // page.
        if (dtcArayData.size() <= 1) {
            showConfirmDialog(context.getResources().getString(R.string.str_alert_info_caption), getString(R.string.str_show_not_dtc_hint));
        }
        dtcAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this, getString(R.string.wait_hint), false, false, null);
    }

    @Override
    public void showUIMsg(UiShowData uiShowData) {
        LoadingDialog.dismiss();
        // Type 17 re-runs the read function named by the intent payload, for example after a
        // clear; type 0 parses the payload again in place.
        if(uiShowData.getType() == 17){
            // Uses this.uiShowData, the intent payload, not the parameter, to find which function
            // reads the codes.
            StepSequence functionUnit = FunctionList.GetFunctionUnitById(this.uiShowData.getCallFunctionID());
            if (functionUnit != null) {
                presenter.setDtcSource("");
                presenter.setBusy(true);
                presenter.setCommand(null);
                presenter.setStepSequence(functionUnit);
                presenter.startDiagnosis();
            } else {
                presenter.setBusy(false);
                ToastUtils.showToast(this, getString(R.string.str_show_dtc_no_read_dtc_function_hint));
            }
        } else if(uiShowData.getType() == 0){
            if (footerView != null) {
                dtcListView.removeFooterView(footerView);
            }
            ShowDtcPresenter showDtcPresenter = new ShowDtcPresenter();
            // Same call as in initView, so the list is rebuilt and showLoadFinish runs again.
            showDtcPresenter.startPrase(this, this.uiShowData, AppLanguage.getAppLanguageById(mSharedFileUtils.getLanguageId()).getLabelName(), this, mSharedFileUtils.getGuid());
        }
    }

    @Override
    public void updateTitleView() {
        super.updateTitleView();
        // Title data may be missing in the payload; any exception is only printed, leaving
        // titleLeader as it was.
        try {
            titleLeader = this.uiShowData.getTitleLeader();
            UiHelper.showSplitEntries(titleLeader.getMapLeader(),
                    context,mTitleView.getTitleTextView(), mTitleView.getSubtitleView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation first because clearing acts on the vehicle; only the positive button
     * leads to startClearDtc.
     */
    public void showClearDtcDialog() {
        WarningDialog.ConfirmDialogBuilder builder = new WarningDialog.ConfirmDialogBuilder(getActivity());
        builder.setTitle(getResources().getString(R.string.str_clear_dtc_warning_info_caption));
        builder.setMessage(getResources().getString(R.string.str_clear_dtc_warning_info_msg));
        builder.setIcon(19);
        builder.setSizeRatio(0.81,0.54);

        builder.setPositiveButton(getResources().getString(R.string.str_scan_next_step), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startClearDtc();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setOwnerActivity(getActivity());
        // Not cancelable by back or an outside touch, so the user must choose one of the two
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 菜单操作
     */
    @Override
    public void onActionSelected(int position) {
        // Dismissed before handling, since some menu entries open another screen or dialog.
        actionPopup.dismiss();
        handleMenuItem(position);
    }

    /**
     * 显示菜单按钮点击事件
     */
    @Override
    public void showActionPopup(int index) {
        // Stored so handleMenuItem knows which row the later menu choice applies to.
        selectedIndex = index;
        actionPopup = new ActionPopupWindow(context, menuItems, this);
        actionPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Must come first: the parse below and the adapter both depend on this payload and list.
        uiShowData = (UiShowData) getIntent().getSerializableExtra("UIShowData");
        dtcList = new ArrayList<>();
        dtcListView = (ListView) findViewById(R.id.listviewDtc);

        clearDtcLayout = findViewById(R.id.clear_dtc_ll);
        findViewById(R.id.clear_dtc_bt).setOnClickListener(this);
        clearDtcLayout.setOnClickListener(this);

        ShowDtcPresenter showDtcPresenter = new ShowDtcPresenter();
        // Parsing runs when the view is built; results come back through showLoadFinish,
        // showDialogMsg or showUIMsg.
        showDtcPresenter.startPrase(this,
                uiShowData,
                AppLanguage.getAppLanguageById(mSharedFileUtils.getLanguageId()).getLabelName(),
                this,
                mSharedFileUtils.getGuid());

        initMenuItems();
        // Created after the parse call, but attached to the ListView only in showLoadFinish.
        dtcAdapter = new DtcListAdapter(this, dtcList);
    }

    /**
     * 显示确认对话框（点击确定，关闭对话框和当前页面）
     */
    private void showConfirmDialog(String title, String msg) {
        PromptDialog.AlertDialogBuilder builder = new PromptDialog.AlertDialogBuilder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setGravity("center");
        builder.setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Releases the busy flag before closing so onBackPressed is not blocked.
                presenter.setBusy(false);
                dialog.dismiss();
                mAnalyseDialog = null;
                finish();
                onBackPressed();
            }
        });
        mAnalyseDialog = builder.create();
        mAnalyseDialog.setOwnerActivity(this);
        mAnalyseDialog.setCancelable(false);
        mAnalyseDialog.show();
    }

    /**
     * 初始化故障码操作菜单，有isuzu参数时才加入网络维修指导
     */
    private void initMenuItems() {
        menuItems = new ArrayList<>();
        // The repair-guide entry exists only with Isuzu info, so menu positions shift;
        // handleMenuItem therefore matches entries by text, not by index.
        if (!TextUtils.isEmpty(mSharedFileUtils.getIsuzuInfo())) {
            menuItems.add(getString(R.string.str_dtc_net_repair_guide));
        }
        menuItems.add(getString(R.string.str_dtc_net_maintenance_case));
        menuItems.add(getString(R.string.str_dtc_local_repair_index));
        menuItems.add(getString(R.string.str_dtc_net_ai_repair_index));
    }

    private void startClearDtc() {
        // Re-runs functionUnit as the clear job; the loading dialog stays until a later callback
        // dismisses it.
        LoadingDialog.show(this, getString(R.string.str_clearing_dtc_wait), false, false, null);
        presenter.setDtcSource("");
        presenter.setBusy(true);
        presenter.setCommand(null);
        presenter.setStepSequence(functionUnit);
        presenter.startDiagnosis();
    }

    private void requestRepairGuide(Dtc dtcInfo) {
        GetIsuzuFaultCodeInfoPresenter getIsuzuFaultCodeInfoPresenter = new GetIsuzuFaultCodeInfoPresenter(getActivity(), this);
        try {
            String url = AppConfig.apiV2BaseUrl;
            String params = mSharedFileUtils.getIsuzuInfo();
            // Isuzu info is a comma list of index id, VIN, function id and language id, in that
            // order; fewer than four fields throws and ends in the toast below.
            String[] splits = params.split(",");
            String strIndexId = splits[0];
            String strVin = splits[1];
            String strFunctionID = splits[2];
            String strLangID = splits[3];
            // Note the argument order passes the language id before the function id; the result
            // arrives in showIsuzuFaultCodeInfo.
            getIsuzuFaultCodeInfoPresenter.getIsuzuFaultCodeInfo(url, strIndexId, strVin, strLangID, strFunctionID,
                    dtcInfo.getFaultCode());
        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.fault_code_query_no_access_to_data));
        }
    }

    private void handleMenuItem(int position) {
        // Uses the row saved by showActionPopup; position only picks the menu entry.
        Dtc dtc = (Dtc) dtcAdapter.getItem(selectedIndex);
        String fault_code = dtc.getFaultCode();
        String description = dtc.getDescription();
        // Brand comes from title entry 1 and model from the last entry.
        String strBrand = titleLeader.getMapLeader().get(1);
        String strModel = titleLeader.getMapLeader().get(titleLeader.getMapLeader().size() - 1);
        // When entry 1 is either of these two scan-mode labels, entry 0 holds the brand instead.
        if (strBrand.equals("自动扫描") || strBrand.equals("智能识别")) {
            strBrand = titleLeader.getMapLeader().get(0);
        }
        if (!TextUtils.isEmpty(strBrand) && strBrand.contains("==")) {
            // Drops any suffix after "==", so "Isuzu==V2" becomes "Isuzu".
            strBrand = strBrand.substring(0, strBrand.indexOf("=="));
        }
        // Search text joins brand, model, code and description; with brand "Isuzu", model "4HK1",
        // code "P0101" and description "MAF" it reads "Isuzu 4HK1 故障码 P0101 定义内容 MAF 解析".
        String keyword = strBrand + " " + strModel + " 故障码 " + fault_code + " 定义内容 " + description + " 解析";
        if (getString(R.string.str_dtc_local_repair_index).equals(menuItems.get(position))) {
            // The local dialog is opened only if at least one of recommendations, conditions or
            // reasons is non-empty.
            if (TextUtils.isEmpty(dtc.getRecommendations()) && TextUtils.isEmpty(dtc.getConditions())
                    && TextUtils.isEmpty(dtc.getReasons())) {
                ToastUtils.showToastRes(getActivity(), R.string.str_dtc_no_recommendations, 0);
            } else {
                DtcRepairDialog repairDialog = new DtcRepairDialog(this, dtc);
                repairDialog.show();
            }
        } else if (getString(R.string.str_dtc_net_maintenance_case).equals(menuItems.get(position))) {
            // maintenance_case
            openSearch(keyword, false);
        } else if (getString(R.string.str_dtc_net_repair_guide).equals(menuItems.get(position))) {
            // Reached only when the guide entry was added, which needs non-empty Isuzu info.
            requestRepairGuide(dtc);
        } else if (getString(R.string.str_dtc_net_ai_repair_index).equals(menuItems.get(position))) {
            // 大模型维修指数
            openSearch(keyword, true);
        } else {
            // Any other entry falls back to a plain web search.
            openSearch(keyword, false);
        }
    }

    private void appendFaultCodesToZhy() {
        // Export applies only when a Zhy VCI is in use; otherwise the map is left untouched.
        if (!ZhyHttpRequest.isIsZhyVci()) {
            return;
        }
        String dtcStr = "";
        for (int i = 1; i < dtcList.size(); ++i) {
            Dtc dtc = (Dtc) dtcList.get(i);
            String runCode = dtc.getId();
            // Entries whose id is "PublicDtc" are left out of the export.
            if (!runCode.equals("PublicDtc")) {
                String itemStr = dtc.getFaultCode();
                if (TextUtils.isEmpty(dtcStr)) {
                    dtcStr = dtcStr + itemStr;
                } else {
                    // Codes are comma-joined; entries "P0101", a PublicDtc and "U0100" give
                    // "P0101,U0100".
                    dtcStr = dtcStr + "," + itemStr;
                }
            }
        }
        Map<String, String> itemData = ZhyHttpRequest.getZhyHashMapData();
        // Overwrites any earlier FaultCode value; an empty list writes an empty string.
        itemData.put("FaultCode", dtcStr);
    }

    private void handleTypeEight(UiShowData uiShowData, final int position) {
        final int type = uiShowData.getType();
        List<String> vectorValue = uiShowData.getVectorValue();
        if (type == 8) {
            // Without values no dialog is built; the list was already cleared by the caller.
            if (vectorValue == null) {
                return;
            }

            PromptDialog.AlertDialogBuilder builder = new PromptDialog.AlertDialogBuilder(this);
            // Index 1 is the title, index 0 the message and index 6 the gravity, so at least seven
            // values are expected.
            builder.setTitle(vectorValue.get(1));
            builder.setMessage(vectorValue.get(0));
            builder.setGravity(vectorValue.get(6));
            builder.setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Only position 0 answers the diagnosis side with an "OK" result; every
                    // position still closes the page.
                    if (position == 0) {
                        DiagnosisRequest req = new DiagnosisRequest();
                        req.setType(uiShowData.getType());
                        req.setLabel(uiShowData.getLabel());
                        Vector<String> data = new Vector<>();
                        data.add("OK");
                        req.setResults(data);
                        presenter.getDiagnosisPresenter().sendDiagnosisRequest(req);
                    }
                    presenter.setBusy(false);
                    dialog.dismiss();
                    mAnalyseDialog = null;
                    finish();
                    onBackPressed();
                }
            });

            mAnalyseDialog = builder.create();
            mAnalyseDialog.setOwnerActivity(this);
            mAnalyseDialog.setCancelable(false);
            mAnalyseDialog.show();
        }
    }

    private void openSearch(String keyword, boolean isDeepSeek) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("fault_code", keyword);
        bundle.putSerializable("titleleader", titleLeader);
        // True only for the AI repair index entry; the search screen also receives the title data
        // and keyword.
        bundle.putBoolean("isDeepSeek", isDeepSeek);
        intent.putExtras(bundle);
        startActivity(intent, BaiDuSearchActivity.class);
    }

}
