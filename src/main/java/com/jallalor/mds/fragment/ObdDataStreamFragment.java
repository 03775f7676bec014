package com.jallalor.mds.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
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
    private OBDDataStreamAndDTCPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_obd_data_stream;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dtcCountText = (TextView) view.findViewById(R.id.tvObdDtcCount);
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
    }

    @Override
    public void updateTextView(int actionId, int typeId) {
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
    }

    @Override
    public void isHaveDataStream(boolean isHave) {
        if (!isHave) {
            ToastUtils.show(getContext(), getString(R.string.sa_obd_no_data_stream));
        }
    }
}
