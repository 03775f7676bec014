/*
 * Browses stored data folders and runs delete, upload, download and sync operations on their
 * entries, showing either a three-column grid of directories (view mode 1) or a pull-to-refresh
 * file list (view mode 2). Both adapters share menuList, which is refilled from the presenter's
 * local list or from the operate object's service list. Operations run the shared operate object
 * on a new thread and report back through onSuccessResult or onErrorResult. Those callbacks post
 * numbered messages to MessageHandler, so list and dialog updates happen on the thread that
 * created it. Title and no-data changes are forwarded to interChange, which attachInterChange must
 * set first.
 */
package com.jallalor.mds.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.adapter.decoration.SpaceItemDecoration;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.datasave.ShowFileContentAccordSuffix;
import com.jallalor.mds.datasave.adapter.DataSaveShowDirAdapter;
import com.jallalor.mds.datasave.adapter.DataSaveShowTitleAdapter;
import com.jallalor.mds.dialog2.DialogHelper2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.callback.DebugLog;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.datasave.model.DataSaveMenu;
import com.jallalor.mds.sdk.datasave.presenter.DataSaveShowOperate;
import com.jallalor.mds.sdk.datasave.presenter.DataSaveShowPresenter;
import com.jallalor.mds.sdk.datasave.presenter.IDataSaveShowOperate;
import com.jallalor.mds.sdk.datasave.presenter.IDataSaveShowPresenter;
import com.jallalor.mds.sdk.datasave.presenter.IDataSaveShowTitleAdapterCallback;
import com.jallalor.mds.sdk.datasave.presenter.IFragmentForDataInterChange;
import com.jallalor.mds.sdk.datasave.views.IDataSaveShowOperateResult;
import com.jallalor.mds.sdk.datasave.views.IDataSaveShowView;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own view, item-click listener, title-adapter callback and operation-result receiver,
 * so the presenter, adapters and operate object all call back into this one instance.
 */
public class DataSaveShowFragment extends BaseFragment implements IDataSaveShowView
        , BaseRecyclerAdapter.OnItemEventListener, IDataSaveShowTitleAdapterCallback, IDataSaveShowOperateResult {

    private RecyclerView dirRecycler;
    private PullLoadMoreRecyclerView pullRecycler;
    public String TAG = getClass().getSimpleName();
    private DataSaveShowDirAdapter dirAdapter;
    private DataSaveShowTitleAdapter titleAdapter;
    private ShowFileContentAccordSuffix fileContentShower;
    private IDataSaveShowPresenter presenter;
    /**
     * Backing list shared by dirAdapter and titleAdapter; it is a copy that is rebuilt from the
     * presenter or service list, never the source itself.
     */
    private List<DataSaveMenu> menuList;
    private IDataSaveShowOperate operate;
    /**
     * Code of the most recent operation result, read later by showOperateResult to pick a message;
     * -1 until any result arrives.
     */
    private int lastResult = -1;
    /**
     * 1 shows the directory grid, 2 shows the pull list; updateViewVisibility, refreshDataList and
     * updateNoDataState all branch on it.
     */
    private int viewMode;
    private boolean noData = false;
    private DataSaveMenu currentMenu;
    private LinearLayout.LayoutParams layoutParams;
    private String rootPath;
    private IFragmentForDataInterChange interChange;
    private String title;
    private boolean isServiceData;
    private MessageHandler handler;
    private boolean operateAll;
    private DialogHelper2 dialog;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Kept across calls so a replay started earlier is still found by onItemClick and
        // onBackPressed.
        if (fileContentShower == null) {
            fileContentShower = new ShowFileContentAccordSuffix();
        }
        // setPath dereferences presenter, which only initView creates, so initView must already
        // have run; the arguments must also carry a "path" entry.
        rootPath = getArguments().getString("path");
        setPath(rootPath);
        // Created before updateDataLocal, which posts to it at once; a Handler made without a
        // Looper binds to the creating thread's Looper.
        handler = new MessageHandler(this);
        viewMode = 1;
        updateDataLocal(null, true);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        menuList = new ArrayList<>();
        // menuList is created first because both adapters are constructed with this same list
        // instance.
        View view = inflater.inflate(R.layout.fragment_data_save_show, null, false);
        if (presenter == null) {
            presenter = new DataSaveShowPresenter(getContext(), this);
        }
        dirAdapter = new DataSaveShowDirAdapter(getContext(), menuList);
        dirRecycler = view.findViewById(R.id.data_save_show_recycler_dir);
        dirRecycler.setAdapter(dirAdapter);
        dirRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        dirRecycler.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.x36)));
        titleAdapter = new DataSaveShowTitleAdapter(getActivity(), menuList, this);
        pullRecycler = view.findViewById(R.id.data_save_show_recycler);
        initPullRecycler();
        pullRecycler.setAdapter(titleAdapter);
        titleAdapter.setOnItemClickListener(this);
        dirAdapter.setItemEventListener(this);
        return view;
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onErrorResult(String error, int from) {
        // Stored before posting so showOperateResult reads the code of this operation. For codes 5
        // and 4 the service list is still reloaded and the pull animation ended.
        lastResult = from;
        if (from == 5 || from == 4) {
            handler.sendEmptyMessage(14);
            handler.sendEmptyMessageDelayed(15, 1000);
        }
        handler.sendEmptyMessage(101);
    }

    @Override
    public void onItemClick(View view, int position) {
        // While checkboxes are shown, a click only toggles that entry's selection and opens
        // nothing.
        if (titleAdapter.getCheckBoxStatus()) {
            titleAdapter.choosePosition(position);
            return;
        }
        if (fileContentShower.isReplayShow()) {
            return;
        }
        List<DataSaveMenu> saveMenusList;
        // position indexes the source list the click belongs to, so it relies on menuList having
        // been copied from that same list in the same order.
        if (isServiceData) {
            saveMenusList = operate.getServiceMenuList();
        } else {
            saveMenusList = presenter.getDataMenuList();
        }
        if (saveMenusList.size() == 0) {
            ToastUtils.showToast(getActivity(), getString(R.string.data_save_function_fragment_manager_no_data));
            return;
        }
        DataSaveMenu menu = saveMenusList.get(position);
        viewMode = 2;
        // viewMode is already 2 here, so opening a folder makes updateDataLocal switch the view to
        // the pull list.
        if (presenter.ifCanClickOn(menu)) {
            if (menu.isFile()) {
                fileContentShower.showContent(getActivity(), menu.getMenuPath(), -1);
            } else {
                currentMenu = menu;
                updateDataLocal(menu, true);
            }
        }
    }

    @Override
    public void onSuccessResult(Object result, int from) {
        DebugLog.d(TAG,"---operate---"+from);
        lastResult = from;
        // Maps operation codes to follow-up messages: 0 and 1 (deletes) remove the selected rows,
        // 2 (upload) only clears the checkboxes, 4 and 5 reload the service list and end the pull
        // animation a second later, and 6 (download) reloads the service list. Message 100 is
        // posted last so the result dialog follows these updates.
        switch (from) {
            case 0:
                handler.sendEmptyMessage(12);
                break;
            case 2:
                handler.sendEmptyMessage(13);
                break;
            case 1:
                handler.sendEmptyMessage(12);
                break;
            case 5:
            case 4:
                handler.sendEmptyMessage(14);
                handler.sendEmptyMessageDelayed(15, 1000);
                break;
            case 6:
                handler.sendEmptyMessage(16);
                break;
            default:
                break;
        }
        handler.sendEmptyMessage(100);
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }

    @Override
    public void setPath(String path) {
        // Marks the presenter as sitting at the root, which onBackPressed checks before going up a
        // level.
        presenter.setbRootPath(true);
        rootPath = path;
        presenter.setRootPath(path);
    }

    @Override
    public void hideLoading() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void showLoading() {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void upLoadLocalDatasView() {
        ensureOperate();
        // The same operate instance is reconfigured and then run on a new thread; code 2 uploads
        // the checked entries from the local list.
        operate.dataOperate(titleAdapter.getbCheckBoxStatus(), presenter.getDataMenuList(), 2);
        new Thread(operate).start();
    }

    @Override
    public void deleteDatasView() {
        ensureOperate();
        // Service entries are deleted with code 1 and local entries with code 0, so
        // onSuccessResult and showOperateResult can tell them apart.
        if (isServiceData) {
            operate.dataOperate(titleAdapter.getbCheckBoxStatus(), operate.getServiceMenuList(), 1);
        } else {
            operate.dataOperate(titleAdapter.getbCheckBoxStatus(), presenter.getDataMenuList(), 0);
        }
        new Thread(operate).start();
    }

    @Override
    public void downLoadServerDatasView() {
        ensureOperate();
        operate.dataOperate(titleAdapter.getbCheckBoxStatus(), operate.getServiceMenuList(), 6);
        new Thread(operate).start();
    }

    @Override
    public void updateDataLocal(DataSaveMenu menu, boolean bFileList) {
        // Message 10 is handled only after this method returns, so refreshDataList copies whatever
        // the presenter list holds at that point.
        handler.sendEmptyMessage(0);
        updateViewVisibility();
        // A null menu means the root: a parentless menu is built from rootPath, pulling is turned
        // off, and the loading dialog is dismissed after 500 ms instead of at once.
        if (menu == null) {
            setPullEnabled(false);
            DataSaveMenu menu1 = new DataSaveMenu();
            menu1.setMenuPath(rootPath);
            menu1.setHasParent(false);
            presenter.parseDataSaveMenuForPath(menu1, bFileList);
            handler.sendEmptyMessageDelayed(1, 500);
        } else {
            // Only a real menu updates the title; the root keeps the previous title.
            title = presenter.getSecondTitle(menu.getMenuName());
            presenter.parseDataSaveMenuForPath(menu, bFileList);
            handler.sendEmptyMessage(1);
        }
        handler.sendEmptyMessage(10);
        updateTitleView(false);
    }

    @Override
    public Activity getDataSaveShowFragmentActivity() {
        return getActivity();
    }

    @Override
    public void updateCheckBoxViewStatus(boolean bCheckBoxShow) {
        titleAdapter.setbCheckBoxShow(bCheckBoxShow);
    }

    @Override
    public String getSystemPath() {
        // Returns everything before the first "MDS", e.g. "/storage/emulated/0/MDS/data" gives
        // "/storage/emulated/0/"; a root path without "MDS" makes indexOf return -1 and substring
        // throw.
        return rootPath.substring(0, rootPath.indexOf("MDS"));
    }

    @Override
    public void clearList() {
        viewMode = 1;
        menuList.clear();
        // presenter and operate may not exist yet; operate in particular is only created by the
        // first operation.
        if (presenter != null) {
            presenter.getDataMenuList().clear();
        }
        if (operate != null) {
            operate.getServiceMenuList().clear();
        }
        // Only the title adapter is notified, even though the directory adapter shares the same
        // cleared list.
        titleAdapter.notifyDataSetChanged();
    }

    public void showDialog(String title, String message) {
        DialogHelper2.AlertDialogBuilder builder = new DialogHelper2.AlertDialogBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.str_alert_info_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Dismisses the dialog whose OK was clicked. Because the dialog
                // is not cancelable, OK is the only way to close it.
                dialogInterface.dismiss();
            }
        });
        // Kept in a field; each call replaces the reference with the newly built dialog.
        dialog = builder.create();
        dialog.setOwnerActivity(getActivity());
        dialog.setCancelable(false);
        dialog.show();
    }
    public void refreshNoDataState() {
        interChange.noDataManagerShow(noData);
    }

    public void attachInterChange(IFragmentForDataInterChange iFragmentForDataInterChange) {
        interChange = iFragmentForDataInterChange;
        // Registers this fragment back with the partner so both sides can call each other; the
        // methods that call interChange need this to have run.
        iFragmentForDataInterChange.registerForDataSaveShowFragment(this);
    }

    @Override
    public void updateChooseAllNums(int all, int choose) {
        interChange.updateChooseAllNums(all, choose);
    }

    @Override
    public void updateAllNums(int all) {
        interChange.updateAllNums(all);
    }

    /**
     * Returns false when the press was handled here (closing a replay or going up one level) and
     * true when already in directory mode or at the root.
     */
    @Override
    public boolean onBackPressed() {
        if (fileContentShower.isReplayShow()) {
            fileContentShower.closeReplayShow();
            return false;
        }
        // Ends any pull animation a second later and always falls back to local data, dropping the
        // service list, before deciding whether to go up.
        if (pullRecycler != null) {
            handler.sendEmptyMessageDelayed(15, 1000);
        }
        isServiceData = false;
        titleAdapter.setDataService(false);
        if (operate != null) {
            operate.getServiceMenuList().clear();
        }
        if (viewMode == 1) {
            return true;
        }
        if (presenter.isbRootPath()) {
            return true;
        }
        viewMode = 1;
        // The first entry of the current local list becomes the menu to reload; with an empty list
        // the root is reloaded through the null branch of updateDataLocal.
        if (presenter.getDataMenuList().size() == 0) {
            currentMenu = null;
        } else {
            currentMenu = presenter.getDataMenuList().get(0);
        }
        updateDataLocal(currentMenu, false);
        updateCheckBoxViewStatus(false);
        return false;
    }

    private void updateTitleView(boolean hasService) {
        // Service views always report title mode 2; otherwise the current viewMode is passed.
        if (hasService) {
            interChange.updateManagerFragmentTitleView(2, title);
        } else {
            interChange.updateManagerFragmentTitleView(viewMode, title);
        }
    }

    private void updateNoDataState() {
        // The loading dialog is shown and dismissed again around the check, and once more at the
        // end.
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(0);
        switch (viewMode) {
            case 1:
                noData = menuList.size() == 0;
                break;
            // In the file list, noData stays true unless at least one entry has menu type 1, so a
            // list holding only other types still counts as empty.
            case 2:
                noData = true;
                for (int i = 0; i < menuList.size(); i++) {
                    if (menuList.get(i).getMenuType() == 1) {
                        noData = false;
                        break;
                    }
                }
                break;
            default:
                noData = true;
                break;
        }
        if (noData) {
            interChange.noDataManagerShow(true);
        } else {
            interChange.noDataManagerShow(false);
        }
        handler.sendEmptyMessage(1);
    }

    private void refreshDataList() {
        // Rebuilds the shared list from the presenter and notifies only the adapter that matches
        // the current view mode.
        menuList.clear();
        if (presenter.getDataMenuList() != null) {
            menuList.addAll(presenter.getDataMenuList());
        }
        updateNoDataState();
        if (viewMode == 1) {
            dirAdapter.notifyDataSetChanged();
        } else {
            titleAdapter.notifyDataChanged();
        }
    }

    private void reloadServiceList() {
        // menuList is cleared in every mode but refilled and redrawn only in the file list; in
        // directory mode it is left empty.
        menuList.clear();
        if (viewMode == 2) {
            menuList.addAll(operate.getServiceMenuList());
            titleAdapter.notifyDataChanged();
            updateNoDataState();
        }
    }

    private void removeSelectedItems() {
        if (isServiceData) {
            // The title adapter returns the chosen rows, and those are removed from the source
            // list that matches the current data mode; checkbox state and counters are then reset.
            operate.getServiceMenuList().removeAll(titleAdapter.notifyItemRemoved());
        } else {
            presenter.getDataMenuList().removeAll(titleAdapter.notifyItemRemoved());
        }
        updateCheckBoxViewStatus(false);
        updateCheckBoxAllViewStatus(false);
        updateChooseAllNums(0, 0);
        titleAdapter.notifyDataChanged();
        updateNoDataState();
    }

    /**
     * Static with a weak reference, so queued or delayed messages do not keep the fragment alive.
     */
    private static class MessageHandler extends Handler {
        WeakReference<DataSaveShowFragment> fragmentRef;

        public MessageHandler(DataSaveShowFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            DataSaveShowFragment dataSaveShowFragment = fragmentRef.get();
            // Messages that arrive while the fragment is not resumed are dropped, not deferred, so
            // a loading show or a result dialog can be lost.
            if (dataSaveShowFragment == null || !dataSaveShowFragment.isResumed()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    LoadingDialog.show(dataSaveShowFragment.getActivity(), "", false, false, null);
                    break;
                case 1:
                    LoadingDialog.dismiss();
                    break;
                case 10:
                    dataSaveShowFragment.refreshDataList();
                    break;
                case 11:
                    dataSaveShowFragment.startSync();
                    break;
                case 12://删除操作
                    dataSaveShowFragment.removeSelectedItems();
                    dataSaveShowFragment.hideOperateView();
                    break;
                case 13://上传操作
                    dataSaveShowFragment.resetCheckState();
                    dataSaveShowFragment.hideOperateView();
                    break;
                case 14:
                    dataSaveShowFragment.reloadServiceList();
                    break;
                case 15:
                    // Dereferences pullRecycler, which initView sets before any message can be
                    // posted.
                    dataSaveShowFragment.pullRecycler.setPullLoadMoreCompleted();
                    DebugLog.d("completed","---operate---completed");
                    break;
                case 16:
                    dataSaveShowFragment.reloadServiceList();
                    break;
                case 100:
                    dataSaveShowFragment.showOperateResult(true);
                    break;
                case 101:
                    dataSaveShowFragment.showOperateResult(false);
                    break;
                default:
                    break;
            }
        }
    }

    private void hideOperateView() {
        interChange.hideMangerOperateView();
    }

    private void updateViewVisibility() {
        if (viewMode == 1) {
            dirRecycler.setVisibility(View.VISIBLE);
            pullRecycler.setVisibility(View.GONE);
        } else if (viewMode == 2) {
            dirRecycler.setVisibility(View.GONE);
            pullRecycler.setVisibility(View.VISIBLE);
            // Directory mode leaves the pull setting unchanged; updateDataLocal turns it off for
            // the root.
            setPullEnabled(true);
        }
    }

    private void initPullRecycler() {
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setPullEnabled(true);
        pullRecycler.setOnPullLoadMoreListener(new PullLoadListener());
        pullRecycler.setFooterViewText(getText(R.string.function_pull_to_load_more_footer_text));
        // Four columns in the file list, against three in the directory grid.
        pullRecycler.setStaggeredGridLayout(4);
        layoutParams.setMarginStart(0);
        layoutParams.setMarginEnd(0);
        pullRecycler.setLayoutParams(layoutParams);
    }

    private void setPullEnabled(boolean isPull) {
        pullRecycler.setPullRefreshEnable(isPull);
        pullRecycler.setPushRefreshEnable(isPull);
    }

    private void ensureOperate() {
        // Created lazily once and reused, so its service list persists between operations until
        // cleared.
        if (operate == null) {
            operate = new DataSaveShowOperate(this, "018024", getSharedFileUtils());
        }
    }

    private void startOperate(int functionType) {
        ensureOperate();
        // Runs on currentMenu's path, so a folder must have been opened first or getMenuPath
        // throws; operateAll decides whether the whole set is handled.
        operate.dataOperate(currentMenu.getMenuPath(), operateAll, functionType);
        new Thread(operate).start();
    }

    private void resetCheckState() {
        updateCheckBoxViewStatus(false);
        updateCheckBoxAllViewStatus(false);
        updateChooseAllNums(0, 0);
        titleAdapter.notifyDataChanged();
    }

    private void startSync() {
        // A full sync, code 5; its result reloads the service list and ends the pull animation.
        operateAll = true;
        startOperate(5);
    }

    private void showOperateResult(boolean isSuccess) {
        // Codes without a matching branch, such as 4, 5 and a failed 0, leave the message empty
        // and no dialog appears.
        String message = "";
        if (isSuccess) {
            if (lastResult == 0 || lastResult == 1) {
                message = getString(R.string.data_save_function_operate_del_success);
            } else if (lastResult == 2) {
                message = getString(R.string.data_save_function_operate_upload_success);
            } else if (lastResult == 6) {
                message = getString(R.string.data_save_function_operate_download_success);
            }
        } else {
            if (lastResult == 2) {
                message = getString(R.string.data_save_function_operate_upload_failed);
            } else if (lastResult == 6) {
                message = getString(R.string.data_save_function_operate_download_failed);
            } else if (lastResult == 1) {
                message = getString(R.string.data_save_function_operate_del_fail);
            }
        }
        if (!message.equals("")) {
            showDialog(getString(R.string.str_alert_info_caption), message);
        }
    }

    @Override
    public void updateCheckBoxAllViewStatus(boolean isChecked) {
        titleAdapter.setAllCheckBox(isChecked);
    }

    @Override
    public void updateDataLocalOrService(boolean bService) {
        isServiceData = bService;
        titleAdapter.setDataService(bService);
        // Service mode fetches the data through message 11, a full sync; local mode reloads
        // currentMenu. The title is reported as mode 2 either way.
        if (bService) {
            handler.sendEmptyMessage(11);
        } else {
            updateDataLocal(currentMenu, true);
        }
        updateTitleView(true);
    }

    public void setServiceMode(boolean isServiceMode) {
        // Only sets the flag; unlike updateDataLocalOrService it neither tells the adapter nor
        // loads any data.
        isServiceData = isServiceMode;
    }

    /**
     * 获取附件路径列表
     *
     * @return 附件路径列表
     */
    @Override
    public ArrayList<String> getAttachmentList() {
        // Returns null when nothing is chosen; otherwise only paths of menu type 1 are collected,
        // so the list can be empty.
        List<DataSaveMenu> selectedList = titleAdapter.getChooseList();
        if (selectedList != null && selectedList.size() != 0) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < selectedList.size(); i++) {
                if (selectedList.get(i).getMenuType() == 1) {
                    list.add(selectedList.get(i).getMenuPath());
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Non-static so it can read isServiceData and reach the fragment's methods directly.
     */
    class PullLoadListener implements PullLoadMoreRecyclerView.PullLoadMoreListener {

        @Override
        public void onRefresh() {
            // A local refresh reloads the current folder and ends the animation after a second; a
            // service refresh starts a full sync with code 5.
            if (!isServiceData) {
                updateDataLocal(currentMenu, true);
                updateCheckBoxViewStatus(false);
                handler.sendEmptyMessageDelayed(15, 1000);
            } else {
                operateAll = true;
                startOperate(5);
                updateCheckBoxViewStatus(false);
                updateTitleView(true);
            }
        }

        @Override
        public void onLoadMore() {
            // Local data has nothing more to load, so only the animation is ended; service data
            // loads more with code 4 and operateAll off.
            if (!isServiceData) {

                handler.sendEmptyMessageDelayed(15, 1000);
            } else {
                operateAll = false;
                startOperate(4);
                updateCheckBoxViewStatus(false);
                updateTitleView(true);
            }
        }
    }
}
