/*
 * Lets the user pick a vehicle country group from a four-column grid, and starts the default scan
 * on its own if nobody acts before a 30-second countdown runs out. initView reads the arguments,
 * sets up the grid and asks CountryListLoader for data. onCountryListLoaded fills the adapter,
 * shows the auto-scan bar and starts countdownRunnable. The runnable and every reset path share
 * the countdown field. resetCountdown is called on pause, hide, clicks and Bluetooth loss. Tapping
 * a group opens ModelSelectFragment, while countdown expiry or the over-choose button goes through
 * actionScan to the scan selection screen.
 */
package com.jallalor.mds.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.adapter.CountryAdapter;
import com.jallalor.mds.base.ScanBaseFragment;
import com.jallalor.mds.kbb.bind.CountryListCallback;
import com.jallalor.mds.kbb.bind.CountryListLoader;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.scanphone.fragment.ScanPhoneSelectFragment;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.media.VoicePromptPlayer;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.vin.bean.VehicleCountryGroupBean;
import com.jallalor.mds.sdk.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class SelectVehicleCountryFragment extends ScanBaseFragment implements BaseRecyclerAdapter.ItemEventListener, CountryListCallback {

    private static final String COUNTRY_ARRAY_ID = "country_array_id";
    private static final String COUNTRY_TITLE = "country_title";

    private RecyclerView brandListRv;
    private TextView countdownText;
    private ImageView scanIcon;
    private Animation countDownAnim;
    private int countdown;
    private String vin;
    private Handler countdownHandler = new Handler();
    private ArrayList<Integer> countryArrayIds;
    private List<VehicleCountryGroupBean> countryGroups;
    private int scanType;
    private ActivateFunctionPath activateFunctionPath;
    // Ticks once per second; when the countdown runs out the default scan is started.
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace from 30: ticks show 30 down to 0, each decrementing afterwards; the tick that
            // finds -1 reposts nothing and starts the scan, so the scan fires about 31 seconds
            // after the first tick.
            if (countdown >= 0) {
                countdownHandler.postDelayed(this, 1000);

                if (getScanActivity() != null) {
                    getScanActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (countdownText != null) {
                                countdownText.setText(String.format("请选择车辆品牌，若无操作将在%sS后进入默认扫描", countdown));
                            }

                        }
                    });
                }
            } else {
                // The chain stops here because this branch does not repost; actionScan runs only
                // if the fragment is still visible.
                countdownHandler.removeMessages(0);
                setAutoScanVisibility(View.GONE);
                if (isVisible()) {
                    actionScan();
                }
            }
            countdown--;
        }
    };

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_select_vehicle_country, container, false);
        // Starting at 30 here and again in readArguments means the label shows a full count before
        // any data arrives.
        countdown = 30;

        showAlert(getString(R.string.str_scan_data_loading));

        readArguments();
        brandListRv = (RecyclerView) view.findViewById(R.id.vehicle_brand_list_rv);
        countdownText = getAutoScanTextView();
        scanIcon = getCountDownImage();

        if (countdownText != null) {
            countdownText.setText(String.valueOf(countdown));
        }

        // Four columns with vertical scrolling switched off, so the grid relies on auto-measure to
        // size itself to all rows inside its parent.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mLayoutManager.setAutoMeasureEnabled(true);
        brandListRv.setLayoutManager(mLayoutManager);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Five pixels on each side gives a ten-pixel gap between neighbouring cells.
                outRect.left = 5;
                outRect.right = 5;
            }
        };
        brandListRv.addItemDecoration(itemDecoration);

        view.findViewById(R.id.over_choose_car_info_rtv).setOnClickListener(this);
        view.findViewById(R.id.over_choose_car_info_rtv).setVisibility(View.GONE);
        // The fragment is passed as the callback, so loaded data comes back through
        // onCountryListLoaded.
        CountryListLoader loader = new CountryListLoader(this, getContext());
        loader.loadCountryGroups();
        countDownAnim = AnimationUtils.loadAnimation(getContext(), R.anim.ds_count_down_anim);

        LinearInterpolator interpolator = new LinearInterpolator();
        countDownAnim.setInterpolator(interpolator);

        // The prompt is stopped in onDestroy.
        VoicePromptPlayer.getInstance(getContext()).playSound("music/ds_voice_prompts_scan_select_brand.mp3");

        return view;
    }

    private void actionScan() {
        // Dropping a pending tick first keeps the runnable from calling actionScan a second time.
        countdownHandler.removeMessages(0);

        scanIcon.clearAnimation();
        setAutoScanVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putString("vin", vin);
        bundle.putParcelable("obd_activate_function_path", activateFunctionPath);
        bundle.putInt("scan_type", scanType);
        bundle.putInt("scan_source", 105);

        if (TextUtils.equals("IMS_SCAN_PHONE", "IMS_HJG_PHONE")) {
            showFragmentWithFlag(createFragment(ScanPhoneSelectFragment.class, bundle), false);
        } else {
            showFragmentWithFlag(createFragment(ScanSelectFragment.class, bundle), false);
        }


    }

    @Override
    public void onCountryListLoaded(List<VehicleCountryGroupBean> list, ArrayList<Integer> arrayResId) {
        // The two lists are parallel: onItemClick reads both with the same position, so they must
        // have equal length and order.
        countryGroups = list;
        countryArrayIds = arrayResId;
        final CountryAdapter mAdapter;
        if (TextUtils.equals("IMS_HJG_PHONE", "IMS_SCAN_PHONE")) {
            mAdapter = new CountryAdapter(SelectVehicleCountryFragment.this, vin, getContext(), countryGroups, R.layout.scan_phone_select_country_list_layout);
        } else {
            mAdapter = new CountryAdapter(SelectVehicleCountryFragment.this, vin, getContext(), countryGroups, R.layout.select_country_list_layout);
        }
        mAdapter.setActivateFunctionPath(activateFunctionPath);
        mAdapter.setItemEventListener(this);
        mAdapter.setScanType(scanType);
        brandListRv.setAdapter(mAdapter);
        // Clears loading dialogs, including the one shown in initView, once the grid has data.
        LoadingDialog.dismissAll();
        setAutoScanVisibility(View.VISIBLE);
        countdown = 30;
        if (countdownText != null) {
            countdownText.setText(String.valueOf(countdown));
            // The countdown starts only when the auto-scan layout exists and reports visible after
            // the call above.
            if (getAutoIntoScanLayout() != null && getAutoIntoScanLayout().getVisibility() == View.VISIBLE) {
                // Clearing before posting keeps a single tick chain; two chains would each
                // decrement once a second and halve the countdown.
                countdownHandler.removeMessages(0);
                countdownHandler.post(countdownRunnable);
                scanIcon.startAnimation(countDownAnim);
            }
        }
        // Scrolling counts as user activity and restarts the countdown.
        mAdapter.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The next tick displays 30 again.
                countdown = 30;
            }
        });
    }

    private void readArguments() {
        countdown = 30;
        // Without arguments vin and activateFunctionPath stay null and scanType stays 0.
        if (getArguments() != null) {
            vin = getArguments().getString("vin");
            scanType = getArguments().getInt("scan_type");
            activateFunctionPath = getArguments().getParcelable("obd_activate_function_path");
        }
    }

    private void resetCountdown() {
        // Posted runnables carry message code 0, so this also drops a pending countdown tick; the
        // countdown is not restarted here.
        countdownHandler.removeMessages(0);
        countdown = 30;
        if (countdownText != null) {
            countdownText.setText(String.valueOf(countdown));
        }
        setAutoScanVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        // The left-back id reaches this listener through setMainLeftBackBtClOnClickListener in
        // initData.
        switch (v.getId()) {
            case R.id.over_choose_car_info_rtv:
                resetCountdown();
                scanIcon.clearAnimation();
                if (isVisible()) {
                    actionScan();
                }
                break;
            case R.id.scan_main_left_back_cl: {
                resetCountdown();
                goBack();
            }
            break;

        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Any result other than 1 from the 400 ms click check means the tap is ignored.
        if (ClickUtils.checkClickState(view, 400L) != 1) {
            return;
        }

        resetCountdown();
        scanIcon.clearAnimation();
        Bundle bundle = new Bundle();

        // The position indexes both parallel lists filled in onCountryListLoaded.
        bundle.putInt(COUNTRY_ARRAY_ID, countryArrayIds.get(position));
        bundle.putString(COUNTRY_TITLE, countryGroups.get(position).getTitle());
        bundle.putString("vin", vin);
        bundle.putInt("scan_type", scanType);
        bundle.putParcelable("obd_activate_function_path", activateFunctionPath);

        showFragmentWithFlag(createFragment(ModelSelectFragment.class, bundle), true);
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks so no scan is started after the fragment is gone.
        countdownHandler.removeMessages(0);
        setAutoScanVisibility(View.GONE);
        VoicePromptPlayer.getInstance(getContext()).stopSound();

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the countdown, so no auto scan starts while the screen is in the
        // background.
        resetCountdown();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onEvent(Message msg) {
        LogUtils.d("TAG", " bluetooth is connected");
        // Only message code 2 while BluetoothConnectManager reports no connection is handled, and
        // only when the fragment is visible.
        if (msg.what == 2
                && !BluetoothConnectManager.getInstance().isConnected2()) {
            if (isVisible()) {
                // The countdown is stopped so the default scan does not start after the connection
                // is lost.
                resetCountdown();
                EventBus.getDefault().瀪娦驩鎤总莟(msg);

                if (TextUtils.equals("IMS_SCAN", "IMS_HJG_PHONE")
                        || TextUtils.equals("IMS_SECURE", "IMS_HJG_PHONE")) {
                    showDisconnectDialog();
                }
            }
        }
    }

    @Override
    protected void initData() {
        setLogoVisibility(View.GONE);
        setLeftBackVisibility(View.GONE);
        setMainLeftBackBtClOnClickListener(this);
        setMainTitleVisibility(View.INVISIBLE);
        setExitIconVisibility(View.VISIBLE);
        setTtzLoginVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding stops the countdown; showing again only resets the number and does not repost
            // the runnable.
            resetCountdown();
        } else {
            countdown = 30;
            if (countdownText != null) {
                countdownText.setText(String.valueOf(countdown));
            }
        }
    }

    @Override
    public void timingDlgDismiss(DiagnosisRequest request) {
        super.timingDlgDismiss(request);
        // Runs after the base class handles the dismissed timing dialog.
        resetScanState();
    }
}
