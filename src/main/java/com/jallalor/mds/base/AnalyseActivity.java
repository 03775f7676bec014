/*
 * Base for diagnosis pages. Each page registers itself with the shared AnalysePresenter in
 * onCreate and again in onResume, so the page in front receives the presenter's callbacks. Step
 * prompts arrive through showDialogMsg and are shown in one static dialog shared by all such
 * pages; button answers go back through the presenter, and closeDialogMsg or onDestroy close the
 * dialog. Result callbacks pick a page by result type and open it with the data and program path
 * as extras. For data stream lists and ECU frames, the data is first rebuilt into name/value rows.
 */
package com.jallalor.mds.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;

import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.activity.diagnosis.FunctionListActivity;
import com.jallalor.mds.activity.diagnosis.MDSListDlgNew;
import com.jallalor.mds.activity.diagnosis.MeasuredActivity;
import com.jallalor.mds.activity.diagnosis.ShowDTCActivity;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.analyse.VinSystemResult;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.menu.datastream.DataStreamFunction;
import com.jallalor.mds.sdk.model.TreeNode;
import com.jallalor.mds.sdk.permission.PermissionHelper;
import com.jallalor.mds.sdk.protocol.DataFrame;
import com.jallalor.mds.sdk.protocol.FrameItem;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;
import com.jallalor.mds.sdk.ui.model.ControlGroup;
import com.jallalor.mds.sdk.ui.model.RowGroup;
import com.jallalor.mds.sdk.ui.model.TextAreaControl;
import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.view.TitleBar;

/**
 * 诊断分析页面的基类，持有全局的 AnalysePresenter。子类可以像 BaseActivity 一样重写 initView/initData，
 * 也可以只给出 getLayoutId，由这里放进带标题栏的布局。
 */
public abstract class AnalyseActivity extends BaseActivity implements IActiveResult {
    /**
     * The same instance for every page, taken from AnalysePresenter.getInstance.
     */
    protected AnalysePresenter mAnalysePresenter;
    protected TitleBar mTitleBar;
    protected View mTitleLayout;
    protected View mLead;
    protected View mDividerLine;
    protected TextView tvCbPath;
    protected View mRootView;
    /** 诊断步骤的提示框，全部分析页面共用一个 */
    protected static Dialog mAnalyseDialog;
    /**
     * Sent to every result page as the "ProgramPath" extra; it stays null unless a subclass sets
     * it.
     */
    protected String mDiagnosisProgramPath;
    protected String mCurrentPath;
    protected PermissionHelper mPermissionHelper;

    /**
     * 0 means the subclass builds its own content, and initView then leaves the window untouched.
     */
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so anything that runs during the base onCreate can already
        // use the presenter.
        mAnalysePresenter = AnalysePresenter.getInstance();
        super.onCreate(savedInstanceState);
        setAnalysePresenterCallbackView();
    }

    /** 回到前台的页面接收诊断回调（结果、退出码） */
    @Override
    protected void onResume() {
        super.onResume();
        // Attaching again on resume returns callbacks to this page after another diagnosis page
        // has held them.
        setAnalysePresenterCallbackView();
    }

    /** 页面销毁时关闭本页显示的步骤提示框 */
    @Override
    protected void onDestroy() {
        // Because the dialog is static, only its owner page closes it, so destroying a background
        // page does not remove a prompt shown by the page in front.
        if (mAnalyseDialog != null && mAnalyseDialog.getOwnerActivity() == this) {
            mAnalyseDialog.dismiss();
            mAnalyseDialog = null;
        }
        super.onDestroy();
    }

    /** 诊断回调交给本页面；子类可交给别的对象 */
    protected void setAnalysePresenterCallbackView() {
        mAnalysePresenter.attach((IActiveResult) this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getLayoutId() == 0) {
            return;
        }
        setContentView(R.layout.activity_base_title);
        mTitleBar = findViewById(R.id.base_title_bar);
        // mTitleLayout points to the same view as mTitleBar.
        mTitleLayout = mTitleBar;
        mLead = findViewById(R.id.base_lead);
        mDividerLine = findViewById(R.id.base_divider_line);
        tvCbPath = findViewById(R.id.base_path);
        ViewGroup content = findViewById(R.id.base_content);
        mRootView = getLayoutInflater().inflate(getLayoutId(), content, true);
        mTitleBar.setOnTitleBarViewClickListener(new TitleBar.TitleBarViewClickListener() {
            @Override
            public void onTitleBarLeftViewClickListener() {
                onBackPressed();
            }

            @Override
            public void onTitleBarRightViewClickListener() {
            }

            @Override
            public void onTitleBarTitleTextClickListener() {
            }
        });
    }

    @Override
    public void initData() {
    }

    protected void toLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /** 权限被拒时的提示框：textSetting 打开本应用的设置页，textCancel 只关闭提示框 */
    public void questionDlg(String message, String textCancel, String textSetting, String gravity) {
        com.jallalor.mds.dialog2.DialogHelper5.ConfirmDialogBuilder builder =
                new com.jallalor.mds.dialog2.DialogHelper5.ConfirmDialogBuilder(context);
        builder.setTitle(getString(R.string.str_alert_info_caption));
        builder.setMessage(message);
        // Unlike the base-class prompt, this one applies the gravity argument, and its yes button
        // leads to the system settings.
        builder.setGravity(gravity);
        builder.setNoButton(textCancel, new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setYesButton(textSetting, new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package URI carrying this app's package name opens this app's own details page
                // in system settings.
                intent.setData(android.net.Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    public void setDividerLineVisibility(int visibility) {
        mDividerLine.setVisibility(visibility);
    }

    public void setTitleBarBackgroud(Drawable drawable) {
        mTitleBar.setBackground(drawable);
    }

    /**
     * 显示诊断步骤的提示：值的位置同 DialogTask，1 为标题、3 为正文（字符串表ID按车型字符串表翻译）。
     * 类型 1、6、7 问是/否并应答 YES/NO，类型 3 应答 OK/CANCEL，类型 2 确定后应答 OK（model 非 0 时只关闭），
     * 其他类型只提示。应答经 AnalysePresenter 交给正在运行的步骤
     */
    protected void showStepMsgDlg(final UiShowData data, final int model) {
        final List<String> values = data.getVectorValue();
        // Indices 1 and 3 are read, so a missing list, fewer than four values, or a finishing page
        // shows nothing.
        if (values == null || values.size() < 4 || isFinishing()) {
            return;
        }
        // Any earlier step prompt is closed so only one is on screen; the field is replaced just
        // below.
        if (mAnalyseDialog != null) {
            mAnalyseDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(AttributeParser.translate(values.get(1), FunctionList.getMapStrTable()))
                .setMessage(AttributeParser.translate(values.get(3), FunctionList.getMapStrTable()))
                .setCancelable(false);
        // For example, type 6 answers YES or NO and type 3 answers OK or CANCEL, while type 5 gets
        // a single button labelled cancel that sends nothing.
        switch (data.getType()) {
            case 1:
            case 6:
            case 7:
                builder.setPositiveButton(R.string.yes, (dialog, which) -> mAnalysePresenter.reply(data, "YES"));
                builder.setNegativeButton(R.string.no, (dialog, which) -> mAnalysePresenter.reply(data, "NO"));
                break;
            case 3:
                builder.setPositiveButton(R.string.ok, (dialog, which) -> mAnalysePresenter.reply(data, "OK"));
                builder.setNegativeButton(R.string.cancel, (dialog, which) -> mAnalysePresenter.reply(data, "CANCEL"));
                break;
            case 2:
                builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                    // With a non-zero model the button only closes the dialog, and the step gets
                    // no answer.
                    if (model == 0) {
                        mAnalysePresenter.reply(data, "OK");
                    }
                });
                break;
            default:
                builder.setPositiveButton(R.string.cancel, null);
                break;
        }
        mAnalyseDialog = builder.create();
        // The owner is recorded so this page's onDestroy can tell that the prompt is its own.
        mAnalyseDialog.setOwnerActivity(this);
        mAnalyseDialog.show();
    }


    @Override
    public void showDialogMsg(UiShowData uiShowData, int option) {
        showStepMsgDlg(uiShowData, option);
    }

    @Override
    public void closeDialogMsg(Message msg) {
        // Closes the prompt whichever page showed it.
        if (mAnalyseDialog != null) {
            mAnalyseDialog.dismiss();
            mAnalyseDialog = null;
        }
    }

    /* 以下界面回调由需要的子类重写；本页打开诊断结果的页面 */

    /** 列表界面（行、列控件）在诊断列表框中显示 */
    @Override
    public void showListMsg(UiShowData uiShowData) {
        // List-type results go to the list dialog with the data unchanged.
        openResult(MDSListDlgNew.class, uiShowData);
    }

    /** 诊断结果交给 showUIMsg(VinSystemResult)：重写该形式的页面（如 MeasuredActivity）自己接收 */
    @Override
    public void showUIMsg(UiShowData uiShowData) {
        showUIMsg((VinSystemResult) uiShowData);
    }

    /**
     * 诊断结果的页面：类型 0 故障码，1 参数（实测），3 数据流清单（选中的组在诊断列表框中逐行显示并读取），
     * 6 ECU 信息（诊断列表框），7 功能菜单
     */
    public void showUIMsg(VinSystemResult result) {
        UiShowData uiShowData = (UiShowData) result;
        // Dispatch is on the UiShowData type; types 2, 4 and 5, and any other value not listed,
        // open nothing.
        switch (uiShowData.getType()) {
            case 0:
                openResult(ShowDTCActivity.class, uiShowData);
                break;
            case 1:
                openResult(MeasuredActivity.class, uiShowData);
                break;
            case 3:
                // The parser reports the selected groups through this callback, which then opens
                // the list dialog with rows built from them.
                new DataStreamFunction((nodes, functionId, label, readRate) ->
                        openResult(MDSListDlgNew.class, dataStreamRows(uiShowData, nodes, functionId, label)))
                        .parseDataStream(uiShowData);
                break;
            case 6:
                openResult(MDSListDlgNew.class, frameRows(uiShowData));
                break;
            case 7:
                openResult(FunctionListActivity.class, uiShowData);
                break;
            default:
                break;
        }
    }

    private void openResult(Class<?> page, UiShowData uiShowData) {
        Intent intent = new Intent();
        // Result pages receive the data under "UIShowData" and the program path under
        // "ProgramPath".
        intent.putExtra("UIShowData", uiShowData);
        intent.putExtra("ProgramPath", mDiagnosisProgramPath);
        intent.setClass(this, page);
        startActivity(intent);
    }

    /** 数据流清单中各组的数据流逐行列出：名称，数值（控件ID为数据流ID）和单位；读取由 functionId 的功能进行 */
    private static UiShowData dataStreamRows(UiShowData source, List<TreeNode> nodes, String functionId, String label) {
        UiShowData rows = new UiShowData();
        // Type 2 marks the rebuilt data as a row list.
        rows.setType(2);
        rows.setLabel(label);
        // A null function ID becomes an empty string.
        rows.setCallFunctionID(functionId == null ? "" : functionId);
        rows.setTitleLeader(source.getTitleLeader());
        rows.setActivePath(source.getActivePath());
        rows.setRowInfo(new Vector<RowGroup>());
        for (TreeNode group : nodes) {
            for (TreeNode node : group.getChildNodes()) {
                // Only nodes with child info make rows, one row per data stream; two groups of
                // three streams give six rows.
                if (node.getChildInfo() != null) {
                    DataStream stream = DataStream.getDataStreamByID(FunctionList.getMapDataStreamGroup(), node.getChildInfo().getStrID());
                    // The stream ID becomes the value control's ID. The unit is empty when no
                    // stream with that ID is in the group map, and then no unit control is added.
                    rows.getRowInfo().add(row(node.getChildInfo().getStrCaption(), node.getChildInfo().getStrID(), stream == null ? "" : stream.getUnit()));
                }
            }
        }
        return rows;
    }

    /** 结果帧中的各项逐行列出：名称（按字符串表翻译的ID），数值 */
    private static UiShowData frameRows(UiShowData source) {
        UiShowData rows = new UiShowData();
        rows.setLabel(source.getLabel());
        rows.setTitleLeader(source.getTitleLeader());
        rows.setRowInfo(new Vector<RowGroup>());
        for (String text : source.getVectorValue()) {
            ParamInfo param = AttributeParser.parseParamInfo(text);
            Vector<FrameItem> items = new Vector<>();
            // Only type 0 parameters whose hex value parses into frames add rows; other entries
            // add nothing.
            if (param.getType() == 0 && AttributeParser.parseFrames(HexConverter.hexToBytes(param.getValue()), new DataFrame(), items)) {
                for (FrameItem item : items) {
                    // The key is decoded once and used both as the control ID and, after
                    // translation, as the row name.
                    String id = AttributeParser.decodeString(item.getKey().getValue());
                    // row() puts the value column at index 1 with the value control first, and
                    // with no unit that control is the column's only one; it then gets the decoded
                    // item value as its caption.
                    RowGroup row = row(AttributeParser.translate(id, FunctionList.getMapStrTable()), id, null);
                    ((TextAreaControl) row.getColumnInfoList().get(1).getVectorCtrl().get(0)).setCaption(AttributeParser.decodeString(item.getValue().getValue()));
                    rows.getRowInfo().add(row);
                }
            }
        }
        return rows;
    }

    /**
     * Builds a two-column row: index 0 holds the caption, and index 1 holds the value control
     * carrying the ID, plus an optional unit.
     */
    private static RowGroup row(String caption, String id, String unit) {
        TextAreaControl name = new TextAreaControl();
        name.setCaption(caption);
        TextAreaControl value = new TextAreaControl();
        value.setID(id);
        ControlGroup nameColumn = new ControlGroup();
        nameColumn.getVectorCtrl().add(name);
        ControlGroup valueColumn = new ControlGroup();
        valueColumn.getVectorCtrl().add(value);
        // A null or empty unit adds no unit control.
        if (!TextUtils.isEmpty(unit)) {
            TextAreaControl unitText = new TextAreaControl();
            unitText.setCaption(unit);
            valueColumn.getVectorCtrl().add(unitText);
        }
        RowGroup row = new RowGroup();
        row.getColumnInfoList().add(nameColumn);
        row.getColumnInfoList().add(valueColumn);
        return row;
    }

    @Override
    public void updateUIMsg(UiShowData uiShowData) {
    }

    @Override
    public void updateControlState(UiShowData uiShowData) {
    }

    @Override
    public void getUiShowDataText(UiShowData uiShowData) {
    }

    @Override
    public void notifyActiveResult(UiShowData uiShowData) {
    }

    @Override
    public void callBeginReadDs(UiShowData uiShowData) {
    }

    @Override
    public void callEndReadDs(UiShowData uiShowData) {
    }

    public void showMeasuredupdate(UiShowData uiShowData) {
    }

    /** 功能运行结束（0x10 为正常结束）：关闭加载框；结果页面由功能运行中报告的结果打开，本页留着 */
    @Override
    public void notiyQuitResult(int result) {
        // Any result code clears the presenter's quitting flag and hides the loading dialog.
        mAnalysePresenter.setQuitting(false);
        LoadingDialog.dismiss();
    }
}
