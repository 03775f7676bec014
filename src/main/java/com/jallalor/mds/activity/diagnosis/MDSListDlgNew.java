/*
 * Shows a diagnosis program's list screen as rows of caption and value. Row IDs, captions, values
 * and display texts are kept in index-aligned lists, together with a set of disabled IDs that the
 * adapter consults. showUiData builds the rows. Values arrive either by position
 * (showDataStreamState) or by matching row IDs in parsed frames (showUIMsg type 4), and every
 * change ends in refreshRows. Stream reading is driven either by a looping function started in
 * initData or by a Timer that resends one request between callBeginReadDs and callEndReadDs.
 * onDestroy stops both.
 */
package com.jallalor.mds.activity.diagnosis;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.protocol.DataFrame;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.protocol.FrameItem;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;
import com.jallalor.mds.sdk.ui.model.ControlBase;
import com.jallalor.mds.sdk.ui.model.ControlGroup;
import com.jallalor.mds.sdk.ui.model.FunctionButton;
import com.jallalor.mds.sdk.ui.model.RowGroup;
import com.jallalor.mds.sdk.ui.model.TextAreaControl;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 诊断列表框：显示诊断程序下发的列表界面（Intent 的 "UIShowData"，程序目录 "ProgramPath"），
 * 每行为名称和数值两列；读数据流时按 diagnosisRequest 每秒请求一次，结果经 AnalysePresenter 回到本页。
 * 子类可以换成自己的布局并覆盖各显示方法。
 */
public class MDSListDlgNew extends AnalyseActivity implements IActiveResult {
    /**
     * Resend interval for the data stream request, in milliseconds.
     */
    protected static final long REFRESH_PERIOD = 1000L;
    /** 打开本页时的界面数据 */
    protected UiShowData uiShowData;
    /**
     * Created as a daemon timer, so its thread does not keep the process alive. Every refresh task
     * uses this one timer, and it is cancelled in onDestroy.
     */
    protected Timer timer;
    /**
     * Built on the first callBeginReadDs and reused by later reads; while it is null,
     * updateDataStreamView schedules nothing.
     */
    protected DiagnosisRequest diagnosisRequest;
    protected StepSequence functionUnit;
    /** 已收到第一批数据流 */
    protected boolean dataLoaded = false;

    /**
     * rowIds, rowCaptions and rowValues always grow and shrink together, so one index refers to
     * the same row in all three.
     */
    private final List<String> rowIds = new ArrayList<>();
    private final List<String> rowCaptions = new ArrayList<>();
    private final List<String> rowValues = new ArrayList<>();
    /**
     * The adapter's backing list; refreshRows refills it in place so the adapter keeps the same
     * list object.
     */
    private final List<String> rowTexts = new ArrayList<>();
    private final Set<String> disabledIds = new HashSet<>();
    private ArrayAdapter<String> listAdapter;
    private TimerTask refreshTask;
    private Dialog messageDialog;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mds_list_dlg);
        Intent intent = getIntent();
        uiShowData = (UiShowData) intent.getSerializableExtra("UIShowData");
        mDiagnosisProgramPath = intent.getStringExtra("ProgramPath");
        timer = new Timer(true);
        ListView listView = (ListView) findViewById(R.id.lvMdsList);
        // isEnabled looks up rowIds at the same position, which relies on rowTexts always being
        // rebuilt from lists of the same length.
        listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rowTexts) {
            @Override
            public boolean isEnabled(int position) {
                return !disabledIds.contains(rowIds.get(position));
            }
        };
        listView.setAdapter(listAdapter);
    }

    /**
     * 子类在 initView 中准备好自己的字段后才显示界面数据；界面数据带读取功能（数据流清单）时循环运行该功能，
     * 每轮的数值经 showUIMsg（类型 4）回到本页
     */
    @Override
    public void initData() {
        showUiData(uiShowData);
        // showUiData has already run, so the rows exist before the function produces any values.
        if (uiShowData != null && !TextUtils.isEmpty(uiShowData.getCallFunctionID())) {
            functionUnit = FunctionList.GetFunctionUnitById(uiShowData.getCallFunctionID());
        }
        if (functionUnit != null) {
            // Looping is enabled before the start, so the function runs repeatedly rather than
            // once.
            mAnalysePresenter.setLoopEnabled(true);
            mAnalysePresenter.startFunction(functionUnit);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this page for active results each time it returns to the foreground.
        mAnalysePresenter.attach((IActiveResult) this);
    }

    @Override
    protected void onDestroy() {
        // The refresh task is cancelled first so that no request is queued after the presenter
        // stops.
        stopRefresh();
        if (functionUnit != null) {
            mAnalysePresenter.setLoopEnabled(false);
            mAnalysePresenter.stop();
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 按行显示界面数据：第一列取名称，第二列第一个控件的 ID 用来对应数值
     */
    public void showUiData(UiShowData uiShowData) {
        // rowTexts is rebuilt by refreshRows, and disabledIds is intentionally kept across
        // redraws.
        rowIds.clear();
        rowCaptions.clear();
        rowValues.clear();
        if (uiShowData != null && uiShowData.getRowInfo() != null) {
            for (RowGroup row : uiShowData.getRowInfo()) {
                List<ControlGroup> columns = row.getColumnInfoList();
                if (columns == null || columns.isEmpty()) {
                    continue;
                }
                ControlBase name = firstControl(columns.get(0));
                // In a one-column row, value is the same control as name, so its ID comes from the
                // caption control and its value text stays empty.
                ControlBase value = columns.size() > 1 ? firstControl(columns.get(1)) : name;
                String caption = name instanceof TextAreaControl ? ((TextAreaControl) name).getCaption() : "";
                // 数值列的第二个控件为单位
                if (columns.size() > 1 && columns.get(1).getVectorCtrl().size() > 1 && columns.get(1).getVectorCtrl().get(1) instanceof TextAreaControl) {
                    // For example, caption "Speed" with unit "km/h" becomes "Speed (km/h)".
                    caption += " (" + ((TextAreaControl) columns.get(1).getVectorCtrl().get(1)).getCaption() + ")";
                }
                rowCaptions.add(caption);
                // A value column with no controls stores "" so that the three lists stay aligned.
                rowIds.add(value == null ? "" : value.getID());
                rowValues.add(value instanceof TextAreaControl && value != name ? ((TextAreaControl) value).getCaption() : "");
            }
        }
        refreshRows();
    }

    private static ControlBase firstControl(ControlGroup group) {
        return group.getVectorCtrl() == null || group.getVectorCtrl().isEmpty() ? null : group.getVectorCtrl().get(0);
    }

    /**
     * For example, caption "Speed (km/h)" with value "40" shows "Speed (km/h)    40"; an empty
     * value shows the caption alone.
     */
    private void refreshRows() {
        rowTexts.clear();
        for (int i = 0; i < rowCaptions.size(); i++) {
            String value = rowValues.get(i);
            rowTexts.add(TextUtils.isEmpty(value) ? rowCaptions.get(i) : rowCaptions.get(i) + "    " + value);
        }
        // Guards against calls made before initView has created the adapter.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param enableIDs 以逗号分隔的控件 ID
     */
    protected void setItemsEnabled(String enableIDs, boolean enable) {
        if (TextUtils.isEmpty(enableIDs)) {
            return;
        }
        // IDs are not trimmed, so "A, B" registers "A" and " B". Enabling removes the IDs from the
        // set; IDs that were never disabled are unaffected.
        List<String> ids = Arrays.asList(enableIDs.split(","));
        if (enable) {
            disabledIds.removeAll(ids);
        } else {
            disabledIds.addAll(ids);
        }
        refreshRows();
    }

    /**
     * 数据流数值按行的顺序给出
     */
    public void showDataStreamState(UiShowData streamValueList) {
        if (streamValueList == null || streamValueList.getVectorValue() == null) {
            return;
        }
        List<String> values = streamValueList.getVectorValue();
        // Values are matched by position: with 3 values and 5 rows, rows 0–2 change and rows 3–4
        // keep their old values. Values beyond the last row are ignored.
        for (int i = 0; i < values.size() && i < rowValues.size(); i++) {
            rowValues.set(i, values.get(i));
        }
        dataLoaded = true;
        refreshRows();
    }

    protected void setDataStreamCaption(String id, String caption) {
        // Only the first row with this ID is renamed.
        int index = rowIds.indexOf(id);
        if (index >= 0) {
            rowCaptions.set(index, caption);
            refreshRows();
        }
    }

    /**
     * 诊断程序的刷新结果：带数值的更新数值，否则重画界面
     */
    public void handleResult(UiShowData msg) {
        if (msg == null) {
            return;
        }
        if (msg.getVectorValue() != null && !msg.getVectorValue().isEmpty()) {
            showDataStreamState(msg);
        } else {
            showUiData(msg);
        }
    }

    /**
     * 按钮点击：把按钮 ID 作为请求标签发给诊断程序
     */
    protected void handleControlClick(FunctionButton item) {
        // Clicks on buttons whose ID is disabled are dropped without sending a request.
        if (disabledIds.contains(item.getID())) {
            return;
        }
        DiagnosisRequest request = new DiagnosisRequest();
        request.setLabel(item.getID());
        mAnalysePresenter.getDiagnosisPresenter().sendRequest(request);
    }

    /**
     * 按 diagnosisRequest 每秒请求一次数据流，直到读取结束或页面关闭
     */
    protected void updateDataStreamView() {
        // Cancels any earlier task, so at most one refresh task is scheduled at a time.
        stopRefresh();
        if (diagnosisRequest == null) {
            return;
        }
        // A final local copy is needed for the anonymous task, which sends this same request
        // object on every tick.
        final DiagnosisRequest request = diagnosisRequest;
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // The timer thread posts to the UI thread, so sendRequest always runs on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAnalysePresenter.getDiagnosisPresenter().sendRequest(request);
                    }
                });
            }
        };
        // A delay of 0 sends the first request at once, then one every REFRESH_PERIOD.
        timer.schedule(refreshTask, 0, REFRESH_PERIOD);
    }

    private void stopRefresh() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    @Override
    public void showDialogMsg(UiShowData uiShowData, int option) {
        // Any open dialog is closed first, so only one message dialog exists at a time.
        closeDialogMsg(null);
        StringBuilder text = new StringBuilder();
        // Each value becomes one line; trim removes the final newline.
        if (uiShowData != null && uiShowData.getVectorValue() != null) {
            for (String line : uiShowData.getVectorValue()) {
                text.append(line).append('\n');
            }
        }
        messageDialog = new AlertDialog.Builder(this)
                .setTitle(uiShowData == null ? "" : uiShowData.getLabel())
                .setMessage(text.toString().trim())
                .setPositiveButton(android.R.string.ok, null)
                .create();
        messageDialog.show();
    }

    @Override
    public void closeDialogMsg(Message msg) {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = null;
    }

    @Override
    public void showListMsg(UiShowData uiShowData) {
        showUiData(uiShowData);
    }

    /** 类型 4 为读到的数据流：帧中每项为 数据流ID、数值，填到对应的行；其他类型重画界面 */
    @Override
    public void showUIMsg(UiShowData uiShowData) {
        if (uiShowData.getType() != 4) {
            showUiData(uiShowData);
            return;
        }
        // Only type 0 parameters whose value bytes parse into frames contribute. Each frame item's
        // decoded key is looked up as a row ID, and its decoded value, translated through the
        // string table, becomes that row's value. Items whose key matches no row are skipped.
        for (String text : uiShowData.getVectorValue()) {
            ParamInfo param = AttributeParser.parseParamInfo(text);
            Vector<FrameItem> items = new Vector<>();
            if (param.getType() == 0 && AttributeParser.parseFrames(HexConverter.hexToBytes(param.getValue()), new DataFrame(), items)) {
                for (FrameItem item : items) {
                    int index = rowIds.indexOf(AttributeParser.decodeString(item.getKey().getValue()));
                    if (index >= 0) {
                        rowValues.set(index, AttributeParser.translate(AttributeParser.decodeString(item.getValue().getValue()), FunctionList.getMapStrTable()));
                    }
                }
            }
        }
        // Set even when no item matched a row.
        dataLoaded = true;
        refreshRows();
    }

    @Override
    public void updateUIMsg(UiShowData uiShowData) {
        handleResult(uiShowData);
    }

    @Override
    public void updateControlState(UiShowData uiShowData) {
        // 标签为控件 ID 列表，数值第一项 "1" 为可用
        if (uiShowData == null) {
            return;
        }
        List<String> values = uiShowData.getVectorValue();
        // For example, label "A,B" with values ["0"] disables both IDs, while missing or empty
        // values enable them.
        setItemsEnabled(uiShowData.getLabel(), values == null || values.isEmpty() || "1".equals(values.get(0)));
    }

    @Override
    public void getUiShowDataText(UiShowData uiShowData) {
        handleResult(uiShowData);
    }

    @Override
    public void notifyActiveResult(UiShowData uiShowData) {
        handleResult(uiShowData);
    }

    @Override
    public void callBeginReadDs(UiShowData uiShowData) {
        dataLoaded = false;
        // The request is built once, from the first begin message: its type, its label, and the
        // current row IDs as values. Later begin messages reuse it even if the rows have since
        // changed.
        if (diagnosisRequest == null && uiShowData != null) {
            diagnosisRequest = new DiagnosisRequest();
            diagnosisRequest.setType(uiShowData.getType());
            diagnosisRequest.setLabel(uiShowData.getLabel());
            diagnosisRequest.setValues(new Vector<>(rowIds));
        }
        // A repeated begin does not restart a timer task that is already running.
        if (refreshTask == null) {
            updateDataStreamView();
        }
    }

    @Override
    public void callEndReadDs(UiShowData uiShowData) {
        // Only the timer task stops; diagnosisRequest is kept for the next begin.
        stopRefresh();
    }

    @Override
    public void notiyQuitResult(int result) {
        stopRefresh();
        // Any quit result stops the refresh and closes the page, whatever its value.
        finish();
    }
}
