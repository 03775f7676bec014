/*
 * Shows an OBD live data list in a RecyclerView and lets a presenter drive reading, uploading and
 * quitting. The list starts with a group header row and a column-title row, followed by entries
 * parsed from the "data_stream" JSON argument. That one list object is shared with both the
 * adapter and the presenter. The presenter calls back through the view interface: updateView
 * redraws the rows, updateTextView shows upload counts, and OBDQuitSystemSuccess picks how the
 * check ends. A local broadcast receiver is registered in onResume and unregistered in onPause and
 * on quit.
 */
package com.jallalor.mds.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.adapter.DataStreamAdapter2;
import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.obdpopupwindow.QuestionPopupWindow;
import com.jallalor.mds.sdk.LogUtils;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.obdproject.OBDParametersList;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSocket;
import com.jallalor.mds.sdk.obdproject.anche.bean.D93DynamicsData;
import com.jallalor.mds.sdk.obdproject.obdpresenter.OBDDataStreamAndDTCPresenter;
import com.jallalor.mds.sdk.obdproject.view.IOBDDataStreamAndDTCView;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.utils.ObdLookup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DataStreamFragment extends BaseFragment2 implements IOBDDataStreamAndDTCView {


    private View rootView;

    /**
     * Shared by reference with the adapter and the presenter, so rows the presenter changes show
     * up once updateView calls notifyDataSetChanged.
     */
    private ArrayList<DataStreamInfo> dataStreamInfos = new ArrayList<>();

    private RecyclerView dataStreamList;
    private DataStreamAdapter2 dataStreamAdapter;
    private TextView finishButton;

    private boolean dataStreamEnabled = true;
    private boolean uploadEnabled = true;
    private boolean reportEnabled = true;

    private boolean autoRefresh = true;
    private OBDDataStreamAndDTCPresenter presenter;
    private QuestionPopupWindow faultPopup;
    private float progressValue = 0;
    private TextView uploadResultText;
    private List<D93DynamicsData> dynamicsDataList = new ArrayList<>();
    private String diagnosticData;
    private boolean isFinished = false;


    /**
     * Needs initView to have run first because it configures dataStreamList; onCreateView keeps
     * that order. The two fixed rows with ids "group" and "title" sit at indexes 0 and 1, so
     * parsed entries start at index 2.
     */
    private void initDate() {
        DataStreamInfo dataStreamInfo1 = new DataStreamInfo();
        dataStreamInfo1.setStrID("group");
        dataStreamInfo1.setStrGroup("OBD实时数据流");
        dataStreamInfo1.setShowNum("");
        dataStreamInfos.add(dataStreamInfo1);

        DataStreamInfo dataStreamInfo2 = new DataStreamInfo();
        dataStreamInfo2.setStrID("title");
        dataStreamInfo2.setStrCaption("名称");
        dataStreamInfo2.setStrValue("值");
        dataStreamInfo2.setShowNum("");
        dataStreamInfos.add(dataStreamInfo2);

        Bundle bundle = getArguments();
        String dataStream = bundle.getString("data_stream");
        diagnosticData = bundle.getString("diagnostic_data", "");


        // Gson builds a List for the TypeToken and the result is cast to ArrayList before its
        // items are appended after the two fixed rows.
        ArrayList<DataStreamInfo> infos = (ArrayList<DataStreamInfo>) GsonUtils.fromJson(dataStream, new TypeToken<List<DataStreamInfo>>() {}.getType());
        dataStreamInfos.addAll(infos);


        dataStreamAdapter = new DataStreamAdapter2(getContext(), dataStreamInfos);


        dataStreamList.setLayoutManager(new LinearLayoutManager(getContext()));
        dataStreamList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        dataStreamList.setAdapter(dataStreamAdapter);

        // The presenter gets the same list, the caller tag, sharedFileUtils from the base class,
        // this fragment as its callback view, and the protocol name looked up from the singleton's
        // current protocol.
        presenter = new OBDDataStreamAndDTCPresenter(getContext(), dataStreamInfos, "IMS_HJG_PHONE",
                sharedFileUtils, this, ObdLookup.getProtocolName(AnCheSingleton.getInstance().getProtocol()));
        // Reading starts right away on view creation; results come back through updateView and
        // updateTextView.
        presenter.startReadDataStream();
    }

    private void initView(View v) {
        dataStreamList = v.findViewById(R.id.rvDataStream);
        finishButton = v.findViewById(R.id.tvFinishCheck);
        finishButton.setOnClickListener(this);
        uploadResultText = v.findViewById(R.id.tvUpdate);
    }

    @Override
    public void onClick(View v) {
        // The check is given a 3000 ms window; any result other than 1 drops the click.
        int clickRst = ClickUtils.checkClick(getActivity(), 3000L);
        if (clickRst != 1) {
            return;
        }

        switch (v.getId()) {
            case R.id.tvFinishCheck:
                // Quitting is delegated to the presenter, which reports the outcome through
                // OBDQuitSystemSuccess.
                presenter.onClickQuit();
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_anche_data_stream;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout named by getLayoutId before the views are looked up.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        initView(rootView);
        initDate();
        return  rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closes a loading dialog left open when the view goes away.
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss();
        }
    }

    private void resetView() {
    }

    @Override
    public void showOBDDataStreamListMsg(LogUtils.UiShowData data) {

    }

    @Override
    public void showDtcInfo(List<Dtc> obdDtcInfoList) {

    }

    @Override
    public void isHaveDataStream(boolean haveDataStream) {

    }

    /**
     * Indexes 5 and 4 differ only in the abort code sent in fast mode, "1" for 5 and "2" for 4.
     * Outside fast mode both show a popup with the data text. Any other index just finishes: fast
     * mode posts message 110, otherwise 109 is posted and the finish screen opens.
     */
    @Override
    public void OBDQuitSystemSuccess(String data, int diagnosticIndex) {

        // Unregisters here too, so no stream broadcasts arrive once the quit has been handled.
        if (null != dataStreamReceiver) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataStreamReceiver);
        }
        if (5 == diagnosticIndex) {
            if (AnCheSingleton.getInstance().isFastFlag()) {
                // The abort carries the plate number of the current vehicle from
                // OBDParametersList.
                AnCheSocket.getInstance().sendAbort(AnCheReportData.getInstance()
                        .getAbortInfo("AbortOBD", "1", OBDParametersList.getVehicleData().getPlateNum()));
                postQuitMessage();
            } else {
                faultPopup = new QuestionPopupWindow(getContext(), data, popupClickListener);
                faultPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }

        } else if (4 == diagnosticIndex) {
            if (AnCheSingleton.getInstance().isFastFlag()) {
                AnCheSocket.getInstance().sendAbort(AnCheReportData.getInstance()
                        .getAbortInfo("AbortOBD", "2", OBDParametersList.getVehicleData().getPlateNum()));
                postQuitMessage();
            } else {
                faultPopup = new QuestionPopupWindow(getContext(), data, popupClickListener);
                faultPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }
        } else {
            if (AnCheSingleton.getInstance().isFastFlag()) {
                postQuitMessage();
            } else {
                Message msg = new Message();
                msg.what = 109;
                EventBus.getDefault().post(msg);
                navigateToSuccess();
            }
        }
    }

    @Override
    public void showVehcleInfo(List<Object> vehcleInfo) {

    }

    /**
     * Always returns false.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with registerDataReceiver in onResume, so the receiver is active only while the
        // fragment is resumed.
        if (null != dataStreamReceiver) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataStreamReceiver);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Reacts only to DATA_STREAM_REQUEST, the single action registerDataReceiver filters for, and
     * reads the byte array from its "data" extra.
     */
    private BroadcastReceiver dataStreamReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("DATA_STREAM_REQUEST")) {
                byte[] data = intent.getByteArrayExtra("data");
            }
        }
    };

    public void registerDataReceiver() {
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DATA_STREAM_REQUEST");
        localBroadcastManager.registerReceiver(dataStreamReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerDataReceiver();
    }

    @Override
    public void updateTextView(int uploadYes, int uploadNo) {
        // Shows the presenter's count of successful uploads and failed uploads.
        uploadResultText.setText("上传成功的个数为：" + uploadYes + "个,上传失败的个数为:" + uploadNo + "个");
    }

    @Override
    public void updateView() {
        resetView();
        // The adapter redraws from the shared list, so the presenter's in-place updates become
        // visible.
        dataStreamAdapter.notifyDataSetChanged();
    }

    /**
     * Only the btFaultLampOn button acts: it dismisses the popup, then does the same as the
     * non-fast finish path, posting 109 and opening the finish screen.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btFaultLampOn) {
                faultPopup.dismiss();

                Message msg = new Message();
                msg.what = 109;
                EventBus.getDefault().post(msg);
                navigateToSuccess();
            }
        }
    };

    /**
     * Opens AnCheCheckFinishFragment with is_success set to true; every shown finish path passes
     * true.
     */
    private void navigateToSuccess() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_success", true);
        showFragment(createFragment(AnCheCheckFinishFragment.class, bundle), false);
    }

    /**
     * Posts a Message with what 110 on the default EventBus; each fast-mode quit path ends here
     * instead of opening the finish screen.
     */
    private void postQuitMessage() {
        Message msg = new Message();
        msg.what = 110;
        EventBus.getDefault().post(msg);
    }
}
