package com.jallalor.mds.novel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.ChooseFunctionActivity;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.dialog.DialogCallback;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.account.view.VciRegisterView;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.cache.DbResourcesManager;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.config.callback.ConfigLoadCallback;
import com.jallalor.mds.sdk.config.callback.ConfigResultCallback;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.config.loader.LoginChecker;
import com.jallalor.mds.sdk.config.loader.PermissionChecker;
import com.jallalor.mds.sdk.config.loader.VciConfigLoader;
import com.jallalor.mds.sdk.callback.DiagnoseResetHelper;
import com.jallalor.mds.sdk.diagnose.ProgramParser;
import com.jallalor.mds.sdk.diagnose.XmlParserHelper;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.scan.presenter.IReadVinInfoCallback;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.vehicledata.DataResultListener;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.xml.model.AppDemoBin;
import com.jallalor.mds.sdk.xml.model.VCICfg;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.view.EllipSizeTextView;
import com.ruffian.library.widget.RLinearLayout;

import java.util.List;
import java.util.Map;

public class VehicleRightActivity extends AnalyseActivity implements MenuView,
		PermissionCallback, VehicleMenuCallback, ConfigLoadCallback,
		ConfigResultCallback, com.jallalor.mds.sdk.vci.OperateCallback,
		com.jallalor.mds.sdk.download.listener.DownloadListener,
		IReadVinInfoCallback, DataResultListener,
		com.jallalor.mds.sdk.vci.StateCallback,
		VciRegisterView, DialogCallback,
		com.jallalor.mds.view.popup.ViewPopupWindow.PopupCallback,
		com.jallalor.mds.sdk.remote.RSDataResultListener {

    /**
     * Static, so the flag is shared by every instance of this activity in the process rather than
     * reset per screen.
     */
    private static boolean firstLoad = true;

    private AnalysePresenter presenter;

    protected String dataPath;

    private VehicleMenu currentMenu;

    private EditText searchEditText;

    private VCICfg vciCfg;

    private PermissionChecker deviceVerifier;

    protected EllipSizeTextView ellipTextView;

    protected RLinearLayout menuLayout;

    private DbResourcesManager captionLoader;

    protected Map<Integer, String> buttonLabels;

    protected RecyclerView menuRecycler;

    protected RouteMenuTable routeMenuTable;

    private int selectItem;

    private IntentTitleLeader titleLeader;

    private VciConfigLoader deviceCallback;

    private String baseProgramPath;

    private BluetoothConnectManager vciManager;

    private List<AppDemoBin> appDemoBinList;

    // "1" opens the function selection screen once the VCI config is loaded
    private String autoMode = "0";

    private String activeName = null;
    private String activeName2 = "";

    private boolean forceRefresh = false;
    private boolean functionType = false;
    protected boolean canLoad = false;

    private String currentVin = "";
    private String lastPath = "";

    @Override
    public void initData() {
        Bundle parm = getIntent().getExtras();
        currentMenu = (VehicleMenu) parm.getSerializable("vehicle_menu");
        dataPath = parm.getString("DiagnosisProgramPath");
        activeName2 = parm.getString("activeName");
        titleLeader = (IntentTitleLeader) parm.getSerializable("titleLeader");
        routeMenuTable = (RouteMenuTable) parm.getParcelable("routeMenu");
        baseProgramPath = parm.getString("BaseDiagnosisProgramPath");
        functionType = parm.getBoolean("function_type", false);
        selectItem = parm.getInt("select_item");
        // Overwrites the "" default with null if the intent carries no VIN under this key.
        currentVin = parm.getString(StoragePaths.readVinName);
        lastPath = parm.getString("scantype", "");

        // Without a titleLeader extra this throws; the exception is swallowed and buttonLabels
        // stays null when passed to applyLeaderMap.
        try {
            buttonLabels = titleLeader.getMapLeader();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears leftover diagnosis state before this program's params and captions are parsed.
        DiagnoseResetHelper.reset();
        applyLeaderMap(buttonLabels);
        // A failed parse of the program's params forces the caption database to reload instead of
        // reusing what is cached.
        forceRefresh = !ProgramParser.getInstance()
                .parseParams(dataPath);
        C90Application.getInstance().getDataTransferService();
        scanSession = new LoginChecker(this);
        deviceVerifier = new PermissionChecker(this);
        presenter = AnalysePresenter.getInstance();
        deviceCallback = new VciConfigLoader(this);
        vciManager = BluetoothConnectManager.getInstance();
        XmlParserHelper.init(dataPath);
        captionLoader = DbResourcesManager.getInstance();
        // canLoad records whether the captions loaded for dataPath; it is set only here.
        canLoad = captionLoader.load(dataPath, forceRefresh);
        diagnoseStateChanged();

        setMenuList();
    }

    @Override
    public void initView(Bundle bundle) {
        setContentView(R.layout.activity_vehivle_right);
        menuRecycler = findViewById(R.id.rvList);
        ellipTextView = findViewById(R.id.tvCbPath);
        mTvSecondPath = findViewById(R.id.tvSecondPath);
        searchEditText = findViewById(R.id.et_search);
        menuLayout = findViewById(R.id.rl_search);
        menuLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_clear_search).setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so clearing the field filters with an empty string.
                filterMenus(s.toString());
            }
        });
    }

    @Override
    public void downloadVINFinish(DownloadVinDbData bean) {
        // A finished VIN database download rebuilds the menu so it reflects the new data.
        reloadMenu();
    }


    @Override
    public void loadVciConfigSuccess(VCICfg config, StepSequence
            sequence, String dataPath, String systemPath) {
        vciCfg = config;
        if (autoMode.equals("1")) {
            Intent intent = new Intent();
            intent.putExtra("Manual", true);
            intent.putExtra("QuitFuntion", "");
            // The trailing slash lets the receiver append file names directly to SystemPath.
            intent.putExtra("SystemPath", systemPath + "/");
            intent.putExtra("titleleader", titleLeader);
            intent.putExtra("activeName", activeName);
            intent.putExtra("isScan", false);
            // Uses the field, not the dataPath parameter, which shadows it here and holds the
            // config load's path.
            intent.putExtra("ProgramPath", this.dataPath);
            intent.setClass(context, ChooseFunctionActivity.class);
            // Request code 400 identifies this launch when the result comes back.
            startActivityForResult(intent, 400);
            LoadingDialog.dismiss();
            presenter.start();
        } else {
            // The presenter is a shared singleton, so its earlier session state is cleared and
            // stopped before this configuration is applied.
            presenter.reset();
            presenter.setRunning(false);
            presenter.setTitleLeader(titleLeader);
            presenter.setConfigPath(dataPath);
            presenter.setRootPath(systemPath);
            presenter.setView(this);
            presenter.setStepSequence(sequence);
            // demo programs are offered only on the first load
            if (config.getAppDemoBinList() != null && config.getAppDemoBinList().size() > 0) {
                if (firstLoad) {
                    appDemoBinList = config.getAppDemoBinList();
                    showAppDemoList();
                } else {
                    startAnalyse();
                }
            } else {
                startAnalyse();
            }
        }
    }

    @Override
    public void loadVciConfigFailed(int type) {
        LoadingDialog.dismiss();
        // Type 0 shows the general protocol failure; any other value shows the file error message.
        if (type == 0) {
            ToastUtils.showToast(getActivity(), getString(R.string.str_alert_load_protocol_failed));
        } else {
            ToastUtils.showToast(getActivity(), getString(R.string.str_alert_load_protocol_failed_file_error));
        }
    }

}
