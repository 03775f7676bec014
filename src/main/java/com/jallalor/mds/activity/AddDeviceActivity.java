/*
 * Lets the user type or scan a device serial number and bind it when the submit button is tapped.
 * On success it stores the device and its restriction data in shared preferences, connects
 * Bluetooth if the device is the default, refreshes the device list and asks the order presenter
 * for value-added info. That callback opens a pay popup whose buttons place an order through the
 * pay presenter; the result goes to the WeChat SDK, whose outcome returns as a broadcast, or to
 * AliPayTask. The fields vcisn, orderNumber, hint and imposeType are filled by the bind and order
 * callbacks and read later by the pay listener, the receiver and the exit dialog, so those
 * callbacks must come first.
 */
package com.jallalor.mds.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.R;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.alert.ChoiceDialog;
import com.jallalor.mds.e.CustomDialog;
import com.jallalor.mds.widget.MessageDialog2;
import com.jallalor.mds.dialog.AgreeMentActivity;
import com.jallalor.mds.pay.AliPayTask;
import com.jallalor.mds.pay.PayResultListener;
import com.jallalor.mds.sdk.vci.BluetoothVciManager;
import com.jallalor.mds.sdk.vci.util.BluetoothAddressUtils;
import com.jallalor.mds.sdk.translate.util.CaptionTranslator;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.device.callback.DeviceCallback;
import com.jallalor.mds.sdk.device.presenter.BindPresenter;
import com.jallalor.mds.sdk.device.presenter.DevicePresenter;
import com.jallalor.mds.sdk.device.presenter.DevicePresenterImpl;
import com.jallalor.mds.sdk.device.cache.BluetoothDeviceStore;
import com.jallalor.mds.sdk.httpbean.BindDeviceBean;
import com.jallalor.mds.sdk.httpbean.DeviceBean;
import com.jallalor.mds.sdk.httpbean.DeviceRestrictTypeBean;
import com.jallalor.mds.sdk.httpbean.GetValueAddedInfoBean;
import com.jallalor.mds.sdk.httpbean.PlaceOrderBean;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.httpbean.WeChatAppPayRequestBean;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.order.OrderPresenter;
import com.jallalor.mds.sdk.order.view.AddDeviceView;
import com.jallalor.mds.sdk.permission.PermissionCallback;
import com.jallalor.mds.sdk.permission.PermissionHelper;
import com.jallalor.mds.sdk.permission.PermissionUtils;
import com.jallalor.mds.sdk.valueadded.ConfirmCallback;
import com.jallalor.mds.sdk.valueadded.InputCallback;
import com.jallalor.mds.sdk.valueadded.PayCallback;
import com.jallalor.mds.sdk.valueadded.PayPresenter;
import com.jallalor.mds.sdk.valueadded.PwdPresenter;
import com.jallalor.mds.sdk.valueadded.PwdPresenterImpl;
import com.jallalor.mds.sdk.valueadded.RestrictPresenter;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.utils.AppUtils;
import com.jallalor.mds.utils.watcher.ActivityCallback;
import com.jallalor.mds.utils.watcher.AuthTextWatcher;
import com.jallalor.mds.view.PayPopupWindow;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加绑定新设备
 */
public class AddDeviceActivity extends ActivityBase implements View.OnClickListener,
		ActivityCallback, DeviceCallback, AddDeviceView, PermissionCallback, ConfirmCallback,
		InputCallback, PayResultListener, PayCallback {

	/**
	 * Serial number field; its right-hand compound drawable acts as the scan button, and getSn and
	 * onBindSuccess read its text.
	 */
	private EditText snInput;
	private EditText nameInput;
	private Button submitButton;
	private CheckBox agreeCheckBox;
	private TextView helpLink;
	private DevicePresenter devicePresenter;
	/**
	 * Created in onCreate; onBindSuccess creates it again only if it is still null at that point.
	 */
	private OrderPresenter orderPresenter;
	/**
	 * Shared Bluetooth manager singleton; the agreement checkbox is refused while it reports busy.
	 */
	private BluetoothVciManager vciManager;
	/**
	 * Extras of the last accepted scan result, kept after onActivityResult returns.
	 */
	private Bundle resultExtras;
	private BindPresenter bindPresenter;
	/**
	 * Set to "1" or "0" by the checkbox listener and stays null until the box first changes while
	 * the manager is idle.
	 */
	private String agreeState;
	private PwdPresenter pwdPresenter;
	/**
	 * Registered only when WeChat pay is chosen and released in onDestroy.
	 */
	private RequestReceiver requestReceiver;
	/**
	 * Null until showPayPopup runs; onPlaceOrder checks for null before dismissing it.
	 */
	private PayPopupWindow payPopup;
	private RestrictPresenter restrictPresenter;
	private PayPresenter payPresenter;
	/**
	 * Read by onExitRequest to choose between the agreement dialog and finishing at once; it stays
	 * 0 until a bind succeeds.
	 */
	private int imposeType; //限制类型，大于0时有限制
	/**
	 * Filled by showPayPopup and then sent with placeOrder and requestRestrict.
	 */
	private String orderNumber = null; //订单号
	private IWXAPI wxApi;        //微信对象
	private AliPayTask aliPay;    //支付宝
	/**
	 * Serial returned by the bind call; it is stored with both saved records and sent with every
	 * order.
	 */
	private String vcisn;
	private CustomDialog agreementDialog = null;   //自定义对话框
	/**
	 * HTML text from the bind result that the agreement dialog loads into its WebView.
	 */
	private String hint;
	private ChoiceDialog confirmDialog = null;
	private MessageDialog2 tipDialog = null;

	/**
	 * 打开认证协议界面
	 */
	private void openAgreement() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Code 1003 goes under "ExplainInfo" together with the agreement text, and the bundle is
		// handed to AgreeMentActivity through the base class's two-argument startActivity.
		int code = 1003;
		bundle.putInt("ExplainInfo", code);
		bundle.putString("server_or_help",
				getResources().getString(R.string.auth_agreement));
		intent.putExtras(bundle);
		startActivity(intent, AgreeMentActivity.class);
	}

	/**
	 * 启动二维码扫描界面
	 */
	private void startScan() {
		Intent scanIntent = new Intent(context, ScanSnBarCodeActivity.class);
		// Request code 100 is the one onActivityResult checks before reading the scan result.
		startActivityForResult(scanIntent, 100);
	}

	/**
	 * 注册广播
	 */
	private void registerRequestReceiver() {
		// The receiver object is reused, so onDestroy has one instance to unregister.
		if (null == requestReceiver) {
			requestReceiver = new RequestReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.jallalor.mds.fragment.RequestBroadcast");
		// Not exported, so broadcasts from other apps cannot reach the receiver.
		ContextCompat.registerReceiver(getActivity(), requestReceiver, intentFilter,
				ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * 保存绑定设备数据
	 *
	 * @param bindDeviceBean
	 */
	private void saveVciDevice(DeviceBean bindDeviceBean) {

		// Reads the saved device list, appends the new device and writes back both the list and
		// its size.
		VciDevice vciDevice = new VciDevice();
		ArrayList<VciDevice> vciDevices;
		String savedVciDevices = mSharedFileUtils.getVciDevices();
		int deviceCount;

		// An empty value or "[]" starts a new list, so nothing needs clearing in that case.
		if (TextUtils.isEmpty(savedVciDevices) || savedVciDevices.equals("[]")) {
			vciDevices = new ArrayList<>();
		} else {
			vciDevices = GsonUtils.fromJson(savedVciDevices, new
					TypeToken<List<VciDevice>>() {
					}.getType());

			// When the new device is the default, every stored default flag is reset first,
			// leaving the new entry as the only default.
			if (bindDeviceBean.getIsDefault() == 1) {
				for (int i = 0; i < vciDevices.size(); i++) {
					if (vciDevices.get(i).getIsdefault() == 1) {
						vciDevices.get(i).setIsdefault(0);
					}
				}
			}
		}

		vciDevice.setBluetoothadd(bindDeviceBean.getBlueToothAddress());
		vciDevice.setIsdefault(bindDeviceBean.getIsDefault());
		vciDevice.setPairingpwd(bindDeviceBean.getPairingPwd());
		// vcisn must already be set, which onBindSuccess does before calling here.
		vciDevice.setVcisn(vcisn);
		// A new entry is always appended; stored entries with the same serial are kept as they
		// are.
		vciDevices.add(vciDevice);
		// The saved count is the list size after appending, e.g. two stored devices plus this one
		// gives 3.
		deviceCount = vciDevices.size();
		mSharedFileUtils.setDeviceCount(deviceCount);
		String vciDevicesStr = GsonUtils.toJsonStr(vciDevices);
		mSharedFileUtils.setVciDevices(vciDevicesStr);
	}

	/**
	 * 保存限制类型
	 *
	 * @param bindDeviceBean
	 */
	private void saveRestrictType(DeviceBean bindDeviceBean) {

		// Same read-append-write pattern as saveVciDevice, but over the restriction records, keyed
		// by vcisn.
		DeviceRestrictTypeBean deviceRestrictTypeBean = new DeviceRestrictTypeBean();
		List<DeviceRestrictTypeBean> deviceRestrictTypeBeen;
		String savedRestrictTypes = mSharedFileUtils.getRestrictTypes();

		// An empty value or "[]" starts a new list instead of parsing.
		if (TextUtils.isEmpty(savedRestrictTypes) || savedRestrictTypes.equals("[]")) {
			deviceRestrictTypeBeen = new ArrayList<>();
		} else {
			deviceRestrictTypeBeen = GsonUtils.fromJson(savedRestrictTypes, new
					TypeToken<List<DeviceRestrictTypeBean>>() {
					}.getType());
		}

		deviceRestrictTypeBean.setVcisn(vcisn);
		deviceRestrictTypeBean.setHint(bindDeviceBean.getHint());
		deviceRestrictTypeBean.setImposeName(bindDeviceBean.getImposeName());
		deviceRestrictTypeBean.setImposeType(bindDeviceBean.getImposeType());
		deviceRestrictTypeBean.setSurplusTime(bindDeviceBean.getSurplusTime());
		deviceRestrictTypeBean.setImposeFunctions(bindDeviceBean.getImposeFunctions());

		deviceRestrictTypeBeen.add(deviceRestrictTypeBean);
		String deviceRestrictTypeBeansStr = GsonUtils.toJsonStr(deviceRestrictTypeBeen);
		mSharedFileUtils.setRestrictTypes(deviceRestrictTypeBeansStr);
	}

	/**
	 * 输入未绑定设备确认对话框
	 */
	private void showConfirmDialog() {
		// Shown through onConfirmRequest; the one button only closes the dialog, so the user stays
		// on this screen.
		MessageDialog2.Builder builder = new MessageDialog2.Builder(context);
		builder.setTitle(R.string.forewarn);
		builder.setMessage(R.string.add_device_tip);
		builder.setPositiveButton(R.string.back_to_add,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tipDialog.dismiss();
					}
				});
		tipDialog = builder.create();
		tipDialog.setOwnerActivity(getActivity());
		// Not cancelable, so the back key cannot close it and only the button does.
		tipDialog.setCancelable(false);
		tipDialog.show();
	}

	/**
	 * 监听按键事件
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setListener() {
		submitButton.setOnClickListener(this);
		helpLink.setOnClickListener(this);
		// Only the serial field is handed to the watcher, with this activity as its callback.
		List<EditText> list = new ArrayList<>();
		list.add(snInput);
		AuthTextWatcher authWatcher = new AuthTextWatcher(this, list, null);
		snInput.addTextChangedListener(authWatcher);

		snInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 of getCompoundDrawables is the right drawable, in left, top, right,
				// bottom order.
				Drawable drawable = snInput.getCompoundDrawables()[2];
				//如果右边没有图片，不再处理
				if (drawable == null) {
					return false;
				}
				//如果不是抬起事件，不再处理
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}
				// The hit area is the icon at the right edge, e.g. width 600, right padding 20 and
				// icon 48 means x greater than 532.
				if (event.getX() > snInput.getWidth()
						- snInput.getPaddingRight()
						- drawable.getIntrinsicWidth()) {
					// 验证相机权限
					if (PermissionUtils.hasPermission(getActivity(), Manifest.permission.CAMERA)) {
						startScan();
					} else {
						// The result comes back in requestPermissionsSuccess, which starts the
						// scan, or requestPermissionsFail.
						mPermissionHelper.requestPermissions();
					}
				}
				// Returning false in every case lets the EditText still handle the touch for focus
				// and cursor.
				return false;
			}
		});

		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// While the manager is busy the box is forced back off; setChecked(false) fires
				// this listener again with false, and agreeState is not changed on this path.
				if (vciManager.isBusy()) {
					agreeCheckBox.setChecked(false);
					ToastUtils.show(context, getResources().getString(R.string
							.connect_brand_first), 0);
				} else {
					if (isChecked) {
						agreeState = "1";
					} else {
						agreeState = "0";
					}
				}
			}
		});
	}

	/**
	 * 销毁广播
	 */
	private void unregisterRequestReceiver() {
		// The null check covers the case where no WeChat payment ever registered the receiver, and
		// the reset stops a second unregister.
		if (null != requestReceiver) {
			getActivity().unregisterReceiver(requestReceiver);
			requestReceiver = null;
		}
	}

	/**
	 * 定义请求广播
	 */
	private class RequestReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Handles the pay result broadcast; the action switch has no effect, since its only
			// case does nothing.
			String action = intent.getAction();

			if (!TextUtils.isEmpty(action)) {
				switch (action) {
					case ConnectivityManager.CONNECTIVITY_ACTION:
						//网络变化
						break;
					default:
						break;
				}
			}
			// A missing "Code" extra gives 10, which falls to the default case with no toast.
			int payCode = intent.getIntExtra("Code", 10);
			switch (payCode) {
				case -2:
				// -2 and -1 both show the cancel message.
				case -1:  //支付失败或取消
					ToastUtils.show(getActivity(), getString(R.string.pay_cancel), 0);
					break;
				case 0:  //支付成功
					ToastUtils.show(getActivity(), getString(R.string.pay_success), 0);
					// On success restrictions are queried again with the order number kept by
					// showPayPopup.
					restrictPresenter.requestRestrict(ApiConstants.BASE_URL,
							mSharedFileUtils.getToken(), orderNumber);
					break;
				default:
					break;
			}
			// The screen closes after every broadcast, whatever code it carried.
			finish();
			overridePendingTransition(R.anim.zoom_enter, R.anim.slide_down_out);
		}
	}

	/**
	 * 显示限制对话框
	 */
	private void showAgreementDialog() {
		View contentView = View.inflate(getActivity(),
				R.layout.dialog_web_view, null);
		WebView webView = (WebView) contentView.findViewById(R.id.web_view_content);
		TextView tvHint = (TextView) contentView.findViewById(R.id.dialog_hint);
		// The hint from the bind result is rendered as HTML.
		webView.loadData(hint, "text/html;charset=UTF-8", null);
		tvHint.setText(getString(R.string.authorized_version_expiration_time));

		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle(getActivity().getResources().getString(R.string.forewarn));
		builder.setContentView(contentView);
		builder.setPositiveButton(getString(R.string.authorized), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The authorize button sends fixed arguments with the saved token and then closes
				// the dialog.
				pwdPresenter.authorize(ApiConstants.BASE_URL, mSharedFileUtils.getToken(),
						"5", "0", "0", "0", "5");
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Exit closes the dialog and the screen with the same animation used elsewhere.
				dialog.dismiss();
				finish();
				overridePendingTransition(R.anim.zoom_enter, R.anim.slide_down_out);
			}
		});

		// 关闭对话框监听
		builder.setCloseListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
				overridePendingTransition(R.anim.zoom_enter, R.anim.slide_down_out);
			}
		});
		agreementDialog = builder.create();
		agreementDialog.setOwnerActivity(getActivity());
		// Not cancelable and not closed by outside touches, so only the three buttons end it.
		agreementDialog.setCancelable(false);
		agreementDialog.setCanceledOnTouchOutside(false);
		agreementDialog.show();
	}

	/**
	 * 初始化界面组控件
	 */
	private void initView() {
		snInput = (EditText) findViewById(R.id.add_device_sn_et);
		nameInput = (EditText) findViewById(R.id.add_device_name_et);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree_cb);
		submitButton = (Button) findViewById(R.id.add_device_ok_btn);
		helpLink = (TextView) findViewById(R.id.help_tv);

		// The help link is hidden when the caption language is en_US and shown for any other
		// value.
		if (CaptionTranslator.language.equals("en_US")) {
			helpLink.setVisibility(View.GONE);
		} else {
			helpLink.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示交易明细
	 *
	 * @param dataBean
	 */
	@Override
	public void showPayPopup(GetValueAddedInfoBean.DataBean dataBean) {
		String orderTitle = dataBean.getBuyTitle();
		// Kept in a field because the pay listener and the restriction query need it later.
		orderNumber = dataBean.getOrderNumber();
		int price = dataBean.getPrice();
		// The activity's attached decor view, used only as the anchor for showAtLocation.
		View rootView = getWindow().getDecorView();
		// The popup's buttons go to payClickListener.
		payPopup = new PayPopupWindow(getActivity(), payClickListener, orderTitle, price);
		payPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 获取绑定状态
	 *
	 * @return int
	 */
	@Override
	public int getBindState() {
		int state;
		// Returns 0 only when the checkbox is unchecked and a non-empty device list is saved;
		// otherwise 1. With no saved device, e.g. "[]", the result is 1 whatever the checkbox
		// shows.
		if (!agreeCheckBox.isChecked()
				&& !mSharedFileUtils.getVciDevices().equals("[]")
				&& !mSharedFileUtils.getVciDevices().equals("")) {
			state = 0;
		} else {
			state = 1;
		}
		return state;
	}

	/**
	 * 绑定成功后请求订单信息
	 *
	 * @param bindDeviceBean
	 */
	@Override
	public void onBindSuccess(BindDeviceBean bindDeviceBean) {
		DeviceBean deviceBean = bindDeviceBean.getData();
		// imposeType, hint and vcisn are kept in fields for the save helpers, the exit dialog and
		// the pay listener.
		imposeType = deviceBean.getImposeType(); //0无限制
		int surplusTime = deviceBean.getSurplusTime();
		hint = deviceBean.getHint();
		vcisn = deviceBean.getVcisn();
		// Both records are saved before the Bluetooth step, which reads the device back through
		// BluetoothDeviceStore.
		saveVciDevice(deviceBean);
		saveRestrictType(deviceBean);

		// Only a default device changes the manager's address, pairing password and serial.
		if (deviceBean.getIsDefault() == 1) {
			BluetoothVciManager instance = BluetoothVciManager.getInstance();
			VciDevice lastVciDevice = BluetoothDeviceStore.getLastVciDevice(mSharedFileUtils);
			instance.setActivity(getActivity());
			String bluetoothAddressStr = BluetoothAddressUtils
					.formatAddress(lastVciDevice.getBluetoothadd());
			instance.setBluetoothAddress(bluetoothAddressStr);
			instance.setPairingPwd(lastVciDevice.getPairingpwd());
			instance.setVcisn(lastVciDevice.getVcisn());

			// Connection starts only when not connected; an existing connection is left as it is.
			if (!instance.isConnected()) {
				instance.setAutoConnect(true);
				instance.connect();
			}
		}

		bindPresenter.refreshDevices(ApiConstants.BASE_URL);

		if (null == orderPresenter) {
			orderPresenter = new OrderPresenter(this);
		}

		// The order info request uses the serial text as typed in the field.
		orderPresenter.getValueAddedInfo(ApiConstants.ORDER_URL, "018024",
				ApiConstants.VALUE_ADDED_TYPE, snInput.getText().toString());
	}

	@Override
	public void queryRestrict() {
		// Same restriction query the receiver makes after a successful WeChat payment.
		restrictPresenter.requestRestrict(ApiConstants.BASE_URL, mSharedFileUtils.getToken(), orderNumber);
	}

	/**
	 * 设置是否可以点击按钮的状态
	 *
	 * @param bindState
	 */
	@Override
	public void setSubmitEnabled(boolean bindState, boolean isbindMultipleCars) {
		// Only the first flag matters; the multiple-cars flag is ignored.
		if (bindState) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	/**
	 * 网络请求进度条
	 *
	 * @return
	 */
	@Override
	public Dialog getHttpRequestProgress() {
		// Neither cancelable option is enabled and no listener is attached.
		return LoadingDialog.createDialog(
				getActivity(),
				getString(R.string.loading),
				false, false, null);
	}

	/**
	 * 请求权限
	 *
	 * @return String[]
	 */
	@Override
	public String[] getPermissions() {
		// The camera is the only permission requested, used for scanning.
		return new String[]{
				Manifest.permission.CAMERA,
		};
	}

	/**
	 * 放弃请求
	 *
	 * @param isCancel
	 */
	@Override
	public void onExitRequest(boolean isCancel) {
		// Any positive restriction type opens the agreement dialog; 0, the value before any bind,
		// closes the screen.
		if (imposeType > 0) {
			showAgreementDialog();
		} else {
			finish();
			overridePendingTransition(R.anim.zoom_enter, R.anim.slide_down_out);
		}
	}

	/**
	 * 下单结果回调
	 *
	 * @param placeOrderBean
	 */
	@Override
	public void onPlaceOrder(PlaceOrderBean placeOrderBean) {
		// Type 0 goes to the WeChat SDK and type 1 to AliPayTask; any other type does nothing.
		int payType = placeOrderBean.getData().getPayType();   //获取支付类型
		switch (payType) {
			case 0:  //微信支付
				// The receiver is registered before the install check, so it is in place even when
				// WeChat is missing.
				registerRequestReceiver();
				boolean isSupport = wxApi.isWXAppInstalled()
						&& wxApi.isWXAppSupportAPI();
				if (isSupport) {
					WeChatAppPayRequestBean weChatAppPayRequestBean =
							placeOrderBean.getData().getWechatAppPayRequest();
					PayReq payRequest = new PayReq();
					payRequest.appId = weChatAppPayRequestBean.getAppid();
					payRequest.partnerId = weChatAppPayRequestBean.getPartnerid();
					payRequest.prepayId = weChatAppPayRequestBean.getPrepayid();
					payRequest.packageValue = weChatAppPayRequestBean.getAppPackage();
					payRequest.nonceStr = weChatAppPayRequestBean.getNoncestr();
					payRequest.timeStamp = weChatAppPayRequestBean.getTimestamp();
					payRequest.sign = weChatAppPayRequestBean.getSign();
					// The payment result later arrives as the broadcast handled by
					// RequestReceiver.
					wxApi.sendReq(payRequest);
					break;
				} else {  //没有安装微信
					ToastUtils.show(getActivity(), getString(R.string.we_didnot_install_we_chat), 0);
				}
				break;
			case 1:   //支付宝支付
				// This activity is passed as the listener for the Alipay result.
				aliPay = new AliPayTask(this);
				aliPay.pay(placeOrderBean.getData().getAliAppPayRequest());
				break;
			default:
				break;
		}

		// The popup is dismissed after every pay type, including unknown ones.
		if (null != payPopup) {
			payPopup.dismiss();
		}
	}

	@Override
	public void loginAgain() {
		startLoginActivity();
	}

	/**
	 * 获取用户输入的设备名称
	 *
	 * @return 名称
	 */
	@Override
	public String getName() {
		return nameInput.getText().toString();
	}

	/**
	 * 获取用户输入的设备序列号
	 *
	 * @return 序列号
	 */
	@Override
	public String getSn() {
		return snInput.getText().toString();
	}

	/**
	 * 获取布局ID
	 *
	 * @return 布局ID
	 */
	@Override
	public int getLayoutId() {
		return R.layout.activity_add_device;
	}

	/**
	 * 相机权限请求码
	 *
	 * @return int
	 */
	@Override
	public int getPermissionsRequestCode() {
		// Request code the permission helper uses for the camera request.
		return 10003;
	}

	/**
	 * 接收二维码扫描结果
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only results for request 100 carrying RESULT_SCAN are read.
		if (requestCode == 100 &&
				resultCode == ScanSnBarCodeActivity.RESULT_SCAN) {
			resultExtras = data.getExtras();
			String result = resultExtras.getString("result");
			if (result != null) {
				// Exactly 12 characters are accepted; e.g. 11 or 13 characters show the mismatch
				// toast and leave the field as it was.
				if (result.length() != 12) {
					ToastUtils.show(getActivity(), getResources().getString(R.string.qr_code_not_match_device), 0);   //二维码不匹配设备
				} else {
					snInput.setText(result);
					// Moves the cursor to the end of the filled-in serial.
					snInput.setSelection(result.length());
				}
			}
		}
	}

	/**
	 * 处理按键点击事件
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_device_ok_btn:
				// Network type 0 stops the bind before any request is made.
				if (AppUtils.getNetworkType(context) == 0) {  //网络不可用
					ToastUtils.show(context, getResources()
							.getString(R.string.net_unavailable), 0);
					return;
				}

				// Binds with the saved token and "0"; success arrives in onBindSuccess.
				devicePresenter.bindDevice(ApiConstants.DEVICE_URL,
						"018024",
						mSharedFileUtils.getToken(),
						"0");
				break;
			case R.id.help_tv:
				//跳转到认证协议
				openAgreement();
				break;
		}
	}

	/**
	 * 创建
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be found before setListener attaches listeners to them.
		initView();
		setListener();
		// Submit starts disabled and stays so until setSubmitEnabled turns it on.
		submitButton.setEnabled(false);
		devicePresenter = new DevicePresenterImpl(this);
		vciManager = BluetoothVciManager.getInstance();
		orderPresenter = new OrderPresenter(this);
		bindPresenter = new BindPresenter(this);
		pwdPresenter = new PwdPresenterImpl(this);
		restrictPresenter = new RestrictPresenter(this);
		payPresenter = new PayPresenter(this);
		// The helper must exist before the serial field's touch listener can request the camera
		// permission.
		mPermissionHelper = new PermissionHelper(this, this);
		mTitleBar.setTitleText(getString(R.string.add_cargo));
		mTitleBar.setLeftIcon(R.mipmap.nav_icon_cancel);
		mLead.setVisibility(View.GONE);
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the pay receiver if a WeChat payment registered it.
		unregisterRequestReceiver();
	}

	/**
	 * 准备就绪
	 */
	@Override
	public void onStart() {
		super.onStart();
		// The API object is created and registered on every start, before any WeChat payment needs
		// it.
		wxApi = WXAPIFactory
				.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void onConfirmRequest() {
		showConfirmDialog();
	}

	/**
	 * 权限获取失败
	 */
	@Override
	public void requestPermissionsFail() {
		// Offers settings or cancel after the camera permission is refused.
		questionDlg(context
						.getString(R.string.request_permission_again),
				context.getString(R.string.settings),
				context.getString(R.string.permission_cancel), "left");
	}

	/**
	 * 权限获取成功
	 */
	@Override
	public void requestPermissionsSuccess() {
		startScan();
	}

	/**
	 * 显示确认对话框
	 *
	 * @param msgContent
	 * @param positiveBtnValue
	 * @param negativeBtnValue
	 */
	public void showTipDialog(String msgContent, String positiveBtnValue, String negativeBtnValue) {
		// Asks whether to leave without paying; confirm dismisses the pay popup and closes the
		// screen, cancel only closes this dialog.
		ChoiceDialog.Builder builder = new ChoiceDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.forewarn));
		builder.setMessage(msgContent);
		builder.setPositiveButton(positiveBtnValue,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						payPopup.dismiss();
						finish();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(negativeBtnValue,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		confirmDialog = builder.create();
		confirmDialog.setOwnerActivity(getActivity());
		confirmDialog.setCancelable(false);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
	}

	/**
	 * 关闭当前界面
	 */
	@Override
	public void onFinishRequest() {
		// Closes the screen with the same exit animation used elsewhere.
		finish();
		overridePendingTransition(R.anim.zoom_enter, R.anim.slide_down_out);
	}

	/**
	 * 支付监听
	 */
	private View.OnClickListener payClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int i = v.getId();
			// near_market places a WeChat order with "0", near_shop an Alipay order with "1", and
			// dialog_iv asks before leaving unpaid; orderNumber and vcisn come from the earlier
			// callbacks.
			if (i == R.id.near_market) { // 微信支付，支付方式（0：微信支付；1：支付宝支付）
				payPresenter.placeOrder(ApiConstants.BASE_URL,
						"018024",
						mSharedFileUtils.getToken(),
						orderNumber, "0", vcisn);
			} else if (i == R.id.near_shop) { // 支付宝支付
				payPresenter.placeOrder(ApiConstants.BASE_URL,
						"018024",
						mSharedFileUtils.getToken(),
						orderNumber, "1", vcisn);
			} else if (i == R.id.dialog_iv) {
				showTipDialog(getString(R.string.submit_order_no_pay),
						getString(R.string.confirm),
						getString(R.string.cancel));
			}
		}
	};

}
