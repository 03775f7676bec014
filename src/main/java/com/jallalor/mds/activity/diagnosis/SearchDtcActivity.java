/*
 * Looks up a single diagnostic trouble code typed by the user and shows its text. Pressing search
 * clears the old result, checks the input and shows a loading dialog, then hands the code and the
 * screen's UIShowData to ParseDtcPresenter. The presenter answers through the
 * IParseFunctionDataCallback methods. Only parseDtcInfoSuccess and parseError act here: each
 * closes the loading dialog, then shows either the first code's description or a toast.
 */
package com.jallalor.mds.activity.diagnosis;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.isuzuj3.EngineControlInfo;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.scan.bean.AnCheEcuInfo;
import com.jallalor.mds.sdk.scan.bean.DtcInfo;
import com.jallalor.mds.sdk.scan.bean.ScanFreezeFrameDataStreamInfo;
import com.jallalor.mds.sdk.scan.presenter.IParseFunctionDataCallback;
import com.jallalor.mds.sdk.scan.presenter.ParseDtcPresenter;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.CustomEditText;
import com.jallalor.mds.view.EllipSizeTextView;
import com.ruffian.library.widget.RTextView;

import java.util.List;

public class SearchDtcActivity extends AnalyseActivity implements IParseFunctionDataCallback {


    private CustomEditText dtcCodeInput;
    private ParseDtcPresenter dtcPresenter;
    private RTextView dtcDescribeView;
    private EllipSizeTextView cbPathView;
    private UiShowData uiShowData;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_dtc);
        cbPathView = (EllipSizeTextView) findViewById(R.id.tvCbPath);
        mTvSecondPath = (TextView) findViewById(R.id.tvSecondPath);
        dtcCodeInput = (CustomEditText) findViewById(R.id.rtv_dtc_code);
        dtcDescribeView = (RTextView) findViewById(R.id.tv_dtc_describe);
        uiShowData = (UiShowData) getIntent().getSerializableExtra("UIShowData");
        try {
            // As in the function list, a failed title-path display is logged and the screen stays
            // usable.
            UiHelper.showSplitEntries(uiShowData.getTitleLeader().getMapLeader(), context, cbPathView, mTvSecondPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both buttons use this activity as their listener, so their clicks arrive in onClick
        // below.
        findViewById(R.id.rtv_search_dtc).setOnClickListener(this);
        findViewById(R.id.rtv_back).setOnClickListener(this);
        dtcPresenter = new ParseDtcPresenter(this, AppConfig.brandName, mSharedFileUtils, false);
    }

    @Override
    public void onClick(View v) {
        // The base class's handling runs first for every view.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rtv_back) {
            onBackPressed();
        } else if (id == R.id.rtv_search_dtc) {
            // The old description is cleared before validation, so even a rejected empty search
            // leaves the result area blank.
            dtcDescribeView.setText("");
            String dtcCode = dtcCodeInput.getText().toString();
            if (TextUtils.isEmpty(dtcCode)) {
                ToastUtils.showToast(this, "请输入故障代码");
                return;
            }
            // This dialog stays up until the presenter calls back either parseDtcInfoSuccess or
            // parseError.
            LoadingDialog.show(this, "正在查询...", false, false, true, null);
            dtcPresenter.searchDtc(dtcCodeInput.getText().toString(), uiShowData);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void parseDtcInfoSuccess(DtcInfo dtcInfo) {
        // The dialog is dismissed first, so it closes even when dtcInfo is null and nothing is
        // shown.
        LoadingDialog.dismiss();
        if (null != dtcInfo) {
            List<Dtc> dtcs = dtcInfo.getDtcList();
            StringBuilder stringBuffer = new StringBuilder();
            // When the list holds more than one code, only the first is shown. An empty list
            // writes an empty string.
            if (dtcs != null && dtcs.size() > 0) {
                Dtc dtc = dtcs.get(0);
                stringBuffer.append(getActivity().getResources().getString(R.string.str_dtc) + dtc.getFaultCode() + "\n");
                stringBuffer.append(dtc.getDescribe().toString() + "\n");
            }
            // Literal backslash-n pairs in the text become real line breaks, so "A\nB" as stored
            // text shows as two lines.
            dtcDescribeView.setText(stringBuffer.toString().replace("\\n", "\n"));
        }
    }

    @Override
    public void parseOnBoardTestSuccess(List<EngineControlInfo> signerHolders) {

    }

    @Override
    public void parseAnCheVersionInfoDataSuccess(AnCheEcuInfo anCheEcuInfo) {

    }

    @Override
    public void parseFreezeFrameDataStreamInfoSuccess(ScanFreezeFrameDataStreamInfo infoList) {

    }

    @Override
    public void parseDataStreamInfoSuccess(List<DataStreamInfo> dataStreamInfo) {

    }

    @Override
    public void parseFrameDtcInfoSuccess(DtcInfo dtcInfos, String ecuCode, String text) {

    }

    @Override
    public void parseDataProcess(int current, int total, String text) {

    }

    @Override
    public void parseError(String message) {
        // The loading dialog from onClick is closed before the presenter's message is shown.
        LoadingDialog.dismiss();
        ToastUtils.showToast(this, message);
    }

    @Override
    public void parseEcuInfoSuccess(List<ECUInfo> ecuInfoList) {

    }
}
