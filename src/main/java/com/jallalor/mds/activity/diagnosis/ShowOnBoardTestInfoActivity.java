/*
 * Displays on-board test results for scan data handed over through the static showData field.
 * initView sets the title and path from its title leader, attaches an EngineControlAdapter over
 * controlInfos, and asks ParseOnBoardTestPresenter to parse showData with this activity as its
 * callback. Of the callback methods only parseOnBoardTestSuccess acts: it adds a caption row
 * followed by the parsed items. All other callbacks are empty.
 */
package com.jallalor.mds.activity.diagnosis;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.R;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.isuzuj3.EngineControlAdapter;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.isuzuj3.EngineControlData;
import com.jallalor.mds.sdk.isuzuj3.EngineControlInfo;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.scan.bean.AnCheEcuInfo;
import com.jallalor.mds.sdk.scan.bean.DataInfo;
import com.jallalor.mds.sdk.scan.bean.DtcInfo;
import com.jallalor.mds.sdk.scan.bean.ScanFreezeFrameDataStreamInfo;
import com.jallalor.mds.sdk.scan.presenter.IParseFunctionDataCallback;
import com.jallalor.mds.sdk.scan.presenter.ParseOnBoardTestPresenter;
import com.jallalor.mds.utils.AppUtils;
import com.jallalor.mds.view.EllipSizeTextView;

import java.util.ArrayList;
import java.util.List;

public class ShowOnBoardTestInfoActivity extends AnalyseActivity implements View.OnClickListener ,IParseFunctionDataCallback {
    /**
     * Must be set before this activity starts, because initView reads it right away. It is cleared
     * in onDestroy when the screen closes.
     */
    public static UiShowData showData;

    private RecyclerView recyclerView;
    /**
     * Rows shown by EngineControlAdapter; the first row added by each successful parse is a
     * caption row, not a measurement.
     */
    private List<EngineControlInfo> controlInfos = new ArrayList<>();

    private EngineControlAdapter engineControlAdapter;


    private void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        tvCbPath = (EllipSizeTextView) findViewById(R.id.tv_cb_path);

        // showData and its title leader are used without a null check, so this reads whatever the
        // caller stored before starting the screen.
        IntentTitleLeader mIntentTitleLeader = showData.getTitleLeader();
        mTitleBar.setTitleText(mIntentTitleLeader.getTitleString());// 设置标题;
        mTitleBar.setLeftIcon(R.mipmap.main_back_new);
        mTitleBar.setRightText(getString(R.string.home));
        // A failure while showing the path is only logged, so the list and the parse below still
        // run.
        try {
            AppUtils.showLeaderPath(mIntentTitleLeader.getMapLeader(),
                    context, tvCbPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is attached before parsing starts, so rows added by parseOnBoardTestSuccess
        // appear after notifyDataSetChanged.
        engineControlAdapter = new EngineControlAdapter(this, controlInfos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(engineControlAdapter);
        // The presenter gets this activity as its IParseFunctionDataCallback and reports results
        // through the methods below.
        ParseOnBoardTestPresenter parseOnBoardTestPresenter = new ParseOnBoardTestPresenter(this, "IMS_HJG_PHONE", false);
        parseOnBoardTestPresenter.parseOnBoardTestInfo(showData);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Only the title's left button is handled; it takes the same path as the system back key.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_left_title:
                onBackPressed();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_on_board;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    @Override
    protected void onDestroy() {
        // Cleared so the static field does not hold the result after the screen closes; kept when
        // the screen is only recreated (rotation), as the new instance reads it again.
        if (isFinishing()) {
            showData = null;
        }
        super.onDestroy();
    }

    @Override
    public void parseVersionInfoDataSuccess(DataInfo dataInfo) {

    }

    @Override
    public void parseFreezeFrameInfoSuccess(List<DataInfo> dataInfoList) {

    }

    @Override
    public void parseFrameDtcInfoSuccess(DtcInfo dtcInfo, String first, String last) {

    }

    @Override
    public void parseDtcInfoSuccess(DtcInfo dtcInfo) {

    }

    @Override
    public void parseEcuInfoSuccess(List<ECUInfo> ecuInfoList) {

    }

    @Override
    public void parseFreezeFrameDataStreamInfoSuccess(ScanFreezeFrameDataStreamInfo info) {

    }

    @Override
    public void parseAnCheVersionInfoDataSuccess(AnCheEcuInfo AnCheEcuInfo) {

    }

    @Override
    public void parseDataStreamInfoSuccess(List<DataStreamInfo> dataStreamInfoList) {

    }

    /**
     * A null or empty list leaves the screen unchanged. Otherwise a caption row is built from the
     * same EngineControlInfo type, so the adapter renders column titles like data; controlInfos is
     * never cleared, so each successful call appends another caption row and its items.
     */
    @Override
    public void parseOnBoardTestSuccess(List<EngineControlInfo> list) {
        if (list != null && list.size() > 0) {
            EngineControlInfo engineControlInfo = new EngineControlInfo();
            engineControlInfo.setMonitorId(new EngineControlData("MonitorId", "注释"));
            engineControlInfo.setTestId(new EngineControlData("TestId", ""));
            engineControlInfo.setUnitId(new EngineControlData("UnitId", ""));
            engineControlInfo.setCurrent("测试值");
            engineControlInfo.setMin("最小值");
            engineControlInfo.setMax("最大值");
            engineControlInfo.setResult("结果");
            controlInfos.add(engineControlInfo);
            controlInfos.addAll(list);
            engineControlAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void parseError(String errorMsg) {

    }

    @Override
    public void parseDataProcess(int currentIndex, int total, String message) {

    }
}
