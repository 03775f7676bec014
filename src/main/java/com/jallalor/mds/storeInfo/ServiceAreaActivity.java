/*
 * Edits a service area by reading province, city, area and a detail address from the launching
 * intent and showing them. The user can pick a new region in SelectAddressActivity once location
 * permission is held. The picked region comes back through onActivityResult into both the views
 * and messageInfo. The right title action validates messageInfo, fills it with the detail text,
 * posts it on the default EventBus and closes the screen. When permission is missing,
 * PermissionHelper requests it and reports success or failure back to this activity through the
 * PermissionCallback methods.
 */
package com.jallalor.mds.storeInfo;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mds.R;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.alert.ChoiceDialog;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.permission.PermissionCallback;
import com.jallalor.mds.sdk.permission.PermissionHelper;
import com.jallalor.mds.sdk.permission.PermissionUtils;
import com.jallalor.mds.sdk.technicalbean.Event;
import com.jallalor.mds.sdk.technicalbean.StoreMessage;
import com.jallalor.mds.sdk.technicalbean.StoreMessageInfo;
import com.jallalor.mds.view.TitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.greenrobot.eventbus.EventBus;

public class ServiceAreaActivity extends ActivityBase implements View.OnClickListener,PermissionCallback {

	@ViewInject(R.id.addressText)
	private TextView addressText;
	@ViewInject(R.id.addressSelector)
	private LinearLayout addressSelector;
	@ViewInject(R.id.addressDetailInput)
	private MultiEditInputView addressDetailInput;
	private String province;
	private String city;
	private String area;
	private String addressDetail;
	/**
	 * Holds the region that will be posted; it is updated together with the displayed text, so
	 * validation checks the same values the user sees.
	 */
	private StoreMessageInfo messageInfo;

	@Override
	public int getLayoutId() {
		return R.layout.activity_service_area;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setTitleText(getString(R.string.jinraid_101_s48));
		mTitleBar.setLeftIcon(R.mipmap.back);
		mTitleBar.setRightText(R.string.public_101_s02);
		mLead.setVisibility(View.GONE);
		initData();
		setListener();
	}

	private void initData() {
		messageInfo = new StoreMessageInfo();
		// Extras are read without a null check, so the launching intent must carry a bundle.
		Bundle bundle = getIntent().getExtras();
		province = bundle.getString("province");
		city = bundle.getString("city");
		area = bundle.getString("area");
		addressDetail = bundle.getString("address_detail");
		addressDetailInput.setContentText(addressDetail);

		messageInfo.setProvince(province);
		messageInfo.setCity(city);
		messageInfo.setRegion(area);

		// Joins the three parts with single spaces; a null part becomes empty but keeps its
		// surrounding spaces.
		String address = (province == null ? "" : province) + " " + (city == null ? "" : city) + " " + (area == null ? "" : area);
		addressText.setText(address);
		addressDetailInput.setContentText(addressDetail);

		// This activity is passed as the callback, so results arrive at requestPermissionsSuccess
		// and requestPermissionsFail below.
		mPermissionHelper=new PermissionHelper(this,this);
	}

	private void setListener() {
		addressSelector.setOnClickListener(this);
		mTitleBar.setOnTitleBarViewClickListener(new TitleBar.TitleBarViewClickListener() {
			@Override
			public void onTitleBarLeftViewClickListener() {
				ServiceAreaActivity.this.onBackPressed();
			}

			@Override
			public void onTitleBarRightViewClickListener() {
				// A null or empty province, city or region shows a toast and leaves the screen
				// open.
				try {
					if (TextUtils.isEmpty(messageInfo.getProvince())
							|| TextUtils.isEmpty(messageInfo.getCity())
							|| TextUtils.isEmpty(messageInfo.getRegion())) {
						ToastUtils.show(getActivity(), R.string.jinraid_101_s31);
						return;
					}
					// The detail text is required as well; whitespace-only text passes this check.
					if (addressDetailInput.getContentText().equals("")) {
						ToastUtils.show(getActivity(), R.string.jinraid_101_s26);
						return;
					}
					messageInfo.setAddress(addressDetailInput.getContentText());
					EventBus.getDefault().post(new StoreMessage(messageInfo, Event.STORE_SERVER_AREA_CONFIRM));
					// Hides the keyboard while its focused view still exists, before the activity
					// finishes.
					hideKeyboard();
					finish();
					overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTitleBarTitleTextClickListener() {
			}
		});
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		// Asks the input method service to hide the keyboard for the focused view; when no view
		// has focus, nothing is done.
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getActivity().getCurrentFocus();
		if (focus != null) {
			manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 matches the SelectAddressActivity start in onClick and requestPermissionsSuccess;
		// other codes, such as 5000 from the settings page, fall through.
		switch (requestCode) {
			case 1:
				// A null result intent leaves the current region and text unchanged.
				if (data != null) {
					Bundle bundle = data.getExtras();
					province = bundle.getString("province");
					city = bundle.getString("city");
					area = bundle.getString("area");
					// The returned detail address replaces whatever the user had typed.
					addressDetail = bundle.getString("address_detail");

					String address = (province == null ? "" : province) + " " + (city == null ? "" : city) + " " + (area == null ? "" : area);
					addressText.setText(address);

					addressDetailInput.setContentText(addressDetail);

					messageInfo.setProvince(province);
					messageInfo.setCity(city);
					messageInfo.setRegion(area);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.addressSelector:
                // Only fine location is checked here, while getPermissions asks for both fine and
                // coarse location.
                if (PermissionUtils.hasPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    startActivityForResult(SelectAddressActivity.class, 1);
                } else {
                    mPermissionHelper.requestPermissions();
                }
				break;
		}
	}



	/**
	 * Holds the most recently built permission dialog.
	 */
	private ChoiceDialog dialog = null;

	@Override
	public void questionDlg(String currentText, String rightText, String leftText) {
		// The dialog cannot be closed by back or by an outside touch; the right button opens this
		// app's system details page with request code 5000, and the left button only dismisses it.
		ChoiceDialog.Builder builder = new ChoiceDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.shoujibao_1_s9));
		builder.setMessage(currentText);
		builder.setPositiveButton(rightText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 跳转权限设置界面
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.fromParts("package", getPackageName(), null));
				startActivityForResult(intent, 5000);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(leftText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog = builder.create();
		dialog.setOwnerActivity(this);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public int getPermissionsRequestCode() {
		// Request code handed to the permission helper, separate from the activity-result codes 1
		// and 5000.
		return 0;
	}

	@Override
	public String[] getPermissions() {
		return new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
	}

	@Override
	public void requestPermissionsSuccess() {
		// Starts the picker the same way onClick does, so the result returns through case 1 of
		// onActivityResult.
		startActivityForResult(SelectAddressActivity.class, 1);
	}

	@Override
	public void requestPermissionsFail() {
		// A refusal leads to a question dialog whose message and button labels come from string
		// resources.
		questionDlg(context.getString(R.string.jinraid_101_s45),context.getString(R.string.jinraid_101_s29), context.getString(R.string.jinraid_101_s28), "left");
	}

}
