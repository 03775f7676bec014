/*
 * Runs the OBD data-stream and trouble-code check for a chosen vehicle program and answers station
 * requests relayed by local broadcast. onViewCreated builds the presenter over a shared data list
 * and parses the program's Menu.xml. It then either starts reading at once or first activates one
 * system, after which handOver waits for the script engine to go idle, gives the activated
 * function to the presenter and starts listening for requests. The presenter calls back into the
 * IOBDDataStreamAndDTCView methods to refresh rows, trouble codes, vehicle info and upload counts,
 * and the finish button quits the system, which leads to ObdCheckResultFragment.
 */
package com.jallalor.mds.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallalor.mds.activity.diagnosis.MDSListDlgNew;
import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.config.DtcConstants;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.obdproject.obdpresenter.OBDDataStreamAndDTCPresenter;
import com.jallalor.mds.sdk.obdproject.view.IOBDDataStreamAndDTCView;
import com.jallalor.mds.sdk.scan.presenter.ActivateEcuPresenter;
import com.jallalor.mds.sdk.scan.presenter.IExecuteEcuCallback;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 安检 OBD 读数据流：进入所选车型的诊断程序读取数据流和故障码，点"结束"退出系统后
 * 进入检测结果页（ObdCheckResultFragment，需上传）。
 */
public class ObdDataStreamFragment extends BaseFragment2 implements IOBDDataStreamAndDTCView {
    /**
     * Passed to the presenter in onViewCreated; the presenter fills it, and updateView turns it
     * into display rows.
     */
    private final ArrayList<DataStreamInfo> dataStreamInfos = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView dtcCountText;
    private TextView vehicleInfoText;
    private TextView uploadCountText;
    private OBDDataStreamAndDTCPresenter presenter;
    /**
     * Set once the presenter has taken over the activated function; onResume registers the station
     * receiver only when this is true, and handOver registers it directly when the fragment is
     * already resumed.
     */
    private boolean handedOver;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_obd_data_stream;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dtcCountText = (TextView) view.findViewById(R.id.tvObdDtcCount);
        vehicleInfoText = (TextView) view.findViewById(R.id.tvObdVehicleInfo);
        uploadCountText = (TextView) view.findViewById(R.id.tvObdUploadCount);
        adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, rows);
        ((ListView) view.findViewById(R.id.lvObdDataStream)).setAdapter(adapter);
        view.findViewById(R.id.btObdDataStreamFinish).setOnClickListener(this);
        // Must exist before the activation below, since ActivateEcuPresenter is constructed with
        // it.
        presenter = new OBDDataStreamAndDTCPresenter(getContext(), dataStreamInfos, "IMS_HJG_PHONE", sharedFileUtils, this);
        // 车型程序菜单（Menu.xml）按所选燃料类型（select_item）给出要检测的系统：先激活它，再由读数据流流程接手；
        // 没有程序菜单时读已载入的功能
        final String programPath = getArguments() == null ? null : getArguments().getString("DiagnosisProgramPath");
        // Without a program path no menu is parsed, and the data stream is read from what is
        // already loaded.
        List<VehicleMenu> systems = programPath == null ? new ArrayList<VehicleMenu>()
                : new DtcConstants.MenuXmlParser(null).parseMenus(programPath + "Menu.xml");
        if (systems.isEmpty()) {
            presenter.startReadDataStream();
            return;
        }
        // The index is capped at the last system: with three systems and select_item 5, system 2
        // is used. getArguments is non-null here because a non-null programPath came from it.
        final VehicleMenu system = systems.get(Math.min(getArguments().getInt("select_item"), systems.size() - 1));
        new ActivateEcuPresenter(getActivity(), presenter).activateEcu(programPath, system.getPath(), "", system.getName(),
                system.getName(), new IExecuteEcuCallback() {
                    @Override
                    public void executeEcuSuccess(int currentTask, Object resultObj) {
                        // 功能清单在系统目录下的脚本目录（VCICfg.xml 的 file_load_path）
                        UiShowData active = (UiShowData) resultObj;
                        // The function path is the script folder under the system's folder, built
                        // from programPath, the system path and the script path that
                        // AnalysePresenter reports.
                        active.setActivePath(new File(programPath + system.getPath(),
                                AnalysePresenter.getInstance().getScriptPath()).getPath());
                        handOver(active);
                    }

                    @Override
                    public void executeEcuError(int currentTask, String errorMsg) {
                        // Activation errors only show a toast; nothing is handed to the presenter,
                        // so no station requests are answered.
                        ToastUtils.show(getContext(), errorMsg);
                    }

                    @Override
                    public void executeProgress(int currentTask, String progressTask) {
                    }
                });
    }

    /**
     * 激活功能运行完（其结束通知已发出，此时无界面接收）后再交给读数据流流程，免得把功能的结束当作检测退出
     */
    private void handOver(final UiShowData active) {
        // Retries every 50 ms on the main thread while AnalysePresenter is busy, so the hand-over
        // happens only after the activated function has completed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the fragment is no longer added when the engine goes idle, polling stops
                // without handing over.
                if (AnalysePresenter.getInstance().isBusy()) {
                    handOver(active);
                } else if (isAdded()) {
                    // 检测中各功能运行完不作退出通知，只有退出（结束按钮、检测站的退出请求）才通知
                    AnalysePresenter.getInstance().setQuitEnabled(false);
                    presenter.directReadDataStream(active);
                    handedOver = true;
                    // When the fragment is not resumed, registration is left to onResume, which
                    // now sees handedOver set.
                    if (isResumed()) {
                        LocalBroadcastManager.getInstance(getContext()).registerReceiver(stationReceiver, new IntentFilter("DATA_STREAM_REQUEST"));
                    }
                }
            }
        }, 50L);
    }

    /** 系统激活后，检测站的请求（读数据流、故障码、退出等）交给读数据流流程应答 */
    private final BroadcastReceiver stationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Requests without data, or with an empty payload, are ignored.
            byte[] data = intent.getByteArrayExtra("data");
            if (data != null && data.length > 0) {
                // A payload whose first byte is 0x0E turns quit notification back on before the
                // presenter handles it, the same step the finish button takes.
                if (data[0] == 0x0E) {
                    AnalysePresenter.getInstance().setQuitEnabled(true);
                }
                presenter.handleReceiveData(data);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // 离开本页（如诊断程序的列表界面）回来后，继续应答检测站
        if (handedOver) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(stationReceiver, new IntentFilter("DATA_STREAM_REQUEST"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters on every pause, pairing with the registration in onResume or handOver; while
        // paused, station requests are not answered.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stationReceiver);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btObdDataStreamFinish) {
            // Quit notification was switched off in handOver, so it is turned back on first for
            // the result of quitSystem to be reported.
            AnalysePresenter.getInstance().setQuitEnabled(true);
            presenter.quitSystem();
        }
    }

    @Override
    public void updateView() {
        rows.clear();
        for (DataStreamInfo info : dataStreamInfos) {
            // A row reads e.g. "Engine speed    800 rpm"; a null value leaves only the caption and
            // unit, and an empty unit adds no trailing space.
            String unit = TextUtils.isEmpty(info.getStrUnit()) ? "" : " " + info.getStrUnit();
            rows.add(info.getStrCaption() + "    " + (info.getStrValue() == null ? "" : info.getStrValue()) + unit);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDtcInfo(List<Dtc> dtcs) {
        // A null list counts as zero trouble codes.
        dtcCountText.setText(getString(R.string.sa_obd_dtc_count, dtcs == null ? 0 : dtcs.size()));
    }

    @Override
    public void showVehcleInfo(List<Object> vehcleInfos) {
        // 车辆信息逐行显示"属性    值"，组名单独一行
        StringBuilder text = new StringBuilder();
        // Each item is cast to ECUInfo; an entry with empty information gives a line holding only
        // its caption, which is how group names appear.
        for (Object item : vehcleInfos) {
            ECUInfo info = (ECUInfo) item;
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(info.getStrCaption());
            if (!TextUtils.isEmpty(info.getStrInformation())) {
                text.append("    ").append(info.getStrInformation());
            }
        }
        vehicleInfoText.setText(text);
    }

    @Override
    public void updateTextView(int actionId, int typeId) {
        // 数据上传成功与失败的次数
        uploadCountText.setText(getString(R.string.sa_obd_upload_count, actionId, typeId));
    }

    @Override
    public void OBDQuitSystemSuccess(String msg, int msgId) {
        // Copies the incoming arguments, or starts from an empty bundle, and tells the result page
        // to hide its button and to upload the result.
        Bundle bundle = new Bundle(getArguments() == null ? new Bundle() : getArguments());
        bundle.putBoolean("button_visible", false);
        bundle.putBoolean("is_upload", true);
        switchFragment(createFragment(ObdCheckResultFragment.class, bundle), false);
    }

    @Override
    public void showOBDDataStreamListMsg(UiShowData uiShowData) {
        // 诊断程序下发的列表界面
        Intent intent = new Intent();
        // The list activity receives the program path alongside the data, and it is started with
        // NEW_TASK and CLEAR_TOP.
        intent.putExtra("UIShowData", uiShowData);
        intent.putExtra("ProgramPath", getArguments() == null ? null : getArguments().getString("DiagnosisProgramPath"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(getContext(), MDSListDlgNew.class);
        startActivity(intent);
    }

    @Override
    public void isHaveDataStream(boolean isHave) {
        // Only the absence of a data stream is reported; true is ignored.
        if (!isHave) {
            ToastUtils.show(getContext(), getString(R.string.sa_obd_no_data_stream));
        }
    }
}
