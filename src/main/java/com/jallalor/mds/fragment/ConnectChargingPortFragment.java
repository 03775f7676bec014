/*
 * Offers two actions from one screen: opening the OBD detector, or reading quick-charge-port data
 * through a Bluetooth connector. Both actions depend on asynchronous Bluetooth state, so each sets
 * a pending flag and lets onEvent finish the work when the matching event arrives. onEvent acts on
 * an event only while its flag is set. It then clears the flag and dismisses the loading dialog.
 * Reading data resolves a program path, walks the menu tree down to a leaf, and hands both paths
 * to ChargingPortDataFragment.
 */
package com.jallalor.mds.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.obdpopupwindow.VciDevicePopupWindow;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.cache.DbResourcesManager;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.CipherUtils;
import com.jallalor.mds.sdk.common.PathConstants;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 *desc   : 连接快充口页面
 */
public class ConnectChargingPortFragment extends BaseFragment2 {
    private static String TAG = ConnectChargingPortFragment.class.getSimpleName();
    /**
     * Set when the OBD button closes a live connection. The disconnect event (what 2) then
     * completes the jump to the OBD detector, and only that handler clears the flag.
     */
    private boolean isLoadingData = false;
    /**
     * Set when the device popup is dismissed and discovery starts. The next success or failure
     * event consumes it, so any later events of those kinds are ignored.
     */
    private boolean isWaitingConnect = false;
    private VciDevicePopupWindow popupWindow;
    /**
     * onClick's read-data branch uses this field without fetching it again, so it relies on
     * initView having run first.
     */
    private BluetoothConnectManager bluetoothManager;

    @Override public int getLayoutId() {
        return R.layout.fragment_hy_connect_charging_port_layout;
    }

    private void initView(View view) {
        view.findViewById(R.id.btGotoObdDetector).setOnClickListener(this);
        view.findViewById(R.id.btReadChargingPortData).setOnClickListener(this);
        bluetoothManager = BluetoothConnectManager.getInstance();
        // Any disconnect event caused here is ignored, because isLoadingData is still false at
        // this point.
        if (bluetoothManager.isConnected2()) {//断开已连接的obd
            bluetoothManager.closeSocket();
        }
    }

    /**
     * 跳转到OBD检测页面
     */
    private void openObdDetector() {
        // Every subscriber gets the message with what 123, including this fragment, whose onEvent
        // falls through to its default case for it.
        Message message = new Message();
        message.what = 123;
        EventBus.getDefault().post(message);
        navigateTo(createFragment(FindObdFragment.class, getArguments()), false);
    }

    /**
     * 打开快充口接头
     */
    private void openChargingPortProgram() {
        String programPath = PathConstants.ROOT_PATH + "NewEnergy/NewDiagnosis/China/QUICKCHARGE/";
        CipherUtils.setProgramPath(programPath);
        // isHttp is true when the environment reports the path as invalid, and checkResource takes
        // that flag as its second argument.
        boolean isHttp = !AppEnvironment.getEnvironment().isValidPath(programPath);
        DbResourcesManager dbResourcesManager = DbResourcesManager.getInstance();
        boolean programPathIsExist = dbResourcesManager.checkResource(programPath, isHttp);
        if (programPathIsExist) {
            Message message = new Message();
            message.what = 122;
            EventBus.getDefault().post(message);
            // The loop starts from the first root menu and keeps replacing it with the first menu
            // under its forward key until one has no children. For example, root entry R → A → A1
            // (childless) yields A1's path. R itself is never the result, even if it has no
            // children, because the loop always looks up at least once.
            List<VehicleMenu> vehicleMenuList = dbResourcesManager.getMenus(DbResourcesManager.ROOT_MENU);
            VehicleMenu vehicleMenu = vehicleMenuList.get(0);
            while (true) {
                vehicleMenuList = dbResourcesManager.getMenusByForward(vehicleMenu.getForward());
                vehicleMenu = vehicleMenuList.get(0);
                if (vehicleMenu.getChilds() == null || vehicleMenu.getChilds().size() <= 0)
                    break;
            }

            String activePath = vehicleMenu.getPath();
            // The paths are written into this fragment's own arguments bundle, which is then
            // passed on.
            Bundle bundle = getArguments();
            bundle.putString("programPath",programPath);
            bundle.putString("activePath",activePath);
            navigateTo(createFragment(ChargingPortDataFragment.class, bundle), false);

        } else {
            ToastUtils.show(getHostActivity(),"资源未下载或资源格式不支持！");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Returns unless checkClickState gives 1 for a 600 ms window, which drops rapid repeat
        // taps.
        if (ClickUtils.checkClickState(getHostActivity(), 600L) != 1)
            return;
        switch (view.getId()) {
            case R.id.btGotoObdDetector:
                bluetoothManager = BluetoothConnectManager.getInstance();
                // When connected, the code shows a non-cancelable dialog and waits for the
                // disconnect event instead of navigating now.
                if (bluetoothManager.isConnected2()) {//连接的obd先断开,再按下来流程走
                    isLoadingData = true;
                    LoadingDialog.show(getContext(), getString(R.string.str_alert_load_data), false, false, null);
                    bluetoothManager.closeSocket();
                } else {
                    openObdDetector();
                }
                break;
            case R.id.btReadChargingPortData:
                if (bluetoothManager.isConnected2()) {
                    openChargingPortProgram();
                } else {
                    popupWindow = new VciDevicePopupWindow(getHostActivity(), sharedFileUtils, 1);
                    if (!popupWindow.isShowing()) {
                        popupWindow.showAtLocation(view, Gravity.END, 0, 0);
                        // The connection attempt starts only once the popup is dismissed, however
                        // it closes. The listener restores the window alpha, marks the manager
                        // idle, starts discovery and arms isWaitingConnect.
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                popupWindow.setWindowAlpha(1.0F, getHostActivity());
                                bluetoothManager.setIdle(true);
                                bluetoothManager.startDiscovery();
                                isWaitingConnect = true;
                                LoadingDialog.show(getContext(), "正在连接快充口接头...", false, false, null);
                            }
                        });
                    }

                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        initDate();
        // The fragment is registered after initView and unregistered in onDestroyView, so it
        // receives events only while its view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, a sticky Message posted earlier is delivered as soon as
     * the fragment registers. Running on the main thread means the dialog and navigation calls
     * happen on the UI thread.
     */
    @Subscribe(priority = 1000, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        String log = "onEvent: msg.what:" + msg.what;
        switch (msg.what) {
            case 2://当前连接的obd断开了
                if (isLoadingData) {
                    isLoadingData = false;
                    LoadingDialog.dismiss();
                    openObdDetector();
                }
                break;
            case 1://连接成功
                if (isWaitingConnect) {
                    isWaitingConnect = false;
                    LoadingDialog.dismiss();
                    openChargingPortProgram();
                }
                break;
            // Codes 4, 5 and 6 are all treated as failure. They only cancel a pending connect and
            // show a toast.
            case 6:
            case 4:
            case 5://bleuetooth连接失败
                if (isWaitingConnect) {
                    isWaitingConnect = false;
                    LoadingDialog.dismiss();
                    ToastUtils.show(getContext(), getString(R.string.bluretooth_connect_fail));
                }
                break;
            default:
                break;
        }
    }

    private void initDate() {

    }

    @Override public void onHiddenChanged(boolean hidden) {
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

}
