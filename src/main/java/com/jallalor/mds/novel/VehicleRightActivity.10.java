package com.jallalor.mds.novel;

import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.dialog.VehicleDialogHelper;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.account.presenter.RegisterPresenter;
import com.jallalor.mds.sdk.account.view.VciRegisterView;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.device.service.DeviceStatusLoader;
import com.jallalor.mds.sdk.diagnose.UiShowData;
import com.jallalor.mds.sdk.diagnose.listener.IVciConfigCallback;
import com.jallalor.mds.sdk.config.loader.PermissionChecker;
import com.jallalor.mds.sdk.diagnose.verify.DeviceVerifier;
import com.jallalor.mds.sdk.qd.ListDividerDecoration;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.scan.presenter.IReadVinInfoCallback;
import com.jallalor.mds.sdk.support.BaseFragmentInterface;
import com.jallalor.mds.sdk.support.DialogHelper;
import com.jallalor.mds.sdk.update.VciFirmwareFactory;
import com.jallalor.mds.sdk.vehicledata.DataResultListener;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.view.popup.ViewPopupWindow;
import java.util.ArrayList;
import java.util.List;

public class VehicleRightActivity extends AnalyseActivity implements MenuView,
		IVehicleRightView, DiagnoseUiCallback, PermissionChecker, IVciConfigCallback, BaseFragmentInterface, VciFirmwareFactory.BaseCallback, IReadVinInfoCallback, DataResultListener, DialogHelper, VciRegisterView, VehicleDialogHelper, ViewPopupWindow.PopupCallback,
		PermissionCallback {

	protected String dataPath;
	private VehicleMenu currentMenu;
	protected RecyclerView menuRecycler;
	private int selectItem;
	private MenuLinkAdapter menuAdapter;
	private BluetoothConnectManager vciManager;
	protected boolean canLoad = false;
	protected ArrayList<VehicleMenu> menuHistory = new ArrayList<>();
	protected List<Integer> menuIndexPath = new ArrayList<>();
	protected boolean isListMode = false;
	private boolean dynamicMenuLoaded = false;

	protected VehicleMenu activeMenu2;
	protected ArrayList<VehicleMenu> displayMenus = new ArrayList<>();

	protected void initRecyclerView() {

		menuRecycler.setLayoutManager(new LinearLayoutManager(context));
		menuRecycler.addItemDecoration(new ListDividerDecoration(context, getResources().getColor(R.color.divider_line_color), context.getResources().getDimensionPixelSize(R.dimen.list_item_divider_line_height)));

		// displayMenus, dataPath and canLoad are passed in here, so they must be set before this
		// method runs.
		menuAdapter = new MenuLinkAdapter(context, displayMenus, dataPath, canLoad, R.layout.vehicle_right_adapter_item);
		menuRecycler.setAdapter(menuAdapter);
		// 设置点击事件
		menuAdapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Clicks within 400 ms of the previous one are ignored. Only a result of 1 lets
				// the click through.
				if (ClickUtils.isClickAllowed(VehicleRightActivity.this.getActivity(), 400L) != 1)
					return;

				// Any menu chosen earlier is cleared before the new item is handled.
				if (null != activeMenu2) {
					activeMenu2 = null;
				}
				final VehicleMenu vehicleMenu = displayMenus.get(position);
				handleMenuItem(vehicleMenu, position);
				afterMenuItemClick();
			}

			@Override
			public boolean onItemLongClick(View view, int position) {
				return false;
			}
		});

	}

	/**
	 * 显示加载信息
	 */
	public void showLoadingMessage(String errorMsg) {
		LoadingDialog.show(getActivity(), errorMsg, false, false, null);
	}

	/**
	 * 校验设备后进入菜单或进行首次注册
	 */
	public void onUpdateFinished() {

		String sn = "";

		if (vciManager.isConnected2()) {
			sn = vciManager.getVciSn();
		}

		// The online check runs before the permission and registration checks. It also runs when
		// no device is connected, in which case sn is empty.
		if (!DeviceStatusLoader.isVciOnline(sn, mSharedFileUtils)) {
			showErrorMessage(getString(R.string.cant_use_this_device) + sn + getString(R.string.please_contact_dealer));
			return;
		}

		// 判断车型、设备配置
		if (deviceVerifier.hasPermission(carType, sn)) {
			// 首次使用注册
			if (mSharedFileUtils.isRegistered(sn)) {
				dispatchMenuAction();
			} else {
				// The dialog stays open while the registration status is checked. If the
				// permission check fails, nothing further happens here.
				LoadingDialog.show(getActivity(), getString(R.string.str_vci_first_use_register_hint), false, false, null);
				new RegisterPresenter(this).checkRegisterStatus(AppConfig.apiV2BaseUrl, sn, mSharedFileUtils.getRegisteredPhone());
			}
		}
	}

	private boolean functionType = false;
	private String carType;
	private DeviceVerifier deviceVerifier;
	private boolean finishOnConfirm = false;

	@Override
	public void showMenuList(List<VehicleMenu> vehicleMenus) {
		// The history is rebuilt on every call. When dynamicMenuLoaded is set, it stays empty and
		// the given list is shown directly.
		menuHistory.clear();
		if (vehicleMenus == null || vehicleMenus.size() == 0) {
			LoadingDialog.dismiss();

			// 截取车型程序文件名
			int i = StoragePaths.projectPath.length() + 16 + 1;
			String str_filename = dataPath.substring(i, dataPath.length() - 1);
			showLoadingDialog(currentMenu.getCaption(canLoad), getString(R.string.str_alert_info_vehicle_notitle), getString(R.string.str_vehicle_program_file_err), str_filename);
			return;
		}
		if (!dynamicMenuLoaded) {
			menuHistory.addAll(vehicleMenus);
		}
		if (functionType) {
			isListMode = false;
			// In function mode the index path is reset to just the selected top-level item.
			menuIndexPath.clear();
			menuIndexPath.add(selectItem);

			// The scan, auto and scan_group entries start a scan instead of opening their
			// children, and mark the screen to finish on confirm. selectItem must be a valid index
			// into menuHistory.
			if (!menuHistory.get(selectItem).getVw_key().equals("scan") && !menuHistory.get(selectItem).getVw_key().equals("auto") && !menuHistory.get(selectItem).getVw_key().equals("scan_group")) {
				setMenuList(menuHistory.get(selectItem).getChilds());
			} else {
				scanMenuItem(menuHistory.get(selectItem));
				finishOnConfirm = true;
				return;
			}

		} else {
			if (!dynamicMenuLoaded) {
				// List mode applies only when the static top-level history is shown.
				isListMode = true;
				setMenuList(menuHistory);
			} else {
				setMenuList(vehicleMenus);
			}
		}
	}

	@Override
	public void showScanDialog(UiShowData uiShowData, int what) {
	}

	@Override
	public void showListMsg(UiShowData uiShowData) {

	}

	@Override
	public void showMeasuredupdate(UiShowData uiShowData) {

	}

	@Override
	public void showDataStreamData(UiShowData uiShowData) {

	}

	@Override
	public void callBeginReadDs(UiShowData uiShowData) {

	}

	@Override
	public void callEndReadDs(UiShowData uiShowData) {

	}

	@Override
	public void getUiShowDataText(UiShowData uiShowData) {

	}

	@Override
	public void updateUIMsg(UiShowData uiShowData) {

	}

	@Override
	public void updateControlState(UiShowData uiShowData) {

	}

	@Override
	public void showUIMsg(UiShowData uiShowData) {

	}

	@Override
	public void callFunction(UiShowData uiShowData) {

	}

	@Override
	public void closeDialogMsg(Message message) {

	}

	@Override
	public void executeProgress(int i, String s) {

	}

	@Override
	public void deleteFinish(int i) {

	}
}
