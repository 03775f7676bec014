/*
 * Lists the vehicle database packages passed in through the intent extras, gives each an uppercase
 * index letter from the spelling of its brand name, and runs their downloads through the presenter
 * and the shared download manager. The title bar's right button follows the mode field: 1 offers a
 * start, 2 offers a stop, and 0 hides the button. refreshStatus rebinds stored download tasks and
 * picks the first mode. processDownload then walks the list one item per handler message.
 * onProgress writes each progress update back into the list and switches to mode 0 once every item
 * shows status 5.
 */
package com.jallalor.mds.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallalor.mds.R;
import com.jallalor.mds.adapter.UpdateVinDbAdapter;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.OkHttpDownloadManager;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.pinyin.CharacterParser;
import com.jallalor.mds.sdk.pinyin.SortLetterUtils;
import com.jallalor.mds.sdk.presenter.DownloadVinDbPresenter;
import com.jallalor.mds.sdk.vin.VciDBManager;
import com.jallalor.mds.sdk.vin.bean.DsTarget;
import com.jallalor.mds.sdk.vin.bean.RouteVersionInfo;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sort.WaveSideBar;
import com.jallalor.mds.view.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 更新车型信息Activity
 */
public class UpdateVinDbActivity extends ActivityBase implements AdapterView.OnItemClickListener, ProgressListener {

    /**
     * Message 0 carries the next list index in arg1. processDownload posts it for itself, so items
     * are started one at a time until the index reaches the list size, and stopDownloads ends the
     * chain by removing what-0 messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                processDownload(msg.arg1);
            }
        }
    };

    /**
     * populateList copies these same element objects into displayList, so a progress set through
     * one list is seen through the other.
     */
    private List<DownloadVinDbData> updateList = new ArrayList<>();// 未排序数据
    /**
     * Backs the adapter, and both clicked positions and side bar lookups index into it; its order
     * changes only when an index letter is picked.
     */
    private List<DownloadVinDbData> displayList = new ArrayList<>();// 已排序数据
    private ListView listView;
    private UpdateVinDbAdapter adapter;
    /**
     * sideBar : 侧边栏
     */
    private WaveSideBar sideBar;
    /**
     * indexItems ： side index items
     */
    private String[] indexItems;

    private RelativeLayout emptyLayout;
    private RelativeLayout contentLayout;
    private TextView emptyText;
    // 1 可开始升级, 2 升级中, 0 全部完成
    private int mode = 1;

    private DownloadVinDbPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vci_update_vindb;
    }

    public synchronized int getMode() {
        return mode;
    }

    public synchronized void setMode(int mode) {
        this.mode = mode;
    }

    public void initView() {

        listView = (ListView) findViewById(R.id.listView);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_panel);
        contentLayout = (RelativeLayout) findViewById(R.id.content_panel);
        emptyText = (TextView) findViewById(R.id.prompt_message);
        sideBar = (WaveSideBar) findViewById(R.id.main_side_bar);

        adapter = new UpdateVinDbAdapter(context, displayList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);


        // The left icon closes the screen with a slide-out animation; the right text toggles the
        // whole batch between start and stop according to mode, and does nothing in mode 0.
        mTitleBar.setOnTitleBarViewClickListener(new TitleBar.TitleBarViewClickListener() {
            @Override
            public void onTitleBarLeftViewClickListener() {

                onBackPressed();
                overridePendingTransition(R.anim.public_anim_no, R.anim.public_push_right_out);

            }

            @Override
            public void onTitleBarRightViewClickListener() {

                // 0 表示无网络
                if (NetWorkUtils.isNetworkAvailable(getActivity()) == 0) {
                    ToastUtils.show(getActivity(), R.string.error_msg_no_network, 0);
                    return;
                }

                // The mode is flipped before the call, so the next tap takes the other branch;
                // startDownloads and stopDownloads then set it again and relabel the button.
                if (UpdateVinDbActivity.this.mode == 1) {
                    UpdateVinDbActivity.this.mode = 2;
                    startDownloads();
                } else if (UpdateVinDbActivity.this.mode == 2) {
                    UpdateVinDbActivity.this.mode = 1;
                    stopDownloads();
                }
            }

            @Override
            public void onTitleBarTitleTextClickListener() {
            }
        });

    }

    /**
     * Must run after initView, because it fills the views and the adapter's list. refreshStatus
     * runs last so it sees displayList as showList left it; with no items its loop sets no flag
     * and the mode ends at 0, which hides the button.
     */
    public void initData() {

        LoadingDialog.show(getActivity(), "正在加载数据...", false, false, null);

        Bundle bundle = getIntent().getExtras();
        String vciModel = bundle.getString("functionName");
        mTitleBar.setTitleText(vciModel);
        mTitleBar.setLeftIcon(R.drawable.public_back1);
        mTitleBar.setRightTextVisibility(R.string.button_update_start);
        mLead.setVisibility(View.GONE);

        // Replaces the initial empty list with the parcelled one; a null or empty result leads to
        // the empty panel instead of the list.
        updateList = bundle.getParcelableArrayList("updateVinInfo");

        if (updateList != null && updateList.size() > 0) {
            showList();
        } else {
            showEmpty("查询不到升级信息");
        }

        presenter = new DownloadVinDbPresenter(this, this);
        LoadingDialog.dismiss();
        refreshStatus();

    }

    /**
     * Besides switching the panels, builds the index letters and the side bar, then sets a fresh
     * adapter over displayList and scrolls to the top.
     */
    private void showList() {

        if (updateList != null && updateList.size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            //往sidbar里面放数据源,数据源为汉字母索引
            populateList(updateList);
            //初始化侧边栏监听
            setupSideBar();

            adapter = new UpdateVinDbAdapter(context, displayList);
            listView.setAdapter(adapter);
            listView.setSelection(0);
        } else {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        LoadingDialog.dismiss();

    }

    private void showEmpty(String prompt) {
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText(prompt);
    }

    /**
     * 指定索引字母并建立侧边栏索引，addAll()
     *
     * @param list：建立索引数据源
     */
    private void populateList(List<DownloadVinDbData> list) {
        if (list==null){
            return;
        }
        // Cleared first so a repeated call does not duplicate entries; letters are gathered in
        // list order, and SortLetterUtils reduces them to the side bar's index items.
        displayList.clear();
        displayList.addAll(assignSortLetters(list));
        ArrayList<String> charsList = new ArrayList<>();
        for (VehicleData vehicle : displayList) {
            charsList.add(vehicle.getSortLetter());
        }
        //把重复的数据取出
        indexItems = SortLetterUtils.toIndexItems(charsList);
    }

    /**
     * 为数据源指定索引字母，以品牌名首字母为索引
     *
     * @param list
     * @return
     */
    private List<DownloadVinDbData> assignSortLetters(List<DownloadVinDbData> list) {
        // Sets the letter in place on each element and returns the same list. A spelling starting
        // with 'b' gives 'B', and one starting with a digit gives '#'. An empty spelling skips the
        // item and leaves its letter unchanged.
        CharacterParser characterParser = CharacterParser.getInstance();
        for (int i = 0; i < list.size(); i++) {
            String sortString = characterParser.getSpelling(list.get(i).getBrandName().trim());
            if ("".equals(sortString)) {
                continue;
            }
            sortString = sortString.trim().substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                list.get(i).setSortLetter(sortString.toUpperCase());
            } else {
                list.get(i).setSortLetter("#");
            }
        }
        return list;
    }

    /**
     * 设置SlideBar
     */
    private void setupSideBar() {
        sideBar.setIndexItems(indexItems);
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index, boolean last) {
                onIndexSelected(index, last);
            }
        });
    }

    /**
     * 指定索引选中回调 ： list以索引排序，必须重新调整排序
     *
     * @param index ：选中index
     * @param last： 是否显示最后一个
     */
    private void onIndexSelected(String index, boolean last) {
        //是显示最后一个
        if (last) {
            //将数据加载到新的list中
            displayList.clear();
            // With last set, the list is rebuilt from updateList in its original order, which
            // undoes any earlier sort.
            displayList.addAll(assignSortLetters(updateList));
            //注入数据源数据
            adapter.notifyDataSetChanged();
            //将无状态列表滑动到起点
            listView.setSelection(0);
        } else {
            //调整到原位置
            Collections.sort(displayList, new SortLetterComparator());
            // The adapter is notified after the sort so the section lookup sees the new order; a
            // position of -1 means no item has that letter, and the list stays where it is.
            adapter.notifyDataSetChanged();
            //指定切换的index下表
            int position = adapter.getPositionForSection(index.charAt(0));
            //判断是否找到该索引
            if (position != -1) {
                //将无状态列表滑动到index所在的position
                listView.setSelection(position);
            }
        }
    }


    /**
     * Sorts '@' ahead of every other letter and '#' after every other letter. For example, '#'
     * against 'B' passes the first two branches and returns 1. Equal letters compare as 0, so
     * Collections.sort keeps their order.
     */
    private static class SortLetterComparator implements Comparator<VehicleData> {
        @Override
        public int compare(VehicleData lhs, VehicleData rhs) {
            //按ABCDEFG...排序
            if (lhs.getSortLetter().equals(rhs.getSortLetter())) {
                return 0;
            } else if (lhs.getSortLetter().equals("@") || rhs.getSortLetter().equals("#")) {
                return -1;
            } else if (lhs.getSortLetter().equals("#") || rhs.getSortLetter().equals("@")) {
                return 1;
            } else {
                return lhs.getSortLetter().compareTo(rhs.getSortLetter());
            }
        }
    }

    /**
     * Rechecks the network, then starts the chain at index 0 and shows the stop label.
     */
    private void startDownloads() {
        if (NetWorkUtils.isNetworkAvailable(getActivity()) == 0) {
            ToastUtils.show(getActivity(), R.string.error_msg_no_network, 0);
            return;
        }

        processDownload(0);
        setMode(2);
        updateTitleButton(getMode());

    }

    /**
     * Posts the message for i + 1 fifty milliseconds ahead before handling item i, so the chain
     * continues whatever this item needs. An item with no registered task, or whose stored file
     * version differs from the server version, goes to the presenter for a fresh download.
     * Otherwise its existing task is resumed according to its status.
     */
    private void processDownload(int i) {

        OkHttpDownloadManager manager = OkHttpDownloadManager.getInstance();

        if (i < displayList.size()) {
            Message message = new Message();
            message.what = 0;
            message.arg1 = i + 1;
            handler.sendMessageDelayed(message, 50); // 延时50毫秒下载下一个
            DownloadVinDbData updateVinDbData = displayList.get(i); // 下载第i个

            DownloadTask task = manager.getDownloadTask(updateVinDbData.getRouteInfo().getUrl());
            if (task == null) {
                // 第一次下载/或者下载任务已移除
                presenter.startDownload(updateVinDbData);
            } else {

                // A blank version on either side counts as a match, so the existing task is
                // reused.
                if (!TextUtils.isEmpty(task.progress.fileVersion) && !TextUtils.isEmpty(updateVinDbData.getRouteInfo().getVersion()) && !task.progress.fileVersion.equals(updateVinDbData.getRouteInfo().getVersion())) {
                    // 手机端的版本和服务器的版本不相等
                    presenter.startDownload(updateVinDbData);
                } else {
                    // Re-attaching the listener routes this task's updates to onProgress.
                    task.setProgressListener(this);

                    // 根据任务状态操作
                    switch (task.progress.status) {
                        // Statuses 0 and 3 resume with start and 4 with restart; statuses not
                        // listed here are left unchanged.
                        case 0:
                        case 3:
                            task.start();
                            break;
                        case 4:
                            task.restart();
                            break;
                        // Status 5 restarts only when no target was stored, or when the directory
                        // built from the country and brand in the stored JSON target does not
                        // exist.
                        case 5:

                            if (!TextUtils.isEmpty(task.progress.downloadTarget)) {
                                DsTarget target = GsonUtils.fromJson(task.progress.downloadTarget, DsTarget.class);
                                String path = VciDBManager.getVciDBDir(target.getCountry(), target.getBrand());
                                File file = new File(path);
                                if (!file.exists())
                                    task.restart();
                            } else {
                                task.restart();
                            }

                            break;
                    }

                }
            }
        }
    }


    /**
     * Any mode other than 1 or 2 hides the button instead of relabelling it.
     */
    private void updateTitleButton(int mode) {

        if (mode == 1) {
            mTitleBar.setRightText(R.string.button_update_start);  // "开始升级"
        } else if (mode == 2) {
            mTitleBar.setRightText(R.string.button_update_stop);  // "停止升级"
        } else {
            mTitleBar.setRightTextVisibility(View.GONE);  // 隐藏按钮
        }
    }

    /**
     * Sets the first mode from each item's saved state. A task missing from the manager is rebuilt
     * from the progress stored in OkHttpDownloadDB and registered, so later lookups in
     * processDownload find it. Status 0, a status 5 item whose target is missing, or an item with
     * no task asks for a start. Statuses 3, 4 and 8 ask for a restart, and 1, 2 and 6 ask for a
     * stop.
     */
    private void refreshStatus() {
        // 设置title按钮
        boolean needToStart = false;
        boolean needToStop = false;
        boolean needToRestart = false;
        OkHttpDownloadManager manager = OkHttpDownloadManager.getInstance();

        for (int i = 0; i < displayList.size(); i++) {

            RouteVersionInfo routeVersionInfo = displayList.get(i).getRouteInfo();

            DownloadTask task = manager.getDownloadTask(routeVersionInfo.getUrl());

            if (task == null) {

                Progress progress = OkHttpDownloadDB.getInstance().get(routeVersionInfo.getUrl());
                if (progress != null) {
                    task = new DownloadTask(progress, this);
                    manager.addDownloadTask(routeVersionInfo.getUrl(), task);
                }

            }
            if (task != null) {
                // 刷新操作

                displayList.get(i).setProgress(task.progress);
                task.setProgressListener(this);

                switch (task.progress.status) {
                    case 0:
                        needToStart = true;
                        break;
                    case 5:

                        if (!TextUtils.isEmpty(task.progress.downloadTarget)) {
                            DsTarget target = GsonUtils.fromJson(task.progress.downloadTarget, DsTarget.class);
                            String path = VciDBManager.getVciDBDir(target.getCountry(), target.getBrand());
                            File file = new File(path);
                            if (!file.exists())
                                needToStart = true; // 如果实际文件不存在，并且数据库里FINISH了就继续下载
                        } else {
                            needToStart = true; // 如果下载文件位置为空
                        }

                        break;
                }
                switch (task.progress.status) {
                    case 1:
                    case 2:
                    case 6:
                        needToStop = true;
                        break;
                    case 3:
                    case 4:
                    case 8:
                        needToRestart = true;
                        break;
                }
            } else {
                // 未下载过的也要下载
                needToStart = true;
            }
        }

        // A start or restart wins over a stop: one item with no task plus one at status 2 gives
        // mode 1. Mode 0 results only when no item sets a flag, such as when every item is at
        // status 5 with its directory present.
        if (needToStart || needToRestart) {
            setMode(1);
        } else if (needToStop) {
            setMode(2);
        } else {
            setMode(0);
        }

        updateTitleButton(getMode());
        adapter.notifyDataSetChanged();
    }


    /**
     * Removing the queued what-0 messages first keeps processDownload from starting more items
     * while the current ones are removed.
     */
    private synchronized void stopDownloads() {

        handler.removeMessages(0);
        removeDownloads();

        setMode(1);
        updateTitleButton(getMode());

    }

    public void removeDownloads() {

        // Hands every item to the presenter for removal, going from the last index to the first.
        for (int i = displayList.size() - 1; i >= 0; i--) {
            DownloadVinDbData updateVinDbData = displayList.get(i);
            presenter.removeDownload(updateVinDbData);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (NetWorkUtils.isNetworkAvailable(getActivity()) == 0) {
            ToastUtils.show(getActivity(), R.string.error_msg_no_network, 0);
            return;
        }

        // Position i indexes displayList. Items at status 5 are ignored, and any other item goes
        // to the presenter whatever the mode.
        if (displayList != null && displayList.size() > 0) {
            Progress progress = displayList.get(i).getProgress();
            // 5 表示已下载完成
            if (progress != null && progress.status == 5) {
                return;
            }

            DownloadVinDbData updateVinDbData = displayList.get(i);
            presenter.startDownload(updateVinDbData);
        }
    }

    /**
     * Finds the updateList item whose URL equals the progress tag, stores the progress and
     * refreshes the adapter over the same objects. Each item's status check reads the progress it
     * held before this update. For example, three items all at 5 plus an update at 5 keep finish
     * true and set mode 0; an empty list does the same. An unfinished item clears finish; the loop
     * then stops at the matched item, or at once if the match came earlier.
     */
    @Override
    public void onProgress(Progress progress) {

        boolean finish = true;
        boolean hasDownload = false;
        for (int i = 0; i < updateList.size(); i++) {
            if (updateList.get(i).getProgress() != null && updateList.get(i).getProgress().status == 5) {

            } else {
                if (hasDownload) {
                    // 已有下载完成的项，但当前项未完成
                    finish = false;
                    break;
                } else {
                    finish = false;  // 如果有一个还没下载完成则表示没下完
                }
            }

            if (updateList.get(i).getRouteInfo().getUrl().equals(progress.tag)) {
                updateList.get(i).setProgress(progress);

                adapter.notifyDataSetChanged();

                if (progress.status == 5) {
                    if (!finish) {
                        break;
                    }
                    hasDownload = true; // 如果当前已下载完成则表示已下载
                    continue;
                } else {
                    finish = false;
                    break;
                }
            }

        }

        if (finish) {
            setMode(0);
            updateTitleButton(getMode());
        }
    }

    /**
     * Redraws the rows each time the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {

        super.onResume();

        if (adapter != null)
            adapter.notifyDataSetChanged();

    }
}
