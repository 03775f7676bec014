/*
 * Shows the stored check records in a popup over an Activity, lets the user search them by plate
 * number, select them and follow their upload state, and opens, prints or uploads each record's
 * PDF report. The records list is one instance shared with CheckRecordsAdapter, so searches and
 * reloads change it in place. The isUploading flag decides how presenter results and timeouts are
 * applied: to a batch, where handleUploadResult walks the selected records through
 * currentUploadIndex, or to the single record at selectedPosition. A local broadcast receiver is
 * registered in the constructor and unregistered on dismiss, and the host window is dimmed in
 * between.
 */
package com.jallalor.mds.obdpopupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.base.BaseRecyclerAdapter;
import com.jallalor.mds.dialog.AnCheCheckRecordsActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.adapter.PdfPrintAdapter;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.nmobd.CheckRecord;
import com.jallalor.mds.sdk.nmobd.CheckRecordManager;
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheBaseBean;
import com.jallalor.mds.sdk.obdproject.anche.presenter.UploadOBDInforPresenter;
import com.jallalor.mds.sdk.obdproject.anche.view.IUploadOBDInforView;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.bean.ChiDaOBDCheckBean;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.presenter.ChiDaOBDCheckPresenter;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.views.IChiDaOBDCheckView;
import com.jallalor.mds.sdk.obdproject.obdpresenter.IOBDUploadPrintFileCallback;
import com.jallalor.mds.sdk.obdproject.obdpresenter.OBDUploadReportFilePresenter;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.utils.search.ReportFileCallback;
import com.jallalor.mds.utils.search.SearchTextWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CheckRecordsPopupWindow extends PopupWindow implements View.OnClickListener, BaseRecyclerAdapter, ReportFileCallback
        , IUploadOBDInforView, IChiDaOBDCheckView, PrintModeListener, IOBDUploadPrintFileCallback {

    /**
     * Must be an Activity: setWindowAlpha, printReport and getActivity all cast it to one.
     */
    private Context context;
    private View rootView;
    /**
     * The same list instance the adapter shows, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<CheckRecord> records;
    private CheckRecordsAdapter adapter;
    private RecyclerView recordList;
    private PrintReportDialog reportDialog;
    private LinearLayout bottomLayout;
    private TextView titleView, selectNumView, selectFailedAllView;
    private EditText searchInput;
    private TextView searchButton, selectAllView;
    private ImageView titleImage;
    private Button uploadButton, toggleUploadButton;
    private LinearLayout searchLayout;
    /**
     * Row index used by presenter results and timeouts outside a batch; set by onItemSelected.
     */
    private int selectedPosition;
    private AppPreferences sharedFileUtils;

    private boolean hideSearch;

    private String reportPath;
    private boolean allSelected = false;
    private boolean failedAllSelected = false;
    /**
     * Number of selected rows shown in selectNumView; startUpload and handleUploadResult use it as
     * the batch length.
     */
    private int selectedCount = 0;
    private UploadOBDInforPresenter uploadPresenter;
    private ChiDaOBDCheckPresenter chiDaCheckPresenter;
    private boolean isUploading = false;

    /**
     * Index in records of the row whose result the next batch callback applies to.
     */
    private int currentUploadIndex = 0;
    /**
     * How many selected rows have been made current so far in the batch; when it equals
     * selectedCount, the next result ends the batch.
     */
    private int uploadStepCount = 0;

    private int uploadSuccessCount, uploadFailCount;
    /**
     * 1 is the plain list mode and 0 the selection mode with the bottom bar; toggleUploadMode
     * flips it and passes it to the adapter.
     */
    private int uploadMode = 1;

    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast this receiver gets cancels a pending timeout message 1, so a late
            // timeout cannot also count as a failure.
            timeoutHandler.removeMessages(1);

            if (intent.getAction().equals("DATA_STREAM_REQUEST")) {
                intent.getByteArrayExtra("data");
            }
        }
    };

    /**
     * Resets the batch counters. isUploading is set only after the zero-selection check, so an
     * empty selection leaves later result callbacks on the single-record path.
     */
    private void startUpload() {
        if (selectedCount == 0) {
            ToastUtils.show(context, "请选择需要上传的检测报告!", Toast.LENGTH_SHORT);
            return;
        }
        // Every uploadSuccess flag is then cleared, because handleUploadResult uses it to mark
        // rows already handled in this batch.
        setUploading(true);
        uploadStepCount = 0;
        currentUploadIndex = 0;
        uploadFailCount = 0;
        uploadSuccessCount = 0;
        for (int i = 0; i < records.size(); i++) {
            records.get(i).setUploadSuccess(false);
        }
        // Makes the first selected row current and counts it as step 1. Results for it come back
        // through UploadOBDInforSuccess or UploadOBDInforFail.
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).isSelect()) {
                currentUploadIndex = i;
                uploadStepCount++;
                break;
            }
        }
    }

    /**
     * Records the outcome for the current row, then moves to the next selected row that is not yet
     * handled. Example: rows 0, 2 and 5 are selected, so selectedCount is 3. After startUpload the
     * index is 0 and the step is 1. The first result moves to row 2 (step 2), the second to row 5
     * (step 3), and the third finds step == 3 and shows the summary.
     */
    private void handleUploadResult(boolean isSuccess) {
        if (isSuccess) {
            uploadSuccessCount++;
        } else {
            uploadFailCount++;
        }
        records.get(currentUploadIndex).setUploadState(isSuccess);
        // Set on both success and failure; it marks the row as handled so the search below skips
        // it.
        records.get(currentUploadIndex).setUploadSuccess(true);
        CheckRecordManager.getInstance().updateRecord(records.get(currentUploadIndex), "uploadState");
        adapter.notifyDataSetChanged();

        // Checked before advancing, so the result for the last selected row ends the batch, closes
        // LoadingDialog and reports both counts.
        if (uploadStepCount == selectedCount) {
            setUploading(false);
            LoadingDialog.dismiss();
            ToastUtils.show(context, "上传完毕。成功：" + uploadSuccessCount + "个，失败：" + uploadFailCount + "个。", Toast.LENGTH_SHORT);
            return;
        }
        for (int i = 0; i < records.size(); i++) {
            if (!records.get(i).isSelect() || records.get(i).isUploadSuccess()) {
                continue;
            } else {
                currentUploadIndex = i;
                uploadStepCount++;
                break;
            }
        }
    }

    // Message 1 signals an upload timeout
    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (isUploading()) {
                    handleUploadResult(false);
                } else {
                    LoadingDialog.dismiss();
                    ToastUtils.show(context, "上传超时，请重试！", Toast.LENGTH_SHORT);
                    records.get(selectedPosition).setUploadState(false);
                    CheckRecordManager.getInstance().updateRecord(records.get(selectedPosition), "uploadState");
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    public CheckRecordsPopupWindow(Context context, AppPreferences sharedFileUtils) {
        super(context);
        this.context = context;
        this.sharedFileUtils = sharedFileUtils;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.layout_check_records_popupwindow, null);
        titleImage = (ImageView) rootView.findViewById(R.id.ivImage);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        searchInput = (EditText) rootView.findViewById(R.id.etSearch);
        searchButton = (TextView) rootView.findViewById(R.id.tvSearch);
        uploadButton = (Button) rootView.findViewById(R.id.btUpload);
        selectNumView = (TextView) rootView.findViewById(R.id.tvSelectNum);
        selectAllView = (TextView) rootView.findViewById(R.id.tvSelectAll);
        toggleUploadButton = rootView.findViewById(R.id.btSelectUpload);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.llBottomDialog);
        recordList = (RecyclerView) rootView.findViewById(R.id.rvCheckRecords);
        selectFailedAllView = (TextView) rootView.findViewById(R.id.tvSelectUploadFailedAll);
        searchLayout = rootView.findViewById(R.id.llSearch);
        uploadButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        toggleUploadButton.setOnClickListener(this);
        selectFailedAllView.setOnClickListener(this);
        toggleUploadButton.setVisibility(View.GONE);

        titleImage.setBackground(context.getResources().getDrawable(R.drawable.check_record_press));
        titleView.setText(R.string.an_che_set_check_records);
        // A null result becomes an empty list so that later size() loops and clear() calls work.
        records = CheckRecordManager.getInstance().getAllRecords();
        if (records == null) {
            records = new ArrayList<>();
        }
        // The adapter gets this window as its callback target and the same records list.
        adapter = new CheckRecordsAdapter(this.context, records, this);
        recordList.setLayoutManager(new GridLayoutManager(context, 1));
        recordList.setAdapter(adapter);
        List<EditText> editTexts = new ArrayList<>();
        editTexts.add(searchInput);
        // The watcher gets this window and the search field.
        searchInput.addTextChangedListener(new SearchTextWatcher(this, editTexts));

        // Registered here and unregistered in the dismiss listener below, so each shown popup has
        // one registration.
        registerResultReceiver();
        if (hideSearch) {
            toggleUploadButton.setVisibility(View.GONE);
        }
        if (hideSearch) searchLayout.setVisibility(View.GONE);
        // Both presenters report back through this window's IUploadOBDInforView and
        // IChiDaOBDCheckView methods.
        uploadPresenter = new UploadOBDInforPresenter(this);
        chiDaCheckPresenter = new ChiDaOBDCheckPresenter(this);

        setContentView(rootView);
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.x800));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimationFade);
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), ""));
        // Dims the host Activity while the popup is open; onDismiss sets it back to 1.
        setWindowAlpha(0.5f, context);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1, context);
                if (resultReceiver != null) {
                    LocalBroadcastManager.getInstance(CheckRecordsPopupWindow.this.context).unregisterReceiver(resultReceiver);
                }
            }
        });
        adapter.setItemEventListener(new BaseRecyclerAdapter2.ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }

    /**
     * Sets the Activity window's alpha and adds FLAG_DIM_BEHIND. A non-Activity context throws
     * ClassCastException here.
     */
    public void setWindowAlpha(float alpha, Context context) {
        Activity act = ((Activity) context);
        WindowManager.LayoutParams layoutParams = act.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        act.getWindow().setAttributes(layoutParams);
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    @Override
    public void showReportDialog(CheckRecord checkRecord) {
        // The report path is the user's report directory plus detection time, plate number and
        // ".pdf". If no login user is stored, buildReportDir returns null and the string
        // concatenation makes the path begin with "null". The path is kept in reportPath for the
        // later print or upload choice.
        reportPath = buildReportDir(sharedFileUtils, "HJGC") + File.separator + checkRecord.getDetectionTime() + checkRecord.getLicensePlateNumber() + ".pdf";
        File reportFile = new File(reportPath);

        if (reportFile.exists()) {
            // PrintReportDialog reports the user's choice back through onPrintModeSelected.
            reportDialog = new PrintReportDialog(context, sharedFileUtils, this);
            reportDialog.show();
        } else {
            ToastUtils.show(context, "检测报告PDF文件缺失！", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Choosing a single row leaves batch mode, so later presenter results and timeouts go to
        // this row through selectedPosition.
        setUploading(false);
        selectedPosition = position;
    }

    @Override
    public void onRecordClick(CheckRecord record) {
        startRecordActivity(record);
    }

    /**
     * Only adjusts the counter by one, with no lower bound. The upload button is disabled only
     * when the count reaches exactly 0.
     */
    @Override
    public void setItemSelected(int position, boolean select) {
        if (select) {
            selectedCount++;
            uploadButton.setEnabled(true);
        } else {
            selectedCount--;
            if (selectedCount == 0) {
                uploadButton.setEnabled(false);
            }
        }
        selectNumView.setText(String.valueOf(selectedCount));
        records.get(position).setSelect(select);
    }

    /**
     * Only a full reload (isLoadMore false) does anything. It refills the shared list from
     * CheckRecordManager and resets both the select-all and failed-only selections, because old
     * selections would point at different rows.
     */
    @Override
    public void loadRecords(boolean isLoadMore) {
        if (!isLoadMore) {
            this.records.clear();
            List<CheckRecord> temp = CheckRecordManager.getInstance().getAllRecords();
            if (temp != null) {
                records.addAll(temp);
            }
            clearSelection();
            resetFailedSelection();
            selectNumView.setText(String.valueOf(selectedCount));
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tvSearch:
                searchRecords();
                break;
            case R.id.btUpload:
                startUpload();
                break;
            case R.id.tvSelectAll:
                toggleSelectAll();
                break;
            case R.id.btSelectUpload:
                toggleUploadMode();
                break;
            case R.id.tvSelectUploadFailedAll:
                toggleFailedSelection();
                break;
        }
    }

    private void startRecordActivity(CheckRecord checkRecord) {
        Intent intent = new Intent(this.context, AnCheCheckRecordsActivity.class);
        intent.putExtra("check_records", checkRecord);
        intent.putExtra("invisible_wv_vin", true);
        this.context.startActivity(intent);
    }

    /**
     * An empty field or a search with no matches leaves the current list untouched. Otherwise the
     * list is replaced by the matches and all selections are reset.
     */
    private void searchRecords() {
        if (TextUtils.isEmpty(searchInput.getText())) {
            ToastUtils.show(context, "请输入车牌号!", Toast.LENGTH_SHORT);
            return;
        }
        List<CheckRecord> checkRecords = CheckRecordManager.getInstance().searchByPlate(searchInput.getText().toString());
        if (checkRecords == null || checkRecords.size() == 0) {
            ToastUtils.show(context, "没有查询到相关数据!", Toast.LENGTH_SHORT);
            return;
        }
        records.clear();
        records.addAll(checkRecords);
        clearSelection();
        resetFailedSelection();
        selectNumView.setText(String.valueOf(selectedCount));
        adapter.notifyDataSetChanged();
    }

    private void registerResultReceiver() {
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("DATA_STREAM_REQUEST");
        mLocalBroadcastManager.registerReceiver(resultReceiver, mFilter);
    }

    /**
     * Leaving selection mode clears every row's select flag. Entering it only zeroes the counter
     * and the upload button.
     */
    private void toggleUploadMode() {
        if (records == null || records.size() == 0) {
            ToastUtils.show(context, "没有检测报告数据！", Toast.LENGTH_SHORT);
            return;
        } else {
            selectedCount = 0;
            uploadButton.setEnabled(false);
            selectNumView.setText(String.valueOf(selectedCount));
            uploadMode = uploadMode == 0 ? 1 : 0;
            if (uploadMode == 0) {
                toggleUploadButton.setText("取消");
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                toggleUploadButton.setText("选择上传");
                bottomLayout.setVisibility(View.GONE);
                clearSelection();
            }
            adapter.setViewMode(uploadMode);
        }
    }

    /**
     * Selecting all sets every row and makes selectedCount the list size. A second press clears
     * everything through clearSelection. The failed-only label and flag are not touched.
     */
    private void toggleSelectAll() {
        if (adapter == null) {
            return;
        }
        if (!allSelected) {
            int _size = records.size();
            for (int i = 0; i < _size; i++) {
                records.get(i).setSelect(true);
            }
            selectedCount = records.size();
            uploadButton.setEnabled(true);
            selectAllView.setText("取消全选");
            allSelected = true;
        } else {
            clearSelection();
        }
        adapter.notifyDataSetChanged();
        selectNumView.setText(String.valueOf(selectedCount));
    }

    private void toggleFailedSelection() {
        if (adapter == null) {
            return;
        }
        // Selects exactly the rows whose uploadState is false and deselects the rest. The upload
        // button is enabled even when none match; startUpload then stops at its zero check.
        if (!failedAllSelected) {
            int _size = records.size();
            int _selected = 0;
            for (int i = 0; i < _size; i++) {
                if (!records.get(i).isUploadState()) {
                    records.get(i).setSelect(true);
                    _selected++;
                } else {
                    records.get(i).setSelect(false);
                }
            }
            selectedCount = _selected;
            if (selectedCount == 0) ToastUtils.show(context, "没有上传失败的检测报告!", Toast.LENGTH_SHORT);
            uploadButton.setEnabled(true);
            selectFailedAllView.setText("取消选择");
            failedAllSelected = true;
        } else {
            resetFailedSelection();
        }
        adapter.notifyDataSetChanged();
        selectNumView.setText(String.valueOf(selectedCount));
    }

    /**
     * Deselects every row and resets the select-all label and flag. resetFailedSelection does the
     * same for the failed-only label and flag.
     */
    private void clearSelection() {
        int _size = records.size();
        for (int i = 0; i < _size; i++) {
            records.get(i).setSelect(false);
        }
        selectedCount = 0;
        uploadButton.setEnabled(false);
        selectAllView.setText("全选");
        allSelected = false;
    }

    private void resetFailedSelection() {
        int _size = records.size();
        for (int i = 0; i < _size; i++) {
            records.get(i).setSelect(false);
        }
        selectedCount = 0;
        uploadButton.setEnabled(false);
        selectFailedAllView.setText("选择失败项");
        failedAllSelected = false;
    }

    @Override
    public void UploadOBDInforFail() {
        // During a batch the failure is counted by handleUploadResult. Otherwise it applies to
        // selectedPosition, which is bounds-checked because a search or reload may have shortened
        // the list since that row was chosen.
        if (isUploading()) {
            handleUploadResult(false);
        } else {
            if (selectedPosition < records.size()) {
                records.get(selectedPosition).setUploadState(false);
                CheckRecordManager.getInstance().updateRecord(records.get(selectedPosition), "uploadState");
                adapter.notifyDataSetChanged();
            }
            ToastUtils.show(context, "上传失败！", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void UploadOBDInforSuccess(AnCheBaseBean anCheBaseBean) {
        // Same routing as UploadOBDInforFail, but recording success.
        if (isUploading()) {
            handleUploadResult(true);
        } else {
            if (selectedPosition < records.size()) {
                records.get(selectedPosition).setUploadState(true);
                CheckRecordManager.getInstance().updateRecord(records.get(selectedPosition), "uploadState");
                adapter.notifyDataSetChanged();
            }
            ToastUtils.show(context, "上传成功！", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void loginAgain() {

    }

    public void setHideSearch(boolean _hide) {
        this.hideSearch = _hide;
        if (hideSearch) {
            if (searchLayout != null) {
                searchLayout.setVisibility(View.GONE);
                if (adapter != null)
                    adapter.setHjgViewEnabled(hideSearch);
            }
        }
    }

    /**
     * A null data part changes nothing. zt "1" marks the row at selectedPosition uploaded, "0"
     * marks it failed, and any other value is shown in the failure toast. Every non-null case is
     * saved and the list refreshed.
     */
    @Override
    public void chiDaOBDCheckSuccess(ChiDaOBDCheckBean chiDaOBDCheckBean) {
        if (chiDaOBDCheckBean.getData() == null) {
            return;
        }
        if (chiDaOBDCheckBean.getData().getZt().equals("1")) {
            records.get(selectedPosition).setUploadState(true);
            ToastUtils.show(context, "上传成功！", Toast.LENGTH_SHORT);
        } else if (chiDaOBDCheckBean.getData().getZt().equals("0")) {
            records.get(selectedPosition).setUploadState(false);
            ToastUtils.show(context, "上传失败，状态值为0，请重试。", Toast.LENGTH_SHORT);
        } else {
            records.get(selectedPosition).setUploadState(false);
            ToastUtils.show(context, "上传失败，失败原因是:" + chiDaOBDCheckBean.getData().getZt() + ",请重试。", Toast.LENGTH_SHORT);
        }
        CheckRecordManager.getInstance().updateRecord(records.get(selectedPosition), "uploadState");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void chiDaOBDCheckFailure() {
        records.get(selectedPosition).setUploadState(false);
        CheckRecordManager.getInstance().updateRecord(records.get(selectedPosition), "uploadState");
        adapter.notifyDataSetChanged();
        ToastUtils.show(context, "超时，上传失败！", Toast.LENGTH_SHORT);
    }

    /**
     * Mode 1 uploads the report file at reportPath to the server; any other value prints it
     * locally. Both rely on showReportDialog having set reportPath.
     */
    @Override
    public void onPrintModeSelected(int mode) {
        if (mode == 1)
            uploadReportFile4();
        else {
            printReport();
        }
    }

    private void uploadReportFile4() {
        if (!TextUtils.isEmpty(reportPath)) {
            File reportFile = new File(reportPath);
            if (reportFile.exists()) {
                // The result message comes back through obdUploadPrintFileCallback as a toast.
                OBDUploadReportFilePresenter uploadPresenter = new OBDUploadReportFilePresenter(context, this);
                uploadPresenter.uploadReportFile(reportFile, sharedFileUtils);
                return;
            }
        }
        ToastUtils.showMessage(context, "报告文件创建失败，无法上传打印");
    }

    private void printReport() {
        if (!TextUtils.isEmpty(reportPath)) {
            File reportFile = new File(reportPath);
            if (reportFile.exists()) {
                // This local adapter hides the list adapter field inside this method.
                PdfPrintAdapter adapter = new PdfPrintAdapter(context, reportPath);
                // Prints through the Android print framework with default attributes and the job
                // name "Document".
                PrintManager printMgr = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
                printMgr.print("Document", adapter, new PrintAttributes.Builder().build());
                return;
            }
        }
        ToastUtils.showMessage(context, "报告文件创建失败，无法打印");
    }

    @Override
    public Activity getActivity() {
        return (Activity) context;
    }

    @Override
    public AppPreferences getSharedFileUtils() {
        return sharedFileUtils;
    }

    @Override
    public void obdUploadPrintFileCallback(String msg) {
        ToastUtils.show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Parses the stored login user JSON and builds mdsPath/DATASAVE/<s>/<username>/REPORT. For
     * example, s = "HJGC" and username "u1" give mdsPath/DATASAVE/HJGC/u1/REPORT. It returns null
     * when no login user is stored.
     */
    public String buildReportDir(AppPreferences mSharedPrefs, String s) {
        String loginUser = mSharedPrefs.getLoginUser();
        if (!TextUtils.isEmpty(loginUser)) {
            LoginUser loginBean = GsonUtils.fromJson(loginUser, LoginUser.class);
            return StoragePaths.mdsPath + File.separator + "DATASAVE" + File.separator + s + File.separator + loginBean.getUsername() + File.separator + "REPORT";
        }
        return null;
    }
}
