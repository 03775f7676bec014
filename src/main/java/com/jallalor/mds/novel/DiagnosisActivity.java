/*
 * Shows a tabbed list of vehicle menus loaded from the XML path in the launching intent, with a
 * search box whose text is broadcast over EventBus, and routes a tapped menu to the next screen. A
 * menu click builds a Bundle on a short-lived background thread, sets the shared ScanConfig
 * statics, and sends a message whose what code picks the route in MessageHandler. Code 0 opens
 * VehicleRightActivity, code 3 shows a missing-library toast, and code 2 checks login and
 * permission before checkDeviceAndStart either opens ScanProgressActivity or starts Bluetooth
 * discovery and waits for vciUpdateSuccess to use the saved bundle.
 */
package com.jallalor.mds.novel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.activity.ScanProgressActivity;
import com.jallalor.mds.adapter.DiagnosisPagerAdapter;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.common.ActionListener;
import com.jallalor.mds.dialog2.ConfirmDialogBuilder;
import com.jallalor.mds.handler.ActivityHandler;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.connect.util.AddressCodec;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.IntentKey;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.config.listener.SharedFileProvider;
import com.jallalor.mds.sdk.config.listener.VciCallback;
import com.jallalor.mds.sdk.config.loader.LoginChecker;
import com.jallalor.mds.sdk.config.loader.PermissionChecker;
import com.jallalor.mds.sdk.device.VciDeviceManager.DefaultVciSelector;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.scan.config.ScanConfig;
import com.jallalor.mds.sdk.scan.config.ScanTypeDefaultInfo;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.upgrade.callback.VciUpdateCallback;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.utils.view.ViewUtils;
import com.jallalor.mds.view.CustomViewPager;
import com.ruffian.library.widget.RLinearLayout;
import com.viewpagerindicator.TabPageIndicator;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DiagnosisActivity extends AnalyseActivity implements MenuView, ActionListener, VciCallback, SharedFileProvider,
		VciUpdateCallback {

	private PermissionChecker permissionChecker;
	/**
	 * Messages built on the menu-click worker thread are delivered here and dispatched by their
	 * what code in MessageHandler.
	 */
	private final Handler handler = new MessageHandler(this);
	/**
	 * Holds the bundle of the last menu click that found no connected device; vciUpdateSuccess
	 * reuses it to open ScanProgressActivity, and each such click overwrites it.
	 */
	private Bundle pendenBundle;
	protected LinearLayout indicatorView;
	protected String functionName;
	public String loadMenuXmlPath;
	protected TabPageIndicator tabIndicator;
	protected DiagnosisPagerAdapter pagerAdapter;
	protected CustomViewPager viewPager;
	protected RLinearLayout searchLayout;
	private EditText searchEditText;
	private LoginChecker loginChecker;
	/**
	 * Passed through to DiagnosisPagerAdapter; stays null when the launching intent has no
	 * match_path_info.
	 */
	private MatchPathInfo matchPathInfo = null;

	private static class MessageHandler extends ActivityHandler<DiagnosisActivity> {
		/**
		 * Captured once when the handler is constructed, so every message acts on the activity
		 * this handler was created for.
		 */
		private final DiagnosisActivity activity = getActivity();

		MessageHandler(DiagnosisActivity activity) {
			super(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages from onMenuItemClick always carry the bundle built there; case 2 still
			// guards against a null bundle before reading the menu.
			Bundle bundle = msg.peekData();
			switch (msg.what) {
			case 0:
				activity.startVehicleRightActivity(bundle);
				break;
			case 2:
				// 判断是登录
				VehicleMenu menu = null;
				if (bundle != null) {
					menu = (VehicleMenu) bundle.getSerializable("vehicle_menu");
				}
				// Login is checked before permission, and a failed login check returns here
				// without starting anything.
				if (!activity.loginChecker.checkLogin()) {
					return;
				}
				// Permission is only checked when the bundle holds a menu; it is keyed on the
				// menu's vehicle number and the serial of the VCI held by BluetoothConnectManager,
				// and a refusal dismisses the loading dialog and stops.
				if (menu != null && !activity.permissionChecker.hasPermission(menu.getVehicleNum(),
						BluetoothConnectManager.getInstance().getVciSn())) {
					LoadingDialog.dismiss();
					return;
				}
				activity.checkDeviceAndStart(bundle);
				break;
			case 3:
				LoadingDialog.dismiss();
				// Code 3 is sent when an ANCHE or OBD_Annual_Inspection menu has no matching route
				// table, so the user is pointed to the upgrade screen for the diagnosis library.
				ToastUtils.showToast(activity.getActivity(),"请到升级管理界面下载 OBD年检预检 诊断基础库");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Requires the launching intent to carry extras, since getExtras is dereferenced directly;
	 * activeName and scantype fall back to empty strings when absent, the other values to null.
	 */
	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		functionName = bundle.getString("FunctionName");
		loadMenuXmlPath = bundle.getString("LoadMenuXmlPath");
		mDiagnosisProgramPath = bundle.getString("DiagnosisProgramPath");
		matchPathInfo = bundle.getParcelable("match_path_info");
		activeName = bundle.getString(IntentKey.activeName, "");
		scanType = bundle.getString("scantype", "");
		bundle.getBoolean("is_only_show", false);

	}

	/**
	 * Either launches the scan now or defers it: with a connected device the bundle goes straight
	 * to ScanProgressActivity, otherwise it is saved in pendenBundle and this activity is
	 * registered as the VciUpdater callback before discovery starts.
	 */
	private void checkDeviceAndStart(Bundle bundle) {
		LoadingDialog.dismiss();
		BluetoothConnectManager connectManager = BluetoothConnectManager.getInstance();
		if (connectManager.isConnected2()) {
			if (getActivity() != null) {
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(getActivity(), ScanProgressActivity.class);
				startActivity(intent);
			}
		} else {
			this.pendenBundle = bundle;
			VciUpdater vciUpdater = VciUpdater.getInstance();
			vciUpdater.setCallback(this);
			vciUpdater.setActivity(getActivity());
			// Picks the device to connect from the shared file data; with no device the user is
			// offered the bind-device dialog instead.
			VciDevice device = DefaultVciSelector.select(mSharedFileUtils);

			if (device != null) {
				// The connection manager is filled with the device's formatted Bluetooth address,
				// its pairing password as the VCI name and its serial as both cached and current
				// serial before discovery is started.
				connectManager.setIdle(false);
				String defaultAddr = AddressCodec.formatAddress(device
						.getBluetoothadd());
				connectManager.setDefaultAddr(defaultAddr);
				String vciName = device.getPairingpwd();
				connectManager.setVciName(vciName);
				connectManager.setCachedSn(device.getVcisn());
				connectManager.setVciSn(device.getVcisn());
				connectManager.startDiscovery();
			} else {
				showBindDeviceDialog();
			}
		}
	}

	/**
	 * Returns the first route table whose English brand equals the menu path's text from its last
	 * slash on, or whose image name equals the same tail of the icon, both case-insensitively;
	 * returns null for a missing or empty route list or no match, and needs non-null path and
	 * icon.
	 */
	private RouteMenuTable findRouteMenu(VehicleMenu vehicleMenu) {
		List<RouteMenuTable> menus = VinUtils.getRouteMenus();
		String vehicleBrand = vehicleMenu.getPath();
		String imgName = vehicleMenu.getIcon();
		if (vehicleBrand.lastIndexOf("/") != -1) {
			vehicleBrand = vehicleBrand.substring(vehicleBrand.lastIndexOf("/"), vehicleBrand.length());
		}
		if (imgName.lastIndexOf("/") != -1) {
			imgName = imgName.substring(imgName.lastIndexOf("/"), imgName.length());
		}
		if (menus != null && menus.size() > 0) {
			for (RouteMenuTable menu : menus) {
				if (menu.getEnBrand().equalsIgnoreCase(vehicleBrand)
						|| menu.getImgName().equalsIgnoreCase(imgName)) {
					return menu;
				}
			}
		}

		return null;
	}
	/**
	 * scanType and activeName are copied from the launching intent and forwarded unchanged in
	 * every menu-click bundle.
	 */
	private String scanType;
	private String activeName = null;

	@Override
	public void initData() {
		// Extras are read first because loadMenuXmlPath must be set before loadMenu below;
		// searchEditText must already be bound by initView.
		readIntentExtras();
		showLoadingDialog();
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit posts a Message with what 11 and the full current text on the default
				// EventBus, so listeners receive the whole query rather than the change; clearing
				// the box posts an empty string.
				String key = s.toString();
				Message message = new Message();
				message.what = 11;
				message.obj = key;
				EventBus.getDefault().post(message);
			}
		});
		// Menu loading reports back through this activity as the MenuView, ending in
		// onMenuListLoaded and showMenuList.
		menuLoader = new MenuLoader(getActivity(), this);
		menuLoader.loadMenu(loadMenuXmlPath, false);
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		setContentView(R.layout.activity_diagnosis_brand_new);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicatorView = (LinearLayout) findViewById(R.id.indicatorView);
		viewPager = (CustomViewPager) findViewById(R.id.pager);
		searchEditText = (EditText) findViewById(R.id.et_search);
		ImageView findTextImg = ((ImageView) findViewById(R.id.iv_search));
		searchLayout = (RLinearLayout) findViewById(R.id.rl_search);
		searchLayout.setVisibility(View.VISIBLE);
		// The clear button is routed to onClick below; the login and permission checkers are made
		// here because MessageHandler uses them on menu clicks.
		findViewById(R.id.iv_clear_search).setOnClickListener(this);
		loginChecker = new LoginChecker(this);
		permissionChecker = new PermissionChecker(this);

		ViewUtils.disableOverScroll(tabIndicator);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_clear_search:
				// Setting empty text triggers afterTextChanged, which posts an empty query over
				// EventBus.
				searchEditText.setText("");
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LoadingDialog.dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Two fixed function names, one Chinese and "ANCHE", get the localized OBD check title;
		// any other function name is shown as the title text itself, and the title is reset on
		// every resume.
		if (TextUtils.equals("安车检测", functionName)) {
			mTitleView.setTitle(getString(R.string.str_obd_check_scan_menu_title), 0);
		} else if (TextUtils.equals("ANCHE", functionName)) {
			mTitleView.setTitle(getString(R.string.str_obd_check_scan_menu_title_en), 0);
		} else {
			mTitleView.setTitle(functionName, 0);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void setCancleApp() {
		// All tracked activities are finished, then this one, and System.exit(0) ends the process,
		// so nothing after this call runs.
		C90Application.getInstance().finishAllActivities();
		getActivity().finish();
		System.exit(0);
	}

	@Override
	public void showUnAuthorsDialog() {
		LoadingDialog.dismiss();
		// Uses showAlertDialog with cancel as the negative label and the re-login text on the
		// neutral button, whose handler calls setCancleApp.
		String notAuthor = context.getString(R.string.str_vehicle_not_author_for_vci);
		showAlertDialog(notAuthor, "", context.getString(R.string.cancle),
				context.getString(R.string.re_login));
	}

	@Override
	public void showUnloginDialog() {
		LoadingDialog.dismiss();
		Intent i = new Intent();
		i.setClass(context, LoginActivity.class);
		Bundle bundle = new Bundle();
		// Opens LoginActivity for result with request code 100 and LOGIN_FROM set to 5; context
		// must be an Activity for the cast to succeed.
		bundle.putInt("LOGIN_FROM", 5);
		i.putExtras(bundle);
		((Activity) context).startActivityForResult(i, 100);
	}

	@Override
	public void vciUpdateSuccess() {
		// Acts only after checkDeviceAndStart saved a bundle; without one, a successful update
		// starts nothing.
		if (getActivity() != null && pendenBundle != null) {
			Intent intent = new Intent();
			intent.putExtras(pendenBundle);
			intent.setClass(getActivity(), ScanProgressActivity.class);
			startActivity(intent);
		}
	}

	protected void startVehicleRightActivity(Bundle bundle) {
		Intent intent = new Intent();
		intent.putExtras(bundle);
		// Handles message code 0, the path for menus that are neither ANCHE nor
		// OBD_Annual_Inspection; the click bundle is passed on whole.
		startActivity(intent, VehicleRightActivity.class);
	}

	@Override
	public void showLoadingDialog() {
		// Skips showing when a loading dialog is already visible, so repeated clicks do not open a
		// second one.
		if (context != null && !LoadingDialog.isShowing()) {
			LoadingDialog.show(context, getString(R.string.wait_hint), false, false, null);
		}
	}

	/**
	 *
	 * @param message 弹框文字
	 * @param caption 按钮文字
	 * @param neutral 按钮文字
	 * @param neutral1 按钮文字
	 */
	public void showAlertDialog(String message, String caption, String neutral, String neutral1) {
		// Positive button opens the add-VCI view, negative only dismisses, and neutral exits the
		// whole app through setCancleApp; back presses and outside taps cannot cancel the dialog,
		// so one button must be pressed.
		ConfirmDialogBuilder builder = new ConfirmDialogBuilder(context);
		builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
		builder.setMessage(message);
		builder.setPositiveButton(caption, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				gotoAddVciView();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(neutral, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		});
		builder.setNeutralButton(neutral1, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				setCancleApp();
				dialog.dismiss();
			}
		});

		Dialog alertDlg = builder.create();
		alertDlg.setOwnerActivity(getActivity());
		alertDlg.setCancelable(false);
		alertDlg.setCanceledOnTouchOutside(false);
		alertDlg.show();
	}

	public void showBindDeviceDialog() {
		LoadingDialog.dismiss();
		String issue = context.getString(R.string.str_alert_info_device_bind_dlg);
		String yes = context.getString(R.string.str_tip_yes_add_vci);
		String cancel = context.getString(R.string.cancle);
		showAlertDialog(issue, yes, cancel, "");
	}

	private MenuLoader menuLoader;

	protected void showMenuList(List<VehicleMenu> vehicleMenus) {
		// A null list returns before any view is touched, leaving tabs and pager as they were.
		if (vehicleMenus == null) {
			return;
		}
		tabIndicator.setVisibility(View.VISIBLE);
		pagerAdapter = new DiagnosisPagerAdapter(getSupportFragmentManager(),
						loadMenuXmlPath, mDiagnosisProgramPath, vehicleMenus, functionName, matchPathInfo, this);
		try {
			// setAdapter failures are printed and swallowed so the tab indicator is still bound to
			// the pager below.
			viewPager.setAdapter(pagerAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setCurrentItem(0);
		//多页面情况下显示indicatorView
		if (vehicleMenus.size() <= 2) {
			indicatorView.setVisibility(View.GONE);
		}
		indicatorView.setBackgroundResource(R.drawable.tabpage_background_color);
		boolean isSmallScreen = AppConfig.useSmallScreen;
		tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Switching tab clears the search box, which in turn posts an empty query through
				// the text watcher.
				searchEditText.setText("");
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onMapLoaded(Map<Integer, String> xmls) {
		// not used
	}

	@Override
	public void onMenuListLoaded(List<VehicleMenu> vehicleMenus) {
		showMenuList(vehicleMenus);
	}

	@Override
	public void onMenuItemClick(final VehicleMenu vehicleMenu, final IntentTitleLeader titleLeader,
			final String diagnosisProgramPath) {
		showLoadingDialog();
		// A new single-thread executor runs each click's work off the calling thread; shutdown
		// right after execute lets the queued task finish and then frees the thread.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putSerializable("vehicle_menu", vehicleMenu);
				bundle.putString("DiagnosisProgramPath", diagnosisProgramPath);
				bundle.putSerializable("titleLeader", titleLeader);
				bundle.putString("activeName", functionName);
				bundle.putString("BrandName", vehicleMenu.getPath());
				bundle.putSerializable("BaseDiagnosisProgramPath", mDiagnosisProgramPath);
				bundle.putString(IntentKey.activeName, activeName);
				bundle.putString("scantype", scanType);

				// Every click bundle carries VEHICLE_IDENTIFY 1001 and the launch extras,
				// whichever route is chosen below.
				bundle.putInt("VEHICLE_IDENTIFY",
						1001);
				Message msg = handler.obtainMessage();
				msg.setData(bundle);
				// Path checks run in order, so a path containing both ANCHE and
				// OBD_Annual_Inspection takes the ANCHE branch, and a null path falls to the
				// default route with code 0.
				if (null != vehicleMenu.getPath() && vehicleMenu.getPath().contains("ANCHE")) {
					RouteMenuTable routeMenuTable = findRouteMenu(vehicleMenu);
					if (null == routeMenuTable) {
						msg.what = 3;
					} else {
						// ScanConfig fields are shared static state, so each click overwrites what
						// the previous one set: 2 with the OBD type here, 7 with the new OBD type
						// below, 0 with the default type otherwise.
						ScanConfig.mScanType = 2;
						ScanConfig.mCurrentDiagnose = ScanTypeDefaultInfo.SCAN_OBD_TYPE.getDiagnoseType();
						ScanConfig.mCurrentFunction = ScanTypeDefaultInfo.SCAN_OBD_TYPE.getFunctionType();
						bundle.putString("vehicle_num", vehicleMenu.getVehicleNum());
						bundle.putString("Path", diagnosisProgramPath);
						bundle.putString("function_path", mDiagnosisProgramPath);
						bundle.putParcelable("route_menu", routeMenuTable);
						// Device models whose name contains any of the three listed substrings get
						// scan_type 1, all others scan_type 3; for example a model named
						// "JDN-W09-x" gives 1.
						String deviceName = android.os.Build.MODEL;
						if (null != deviceName &&
								(deviceName.contains("rk3288") || deviceName.contains
										("JDN-W09") || deviceName.contains("FDR-A01w"))) {
							bundle.putInt("scan_type", 1);
						} else {
							bundle.putInt("scan_type", 3);
						}
						msg.what = 2;
					}
				} else if (null != vehicleMenu.getPath() && vehicleMenu.getPath().contains("OBD_Annual_Inspection")) {
					RouteMenuTable routeMenuTable = findRouteMenu(vehicleMenu);
					if (null == routeMenuTable) {
						msg.what = 3;
					} else {
						ScanConfig.mScanType = 7;
						ScanConfig.mCurrentDiagnose = ScanTypeDefaultInfo.SCAN_NEW_OBD_TYPE.getDiagnoseType();
						ScanConfig.mCurrentFunction = ScanTypeDefaultInfo.SCAN_NEW_OBD_TYPE.getFunctionType();
						bundle.putString("vehicle_num", vehicleMenu.getVehicleNum());
						bundle.putString("Path", diagnosisProgramPath);
						bundle.putString("function_path", mDiagnosisProgramPath);
						bundle.putParcelable("route_menu", routeMenuTable);
						String deviceName = android.os.Build.MODEL;
						if (null != deviceName &&
								(deviceName.contains("rk3288") || deviceName.contains("JDN-W09") || deviceName
										.contains("FDR-A01w"))) {
							bundle.putInt("scan_type", 1);
						} else {
							bundle.putInt("scan_type", 3);
						}
						msg.what = 2;
					}
				} else {
					ScanConfig.mScanType = 0;
					ScanConfig.mCurrentDiagnose = ScanTypeDefaultInfo.SCAN_DEFAULT_TYPE.getDiagnoseType();
					ScanConfig.mCurrentFunction = ScanTypeDefaultInfo.SCAN_DEFAULT_TYPE.getFunctionType();
					msg.what = 0;
				}
				// The message is sent from the worker thread; handleMessage acts on it according
				// to the what code set above.
				handler.sendMessage(msg);
			}
		});
		executor.shutdown();
	}
}
