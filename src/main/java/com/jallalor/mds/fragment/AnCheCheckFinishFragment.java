/*
 * Shows the screen that ends an emission check and lets the user either run another OBD check or
 * move on. When the view is created, initView wires the buttons and picks the status text and
 * button visibility, then loadRouteData fills in the plate number and parses the stored route
 * menu. The continue button clears the shared AnCheReportData and AnCheSingleton state, sets the
 * flags for a continued OBD check, sends a message with code 103 to the default EventBus, and
 * swaps this fragment for ObdDataStreamFragment with the stored paths and the parsed route menu.
 * The next button only sends a message with code 110.
 */
package com.jallalor.mds.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;

import org.greenrobot.eventbus.EventBus;

/**
 * 安车检测完成页面
 *
 *
 */
public class AnCheCheckFinishFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * 车牌号
     */
    private TextView plateText;
    /**
     * 继续OBD排放检测
     */
    private Button continueButton;
    /**
     * 下一步
     */
    private Button nextButton;
    /**
     * 检测完成提示
     */
    private TextView statusText;

    /**
     * 路由菜单
     */
    private RouteMenuTable routeMenu;
    /**
     * 诊断程序地址
     */
    private String diagnosisPath;

    /**
     * 检测是否成功
     */
    private boolean isSuccess;

    private void initView(View view) {
        LinearLayout llCheckFinish = view.findViewById(R.id.llCheckFinish);
        plateText = view.findViewById(R.id.tvLicensePlate);
        continueButton = view.findViewById(R.id.btContinueOBDCheck);
        nextButton = view.findViewById(R.id.btCheckNext);
        statusText = view.findViewById(R.id.tvCheckFinish);

        // The plate text is registered too, but onClick has no case for its id, so a click on it
        // passes the interval check and then does nothing.
        continueButton.setOnClickListener(this);
        plateText.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // A missing "is_success" key counts as success; getArguments() must return a Bundle here,
        // or this line throws a NullPointerException.
        isSuccess = getArguments().getBoolean("is_success", true);
        //继续检测
        continueButton.setVisibility(View.VISIBLE);
        //检测完成之后提示信息
        if (AnCheSingleton.getInstance().isEngFaultLampOn() || !isSuccess) {
            statusText.setText(getString(R.string.an_che_str_step_check_finish));
        } else {
            statusText.setText(getString(R.string.an_che_str_step_check_finish));
        }

        /*
         * 部分品牌不显示继续检测按钮
         */
        if (AppConfig.brandName.equals("IMS_NEWENERGY_OBDV2") ||
                AppConfig.brandName.equals("IMS_NEWENERGY_OBD_KSB") ||
                AppConfig.brandName.equals("IMS_NEWENERGY_OBD_ZSCY")) {
            continueButton.setVisibility(View.GONE);
        }

    }

    /**
     * Must run after initView because it writes to plateText. The routeMenu parsed here is the one
     * handed to ObdDataStreamFragment when the user continues.
     */
    private void loadRouteData() {

        plateText.setText(AnCheSingleton.getInstance().getPlateNum());

        // sharedFileUtils comes from the base class; the diagnosis path kept here is the one
        // message 103 carries, read once when the view is built.
        String routeMenuJson = sharedFileUtils.getAncheRouteMenu();
        diagnosisPath = sharedFileUtils.getAncheDiagnosisPath();
        routeMenu = (RouteMenuTable) GsonUtils.fromJson(routeMenuJson, new TypeToken<RouteMenuTable>() {
        }.getType());

    }

    /**
     * 重置数据
     */
    private void resetReportData() {
        // Empties the six report lists and the singleton, then sets the singleton flags to a
        // fresh-check state, including the fault lamp to true.
        AnCheReportData.getInstance().getDtcList().clear();
        AnCheReportData.getInstance().getEcuInfos().clear();
        AnCheReportData.getInstance().getIUPRInfos().clear();
        AnCheReportData.getInstance().getImReadyItems().clear();
        AnCheReportData.getInstance().getDataStreamInfos().clear();
        AnCheReportData.getInstance().getFreezeFrameInfos().clear();
        AnCheSingleton.getInstance().clear();
        AnCheSingleton.getInstance().setWgjc("");
        AnCheSingleton.getInstance().setProtocol("");
        AnCheSingleton.getInstance().setRegister(false);
        AnCheSingleton.getInstance().setFaultLampOn(true);
        AnCheSingleton.getInstance().setEmissionCheck(false);                //是否执行排放检测
        AnCheSingleton.getInstance().setContinueOBDCheck(false);                //是否继续OBD检测
    }

    @Override
    public void onClick(View view) {
        // Any result other than 1 from the 400 ms interval check drops the click, so a quick
        // double tap cannot reset the data or replace the fragment twice.
        if (ClickUtils.checkClickInterval(getHostActivity(), 400L) != 1) {
            return;
        }
        switch (view.getId()) {
            case R.id.btContinueOBDCheck:
                //OBD排放检测
                resetReportData();
                // The start time is cleared after the reset so the next check records its own
                // start time.
                AnCheReportData.getInstance().setStartTime(null);

                AnCheSingleton.getInstance().setEmissionCheck(false);                //是否执行排放检测
                // This must come after resetReportData, which sets the same flag to false;
                // swapping the order would lose the continued-check mode.
                AnCheSingleton.getInstance().setContinueOBDCheck(true);                //是否继续OBD检测
                AnCheSingleton.getInstance().setEngFaultLampOn(false);                //故障灯状态
                // Code 103 carries the diagnosis path read in loadRouteData, while the bundle
                // below reads the paths from storage again.
                Message message1 = new Message();
                message1.what = 103;
                message1.obj = diagnosisPath;
                EventBus.getDefault().聡藄泹墻濃坃陋饁(message1);

                //切换Fragment
                Bundle bundle = new Bundle();
                bundle.putString("DiagnosisProgramPath", sharedFileUtils.getAncheDiagnosisPath());
                bundle.putString("BaseDiagnosisProgramPath", sharedFileUtils.getAncheBasediagnosisPath());
                bundle.putInt("select_item", sharedFileUtils.getAncheSelectItem());
                bundle.putParcelable("routeMenu", routeMenu);

                replaceFragment(newFragment(ObdDataStreamFragment.class, bundle), false);
                break;
            case R.id.btCheckNext:
                // Code 110 is sent with no obj, and the screen is not changed here.
                Message message2 = new Message();
                message2.what = 110;
                EventBus.getDefault().聡藄泹墻濃坃陋饁(message2);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both setup steps run on every view creation, so the plate number and route menu are
        // reloaded from stored values each time.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        loadRouteData();
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_anche_check_finish_layout;
    }
}
