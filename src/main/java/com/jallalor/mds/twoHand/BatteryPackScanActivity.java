/*
 * Runs a battery-pack data-stream scan (or, when the program path contains "EDR_TEST", an EDR
 * scan), uploads the collected data as a JSON report request and shows the finished report in a
 * web view. initData reads the intent through the private initView, builds
 * BatteryPackScanPresenter and THReportCreatePresenter, and starts the read. The scan presenter
 * then calls back ScanProcess, ReadStreamSuccess and ScanFinish. In battery mode, ScanFinish opens
 * plate/VIN entry, whose result triggers CreateReport; in EDR mode it calls createEdrReport.
 * postReportSuccess starts polling through queryReportSuccess until the report is ready, fails or
 * times out. REPORT_STSTUE holds the current state and decides what the status button and the back
 * key do.
 */
package com.jallalor.mds.twoHand;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.activity.IWebViewActivity;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.menu.loader.TreeElement;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.BatteryScanInfo;
import com.jallalor.mds.sdk.xml.model.EdrTestResult;
import com.jallalor.mds.sdk.xml.model.EdrTestVehicle;
import com.jallalor.mds.sdk.xml.model.EdrTestinfo;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MDSMenu;
import com.jallalor.mds.sdk.xml.model.ReadVehicleDataInfoItem;
import com.jallalor.mds.sdk.xml.model.ScanDataStreamLib;
import com.jallalor.mds.sdk.xml.model.ScanSystemInfo;
import com.jallalor.mds.dialog2.DialogHelper4;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.EllipSizeTextView;
import com.jallalor.mds.zcb.ZcbInputPlateActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BatteryPackScanActivity extends AnalyseActivity implements View.OnClickListener, BatteryPackScanPresenter.BatteryPackScanCallBack,
        IReportView {
    private final String TAG = "BatteryPackScanActivity";

    /**
     * Rows shown in the recycler view. The adapter is built on this same list instance, so adding
     * to it and calling notifyDataSetChanged is how new rows appear.
     */
    private List<ScanSystemInfo> mScanSystemList;

    /**
     * Used only in EDR mode. Each ReadStreamSuccess replaces its contents with the latest batch,
     * and createEdrReport and the lookup helpers read from it.
     */
    private List<DataStreamInfo> mAllDataStreamInfo;
    private ImageView mScaneingBg2, mScaneingBg3, mScaneingBg4;
    private RelativeLayout mScaneingButton;
    private TextView mScaneingTV,mTvProgressTitle;
    private ProgressBar mProgressBar;
    private TextView mNumberTextView;
    private TextView mProgressTextView;
    private RecyclerView mRecyclerviewStream;

    private BatteryPackScanPresenter mBatteryPackScanPresenter;
    private THReportCreatePresenter mReportCreatePresenter;


    private List<MDSMenu> mMDSMenuList;

    // 页面导航索引
    private TreeElement myCurrentElement;
    /**
     * Static, so it is shared by every instance of this screen. onDestroy compares the owner
     * activity so a screen only dismisses the dialog it created itself.
     */
    protected static Dialog mAnalyseDialog;
    /**
     * State codes that are passed to setScanStatus and stored in REPORT_STSTUE.
     */
    public static final int REPORT_SCANING = 101;
    public static final int REPORT_SUCCESS = 102;
    public static final int REPORT_BUILDING = 103;
    public static final int REPORT_FAILURE = 104;
    public static final int POST_FAILURE = 105;
    public static final int SCANING_FAILURE = 106;
    public static final int SCANING_STOP = 107;
    public static final int POST_TIME_OUT = 108;

    /**
     * Current screen state, starting in the scanning state. Callers set it together with
     * setScanStatus, because setScanStatus only changes the views. doScanBtnFunction and
     * requestExitScan branch on it.
     */
    private int REPORT_STSTUE = REPORT_SCANING;

    // 标题ui
    private EllipSizeTextView tvCbPath;

    private IntentTitleLeader titleLeader;

    private TwoHandScanAdapter twoHandScanAdapter;

    /**
     * Taken from the "QuitFuntion" extra and handed to the presenter when a running function is
     * quit.
     */
    private String mQuitFunction;

    /**
     * Set of row names already added to mScanSystemList (key and value are the same string), so a
     * group reported in several batches yields only one row.
     */
    private Map<String, String> mStreamMap = new HashMap<>();

    /**
     * Filled by postReportSuccess and reused for every status query, including a resumed query
     * after a timeout.
     */
    private String reportId = "";
    private String reportStatus = "";
    private String reportUrl = "";
    /**
     * Number of delayed status queries made while the report is "preparing". It is reset to 0 only
     * when the limit of 20 is reached.
     */
    private Integer runCount = 0;
    //数据流
    private Map<String, DataStreamInfo> mResultMap = new HashMap<>();

    /**
     * Streams grouped by the group name BatteryScanInfo gives their group number: "details",
     * "voltage" or "temperature". Each becomes one list in the report.
     */
    private List<DataStreamInfo> mDetailLists = new ArrayList<>();
    private List<DataStreamInfo> mVoltageLists = new ArrayList<>();
    private List<DataStreamInfo> mTemperatureLists = new ArrayList<>();

    private String mCarBand = "";  //车品牌
    private String mCarModel = ""; //车型
    private String mCarNumber = ""; //车牌号
    private String mInputVin = "";  //车架号
    /**
     * Highest percent reported so far, capped at 100, so the progress bar never moves backwards.
     */
    private int mScanProgress = 0;
    /**
     * Set in initView when the program path contains "EDR_TEST". It switches ReadStreamSuccess and
     * ScanFinish to the EDR path.
     */
    private boolean isEdrTest = false;
    private boolean sxswIsHaveSoc = false;
    private boolean sxswIsHaveBatteryType = false;
    private String readBatterySoc,readBatteryType,inputBatterySoc,inputBatteryType;

    public void setScanStatus(int status) {
        // The colour is reset to white first, so a state that does not set its own colour does not
        // keep the green of the scanning state.
        mScaneingTV.setTextColor(Color.parseColor("#FFFFFF"));
        // Each case swaps the button background and the labels. Only the report failure, upload
        // failure and query timeout cases also show a toast. An unknown status changes nothing but
        // the text colour.
        switch (status) {
            case REPORT_SCANING:
                mScaneingButton.setBackground(getActivity().getResources().getDrawable(R.drawable.scaning_status_doing));
                mScaneingTV.setText(getResources().getString(R.string.str_cbz_wait_scaning));
                mScaneingTV.setTextColor(getResources().getColor(R.color.color_01D095));
                mTvProgressTitle.setText(getResources().getString(R.string.str_cbz_scaning));
                break;
            case REPORT_SUCCESS:
                mScaneingButton.setBackground(getActivity().getResources().getDrawable(R.drawable.scaning_status_success));
                mScaneingTV.setText(getResources().getString(R.string.str_cbz_report_detail));
                mTvProgressTitle.setText(getResources().getString(R.string.str_cbz_sacn_finish));
                break;
            case REPORT_BUILDING:
                mScaneingButton.setBackground(getActivity().getResources().getDrawable(R.drawable.scaning_status_building));
                mScaneingTV.setText(getResources().getString(R.string.str_cbz_building_report));
                mTvProgressTitle.setText(getResources().getString(R.string.str_cbz_building_report));
                break;
            case REPORT_FAILURE:
                ToastUtils.showToast(this, getResources().getString(R.string.str_cbz_scan_falure));
                mScaneingButton.setBackground(getActivity().getResources().getDrawable(R.drawable.scaning_status_failure));
                mScaneingTV.setText(getResources().getString(R.string.str_cbz_scan_falure));
                mTvProgressTitle.setText(getResources().getString(R.string.str_cbz_scan_falure));
                break;
            case POST_FAILURE:  //上传失败
                ToastUtils.showToast(this, getResources().getString(R.string.str_cbz_upload_report_falure_check_net));
                mScaneingButton.setBackground(getActivity().getResources().getDrawable(R.drawable.scaning_status_failure));
                mScaneingTV.setText(getResources().getString(R.string.str_cbz_reupload_report));
                mTvProgressTitle.setText(getResources().getString(R.string.str_cbz_upload_report_falure));
                break;
            case SCANING_FAILURE:   //扫描失败
                mScaneingButton.setBackground(getActivity().getResources().getDrawable(R.drawable.scaning_status_back));
                mScaneingTV.setText(getResources().getString(R.string.str_cbz_go_home_page));
                mScaneingTV.setTextColor(getResources().getColor(R.color.color_666666));
                break;
            // Stopping changes only the background and leaves the earlier labels in place.
            case SCANING_STOP:
                mScaneingButton.setBackground(getActivity().getResources().getDrawable(R.drawable.scaning_status_back));
                break;
            case POST_TIME_OUT: //生成报告超时
                ToastUtils.showToast(this, getResources().getString(R.string.str_cbz_query_time_out));
                mScaneingButton.setBackground(getActivity().getResources().getDrawable(R.drawable.scaning_status_failure));
                mScaneingTV.setText(getResources().getString(R.string.str_cbz_query_time_out));
                mTvProgressTitle.setText(getResources().getString(R.string.str_cbz_query_time_out));
                break;
        }
    }

    /**
     * 根据 callback函数中的uitype，判断界面弹出框，比如判断uitype = 4 显示超时对话框什么的
     * @param uiShowData
     * @param position
     */
    @Override
    public void showDialogMsg(UiShowData uiShowData, int position) {
        // The vector value is read by position: index 0 holds the title, index 1 the description
        // and index 6 the footer.
        int uiType = uiShowData.getType();
        List list = uiShowData.getVectorValue();
        // Only types 4, 5 and 14 produce a dialog. Any other type is ignored here.
        if (uiType == 4 || uiType == 5 || uiType == 14) {
            DialogHelper4.AlertDialogBuilder builder = new DialogHelper4.AlertDialogBuilder(this);
            // Type 4 uses a fixed title from resources instead of the title at index 0.
            if (uiType == 4) {
                if (list != null) {
                    builder.setDescription((String) list.get(1));
                }
                builder.setTitle(context.getString(R.string.str_ecu_time_out_dlg));
            } else {
                builder.setDescription((String) list.get(1));
                builder.setTitle((String) list.get(0));
            }
            if (list != null) { builder.setFooter((String) list.get(6)); }
            // Confirming tells the presenter to finish reading with the same UiShowData and then
            // closes this screen. Because the dialog cannot be cancelled, this button is the only
            // way out.
            builder.setPositiveButton(context.getString(R.string.confirm), (dialog, which) -> {
                mBatteryPackScanPresenter.finishReadData(uiShowData);
                finish();
                dialog.dismiss();
            });
            // Kept in the static field with this activity as owner, so onDestroy can dismiss it.
            mAnalyseDialog = builder.create();
            mAnalyseDialog.setOwnerActivity(this);
            mAnalyseDialog.setCancelable(false);
            mAnalyseDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Only a dialog owned by this instance is dismissed and cleared. A dialog shown by another
        // instance of this screen is left alone.
        if (mAnalyseDialog != null && mAnalyseDialog.getOwnerActivity() == this) {
            mAnalyseDialog.dismiss();
            mAnalyseDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void showUIMsg(UiShowData uiShowData) {
        // UI messages that are not dialogs are handled by the presenter.
        mBatteryPackScanPresenter.showUIMsg(uiShowData);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Only sets the layout and the title path views; the remaining views are bound later in
        // the private initView called from initData.
        setContentView(R.layout.activity_batterypackscan);
        tvCbPath = (EllipSizeTextView) findViewById(R.id.tvCbPath);
        mTvSecondPath = findViewById(R.id.tvSecondPath);
    }

    /** 点击页面上按钮触发的事件*/
    @Override
    public void onClick(View v) {
        // The title bar's left view acts like the back key. The status button runs the action for
        // the current state.
        int id = v.getId();
        if (id == R.id.ttlLeftView) {
            requestExitScan();
        } else if (id == R.id.th_scaning_button) {
            // Debounces the status button with a 400 ms window and proceeds only when checkClick
            // returns 1.
            if (ClickUtils.checkClick(v, 400L) != 1) {
                return;
            }
            doScanBtnFunction();
        }
    }

    /**
     * Acts on REPORT_STSTUE. States without a case here (scanning, building, report failure)
     * ignore the click.
     */
    private void doScanBtnFunction() {
        switch (REPORT_STSTUE) {
            case REPORT_SUCCESS:
                // With no report URL, nothing happens and the screen stays open.
                if (!TextUtils.isEmpty(reportUrl)) {
                    Intent intent = new Intent(getActivity(), IWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", reportUrl);
                    bundle.putString("TITLE", getActivity().getResources().getString(R.string.qd_BatteryPack_report) + "" + mCarBand + " " + mCarModel);
                    bundle.putString("result", "report");
                    String vinDesc;
                    if (!TextUtils.isEmpty(mInputVin)) {
                        // Shows the first four and last four VIN characters around nine asterisks,
                        // e.g. "LSVAB12C3D4567890" becomes "LSVA*********7890".
                        vinDesc = "车架号(VIN)：" + mInputVin.substring(0, 4) + "*********" + mInputVin.substring(mInputVin.length() - 4);
                    } else {
                        vinDesc = "车架号(VIN)：不支持读取";
                    }
                    bundle.putString("DESCRIPTION", vinDesc);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
                break;
            // After a failed or stopped scan, the button leaves the screen.
            case SCANING_FAILURE:
            case SCANING_STOP:
                //扫描失败直接退出
                finish();
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            // A failed upload is retried by rebuilding the whole request with CreateReport, but
            // only if NetWorkUtils reports a network (anything but 0).
            case POST_FAILURE:
                if (NetWorkUtils.isNetworkAvailable(this) == 0) {
                    ToastUtils.showToast(getActivity(), getString(R.string.no_network));
                    return;
                }
                // 需要重新提交
                CreateReport();
                break;
            // After a query timeout, runCount is already back to 0, so resuming allows another
            // round of up to 20 delayed queries for the same reportId.
            case POST_TIME_OUT:
                //继续查询
                LoadingDialog.show(getActivity(), getResources().getString(R.string.str_cbz_building_report_pls_wait), false, false, false, null);
                mReportCreatePresenter.QueryReport(reportId);
                break;
        }
    }

    // 退出功能：先发送复位帧，延时后通知退出
    private void quitFunction() {
        // A running function is quit in order: clear the running flag, set the quit flag, send the
        // reset frame, then after 200 ms let the presenter quit with mQuitFunction. Otherwise the
        // screen simply closes.
        if (AppConfig.isFunctionRunning) {
            LoadingDialog.show(this, getResources().getString(R.string.quit_function), false, false, null);
            AppConfig.isFunctionRunning = false;
            AppConfig.isQuitFunction = true;
            sendResetFrame();
            // The Handler is bound to the calling thread's looper, so doQuitFunction runs on that
            // thread after the delay.
            new Handler().postDelayed(() -> doQuitFunction(), 200L);
        } else {
            finish();
        }
    }

    private void doQuitFunction() {
        mBatteryPackScanPresenter.quitFunction(mQuitFunction);
    }

    /**
     * 显示上一个界面
     */
    private void requestExitScan() {
        // While scanning, leaving must first stop the scan through the presenter, and a loading
        // dialog covers the wait. In every other state the screen closes at once.
        if (REPORT_STSTUE == REPORT_SCANING) {
            // 扫描过程当前中进来，退出，应该停止扫描
            LoadingDialog.show(context, getString(R.string.quit_function), false, false, null);
            mBatteryPackScanPresenter.exitScan();
        } else {
            finish();
        }
    }

    /**
     * 扫描进度发生变化
     *
     * @param percent
     * @param name
     */
    @Override
    public void ScanProcess(Integer percent, String name) {
        // Keeps the largest percent seen, so a lower value (e.g. 35 after 40) leaves the bar at
        // 40.
        if(percent > mScanProgress) {
            mScanProgress = percent;
        }

        // Values above 100 are clamped, e.g. 130 shows as 100%.
        if( mScanProgress > 100 ) {
            mScanProgress = 100;
        }
        mProgressBar.setProgress(mScanProgress);
        mNumberTextView.setText(String.valueOf(mScanProgress) + "%");
        // An empty name leaves the previous step label in place.
        if(!TextUtils.isEmpty(name)) {
            mProgressTextView.setText(String.format(getResources().getString(R.string.str_cbz_process), name));
        }
    }


    @Override
    public void initData() {
        // The private initView must run first. It sets mDiagnosisProgramPath from the intent, and
        // the check below reads that path.
        initView();
        mScanProgress = 0;
        // A program path containing "NewEnergy/BATTERYPACK" sets the presenter's read flag.
        boolean bRead = mDiagnosisProgramPath.contains("NewEnergy/BATTERYPACK");
        // The presenter gets this screen twice, as its UI host and as the scan callback. It must
        // also receive the tree element read from the intent before the scan begins.
        mBatteryPackScanPresenter = new BatteryPackScanPresenter(this, mSharedFileUtils, this,bRead);
        mBatteryPackScanPresenter.setBatteryPackScanCallBack(this);
        mBatteryPackScanPresenter.setMyCurrentElement(myCurrentElement);
        // 报告生成代理类
        mReportCreatePresenter = new THReportCreatePresenter(this, this);
        // 开始扫描
        mBatteryPackScanPresenter.BeginReadStreamData();
    }

    private void initView() {
        // Parses brand and model from the title path, binds the views, reads the intent extras,
        // sets up the row list and starts the spinning background.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // Any exception while parsing the title path is caught. Setup then continues with whatever
        // brand and model were set before the failure.
        try {
            titleLeader = (IntentTitleLeader) getIntent().getSerializableExtra(
                    "titleleader");
            UiHelper.showSplitEntries(titleLeader.getMapLeader(), this, tvCbPath, mTvSecondPath);
            int index = 0;
            // Finds the first title entry containing "电池包检测". index then points just past it; if
            // no entry matches, the loop ends with index equal to the size.
            for (index = 0; index < titleLeader.getMapLeader().size(); index++) {
                if (titleLeader.getMapLeader().get(index).contains("电池包检测")) {
                    index++;
                    break;
                }
            }

            // Example: ["新能源","电池包检测","BrandX==1","ModelA","2020","BATTERY"] gives brand "BrandX"
            // (text after "==" dropped). Model is "ModelA>2020", joined with ">" and leaving out
            // the last entry.
            mCarBand = titleLeader.getMapLeader().get(index++);
            if (!TextUtils.isEmpty(mCarBand) && mCarBand.contains("==")) {
                mCarBand = mCarBand.substring(0, mCarBand.indexOf("=="));
            }
            Map<Integer, String> mapLeader = titleLeader.getMapLeader();
            // If no entry lies between the brand and the last entry, the model falls back to the
            // brand.
            if (index < (mapLeader.size() - 1)) {
                while (index < titleLeader.getMapLeader().size() - 1) {
                    String itemTitle = titleLeader.getMapLeader().get(index);
                    if (TextUtils.isEmpty(mCarModel)) {
                        mCarModel = itemTitle;
                    } else {
                        mCarModel = mCarModel + ">" + itemTitle;
                    }
                    index++;
                }
            } else {
                mCarModel = mCarBand;
            }
        } catch (Exception e) {
            // Only the stack trace is printed; the screen still opens.
            e.printStackTrace();
        }

        // "ProgramPath" decides both the EDR mode below and the presenter's read flag in initData.
        myCurrentElement = (TreeElement) extras.getSerializable("myTreeElement");
        mDiagnosisProgramPath = extras.getString("ProgramPath");
        mQuitFunction = extras.getString("QuitFuntion");

        mScaneingBg2 = findViewById(R.id.th_scanning_bg2);
        mScaneingBg3 = findViewById(R.id.th_scanning_bg3);
        mScaneingBg4 = findViewById(R.id.th_scanning_bg4);
        mProgressBar = findViewById(R.id.progress_scanning);
        mProgressBar.setMax(100);
        mNumberTextView = findViewById(R.id.progress_number);
        mProgressTextView = findViewById(R.id.progress_textview);
        mRecyclerviewStream = findViewById(R.id.recyclerview_stream);

        mScaneingButton = findViewById(R.id.th_scaning_button);
        mScaneingButton.setOnClickListener(this);

        mScaneingTV = findViewById(R.id.scan_status_text);
        mTvProgressTitle = findViewById(R.id.progress_title);

        // Plate and VIN start from the stored values. The plate-entry result in onActivityResult
        // replaces them before CreateReport runs.
        mCarNumber = mSharedFileUtils.getCarNumber();
        mInputVin = mSharedFileUtils.getInputVin();
        if (mDiagnosisProgramPath.contains("EDR_TEST")) {
            isEdrTest = true;
        }
        mAllDataStreamInfo = new ArrayList<>();
        mScanSystemList = new ArrayList<>();
        // The cast works because mScanSystemList was just created as an ArrayList. The adapter and
        // this screen share the same list.
        twoHandScanAdapter = new TwoHandScanAdapter(this, (ArrayList<ScanSystemInfo>) mScanSystemList, false);
        mRecyclerviewStream.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerviewStream.setAdapter(twoHandScanAdapter);
        beginAnimation();
    }

    // 设置背景动画
    public void beginAnimation() {
        // Three rings rotate around their own centres at constant speed and forever. They run at 1
        // s per turn clockwise, 3 s counter-clockwise and 5 s clockwise, so they turn against each
        // other.
        LinearInterpolator lir = new LinearInterpolator();
        RotateAnimation rotateAnimationReverse = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimationReverse.setDuration(1000);
        rotateAnimationReverse.setFillAfter(true);
        rotateAnimationReverse.setRepeatCount(Animation.INFINITE); // 设置重复次数
        rotateAnimationReverse.setInterpolator(lir);
        mScaneingBg2.startAnimation(rotateAnimationReverse);
        RotateAnimation rotateAnimation = new RotateAnimation(360, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(Animation.INFINITE); // 设置重复次数
        rotateAnimation.setInterpolator(lir);
        mScaneingBg3.startAnimation(rotateAnimation);
        RotateAnimation rotateAnimation4 = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation4.setDuration(5000);
        rotateAnimation4.setFillAfter(true);
        rotateAnimation4.setRepeatCount(Animation.INFINITE); // 设置重复次数
        rotateAnimation4.setInterpolator(lir);
        mScaneingBg4.startAnimation(rotateAnimation4);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through requestExitScan, so a running scan is stopped rather than
        // abandoned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            requestExitScan();
            return true;
        }
        // Other keys are reported as not handled and are not passed to the superclass.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3101 is the request code ScanFinish uses for the plate/VIN entry screen. Any return
        // continues to CreateReport; missing data or extras become empty strings.
        if (requestCode == 3101) {
            if (data == null) {
                mCarNumber = "";
                mInputVin = "";
            } else {
                mCarNumber = data.getStringExtra("plateNum");
                mInputVin = data.getStringExtra("vinCode");
                if (mCarNumber == null) {
                    mCarNumber = "";
                }
                if (mInputVin == null) {
                    mInputVin = "";
                }
            }
            CreateReport();
        }else if(requestCode == 4001){
            // For 4001, result code 0 closes the screen. Any other result stores the returned
            // battery type and SOC, then builds the report.
            if(resultCode == 0){
                finish();
            }else{
                inputBatteryType = data.getStringExtra("batteryType");
                inputBatterySoc = data.getStringExtra("batterySoc");
                CreateReport();
            }
        }else if(requestCode == 4002){
            // For 4002, result code 0 closes the screen. Any other result repeats the status
            // button's action for the current state.
            if(resultCode == 0){
                finish();
            }else{
                doScanBtnFunction();
            }
        }
    }

    /**
     * 扫描完成
     */
    @Override
    public void ScanFinish() {
        // The bar is forced to 100% whatever the last reported percent was.
        mProgressBar.setProgress(100);
        mNumberTextView.setText("100%");
        mProgressTextView.setText(getResources().getString(R.string.str_cbz_read_data_success));
        //扩展 EDR 诊断
        if (isEdrTest) {
            // The EDR path checks the network before checking the collected data. The battery path
            // checks the data first, so without a network an empty battery scan reports a read
            // failure rather than an upload failure.
            if (NetWorkUtils.isNetworkAvailable(this) == 0) {
                ToastUtils.showToast(this, getString(R.string.no_network));
                REPORT_STSTUE = POST_FAILURE;
                setScanStatus(POST_FAILURE);
                return;
            }
            // An EDR scan with no streams ends as a report failure, and no upload is tried.
            if (mAllDataStreamInfo.size() == 0) {
                //没有采集到数据
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.str_cbz_read_data_failure), 0);
                REPORT_STSTUE = REPORT_FAILURE;
                setScanStatus(REPORT_FAILURE);
            } else {
                createEdrReport();
            }
        } else {
            //判断非空
            if (mResultMap.size() == 0 && mDetailLists.size() == 0 && mVoltageLists.size() == 0 && mTemperatureLists.size() == 0) {
                //没有采集到数据
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.str_cbz_read_data_failure), 0);
                // The battery scan counts as empty only when the result map and all three grouped
                // lists are empty.
                REPORT_STSTUE = REPORT_FAILURE;
                setScanStatus(REPORT_FAILURE);
            } else {
                //判断网络情况
                if (NetWorkUtils.isNetworkAvailable(this) == 0) {
                    ToastUtils.showToast(this, getString(R.string.no_network));
                    REPORT_STSTUE = POST_FAILURE;
                    setScanStatus(POST_FAILURE);
                } else {
                    // Opens plate/VIN entry with enterType 3102, prefilling mileage from "EPT01"
                    // and VIN from "EPT13" when scanned. Its result, under request 3101, leads to
                    // CreateReport.
                    Intent intent = new Intent(BatteryPackScanActivity.this, ZcbInputPlateActivity.class);
                    intent.putExtra("enterType", 3102);
                    if (mResultMap.containsKey("EPT01")) {
                        intent.putExtra("scanMileage", mResultMap.get("EPT01").getStrValue());
                    }
                    if (mResultMap.containsKey("EPT13")) {
                        intent.putExtra("scanVin", mResultMap.get("EPT13").getStrValue());
                    }
                    startActivityForResult(intent, 3101);
                }
            }

        }
    }

    @Override
    public void ReadStreamSuccess(String group, List<DataStreamInfo> lstStream) {
        //扩展 EDR 诊断
        if (isEdrTest) {
            // Only the latest batch is kept. Each call discards what earlier calls stored.
            mAllDataStreamInfo.clear();
            mAllDataStreamInfo.addAll(lstStream);
        } else {
            //其它二合一诊断
            BatteryScanInfo batteryScanInfo = FunctionList.getScanBatteryDataMap();
            if (batteryScanInfo != null) {
                for (DataStreamInfo item : lstStream) {
                    String groupName = item.getStrGroup();
                    String groupNum = item.getStrGroupNum();
                    String id = item.getStrID();
                    // The copy keeps caption, group, limits, unit and value, but not the stream ID
                    // or group number.
                    DataStreamInfo dataStreamInfo = new DataStreamInfo();
                    dataStreamInfo.setStrCaption(item.getStrCaption());
                    dataStreamInfo.setStrGroup(item.getStrGroup());
                    dataStreamInfo.setStrMaxValue(item.getStrMaxValue());
                    dataStreamInfo.setStrMinValue(item.getStrMinValue());
                    dataStreamInfo.setStrUnit(item.getStrUnit());
                    dataStreamInfo.setStrValue(item.getStrValue());
                    // Streams whose ID maps to no type name are left out of mResultMap but can
                    // still be grouped below.
                    String invokeName = batteryScanInfo.GetTypeBYDataID(id);
                    if (!TextUtils.isEmpty(invokeName)) {
                        // The first value stored for a type name is kept unless it is a
                        // placeholder and the new value is real. For example, "--" followed by
                        // "12345" stores 12345; a later "999" does not replace it.
                        if (mResultMap.containsKey(invokeName)) {
                            if(!isValidDataStreamValue(mResultMap.get(invokeName).getStrValue()) && isValidDataStreamValue(dataStreamInfo.getStrValue())){
                                mResultMap.put(invokeName, dataStreamInfo);
                            }
                        } else {
                            mResultMap.put(invokeName, dataStreamInfo);
                        }
                    }

                    // The same copy can be both in mResultMap and in one of the grouped lists.
                    // Group names other than the three below are not kept.
                    String backGroupName = batteryScanInfo.GetGroupNameByGroupId(groupNum);
                    if (TextUtils.equals("details", backGroupName)) {
                        mDetailLists.add(dataStreamInfo);
                    } else if (TextUtils.equals("voltage", backGroupName)) {
                        mVoltageLists.add(dataStreamInfo);
                    } else if (TextUtils.equals("temperature", backGroupName)) {
                        mTemperatureLists.add(dataStreamInfo);
                    }

                    // Row names are prefixed with the callback's group when it is not empty, e.g.
                    // "BMS_电压" for group "BMS" and stream group "电压".
                    String backName = groupName;
                    if (!TextUtils.isEmpty(group)) {
                        backName = group + "_" + groupName;
                    }
                    // One row is added per distinct name, and the adapter is notified at each
                    // addition.
                    if (!mStreamMap.containsKey(backName)) {
                        ScanSystemInfo systemInfo = new ScanSystemInfo();
                        systemInfo.setSystemName(backName);
                        mScanSystemList.add(systemInfo);
                        twoHandScanAdapter.notifyDataSetChanged();
                        mStreamMap.put(backName, backName);
                    }
                }
            }

        }

    }

    /**
     * Returns false for an empty or null value and for the placeholder words listed here. "init",
     * "undefined", "invalid" and "NULL" are compared ignoring case; the others must match exactly.
     * Any other string, "0" included, counts as a value.
     */
    private boolean isValidDataStreamValue(String value) {
        if(TextUtils.isEmpty(value) || "不支持".equals(value) || "N\\A".equals(value) || "NA".equals(value) ||
                "--".equals(value) || "---".equals(value) || "-".equals(value) ||
                "初始".equals(value) || "初始化".equals(value) || "init".equalsIgnoreCase(value) ||
                "保留".equals(value) || "预留".equals(value) ||
                "未定义".equals(value) || "无定义".equals(value) || "undefined".equalsIgnoreCase(value) ||
                "未配置".equals(value) || "未就绪".equals(value) || "未使能".equals(value) ||
                "未准备".equals(value) || "无".equals(value) || "无效".equals(value) || "无效值".equals(value) || "无效/无效值".equals(value) ||
                "不可用".equals(value) || "invalid".equalsIgnoreCase(value) ||
                "空".equals(value) || "NULL".equalsIgnoreCase(value)) {
            return false;
        }
        return true;
    }

    // 生成报告
    public void CreateReport() {
        // Builds the battery report request from mResultMap and the three grouped lists, converts
        // it to JSON and uploads it. The result comes back through postReportSuccess or
        // postReportFailure.
        List<Map<String, String>> singleVoltageList = new ArrayList<>();
        List<Map<String, String>> singleTemperatureList = new ArrayList<>();

        BmsCheckResult bmsCheckResult = new BmsCheckResult();
        List<Map<String, String>> bmsCheckDetailList = new ArrayList<>();

        Map<String, Object> bmsData = new HashMap<>();

        //基本数据
        if (mResultMap.size() > 0) {
            // Each summary field is set only when its key was scanned. Resistance carries its
            // unit; the other fields here are sent as the bare value.
            if (mResultMap.containsKey("BPT01")) {
                bmsCheckResult.setSocPower(mResultMap.get("BPT01").getStrValue());
            }

            if (mResultMap.containsKey("BPT02")) {
                bmsCheckResult.setSocHealth(mResultMap.get("BPT02").getStrValue());
            }
            if (mResultMap.containsKey("EPT02")) {
                bmsCheckResult.setResistance(mResultMap.get("EPT02").getStrValue() + mResultMap.get("EPT02").getStrUnit());
            }
            if (mResultMap.containsKey("EPT20")) {
                bmsCheckResult.setBatteryChargingTimes(mResultMap.get("EPT20").getStrValue());
            }
            if (mResultMap.containsKey("EPT16")) {
                bmsCheckResult.setRatedCapacity(mResultMap.get("EPT16").getStrValue());
            }
            if (mResultMap.containsKey("EPT18")) {
                bmsCheckResult.setCumulativeChargingEnergy(mResultMap.get("EPT18").getStrValue());
            }
            if (mResultMap.containsKey("EPT19")) {
                bmsCheckResult.setCumulativeDischargingEnergy(mResultMap.get("EPT19").getStrValue());
            }
            if (mResultMap.containsKey("EPT21")) {
                bmsCheckResult.setCurrentCapacity(mResultMap.get("EPT21").getStrValue());
            }
            if (mResultMap.containsKey("EPT22")) {
                bmsCheckResult.setCurrentEnergy(mResultMap.get("EPT22").getStrValue());
            }
            if (mResultMap.containsKey("EPT23")) {
                bmsCheckResult.setInitialInternalResistance(mResultMap.get("EPT23").getStrValue());
            }
            if (mResultMap.containsKey("EPT24")) {
                bmsCheckResult.setCurrentInternalResistance(mResultMap.get("EPT24").getStrValue());
            }
        }

        // 详细信息
        if (mDetailLists.size() > 0) {
            // Each detail stream becomes a map of caption, value and unit, in the order the
            // streams were received.
            for (DataStreamInfo item : mDetailLists) {
                String strName = item.getStrCaption();
                String strValue = item.getStrValue();
                String strUnit = item.getStrUnit();
                Map<String, String> detailMap = new HashMap<>();
                detailMap.put("systemName", strName);
                detailMap.put("value", strValue);
                detailMap.put("unit", strUnit);
                bmsCheckDetailList.add(detailMap);
            }
        }

        //单体电压
        float maxVoltage = -Float.MAX_VALUE;
        // These start as sentinels: maxVoltage at -Float.MAX_VALUE and minVoltage at
        // Float.MAX_VALUE. A sentinel still in place later means no cell value parsed, and the
        // fallbacks below test for that.
        float minVoltage = Float.MAX_VALUE;
        float totalVoltage = 0;
        String voltageUnit = "";
        // Each cell is listed with its value and unit joined. The first non-empty unit becomes the
        // unit for every derived figure.
        if (mVoltageLists.size() > 0) {
            for (DataStreamInfo item : mVoltageLists) {
                String strName = item.getStrCaption();
                String strValue = item.getStrValue() + item.getStrUnit();
                Map<String, String> voltageMap = new HashMap<>();
                voltageMap.put("systemName", strName);
                voltageMap.put("value", strValue);
                singleVoltageList.add(voltageMap);
                if (TextUtils.isEmpty(voltageUnit) && !TextUtils.isEmpty(item.getStrUnit())) {
                    voltageUnit = item.getStrUnit();
                }

                // Values that do not parse as floats still appear in the list but are left out of
                // the sum, maximum and minimum.
                try {
                    float val = Float.valueOf(item.getStrValue());
                    totalVoltage += val;
                    if (val > maxVoltage) {
                        maxVoltage = val;
                    }
                    if (val < minVoltage) {
                        minVoltage = val;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //单体温度
        float maxTemperature = -Float.MAX_VALUE;
        // Temperatures use the same sentinels and the same rules for units and parsing as the
        // voltages, but no sum is taken.
        float minTemperature = Float.MAX_VALUE;
        String temperatureUnit = "";
        if (mTemperatureLists.size() > 0) {

            for (DataStreamInfo item : mTemperatureLists) {
                String strName = item.getStrCaption();
                String strValue = item.getStrValue() + item.getStrUnit();
                Map<String, String> temperatureMap = new HashMap<>();
                temperatureMap.put("systemName", strName);
                temperatureMap.put("value", strValue);
                singleTemperatureList.add(temperatureMap);

                if (TextUtils.isEmpty(temperatureUnit) && !TextUtils.isEmpty(item.getStrUnit())) {
                    temperatureUnit = item.getStrUnit();
                }

                try {
                    float val = Float.valueOf(item.getStrValue());
                    if (val > maxTemperature) {
                        maxTemperature = val;
                    }
                    if (val < minTemperature) {
                        minTemperature = val;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //开始组装数据
        //总电压
        if (mResultMap.containsKey("BPT00")) {
            // A real scanned total wins, with its own unit. Otherwise a non-zero sum of cells is
            // used, e.g. 3.301 + 3.299 + 3.300 V gives "9.900V". Failing both, the raw placeholder
            // is sent.
            if(isValidDataStreamValue(mResultMap.get("BPT00").getStrValue())) {
                bmsCheckResult.setBatteryTotalVoltage(mResultMap.get("BPT00").getStrValue() + mResultMap.get("BPT00").getStrUnit());
            } else if( totalVoltage != 0 ){
                bmsCheckResult.setBatteryTotalVoltage(String.format("%.3f%s", totalVoltage, voltageUnit));
            } else {
                bmsCheckResult.setBatteryTotalVoltage(mResultMap.get("BPT00").getStrValue());
            }
        } else if( totalVoltage != 0) {
            bmsCheckResult.setBatteryTotalVoltage(String.format("%.3f%s", totalVoltage, voltageUnit));
        }
        //最高电压
        if (mResultMap.containsKey("BPT03")) {
            // A real scanned maximum also replaces maxVoltage, so the voltage difference uses the
            // reported extreme. If it does not parse, the sentinel comes back and the difference
            // is skipped.
            if(isValidDataStreamValue(mResultMap.get("BPT03").getStrValue())) {
                bmsCheckResult.setHighestVoltage(mResultMap.get("BPT03").getStrValue() + mResultMap.get("BPT03").getStrUnit());
                try {
                    maxVoltage = Float.valueOf(mResultMap.get("BPT03").getStrValue());
                } catch ( Exception e ) {
                    e.printStackTrace();
                    maxVoltage = -Float.MAX_VALUE;
                }
            } else if ( maxVoltage != -Float.MAX_VALUE ) {
                bmsCheckResult.setHighestVoltage(maxVoltage + voltageUnit);
            } else {
                bmsCheckResult.setHighestVoltage(mResultMap.get("BPT03").getStrValue());
            }
        } else if ( maxVoltage != -Float.MAX_VALUE ) {
            bmsCheckResult.setHighestVoltage(maxVoltage + voltageUnit);
        }
        //最低电压
        if (mResultMap.containsKey("BPT05")) {
            if(isValidDataStreamValue(mResultMap.get("BPT05").getStrValue())) {
                bmsCheckResult.setLowestVoltage(mResultMap.get("BPT05").getStrValue() + mResultMap.get("BPT05").getStrUnit());
                try {
                    minVoltage = Float.valueOf(mResultMap.get("BPT05").getStrValue());
                } catch ( Exception e ) {
                    e.printStackTrace();
                    minVoltage = Float.MAX_VALUE;
                }
            } else if(minVoltage != Float.MAX_VALUE ) {
                bmsCheckResult.setLowestVoltage(minVoltage + voltageUnit);
            } else {
                bmsCheckResult.setLowestVoltage(mResultMap.get("BPT05").getStrValue());
            }

        } else if(minVoltage != Float.MAX_VALUE ) {
            bmsCheckResult.setLowestVoltage(minVoltage + voltageUnit);
        }
        //压差
        if (minVoltage != Float.MAX_VALUE && maxVoltage != -Float.MAX_VALUE) {
            // The difference is set only when both extremes are known, e.g. 3.301 - 3.299 gives
            // "0.002V". Derived maximum and minimum use Float.toString, as in "3.301V", not the
            // three-decimal format.
            bmsCheckResult.setDifferentialPressure(String.format("%.3f%s", maxVoltage-minVoltage, voltageUnit));
        }
        //最高温度
        if (mResultMap.containsKey("BPT07")) {
            // The temperature extremes follow the same precedence as the voltages. A scanned value
            // does not replace the derived extreme, though, and no temperature difference is
            // computed.
            if(isValidDataStreamValue(mResultMap.get("BPT07").getStrValue())) {
                bmsCheckResult.setHighestTemperature(mResultMap.get("BPT07").getStrValue() + mResultMap.get("BPT07").getStrUnit());
            } else if ( maxTemperature != -Float.MAX_VALUE ) {
                bmsCheckResult.setHighestTemperature(maxTemperature + temperatureUnit);
            } else {
                bmsCheckResult.setHighestTemperature(mResultMap.get("BPT07").getStrValue());
            }
        } else if ( maxTemperature != -Float.MAX_VALUE ) {
            bmsCheckResult.setHighestTemperature(maxTemperature + temperatureUnit);
        }
        //最低温度
        if (mResultMap.containsKey("BPT09")) {
            if(isValidDataStreamValue(mResultMap.get("BPT09").getStrValue())) {
                bmsCheckResult.setLowestTemperature(mResultMap.get("BPT09").getStrValue() + mResultMap.get("BPT09").getStrUnit());
            } else if ( minTemperature != Float.MAX_VALUE ) {
                bmsCheckResult.setLowestTemperature(minTemperature + temperatureUnit);
            } else {
                bmsCheckResult.setLowestTemperature(mResultMap.get("BPT09").getStrValue());
            }
        } else if ( minTemperature != Float.MAX_VALUE ) {
            bmsCheckResult.setLowestTemperature(minTemperature + temperatureUnit);
        }
        // The four parts are nested under "batteryInfo" in the request.
        bmsData.put("singleVoltage", singleVoltageList);
        bmsData.put("singleTemperature", singleTemperatureList);
        bmsData.put("bmsCheckResult", bmsCheckResult);
        bmsData.put("bmsCheckDetail", bmsCheckDetailList);
        Long startTime = System.currentTimeMillis();

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("batteryInfo", bmsData);
        // Battery reports are sent as type 6, and startTime as a Long. The EDR request uses type
        // 12 and a string time.
        requestMap.put("type", 6);
        requestMap.put("startTime", startTime);
        requestMap.put("vehicleName", mCarBand);
        requestMap.put("vehicleNum", "0");
        requestMap.put("carModel", mCarModel);
        requestMap.put("carBrand", mCarBand);
        //手动输入的界面
        requestMap.put("carNum", mCarNumber);
        requestMap.put("manualVin", mInputVin);
        // activateNum counts every detail, cell voltage and cell temperature row plus every
        // summary key, e.g. 5 + 96 + 32 + 12 = 145.
        int num = bmsCheckDetailList.size() + singleVoltageList.size() + singleTemperatureList.size() + mResultMap.size();
        requestMap.put("activateNum", num);
        // The language is chosen by comparing AppConfig.languageId with AppLanguage ids. Any other
        // value falls back to "chinese".
        if (AppConfig.languageId == AppLanguage.ENGLISH.getLanguageId()) {
            requestMap.put("language", "english");
        } else if (AppConfig.languageId == AppLanguage.RUSSION.getLanguageId()) {
            requestMap.put("language", "russia");
        } else {
            requestMap.put("language", "chinese");
        }
        // Without a VCI serial, both "vciSN" and "deviceSn" are left out of the request.
        String vciSN = BluetoothConnectManager.getInstance().getVciSn();
        if (vciSN != null) {
            requestMap.put("vciSN", vciSN);
            requestMap.put("deviceSn", vciSN);
        }

        // The presenter uploads the JSON as is; the map keys above are the field names it
        // receives.
        String strJson = GsonUtils.toJsonStr(requestMap);
        mReportCreatePresenter.uploadReportByJson(strJson);
    }

    /**
     * 通过条目名查找详细信息
     */
    private EdrTestinfo getDataStreamInfo(String findName, String findGroup, List<ReadVehicleDataInfoItem> lstItems) {
        // Takes the ID of the first item named exactly findName. If no item matches, the ID stays
        // empty.
        String itemID = "";
        for (ReadVehicleDataInfoItem item : lstItems) {
            if (TextUtils.equals(findName, item.getName())) {
                itemID = item.getItemId();
                break;
            }
        }

        // Returns the first stream with both the group number and that ID, wrapped in a new
        // EdrTestinfo, or null when none matches.
        for (DataStreamInfo info : mAllDataStreamInfo) {
            if (TextUtils.equals(info.getStrGroupNum(), findGroup) && TextUtils.equals(itemID, info.getStrID())) {
                EdrTestinfo edrTestinfo = new EdrTestinfo(info);
                return edrTestinfo;
            }
        }
        return null;

    }

    // 根据分组和名字获取详情
    private List<Object> getDataStreamInfoList(String findName, String findGroup, List<ReadVehicleDataInfoItem> lstItems) {

        // Gathers the values of every item whose name, with its digits removed, equals findName.
        // Order follows lstItems.
        List<Object> lstInfo = new ArrayList<>();
        List<ReadVehicleDataInfoItem> lstfindItems = new ArrayList<>();

        for (ReadVehicleDataInfoItem item : lstItems) {
            String name = item.getName();
            if (!TextUtils.isEmpty(findName) && !TextUtils.isEmpty(name)) {
                // Removing the digits lets numbered items such as "speed1", "speed2" and "speed10"
                // all match "speed".
                name = name.replaceAll("\\d", "");
                if (TextUtils.equals(name, findName)) {
                    lstfindItems.add(item);
                }
            }
        }

        List<String> lstItemIds = new ArrayList<>();
        for (ReadVehicleDataInfoItem item : lstfindItems) {
            lstItemIds.add(item.getItemId());
        }

        // Each ID takes the first matching stream's value. IDs with no stream in findGroup are
        // skipped, so the list can be shorter than the items found.
        for (String itemID : lstItemIds) {
            for (DataStreamInfo info : mAllDataStreamInfo) {
                if (TextUtils.equals(info.getStrGroupNum(), findGroup) && TextUtils.equals(itemID, info.getStrID())) {
                    lstInfo.add(info.getStrValue());
                    break;
                }
            }
        }
        return lstInfo;
    }

    // 生成扩展EDR诊断报告
    public void createEdrReport() {
        // Builds one EdrTestResult per ECU library from FunctionList, looking each field up in the
        // stream batch kept by ReadStreamSuccess. If there are no libraries, an empty "edrInfo"
        // list is still uploaded.
        List<ScanDataStreamLib> mScanDataStreamLibList = FunctionList.getEdrEcuInfoLibs();
        List<EdrTestResult> testResults = new ArrayList<>();
        if (mScanDataStreamLibList != null && mScanDataStreamLibList.size() > 0) {
            for (ScanDataStreamLib lib : mScanDataStreamLibList) {
                String groupNum = lib.getGroupId();
                List<ReadVehicleDataInfoItem> lstItems = lib.getReadVehicleInfoItemList();
                //EDR 基础数据
                EdrTestVehicle edrTestVehicle = new EdrTestVehicle();
                // Single values are found by exact item name. A field whose item or stream is
                // missing is set to null.
                edrTestVehicle.setMaxlongitudinal(getDataStreamInfo("maxlongitudinal", groupNum, lstItems));
                edrTestVehicle.setMaxlongitudinaltime(getDataStreamInfo("maxlongitudinaltime", groupNum, lstItems));
                edrTestVehicle.setDriverstatus(getDataStreamInfo("driverstatus", groupNum, lstItems));
                edrTestVehicle.setCollIgnitioncycle(getDataStreamInfo("collIgnitioncycle", groupNum, lstItems));
                edrTestVehicle.setReadIgnitioncycle(getDataStreamInfo("readIgnitioncycle", groupNum, lstItems));
                edrTestVehicle.setRecord(getDataStreamInfo("record", groupNum, lstItems));
                edrTestVehicle.setVin(getDataStreamInfo("vin", groupNum, lstItems));
                edrTestVehicle.setEcuhard(getDataStreamInfo("ecuhard", groupNum, lstItems));
                edrTestVehicle.setEcuserial(getDataStreamInfo("ecuserial", groupNum, lstItems));
                edrTestVehicle.setEcusoft(getDataStreamInfo("ecusoft", groupNum, lstItems));
                edrTestVehicle.setMaxcrosswisechang(getDataStreamInfo("maxcrosswisechang", groupNum, lstItems));
                edrTestVehicle.setMaxcrosswisechangkmh2(getDataStreamInfo("maxcrosswisechangkmh2", groupNum, lstItems));
                edrTestVehicle.setMaxcrosswisechangt(getDataStreamInfo("maxcrosswisechangt", groupNum, lstItems));
                edrTestVehicle.setMaxcrosswisechangallt(getDataStreamInfo("maxcrosswisechangallt", groupNum, lstItems));
                edrTestVehicle.setTend(getDataStreamInfo("tend", groupNum, lstItems));
                edrTestVehicle.setCrashdata(getDataStreamInfo("crashdata", groupNum, lstItems));
                edrTestVehicle.setPassengerstatus(getDataStreamInfo("passengerstatus", groupNum, lstItems));
                edrTestVehicle.setPassengererrorstatus(getDataStreamInfo("passengererrorstatus", groupNum, lstItems));
                edrTestVehicle.setTpmserrorstatus(getDataStreamInfo("tpmserrorstatus", groupNum, lstItems));
                edrTestVehicle.setEpbstatus(getDataStreamInfo("epbstatus", groupNum, lstItems));
                edrTestVehicle.setCrashtime(getDataStreamInfo("crashtime", groupNum, lstItems));

                // Series are found by name with digits removed, so each holds the values of
                // numbered items in item order. Only "Brake" starts with a capital letter, and the
                // comparison is case-sensitive.
                EdrTestResult edrTestResult = new EdrTestResult();
                edrTestResult.setEdrTestVehicleinfo(edrTestVehicle);
                edrTestResult.setAbstatus(getDataStreamInfoList("abstatus", groupNum, lstItems));
                edrTestResult.setLongitudinalc(getDataStreamInfoList("longitudinalc", groupNum, lstItems));
                edrTestResult.setBrakebraking(getDataStreamInfoList("brakebraking", groupNum, lstItems));
                edrTestResult.setGaspedal(getDataStreamInfoList("gaspedal", groupNum, lstItems));
                edrTestResult.setCrosswisechang(getDataStreamInfoList("crosswisechang", groupNum, lstItems));
                edrTestResult.setYaw(getDataStreamInfoList("yaw", groupNum, lstItems));
                edrTestResult.setAngle(getDataStreamInfoList("angle", groupNum, lstItems));
                edrTestResult.setGear(getDataStreamInfoList("gear", groupNum, lstItems));
                edrTestResult.setBrake(getDataStreamInfoList("Brake", groupNum, lstItems));
                edrTestResult.setEpb(getDataStreamInfoList("epb", groupNum, lstItems));
                edrTestResult.setTurnstatus(getDataStreamInfoList("turnstatus", groupNum, lstItems));
                edrTestResult.setAccstatus(getDataStreamInfoList("accstatus", groupNum, lstItems));
                edrTestResult.setAebstatus(getDataStreamInfoList("aebstatus", groupNum, lstItems));
                edrTestResult.setEsptatus(getDataStreamInfoList("esptatus", groupNum, lstItems));
                edrTestResult.setTranstatus(getDataStreamInfoList("transtatus", groupNum, lstItems));
                edrTestResult.setSpeed(getDataStreamInfoList("speed", groupNum, lstItems));
                testResults.add(edrTestResult);
            }
        }

        // The request reuses the vehicle, plate, VIN, language and serial fields of the battery
        // report, but has type 12 and no activateNum.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("edrInfo", testResults);
        requestMap.put("type", 12);
        requestMap.put("startTime", System.currentTimeMillis() + "");
        requestMap.put("vehicleName", mCarBand);
        requestMap.put("vehicleNum", "0");
        requestMap.put("carModel", mCarModel);
        requestMap.put("carBrand", mCarBand);
        requestMap.put("carNum", mCarNumber);
        requestMap.put("manualVin", mInputVin);
        if (AppConfig.languageId == AppLanguage.ENGLISH.getLanguageId()) {
            requestMap.put("language", "english");
        } else if (AppConfig.languageId == AppLanguage.RUSSION.getLanguageId()) {
            requestMap.put("language", "russia");
        } else {
            requestMap.put("language", "chinese");
        }
        String vciSN = BluetoothConnectManager.getInstance().getVciSn();
        if (vciSN != null) {
            requestMap.put("vciSN", vciSN);
            requestMap.put("deviceSn", vciSN);
        }
        String strJson = GsonUtils.toJsonStr(requestMap);
        mReportCreatePresenter.uploadReportByJson(strJson);
    }

    @Override
    public Dialog getHttpRequestProgress() {
        // Returns no dialog; progress is shown through LoadingDialog in this screen instead.
        return null;
    }

    @Override
    public void postReportSuccess(String jId) {
        // The returned ID is kept for all later status queries, including a resumed query after a
        // timeout.
        reportId = jId;
        REPORT_STSTUE = REPORT_BUILDING;
        setScanStatus(REPORT_BUILDING);
        //查询报告状态
        mReportCreatePresenter.QueryReport(reportId);
        // The loading dialog stays up while polling and is dismissed when polling ends in ready,
        // timeout, failure or a query error.
        LoadingDialog.show(getActivity(), getResources().getString(R.string.str_cbz_building_report_pls_wait), false, false, false, null);
    }

    @Override
    public void postReportFailure(String msg) {
        // The button then offers a retry, which rebuilds and re-uploads the request.
        LoadingDialog.dismiss();
        REPORT_STSTUE = POST_FAILURE;
        setScanStatus(POST_FAILURE);
    }

    @Override
    public void queryReportSuccess(String jData) {
        // A null response changes no state, and the loading dialog stays on screen.
        if (jData != null) {
            // Only the status string and, when ready, the data field holding the report URL are
            // used.
            QueryReportBean queryReportBean = (QueryReportBean) GsonUtils.fromJson(jData, QueryReportBean.class);
            reportStatus = queryReportBean.getStatus();
            // A "ready" report stores its URL, and the status button then opens it in the web
            // view.
            if (TextUtils.equals("ready", reportStatus)) {
                LoadingDialog.dismiss();
                Log.e("TAG", "创建报告成功，返回的地址是: " + queryReportBean.getData());
                REPORT_STSTUE = REPORT_SUCCESS;
                reportUrl = queryReportBean.getData();
                setScanStatus(REPORT_STSTUE);
            } else if (TextUtils.equals("preparing", reportStatus)) {
                // Each "preparing" reply schedules one more query a second later. The first query
                // comes from postReportSuccess, so after 21 "preparing" replies (runCount reaching
                // 20) polling stops as a timeout.
                if (runCount < 20) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("TAG", "轮询次数: " + String.valueOf(runCount));
                            runCount++;
                            mReportCreatePresenter.QueryReport(reportId);
                        }
                    }, 1000);
                } else {
                    // The counter is reset, so a resumed query from the status button gets another
                    // 20 delayed attempts.
                    runCount = 0;
                    LoadingDialog.dismiss();
                    REPORT_STSTUE = POST_TIME_OUT;
                    setScanStatus(REPORT_STSTUE);
                }
            } else {
                // Any status other than "ready" or "preparing" ends as a report failure.
                // doScanBtnFunction has no action for that state.
                LoadingDialog.dismiss();
                REPORT_STSTUE = REPORT_FAILURE;
                setScanStatus(REPORT_FAILURE);
            }
        }
    }

    @Override
    public void queryReportFailure(String msg) {
        // A failed query is treated like a failed upload, so the status button then re-uploads
        // through CreateReport instead of querying the same reportId again.
        LoadingDialog.dismiss();
        REPORT_STSTUE = POST_FAILURE;
        setScanStatus(POST_FAILURE);
    }
}
