/*
 * Shows one level of a vehicle diagnosis menu and routes taps on its entries. MenuLoadPresenter
 * loads the entries into the shared functionItems list, which backs the adapter. Leaf taps either
 * open a special flow (ECU brush/write, battery pack list, DTC search, clear-DTC confirmation,
 * TPMS check) or go back to the presenter. Taps that wait on a dialog or device reuse
 * selectedIndex when they resume. Back press may first build report fields for ZhyHttpRequest and
 * ask for a VIN, then quits: scan sessions read DTCs through exitPresenter before the presenter's
 * checkAndLoad, and other sessions call checkAndLoad directly.
 */
package com.jallalor.mds.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.diagnosis.SearchDtcActivity;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.protocol.AppStateManager;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.scan.presenter.ExitAndReadDtcPresenter;
import com.jallalor.mds.sdk.scan.presenter.IExitAndReadDtcCallback;
import com.jallalor.mds.sdk.tpms.ITpmsResult;
import com.jallalor.mds.sdk.tpms.TPMSDevice;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.callback.VinValidator;
import com.jallalor.mds.sdk.common.helper.ClickChecker;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.device.DeviceManager;
import com.jallalor.mds.sdk.menu.loader.TreeElement;
import com.jallalor.mds.sdk.menu.loader.MenuLoadPresenter;
import com.jallalor.mds.sdk.menu.loader.FunctionListView;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.BrushAndWriteEcuInfo;
import com.jallalor.mds.sdk.zhy.ZhyHttpRequest;
import com.jallalor.mds.twoHand.BatteryPackListActivity;
import com.jallalor.mds.dialog.NoticeDialog;
import com.jallalor.mds.dialogs.ConfirmDialog;
import com.jallalor.mds.adapter.FunctionAdapter;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.EllipSizeTextView;
import com.jallalor.mds.zcb.ZcbInputPlateActivity;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Serves as the presenter's list view, the DTC-read callback for exit in scan mode, and the
 * receiver of TPMS device detection results.
 */
public class ChooseFunctionActivity extends AnalyseActivity implements FunctionListView, AdapterView.OnItemClickListener , IExitAndReadDtcCallback, ITpmsResult {
    private  ListView listView;
    private FunctionAdapter functionAdapter = null;
    /**
     * This list object is handed to FunctionAdapter once and then cleared and refilled in place,
     * so the adapter keeps seeing the current entries; replacing the reference would leave the
     * adapter showing stale data.
     */
    private List<TreeElement> functionItems = new ArrayList<TreeElement>();
    /**
     * Last tapped position, read again later by the clear-DTC confirm button, tpmsResult and
     * showMeasuredupdate, so those callbacks act on whatever was tapped last.
     */
    private int selectedIndex = 0;
    private MenuLoadPresenter functionFlowHelper;//处理ITEM点击后的事件类

    //标题栏标题路径
    private EllipSizeTextView pathTextView;
    private TextView vehicleInfoView;

    /**
     * Breadcrumb captions keyed by position; used for the title path, the battery-pack check and
     * the brand report fields.
     */
    private IntentTitleLeader titleLeader;
    private boolean manualMode = false;
    private LinearLayout vinLayout;
    private ExitAndReadDtcPresenter exitPresenter;
    /**
     * Selects the exit path: true reads DTCs before quitting and handles the quit result here
     * instead of in the base class.
     */
    private boolean isScan = false;
    private boolean isEncryption = false;
    private String addParserFile;

    private static final String BRUSH_WRITE_ECU = "ID_MENU_ECU_BRUSH";
    protected String quitFunction;

    /**
     * Filled only by ReadDtcFinish and returned with result code 400; stays null if the DTC read
     * failed.
     */
    private Intent resultIntent;
    private String tpmsFilePath;

    private String sysFlash = "";//读写即显示返回数据必备参数

    private String pathExtra = "";//path参数

    /**
     * Required to be non-null and non-empty before BrushECUActivity is opened.
     */
    private List<BrushAndWriteEcuInfo> brushWriteEcuList;
    /**
     * Never reassigned in this class, so the presenter always receives false.
     */
    private boolean secondaryFlag = false;

    @Override
    public void getUiShowDataText(UiShowData data) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_function);
        listView = (ListView) findViewById(R.id.listView);
        pathTextView = (EllipSizeTextView)findViewById(R.id.tvCbPath);
        vehicleInfoView = (TextView) findViewById(R.id.vehicle_info);
        vinLayout = (LinearLayout) findViewById(R.id.linear_vin);
        mTvSecondPath = findViewById(R.id.tvSecondPath);
        HexConverter.init();
        manualMode = getIntent().getBooleanExtra("Manual", false);
        String systemPath = getIntent().getStringExtra("SystemPath");
        quitFunction = getIntent().getStringExtra("QuitFuntion");
        String activeName = getIntent().getStringExtra("activeName");
        isScan = getIntent().getBooleanExtra("isScan",false);
        mDiagnosisProgramPath = getIntent().getStringExtra("ProgramPath");
        // Unlike the other boolean extras, this defaults to true when the caller omits it.
        isEncryption = getIntent().getBooleanExtra("isEncryption",true);

        sysFlash = getIntent().getStringExtra("sysFlash");//初始化读写即显示返回数据必备参数
        addParserFile=getIntent().getStringExtra("addParserFile");

        pathExtra = getIntent().getStringExtra("path");

        // Kept so startSearchDtc can pass the system path on.
        mCurrentPath=systemPath;
        brushWriteEcuList =  (List<BrushAndWriteEcuInfo>) getIntent().getSerializableExtra("brushWriteECUList");

        // A missing or malformed titleleader extra throws here and is only printed, so setup still
        // reaches the adapter and loader below.
        try {
            titleLeader=(IntentTitleLeader)getIntent().getSerializableExtra("titleleader");
            if(activeName != null){
                // Appends activeName under a key equal to the current entry count, e.g. keys 0..2
                // gain key 3, keeping keys contiguous.
                titleLeader.getMapLeader().put(titleLeader.getMapLeader().size(),activeName);
            }
            UiHelper.showSplitEntries(titleLeader.getMapLeader(), this, pathTextView, mTvSecondPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter must be attached before startLoading, because showFunctionList fills
        // functionItems and notifies this adapter.
        functionAdapter = new FunctionAdapter(this, functionItems);
        listView.setAdapter(functionAdapter);
        listView.setOnItemClickListener(this);
        // Used only when isScan is true, from exit().
        exitPresenter = new ExitAndReadDtcPresenter(this, "IMS_HJG_PHONE", this, mSharedFileUtils, false);
        functionFlowHelper = new MenuLoadPresenter(mDiagnosisProgramPath, isEncryption,
                systemPath, quitFunction, manualMode, secondaryFlag,this, addParserFile);
        functionFlowHelper.startLoading();

        //初始化ZHY上报数据
        ZhyHttpRequest.checkIsZhyVci(getActivity(), BluetoothConnectManager.getInstance().getVciSn());
    }

    @Override
    public void initData() {

    }

    @Override
    public void showFunctionList(List<TreeElement> funlists, String vehicleInfo) {
        LoadingDialog.dismiss();
        if(TextUtils.isEmpty(vehicleInfo)){
            vinLayout.setVisibility(View.GONE);
        }else {
            vinLayout.setVisibility(View.VISIBLE);
            vehicleInfoView.setText(vehicleInfo);
        }
        functionItems.clear();
        functionItems.addAll(funlists);
        if(functionItems.size() == 0){
            showNoDataDialog();
        }
        functionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // Not cancelable, so it stays up until showFunctionList or the exit logic dismisses it.
        LoadingDialog.show(this, R.string.wait_hint, false, false, null);
    }

    @Override
    public void onBackPressed() {
        // Shares the 400 ms guard on listView with item taps; any result other than 1 drops the
        // press.
        if(1 != ClickChecker.checkClick(listView, 400L)) {
            return;
        }
        // Report data is built only for a ZHY VCI that already has collected values; otherwise the
        // screen quits directly.
        if(ZhyHttpRequest.isIsZhyVci() && ZhyHttpRequest.getZhyHashMapData().size() > 0){
            ZhyHttpRequest.getZhyHashMapData().put("EquipmentCode", BluetoothConnectManager.getInstance().getVciSn());
            String pattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            String nowDate = sdf.format(new Date());
            ZhyHttpRequest.getZhyHashMapData().put("TestingTime",nowDate);
            //车辆品牌
            String vehicleBrand;
            String vehicleBrandIdWithName = "";
            try {
                //取品牌ID和名称，未匹配到时取节点数对应的位置
                int startIndex = titleLeader.getMapLeader().size();
                for (int i = 0; i < titleLeader.getMapLeader().size(); i++) {
                    if (Objects.requireNonNull(titleLeader.getMapLeader().get(i)).contains(getString(R.string.str_qmw_new_energy_diagnosis))) {
                        startIndex = i+1;
                        break;
                    }
                }
                //取品牌id和名称
                vehicleBrand = Objects.requireNonNull(titleLeader.getMapLeader().get(startIndex++));
                // Cuts everything from the first "==", so "Brand==12" becomes "Brand".
                if(!TextUtils.isEmpty(vehicleBrand) && vehicleBrand.contains("==")){
                    vehicleBrand = vehicleBrand.substring(0,vehicleBrand.indexOf("=="));
                }

                //从品牌id到倒数第2个节点
                if(startIndex < (titleLeader.getMapLeader().size() - 2)){
                    for (int i = startIndex; i < titleLeader.getMapLeader().size() - 2; i++) {
                        String temp = titleLeader.getMapLeader().get(i);
                        if(!TextUtils.isEmpty(vehicleBrandIdWithName)){
                            temp = vehicleBrandIdWithName + ">" + temp;
                        }
                        vehicleBrandIdWithName = temp;
                    }
                }else {
                    // With too few captions the field repeats the brand, e.g. "Brand(Brand)".
                    vehicleBrandIdWithName = vehicleBrand;
                }
                ZhyHttpRequest.getZhyHashMapData().put("VehicleBrand",vehicleBrand +"("+vehicleBrandIdWithName+")");
            } catch (Exception e) {
                e.printStackTrace();
                // Falls back to the last path segment, e.g. ".../NewEnergy/XYZ" yields "XYZ".
                String[] diagnosisPath = mDiagnosisProgramPath.split(File.separator);
                vehicleBrand = diagnosisPath[diagnosisPath.length - 1];
                ZhyHttpRequest.getZhyHashMapData().put("VehicleBrand", vehicleBrand);
            }
            //VIN为空或无效时进入录入界面
            if(TextUtils.isEmpty(ZhyHttpRequest.getZhyHashMapData().get("VIN")) || !VinValidator.isValid(ZhyHttpRequest.getZhyHashMapData().get("VIN"))) {
                Intent intent = new Intent(getActivity(), ZcbInputPlateActivity.class);
                intent.putExtra("enterType",3105);
                String scanMileage = ZhyHttpRequest.getZhyHashMapData().get("Mileage");
                if(!TextUtils.isEmpty(scanMileage)){
                    intent.putExtra("scanMileage",scanMileage);
                }
                // This request code is the one onActivityResult matches.
                startActivityForResult(intent,3101);
            }else {
                ZhyHttpRequest.uploadBmsData(getActivity());
                exit();
            }
        }else {
            exit ();
        }
    }

    /**
     * Scan sessions finish from ReadDtcFinish or ReadDtcFailed after readDtc; otherwise
     * checkAndLoad runs at once, and only a true result dismisses the dialog and closes the
     * screen.
     */
    private void exit() {
        LoadingDialog.show(this, getResources().getString(R.string.quit_function), false, false, null);
        if(isScan){
            exitPresenter.readDtc();
        }else{
            if(functionFlowHelper.checkAndLoad(this,mAnalysePresenter)){
                LoadingDialog.dismiss();
                finish();
            }
        }
    }

    @Override
    public void notiyQuitResult(int result) {
        if(isScan){
            mAnalysePresenter.setQuitting(false);
            LoadingDialog.dismiss();
            if(result == 0x10){
                mAnalysePresenter.resetState();
                goBackActivity(new ChooseFunctionActivity());
            }else{
                setResult(400,resultIntent);
                finish();
            }
            AppStateManager.getInstance().reset();
        }else{
            super.notiyQuitResult(result);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position,
                            long id) {
        // Same 400 ms double-tap guard as back press.
        if(1 != ClickChecker.checkClick(listView, 400L)) {
            return;
        }
        selectedIndex=position;
        TreeElement functionInfo = functionItems.get(position);
        // Leaf entries are checked against the special cases in order and the first match wins;
        // entries with children go straight to the presenter.
        if(functionInfo!=null && !functionInfo.isMhasChild()){
            if(BRUSH_WRITE_ECU.equals(functionInfo.getStrID())){
                // An empty or absent ECU list only shows a toast.
                if(brushWriteEcuList != null && brushWriteEcuList.size() > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("titleLeader", titleLeader);
                    bundle.putSerializable("brushWriteECUList", (Serializable) brushWriteEcuList);
                    bundle.putSerializable("myTreeElement", functionInfo);
                    bundle.putString("sysFlash",sysFlash);//传递读写即显示返回数据必备参数
                    bundle.putString("path", pathExtra);
                    intent.putExtras(bundle);
                    intent.setClass(context,BrushECUActivity.class);
                    startActivity(intent);
                }else{
                    ToastUtils.show(context, getResources().getString(R.string.ecu_brush_write_related_parameters), Toast.LENGTH_SHORT);
                }
            } else if ((TextUtils.equals("电池包检测", titleLeader.getMapLeader().get(0)) || mDiagnosisProgramPath.contains("NewEnergy/BATTERYPACK") || mDiagnosisProgramPath.contains("EDR_TEST"))
                    && (functionInfo.getStrData().contains("FUNCTION_DATASTREAM") || functionInfo.getStrCaption().contains("电池包数据") || functionInfo.getStrCaption().contains("读数据流"))) {
                // 电池包检测，获取电池包列表及诊断
                Intent intent = new Intent(this, BatteryPackListActivity.class);
                // Reached when the first caption is the battery-pack caption or the program is a
                // battery-pack or EDR program, and the entry is a data-stream or battery-data
                // entry; note the key is lowercase "titleleader" here and vehicle text travels as
                // a Serializable String.
                Bundle bundle = new Bundle();
                bundle.putSerializable("titleleader", titleLeader);
                bundle.putSerializable("myTreeElement", functionInfo);
                bundle.putSerializable("vehicleinfo", vehicleInfoView.getText().toString());
                bundle.putString("ProgramPath", mDiagnosisProgramPath);
                bundle.putString("QuitFuntion", quitFunction);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if(TextUtils.equals(functionInfo.getType(), "search_dtc")){
                startSearchDtc();
            } else if(functionInfo.getStrData().contains("CLEAR_DTC")){
                showClearDtcDialog();
            } else if(TextUtils.isEmpty(functionInfo.getTpmsBinPath())){
                functionFlowHelper.onItemClick(position, vehicleInfoView.getText().toString(),titleLeader,mAnalysePresenter);
            }else{
                detectTpmsOnline(functionInfo.getTpmsBinPath(),mAnalysePresenter.getCurrentDir());
            }
        } else {
            functionFlowHelper.onItemClick(position, vehicleInfoView.getText().toString(),titleLeader,mAnalysePresenter);
        }
    }

    /**
     * Passes the SystemPath extra and breadcrumb inside a UiShowData.
     */
    private void startSearchDtc() {
        UiShowData data = new UiShowData();
        data.setActivePath(mCurrentPath);
        data.setTitleLeader(titleLeader);
        Intent intent = new Intent();
        intent.setClass(ChooseFunctionActivity.this, SearchDtcActivity.class);
        intent.putExtra("UIShowData", data);
        startActivity(intent);
    }

    private void detectTpmsOnline(String binPath,String currentDir){
        // Joins directory and file name, e.g. "/data/prog" and "tpms.bin" give
        // "/data/prog/tpms.bin".
        tpmsFilePath = currentDir+ File.separator+binPath;
        TPMSDevice.getInstance().detectDeviceOnlineState(this,this,tpmsFilePath);
    }

    @Override
    public void ReadDtcFinish(ArrayList<? extends Parcelable> readDtcInfos) {
        resultIntent = new Intent();
        resultIntent.putParcelableArrayListExtra("read_dtc_info", readDtcInfos);
        mAnalysePresenter=AnalysePresenter.getInstance();
        mAnalysePresenter.setView(this);
        if(functionFlowHelper.checkAndLoad(this,mAnalysePresenter)){
            LoadingDialog.dismiss();
            finish();
        }
    }
    @Override
    public void ReadDtcFailed() {
        mAnalysePresenter=AnalysePresenter.getInstance();
        mAnalysePresenter.setView(this);
        if(functionFlowHelper.checkAndLoad(this,mAnalysePresenter)){
            LoadingDialog.dismiss();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a TPMS session the flag is cleared once, and for peripheral devices ECU data is
        // routed back to the application's data transfer service.
        if(TPMSDevice.getInstance().isUseTpms()){
            TPMSDevice.getInstance().setUseTpms(false);
            if(DeviceManager.getInstance().isPeripheral()){
                DeviceManager.getInstance().setReceiveDataListener(C90Application.getInstance().getDataTransferService());//接收ECU返回的数据
            }
        }
    }

    @Override
    public void updateFunctionList(List<TreeElement> funlists) {
        functionItems.clear();
        functionItems.addAll(funlists);
        functionAdapter.notifyDataSetChanged();
    }

    /**
     *消息弹窗
     */
    public void showClearDtcDialog(){
        ConfirmDialog.Builder clearDtcDialogBuilder = new ConfirmDialog.Builder(getActivity());
        clearDtcDialogBuilder.setTitle(getResources().getString(R.string.str_clear_dtc_warning_info_caption));
        clearDtcDialogBuilder.setMessage(getResources().getString(R.string.str_clear_dtc_warning_info_msg));

        clearDtcDialogBuilder.setType(19);

        clearDtcDialogBuilder.setSizeRatio(0.81, 0.54);
        clearDtcDialogBuilder.setPositiveButton(getResources().getString(R.string.str_scan_next_step), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Runs the clear-DTC entry that was tapped, through the normal presenter path.
                functionFlowHelper.onItemClick(selectedIndex,vehicleInfoView.getText().toString(),titleLeader,mAnalysePresenter);
            }
        });
        clearDtcDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        Dialog dialog = clearDtcDialogBuilder.create();
        dialog.setOwnerActivity(getActivity());
        // Neither back nor an outside touch closes it, so the user must pick a button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    protected Dialog warningDialog = null;
    /**
     *车型树形目录异常弹窗
     */
    public void showNoDataDialog() {
        NoticeDialog.AlertDialogBuilder dialogBuilder = new NoticeDialog.AlertDialogBuilder(getActivity());
        dialogBuilder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        dialogBuilder.setMessage(getResources().getString(R.string.str_no_system_data_alert));
        dialogBuilder.setPositiveButton(getActivity().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm runs the normal back logic, which may open VIN input or quit.
                onBackPressed();
                dialog.dismiss();
            }
        });
        warningDialog = dialogBuilder.create();
        warningDialog.setOwnerActivity(getActivity());
        warningDialog.setCancelable(false);
        warningDialog.show();
    }

    @Override
    public void showMeasuredupdate(UiShowData data) {
        super.showMeasuredupdate(data);
        if (data == null) {
            return;
        }
        UiHelper.showSplitEntries(titleLeader.getMapLeader(), context, pathTextView, mTvSecondPath);
        functionFlowHelper.insertChildren(mAnalysePresenter,selectedIndex);
    }

    @Override
    public void tpmsResult(int result) {
        // Only result 0 continues the tapped entry; other results do nothing further.
        if(result == 0){
            functionFlowHelper.onItemClick(selectedIndex, vehicleInfoView.getText().toString(), titleLeader, mAnalysePresenter);
        }
    }

    //获取车架号
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The VIN extra may be absent, leaving an empty string; upload needs a ZHY VCI and a
        // non-empty VIN, but exit runs whatever the result code, including cancel.
        if(requestCode == 3101){
            String vinCode = "";
            if(data != null) {
                String vin = data.getStringExtra("vinCode");
                vinCode = vin == null ? vinCode : vin;
            }
            if(ZhyHttpRequest.isIsZhyVci() && !TextUtils.isEmpty(vinCode)){
                ZhyHttpRequest.getZhyHashMapData().put("VIN",vinCode);
                ZhyHttpRequest.uploadBmsData(getActivity());
            }
            exit();
        }
    }
}
