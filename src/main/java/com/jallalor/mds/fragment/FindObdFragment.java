/*
 * Lets the user report the state of the vehicle's OBD port (found, broken, not found, or a special
 * case), records that choice as flags in the shared AnCheSingleton, and switches to the next
 * fragment. Every button click goes through onClick into handleButtonClick. The "found" path first
 * checks for a USB or Bluetooth interface and then opens ObdDataStreamFragment. onCreateView must
 * run initView before initDate, because initDate uses the singleton that initView fetches. The
 * EventBus subscription is registered in onCreateView and released in onDestroyView.
 */
package com.jallalor.mds.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.common.PdfDocumentWriter;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.PermissionDialogActivity;
import com.jallalor.mds.obdpopupwindow.CarQuestionPopupWindow;
import com.jallalor.mds.obdpopupwindow.DoipWarningDialog;
import com.jallalor.mds.obdpopupwindow.ExceptionalCasePopupWindow;
import com.jallalor.mds.obdpopupwindow.SelectionChangeListener;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheBaseBean;
import com.jallalor.mds.sdk.obdproject.anche.presenter.UploadOBDInforPresenter;
import com.jallalor.mds.sdk.obdproject.anche.view.IUploadOBDInforView;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.device.DeviceManager;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.xml.model.FunctionList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindObdFragment extends BaseFragment2 implements IUploadOBDInforView, PdfDocumentWriter, SelectionChangeListener {
    private static final String TAG = FindObdFragment.class.getSimpleName();
    private Button cantFindObdButton;
    private Button obdBrokeButton;
    private Button obdFindButton;
    private ExceptionalCasePopupWindow spPopup;
    private Button spButton;
    /**
     * Holds the most recently clicked view; onClick sets it on every click.
     */
    private View clickedView;
    private AnCheSingleton anCheSingleton;
    /**
     * Created only when a connected Bluetooth interface matches the serial-number prefix check;
     * onChanged dismisses it.
     */
    private DoipWarningDialog confirmDialog;

    /**
     * Created in the "can't find OBD" branch when no emission check is running; popupClickListener
     * dismisses it.
     */
    private CarQuestionPopupWindow obdStatusPopup;
    private UploadOBDInforPresenter presenter;
    /**
     * These four values come from the arguments and are passed on unchanged to
     * ObdDataStreamFragment in goToDiagnosisPage.
     */
    private String diagnosisProgramPath;
    private String baseDiagnosisProgramPath;
    private RouteMenuTable routeMenu;
    private int selectItem;
    protected Dialog loadingDialog = null;// 加载对话框
    private boolean flag = false;

    /**
     * Returns the activity that BaseFragment2 holds rather than the fragment's own host lookup.
     */
    @Nullable
    @Override
    public Activity getActivity() {
        return super.getBaseActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_anche_find_obd_layout;
    }

    /**
     * getArguments() must be non-null and must hold "select_item" as an Integer, because the cast
     * to int unboxes it and would throw on null. Each time the view is created it also clears the
     * success-stories flag and sets the exceptional case to "0".
     */
    private void initDate() {
        diagnosisProgramPath = (String) getArguments().get("DiagnosisProgramPath");
        baseDiagnosisProgramPath = (String) getArguments().get("BaseDiagnosisProgramPath");
        selectItem = (int) getArguments().get("select_item");
        routeMenu = (RouteMenuTable) getArguments().get("routeMenu");
        String countryName = (String) getArguments().get("CountryName");
        presenter = new UploadOBDInforPresenter(this);
        anCheSingleton.setHaveSuccessStories(false);
        anCheSingleton.setExceptionalCase("0");

    }

    private void initView(View view) {
        // Assigned here because initDate, which runs next, writes to it.
        anCheSingleton = AnCheSingleton.getInstance();
        ImageView ivFindObd = view.findViewById(R.id.ivFindOBD);

        cantFindObdButton = view.findViewById(R.id.btCantFindOBD);
        obdBrokeButton = view.findViewById(R.id.btOBDBroke);
        obdFindButton = view.findViewById(R.id.btOBDFind);
        spButton = view.findViewById(R.id.btSp);
        // The fragment itself is the listener, so all four buttons reach handleButtonClick through
        // onClick.
        cantFindObdButton.setOnClickListener(this);
        obdBrokeButton.setOnClickListener(this);
        obdFindButton.setOnClickListener(this);
        spButton.setOnClickListener(this);
        // Hidden as soon as it is bound, so the btSp branch can only run after the button is made
        // visible again.
        spButton.setVisibility(View.GONE);
    }

    /**
     * Marks the manager idle and starts discovery. Called when no interface is connected and
     * location permission is already granted, or from the permission callback after it is granted.
     */
    private void connectDevice() {
        BluetoothConnectManager connectManager = BluetoothConnectManager.getInstance();
        connectManager.setIdle(true);
        connectManager.startDiscovery();
    }

    /**
     * Checks run in order. If connected and the interface is upgrading, a toast is shown and
     * nothing else happens. If connected and the serial prefix matches, a warning dialog is shown
     * and diagnosis waits for onChanged. If connected otherwise, diagnosis starts at once. If not
     * connected, location permission is checked before discovery.
     */
    private void checkObdAndStart(View obdFind) {
        // 通过蓝牙进行连接
        if (BluetoothConnectManager.getInstance().isConnected2()) {
            if (VciUpdater.getInstance().isUpdating()) {
                ToastUtils.show(getBaseActivity(), getString(R.string.str_obd_wait_vci_upgrade), Toast.LENGTH_SHORT);
                return;
            }
            if (BluetoothConnectManager.getInstance().isSnPrefixMatch()) {
                confirmDialog = new DoipWarningDialog(getContext(), this, 1);
                confirmDialog.show();
            } else {
                startDiagnosis(obdFind);
            }
        } else {
            // 0 is PackageManager.PERMISSION_GRANTED, so any other result asks for permission
            // instead of starting discovery.
            if (ContextCompat.checkSelfPermission(getBaseActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
                requestLocationPermission();
            } else {
                ToastUtils.show(getBaseActivity(), getString(R.string.an_che_str_alert_vci_not_connect), Toast.LENGTH_SHORT);
                connectDevice();
            }
        }
    }


    /**
     * Each branch clears FunctionList and sets the singleton flags before switching screens, so
     * the next fragment sees the state matching this choice.
     */
    private void handleButtonClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()){
            case R.id.btCantFindOBD:
                FunctionList.clear();
                anCheSingleton.setExceptionalCase(false);
                anCheSingleton.setCommunicationSucceeded(false);
                anCheSingleton.setHaveOBD(false);
                anCheSingleton.setObdwz("");
                // During an emission check the flow ends immediately with is_success false;
                // otherwise the connection-failed popup asks how to continue.
                if (AnCheSingleton.getInstance().isEmissionCheck()){

                    //如果是诊断界面的排放检测
                    bundle.putBoolean("is_success",false);
                    switchFragment(createFragment(AnCheCheckFinishFragment.class,bundle),false);
                }else {
                    obdStatusPopup = new CarQuestionPopupWindow(getBaseActivity(),popupClickListener);
                    obdStatusPopup.showConnectionFailed();
                    obdStatusPopup.showAtLocation(getView(), Gravity.CENTER,0,0);
                }
                break;
            // A broken port still counts as having an OBD and as communication succeeded, with
            // interface corruption set to true.
            case R.id.btOBDBroke:
                FunctionList.clear();
                anCheSingleton.setExceptionalCase(false);
                anCheSingleton.setObdwz("");
                anCheSingleton.setCommunicationSucceeded(true);
                anCheSingleton.setOBDInterfaceCorruption(true);
                anCheSingleton.setHaveOBD(true);

                if (AnCheSingleton.getInstance().isEmissionCheck()){

                    //如果是诊断界面的排放检测
                    bundle.putBoolean("is_success",false);
                    switchFragment(createFragment(AnCheCheckFinishFragment.class,bundle),false);
                }else {
                    // Same steps as openUploadPage(false, true): stores the start time and plate
                    // number, then opens the result page with its button hidden and upload on.
                    String startTimeAndPlateNum = AnCheReportData.getInstance().getStartTimeAndPlateNum();
                    AnCheSingleton.getInstance().setObdStartData(startTimeAndPlateNum);
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("button_visible",false);
                    bundle2.putBoolean("is_upload",true);
                    switchFragment(createFragment(ObdCheckResultFragment.class, bundle2), false);
                }
                break;
            case R.id.btOBDFind:
                FunctionList.clear();

                // USB is tried only when the device is not a peripheral and USB is attached. The
                // device is opened, the DeviceManager is started with the data-transfer service if
                // it is not running, and diagnosis begins. If opening fails, only a toast is
                // shown. Peripherals and setups without USB use the Bluetooth path.
                if (!DeviceManager.getInstance().isPeripheral()) {
                    if (DeviceManager.getInstance().isUsbAttached()) {
                        DeviceManager.getInstance().openDevice();
                        if (DeviceManager.getInstance().isUsbOpened()) {

                            if (!DeviceManager.getInstance().isRunning()) {
                                DeviceManager.getInstance().start(C90Application.getInstance().getDataTransferService());
                            }
                            startDiagnosis(view);
                        } else {
                            ToastUtils.show(getBaseActivity(), getString(R.string.an_che_str_alert_vci_not_connect), Toast.LENGTH_SHORT);
                        }
                    } else {
                        checkObdAndStart(view);
                    }
                } else {
                    checkObdAndStart(view);
                }


                break;
            // Clears the OBD flags, marks the case exceptional, and lets the user pick one;
            // onCaseChosen receives the pick.
            case R.id.btSp:
                FunctionList.clear();
                anCheSingleton.setCommunicationSucceeded(false);
                anCheSingleton.setHaveOBD(false);
                anCheSingleton.setObdwz("");
                anCheSingleton.setExceptionalCase(true);

                    spPopup = new ExceptionalCasePopupWindow(getContext(),this);
                    spPopup.showAtLocation(view, Gravity.CENTER,0,0);
                break;
        }
    }

    /**
     * Dismisses the popup first so it does not stay over the next fragment. btSuccess opens the
     * result page with upload on and btFailed with upload off; both hide the button. Other ids
     * only dismiss.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            obdStatusPopup.dismiss();
            switch (v.getId()){
                case R.id.btSuccess:

                    openUploadPage(false,true);
                    break;
                case R.id.btFailed:

                    openUploadPage(false,false);
                    break;
            }
        }
    };


    /**
     * The view is ignored; every start of diagnosis goes through goToDiagnosisPage.
     */
    private void startDiagnosis(View view) {
        goToDiagnosisPage();

    }


    /**
     * Sets the flags for a working port, then forwards the four stored arguments. The two branches
     * differ only in the posted Message what value (108 for an emission check, 106 otherwise) and
     * in the is_emission_check flag; is_fast_test is always false.
     */
    private void goToDiagnosisPage() {
        anCheSingleton.setHaveOBD(true);
        anCheSingleton.setOBDInterfaceCorruption(false);
        anCheSingleton.setExceptionalCase(false);

        Bundle bundle = new Bundle();
        bundle.putString("DiagnosisProgramPath", diagnosisProgramPath);
        bundle.putString("BaseDiagnosisProgramPath", baseDiagnosisProgramPath);
        bundle.putInt("select_item", selectItem);
        bundle.putParcelable("routeMenu", routeMenu);

        if (AnCheSingleton.getInstance().isEmissionCheck()) {
            Message message = new Message();
            message.what = 108;
            EventBus.getDefault().post(message);
            bundle.putBoolean("is_emission_check", true);
            bundle.putBoolean("is_fast_test", false);
            switchFragment(createFragment(ObdDataStreamFragment.class, bundle), false);
        } else {
            Message message = new Message();
            message.what = 106;
            EventBus.getDefault().post(message);
            bundle.putBoolean("is_emission_check", false);
            bundle.putBoolean("is_fast_test", false);
            switchFragment(createFragment(ObdDataStreamFragment.class, bundle), false);
        }
    }

    /**
     * The start time and plate number are stored in the singleton before the result fragment is
     * created, so they are set when that fragment opens.
     */
    private void openUploadPage(Boolean buttonVisible, Boolean isUpload) {
        String startTimeAndPlateNum = AnCheReportData.getInstance().getStartTimeAndPlateNum();
        AnCheSingleton.getInstance().setObdStartData(startTimeAndPlateNum);
        Bundle bundle = new Bundle();
        bundle.putBoolean("button_visible", buttonVisible);
        bundle.putBoolean("is_upload", isUpload);
        switchFragment(createFragment(ObdCheckResultFragment.class, bundle), false);
    }

    /**
     * A successful upload leads straight to the diagnosis page, with the same flags and arguments
     * as a direct start.
     */
    @Override
    public void UploadOBDInforSuccess(AnCheBaseBean bean) {
        goToDiagnosisPage();
    }

    @Override
    public void UploadOBDInforFail() {
        // Uses getContext(), so this callback needs the fragment to still be attached.
        ToastUtils.show(getContext(), getContext().getResources().getString(R.string.an_che_no_network), Toast.LENGTH_SHORT);
    }

    @Override
    public void onClick(final View view) {
        clickedView = view;

        handleButtonClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        initDate();
        // Registered after the view is built and unregistered in onDestroyView, so each view
        // lifetime holds exactly one registration; EventBus rejects registering the same
        // subscriber twice.
        EventBus.getDefault().register(this);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Because it is sticky, registering delivers the last sticky Message at once on the main
     * thread. The body only builds a log string and changes no state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1000)
    public void onEvent(Message msg) {
        String log = "onEvent: msg.what:" + msg.what;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {


        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    public void requestLocationPermission() {
        // Uses request code 5000. Only a granted result calls connectDevice; a denial does nothing
        // further.
        PermissionDialogActivity.checkAndRequestPermission(
                getBaseActivity(),
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                5000,
                getString(R.string.str_permission_dialog_location_title),
                getString(R.string.str_permission_dialog_location_desc), new PermissionCallback() {
                    @Override
                    public void permissionRequestResult(int reqCode, boolean granted) {
                        if (granted)
                            connectDevice();
                    }
                }
        );
    }


    @Override
    public void onChanged(boolean flag) {
        // Assumes confirmDialog was created by checkObdAndStart. A true flag starts diagnosis and
        // a false one just closes the dialog.
        confirmDialog.dismiss();
        if (flag) {
            startDiagnosis(obdFindButton);
        }
    }//doip 弹窗结束



    @Override
    public void onCaseChosen(String result) {
        // The chosen case string replaces the boolean flag set in the btSp branch. The result page
        // then opens with its button hidden and upload on, without storing start data first as
        // openUploadPage does.
        spPopup.dismiss();
        anCheSingleton.setExceptionalCase(result);
        Bundle bundle = new Bundle();
        bundle.putBoolean("button_visible", false);
        bundle.putBoolean("is_upload", true);
        switchFragment(createFragment(ObdCheckResultFragment.class, bundle), false);
    }
}
