/*
 * Shows one list row that summarizes a group of device files passed in by the launching intent,
 * and lets the user start downloading them. onCreate finds the views, then loadData builds a
 * single DownloadVehicleData from the intent's file list, then bindList attaches the adapter. The
 * shared state is fileList plus the one row object vehicleData. Item clicks, download callbacks
 * and onResume each ask DownloadHelper for the combined progress of fileList, write it into
 * vehicleData and redraw the adapter. loadData must run before bindList, and bindList must run
 * before any updateProgress call, because bindList creates the adapter.
 */
package com.jallalor.mds.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jallalor.mds.R;
import com.jallalor.mds.adapter.VehicleListAdapter;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.sdk.install.DownloadLoadInfo;
import com.jallalor.mds.sdk.install.device.DownloadFileInfo;
import com.jallalor.mds.sdk.install.device.DownloadHelper;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.DownloadVehicleData;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sort.WaveSideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: 在线加载 某个设备 升级界面
 */

public class OnLineLoadDeviceActivity extends ActivityBase implements AdapterView.OnItemClickListener, ProgressListener {
    private ListView listView;
    private RelativeLayout emptyLayout;

    private String functionName;
    private WaveSideBar waveSideBar;  //字母
    private VehicleListAdapter adapter;
    private FrameLayout contentLayout;
    private DownloadVehicleData vehicleData; //显示某个车系信息以及版本信息
    //设备列表
    private List<DownloadFileInfo> fileList = new ArrayList<>();
    /**
     * Holds the one row the adapter shows; loadData clears it before adding, so it never holds
     * more than one entry.
     */
    private List<DownloadVehicleData> vehicleList = new ArrayList<>();

    //初始化控件
    private void initView() {
        listView = (ListView) findViewById(R.id.lv_vehicle);
        // The list's margins are set to zero in code, which overrides whatever margins the layout
        // gives it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        listView.setLayoutParams(params);

        waveSideBar = (WaveSideBar) findViewById(R.id.sideBar);
        waveSideBar.setVisibility(View.GONE);
        contentLayout = (FrameLayout) findViewById(R.id.content_layout);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
    }

    //更新车辆信息UI
    private void updateProgress(Progress progress) {
        // Writes into the same object the adapter reads through vehicleList, so
        // notifyDataSetChanged redraws the row with the new progress; the adapter must already
        // exist.
        vehicleData.setProgress(progress);
        adapter.notifyDataSetChanged();
    }

    //加载数据
    public void loadData() {
        Bundle bundle = this.getIntent().getExtras(); //下载对象
        // Precondition: the intent extras must carry a DownloadLoadInfo under "loadinfo" and the
        // "functionName" and "version" strings; missing extras fail here.
        DownloadLoadInfo loadInfo = (DownloadLoadInfo) bundle.getSerializable("loadinfo");
        fileList.addAll(loadInfo.getListDevice());
        functionName = bundle.getString("functionName");
        String version = bundle.getString("version");

        String desc = "";
        long filesize = 0;
        // Joins every file's description with a trailing space and sums the lengths; for example,
        // files "A" of 100 bytes and "B" of 250 bytes give desc "A B " and filesize 350.
        for (int i = 0; i < fileList.size(); i++) {
            desc += fileList.get(i).getDescription() + " ";
            filesize += fileList.get(i).getFileLength();
        }
        vehicleData = new DownloadVehicleData();
        vehicleData.setVehicleBrand(getString(R.string.brand_n00_item));   //下载列表品牌
        vehicleData.setMaxver(version);
        vehicleData.setDesc(desc);
        vehicleData.setFilesize(filesize);
        vehicleData.setClientPath("");
        // The row starts with no progress until bindList queries DownloadHelper.
        vehicleData.setProgress(null);

        vehicleList.clear();
        vehicleList.add(vehicleData);
    }

    //刷新某个车系（或者某个设备）的进度
    public void refreshProgress() {
        updateProgress(DownloadHelper.getProgress(fileList, this));
    }

    //绑定设备列表
    public void bindList() {
        // An empty file list shows the empty layout in place of the content, but the adapter is
        // still set up below.
        if (fileList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
        adapter = new VehicleListAdapter(context, vehicleList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The first query lets the row show any download already under way or finished.
        updateProgress(DownloadHelper.getProgress(fileList, this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadData();
        mTitleBar.setTitleText(functionName);
        mTitleBar.setLeftIcon(R.mipmap.ic_return);
        mLead.setVisibility(View.GONE);

        bindList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_movedevice;
    }

    //点击列表项：未完成时开始下载
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A result of 0 from isNetworkAvailable is treated as no connection: a toast is shown and
        // nothing starts.
        if (NetWorkUtils.isNetworkAvailable(getActivity()) == 0) {
            ToastUtils.showToast(getActivity(), R.string.network_no, Toast.LENGTH_SHORT);
            return;
        }
        Progress progress = DownloadHelper.getProgress(fileList, this);
        // A download of every file starts unless the combined progress exists with status 5; the
        // row is then redrawn with the progress read before the start.
        if (progress == null || progress.status != 5) {
            DownloadHelper downloadHelper = new DownloadHelper();
            downloadHelper.startDownload(fileList, this);
        }
        updateProgress(progress);
    }

    @Override
    public void onProgress(Progress progress) {
        // The progress passed to the callback is ignored; the combined progress for the whole file
        // list is computed again instead.
        updateProgress(DownloadHelper.getProgress(fileList, this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries again on return, so progress that changed while this screen was hidden shows up.
        refreshProgress();
    }
}
