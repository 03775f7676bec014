/*
 * Shows the results of a charging-port read in a list and then leads the user to the device search
 * or result screen. When the view is created, the fragment starts an HYReadChargingPortData reader
 * with this fragment as its view, so results come back through updateChargingPortData. That
 * callback fills the list, mirrors the data into AnCheSingleton and stores an XML copy of it
 * there. Button clicks switch between main and all entries, or move on to another fragment. The
 * finish button, while Bluetooth is connected, closes the socket and then waits for an EventBus
 * Message whose what is 2 before it navigates.
 */
package com.jallalor.mds.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.obdproject.ChargingPortData;
import com.jallalor.mds.sdk.obdproject.ChargingPortDataBean;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.obdproject.jbtobd.presenter.UploadOBDInformationPresenter;
import com.jallalor.mds.sdk.obdproject.jbtobd.view.IUploadOBDInformationView;
import com.jallalor.mds.sdk.obdproject.obdpresenter.HYReadChargingPortData;
import com.jallalor.mds.sdk.obdproject.view.IHYReadChargingPortDataView;
import com.jallalor.mds.sdk.qd.DividerDecoration;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.adapter.ChargingPortDataAdapter;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargingPortDataFragment  extends BaseFragment2 implements IHYReadChargingPortDataView {

    private View rootView;
    /**
     * Replaced whole by each updateChargingPortData call and can become null if the reader reports
     * null.
     */
    private List<ChargingPortData> chargingPortDataList = new ArrayList<>();
    private TextView titleView;
    private Button finishButton;
    private Button showDetailButton;
    private RecyclerView recyclerView;
    private String programPath;
    private String activePath;
    private View contentView;
    private TextView notDataView;
    private ChargingPortDataAdapter adapter;
    /**
     * Backing list handed to the adapter; the code only changes it in place with clear and add,
     * then calls notifyDataSetChanged.
     */
    private List<ChargingPortData> displayList = new ArrayList<>();
    /**
     * True means displayList currently holds only main entries and the detail button offers all
     * data.
     */
    private boolean showAll=true;
    /**
     * Set when finish is pressed while connected; onEvent acts on a what == 2 message only while
     * this is true.
     */
    private boolean uploadPending = false;


    /**
     * Needs fragment arguments; both paths default to an empty string when their key is absent.
     */
    private void initDate(){
        Bundle bundle = getArguments();
        programPath = bundle.getString("programPath","");
        activePath = bundle.getString("activePath","");
        // Passing this as the view routes the reader's results to updateChargingPortData.
        HYReadChargingPortData data = new HYReadChargingPortData(getHostActivity(),programPath,activePath,this);
        data.showLoading();
        data.startActivate();
    }

    /**
     * Posts a Message with what 123 before the switch and forwards this fragment's own arguments
     * to FindObdFragment.
     */
    private void goToFindObd(){
        Message msg = new Message();
        msg.what = 123;
        EventBus.getDefault().post(msg);
        startFragment(createFragment(FindObdFragment.class,getArguments()),false);
    }
    private String buildXml(List<ChargingPortData> data) {
        ChargingPortDataBean bean = new ChargingPortDataBean();
        bean.setDataFormDataStream(data);
        XStream xstream = new XStream();
        // Registers the bean class's XStream annotations so they shape the XML element names.
        xstream.processAnnotations(ChargingPortDataBean.class);
        return xstream.toXML(bean);
    }
    private void initViews(){
        titleView = rootView.findViewById(R.id.tvChargingPortDataTitle);
        finishButton = rootView.findViewById(R.id.btChargingDataFinish);
        showDetailButton = rootView.findViewById(R.id.btShowDetail);
        recyclerView = rootView.findViewById(R.id.rvChargingData);
        notDataView = rootView.findViewById(R.id.tvNotData);
        // Buttons, the no-data text and the content area stay hidden until updateChargingPortData
        // decides what to show.
        finishButton.setVisibility(View.GONE);
        showDetailButton.setVisibility(View.GONE);
        finishButton.setOnClickListener(this);
        showDetailButton.setOnClickListener(this);
        notDataView.setVisibility(View.GONE);
        contentView = rootView.findViewById(R.id.btView2);
        contentView.setVisibility(View.GONE);
        rootView.findViewById(R.id.evCreateReport).setOnClickListener(this);
        adapter = new ChargingPortDataAdapter(getHostActivity(),displayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        //设置分割线
        recyclerView.addItemDecoration(new DividerDecoration(getHostActivity()));
        recyclerView.setAdapter(adapter);
    }
    /**
     * Posts what 125, then opens the result fragment with an empty Bundle.
     */
    private void goToResultPage() {
        Message msg = new Message();
        msg.what = 125;
        EventBus.getDefault().post(msg);
        startFragment(createFragment(HyObdV2ResultFragment.class,new Bundle()),false);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // ignore clicks repeated within 600 ms
        if(ClickUtils.checkClick(getHostActivity(),600L)!=1) return;
        switch (v.getId()) {
            case R.id.btChargingDataFinish:
                BluetoothConnectManager mgr = BluetoothConnectManager.getInstance();
                // When not connected, the app navigates at once; otherwise navigation is deferred
                // until onEvent sees the disconnect message.
                if(!mgr.isConnected2()) {
                    goToFindObd();
                    break;
                }
                // The flag is set before the socket is closed so that a what == 2 message arriving
                // afterwards is acted on; the dialog cannot be cancelled, so it stays until
                // onEvent dismisses it.
                uploadPending=true;
                LoadingDialog.show(getContext(), getString(R.string.str_alert_load_data),false,false,null);
                mgr.closeSocket();
                break;
            case R.id.btShowDetail:
                // With 5 entries of which 2 are main: showAll true shows 2; one tap shows all 5
                // and sets showAll false; another tap filters back to 2.
                if(showAll) {
                    showAll = false;
                    displayList.clear();
                    displayList.addAll(chargingPortDataList);
                    showDetailButton.setText("显示主要数据");
                }else {
                    showAll = true;
                    displayList.clear();
                    for (ChargingPortData d:chargingPortDataList) {
                        if(d.isMain()) {
                            displayList.add(d);
                        }
                    }
                    showDetailButton.setText("显示全部数据");
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.evCreateReport:
                goToResultPage();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews runs before initDate so the views and adapter exist before the reader is
        // started and can report back.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        initDate();
        // With sticky = true, a Message last posted with postSticky is delivered right at
        // registration; priority 1000 puts this subscriber ahead of lower-priority ones on the
        // main thread.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView so no events reach a destroyed view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, priority = 1000, threadMode = ThreadMode.MAIN )
    public void onEvent(Message msg) {
        String s = "onEvent: msg.what:"+msg.what;
        // Other what values and unrequested disconnects are ignored; clearing the flag first means
        // a repeated what == 2 message navigates only once.
        if(msg.what== 2 && uploadPending) {
            uploadPending = false;
            LoadingDialog.dismiss();
            goToFindObd();
        }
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

    @Override
    public void updateChargingPortData(List<ChargingPortData> list) {
        chargingPortDataList = list;
        // An empty or null result still shows the finish button so the user can leave the screen.
        if(list==null||list.size()==0){
            showDetailButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            notDataView.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }else{
            contentView.setVisibility(View.VISIBLE);
            notDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // This refills displayList with main entries and leaves the toggle in the main-only
            // state.
            displayList.clear();
            for (ChargingPortData data : chargingPortDataList) {
                if(data.isMain()){
                    displayList.add(data);
                }
            }
            showAll = true;
            showDetailButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.VISIBLE);
            showDetailButton.setText("显示全部数据");
        }
        // The title is set on both paths, with or without data.
        titleView.setText("快充口检测完毕");
        adapter.notifyDataSetChanged();
        // Clearing before addAll makes the singleton's list mirror only the latest result; a null
        // result leaves it empty.
        AnCheSingleton.getInstance().getChargingPortDataList().clear();
        if(chargingPortDataList!=null) {
            AnCheSingleton.getInstance().getChargingPortDataList().addAll(chargingPortDataList);
        }
        // The presenter is given a view whose result callbacks do nothing; the view only supplies
        // the host activity and the shared preferences helper.
        new UploadOBDInformationPresenter(new IUploadOBDInformationView() {
            @Override
            public void uploadOBDInformationSuccess() {

            }

            @Override
            public void uploadOBDInformationFailure() {

            }

            @Override
            public void loginAgain() {

            }

            @Override
            public Activity getActivity() {
                return ChargingPortDataFragment.this.activity;
            }

            @Override
            public AppPreferences getSharedFileUtils() {
                return ChargingPortDataFragment.this.sharedFileUtils;
            }

        });
        // The XML form of the same list is kept in the singleton next to the list itself.
        String kckData = buildXml(chargingPortDataList);
        AnCheSingleton.getInstance().setKckData(kckData);

    }

    @Override
    public int getLayoutId() {
        // Layout that holds the title, the list, the no-data text, the buttons and the report
        // control.
        return R.layout.fragment_charging_port_data;
    }
}
