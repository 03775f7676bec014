package com.jallalor.mds.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mds.activity.diagnosis.MDSListDlgNew;
import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.obdproject.obdpresenter.OBDDataStreamAndDTCPresenter;
import com.jallalor.mds.sdk.obdproject.view.IOBDDataStreamAndDTCView;
import com.jallalor.mds.sdk.ui.UiShowData;

import java.util.ArrayList;
import java.util.List;

/**
 * 安检 OBD 读数据流：进入所选车型的诊断程序读取数据流和故障码，点"结束"退出系统后
 * 进入检测结果页（ObdCheckResultFragment，需上传）。
 */
public class ObdDataStreamFragment extends BaseFragment2 implements IOBDDataStreamAndDTCView {
    private final ArrayList<DataStreamInfo> dataStreamInfos = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView dtcCountText;
    private TextView vehicleInfoText;
    private TextView uploadCountText;
    private OBDDataStreamAndDTCPresenter presenter;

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
        presenter = new OBDDataStreamAndDTCPresenter(getContext(), dataStreamInfos, "IMS_HJG_PHONE", sharedFileUtils, this);
        presenter.startReadDataStream();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btObdDataStreamFinish) {
            presenter.quitSystem();
        }
    }

    @Override
    public void updateView() {
        rows.clear();
        for (DataStreamInfo info : dataStreamInfos) {
            String unit = TextUtils.isEmpty(info.getStrUnit()) ? "" : " " + info.getStrUnit();
            rows.add(info.getStrCaption() + "    " + (info.getStrValue() == null ? "" : info.getStrValue()) + unit);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDtcInfo(List<Dtc> dtcs) {
        dtcCountText.setText(getString(R.string.sa_obd_dtc_count, dtcs == null ? 0 : dtcs.size()));
    }

    @Override
    public void showVehcleInfo(List<Object> vehcleInfos) {
        // 车辆信息逐行显示"属性    值"，组名单独一行
        StringBuilder text = new StringBuilder();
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
        Bundle bundle = new Bundle(getArguments() == null ? new Bundle() : getArguments());
        bundle.putBoolean("button_visible", false);
        bundle.putBoolean("is_upload", true);
        switchFragment(createFragment(ObdCheckResultFragment.class, bundle), false);
    }

    @Override
    public void showOBDDataStreamListMsg(UiShowData uiShowData) {
        // 诊断程序下发的列表界面
        Intent intent = new Intent();
        intent.putExtra("UIShowData", uiShowData);
        intent.putExtra("ProgramPath", getArguments() == null ? null : getArguments().getString("DiagnosisProgramPath"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(getContext(), MDSListDlgNew.class);
        startActivity(intent);
    }

    @Override
    public void isHaveDataStream(boolean isHave) {
        if (!isHave) {
            ToastUtils.show(getContext(), getString(R.string.sa_obd_no_data_stream));
        }
    }
}
