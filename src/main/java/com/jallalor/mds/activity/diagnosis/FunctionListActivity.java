/*
 * Shows a diagnostic function menu built from the UIShowData passed in the starting intent, and
 * routes each chosen entry to one of three places. FunctionPresenter loads the menu and calls back
 * showFunctionList, which fills the list or offers a dialog that leaves the screen. A click on an
 * entry typed "search_dtc" starts SearchDtcActivity. An entry with a TPMS bin path first checks
 * that the device is online and opens only when tpmsResult reports 0. Other entries open directly.
 * When compressImages is set and autoSave is not, clicks are held back until autoSave turns on or
 * a timeout passes.
 */
package com.jallalor.mds.activity.diagnosis;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.adapter.FunctionListAdapter;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.dialog2.DialogHelper4;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.device.DeviceManager;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.menu.function.SubMenuListView;
import com.jallalor.mds.sdk.menu.function.FunctionPresenter;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.tpms.ITpmsResult;
import com.jallalor.mds.sdk.tpms.TPMSDevice;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.MDSMenu;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.EllipSizeTextView;

import java.io.File;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FunctionListActivity extends AnalyseActivity implements AdapterView.OnItemClickListener, SubMenuListView, ITpmsResult {

    private ListView listView;
    private FunctionListAdapter menuAdapter;
    private UiShowData uiShowData;
    private FunctionPresenter functionPresenter;
    private EllipSizeTextView cbPathView;
    private MDSMenu selectedMenu;
    private String tpmsFilePath;

    @Override
    public void getUiShowDataText(UiShowData uiShowData) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.function_list);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        cbPathView = (EllipSizeTextView) findViewById(R.id.tvCbPath);
        mTvSecondPath = (TextView) findViewById(R.id.tvSecondPath);
        // If the extra is missing, the path display below throws and is swallowed, but the
        // presenter still receives a null uiShowData.
        uiShowData = (UiShowData) getIntent().getSerializableExtra("UIShowData");
        try {
            // A failure to show the title path is only logged, so the menu still loads.
            UiHelper.showSplitEntries(uiShowData.getTitleLeader().getMapLeader(), context, cbPathView, mTvSecondPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        functionPresenter = new FunctionPresenter(uiShowData, this);
        functionPresenter.loadMenu(uiShowData, 10);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        if (ClickUtils.checkClick(listView, 400L) != 1) {
            return;
        }
        // Any press for which checkClick does not return 1 is dropped. Otherwise the presenter is
        // released before the activity finishes.
        functionPresenter.release(mAnalysePresenter);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        if (ClickUtils.checkClick(listView, 400L) != 1) {
            return;
        }
        if (AppConfig.compressImages && !AppConfig.autoSave) {
            // Wait until loading has finished or timed out before handling the click
            LoadingDialog.show(this, "数据加载中...", false, false, true, null);
            // Only one poller runs at a time. A click made while one is running shows the dialog
            // again, but its position is dropped.
            if (timerExecutor == null) {
                final long startTime = System.currentTimeMillis();
                final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1);
                timerExecutor = executor;
                // The first check runs after 10 ms and then every 300 ms. For example, with a
                // timeoutMillis of 3000 and autoSave never set, the check at about 3010 ms is the
                // first where startTime + 3000 < curTime, and it handles the click.
                executor.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        long curTime = System.currentTimeMillis();
                        if (AppConfig.autoSave || (startTime + AppConfig.timeoutMillis < curTime)) {
                            // Polling stops here; the click is handled on the UI thread, so
                            // timerExecutor is reset to null where the next click reads it.
                            executor.shutdown();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    handleItemClick(i);
                                    // Clearing the field here, on the UI thread after the click is
                                    // handled, lets the next click start a new poller.
                                    executor.shutdownNow();
                                    timerExecutor = null;
                                }
                            });
                        }
                    }
                }, 10, 300, TimeUnit.MILLISECONDS);
            }
        } else {
            handleItemClick(i);
        }
    }

    /**
     * Set only while a delayed click is pending, and accessed without synchronization, so both the
     * read and the reset stay on the UI thread.
     */
    ScheduledExecutorService timerExecutor;

    final void handleItemClick(int i) {
        // Stored in a field so that tpmsResult can open the same menu once the device check
        // returns.
        selectedMenu = menuAdapter.getItem(i);
        if (!TextUtils.equals(selectedMenu.getType(), "search_dtc")) {
            if (TextUtils.isEmpty(selectedMenu.getTpmsBinPath())) {
                // The HexConverter cache is cleared only on this direct-open path, not when the
                // menu opens through tpmsResult.
                HexConverter.cache.clear();
                functionPresenter.openMenu(selectedMenu, mAnalysePresenter);
            } else {
                detectDeviceOnline(selectedMenu.getTpmsBinPath(), mAnalysePresenter.getBinDir());
            }
        } else {
            openSearchDtc();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LoadingDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When TPMS mode is still set on return, it is turned off and a peripheral device's
        // receive listener goes back to the application's data transfer service.
        if (TPMSDevice.getInstance().isUseTpms()) {
            TPMSDevice.getInstance().setUseTpms(false);
            if (DeviceManager.getDevice().isPeripheral()) {
                DeviceManager.getDevice().setReceiveDataListener(C90Application.getInstance().getDataTransferService());
            }
        }
    }

    private void detectDeviceOnline(String deviceFile, String binDir) {
        // With a binDir of "bin" and a deviceFile of "t.bin", this gives "bin/t.bin" on a '/'
        // separator.
        tpmsFilePath = binDir + File.separator + deviceFile;
        // The activity is passed twice, the second time as the ITpmsResult callback that receives
        // the outcome.
        TPMSDevice.getInstance().detectDeviceOnlineState(this, this, tpmsFilePath);
    }

    private void dismissAnalyseDialog() {
        LoadingDialog.dismiss();
        if (mAnalyseDialog != null && mAnalyseDialog.isShowing()) {
            mAnalyseDialog.dismiss();
        }
    }

    @Override
    public void showFunctionList(List<MDSMenu> menus) {
        // On an empty result no adapter is set, so menuAdapter stays null but no row exists to
        // click.
        if (menus == null || menus.size() == 0) {
            showNoFunctionDialog();
            return;
        }
        menuAdapter = new FunctionListAdapter(this, menus);
        listView.setAdapter(menuAdapter);
    }

    private void showNoFunctionDialog() {
        // Both the loading dialog and any earlier analyse dialog are closed, so only this alert
        // remains.
        dismissAnalyseDialog();
        DialogHelper4.AlertDialogBuilder alertBuilder = new DialogHelper4.AlertDialogBuilder(getActivity());
        alertBuilder.setTitle(R.string.str_alert_info_caption);
        alertBuilder.setMessage(getString(R.string.str_data_stream_not_support));
        alertBuilder.setPositiveButton(getString(R.string.bn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismissAnalyseDialog();
                // This goes through the same checkClick gate, so a press it rejects leaves the
                // screen open behind the closed alert.
                onBackPressed();
            }
        });
        mAnalyseDialog = alertBuilder.create();
        mAnalyseDialog.setOwnerActivity(getActivity());
        // Making the alert non-cancelable leaves its one button as the only way out.
        mAnalyseDialog.setCancelable(false);
        mAnalyseDialog.show();
    }

    @Override
    public void tpmsResult(int type) {
        // Any type other than 0 leaves the menu unopened, with no message from this class.
        if (type == 0) {
            functionPresenter.openMenu(selectedMenu, mAnalysePresenter);
        }
    }

    private void openSearchDtc() {
        Intent intent = new Intent();
        intent.setClass(this, SearchDtcActivity.class);
        // The key matches the one SearchDtcActivity reads in its initView.
        intent.putExtra("UIShowData", uiShowData);
        startActivity(intent);
    }
}
