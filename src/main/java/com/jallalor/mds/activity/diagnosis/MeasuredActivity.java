/*
 * Shows a live list of measured values for one diagnostic function and re-requests them every 500
 * ms while the user's count is valid (1 to 255). onCreate reads the function id and label from the
 * intent's VinSystemResult and resolves the FunctionUnit. The start, plus and minus buttons check
 * the count and restart the timer. Each tick sends only while refreshReady is true and clears it,
 * so requests never overlap. showUIMsg rebuilds measuredInfos through parseMeasuredData, refreshes
 * the adapter and sets the flag again; onDestroy clears the flag and stops the timer.
 */
package com.jallalor.mds.activity.diagnosis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mds.R;
import com.jallalor.mds.adapter.MeasuredAdapter;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.sdk.analyse.VinSystemResult;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.function.model.FunctionUnit;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.model.MeasuredInfo;
import com.jallalor.mds.sdk.protocol.ExperimentInfo;
import com.jallalor.mds.sdk.protocol.FrameItem;
import com.jallalor.mds.sdk.protocol.FrameResult;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.util.AppLog;
import com.jallalor.mds.sdk.util.StringValidator;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;
import com.jallalor.mds.utils.AppUtils;
import com.jallalor.mds.view.EllipSizeTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * @category 车辆检测信息--实测
 */
public class MeasuredActivity extends AnalyseActivity implements View.OnClickListener {
    private String tag = getClass().getSimpleName().toString();

    private MeasuredAdapter measuredAdapter;
    /**
     * Backing list shared with MeasuredAdapter; parseMeasuredData clears and refills this same
     * instance, so the adapter never needs a new list reference.
     */
    private List<MeasuredInfo> measuredInfos = new ArrayList<MeasuredInfo>();
    private ListView measuredListView;
    private MeasuredInfo currentInfo;

    private Button backButton;
    private Button startButton;
    private Button increaseButton;
    private Button decreaseButton;
    @ViewInject(R.id.tv_cb_path)
    private EllipSizeTextView pathView;
    @ViewInject(R.id.tv_vehicle_info)
    private TextView vehicleInfoView;
    @ViewInject(R.id.ll_vehicle_info)
    private LinearLayout vehicleInfoLayout;
    private IntentTitleLeader titleLeader;

    /**
     * The task and timer are replaced as a pair: stopTimer cancels and nulls both, and startTimer
     * builds a fresh Timer whenever the field is null.
     */
    private TimerTask refreshTask = null;
    private Timer refreshTimer = null;
    private EditText countEdit;

    private String label;
    private FunctionUnit functionUnit;//功能零件
    private String functionId;
    private String countText = "";
    /**
     * Gate between timer ticks and responses: a tick sends only when this is true and sets it
     * false, and showUIMsg sets it true after handling the answer, so a slow reply makes ticks
     * skip rather than queue requests; it starts true so the first tick sends at once.
     */
    private boolean refreshReady = true;

    /**
     * Schedules a new task that fires at once and then every 500 ms on the Timer's thread; a
     * cancelled Timer rejects new tasks, which is why stopTimer nulls the field so this creates a
     * fresh one.
     */
    private void startTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                if (refreshReady) {
                    refreshReady = false;
                    sendRequest();
                }
            }
        };
        refreshTimer.schedule(refreshTask, 0, 500);

    }


    /**
     * Both references are null-checked and nulled, so calling this again when nothing runs does
     * nothing.
     */
    private void stopTimer() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
    }

    //重新启动定时器
    public void restartTimer() {
        stopTimer();
        countText = countEdit.getText().toString();
        if (countEdit.getText().toString() != null && !countEdit.getText().toString().equals("") && Integer.parseInt(countEdit.getText().toString()) >= 1 && Integer.parseInt(countEdit.getText().toString()) <= 255) {
            startTimer();
        } else {
            ToastUtils.showToast(this, R.string.measure_count, Toast.LENGTH_SHORT);
        }
    }

    //启动定时器之前先停定时器
    public void startTest() {
        stopTimer();
        // The count is captured into countText here and the timer task reads only that copy, so
        // digits typed without pressing a button do not reach the requests.
        countText = countEdit.getText().toString();
        if (countEdit.getText().toString() != null && !countEdit.getText().toString().equals("") && Integer.parseInt(countEdit.getText().toString()) >= 1 && Integer.parseInt(countEdit.getText().toString()) <= 255) {
            // The plus and minus buttons are enabled only after a valid start and disabled when
            // the count is rejected.
            increaseButton.setEnabled(true);
            decreaseButton.setEnabled(true);
            startTimer();
        } else {
            ToastUtils.showToast(this, R.string.measure_count, Toast.LENGTH_SHORT);
            increaseButton.setEnabled(false);
            decreaseButton.setEnabled(false);
        }
    }

    /**
     * Builds an ExperimentInfo with service type 2, the label from the intent and the count as its
     * only parameter, then runs the function unit; the answer arrives through showUIMsg. If
     * functionUnit or the presenter is null nothing is sent, refreshReady stays false, and no
     * later tick sends either.
     */
    public void sendRequest() {
        ExperimentInfo experimentInfo = new ExperimentInfo();
        experimentInfo.setServiceType(2);
        experimentInfo.setLabel(label);
        Vector<String> p = new Vector<>();
        p.add(countText);
        experimentInfo.setParams(p);
        if ((functionUnit != null) && (mAnalysePresenter != null)) {
            mAnalysePresenter.setExperimentInfo(experimentInfo);
            mAnalysePresenter.runFunction(functionUnit);
        }

    }

    /**
     * Only parameters of type 0 carry frame data: each is decoded from hex and split into frame
     * items, and when that split succeeds the list is cleared and refilled with one MeasuredInfo
     * per item, so the last frame that parses wins.
     */
    public void parseMeasuredData(VinSystemResult caseFrameInfo) {
        if (caseFrameInfo != null) {
            for (int i = 0; i < caseFrameInfo.getVectorValue().size(); i++) {
                ParamInfo mParamInfo = (ParamInfo) StringValidator.parseObject((String) caseFrameInfo.getVectorValue().get(i));
                if (mParamInfo.getType() == 0) {
                    Vector<Byte> resultData = HexConverter.hexToBytes(mParamInfo.getValue());
                    FrameResult musuredValue = new FrameResult();
                    Vector<FrameItem> musuredFrameDatas = new Vector<>();
                    if (StringValidator.parseFrameData(resultData, musuredValue, musuredFrameDatas)) {
                        int musuredFrameSize = musuredFrameDatas.size();
                        measuredInfos.clear();
                        for (int j = 0; j < musuredFrameSize; j++) {
                            currentInfo = new MeasuredInfo();
                            String strStdID = StringValidator.bytesToString(musuredFrameDatas.get(j).getId().getData());//测量ID
                            // Takes the characters at index 5 and 6 of the ID text as a hex byte;
                            // for example "1A" gives stdID "26".
                            String str = strStdID.substring(5, 7);
                            AppLog.info(tag, "==" + strStdID);
                            String stdID = String.valueOf(Integer.parseInt(str, 16));
                            AppLog.debug(tag, "==stdID==" + strStdID);
                            // The raw ID is looked up first, and a result equal to the input is
                            // treated as no table entry.
                            String strEndStateID = StringValidator.getTableText(strStdID, FunctionList.getMapStrTable());
                            if (strEndStateID.equals(strStdID)) {
                                // Builds an 8-character key: "DDS" plus stdID zero-padded to five
                                // digits, so 26 becomes "DDS00026"; two hex characters give at
                                // most 255, so the three lengths cover every case.
                                if (stdID.length() == 1) {
                                    strStdID = "DDS0000" + stdID;
                                } else if (stdID.length() == 2) {
                                    strStdID = "DDS000" + stdID;
                                } else if (stdID.length() == 3) {
                                    strStdID = "DDS00" + stdID;
                                }
                            }
                            // Second lookup, using the padded key or, if the first lookup matched,
                            // the raw ID again; the name stays empty when neither matched.
                            strEndStateID = StringValidator.getTableText(strStdID, FunctionList.getMapStrTable());
                            if (strEndStateID.equals(strStdID)) {
                                currentInfo.setMeasuredName("");
                            } else {
                                currentInfo.setMeasuredName(strEndStateID);
                            }
                            AppLog.debug(tag, "==strEndStateID============" + strEndStateID);
                            String strStdValue = StringValidator.bytesToString(musuredFrameDatas.get(j).getValue().getData());//测量值
                            // An empty value or "FSS00000" is shown blank; any other value is
                            // translated through the same string table.
                            if (strStdValue.isEmpty() || strStdValue.equals("FSS00000")) {
                                currentInfo.setMeasuredValue("");
                            } else {
                                strStdValue = StringValidator.getTableText(strStdValue, FunctionList.getMapStrTable());
                                currentInfo.setMeasuredValue(strStdValue);
                            }

                            measuredInfos.add(currentInfo);
                        }

                    }
                }

            }


        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_measured;
    }

    public void initView() {
        backButton = (Button) findViewById(R.id.btn_back);
        startButton = (Button) findViewById(R.id.btn_start);
        increaseButton = (Button) findViewById(R.id.btn_increase);
        decreaseButton = (Button) findViewById(R.id.btn_decrease);
        backButton.setOnClickListener(this);
        countEdit = (EditText) findViewById(R.id.edt_count);
        measuredListView = (ListView) findViewById(R.id.mListView);
        startButton.setOnClickListener(this);
        // The header row is added here, before onCreate calls setAdapter, so it sits above the
        // measured rows.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_measured_head, null);
        measuredListView.addHeaderView(headView);
        increaseButton.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored unless ClickUtils.checkClick returns 1.
        if (ClickUtils.checkClick(v, 1000) != 1) {
            return;
        }
        switch (v.getId()) {
            //点击返回键
            case R.id.btn_back:
                onBackPressed();
                break;
            //点击"开始"
            case R.id.btn_start:
                startTest();
                break;
            //点击 '加'
            case R.id.btn_increase:
                // Plus: at 255 or above it only disables itself; otherwise it adds one and enables
                // minus, so "254" becomes "255" and the next press disables plus. An empty field
                // becomes 1; restartTimer then validates the new value.
                if ((countEdit.getText().toString() != null) && !countEdit.getText().toString().equals("")) {
                    if ((Integer.parseInt((countEdit.getText().toString())) >= 255)) {
                        increaseButton.setEnabled(false);
                    } else {
                        if ((Integer.parseInt((countEdit.getText().toString())) >= 0)) {
                            decreaseButton.setEnabled(true);
                        }
                        increaseButton.setEnabled(true);
                        countEdit.setText((Integer.parseInt((countEdit.getText().toString())) + 1) + "");
                    }
                } else {
                    increaseButton.setEnabled(true);
                    countEdit.setText(1 + "");
                }
                restartTimer();
                break;
            //点击 '减'
            case R.id.btn_decrease:
                // Minus: it subtracts one only when the count is above 1, so "2" becomes "1"; at 1
                // or with an empty field it disables itself. restartTimer runs in every case, so
                // an empty field stops polling and shows the toast.
                if ((countEdit.getText().toString() != null) && !countEdit.getText().toString().equals("") && (Integer.parseInt((countEdit.getText().toString())) > 1)) {
                    if ((Integer.parseInt((countEdit.getText().toString())) <= 256)) {
                        increaseButton.setEnabled(true);
                    }
                    decreaseButton.setEnabled(true);
                    countEdit.setText((Integer.parseInt((countEdit.getText().toString())) - 1) + "");
                } else {
                    decreaseButton.setEnabled(false);
                }
                restartTimer();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // A daemon timer does not keep the process alive; once startTimer has run it is replaced
        // by a Timer built with the default constructor.
        refreshTimer = new Timer(true);
        initView();
        VinSystemResult caseFrameInfo = (VinSystemResult) getIntent().getSerializableExtra("UIShowData");
        titleLeader = caseFrameInfo != null ? caseFrameInfo.getTitleLeader() : null;
        if (titleLeader != null) {
            mTitleBar.setTitleText(titleLeader.getTitleString());
        }
        mTitleBar.setLeftIcon(R.mipmap.main_back_new);
        mTitleBar.setRightText(getString(R.string.home));
        // A failure while showing the path or the vehicle info is only logged, so the list and
        // adapter below are still set up.
        try {
            if (titleLeader != null) {
                AppUtils.showLeaderPath(titleLeader.getMapLeader(), context, pathView);
                String vehicleInfoString = caseFrameInfo.getVehicle_info();
                if (vehicleInfoString.length() != 0) {
                    vehicleInfoView.setText(vehicleInfoString);
                } else {
                    vehicleInfoLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Scans the parameters for the function id (type 1) and the label (type 2); later entries
        // overwrite earlier ones.
        if (caseFrameInfo != null) {
            for (int i = 0; i < caseFrameInfo.getVectorValue().size(); i++) {
                ParamInfo mParamInfo = (ParamInfo) StringValidator.parseObject((String) caseFrameInfo.getVectorValue().get(i));
                if (mParamInfo.getType() == 1) {
                    functionId = mParamInfo.getValue();
                    AppLog.info("com.jallalor.mds", "--------strFunctionID-------" + functionId + "----i=" + i);
                } else if (mParamInfo.getType() == 2) {
                    label = mParamInfo.getLabel();
                    AppLog.info("com.jallalor.mds", "--------strLabel-------" + label + "----i=" + i);
                }

            }

        }

        // functionId stays null if no type-1 parameter exists, and sendRequest then skips sending
        // when functionUnit is null.
        functionUnit = FunctionList.GetFunctionUnitById(functionId);

        measuredAdapter = new MeasuredAdapter(measuredInfos, MeasuredActivity.this);
        measuredListView.setAdapter(measuredAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before stopping so a tick that runs before cancellation does not send another
        // request.
        refreshReady = false;
        stopTimer();
    }

    /**
     * Response callback; the flag is set again only after the adapter refresh, so the next tick
     * can send.
     */
    @Override
    public void showUIMsg(VinSystemResult data) {
        parseMeasuredData(data);
        measuredAdapter.notifyDataSetChanged();
        refreshReady = true;
    }


}
