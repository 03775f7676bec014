/*
 * Shows the live progress of an automatic vehicle system scan and carries its result on to report
 * creation. initView builds the views and the AutoScanManager, then initScanData reads the
 * fragment arguments, picks how the scan starts and loads the topography data that decides between
 * the topography and list views. The manager reports back through the callback methods: progress
 * updates the bar, text and system list, and a path match may open a selection dialog. An error
 * offers manual vehicle selection, and a finish or a pause leads on. The clicked button id is
 * shared state: pausing is asynchronous, so onClick and onBackPressed record the button and
 * handleScanPaused acts on it once the pause arrives. A finished scan goes through the plate input
 * activity and onActivityResult to the report upload, and each report callback ends in
 * TopographyChooseCarTypeActivity.
 */
package com.jallalor.mds.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.TopographyChooseCarTypeActivity;
import com.jallalor.mds.adapter.SystemListAdapter;
import com.jallalor.mds.base.ScanBaseFragment;
import com.jallalor.mds.dialog2.DialogHelper4;
import com.jallalor.mds.view.PathSelectDialog;
import com.jallalor.mds.fragment.VehicleMenuFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.CacheCleaner;
import com.jallalor.mds.sdk.callback.CipherUtils;
import com.jallalor.mds.sdk.callback.DiagnoseResetHelper;
import com.jallalor.mds.sdk.callback.VinValidator;
import com.jallalor.mds.sdk.account.presenter.ScanStarter;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ResourceReader;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.ReportInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.bean.VehicleInfoItem;
import com.jallalor.mds.sdk.scan.manager.AutoScanManager;
import com.jallalor.mds.sdk.scan.manager.IAutoScanManagerCallback;
import com.jallalor.mds.sdk.scan.presenter.DsReportCreatePresenter;
import com.jallalor.mds.sdk.scan.presenter.IDsReportCreateCallback;
import com.jallalor.mds.sdk.usbpackage.Unpacker;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.ScanSystemInfo;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.twoHand.IReportView;
import com.jallalor.mds.twoHand.QueryReportBean;
import com.jallalor.mds.twoHand.THReportCreatePresenter;
import com.jallalor.mds.view.topography.BaicCarType;
import com.jallalor.mds.view.topography.TopographyScanBean;
import com.jallalor.mds.view.topography.TopographyView;
import com.jallalor.mds.zcb.ZcbInputPlateActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passed as the callback to AutoScanManager and to both report presenters, so the interface
 * methods below are how scanning and reporting answer back.
 */
public class ScanProgressFragment extends ScanBaseFragment implements View.OnClickListener, IAutoScanManagerCallback, IDsReportCreateCallback, IReportView {

    private DsReportCreatePresenter reportPresenter;
    private LinearLayout listLayout;
    private RelativeLayout topographyLayout;
    private LinearLayout progressLayout;
    private RadioButton topographyRadio;
    private LinearLayout selectLayout;
    private IntentTitleLeader titleLeader;
    private String pathName;
    /**
     * Index carried through from the arguments into the result screen extras.
     */
    private int listChildId = 0;
    private RouteMenuTable routeMenuTable;
    private String functionPath;
    private PathSelectDialog pathSelectDialog;
    private ProgressBar progressBar;
    private TextView progressText;
    private RadioGroup radioGroup;
    /**
     * Stays empty unless the arguments supply it; forwarded as car_type.
     */
    private String activeName = "";
    private AutoScanManager autoScanManager;
    private SystemListAdapter systemAdapter;
    /**
     * Created only in initScanData when a route menu table exists; rebuilt or appended to by
     * fillSystemList.
     */
    private List<ScanSystemInfo> systemInfoList;
    private boolean manual = false;
    private TopographyScanBean topographyScanBean;
    private TopographyView topographyView;
    private View goOnView;
    private View pauseView;
    private String vehicleNum;
    private String groupNum;
    /**
     * Latest result from the scan manager; replaced by scanProgress (when totalPath > 0),
     * scanOnPause and scanFinish, then read by report creation.
     */
    private ScanResult scanResult;
    private THReportCreatePresenter thPresenter;
    /**
     * Mileage read from the scan's vehicle info; onActivityResult compares the user-entered
     * mileage against it.
     */
    private String scanMileage = "";
    private VehicleMenu vehicleMenu;
    private String vin;
    /**
     * Topography entry whose vehname equals groupNum; while it is null the list view is shown
     * instead of the topography.
     */
    private BaicCarType baicCarType = null;
    /**
     * True unless AppEnvironment reports pathName as a plain-text path; selects decrypting or
     * unpacking in loadTopographyData.
     */
    private boolean isEncrypted = false;
    /**
     * When true, pathName is passed to the scan start calls and the path select dialog; otherwise
     * those get no path.
     */
    private boolean isScanGroup = false;

    /**
     * @param encrypted 对应加密和未加密
     */
    private String loadTopographyData(String filePath, boolean encrypted) {
        // Reads topographydata.txt from the diagnosis path directory given by filePath.
        byte[] bytes = ResourceReader.readBytes(filePath, "topographydata.txt");
        if (bytes != null && !bytes.equals("")) {
            // 这里回解密
            try {
                if (encrypted) {
                    // Encrypted data is decrypted with the app-wide AES key into a JSON string.
                    return CipherUtils.decrypt(bytes, AppConfig.aesKey);
                } else {
                    // Plain data goes through Unpacker over its full length.
                    return Unpacker.unpack(bytes,bytes.length);
                }
            } catch (Exception e) {
                // Any decode failure is swallowed so the method falls through to null, which
                // initScanData treats as having no topography.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Runs when the manager reports the scan as paused, and dispatches on clickedId, the button
     * that requested the pause.
     */
    private synchronized void handleScanPaused() {
        LoadingDialog.dismissLoading();
        switch (clickedId) {
            // Swaps the pause button for the continue button. Passing totalPath 0 to scanProgress
            // only rewrites the status text, leaving the bar and list as they were.
            case R.id.scan_pause_bt:
                goOnView.setVisibility(View.VISIBLE);
                pauseView.setVisibility(View.GONE);
                scanProgress(getString(R.string.scan_paused), null, 0, 0);
                ToastUtils.show(getContext(), getString(R.string.scan_paused));
                break;
            // Reached from the stop-and-leave button or from onBackPressed, which sets this id;
            // leaves the scan screen entirely.
            case R.id.scan_stop_go_out_bt:
                scanProgress(getString(R.string.scan_stopped), null, 0, 0);
                ToastUtils.show(getContext(), getString(R.string.scan_stopped_go_out));
                exitScan();
                break;
            case R.id.scan_stop_into_system_bt:
                scanProgress(getString(R.string.scan_stopped_into_system), null, 0, 0);

                // Report creation launches an activity, so it is attempted only while the fragment
                // is attached and in the foreground.
                if (isAdded() && isResumed()) {
                    if (scanResult != null) {
                        // The finish type is marked on the result before the report fields are
                        // filled in.
                        scanResult.setFinishType(2);
                    }
                    startReportCreate();
                }
                break;
            // Any other id, such as the continue button, needs no action on pause.
            default:
                break;
        }
    }



    /**
     * 跳转数据和保存
     */
    private void gotoTopography(ScanResult result, boolean createReportSuccess, String createReportUrl) {
        LoadingDialog.dismissLoading();
        CacheCleaner.cachedResult = result;
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putBoolean("Manual", manual);
        extras.putString("activeName", getString(R.string.str_scan_result_menu));
        extras.putString("car_type", activeName);
        extras.putString("Path", pathName);
        extras.putParcelable("route_menu", routeMenuTable);
        extras.putString("function_path", functionPath);
        extras.putSerializable("titleleader", titleLeader);
        extras.putInt("list_child_id", listChildId);
        extras.putString("vehicle_num", vehicleNum);
        // Reads the VIN from the scanResult field; every caller passes that same field as result.
        extras.putString("read_vin", scanResult.getVinCode());
        extras.putSerializable("baic_bean", baicCarType);
        extras.putBoolean("create_report_success", createReportSuccess);
        extras.putString("URL",createReportUrl);
        intent.putExtras(extras);
        intent.setClass(getHostActivity(), TopographyChooseCarTypeActivity.class);
        // The scan screen is left right after the launch, so this request code is not answered
        // here.
        startActivityForResult(intent, 400);
        exitScan();
    }


    /**
     * Opens the vehicle menu for manual selection; its answer comes back through onFragmentResult,
     * which restarts the scan with the chosen path list or exits.
     */
    private void gotoVehicleMenu() {
        Bundle args = new Bundle();
        args.putParcelable("route_menu", routeMenuTable);
        args.putString("vin", vin);
        args.putBoolean("return_for_result", true);
        args.putBoolean("no_default", true);
        args.putString("Path", pathName);
        args.putBoolean("isScanGroup", isScanGroup);
        args.putSerializable("vehicle_menu", vehicleMenu);
        showFragmentWithCode(createFragment(VehicleMenuFragment.class, args), 400);
    }

    /***
     * 扫描初始化流程数据
     */
    private void initScanData() {
        // Closes any dialog still open from DiagnoseResetHelper before a new scan starts.
        DiagnoseResetHelper.dismissDialog(null);
        if (getArguments() != null) {
            // Both presenters are created only when arguments exist; report creation later relies
            // on reportPresenter.
            reportPresenter = new DsReportCreatePresenter(getViewLifecycleOwner(), this);
            thPresenter = new THReportCreatePresenter(getContext(), this);
            titleLeader = (IntentTitleLeader) getArguments().getSerializable("titleleader");
            pathName = getArguments().getString("Path");
            listChildId = getArguments().getInt("list_child_id");
            routeMenuTable = getArguments().getParcelable("route_menu");
            functionPath = getArguments().getString("function_path");
            activeName = getArguments().getString("activeName");
            manual = getArguments().getBoolean("Manual", false);
            vehicleNum = getArguments().getString("vehicle_num");
            groupNum = getArguments().getString("group_num");
            // A VIN read earlier under read_vin takes precedence; otherwise the plain vin argument
            // is used.
            vin = getArguments().getString("read_vin", getArguments().getString("vin"));
            vehicleMenu =  (VehicleMenu) getArguments().getSerializable("vehicle_menu");
            isScanGroup = getArguments().getBoolean("isScanGroup", false);

            // Without a route menu table no scan is started and only a match-failed message is
            // shown.
            if (routeMenuTable != null) {
                // With this flag cleared, fillSystemList rebuilds the list from activate info
                // rather than appending per-path rows.
                autoScanManager.setIsShowTopography(false);
                autoScanManager.setRootVehicleMenu(vehicleMenu);
                autoScanManager.setBaseDiagnosisProgramPath(functionPath);
                autoScanManager.setManualBrand(routeMenuTable.getEnBrand());
                autoScanManager.setManualCountry(routeMenuTable.getEnCountry());
                // Must exist before the first progress callback, because fillSystemList writes
                // into it.
                systemInfoList = new ArrayList<>();
                // Three ways to start: by group number when one is given, otherwise ignoring the
                // VIN when the mask sample is the all-asterisk literal, otherwise by the VDS part.
                // Each way passes pathName only for a group scan.
                if (!TextUtils.isEmpty(groupNum)) {
                    if (isScanGroup) {
                        autoScanManager.autoScanByGroupNum(routeMenuTable.getEnCountry(), routeMenuTable.getEnBrand(), groupNum, pathName);
                    }else {
                        autoScanManager.autoScanByGroupNum(routeMenuTable.getEnCountry(), routeMenuTable.getEnBrand(), groupNum, null);
                    }
                } else {
                    if (routeMenuTable.getMaskSample().equals("*****************")) {
                        if (isScanGroup) {
                            autoScanManager.scanByNoAttentionToVin(routeMenuTable.getEnCountry(), routeMenuTable.getEnBrand(), routeMenuTable.getMaskSample(), pathName);
                        }else {
                            autoScanManager.scanByNoAttentionToVin(routeMenuTable.getEnCountry(), routeMenuTable.getEnBrand(), routeMenuTable.getMaskSample());
                        }
                    } else {
                        if (isScanGroup) {
                            autoScanManager.scanByBrandVin(routeMenuTable.getEnCountry(), routeMenuTable.getEnBrand(), routeMenuTable.getVds(), pathName);
                        }else {
                            autoScanManager.scanByBrandVin(routeMenuTable.getEnCountry(), routeMenuTable.getEnBrand(), routeMenuTable.getVds());
                        }
                    }
                }
            } else {
                progressText.setText(R.string.str_scan_match_faild);
            }
        }
        // Evaluated even when no arguments were given, in which case pathName is still null.
        isEncrypted = !AppEnvironment.getInstance().isPlainTextPath(pathName);
        topographyScanBean = GsonUtils.fromJson(loadTopographyData(pathName, isEncrypted), TopographyScanBean.class);
        if (topographyScanBean != null) {
            // Has no break, so when several entries match groupNum the last one wins and is the
            // car type left on the view.
            for (BaicCarType baicCarType : topographyScanBean.getBaic()) {
                if (baicCarType.getVehname().equals(groupNum)) {
                    this.baicCarType = baicCarType;
                    topographyView.setCarType(this.baicCarType);
                }
            }
            // No matching car type means the topography cannot be drawn, so the list layout is
            // shown instead.
            if (this.baicCarType == null) {
                showEmptyState();
            } else {
                showTopography();
            }
        } else {
            showEmptyState();
        }
    }

    /**
     * 当匹配到多条路径的时候弹框显示
     */
    private void showPathSelect(MatchPathInfo info) {
        // 这里显示是一个弹框选择窗口
        if (getFragmentManager() != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("path_info", info);
            // The dialog is opened with can_back set to false, so the user picks among the offered
            // paths.
            bundle.putBoolean("can_back", false);
            bundle.putParcelable("route_menu", routeMenuTable);
            pathSelectDialog = new PathSelectDialog();
            if (isScanGroup) {
                // Group scans restrict the dialog to the current pathName; other scans pass null.
                pathSelectDialog.setPathName(pathName);
            } else {
                pathSelectDialog.setPathName(null);
            }
            pathSelectDialog.setArguments(bundle);
            pathSelectDialog.setListener(new PathSelectDialog.PathSelectListener() {
                @Override
                public void onPathListSelected(ActivatePathList activat) {

                    // Each selection dismisses the dialog and restarts the manager on that path
                    // list with the current VIN.
                    pathSelectDialog.dismiss();
                    autoScanManager.autoScanByPathList(activat, vin);
                }

                @Override
                public void onEmptyPath() {

                    pathSelectDialog.dismiss();
                    // With no path chosen, the scan is restarted on an empty ActivatePathList.
                    autoScanManager.autoScanByPathList(new ActivatePathList(), vin);
                }

                @Override
                public void chooseMatchInfo(MatchPathInfo matchPath) {
                    // Delegates to the fragment's chooseMatchInfo, which filters the new match
                    // info and may show another dialog.
                    ScanProgressFragment.this.chooseMatchInfo(matchPath);
                }

                @Override
                public void onCancel() {

                }
            });
            pathSelectDialog.show(getFragmentManager(), "manual_dialog");
        }
    }

    /**
     * Offers manual vehicle selection after a scan error; the dialog is non-cancelable, so its
     * single button is the only way out.
     */
    private void showManualSelectDialog(String message) {
        if (getHostActivity() == null) {
            return;
        }
        // Clears earlier dialogs so only this one is on screen.
        cleanupDialogs();
        DialogHelper4.AlertDialogBuilder alertDialogBuilder = new DialogHelper4.AlertDialogBuilder(getHostActivity());
        alertDialogBuilder.setTitle(getString(R.string.str_alert_info_caption));
        alertDialogBuilder.setMessage(message);
        // 这里显示手动选择按钮
        alertDialogBuilder.setPositiveButton(getString(R.string.str_scan_select_manually), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Debounces taps within 400 ms; only a check result of 1 proceeds.
                if (ClickUtils.checkClick(dialog, 400L) != 1) {
                    return;
                }
                // The running protocol is stopped before switching to the vehicle menu.
                stopProtocol();
                cleanupDialogs();
                gotoVehicleMenu();
            }
        });

        // Kept in disconnectDialog so reportCreateSuccess can dismiss it later.
        disconnectDialog = alertDialogBuilder.create();
        disconnectDialog.setOwnerActivity(getHostActivity());
        disconnectDialog.setCancelable(false);
        disconnectDialog.show();
    }

    /**
     * Makes the view selector and topography visible; the radio group then switches between
     * topography and list.
     */
    private void showTopography() {
        selectLayout.setVisibility(View.VISIBLE);
        topographyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Name of the system seen in the previous progress callback; buildSystemInfo uses it to notice
     * when the scan moves to the next system.
     */
    private String lastSystemName = "";
    /**
     * Suppresses a row on the very first callback, when there is no previous system yet.
     */
    private boolean firstScan = true;

    /***
     * 这里根据显示的流程按钮
     * 来显示扫描中的系统信息
     */
    private ScanSystemInfo buildSystemInfo(ScanResult result) {

        ScanSystemInfo info = null;
        String actionPath = result.getFunctionPathList().get(result.getCurrentFunctionPathIndex()).getActionPath();
        // The system name is everything after the first slash, so "x/y/z" gives "y/z". Without a
        // slash indexOf returns -1 and the whole path is kept.
        String systemName = actionPath.substring(actionPath.indexOf("/") + 1);
        // Marks the system now being scanned on the topography.
        topographyView.highlightSystem(systemName, "1");

        if (firstScan || lastSystemName.equals(systemName)) {
            firstScan = false;
        } else {
            info = new ScanSystemInfo();
            // The finished system is the path before the current index, which this branch reaches
            // only after at least one earlier callback.
            ActivateFunctionPath activateInfo = result.getFunctionPathList().get(result.getCurrentFunctionPathIndex() - 1);
            info.setSystemName(activateInfo.getCaptionStr());

            // A null DTC list means activation failed, a non-empty one a fault and an empty one a
            // normal system; each state gets its own color on the topography.
            if (activateInfo.getDtcInfoList() == null) {
                info.setEventState(getString(R.string.scan_state_active_failed));
                // The color is applied to lastSystemName, the system just finished, before that
                // name is overwritten below.
                topographyView.setSystemState(lastSystemName, getResources().getColor(R.color.color_939393));
            } else if (activateInfo.getDtcInfoList().size() > 0) {
                info.setEventState(getString(R.string.str_scan_system_for_fault));
                topographyView.setSystemState(lastSystemName, getResources().getColor(R.color.color_E02020));
            } else {
                info.setEventState(getString(R.string.str_scan_system_for_normal));
                topographyView.setSystemState(lastSystemName, getResources().getColor(R.color.color_1FC289));
            }

            if (activateInfo.getActionPath() != null) {
                info.setSystemPath(activateInfo.getActionPath());
            }
        }
        // Updated on every call, including the calls that build no row.
        lastSystemName = systemName;
        return info;
    }

    /***
     * return true if there is no activate info and the list is left unchanged
     */
    private boolean fillSystemList(ScanResult result) {
        if (autoScanManager.isIsShowTopography()) {
            // Even in topography mode, a result with no function paths falls back to the full
            // activate-info list.
            if (result.getFunctionPathList() == null || result.getFunctionPathList().size() == 0) {
                return buildActivateSystemList(result);
            } else {
                // Otherwise rows are appended one at a time as the scan moves between systems.
                ScanSystemInfo info = buildSystemInfo(result);

                if (info != null) {
                    systemInfoList.add(info);
                }
            }
        } else {
            return buildActivateSystemList(result);
        }
        return false;
    }

    /**
     * Saves the result first, so pause and finish handling see the latest state even when the list
     * is left unchanged.
     */
    private void refreshSystemList(ScanResult result) {

        scanResult = result;
        if (fillSystemList(result)) {
            return;
        }
        // The adapter receives the list here, because it was built in initView before initScanData
        // created systemInfoList.
        systemAdapter.refreshData(systemInfoList);
        systemAdapter.notifyDataSetChanged();
    }


    /**
     * Opens the result screen after report upload; the URL extra holds the view URL only when
     * isNewAdaper is true and reportUrl and its view URL are non-null, and is "" otherwise.
     */
    private void gotoReportResult(ScanResult result, boolean isNewAdaper, ReportInfo reportUrl) {
        LoadingDialog.dismissLoading();
        CacheCleaner.cachedResult = result;
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putBoolean("Manual", manual);
        extras.putString("activeName", getString(R.string.str_scan_result_menu));
        extras.putString("car_type", activeName);
        extras.putString("Path", pathName);
        extras.putParcelable("route_menu", routeMenuTable);
        extras.putString("function_path", functionPath);
        extras.putSerializable("titleleader", titleLeader);
        extras.putInt("list_child_id", listChildId);
        extras.putString("vehicle_num", vehicleNum);
        // Null-checked here, so this path also works when no scan result was ever received.
        extras.putString("read_vin", scanResult != null ? scanResult.getVinCode() : null);
        extras.putSerializable("baic_bean", baicCarType);
        extras.putBoolean("create_report_success", isNewAdaper);
        extras.putString("URL", (isNewAdaper && reportUrl != null && reportUrl.getViewUrl() != null) ? reportUrl.getViewUrl() : "");
        intent.putExtras(extras);
        intent.setClass(getHostActivity(), TopographyChooseCarTypeActivity.class);
        startActivityForResult(intent, 400);
        exitScan();
    }

    /**
     * Dismisses loading, clears the static HexConverter cache, goes back and finishes the host
     * activity; every leaving path of this screen goes through it.
     */
    private void exitScan() {
        LoadingDialog.dismissLoading();
        HexConverter.cache.clear();
        goBack();
        if (getHostActivity() != null) {
            getHostActivity().finish();
        }
    }

    /**
     * return true if there is no activate info
     */
    private boolean buildActivateSystemList(ScanResult result) {
        List<ActivateInfo> activateInfoList = result.getActivateInfoList();

        if (activateInfoList == null || activateInfoList.size() == 0) {
            return true;
        } else {
            // Cleared first because each call holds the full set of activate info, not a delta.
            systemInfoList.clear();

            for (ActivateInfo dsActiveInfo : activateInfoList) {
                ScanSystemInfo scanSystemInfo = new ScanSystemInfo();
                // Prefers the caption of the activate function path and falls back to the activate
                // info's own caption when that is null or empty.
                String captionStr = dsActiveInfo.getActivateFunctionPath() != null
                        ? dsActiveInfo.getActivateFunctionPath().getCaptionStr() : null;

                if (TextUtils.isEmpty(captionStr)) {
                    captionStr = dsActiveInfo.getCaption();
                }
                scanSystemInfo.setSystemName(captionStr);

                // Unlike buildSystemInfo, a null DTC list counts as normal here.
                if (dsActiveInfo.getDtcInfoList() != null && dsActiveInfo.getDtcInfoList().size() > 0) {
                    scanSystemInfo.setEventState(getString(R.string.str_scan_system_for_fault));
                } else {
                    scanSystemInfo.setEventState(getString(R.string.str_scan_system_for_normal));
                }
                if (dsActiveInfo.getActivateFunctionPath() != null) {
                    scanSystemInfo.setSystemPath(dsActiveInfo.getActivateFunctionPath().getActionPath());
                }
                systemInfoList.add(scanSystemInfo);
            }
        }

        return false;
    }

    /**
     * Creates a report only when the scan activated at least one system; otherwise it goes
     * straight to the result screen with the success flag false.
     */
    private void startReportCreate() {
        if (scanResult != null &&
                scanResult.getActivateInfoList() != null &&
                scanResult.getActivateInfoList().size() > 0) {
            // The loading dialog stays up until a report callback or the result screen dismisses
            // it.
            showLoading(getString(R.string.str_scan_create_report));
            // AppConfig.languageId is compared with AppLanguage ids here. Any id other than
            // English or Russian maps to "chinese".
            String language = AppConfig.languageId == AppLanguage.ENGLISH.getLanguageId() ? "english" : (AppConfig.languageId == AppLanguage.RUSSION.getLanguageId() ? "russia" : "chinese");
            scanResult.setLanguage(language);
            // The function name is the last element of functionPath split on the separator, so
            // "x/y/z" gives "z"; when that element is empty, the one before it is used.
            String[] activePaths = functionPath.split(File.separator);
            if (TextUtils.isEmpty(activePaths[activePaths.length - 1])) {
                scanResult.setFunction(activePaths[activePaths.length - 2]);
            } else {
                scanResult.setFunction(activePaths[activePaths.length - 1]);
            }
            // Fills device serial, user name, start time and location from current app state.
            scanResult.setVciSN(BluetoothConnectManager.getInstance().getVciSn());
            scanResult.setUserName(sharedFileUtils.getLoginUserName());
            scanResult.setIsSunReport(true);
            scanResult.setStartTime(System.currentTimeMillis());
            scanResult.setGps(sharedFileUtils.getAddress());
            // The brand comes from the vehicle menu caption in Chinese, Russian or English by
            // language id; without a menu, the route table's Chinese or English brand is used, so
            // Russian falls to English there.
            if (vehicleMenu != null && vehicleMenu.getCaptionStrTable() != null) {
                if (AppConfig.languageId == AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
                    scanResult.setCarBrand(vehicleMenu.getCaptionStrTable().getStrChinese());
                } else if (AppConfig.languageId == AppLanguage.RUSSION.getLanguageId()) {
                    scanResult.setCarBrand(vehicleMenu.getCaptionStrTable().getStrRussian());
                } else {
                    scanResult.setCarBrand(vehicleMenu.getCaptionStrTable().getStrEnglish());
                }
            } else {
                if (AppConfig.languageId == AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
                    scanResult.setCarBrand(routeMenuTable.getCnBrand());
                } else {
                    scanResult.setCarBrand(routeMenuTable.getEnBrand());
                }
            }
            // A scan VIN that fails validation is replaced by the first valid VIN found among the
            // activate infos; if none is valid, it stays as it was.
            if (!VinValidator.isValid(scanResult.getVinCode())) {
                for (ActivateInfo dsActiveInfo : scanResult.getActivateInfoList()) {
                    if (VinValidator.isValid(dsActiveInfo.getVin())) {
                        scanResult.setVinCode(dsActiveInfo.getVin());
                        break;
                    }
                }
            }

            // Reset each time, so only the first mileage item of this result is remembered.
            scanMileage = "";
            if (scanResult != null &&
                    scanResult.getVehicleInfoItemList() != null &&
                    scanResult.getVehicleInfoItemList().size() > 0) {
                for (VehicleInfoItem vehicleInfoItem : scanResult.getVehicleInfoItemList()) {
                    if (vehicleInfoItem.getCategory().equals("mileage")) {
                        scanMileage = vehicleInfoItem.getValue();
                        break;
                    }
                }
            }
            // The plate input screen is prefilled with the scanned VIN when it is valid, otherwise
            // with an empty string, and with the scanned mileage; request code 3101 routes its
            // answer to onActivityResult.
            Intent intent = new Intent(getHostActivity(), ZcbInputPlateActivity.class);
            intent.putExtra("enterType", 3103);
            if (VinValidator.isValid(scanResult.getVinCode())) {
                intent.putExtra("scanVin", scanResult.getVinCode());
            } else {
                intent.putExtra("scanVin", "");
            }
            intent.putExtra("scanMileage", scanMileage);
            startActivityForResult(intent, 3101);
        } else {
            gotoReportResult(scanResult, false, null);
        }
    }

    /**
     * List mode with no view selector, used when no topography can be drawn.
     */
    private void showEmptyState() {
        selectLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        topographyLayout.setVisibility(View.GONE);
    }

    @Override
    public void chooseMatchInfo(MatchPathInfo matchPathInfo) {
        LoadingDialog.dismissLoading();
        if (matchPathInfo != null && matchPathInfo.getSelectInfoList() != null) {
            // Removes null entries in place, so a list holding only nulls counts as empty and
            // leads to the error.
            matchPathInfo.getSelectInfoList().removeAll(Collections.singleton(null));
            if (matchPathInfo.getSelectInfoList().size() >0) {
                showPathSelect(matchPathInfo);
            }else {
                scanErrorMessage(getString(R.string.str_scan_cannot_match));
            }
        } else if (matchPathInfo != null &&
                matchPathInfo.getCountryAndBrandInfoList() != null &&
                matchPathInfo.getCountryAndBrandInfoList().size() > 0) {
            showPathSelect(matchPathInfo);
        } else {
            scanErrorMessage(getString(R.string.str_scan_cannot_match));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.include_chang_he_scan_popup_progress_layout, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.scan_system_Rv);
        progressText = view.findViewById(R.id.scan_progress_Tv);
        progressBar = view.findViewById(R.id.scan_progress_Pg);
        goOnView = view.findViewById(R.id.viewScanGoOn);
        pauseView = view.findViewById(R.id.viewScanPause);
        view.findViewById(R.id.scan_go_on_bt).setOnClickListener(this);
        view.findViewById(R.id.scan_pause_bt).setOnClickListener(this);
        view.findViewById(R.id.scan_stop_into_system_bt).setOnClickListener(this);
        view.findViewById(R.id.scan_stop_go_out_bt).setOnClickListener(this);
        topographyLayout = (RelativeLayout) view.findViewById(R.id.llTopography);
        listLayout = (LinearLayout) view.findViewById(R.id.llList);
        topographyRadio = (RadioButton) view.findViewById(R.id.btTopography);
        // Checked before the listener is attached, so this initial check does not run it;
        // initScanData sets the first visibility instead.
        topographyRadio.setChecked(true);
        RadioButton listWheel = (RadioButton) view.findViewById(R.id.btList);
        radioGroup = (RadioGroup) view.findViewById(R.id.rgSelect);
        topographyView = (TopographyView) view.findViewById(R.id.esTopography);
        progressLayout = (LinearLayout) view.findViewById(R.id.llProgress);
        selectLayout = (LinearLayout) view.findViewById(R.id.llSelect);
        DiagnoseLogManager diagnoseLogManager = C90Application.getInstance().getFeedbackService().getDiagnoseLogManager();
        // This preferences instance is passed to the scan manager and to ScanStarter.
        AppPreferences sharedFileUtils = AppPreferences.getInstance(getHostActivity(), "shared_file");
        autoScanManager = new AutoScanManager(getHostActivity(), "IMS_HJG_PHONE", diagnoseLogManager, sharedFileUtils, this, false);
        // systemInfoList is still unset here; refreshSystemList passes the list later through
        // refreshData.
        systemAdapter = new SystemListAdapter(getContext(), systemInfoList, R.layout.list_scan_system);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(systemAdapter);
        initScanData();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Topography mode hides both the list and the progress area; list mode shows them
                // and hides the topography.
                switch (checkedId) {
                    case R.id.btTopography:
                        listLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        topographyLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.btList:
                        listLayout.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.VISIBLE);
                        topographyLayout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });

        // Started once the scan has been configured, with the connected VCI serial.
        ScanStarter scanStarter = new ScanStarter(getHostActivity(), sharedFileUtils,
                BluetoothConnectManager.getInstance().getVciSn());
        scanStarter.start();

        return view;
    }


    /**
     * Report polling state: status of the last query, view URL once ready, number of polls so far,
     * and the report id from postReportSuccess.
     */
    protected String reportStatus = "";
    protected String reportUrl = "";
    protected Integer queryCount = 0;
    protected String reportId = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3101) {
            String plate = "";
            String vin = "";
            String mileage = "";
            // Every missing extra, or a null intent, becomes an empty string.
            if (data != null) {
                plate = data.getStringExtra("plateNum");
                vin = data.getStringExtra("vinCode");
                mileage = data.getStringExtra("carMileage");

                if (plate == null) {
                    plate = "";
                }
                if (vin == null) {
                    vin = "";
                }
                if (mileage == null) {
                    mileage = "";
                }
            }
            // The plate is always set, even when it is empty.
            scanResult.setCarNum(plate);
            // A user-entered VIN replaces the scan VIN only when it passes validation.
            if (VinValidator.isValid(vin)) {
                scanResult.setVinCode(vin);
            }
            // A mileage item is added only when the user entered one that differs from the scanned
            // value. Scanned "12000" with entry "12000" adds nothing; entry "12500" appends an
            // item of 12500 KM marked as coming from source 2.
            if (!TextUtils.isEmpty(mileage) &&
                    !mileage.equals(scanMileage)) {
                VehicleInfoItem vehicleInfoItem = new VehicleInfoItem();
                vehicleInfoItem.setCategory("mileage");

                vehicleInfoItem.setFrom(2);
                vehicleInfoItem.setValue(mileage);
                vehicleInfoItem.setUnit("KM");
                vehicleInfoItem.setLevel("0");
                vehicleInfoItem.setDataStreamName("手动输入里程");
                if (scanResult.getVehicleInfoItemList() != null) {
                    scanResult.getVehicleInfoItemList().add(vehicleInfoItem);
                } else {
                    // A result without vehicle info items gets a new list holding just this one.
                    List<VehicleInfoItem> vehicleInfoItemList = new ArrayList<>();
                    vehicleInfoItemList.add(vehicleInfoItem);
                    scanResult.setVehicleInfoItemList(vehicleInfoItemList);
                }
            }
            scanResult.setType(1);
            // setType(1) is applied just before upload. The presenter answers in reportCreateSuccess
            // or reportCreateFailed, which open the report result.
            reportPresenter.uploadReport(scanResult, BluetoothConnectManager.getInstance().getVciSn(), "018024", sharedFileUtils.getGuid());
        }
    }

    /**
     * Always consumes back. A running scan is only asked to pause, with the stop-and-leave id
     * recorded so handleScanPaused exits once the pause arrives; a scan already paused exits at
     * once.
     */
    public boolean onBackPressed() {
        if (!autoScanManager.isScanOnPaused()) {
            showLoading(getString(R.string.wait_scan_to_pause));
            autoScanManager.setScanOnPause();
            clickedId = R.id.scan_stop_go_out_bt;
        } else {
            exitScan();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Debounces taps within 400 ms; only a check result of 1 proceeds.
        if (ClickUtils.checkClick(v, 400L) != 1) {
            return;
        }
        // Recorded before the pause is requested, because handleScanPaused reads it when the pause
        // arrives.
        clickedId = v.getId();
        // The waiting dialog is shown whenever the scan is not yet paused, even for the continue
        // button.
        if (!autoScanManager.isScanOnPaused()) {
            showLoading(getString(R.string.wait_scan_to_pause));
        }
        synchronized (ScanProgressFragment.class) {
            switch (clickedId) {
                case R.id.scan_go_on_bt:
                    // Resuming needs a connected VCI; otherwise a toast appears and the loading
                    // dialog is closed.
                    if (BluetoothConnectManager.getInstance().isConnected2()) {
                        goOnView.setVisibility(View.GONE);
                        pauseView.setVisibility(View.VISIBLE);
                        autoScanManager.setScanOnResume();
                    } else {
                        ToastUtils.show(getContext(), getString(R.string.bluetooth_disconnected));
                        LoadingDialog.dismissLoading();
                    }
                    break;
                case R.id.scan_pause_bt:
                    // The topography is paused immediately, before the manager confirms the pause.
                    topographyView.pause();
                    if (BluetoothConnectManager.getInstance().isConnected2()) {
                        autoScanManager.setScanOnPause();
                    } else {
                        ToastUtils.show(getContext(), getString(R.string.bluetooth_disconnected));
                        LoadingDialog.dismissLoading();
                    }
                    break;
                case R.id.scan_stop_go_out_bt:
                    // Exits here only if the manager already reports paused; otherwise
                    // handleScanPaused exits when scanOnPause arrives.
                    autoScanManager.setScanOnPause();
                    if (autoScanManager.isScanOnPaused()) {
                        exitScan();
                    }
                    break;
                case R.id.scan_stop_into_system_bt:
                    // Same pattern as leaving: report creation runs here when the pause is
                    // immediate, otherwise in handleScanPaused.
                    autoScanManager.setScanOnPause();

                    if (autoScanManager.isScanOnPaused()) {
                        if (scanResult != null) {
                            scanResult.setFinishType(2);
                        }
                        startReportCreate();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Id of the last button pressed, or the stop-and-leave id set by onBackPressed; read by
     * handleScanPaused.
     */
    private int clickedId;

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message event) {
        switch (event.what) {
            case 1:
                clearWidgetState();
                break;
            case 2:
                clearWidgetState();
                goOnView.setVisibility(View.VISIBLE);
                pauseView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is guarded so repeated resumes do not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void postReportFailure(String s) {
        LoadingDialog.dismissLoading();
        gotoTopography(scanResult, false, null);
    }

    @Override
    public void postReportSuccess(String s) {
        // The id is kept because the polling retries in queryReportSuccess query it again.
        reportId = s;
        thPresenter.QueryReport(s);
    }

    @Override
    public void queryReportFailure(String s) {
        // Shows the error text, then continues to the result screen without a URL.
        ToastUtils.show(getContext(), s);
        gotoTopography(scanResult, false, null);
    }

    @Override
    public void queryReportSuccess(String viewUrl) {
        if (viewUrl != null) {
            QueryReportBean reportBean =
                    GsonUtils.fromJson(viewUrl, QueryReportBean.class);
            reportStatus = reportBean.getStatus();
            if (TextUtils.equals("ready", reportStatus)) {
                LoadingDialog.dismissLoading();
                Log.e("TAG", "创建报告成功，返回的地址是: " + reportBean.getData());
                reportUrl = reportBean.getData();
                gotoTopography(scanResult, true, reportUrl);
            } else if (TextUtils.equals("preparing", reportStatus)) {
                // poll again once a second, at most 35 times
                if (queryCount < 35) {
                    // The counter is raised inside the delayed task, just before it queries again.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            queryCount = queryCount + 1;
                            thPresenter.QueryReport(reportId);
                        }
                    }, 1000);
                } else {
                    // Counting the first query from postReportSuccess, 35 retries mean 36 queries
                    // before giving up here; the counter is reset so a later report starts from
                    // zero.
                    queryCount = 0;
                    LoadingDialog.dismissLoading();
                    gotoTopography(scanResult, false, null);
                }
            } else {
                LoadingDialog.dismissLoading();
                gotoTopography(scanResult, false, null);
            }
        }
    }

    @Override
    public void reportCreateFailed(String s) {
        clearWidgetState();
        gotoReportResult(scanResult, false, null);
    }

    @Override
    public void reportCreateSuccess(boolean isNewAdaperReport, ReportInfo reportUrl) {
        clearWidgetState();
        // Closes the manual-selection dialog if it was ever created.
        if (disconnectDialog != null) {
            disconnectDialog.dismiss();
        }
        gotoReportResult(scanResult, true, reportUrl);
    }

    @Override
    public void scanErrorMessage(String message) {
        LoadingDialog.dismissLoading();
        progressText.setText(message);
        // That literal Chinese message is replaced with the localized not-matched string before it
        // is shown in the dialog.
        if ("无法匹配车型".equals(message)) {
            message = getHostActivity().getString(R.string.str_not_match_vehicle);
        }
        showManualSelectDialog(message);
    }

    @Override
    public void scanFinish(ScanResult result) {
        this.scanResult = result;
        startReportCreate();
    }

    @Override
    public void scanOnPause(ScanResult scanResult) {
        // The pause action itself depends on which button was pressed, so it goes to
        // handleScanPaused.
        this.scanResult = scanResult;
        handleScanPaused();
    }

    /**
     * Kept between calls, so status updates without path counts still show the last percentage.
     */
    private int progressValue;

    @Override
    public void autoScanActivateOBDEcu(UiShowData uiShowData) {

    }

    @Override
    public Dialog getHttpRequestProgress() {
        return null;
    }

    @Override
    public void scanProgress(String message, ScanResult scanResult, int scanPath, int totalPath) {
        if (!isAdded() || !isResumed()) {
            return;
        }
        if (totalPath > 0) {
            this.scanResult = scanResult;
            progressValue = scanPath * 100 / totalPath;
            if (progressValue > 100) {
                progressValue = 100;
            }
            progressBar.setProgress(progressValue);
            refreshSystemList(scanResult);
        }
        // While the VCI is disconnected, the percentage text is replaced by a disconnected
        // message.
        if (BluetoothConnectManager.getInstance().isConnected2()) {
            message += ", " + getString(R.string.scan_progress) + progressValue + "%";
            progressText.setText(message);
        } else {
            progressText.setText(R.string.str_scan_vci_is_disconnected);
        }
    }

    @Override
    public void showScanDialog(UiShowData uiShowData, int showType) {

    }

    @Override
    public void timingDlgDismiss(DiagnosisRequest request) {
        // Base handling runs first, then the widget state is reset.
        super.timingDlgDismiss(request);
        clearWidgetState();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (data != null) {
            ActivatePathList activatePathList = data.getParcelable("active_path");
            // Overwrites the stored VIN, so later path restarts and the report use the one the
            // menu returned.
            vin = data.getString("vin");
            autoScanManager.autoScanByPathList(activatePathList, vin);
        }else {
            exitScan();
        }
    }

    /**
     * Shared loading dialog for waiting on pause and for report creation; the callbacks close it
     * through LoadingDialog.dismissLoading.
     */
    public void showLoading(String message) {
        LoadingDialog.showLoading(getContext(), message, false, false, false, null);
    }
}
