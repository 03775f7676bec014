/*
 * Shows a list of vehicle data packages, restores each package's saved download progress, and lets
 * the user download packages one at a time or all at once, with a letter index bar for jumping
 * through the list. refreshList wraps the cached vehicles, drops stored progress whose file
 * version is outdated, fills displayedVehicles through sortVehicles, and then derives the title
 * button state from the download tasks. Bulk download is a Handler chain that starts one package
 * every 50 ms, and pausing breaks that chain before cancelling the tasks. downloadState (0 hides
 * the button, 1 offers "download all", 2 offers "pause") is shared by the click handler, the
 * network receiver and the progress callback. The downloader is created in onResume, so all
 * download actions depend on onResume having run.
 */
package com.jallalor.mds.novel;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.jallalor.mds.adapter.VehicleAdapter;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.dialog2.DialogHelper4;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.callback.CacheCleaner;
import com.jallalor.mds.sdk.callback.StorageUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.httpbean.DownloadVehicleData;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.OkHttpDownloadManager;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.sort.ListUtils;
import com.jallalor.mds.sdk.pinyin.PinyinHelper;
import com.jallalor.mds.sdk.vehicledata.VehicleDownloader;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sort.WaveSideBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 车型列表界面
 */

public class OnLineLoadDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, ProgressListener {

    private FrameLayout contentLayout;
    /**
     * Every wrapped vehicle, in the order the cache supplied; onIndexSelected uses it to restore
     * the unsorted view.
     */
    private List<DownloadVehicleData> allVehicles = new ArrayList<DownloadVehicleData>();
    /**
     * The adapter's backing list; clear/addAll on it change what the list shows, and click
     * positions index into it.
     */
    private List<DownloadVehicleData> displayedVehicles = new ArrayList<DownloadVehicleData>();
    private VehicleAdapter adapter;
    private ListView listView;
    private WaveSideBar sideBar;
    private VehicleDownloader downloader; //下载管理
    /**
     * 0 means nothing left to do (button hidden), 1 means idle or stopped, 2 means a bulk download
     * is running.
     */
    private int downloadState = 1;    //当前下载状态
    private String[] indexItems;      // A,B,C,D...
    /**
     * Holds the most recent alert so its positive button can dismiss it.
     */
    private DialogHelper4 alertDialog = null;
    private String title;

    // 循环 逐一点击列表下载
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){

        // Each what=0 message carries the next list index in arg1, so the bulk download moves
        // forward one item per message.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                startDownloadAt(msg.arg1);
                // With 3 items the chain posts 1, 2 and 3; the message with arg1 3 starts nothing,
                // and this check closes the loading dialog.
                if (msg.arg1 >= displayedVehicles.size()) {
                    LoadingDialog.dismiss();
                }
            }
        }

    };

    // 根据当前活动状态开始下载或是继续下载
    private void startDownloadAt(int index) {
        OkHttpDownloadManager downloadManager = OkHttpDownloadManager.getInstance();
        // An out-of-range index ends the chain quietly, because no further message is posted.
        if (index < displayedVehicles.size() ){
            // The next step is queued before the current one starts, so removing what=0 messages
            // in pauseDownloads is what stops the loop.
            Message msg= new Message();
            msg.what = 0;
            msg.arg1 = index + 1;
            handler.sendMessageDelayed(msg, 50);

            VehicleData vehicleData = displayedVehicles.get(index);
            // A package with no registered task starts a new or incremental download; an existing
            // task is only resumed.
            if (downloadManager.getDownloadTask(vehicleData.getVehiclenum()) == null) {
                downloader.downloadOrResumeIncrement(vehicleData, "018024", false, false, mSharedFileUtils.getDownloadPath());
            } else {
                downloader.resumeDownload(vehicleData);
            }
        }
    }

    /**
     * Runs only while registered, between onResume and onPause.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
                onNetworkChanged();
            }
        }
    }    ;

    // 界面初始化
    private void
    initView() {

        // These views belong to the layout set in initView(Bundle), so that layout must be in
        // place before this runs.
        listView = findViewById(R.id.listViewTwo);
        sideBar = findViewById(R.id.online_sidebar);
        contentLayout = findViewById(R.id.flUpdateContent);

        //绑定列表的点击事件
        listView.setOnItemClickListener(this);
        //实例化要显示的列表
        adapter = new VehicleAdapter(context, displayedVehicles);
        listView.setAdapter(adapter);
    }

    // 右边悬浮标志设置 响应
    private void
    setupSideBar() {
        sideBar.setIndexItems(indexItems);
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnIndexItemSelectedListener() {
            @Override
            public void onSelectIndexItem(String letter, boolean isDel) {
                onIndexSelected(letter, isDel);
            }
        });
    }

    private void
    refreshList(List<VehicleData> vehicles) {
        // Cleared first so that repeated calls do not pile up duplicate entries.
        allVehicles.clear();
        //获取数据库中的数据与显示在列表的数据比较查询车型是否下载了
        OkHttpDownloadDB okHttpDownloadDB = OkHttpDownloadDB.getInstance();
        OkHttpDownloadManager downloadManager = OkHttpDownloadManager.getInstance();
        for (VehicleData d : vehicles) {
            DownloadVehicleData downloadVehicleData = new DownloadVehicleData(d);
            Progress progress = okHttpDownloadDB.get(d.getVehiclenum());
            if (progress != null) {
                // A saved download of an older file version is discarded from the database and the
                // task manager, so the item shows as not downloaded.
                if (VersionUtils.isOutdated(progress.fileVersion, d.getMaxver())){
                    okHttpDownloadDB.delete(d.getVehiclenum());
                    downloadManager.removeDownloadTask(d.getVehiclenum());
                } else  {
                    downloadVehicleData.setProgress(progress);
                }
            }
            allVehicles.add(downloadVehicleData);
        }
        // 按汽车品牌的首字母设置分组字母
        sortVehicles(allVehicles);
        // 设置右侧的悬浮筛选字母
        setupSideBar();
        // A fresh adapter over the newly filled displayedVehicles; the list returns to the top.
        adapter = new VehicleAdapter(context, displayedVehicles);
        listView.setAdapter(adapter);
        listView.setSelection(0);
        //更新下载状态（显示）
        updateDownloadState(true);
    }

    // 判断是否有网络的广播注册
    private void
    registerNetworkReceiver() {
        IntentFilter filter=new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Must stay paired with the unregister in onPause, because Android rejects unregistering a
        // receiver that was never registered.
        getActivity().registerReceiver(networkReceiver, filter);
    }

    // 点击弹出框的全部下载
    private void
    startDownloadAll() {
        // A result of 0 from isNetworkAvailable means no connection.
        if (NetWorkUtils.isNetworkAvailable(getActivity()) == 0) {
            ToastUtils.show(getActivity(), R.string.no_network, Toast.LENGTH_SHORT);
            return;
        }

        // The limit is 104,857,600 bytes, and exactly 100 MB free is refused as well.
        if (StorageUtils.getAvailableSize() <= 100 * 1024 * 1024) {
            // 当前系统剩余存储空间小于100M
            showAlert("检测到系统剩余的存储空间不足100M，无法进行全部下载，请注意清理存储空间。");
        } else {
            startDownloadAt(0);

            // State 2 switches the title button to "pause", so the next click goes to
            // pauseDownloads.
            setDownloadState(2);
            updateTitleButton(getDownloadState());
        }
    }

    //更新下载状态
    private void
    updateDownloadState(boolean init) {
        boolean allFinished = true;
        boolean hasStopped = false;
        boolean hasWorking = false;
        OkHttpDownloadManager downloadManager = OkHttpDownloadManager.getInstance();

        // Rebuilds a task for any package that has database progress but no live task, so
        // downloads from earlier sessions report here again.
        for (int i = 0; i < displayedVehicles.size(); i++) {
            //判断车型数据是否下载完成
            DownloadTask task = downloadManager.getDownloadTask(displayedVehicles.get(i).getVehiclenum());
            if (task == null) {
                Progress progress = OkHttpDownloadDB.getInstance().get(displayedVehicles.get(i).getVehiclenum());
                if (progress != null) {
                    task = new DownloadTask(progress, this);
                    downloadManager.addDownloadTask(displayedVehicles.get(i).getVehiclenum(), task);
                }
            }
            if (task != null) {
                displayedVehicles.get(i).setProgress(task.progress);

                // Re-attaches this activity so later progress reaches onProgress.
                task.setProgressListener(this);
                // 判断是否有未下载或已下载但未解压的车型
                if (task.progress.status == 0
                        || task.progress.status == 5 && !(new File(task.progress.unzipPath).exists())) {
                    allFinished = false;
                }
                //判断视图
                switch (task.progress.status) {
                case 6:
                case 2:
                case 1:
                    hasWorking = true;
                    break;
                case 3:
                case 4:
                case 8:
                    hasStopped = true;
                    break;
                }
            } else {
                allFinished = false;
            }
        }
        //根据各车型的状态设置标题按钮状态
        if (allFinished == false || hasStopped == true) {
            setDownloadState(1);
        } else if (hasWorking == true){
            setDownloadState(2);
        }
        else {
            setDownloadState(0);
        }
        updateTitleButton(getDownloadState());
        adapter.notifyDataSetChanged();
    }
    //设置分组字母并生成索引
    private void
    sortVehicles(List<DownloadVehicleData> vehicles) {
        // On null, displayedVehicles and indexItems keep their previous contents.
        if (vehicles == null) {
            return;
        }
        displayedVehicles.clear();
        // assignSortLetters changes the same objects, so allVehicles gets its letters too.
        displayedVehicles.addAll(assignSortLetters(vehicles));

        // Letters are kept in first-appearance order without sorting; sort letters B, A, B give
        // the index ["B","A"].
        ArrayList<String> items = new ArrayList<String>();
        for (DownloadVehicleData d : displayedVehicles) {
            if (items.contains(d.getSortLetter()) == false) {
                items.add(d.getSortLetter());
            }
        }
        indexItems = ListUtils.toStringArray(items);
    }

    //右边显示的按钮
    private void
    updateTitleButton(int state) {
        // Both visible states attach this activity as the click handler, which sends the click to
        // onClick.
        if (state == 1) {
            mTitleView.setRightButton(View.VISIBLE, null, getString(R.string.title_right_load_getall), this);
        }else if (state == 2) {
            mTitleView.setRightButton(View.VISIBLE, null, getString(R.string.title_right_load_pause), this);
        } else {
            mTitleView.setRightButton(View.GONE, null, "", this);
        }
    }

    private void
    onIndexSelected(String letter, boolean isDel) {
        // The delete action puts back the original cache order and scrolls to the top.
        if (isDel == true) {
            displayedVehicles.clear();
            displayedVehicles.addAll(assignSortLetters(allVehicles));
            adapter.notifyDataSetChanged();
            listView.setSelection(0);
        } else {
            // The list is sorted in place, so the adapter's positions change before the section
            // lookup.
            Collections.sort(displayedVehicles, new SortLetterComparator());

            adapter.notifyDataSetChanged();
            // The first character of the letter is looked up as a section, and -1 means no item
            // has that letter.
            int position = adapter.getPositionForSection(letter.charAt(0));
            //滚动到指定位置
            if (position != -1) {
                listView.setSelection(position);
            }
        }
    }

    // 暂停下载
    private synchronized void
    pauseDownloads() {
        // Removing the pending chain message first keeps the handler from starting another item
        // after the cancels.
        handler.removeMessages(0);
        stopAllTasks();
        setDownloadState(1);
        updateTitleButton(getDownloadState());
    }

    //设置下载状态
    private synchronized void
    setDownloadState(int state) {
        // The synchronized accessors share the activity's lock, so reads and writes of the state
        // do not interleave.
        downloadState = state;
    }

    @Override
    public void
    initData() {
        Intent intent = getIntent();
        Bundle bundle =  intent.getExtras();
        // The title comes from the launching intent's "functionName" extra; two specific values
        // are swapped for a localized resource string.
        title = bundle.getString("functionName");
        if (TextUtils.equals("安车检测", title) || TextUtils.equals("ANCHE", title)){
            title = getString(R.string.str_obd_check_scan_menu_title);
        }
        initView();
        // The vehicle list comes from CacheCleaner, not from a network request.
        List<VehicleData> vehicleDataList = CacheCleaner.getList();
        showList(vehicleDataList);
    }

    @Override
    public void
    initView(Bundle savedInstanceState) {
         setContentView(R.layout.activity_onlineupdate);

    }

    @Override
    public void
    onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Only the right title button acts, and in state 0 a click does nothing.
        if (id == R.id.ttlRightView) {
            if (getDownloadState() == 1) {
                startDownloadAll();
            }
            else if (getDownloadState() == 2) {
                pauseDownloads();
            }

        }
    }

    //按品牌拼音首字母设置分组字母
    private List<DownloadVehicleData>
    assignSortLetters(List<DownloadVehicleData> vehicles) {
        PinyinHelper helper = PinyinHelper.getInstance();
        for (int i = 0; i < vehicles.size();i++) {
            String pinyin = helper.toPinyin(vehicles.get(i).getVehicleBrand());
            // An empty pinyin leaves the item's sort letter unchanged.
            if (!"".equals(pinyin)) {
                // Takes the first character after trimming and upper-cases it; a pinyin of "aodi"
                // gives "A", and any non-letter first character maps to "#".
                String l = pinyin.trim().substring(0, 1).toUpperCase();
                if (l.matches("[A-Z]")) {
                    // 首字母是大写字母
                    vehicles.get(i).setSortLetter(l.toUpperCase());
                } else {
                    // 首字母是特殊字符
                    vehicles.get(i).setSortLetter("#");
                }
            }
        }
        // Returns the same list it was given, now changed in place.
        return vehicles;
    }


    @Override
    public void
    onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single-item downloads need a connection, like bulk download.
        if (NetWorkUtils.isNetworkAvailable(context) == 0) {
            ToastUtils.showText(context,getResources().getString(R.string.no_network), Toast.LENGTH_SHORT);
            return;
        }
        DownloadVehicleData vehicleData = displayedVehicles.get(position);
        // Free space is compared with this package's own file size, unlike the fixed 100 MB check
        // for bulk download.
        if (StorageUtils.getAvailableSize() >= vehicleData.getFilesize()) {
            downloader.downloadOrResumeIncrement(vehicleData, "018024", false, false, mSharedFileUtils.getDownloadPath());
        }
        else {
            showAlert("检测到系统剩余的存储空间不足，无法下载，请注意清理存储空间。");
        }
    }

    private void
    showAlert (String msg) {
        DialogHelper4.AlertDialogBuilder builder = new DialogHelper4.AlertDialogBuilder(getActivity());
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(msg);
        // The button closes the dialog held in the field, which is the one created just below.
        builder.setPositiveButton(getResources().getString(R.string.bn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.setOwnerActivity(getActivity());
        // The dialog is not cancelable, so the positive button is the way to close it.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void
    onPause() {
        super.onPause();
        getActivity().unregisterReceiver(networkReceiver);
    }

    // 获得下载状态
    private synchronized int
    getDownloadState() {
        return downloadState;
    }

    // 网络状态改变
    private void
    onNetworkChanged() {
        // Losing the network only resets the button to "download all"; a restored connection does
        // not restart anything.
        if (NetWorkUtils.isNetworkAvailable(getActivity()) == 0) {
            // 网络不可用
            setDownloadState(1);
            updateTitleButton(getDownloadState());
        }
    }

    @Override
    public void
    onProgress(Progress progress) {
        boolean allFinished = true;
        boolean hasFinished = false;
        for (int i = 0; i < displayedVehicles.size(); i++) {
            // For the reporting item the new progress is checked, for the others the stored one.
            // Any item not at status 5 clears allFinished.
            Progress current = displayedVehicles.get(i).getVehiclenum().equals(progress.tag) ? progress : displayedVehicles.get(i).getProgress();
            // Items are scanned in order, and the scan stops at the first unfinished item once the
            // reporting item has already been seen finished.
            if (current == null || current.status != 5) {
                allFinished = false;
                // 当前车型已下载完成后仍有未完成的车型
                if (hasFinished == true) {
                    break;
                }
            }

            if (!displayedVehicles.get(i).getVehiclenum().equals(progress.tag)) {
                continue;
            }
            // The reporting item keeps the new progress and the list is redrawn before the overall
            // check.
            displayedVehicles.get(i).setProgress(progress);
            adapter.notifyDataSetChanged();
            //判断视图
            if (progress.status != 5 || allFinished == false) {
                allFinished = false;
                break;
            }
            // The reporting item finished and everything before it was finished, so the loop goes
            // on to check the items after it.
            hasFinished = true;
        }
        // State 0 is set only when every displayed item reached status 5. For example, with A at
        // 5, B reporting 5 and C at 2, C breaks the loop and nothing changes.
        if (allFinished == true) {
            setDownloadState(0);
            updateTitleButton(getDownloadState());
        }
    }

    @Override
    public void
    onResume() {
        super.onResume();

        // A new downloader is built on every resume, and the download calls elsewhere use this
        // one.
        downloader = new VehicleDownloader(getActivity(), this);
        // Rebinding the current adapter makes the list show the latest contents of
        // displayedVehicles.
        listView.setAdapter(adapter);
        registerNetworkReceiver();
    }

    @Override
    public void
    updateTitleView() {
        super.updateTitleView();

        mTitleView.setTitle(title, 0);
        // The title always starts with the "download all" button; refreshList then replaces it
        // according to the task states.
        mTitleView.setRightButton(View.VISIBLE, null, getString(R.string.title_right_load_getall), this);
    }

    public void
    showList(List<VehicleData> vehicles) {
        // An empty or null list hides the content area but still goes through refreshList, so the
        // index and button state are reset.
        if (vehicles == null || vehicles.size() == 0) {
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
        }
        refreshList(vehicles == null ? new ArrayList<VehicleData>() : vehicles);
    }

    public void
    stopAllTasks() {
        // Cancels every displayed package, from the last to the first.
        for (int i = displayedVehicles.size() - 1; i >= 0; i--) {
            VehicleData vehicle = displayedVehicles.get(i);
            downloader.cancelDownload(vehicle);
        }
    }

    /**
     * Letters sort alphabetically, "@" sorts first and "#" last; the letters "#", "B", "A" come
     * out as A, B, #.
     */
    private class SortLetterComparator implements Comparator<VehicleData> {
        @Override
        public int
        compare(VehicleData o1, VehicleData o2) {
            // Equal letters return 0, so with a stable sort the items keep their earlier order
            // within each group.
            if (o1.getSortLetter().equals(o2.getSortLetter())) {
                return 0;
            } else if (o1.getSortLetter().equals("@") || o2.getSortLetter().equals("#")) {
                return -1;
            } else if (o1.getSortLetter().equals("#") || o2.getSortLetter().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetter().compareTo(o2.getSortLetter());
            }
        }
    }
}
