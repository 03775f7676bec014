/*
 * Controls an honor-wall panel inside a view supplied by the caller. The panel has a list of honor
 * entries fetched over HTTP, a checkbox that turns the panel off for later, and confirm and cancel
 * buttons that hide it. The constructor wires the widgets and applies the saved show flag, then
 * starts the request, whose callbacks refill the adapter and call updateDisplay again. The stored
 * flag decides whether the panel appears at all: updateDisplay and display read it, and the
 * checkbox writes its inverse.
 */
package com.jallalor.mds.honorwall;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.R;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.widget.divider.ListDividerDecoration;

import okhttp3.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 荣誉墙
 */
public class HonorView implements View.OnClickListener {

    private SharedFileUtils mSpUtils;
    private CheckBox cbNotShow;
    private TextView tvHonorTitle;
    private RecyclerView honorRecyclerView;
    private TextView tvNotHonorData;
    private Button btCancel, btConfirm;
    private View mView;
    private Context mContext;
    private RecyclerView.l mItemDecoration;
    private IHonorViewConfirm mIHonorViewConfirm;
    /**
     * This list is handed to the adapter at construction, and updateDisplay chooses the
     * empty-state text from its size.
     */
    private List<HonorWallData.DataBean> mHonors;
    private HonorListAdapter mAdapter;
    private Handler mHandler;

    public HonorView(Context context, View view, IHonorViewConfirm l) {
        Log.i("HonorView", "HonorView");
        mView = view;
        mContext = context;
        mHonors = new ArrayList<>();
        mAdapter = new HonorListAdapter(mContext, mHonors);
        // The preferences file named shared_file holds the show-wall flag that every visibility
        // decision reads.
        mSpUtils = SharedFileUtils.getInstance(context, "shared_file");
        this.mIHonorViewConfirm = l;
        // initialize runs before the request because updateDisplay, which is called both there and
        // from the request callbacks, uses the views looked up in it.
        initialize(view);
        initHonorWallData();
    }

    public interface IHonorViewConfirm {
        void doConfirm();
    }

    /**
     * 初始化
     */
    private void initialize(View view) {
        tvHonorTitle = (TextView) view.findViewById(R.id.id_tv_honor_data);
        cbNotShow = (CheckBox) view.findViewById(R.id.id_cb_not_show);
        btConfirm = (Button) view.findViewById(R.id.id_modify_bluetooth_bt_ok);
        cbNotShow.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        btCancel = (Button) view.findViewById(R.id.id_modify_bluetooth_bt_cancel);
        btCancel.setOnClickListener(this);

        // The checkbox means "do not show", so it is checked when the stored flag is false.
        cbNotShow.setChecked(!mSpUtils.isShowHonorWall());

        honorRecyclerView = (RecyclerView) view.findViewById(R.id.id_honor_list);
        honorRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        honorRecyclerView.setAdapter(mAdapter);
        honorRecyclerView.k(new ListDividerDecoration(mContext, 1));
        tvNotHonorData = (TextView) view.findViewById(R.id.id_tv_not_honor_data);
        // This first pass runs while the list is still empty, so a shown panel displays the
        // no-data text until the request completes.
        updateDisplay();
    }

    private Runnable scrollHonor = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * 初始化荣誉墙数据
     */
    private void initHonorWallData() {
        mSpUtils.loadHonorWallConfig();
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceno", ApiConstants.SERVICE_NO);
        params.put("customerno", "018024");
        String url = ApiConstants.HONOR_WALL_URL;
        OkHttpRequest.getInstance().get(url, params, new SimpleOkHttpCallback<HonorWallData>(mContext) {
            @Override
            public void onError(Response response, int code, Exception exception) {
                Log.i("HonorView", "onError:");
                updateDisplay();
            }

            @Override
            public void onSuccess(Response response, HonorWallData data) {
                Log.i("HonorView", "success:");
                // The list is cleared before the response entries are added, so a repeated load
                // replaces the rows instead of adding duplicates.
                mAdapter.clearData();
                mAdapter.addData(data.getData());
                updateDisplay();
            }
        });
    }

    /**
     * 更新显示样式
     */
    private void updateDisplay() {
        // When the flag is set, the list view is shown in both cases and only the no-data label
        // depends on whether mHonors is empty; when it is cleared, the whole panel is hidden.
        if (mSpUtils.isShowHonorWall()) {
            if (mHonors == null || mHonors.size() == 0) {
                mView.setVisibility(View.VISIBLE);
                tvNotHonorData.setVisibility(View.VISIBLE);
                honorRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mView.setVisibility(View.VISIBLE);
                tvNotHonorData.setVisibility(View.GONE);
                honorRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * 重新设置显示
     */
    public void display() {
        // Unlike updateDisplay, this only toggles the outer view and leaves the no-data label as
        // it was last set.
        Log.i("HonorView", "display:");
        if (mSpUtils.isShowHonorWall()) {
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_cb_not_show:
                // Only the preference is written here; the panel stays visible until confirm or
                // cancel is pressed.
                changeHonorWallShowStatus();
                break;
            case R.id.id_modify_bluetooth_bt_ok:
                doConfirm();
                break;
            case R.id.id_modify_bluetooth_bt_cancel:
                // Cancel hides the panel without notifying the listener, unlike confirm.
                mView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 点击确认
     */
    private void doConfirm() {
        mView.setVisibility(View.GONE);
        if (mIHonorViewConfirm != null) {
            mIHonorViewConfirm.doConfirm();
        }
    }

    /**
     * 修改荣誉墙是否显示的选项
     */
    private void changeHonorWallShowStatus() {
        // Stores the inverse of the checkbox, so a checked "do not show" box saves false.
        mSpUtils.setShowHonorWall(!cbNotShow.isChecked());
    }
}
