package com.jallalor.mds.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;

import com.jallalor.mds.activity.LoginActivity;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.analyse.VinSystemResult;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.permission.PermissionHelper;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.ui.UiShowData;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.view.TitleBar;

/**
 * 诊断分析页面的基类，持有全局的 AnalysePresenter。子类可以像 BaseActivity 一样重写 initView/initData，
 * 也可以只给出 getLayoutId，由这里放进带标题栏的布局。
 */
public abstract class AnalyseActivity extends BaseActivity implements IActiveResult {
    protected AnalysePresenter mAnalysePresenter;
    protected TitleBar mTitleBar;
    protected View mTitleLayout;
    protected View mLead;
    protected View mDividerLine;
    protected TextView tvCbPath;
    protected View mRootView;
    /** 诊断步骤的提示框，全部分析页面共用一个 */
    protected static Dialog mAnalyseDialog;
    protected String mDiagnosisProgramPath;
    protected String mCurrentPath;
    protected PermissionHelper mPermissionHelper;

    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mAnalysePresenter = AnalysePresenter.getInstance();
        super.onCreate(savedInstanceState);
        setAnalysePresenterCallbackView();
    }

    /** 回到前台的页面接收诊断回调（结果、退出码） */
    @Override
    protected void onResume() {
        super.onResume();
        setAnalysePresenterCallbackView();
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
        builder.setGravity(gravity);
        builder.setNoButton(textCancel, new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setYesButton(textSetting, new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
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
     * 显示诊断步骤的提示：值 0 为正文、1 为标题。类型 0 只提示（至少 4 个值），类型 1 问是/否并应答 YES/NO，
     * 类型 2 确定后应答 OK（model 非 0 时只关闭）。应答经 AnalysePresenter 交给正在运行的步骤
     */
    protected void showStepMsgDlg(final UiShowData data, final int model) {
        final List<String> values = data.getVectorValue();
        if (values == null || values.size() < 2 || isFinishing()) {
            return;
        }
        if (mAnalyseDialog != null) {
            mAnalyseDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(values.get(1))
                .setMessage(values.get(0))
                .setCancelable(false);
        switch (data.getType()) {
            case 0:
                if (values.size() < 4) {
                    return;
                }
                builder.setPositiveButton(R.string.cancel, null);
                break;
            case 1:
                builder.setPositiveButton(R.string.yes, (dialog, which) -> reply(data, "YES"));
                builder.setNegativeButton(R.string.no, (dialog, which) -> reply(data, "NO"));
                break;
            default:
                builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (model == 0) {
                        reply(data, "OK");
                    }
                });
                break;
        }
        mAnalyseDialog = builder.create();
        mAnalyseDialog.setOwnerActivity(this);
        mAnalyseDialog.show();
    }

    private void reply(UiShowData data, String value) {
        DiagnosisRequest request = new DiagnosisRequest();
        request.setType(data.getType());
        request.setLabel(data.getLabel());
        Vector<String> values = new Vector<>();
        values.add(value);
        request.setValues(values);
        mAnalysePresenter.addRequest(request);
    }

    @Override
    public void showDialogMsg(UiShowData uiShowData, int option) {
        showStepMsgDlg(uiShowData, option);
    }

    @Override
    public void closeDialogMsg(Message msg) {
        if (mAnalyseDialog != null) {
            mAnalyseDialog.dismiss();
            mAnalyseDialog = null;
        }
    }

    /* 以下界面回调由需要的子类重写 */
    @Override
    public void showListMsg(UiShowData uiShowData) {
    }

    @Override
    public void showUIMsg(UiShowData uiShowData) {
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

    public void showUIMsg(VinSystemResult result) {
    }

    /** 功能结束：关闭步骤提示与加载框，结束页面 */
    @Override
    public void notiyQuitResult(int result) {
        mAnalysePresenter.setQuitting(false);
        LoadingDialog.dismiss();
        if (mAnalyseDialog != null) {
            mAnalyseDialog.dismiss();
            mAnalyseDialog = null;
        }
        finish();
    }
}
