/*
 * Popup listing vehicles waiting for inspection, with buttons to search by plate, reload the list,
 * delete the selected vehicle or start checking it. The displayed list is one mutable list shared
 * with SingleCheckListAdapter and registered with ObdDataManager; reload and search replace its
 * contents in place and clear the adapter's selection. Deleting goes through
 * DeleteWaitCheckVehiclePresenter, whose success callback triggers a reload through
 * GetWaitCheckVehiclesListPresenter, which lands in GetWaitCheckVehiclesListSuccess. The host
 * activity is dimmed to half alpha while open, so the context must be an Activity.
 */
package com.jallalor.mds.obdpopupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.nmobd.ObdDataManager;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.bean.CheckListDataBean;
import com.jallalor.mds.sdk.obdproject.anche.presenter.DeleteWaitCheckVehiclePresenter;
import com.jallalor.mds.sdk.obdproject.anche.presenter.GetWaitCheckVehiclesListPresenter;
import com.jallalor.mds.sdk.obdproject.anche.view.IDeleteWaitCheckVehicleView;
import com.jallalor.mds.sdk.obdproject.anche.view.IGetWaitCheckVehiclesListView;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.base.CheckListViewHolder;
import com.jallalor.mds.base.CheckListCallback;

import java.util.ArrayList;
import java.util.List;

public class WaitCheckVehiclePopupWindow extends PopupWindow implements CheckListViewHolder,IDeleteWaitCheckVehicleView,IGetWaitCheckVehiclesListView,View.OnClickListener {
    private Context mContext;
    private View contentView;
    /**
     * Holds the caller's list itself when one is given, not a copy, so the clear and addAll calls
     * below also change the caller's list.
     */
    private List<CheckListDataBean> vehicleList;
    private SingleCheckListAdapter adapter;
    private CheckListCallback startCheckListener;
    private DeleteWaitCheckVehiclePresenter deletePresenter;
    private GetWaitCheckVehiclesListPresenter listPresenter;
    private AppPreferences sharedFileUtils;
    private RecyclerView recyclerView;
    private EditText plateEdit;

    public WaitCheckVehiclePopupWindow(Context context, List<CheckListDataBean> beans, CheckListCallback callback, AppPreferences sharedFileUtils) {
        super(context);
        mContext = context;
        if (beans == null) {
            vehicleList = new ArrayList<>();
        } else {
            vehicleList = beans;
        }
        this.sharedFileUtils = sharedFileUtils;
        startCheckListener = callback;
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_an_che_wait_check_popupwindow, null);
        recyclerView = contentView.findViewById(R.id.rvWaitCheck);
        plateEdit = contentView.findViewById(R.id.etLicensePlateNumber);
        contentView.findViewById(R.id.btInquire).setOnClickListener(this);
        contentView.findViewById(R.id.btRefresh).setOnClickListener(this);
        contentView.findViewById(R.id.btStartCheck).setOnClickListener(this);
        contentView.findViewById(R.id.btDelete).setOnClickListener(this);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        // The adapter receives this same list object and the start callback; the selection is read
        // back from it through getSelectedBean.
        adapter = new SingleCheckListAdapter(context, vehicleList, callback, this);
        recyclerView.setAdapter(adapter);

        // The order matches GetWaitCheckVehiclesListSuccess: clear the manager's vehicles, then
        // register the current list.
        ObdDataManager.getInstance().setDownloadPath(StoragePaths.downloadPath);
        ObdDataManager.getInstance().clearVehicles();
        ObdDataManager.getInstance().setVehicleList(vehicleList);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimationFade);
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), ""));
        setWindowAlpha(0.5f, context);
        // Both presenters are created in the constructor, before any button can be pressed, and
        // receive this popup as their view.
        deletePresenter = new DeleteWaitCheckVehiclePresenter(this);
        listPresenter = new GetWaitCheckVehiclesListPresenter(this);
        // 恢复背景透明度
        this.setOnDismissListener(() -> {
            resetBackgroundAlpha();
        });
    }

    private void resetBackgroundAlpha() {
        setWindowAlpha(1.0f,mContext);
    }

    @Override
    public void GetWaitCheckVehiclesListSuccess(List<CheckListDataBean> checkListDataBeans) {
        // Replaces the contents in place rather than reassigning, because the adapter holds this
        // same list object.
        vehicleList.clear();
        vehicleList.addAll(checkListDataBeans);
        ObdDataManager.getInstance().clearVehicles();
        ObdDataManager.getInstance().setVehicleList(vehicleList);
        // Cleared before the redraw so a selection made on the old contents does not carry over to
        // the new ones.
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteWaitCheckVehicleView() {
        // Reached after a successful delete; reloads the whole list through the list presenter
        // rather than removing the bean locally.
        listPresenter.getWaitCheckVehiclesList();
    }

    @Override
    public void loginAgain() {

    }

    @Override
    public Activity getActivity() {
        // Throws ClassCastException unless the popup was built with an Activity context.
        return (Activity) mContext;
    }

    @Override
    public AppPreferences getSharedFileUtils() {
        return sharedFileUtils;
    }

    /**
     * The suppression covers switching on R.id values, which lint flags because resource ids need
     * not be compile-time constants.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btStartCheck:
                // The start time is recorded before the selection check, so it is saved even when
                // no vehicle is selected and only the toast is shown.
                String startTime = AnCheReportData.getInstance().saveTime();
                AnCheReportData.getInstance().setStartTime(startTime);
                if (adapter.getSelectedBean() == null) {
                    ToastUtils.show(mContext, "未选择待检车辆", Toast.LENGTH_SHORT);
                } else {
                    startCheckListener.onCheckStart(adapter.getSelectedBean());
                }
                break;
            case R.id.btRefresh:
                listPresenter.getWaitCheckVehiclesList();
                break;
            case R.id.btInquire:
                // Search needs a non-empty list and a non-empty plate field; if either is missing,
                // the same no-data toast as an empty result is shown.
                if (vehicleList == null || vehicleList.size() == 0 || TextUtils.isEmpty(plateEdit.getText())) {
                    ToastUtils.show(mContext, "没有搜索到车型数据。", Toast.LENGTH_SHORT);
                } else {
                    String plate = plateEdit.getText().toString();
                    // Unlike a reload, the matches are not registered with ObdDataManager; only
                    // the shared list and the adapter are updated.
                    List<CheckListDataBean> beans = ObdDataManager.getInstance().searchVehicles(plate);
                    if (beans == null || beans.size() == 0) {
                        ToastUtils.show(mContext, "没有搜索到车型数据。", Toast.LENGTH_SHORT);
                    } else {
                        vehicleList.clear();
                        vehicleList.addAll(beans);
                        adapter.clearSelection();
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.btDelete:
                if (adapter.getSelectedBean() == null) {
                    ToastUtils.show(mContext, "未选择待检车辆", Toast.LENGTH_SHORT);
                } else {
                    deleteVehicle(adapter.getSelectedBean());
                }
                break;
        }
    }

    /**
     * 设置窗口透明度
     *
     * @param alpha
     */
    public void setWindowAlpha(float alpha,Context context) {
        // Dismissing sets alpha back to 1.0 through resetBackgroundAlpha, but that call adds the
        // dim-behind flag again as well.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    /**
     * 删除车辆
     */
    public void deleteVehicle(CheckListDataBean bean) {
        // Sends the bean's getCphm and getHpzl values; a success answer arrives in
        // deleteWaitCheckVehicleView.
        deletePresenter.deleteWaitCheckVehicle(bean.getCphm(),bean.getHpzl());
    }
}
