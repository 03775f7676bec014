/*
 * Shows the OBD check screen: it loads a vehicle menu from an XML path, keeps only brands found in
 * the cached server vehicle list, and shows the first brand's children in a two-column grid with
 * position 0 preselected. Radio groups write the inspector's answers (initial or repeat check,
 * fault lamp state, whether the OBD port was found) into the shared AnCheSingleton and can jump
 * straight to a result or finish fragment. The confirm button either opens an upload popup in
 * visual-test mode, or matches a route menu, checks the Bluetooth link, saves the diagnosis state
 * and opens ObdDataStreamFragment. onCreateView fixes the setup order: views first, then
 * arguments, then the menu load, then the grid adapter.
 */
package com.jallalor.mds.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.adapter.VehicleMenuAdapter4;
import com.jallalor.mds.adapter.decoration.SpaceItemDecoration;
import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.common.OnVehicleMenuListener;
import com.jallalor.mds.common.ToastHelper;
import com.jallalor.mds.dialog2.VehicleProgramDownloadDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.obdpopupwindow.CarInfoUploadPopupWindow;
import com.jallalor.mds.obdpopupwindow.PlainPopupWindow;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.cache.VehicleDataCache;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.AppearanceXmlUtils;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.obdproject.webservice.bean.BaseResponse;
import com.jallalor.mds.sdk.obdproject.webservice.presenter.WebServiceHBOutCheckCarPresenter;
import com.jallalor.mds.sdk.obdproject.webservice.view.IHBOutCheckCarView;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.SharedFileUtils.BaseFragmentInterface;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.Vehicle;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Description:OBD详细设备选择
 */
public class AnCheObdDetectionFragment extends BaseFragment2 implements MenuView, BaseFragmentInterface, ToastHelper, View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnVehicleMenuListener, IHBOutCheckCarView, CarInfoUploadPopupWindow.OnSubmitListener {

    /**
     * Tag for the log lines written by the upload callbacks.
     */
    private final static String TAG = AnCheObdDetectionFragment.class.getSimpleName();
    /**
     * Read from the arguments in initDate and passed to MenuLoader; checkVehicleData assumes it
     * starts with StoragePaths.menuPath and strips that prefix.
     */
    private String loadMenuXmlPath;//数据库路径
    /**
     * Root directory under which each vehicle's program directory is resolved by appending its
     * menu path.
     */
    private String diagnosisProgramPath;//诊断程序下载路径
    private String baseDiagnosisProgramPath;//诊断程序解压基础基础路径
    /**
     * loadMenuXmlPath without the menuPath prefix, joined with vehiclePath to form the path handed
     * to the download dialog.
     */
    private String vehicleBasePath;

    private RadioButton startEngButton, faultLampOnButton, faultLampOffButton, obdFoundButton, newCheckButton, repeatCheckButton;

    private RadioGroup checkButtonGroup, findObdRadioGroup, faultLampRadioGroup;
    private LinearLayout chooseFaultLightLayout, startEngLayout, findObdLayout, buttonLayout;

    private TextView describeTextView, findObdTextView;
    private Button noObdButton, confirmButton;
    /**
     * Shared result holder; the answers recorded here are what later fragments read.
     */
    private AnCheSingleton anCheSingleton;
    /**
     * Replaced on every showAlertDialog call; only the latest dialog is referenced.
     */
    VehicleProgramDownloadDialog alertDialog;

    /**
     * Built in checkVehicleData, mirrored into AppConfig.vehicleProgramPath, sent in the diagnosis
     * bundle and saved in saveDiagnosisState.
     */
    private String currentDiagnosisPath;
    /**
     * Path of the first filtered brand, set in onVehicleMenusLoaded and copied onto each of its
     * children.
     */
    private String vehiclePath;//选择车型路径
    private MenuLoader vehicleDownloader;

    /**
     * Adapter position to checked flag, shared by reference with the adapter; TreeMap keeps
     * positions in ascending order.
     */
    private Map<Integer, Boolean> checkedStates;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place and then the
     * adapter is notified.
     */
    private List<VehicleMenu> vehicleMenus = new ArrayList<>();
    private View rootView;
    private RecyclerView menuRecyclerView;
    private VehicleMenuAdapter4 vehicleMenuAdapter;
    private WebServiceHBOutCheckCarPresenter presenter;
    private CarInfoUploadPopupWindow uploadPopupWindow;

    //车辆数据--选择车型
    private VehicleMenu selectedMenu;
    /**
     * -1 means no row chosen yet; prepareRouteMenu returns early and downloadFinish skips the
     * recheck in that case.
     */
    private int selectedVehicleIndex = -1;
    /**
     * Filled by prepareRouteMenu; while null, startDiagnosis refuses to continue and shows a
     * toast.
     */
    private RouteMenuTable routeMenuTable = null;
    private String vehicleCaption = null;

    /**
     * Only written when confirm is pressed in visual-test mode.
     */
    private String saveTime = "";
    private PlainPopupWindow obdPopupWindow;

    /**
     * Must run before startDownloadVehicleData, which passes loadMenuXmlPath to the loader.
     */
    private void initDate() {
        loadMenuXmlPath = (String) getArguments().get("LoadMenuXmlPath");
        diagnosisProgramPath = (String) getArguments().get("DiagnosisProgramPath");
        baseDiagnosisProgramPath = (String) getArguments().get("BaseDiagnosisProgramPath");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_anche_obd_detection_layout;
    }

    /**
     * Finds the views, attaches listeners and sets defaults for one of three modes: visual test
     * hides all three question blocks, emission check hides the engine-start block and defaults
     * the lamp to off, and any other mode defaults the lamp to on.
     */
    private void initView(View view) {
        anCheSingleton = AnCheSingleton.getInstance();
        noObdButton = view.findViewById(R.id.btNoOBD);
        menuRecyclerView = view.findViewById(R.id.rvOBDButton);
        noObdButton.setOnClickListener(this);

        noObdButton.setVisibility(View.GONE);//隐藏“无OBD车型”按钮


        newCheckButton = view.findViewById(R.id.btNewCheck);
        repeatCheckButton = view.findViewById(R.id.btRepeatCheck);

        repeatCheckButton.setOnClickListener(this);

        obdButtonRecyclerView = view.findViewById(R.id.rvOBDButton);
        obdButtonRecyclerView.setOnClickListener(this);

        describeTextView = view.findViewById(R.id.tvDescribe);
        faultLampOnButton = view.findViewById(R.id.btFaultLampOn);
        faultLampOnButton.setOnClickListener(this);

        faultLampOffButton = view.findViewById(R.id.btFaultLampOff);
        faultLampOffButton.setOnClickListener(this);
        faultLampRadioGroup = view.findViewById(R.id.rgChooseFaultLamp);
        chooseFaultLightLayout = view.findViewById(R.id.llChooseFaultLight);

        startEngButton = view.findViewById(R.id.btStartEng);
        startEngLayout = view.findViewById(R.id.llStartENG);

        RadioButton cantFindObdButton = view.findViewById(R.id.btCantFindOBD);
        RadioButton obdBrokeButton = view.findViewById(R.id.btOBDBroke);
        obdFoundButton = view.findViewById(R.id.btOBDFind);

        findObdLayout = view.findViewById(R.id.llFindOBD);
        buttonLayout = view.findViewById(R.id.llButton);
        confirmButton = view.findViewById(R.id.btConfirm);
        confirmButton.setOnClickListener(this);

        checkButtonGroup = view.findViewById(R.id.rgCheckButton);
        findObdRadioGroup = view.findViewById(R.id.rgFindOBD);
        findObdTextView = view.findViewById(R.id.tvFindOBD);

        // Created here because initMenuRecyclerView passes this same map to the adapter.
        checkedStates = new TreeMap<>();

        // Checked before the group listeners below are registered, so this default never reaches
        // onCheckedChanged.
        newCheckButton.setChecked(true);
        findObdRadioGroup.setOnCheckedChangeListener(this);
        checkButtonGroup.setOnCheckedChangeListener(this);
        faultLampRadioGroup.setOnCheckedChangeListener(this);

        if (AnCheSingleton.getInstance().isVisualTest()) {
            chooseFaultLightLayout.setVisibility(View.GONE);
            startEngLayout.setVisibility(View.GONE);
            findObdLayout.setVisibility(View.GONE);
        } else {
            startEngButton.setChecked(true);
            obdFoundButton.setChecked(true);
            if (AnCheSingleton.getInstance().isEmissionCheck()) {//排放检查
                //排放检查的情况下，将是否打火隐藏掉
                startEngLayout.setVisibility(View.GONE);
                faultLampOffButton.setChecked(true);
                // The img src values are resource ids turned into text; the ImageGetter parses
                // each one back to an int to load the lamp icon inline.
                describeTextView.setText(Html.fromHtml("3、请先启动发动机，并检查车辆仪表盘“故障指示器”<img src='" + R.mipmap.fault_lamp_on_anche + "'>或<img src='" + R.mipmap.fault_lamp_off_anche + "'>，状态为：", new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String s) {
                        return loadHtmlImage(s);
                    }
                }, null));
                findObdTextView.setText("4、请将OBD诊断仪插头，接入车辆OBD接口：");
            } else {
                faultLampOnButton.setChecked(true);
                startEngLayout.setVisibility(View.VISIBLE);

                describeTextView.setText(Html.fromHtml("3、请将车辆“点火开关”置“ON档”，并检查车辆仪表盘“故障指示器” <img src='" + R.mipmap.fault_lamp_on_anche + "'> 或 <img src='" + R.mipmap.fault_lamp_off_anche + "'> ，状态为：", new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String s) {
                        return loadHtmlImageFromId(s);
                    }
                }, null));
            }

        }
        // The presenter reports back through uploadOutCheckCarSuccess and uploadOutCheckCarFailed
        // on this fragment.
        presenter = new WebServiceHBOutCheckCarPresenter(this);

    }

    /**
     * Parses the img src as a drawable id and sets its bounds to the intrinsic size, because a
     * drawable with empty bounds draws nothing inside the text.
     */
    private Drawable loadHtmlImage(String s) {
        int drawableId = Integer.parseInt(s);
        Drawable drawable = getResources().getDrawable(drawableId, null);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * 检查车型诊断程序是否需要下载或更新
     *
     * @param position
     */
    private void checkVehicleData(int position) {
        try {
            // Throws if the path is shorter than menuPath; the catch below then ends the method.
            vehicleBasePath = loadMenuXmlPath.substring(StoragePaths.menuPath.length());
            String message;
            // Caption of the tapped row, shown as the dialog's vehicle text; a position outside
            // the adapter data throws and is caught.
            String caption = vehicleMenuAdapter.getDatas().get(position).getCaption();

            // Backslashes in menu paths become slashes, so "/d" with "A\B" gives "/d/A/B/".
            currentDiagnosisPath = diagnosisProgramPath + File.separator + vehiclePath.replace("\\", "/") + File.separator;

            // Set before any check, so the global path follows the latest selection even when no
            // dialog is shown.
            AppConfig.vehicleProgramPath = currentDiagnosisPath;

            new File(currentDiagnosisPath + "Menu.xml");
            new File(currentDiagnosisPath + "StrTable.txt");


            // Stored before the checks so downloadFinish can rerun them for the same row.
            selectedVehicleIndex = position;
            final File carTypeNumTxt = new File(currentDiagnosisPath + "Car_Type_Num.txt");
            if (!AppEnvironment.getInstance().containsPath(currentDiagnosisPath)) {
                if (carTypeNumTxt.exists()) {//Car_Type_Num.txt存在
                    String dbVersion = ((String) FileLines.readLines(carTypeNumTxt).get(0)).split(",")[2];

                    if (!VersionUtils.isAtLeast(dbVersion, "V1.3.0.0")) {//排除比V1.3.0.0版本老的程序
                        message = "该车型诊断程序有更新，请联网下载，否则无法正常使用！";
                        showAlertDialog(caption, getString(R.string.str_alert_info_vehicle_notitle), message, vehicleBasePath + vehiclePath);

                    } else if (VersionUtils.isOlder(dbVersion, VersionUtils.getMenuVersion(selectedMenu)) && selectedMenu.getIsupdate() == 2) {//服务器数据库有更新
                        message = getString(R.string.str_alert_info_vehicle_noupdate);
                        showAlertDialog(caption, getString(R.string.str_alert_info_vehicle_notitle), message, vehicleBasePath + vehiclePath);
                    }


                } else if (!carTypeNumTxt.exists()) {//不存在，去下载
                    message = getString(R.string.str_alert_info_vehicle_nodownload);

                    showAlertDialog(caption, getString(R.string.str_alert_info_vehicle_notitle), message, vehicleBasePath + vehiclePath);
                } else {
                    message = getString(R.string.str_alert_info_vehicle_nodownload);
                    showAlertDialog(caption, getString(R.string.str_alert_info_vehicle_notitle), message, vehicleBasePath + vehiclePath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到检测结果
     */
    private void navigateToResult() {
        // is_success true tells AnCheCheckFinishFragment that the check passed.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_success", true);
        switchFragment(createFragment(AnCheCheckFinishFragment.class, bundle), false);
    }

    /**
     * 准备诊断时的车型信息
     */
    private void prepareRouteMenu() {
        // Requires selectedVehicleIndex to be a valid adapter position; -1 means nothing is selected.
        if (selectedVehicleIndex < 0) {
            return;
        }
        // Adapter item at the selected position; its path and icon are the two keys matched
        // against the route list.
        Vehicle vehiclePath = vehicleMenuAdapter.getDatas().get(selectedVehicleIndex);
        // A null or empty list skips the loop and leaves routeMenuTable null.
        List<RouteMenuTable> temp = VinUtils.getRouteMenus();
        String path = vehiclePath.getPath();
        String imgUrl = vehiclePath.getIcon();//即选择的车型图片
        // Cleared first so a match from an earlier confirm is never reused when nothing matches
        // now.
        this.routeMenuTable = null;

        if (temp != null && temp.size() > 0) {
            for (RouteMenuTable routeMenuTable : temp) {
                // The first route entry whose brand matches the path or whose image name matches
                // the icon wins. Both comparisons ignore case. If nothing matches, the
                // routeMenuTable field stays null.
                if (routeMenuTable.getEnBrand().equalsIgnoreCase(path) ||
                        routeMenuTable.getImgName().equalsIgnoreCase(imgUrl)) {
                    this.routeMenuTable = routeMenuTable;
                    break;
                }
            }
        }
        // Set whether or not a route matched; it is saved with the rest of the diagnosis state.
        vehicleCaption = vehiclePath.getCaption();
    }

    /**
     * 初始化车型列表
     */
    private void initMenuRecyclerView() {
        // Two-column grid; the x20 dimension sets the gap between cells.
        menuRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        int dimension = getResources().getDimensionPixelOffset(R.dimen.x20);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(dimension);
        menuRecyclerView.addItemDecoration(spaceItemDecoration);
        // The adapter gets the live list and checked map, plus sharedFileUtils from the base
        // class; later changes appear after notifyDataSetChanged.
        vehicleMenuAdapter = new VehicleMenuAdapter4(getContext(), vehicleMenus, this, checkedStates, sharedFileUtils);
        menuRecyclerView.setAdapter(vehicleMenuAdapter);
    }

    /**
     * Only acts in emission-check mode: it posts a Message with what 109 on EventBus, then opens
     * the successful finish screen.
     */
    private void postEmissionEvent() {
        if (AnCheSingleton.getInstance().isEmissionCheck()) {
            Message message = new Message();
            message.what = 109;
            EventBus.getDefault().post(message);
            navigateToResult();
        }
    }

    /**
     * Same loading as loadHtmlImage; used for the ignition-on wording in the non-emission mode.
     */
    private Drawable loadHtmlImageFromId(String s) {
        int drawableId = Integer.parseInt(s);
        Drawable drawable = getResources().getDrawable(drawableId, null);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingDialog.dismissLoading();
            switch (msg.what) {
                case 1:
                    if (isAdded()) {
                        ToastUtils.showToast(getContext(), getString(R.string.an_che_str_server_no_response_please_connect), Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }
    };

    /**
     * 接收数据流广播
     */
    private BroadcastReceiver dataStreamReceiver = new BroadcastReceiver() {
        // Any DATA_STREAM_REQUEST broadcast dismisses the loading dialog and drops a pending what
        // 1 message, so the no-response toast only appears if no broadcast comes first.
        @Override
        public void onReceive(Context context, Intent intent) {
            LoadingDialog.dismissLoading();

            uiHandler.removeMessages(1);
            String action = intent.getAction();
            if (action.equals("DATA_STREAM_REQUEST")) {
                byte[] data = intent.getByteArrayExtra("data");
            }
        }
    };
    private RecyclerView obdButtonRecyclerView;
    /**
     * Last position given to selectObdType; sent as select_item and handed to the upload popup.
     */
    private int selectedItem;

    /**
     * 点击开始诊断按钮
     */
    private void startDiagnosis() {
        // Needs a matched route menu. On success it marks the OBD as present and intact, saves the
        // state, and opens ObdDataStreamFragment; only the EventBus code (108 for emission, 106
        // otherwise) and is_emission_check differ. Without a match it shows a toast and posts 110.
        if (routeMenuTable != null) {//一定不能为空
            anCheSingleton.setHaveOBD(true);
            anCheSingleton.setOBDInterfaceCorruption(false);

            //保存诊断路径等信息
            saveDiagnosisState(currentDiagnosisPath, baseDiagnosisProgramPath, selectedVehicleIndex, routeMenuTable, vehicleCaption);

            Bundle bundle = new Bundle();
            bundle.putString("DiagnosisProgramPath", currentDiagnosisPath);
            bundle.putString("BaseDiagnosisProgramPath", baseDiagnosisProgramPath);
            bundle.putInt("select_item", selectedItem);
            // RouteMenuTable goes into the bundle as a Parcelable.
            bundle.putParcelable("routeMenu", routeMenuTable);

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
        } else {
            ToastUtils.showToast(getContext(), "诊断基础库为空，请下载诊断基础库！", Toast.LENGTH_SHORT);

            Message message = new Message();
            message.what = 110;
            EventBus.getDefault().post(message);
        }
    }

    /**
     * 选择OBD具体型号
     *
     * @param position
     */
    private void selectObdType(int position) {

        selectedItem = position;

        anCheSingleton.setHaveOBD(true);
        switch (position) {
            case 0:
                anCheSingleton.setObdType("汽油车型");
                break;
            case 1:
                anCheSingleton.setObdType("柴油车型");
                break;
            default:
                anCheSingleton.setObdType("无OBD车型");
                break;
        }
        checkVehicleData(position);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // ClickUtils gates repeat events within 400 ms; any result other than 1 drops the event,
        // but the RadioGroup's checked button has already changed.
        if (ClickUtils.checkClick(getActivity(), 400L) != 1) {
            return;
        }
        Bundle bundle;
        switch (checkedId) {
            // Records an initial check; the repeat case below records the repeat label.
            case R.id.btNewCheck:
                anCheSingleton.setReTestOrNot(false);
                anCheSingleton.setObdDet("初检");
                break;
            case R.id.btRepeatCheck:
                anCheSingleton.setReTestOrNot(true);
                anCheSingleton.setObdDet("复检");
                break;
            // Records lamp on; in emission mode postEmissionEvent then jumps to the finish screen.
            case R.id.btFaultLampOn:
                anCheSingleton.setFaultLampOn(true);
                postEmissionEvent();
                break;
            // Lamp off ends a non-emission check at once with an uploadable result page; in
            // emission mode it is only recorded.
            case R.id.btFaultLampOff:
                anCheSingleton.setFaultLampOn(false);
                if (!AnCheSingleton.getInstance().isEmissionCheck()) {
                    bundle = new Bundle();
                    bundle.putBoolean("button_visible", false);
                    bundle.putBoolean("is_upload", true);
                    switchFragment(createFragment(ObdCheckResultFragment.class, bundle), false);
                }
                break;
            // Port not found: communication failed and no OBD. Emission mode ends without upload
            // and is_success false; other modes open the uploadable result page.
            case R.id.btCantFindOBD://无法连接OBD接口
                bundle = new Bundle();
                anCheSingleton.setCommunicationSucceeded(false);
                anCheSingleton.setHaveOBD(false);

                if (AnCheSingleton.getInstance().isEmissionCheck()) {
                    //排放检查不上传
                    bundle.putBoolean("is_success", false);
                    switchFragment(createFragment(AnCheCheckFinishFragment.class, bundle), false);
                } else {
                    bundle.putBoolean("button_visible", false);
                    bundle.putBoolean("is_upload", true);
                    switchFragment(createFragment(ObdCheckResultFragment.class, bundle), false);
                }
                break;
            // Broken port: same routing as above, but it marks the interface as corrupted and
            // leaves haveOBD unchanged.
            case R.id.btOBDBroke:
                bundle = new Bundle();
                anCheSingleton.setCommunicationSucceeded(false);
                anCheSingleton.setOBDInterfaceCorruption(true);
                if (AnCheSingleton.getInstance().isEmissionCheck()) {
                    //排放检查不上传
                    bundle.putBoolean("is_success", false);
                    switchFragment(createFragment(AnCheCheckFinishFragment.class, bundle), false);
                } else {
                    bundle.putBoolean("button_visible", false);
                    bundle.putBoolean("is_upload", true);
                    switchFragment(createFragment(ObdCheckResultFragment.class, bundle), false);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Same 400 ms ClickUtils gate as onCheckedChanged.
        if (ClickUtils.checkClick(getActivity(), 400L) != 1) {
            return;
        }
        switch (v.getId()) {
            // Records a vehicle without OBD and opens the uploadable result page, showing no
            // buttons there.
            case R.id.btNoOBD:
                anCheSingleton.setHaveOBD(false);
                anCheSingleton.setObdType("无OBD车型");
                Bundle bundle = new Bundle();
                bundle.putBoolean("button_visible", false);
                bundle.putBoolean("is_upload", true);
                switchFragment(createFragment(ObdCheckResultFragment.class, bundle), false);
                break;
            case R.id.btConfirm:
                // Visual-test mode saves the report time and shows the upload popup centred with
                // this fragment as submit listener. Other modes resolve the route menu and then
                // require a Bluetooth link before diagnosis.
                if (AnCheSingleton.getInstance().isVisualTest()) {
                    saveTime = AnCheReportData.getInstance().saveTime();
                    uploadPopupWindow = new CarInfoUploadPopupWindow(getContext(), selectedItem, this, "IMS_HJG_PHONE");
                    uploadPopupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
                } else {
                    //开始准备车型信息
                    prepareRouteMenu();
                    checkConnectionThenStart();
                }
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initView creates checkedStates and the RecyclerView, initDate supplies
        // the menu path for the load, and only then is the adapter built.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        rootView = contentView;
        initView(contentView);
        initDate();
        startDownloadVehicleData();
        initMenuRecyclerView();
        return contentView;
    }

    @Override
    public void downloadFinish(VehicleData data) {
        if (AnCheSingleton.getInstance().isVisualTest()) {
            chooseFaultLightLayout.setVisibility(View.GONE);
            startEngLayout.setVisibility(View.GONE);
            findObdLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);

        } else {
            chooseFaultLightLayout.setVisibility(View.VISIBLE);
            startEngLayout.setVisibility(View.VISIBLE);
            findObdLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        }

        if (selectedVehicleIndex != -1) {
            checkVehicleData(selectedVehicleIndex);
        }

    }

    @Override
    public void cancelDownload() {
        chooseFaultLightLayout.setVisibility(View.GONE);
        startEngLayout.setVisibility(View.GONE);
        findObdLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public Activity getActivity() {
        return super.getBaseActivity();
    }

    /**
     * Non-cancelable, so the dialog closes only through its own buttons; this fragment receives
     * its download callbacks.
     */
    public void showAlertDialog(String vehicleData, String alertTitle, String alertContent, String vehiclePath) {
        alertDialog = new VehicleProgramDownloadDialog(getBaseActivity(), vehicleData, alertTitle, alertContent, vehiclePath);
        alertDialog.setListener(this);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void deleteFinish(int pos) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (dataStreamReceiver != null) {
                LocalBroadcastManager.getInstance(getBaseActivity()).unregisterReceiver(dataStreamReceiver);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerDataStreamReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dataStreamReceiver != null) {
            LocalBroadcastManager.getInstance(getBaseActivity()).unregisterReceiver(dataStreamReceiver);
        }

        if (uploadPopupWindow != null) {
            if (uploadPopupWindow.isShowing()) {
                uploadPopupWindow.dismiss();
            }
        }
        if (obdPopupWindow != null) {
            if (obdPopupWindow.isShowing()) {
                obdPopupWindow.dismiss();
            }
        }

    }

    @Override
    public void uploadOutCheckCarFailed(Exception e) {
        LogUtils.log(TAG, "Exception: " + e.toString());
        ToastUtils.showToast(getContext(), "请求上传信息失败！" + e.toString(), Toast.LENGTH_SHORT);
    }

    @Override
    public void uploadOutCheckCarSuccess(String responseStr) {
        try {
            BaseResponse baseResponse = AppearanceXmlUtils.fromXml(responseStr, BaseResponse.class);
            LogUtils.log(TAG, "上传外观检查: " + baseResponse.getMessage());
            ToastUtils.showToast(getContext(), baseResponse.getMessage(), Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getContext(), "Xml To Bean Error!", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Listens only for the DATA_STREAM_REQUEST action on the local broadcast manager.
     */
    public void registerDataStreamReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getBaseActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DATA_STREAM_REQUEST");
        localBroadcastManager.registerReceiver(dataStreamReceiver, intentFilter);
    }

    @Override
    public void onSubmitSuccess(String wgjc, String businessPlaceSelected, String businessLatitudeAndLongitude) {
        uploadPopupWindow.dismiss();
        ToastUtils.showToast(getContext(), "提交成功！", Toast.LENGTH_SHORT);
        anCheSingleton.setWgjc(wgjc);
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(getBaseActivity(), getString(R.string.wait_hint), false, false, null);
    }

    @Override
    public void dismissUploadDialog() {
        uploadPopupWindow.dismiss();
    }

    /**
     * 选择车型列表中的条目
     */
    @Override
    public void onItemSelected(int position) {
        selectObdType(position);
    }

    @Override
    public void onVehicleMenusLoaded(List<VehicleMenu> vehicleMenus) {
        if (vehicleMenus == null) {
            LoadingDialog.dismissLoading();

            return;
        }
        this.vehicleMenus.clear();
        //过滤不支持的车型
        List<VehicleMenu> filteredList = filterVehicleMenus(vehicleMenus);
        if (filteredList == null || filteredList.size() == 0) {
            LoadingDialog.dismissLoading();
            return;
        }
        selectedMenu = filteredList.get(0);
        vehiclePath = selectedMenu.getPath();
        List<VehicleMenu> childs = filteredList.get(0).getChilds();
        if (childs != null) {
            for (int i = 0; i < childs.size(); i++) {
                // Children inherit the brand path, which prepareRouteMenu matches against each
                // route entry's brand.
                childs.get(i).setPath(vehiclePath);
            }
        }

        if (childs != null) {
            this.vehicleMenus.addAll(childs);
            for (int i = 0; i < this.vehicleMenus.size(); i++) {
                if (i == 0) {
                    checkedStates.put(i, true);
                } else {
                    checkedStates.put(i, false);
                }
            }
        }
        vehicleMenuAdapter.notifyDataSetChanged();
        LoadingDialog.dismissLoading();
        // Running the default selection also runs checkVehicleData for row 0, which can open the
        // download prompt.
        selectObdType(0);//默认汽油车型
    }

    /**
     * 下载车辆数据库
     */
    private void startDownloadVehicleData() {
        // MenuLoader reports back through onVehicleMenusLoaded on this MenuView, which closes the
        // loading dialog.
        showLoading();
        vehicleDownloader = new MenuLoader(getContext(), this);
        vehicleDownloader.loadMenus(loadMenuXmlPath, false);
    }

    /**
     * 根据下载的数据过滤不支持的
     *
     * @param vehicleMenus
     * @return
     */
    private List<VehicleMenu> filterVehicleMenus(List<VehicleMenu> vehicleMenus) {
        // Keeps a menu only if its Chinese caption equals a cached vehicle brand, and copies that
        // entry's flag, update state and vehicle count onto it. newDownLoad is true when the local
        // version is older than the server's maximum. With no cached list, an empty list is
        // returned.
        List<VehicleMenu> supportedList = new ArrayList<>();
        List<VehicleData> vehicleDataList = VehicleDataCache.getInstance().getVehicleDataList(AppConfig.vehicleDataKey);
        if (vehicleDataList == null) {
            return supportedList;
        }
        for (int i = 0; i < vehicleMenus.size(); i++) {
            VehicleMenu vehicleMenu = vehicleMenus.get(i);
            String path = vehicleMenu.getPath().replace("\\", "/");
            // Each brand's Car_Type_Num.txt sits in its own program directory under
            // diagnosisProgramPath.
            File carTypeNum = new File(diagnosisProgramPath + File.separator + path + File.separator + "Car_Type_Num.txt");
            String localVersion = null;//本地版本
            // Default for menus without a matching brand; those are dropped from the result
            // anyway.
            vehicleMenu.setNewDownLoad(true);//默认远程版本
            if (carTypeNum.exists()) {
                // Third comma field of the first line; a short line throws here without a catch,
                // up to onVehicleMenusLoaded.
                localVersion = ((String) FileLines.readLines(carTypeNum).get(0)).split(",")[2];
                vehicleMenu.setVersion(localVersion);
            } else {
                localVersion = "";
            }

            String s = "vehicleMenu.getCaptionStrTable().getStrChinese():" + vehicleMenu.getCaptionStrTable().getStrChinese();

            for (VehicleData vehicleData : vehicleDataList) {
                // The first matching server entry wins; the break stops the search for this menu.
                if (vehicleMenu.getCaptionStrTable().getStrChinese().equals(vehicleData.getVehicleBrand())) {//只保留服务器数据中存在的车型
                    vehicleMenu.setFlag(String.valueOf(vehicleData.getSmartormanual()));
                    vehicleMenu.setIsupdate(vehicleData.getIsUpdate());
                    if (VersionUtils.isOlder(localVersion, vehicleData.getMaxver())) {
                        vehicleMenu.setNewDownLoad(true);
                    } else {
                        vehicleMenu.setNewDownLoad(false);
                    }

                    //对应的车辆数量
                    vehicleMenu.setVehicleNum(vehicleData.getVehiclenum());
                    supportedList.add(vehicleMenu);
                    break;
                }
            }
        }
        return supportedList;
    }

    private void checkConnectionThenStart() {
        // Diagnosis starts only when isConnected2 reports a live link; otherwise a not-connected
        // toast is shown and nothing changes.
        BluetoothConnectManager instance = BluetoothConnectManager.getInstance();
        boolean connected = instance.isConnected2();
        if (connected) {
            startDiagnosis();
        } else {
            ToastUtils.showToast(getBaseActivity(), getString(R.string.an_che_str_alert_vci_not_connect), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 保存诊断状态
     */
    private void saveDiagnosisState(String diagnosisPath,
                                    String basePath, int selectedVehicleIndex,
                                    RouteMenuTable routeMenuTable, String vehicleCaption) {
        // Writes the five values through sharedFileUtils; the route menu is stored as a JSON
        // string made by GsonUtils.
        sharedFileUtils.setDiagnosisProgramPath(diagnosisPath);
        sharedFileUtils.setBaseDiagnosisProgramPath(basePath);
        sharedFileUtils.setSelectItem(selectedVehicleIndex);
        String routeMenuTableStr = GsonUtils.toJsonStr(routeMenuTable);
        sharedFileUtils.setRouteMenu(routeMenuTableStr);
        sharedFileUtils.setVehicleCaption(vehicleCaption);
    }

}
