/*
 * Hosts a diagnostic scan screen that reads its launch extras, appends its own entry to the
 * breadcrumb title, and then opens one fragment chosen by scan_type. Each fragment is built from
 * one bundle of those same fields and is kept in currentFragment, so that the back key and title
 * clicks can be passed on to it. Report data held by the singletons is cleared before a fault code
 * scan and again on destroy. onCreate reads the fields and views right after super.onCreate, so it
 * relies on initData and initView having run inside that call.
 */
package com.jallalor.mds.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jallalor.mds.base.ScanBaseActivity;
import com.jallalor.mds.fragment.ObdScanFragment;
import com.jallalor.mds.fragment.FindObdFragment2;
import com.jallalor.mds.fragment.AnCheIndicatorFragment;
import com.jallalor.mds.fragment.THScanProgressFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.model.GetObdFuelTypeInfo;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.obdproject.OBDParametersList;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.callback.DiagnoseResetHelper;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.EllipSizeTextView;
import com.jallalor.mds.view.ScanProgressFragment;

public class ScanProgressActivity extends ScanBaseActivity {

    /**
     * Taken from the "scan_type" extra: 0 and 2 open the default progress fragment, 1 the fault
     * code flow, 3 the report fragment, and any other value opens nothing.
     */
    private int scanType;
    private String vehicleNum;
    private String groupNum;

    private String path;
    private int listChildId = 0;
    private RouteMenuTable routeMenu;
    private String functionPath;
    private String activeName = "";
    private IntentTitleLeader titleLeader;
    private String readVin;
    private VehicleMenu vehicleMenu;
    private boolean isScanGroup = false;

    /**
     * Set only through setCurrentFragment; onKeyDown and finishWithResult decide what to do by
     * checking its runtime type.
     */
    private Fragment currentFragment;

    /**
     * Reset diagnostic state and open the fault code fragment.
     */
    private void resetAndOpenFaultCodeFragment() {
        // The clear comes first so the fault code fragment never starts with DTCs, readiness or
        // vehicle data left from an earlier run.
        clearDiagnosticState();
        openFaultCodeFragment(ObdScanFragment.class);
    }

    /**
     * Forward the back action to the current fragment and set result 1001.
     */
    private void finishWithResult() {
        // Only the two progress fragment types get the back call; any other fragment is skipped,
        // but result 1001 is still set. This method does not finish the activity itself.
        if (currentFragment != null) {
            if (currentFragment instanceof THScanProgressFragment) {
                ((THScanProgressFragment) currentFragment).onBackPressed();
            } else if (currentFragment instanceof ScanProgressFragment) {
                ((ScanProgressFragment) currentFragment).onBackPressed();
            }
        }
        setResult(1001);
    }

    /**
     * Show the default scan progress fragment.
     */
    private void showDefaultFragment() {
        // Both progress fragments follow the same steps: create the fragment with the shared
        // bundle, pass it to releaseProtocolSessions, then record it as the current fragment.
        ScanProgressFragment fragment = createFragment(ScanProgressFragment.class, buildArguments());
        releaseProtocolSessions(fragment);
        setCurrentFragment(fragment);
    }

    /**
     * Route to the appropriate fragment based on the scan type.
     */
    private void routeByScanType() {
        switch (scanType) {
            case 0:
            case 2:
                showDefaultFragment();
                break;
            case 1:
                resetAndOpenFaultCodeFragment();
                break;
            case 3:
                openReportFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Build the fragment arguments bundle from Activity fields.
     */
    private Bundle buildArguments() {
        // Built after onCreate has added this screen's breadcrumb entry, so the title map handed
        // to fragments already includes it.
        final Bundle b = new Bundle();
        b.putString("activeName", activeName);
        b.putString("Path", path);
        b.putParcelable("route_menu", routeMenu);
        b.putString("function_path", functionPath);
        b.putSerializable("titleleader", titleLeader);
        b.putInt("list_child_id", listChildId);
        b.putString("vehicle_num", vehicleNum);
        b.putString("group_num", groupNum);
        b.putString("read_vin", readVin);
        b.putSerializable("vehicle_menu", vehicleMenu);
        b.putBoolean("isScanGroup", isScanGroup);
        return b;
    }

    /** Clear all diagnostic cache state */
    private void clearDiagnosticState() {
        // Empties all six report collections, resets the check flags, and resets the fault lamp
        // flag to true instead of false. This runs at the start of a fault code scan and again in
        // onDestroy.
        AnCheReportData.getInstance().getDtcList().clear();
        AnCheReportData.getInstance().getEcuInfos().clear();
        AnCheReportData.getInstance().getIUPRInfos().clear();
        AnCheReportData.getInstance().getImReadyItems().clear();
        AnCheReportData.getInstance().getDataStreamInfos().clear();
        AnCheReportData.getInstance().getFreezeFrameInfos().clear();
        AnCheSingleton.getInstance().clear();
        AnCheSingleton.getInstance().setWgjc("");
        AnCheSingleton.getInstance().setObdType("");
        AnCheSingleton.getInstance().setPlateNum("");
        AnCheSingleton.getInstance().setRegister(false);
        AnCheSingleton.getInstance().setFaultLampOn(true);
        AnCheSingleton.getInstance().setEmissionCheck(false);
        AnCheSingleton.getInstance().setContinueOBDCheck(false);
        AnCheSingleton.getInstance().setObdDet("");
        OBDParametersList.readyStateClear();
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.progress_content;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, every field keeps its default, so scanType stays 0 and the default
        // fragment opens. A missing "activeName" gives null, and onCreate then skips the title
        // update.
        if (null != bundle) {
            titleLeader = (IntentTitleLeader) bundle.getSerializable("titleLeader");
            path = bundle.getString("Path");
            listChildId = bundle.getInt("list_child_id");
            routeMenu = bundle.getParcelable("route_menu");
            functionPath = bundle.getString("function_path");
            activeName = bundle.getString("activeName");
            bundle.getBoolean("Manual", false);
            vehicleNum = bundle.getString("vehicle_num");
            scanType = bundle.getInt("scan_type");
            groupNum = bundle.getString("group_num");
            readVin = bundle.getString("read_vin");
            vehicleMenu = (VehicleMenu) bundle.getSerializable("vehicle_menu");
            isScanGroup = bundle.getBoolean("isScanGroup", false);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scan_progress_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left title view and the breadcrumb path both act as back, forwarding to the
            // fragment through finishWithResult.
            case R.id.ttlLeftView:
            case R.id.tvCbPath:
                finishWithResult();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnCheSingleton.getInstance();
        new GetObdFuelTypeInfo();
        EllipSizeTextView tvCbPath = (EllipSizeTextView) findViewById(R.id.tvCbPath);
        mTvSecondPath = (TextView) findViewById(R.id.tvSecondPath);
        OBDParametersList.jbtInit();

        // The new entry uses the map's current size as its key, so it goes in as the next index.
        // For example, a map holding keys 0 and 1 gets the new entry at key 2.
        if (activeName != null && titleLeader != null) {
            // Both the Chinese and the Latin name of the check select the localized menu title;
            // any other name is shown as it stands.
            if (TextUtils.equals("安车检测", activeName) || TextUtils.equals("ANCHE", activeName)) {
                titleLeader.getMapLeader().put(titleLeader.getMapLeader().size(), getString(R.string.str_obd_check_scan_menu_title));
            } else {
                titleLeader.getMapLeader().put(titleLeader.getMapLeader().size(), activeName);
            }
            // A failure while drawing the breadcrumb is only printed, so the fragment routing
            // below still runs.
            try {
                UiHelper.showSplitEntries(titleLeader.getMapLeader(), context, tvCbPath, mTvSecondPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        routeByScanType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reset helper runs before the singleton state is cleared, so nothing left over from
        // this screen reaches the next one.
        DiagnoseResetHelper.reset(null);
        clearDiagnosticState();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event is handled, so the matching key-up falls through to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // In the fault code flow, the fragment's onBackPressed result decides: true means the
            // fragment took the key, and false means the activity finishes.
            if (scanType == 1) {
                if (currentFragment != null && currentFragment instanceof AnCheIndicatorFragment) {
                    AnCheIndicatorFragment fragment = (AnCheIndicatorFragment) currentFragment;
                    if (fragment.onBackPressed()) {
                        // Build flavour compared with the brands that always finish on back
                        if (TextUtils.equals("IMS_HJG_PHONE", "IMS_D60") || TextUtils.equals("IMS_HJG_PHONE", "IMS_HJG")) {
                            finish();
                        } else {
                            return true;
                        }
                    } else {
                        finish();
                    }
                } else if (currentFragment != null && currentFragment instanceof FindObdFragment2) {
                    FindObdFragment2 fragment = (FindObdFragment2) currentFragment;
                    if (fragment.onBackPressed()) {
                        return true;
                    }
                    // After finish() the method does not return, so the event also reaches
                    // super.onKeyDown.
                    finish();
                } else {
                    finish();
                }
            } else {
                // In all other scan types the key is consumed and the activity is not finished
                // here; the fragment's back handling decides what follows.
                finishWithResult();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void openReportFragment() {
        THScanProgressFragment fragment = createFragment(THScanProgressFragment.class, buildArguments());
        releaseProtocolSessions(fragment);
        setCurrentFragment(fragment);
    }

    public void setCurrentFragment(Fragment fragment) {
        this.currentFragment = fragment;
    }

    public void doNothing() {

    }

}
