/*
 * Lets a technician edit their profile and save it. onCreate reads the TechnicianInfoBean from the
 * intent extras, and fillForm copies it into the widgets and builds the style-photo JSON. Popups,
 * pickers, EventBus events and child activities then rewrite field text. Saving is a chain driven
 * by the shared OSS callbacks: the header photo uploads first, then the five style-photo entries
 * upload one at a time, and then submitTechnician validates the form and sends it through the
 * presenter. The savingProfile and uploadingPhotos flags tell the callbacks which stage a result
 * belongs to.
 */
package com.jallalor.mds.technicianInfo;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.DatePicker;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jallalor.mds.R;
import com.jallalor.mds.activity.personal.ClipImageActivity;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.listener.OnDataSelectListener;
import com.jallalor.mds.utils.AppUtils;
import com.jallalor.mds.sdk.util.AppLog;
import com.jallalor.mds.sdk.utils.FileHelper;
import com.jallalor.mds.sdk.utils.FileUriUtils;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.AppPaths;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.util.EmailValidator;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.technicalbean.IMvpView;
import com.jallalor.mds.sdk.technicalbean.MessageEvent;
import com.jallalor.mds.sdk.technicalbean.TechnicanInfoPresenter;
import com.jallalor.mds.sdk.technicianinformation.bean.OssPathBean;
import com.jallalor.mds.sdk.technicianinformation.bean.StyleListBean;
import com.jallalor.mds.sdk.technicianinformation.bean.TechStyleListBean;
import com.jallalor.mds.sdk.technicianinformation.bean.TechnicianInfoBean;
import com.jallalor.mds.sdk.permission.PermissionCallback;
import com.jallalor.mds.sdk.permission.PermissionHelper;
import com.jallalor.mds.sdk.permission.PermissionUtils;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.oss.OssUploader;
import com.jallalor.mds.sdk.oss.presenter.StorePicPresenter;
import com.jallalor.mds.sdk.oss.view.UploadCallback;
import com.jallalor.mds.view.TitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * 修改技师信息
 */
public class EditTechActivity extends ActivityBase implements IMvpView, OnDataSelectListener, View.OnClickListener, UploadCallback, OssUploader.OssUploadCallback, OssUploader.OssUploadListener, PermissionCallback {
	private static String TAG = EditTechActivity.class.getName();
	/**
	 * 昵称
	 */
	@ViewInject(R.id.nickname_edit)
	private EditText nicknameEdit;
	/**
	 * 头像
	 */
	@ViewInject(R.id.pic_button)
	private LinearLayout photoButton;
	@ViewInject(R.id.head_image)
	private CircleImageView headerImageView;
	/**
	 * 性别
	 */
	@ViewInject(R.id.sex_layout)
	private LinearLayout sexLayout;
	@ViewInject(R.id.sex_text)
	private TextView sexText;
	/**
	 * 年龄
	 */
	@ViewInject(R.id.birth_layout)
	private LinearLayout birthLayout;
	@ViewInject(R.id.year_text)
	private TextView ageText;
	/**
	 * 手机
	 */
	@ViewInject(R.id.contact_edit)
	private EditText contactEdit;
	/**
	 * 邮箱
	 */
	@ViewInject(R.id.email_edit)
	private EditText emailEdit;
	/**
	 * 服务区域
	 */
	@ViewInject(R.id.service_area_layout)
	private LinearLayout serviceAreaLayout;
	@ViewInject(R.id.service_area_text)
	private TextView serviceAreaText;
	/**
	 * 风格
	 */
	@ViewInject(R.id.style_layout)
	private LinearLayout styleLayout;
	@ViewInject(R.id.style_count_text)
	private TextView styleCountText;
	/**
	 * 签名
	 */
	@ViewInject(R.id.autograph_edit)
	private EditText autographEdit;
	/**
	 * 等级
	 */
	@ViewInject(R.id.grade_layout)
	private LinearLayout gradeLayout;
	@ViewInject(R.id.grade_text)
	private TextView gradeText;
	/**
	 * 品牌
	 */
	@ViewInject(R.id.brand_layout)
	private LinearLayout brandLayout;
	@ViewInject(R.id.brand_text)
	private TextView brandText;
	/**
	 * 所属保养类型
	 */
	@ViewInject(R.id.maintenance_layout)
	private LinearLayout maintenanceLayout;
	@ViewInject(R.id.maintenance_text)
	private TextView maintenanceText;
	/**
	 * 维修年限
	 */
	@ViewInject(R.id.repair_age_edit)
	private EditText repairAgeEdit;
	/**
	 * 专业
	 */
	@ViewInject(R.id.specialty_edit)
	private EditText specialtyEdit;

	/**
	 * Set in fillForm and used only as the anchor view for the bottom popups.
	 */
	private View rootView;
	/**
	 * Popup created fresh each time the maintenance row is tapped; its choice arrives through
	 * onMaintenanceTypePicked.
	 */
	private SelectPopWindow maintenanceTypePopup;
	private List<String> maintenanceTypeOptions;

	/**
	 * Fixed JPEG path built in onCreate. openCamera writes the camera output here, the crop result
	 * is re-encoded into it, and uploadHeaderImage uploads it.
	 */
	private File photoFile = null;
	private ImagePicker imagePicker;
	/**
	 * Content URI for photoFile, kept so the request-code-1 result can pass it to the cropper.
	 */
	private Uri cameraUri;
	private List<String> photoSourceOptions;
	private OptionPopWindow photoSourcePopup;
	/**
	 * Sent as headerImage. It starts as the server value and is replaced only when the header
	 * upload succeeds, so a failed upload submits the old image.
	 */
	private String headerImageUrl;

	private TechnicanInfoPresenter presenter;
	private TechnicianInfoBean technicianInfo;

	private GradePopWindow gradePopup;
	private OptionPopWindow listPopup;
	private StorePicPresenter ossPresenter;
	private OssUploader ossUploader;
	private OssPathBean ossPath;
	/**
	 * Rebuilt on each sex popup so sexItemListener can map a position back to its label.
	 */
	private List<String> sexOptions;
	/**
	 * Stays null until the grade popup is opened; submitTechnician checks for that to decide how
	 * it derives the grade.
	 */
	private List<String> gradeOptions;
	/**
	 * 技师风格
	 */
	private String styleJson;
	/**
	 * Parsed form of styleJson. It is handed to TechMienActivity and is the source of the upload
	 * queue in saveUploadedPhotos.
	 */
	private TechStyleListBean techStyleList;
	/**
	 * Accumulates the style JSON during a save. It is reset to "{" when save is tapped and closed
	 * by uploadHandler.
	 */
	private StringBuilder styleJsonBuilder = new StringBuilder();
	/**
	 * birthDate holds a yyyy-MM-dd style date from the server or the picker. ageFallback keeps the
	 * server value for submitTechnician when birthDate is empty.
	 */
	private String birthDate, ageFallback;

	/**
	 * Copies the bean into the widgets. Any exception is only printed, so a bad field can leave
	 * later fields unfilled.
	 */
	private void fillForm(TechnicianInfoBean techInfo) {
		rootView = getWindow().getDecorView();
		try {
			technicianInfo = techInfo;
			birthDate = "";
			ageFallback = "";
			String ageYyyy = "";
			// The age field holds a date string, and only its first four characters (the year)
			// feed AppUtils.getAge; for example "1990-05-12" gives "1990". Shorter values leave
			// the age text blank.
			if (techInfo.getAge().length() >= 4) {
				ageFallback = techInfo.getAge();
				birthDate = techInfo.getAge();
				ageYyyy = AppUtils.getAge(techInfo.getAge().substring(0, 4));
				AppLog.debug(TAG, "==age=" + birthDate);
			}
			nicknameEdit.setText(techInfo.getNickname());
			sexText.setText(techInfo.getSexString());
			if (!ageYyyy.equals(""))
				ageText.setText(ageYyyy + getString(R.string.year));
			contactEdit.setText(techInfo.getContact());
			emailEdit.setText(techInfo.getEmail());
			serviceAreaText.setText(techInfo.getServiceArea());
			autographEdit.setText(techInfo.getAutograph());
			gradeText.setText(techInfo.getGradeString());
			brandText.setText(techInfo.getBrand());
			maintenanceText.setText(techInfo.getMaintenanceType());
			repairAgeEdit.setText(techInfo.getRepairAge());
			specialtyEdit.setText(techInfo.getSpecialty());
			headerImageUrl = technicianInfo.getHeaderImage();
			Glide.with(this).load(headerImageUrl).into(headerImageView);
			String province = technicianInfo.getProvince();
			String city = technicianInfo.getCity();
			String region = technicianInfo.getRegion();

			// Must run after technicianInfo is assigned, because it reads the style list from that
			// field.
			buildStyleJson();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads every field, stops at the first failing check with a toast, and otherwise builds the
	 * request map and passes it to the presenter. The checks run in on-screen order.
	 */
	private void submitTechnician() {

		String email = emailEdit.getText().toString().trim();
		String contact = contactEdit.getText().toString().trim();
		String nickname = nicknameEdit.getText().toString().trim();
		String autograph = autographEdit.getText().toString().trim();
		String repairAge = repairAgeEdit.getText().toString().trim();
		String specialty = specialtyEdit.getText().toString().trim();
		String sex = sexText.getText().toString().trim();
		String area = serviceAreaText.getText().toString().trim();
		// A limit of -1 keeps trailing empty parts, so "A,B," splits into three items. Text with
		// no comma yields a single item.
		String[] areaArray = area.split(",", -1);
		String gradeString = gradeText.getText().toString().trim();
		String brand = brandText.getText().toString().trim();
		String maintenanceString = maintenanceText.getText().toString().trim();
		String year = ageText.getText().toString().trim();

		if (TextUtils.isEmpty(nickname)) {
			ToastUtils.show(getActivity(), R.string.input_nickname_hint);
			return;
		}
		if (TextUtils.isEmpty(sex)) {
			ToastUtils.show(getActivity(), R.string.choose_sex_hint);
			return;
		}
		if (TextUtils.isEmpty(year)) {
			ToastUtils.show(getActivity(), R.string.choose_age_hint);
			return;
		}
		// The submitted age is the picked or loaded date; ageFallback is used only when birthDate
		// is empty.
		String xq = "";
		if (birthDate.equals("")) {
			xq = ageFallback;
		} else {
			xq = birthDate;
		}
		// The phone number must be exactly 11 characters after trimming.
		if (TextUtils.isEmpty(contact) || contact.length() != 11) {
			ToastUtils.show(getActivity(), R.string.input_phone_hint);
			return;
		}
		if (TextUtils.isEmpty(email)) {
			ToastUtils.show(getActivity(), R.string.input_email_hint);
			return;
		}
		if (!EmailValidator.isValid(email)) {
			ToastUtils.show(getActivity(), R.string.correct_email_hint);
			return;
		}
		if (TextUtils.isEmpty(area)) {
			ToastUtils.show(getActivity(), R.string.input_servicearea_hint);
			return;
		}
		if (TextUtils.isEmpty(autograph)) {
			ToastUtils.show(getActivity(), R.string.input_autograph_hint);
			return;
		}
		if (TextUtils.isEmpty(gradeString)) {
			ToastUtils.show(getActivity(), R.string.choose_grade_hint);
			return;
		}
		if (TextUtils.isEmpty(brand)) {
			ToastUtils.show(getActivity(), R.string.input_brand_hint);
			return;
		}
		if (TextUtils.isEmpty(maintenanceText.getText().toString().trim())) {
			ToastUtils.show(getActivity(), R.string.choose_maintenance_hint);
			return;
		}
		if (TextUtils.isEmpty(repairAge)) {
			ToastUtils.show(getActivity(), R.string.input_repairage_hint);
			return;
		}
		if (TextUtils.isEmpty(specialty)) {
			ToastUtils.show(getActivity(), R.string.input_specialty_hint);
			return;
		}
		Map<String, Object> map = new HashMap<>(1);
		map.put("method", "ims.bid.staff.manage.create.technician");
		map.put("guid", mSharedFileUtils.getGuid());
		map.put("headerImage", headerImageUrl);
		map.put("technicianStyle", styleJson);
		map.put("nickname", nickname);
		// Only the male label maps to "1"; any other text maps to "0".
		map.put("sex", sex.equals(getResources().getString(R.string.male)) ? "1" : "0");
		map.put("age", xq);
		map.put("contact", contact);
		map.put("email", email);
		// Indexes 0 to 2 follow the "province,city,county" text written by showAddressPicker.
		// Missing parts are sent as empty strings.
		map.put("province", areaArray[0]);
		map.put("provinceCode", "");
		map.put("city", areaArray.length > 1 ? areaArray[1] : "");
		map.put("cityCode", "");
		map.put("region", areaArray.length > 2 ? areaArray[2] : "");
		map.put("regionCode", "");
		map.put("autograph", autograph);
		// The grade is sent as the index of the matching label in popup order. For example, coach
		// is the third entry, so it sends 2. Text matching no label leaves "grade" out of the map.
		// If the popup was never opened, the server's original grade is sent.
		if (gradeOptions != null) {
			for (int i = 0; i < gradeOptions.size(); i++) {
				if (gradeString.equals(gradeOptions.get(i))) {
					map.put("grade", i);
				}
			}
		} else {
			map.put("grade", technicianInfo.getGrade());
		}

		map.put("brand", brand);
		map.put("maintenanceType", maintenanceString);
		map.put("repairAge", repairAge);
		map.put("specialty", specialty);
		presenter.updateTecherInfo(map);
	}

	/**
	 * Rebuilds styleJson from the loaded style list. It picks five entries through the
	 * StyleListBean lookups and writes each one found as a "key":"url" pair.
	 */
	private void buildStyleJson() {
		StringBuilder info = new StringBuilder();
		// The count shown is the size of the whole style list, not the number of keys written.
		styleCountText.setText(String.format(context.getString(R.string.x_photos), technicianInfo.getStyleList().size() + ""));
		info.append("{");
		StyleListBean frontView = StyleListBean.getTechFront(technicianInfo.getStyleList());
		StyleListBean workPhotoOne = StyleListBean.getTechWork1(technicianInfo.getStyleList());
		StyleListBean workPhotoTwo = StyleListBean.getTechWork2(technicianInfo.getStyleList());
		StyleListBean workPhotoThree = StyleListBean.getTechWork3(technicianInfo.getStyleList());
		StyleListBean workPhotoFour = StyleListBean.getTechWork4(technicianInfo.getStyleList());
		if (frontView != null) {
			String frontViewUrl = frontView.getStyleImage();
			info.append("\"frontView\"");
			info.append(":");
			info.append("\"" + frontViewUrl + "\"");
			info.append(",");
		}
		if (workPhotoOne != null) {
			String workPhotoOneUrl = workPhotoOne.getStyleImage();
			info.append("\"workPhotoOne\"");
			info.append(":");
			info.append("\"" + workPhotoOneUrl + "\"");
			info.append(",");
		}
		if (workPhotoTwo != null) {
			String workPhotoTwoUrl = workPhotoTwo.getStyleImage();
			info.append("\"workPhotoTwo\"");
			info.append(":");
			info.append("\"" + workPhotoTwoUrl + "\"");
			info.append(",");
		}
		if (workPhotoThree != null) {
			String workPhotoThreeUrl = workPhotoThree.getStyleImage();
			info.append("\"workPhotoThree\"");
			info.append(":");
			info.append("\"" + workPhotoThreeUrl + "\"");
			info.append(",");
		}
		if (workPhotoFour != null) {
			String workPhotoFourUrl = workPhotoFour.getStyleImage();
			info.append("\"workPhotoFour\"");
			info.append(":");
			info.append("\"" + workPhotoFourUrl + "\"");
			info.append(",");
		}
		info.append("}");
		// 去掉最后一项后面多余的逗号
		String temp = info.toString().trim();
		// Checks the second-to-last character, just before "}". For `{"frontView":"u",}` that
		// character is the comma, and deleting it gives `{"frontView":"u"}`. An empty list gives
		// "{}" and nothing is deleted.
		if (",".equals(temp.substring(temp.length() - 2, temp.length() - 1))) {
			info.delete(temp.length() - 2, temp.length() - 1);
		}
		styleJson = info.toString();
		techStyleList = GsonUtils.fromJson(info.toString(), TechStyleListBean.class);
	}

	/**
	 * Five entries in the fixed order frontView, workPhotoOne to workPhotoFour. Empty entries are
	 * kept so positions line up with appendStylePhoto.
	 */
	private List<String> uploadQueue = new ArrayList<>();
	/**
	 * True while style photos are being uploaded. It routes the OSS callbacks to the photo stage.
	 */
	private boolean uploadingPhotos = false;
	/**
	 * True from the save tap until the header upload reports success or failure.
	 */
	private boolean savingProfile = false;
	/**
	 * Position in uploadQueue of the upload in flight. It also selects the JSON key.
	 */
	private int uploadIndex = 0;
	/**
	 * 风格照片全部上传完成后提交技师信息
	 */
	private Handler uploadHandler = new Handler() {
		// Message 1001 is sent by uploadNextPhoto once the queue is exhausted. It closes the JSON,
		// strips the trailing comma as buildStyleJson does, and submits the form.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1001:
					LoadingDialog.dismiss();
					styleJsonBuilder.append("}");
					String temp = styleJsonBuilder.toString().trim();
					if (",".equals(temp.substring(temp.length() - 2, temp.length() - 1))) {
						styleJsonBuilder.delete(temp.length() - 2, temp.length() - 1);
					}
					styleJson = styleJsonBuilder.toString();
					submitTechnician();
					break;
			}
		}
	};

	/**
	 * Maps a queue position to its JSON key (0 frontView, 1 to 4 workPhotoOne to workPhotoFour)
	 * and appends the pair plus a comma. Empty values and other positions append nothing, so blank
	 * slots are left out of the JSON.
	 */
	private void appendStylePhoto(int pos, String url) {
		switch (pos) {
			case 0:
				if (!TextUtils.isEmpty(url)) {
					styleJsonBuilder.append("\"frontView\"");
					styleJsonBuilder.append(":");
					styleJsonBuilder.append("\"" + url + "\"");
					styleJsonBuilder.append(",");
				}
				break;
			case 1:
				if (!TextUtils.isEmpty(url)) {
					styleJsonBuilder.append("\"workPhotoOne\"");
					styleJsonBuilder.append(":");
					styleJsonBuilder.append("\"" + url + "\"");
					styleJsonBuilder.append(",");
				}
				break;
			case 2:
				if (!TextUtils.isEmpty(url)) {
					styleJsonBuilder.append("\"workPhotoTwo\"");
					styleJsonBuilder.append(":");
					styleJsonBuilder.append("\"" + url + "\"");
					styleJsonBuilder.append(",");
				}
				break;
			case 3:
				if (!TextUtils.isEmpty(url)) {
					styleJsonBuilder.append("\"workPhotoThree\"");
					styleJsonBuilder.append(":");
					styleJsonBuilder.append("\"" + url + "\"");
					styleJsonBuilder.append(",");
				}
				break;
			case 4:
				if (!TextUtils.isEmpty(url)) {
					styleJsonBuilder.append("\"workPhotoFour\"");
					styleJsonBuilder.append(":");
					styleJsonBuilder.append("\"" + url + "\"");
					styleJsonBuilder.append(",");
				}
				break;
		}
	}

	/**
	 * Asks for a full-size capture into photoFile through a content URI. Every activity that can
	 * handle the intent gets read and write access to that URI so it can write the file. The
	 * result arrives as request code 1.
	 */
	private void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraUri = FileUriUtils.getUriForFile(context, photoFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		List<ResolveInfo> resInfoList = getActivity().getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		for (ResolveInfo resolveInfo : resInfoList) {
			String packageName = resolveInfo.activityInfo.packageName;
			getActivity().grantUriPermission(packageName, cameraUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
					| Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}

		startActivityForResult(intent, 1);
	}

	/**
	 * Fills the picker from the JSON array in the "area.txt" asset, one province object per
	 * element. Elements that fail to parse are skipped silently. Any other failure, such as a
	 * missing asset, shows the restart error toast.
	 */
	private void showAddressPicker() {
		try {
			ArrayList<AddressPicker.Province> data = new ArrayList<>();
			String json = AssetReader.readAsset(context, "area.txt");
			JSONArray jsonArray = new JSONArray(json);
			Gson gson = new Gson();
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					AddressPicker.Province entity = gson.fromJson(jsonArray.getString(i), AddressPicker.Province.class);
					data.add(entity);
				} catch (Exception e) {
				}
			}
			AddressPicker picker = new AddressPicker(getActivity(), data);
			picker.n(getResources().getColor(R.color.color_main_green));
			picker.t(getResources().getColor(R.color.color_main_green));
			picker.u(getResources().getColor(R.color.color_gray));
			picker.w(getResources().getColor(R.color.color_gray));
			picker.y(getResources().getDimensionPixelSize(R.dimen.sp_10));
			picker.x(getResources().getColor(R.color.text_black));
			picker.w(getResources().getColor(R.color.color_gray));
			picker.o(getResources().getDimensionPixelSize(R.dimen.dp_10));
			picker.p(getResources().getDimensionPixelSize(R.dimen.dp_10));
			picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
				@Override
				public void onAddressPicked(String province, String city, String county) {
					// Writes "province,city,county" with null parts as empty strings;
					// submitTechnician splits this text back on the commas.
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append(province == null ? "" : province)
							.append(",")
							.append(city == null ? "" : city)
							.append(",")
							.append(county == null ? "" : county);
					serviceAreaText.setText(stringBuilder);
				}
			});
			picker.h();
		} catch (Exception e) {
			ToastUtils.showError(getActivity(), getString(R.string.data_error_restart));
		}
	}

	/**
	 * Requires ossPath and ossUploader from onOssPathReceived and the cropped image already
	 * written to photoFile.
	 */
	private void uploadHeaderImage() {
		ossUploader.upload(ossPath.getPath(), photoFile.getPath(), ossPath.getDownloadUrl());
	}

	/**
	 * 依次上传风格照片，全部完成后通知提交
	 */
	private void uploadNextPhoto() {
		// Finishes once uploadIndex passes the last of the five entries. The flag is cleared
		// before the posted message is handled, so later callbacks no longer count as photo
		// uploads.
		if (ossUploader != null && uploadQueue.size() > 0 && uploadIndex >= uploadQueue.size()) {
			uploadHandler.sendEmptyMessage(1001);
			uploadingPhotos = false;
			return;
		}
		// Each queued string is handed to the uploader as the source. The result comes back
		// through onSuccess(String) or onUploadFailed, and each of those advances the index.
		ossUploader.upload(ossPath.getPath(), uploadQueue.get(uploadIndex), ossPath.getDownloadUrl());
	}

	private void setListener() {
		photoButton.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		birthLayout.setOnClickListener(this);
		serviceAreaLayout.setOnClickListener(this);
		gradeLayout.setOnClickListener(this);
		maintenanceLayout.setOnClickListener(this);
		styleLayout.setOnClickListener(this);
		brandLayout.setOnClickListener(this);
		// The right title-bar text is the save action. Save resets the style JSON builder, marks
		// the header stage and asks for an upload path; the rest of the chain runs from
		// onOssPathReceived.
		mTitleBar.setOnTitleBarViewClickListener(new TitleBar.TitleBarViewClickListener() {
			@Override
			public void onTitleBarLeftViewClickListener() {
				onBackPressed();
			}

			@Override
			public void onTitleBarTitleTextClickListener() {

			}

			@Override
			public void onTitleBarRightViewClickListener() {
				// Returns without saving when WifiNet() reports false.
				if (!WifiNet()) {
					return;
				}
				styleJsonBuilder.setLength(0);
				styleJsonBuilder.append("{");
				savingProfile = true;
				LoadingDialog.show(context, R.string.loading, false, false, null);
				ossPresenter.requestOssPath(ApiConstants.MODULE, ApiConstants.HEADER_PATH_TYPE);
			}
		});
	}

	/**
	 * EventBus subscriber on the main thread. A maintenance-type event is applied only when its
	 * message is non-empty, while a brand event replaces the brand text even when empty.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Getmessage(MessageEvent pushResult) {
		switch (pushResult.getEvent()) {
			case SERVER_KIND_CONFIRM:
				if (pushResult.getMessage().length() > 0) {
					maintenanceText.setText(pushResult.getMessage());
				}
				break;
			case BRAND_KIND_CONFIRM:
				brandText.setText(pushResult.getMessage());
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// A tap is handled only when ClickUtils.checkClick returns 1; any other result drops it.
		int i = ClickUtils.checkClick(v, 1000);
		if (i != 1) return;
		int id = v.getId();
		switch (id) {
			case R.id.pic_button:

				// Album and camera choices; setPorblem_popWindow matches the chosen label, not the
				// position, to decide what to launch.
				photoSourceOptions = new ArrayList<>();
				photoSourceOptions.add(getString(R.string.album));
				photoSourceOptions.add(getString(R.string.photograph));
				photoSourcePopup = new OptionPopWindow(context, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						photoSourcePopup.dismiss();
						setPorblem_popWindow(position);
					}
				});
				photoSourcePopup.setData(photoSourceOptions, null, false);
				photoSourcePopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.sex_layout:
				listPopup = new OptionPopWindow(context, sexItemListener);
				sexOptions = new ArrayList<>();
				sexOptions.add(getResources().getString(R.string.male));
				sexOptions.add(getResources().getString(R.string.female));
				listPopup.setData(sexOptions, sexText.getText().toString(), true);
				listPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.birth_layout:
				onYearMonthDayPicker(rootView);
				break;
			case R.id.service_area_layout:
				showAddressPicker();
				break;
			case R.id.grade_layout:
				listPopup = new OptionPopWindow(context, gradeItemListener);
				// This order fixes the indexes submitted as "grade" (mechanic 0 through senior
				// technician 4), so reordering changes what the server receives.
				gradeOptions = new ArrayList<>();
				gradeOptions.add(getResources().getString(R.string.mechanic));
				gradeOptions.add(getResources().getString(R.string.senior_mechanic));
				gradeOptions.add(getResources().getString(R.string.coach));
				gradeOptions.add(getResources().getString(R.string.technician));
				gradeOptions.add(getResources().getString(R.string.senior_technician));
				listPopup.setData(gradeOptions, gradeText.getText().toString(), true);
				listPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.maintenance_layout:
				maintenanceTypePopup = new SelectPopWindow(context, "", this);
				maintenanceTypeOptions = new ArrayList<>();
				maintenanceTypeOptions.add(getString(R.string.general_maintenance));
				maintenanceTypeOptions.add(getString(R.string.base_coat_maintenance));
				maintenanceTypeOptions.add(getString(R.string.common_level));
				maintenanceTypeOptions.add(getString(R.string.major_maintenance));
				maintenanceTypeOptions.add(getString(R.string.high_grade_maintenance));
				maintenanceTypePopup.setData(maintenanceTypeOptions, maintenanceText.getText().toString().trim());
				maintenanceTypePopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			// Opens the brand chooser with the current brand. The chosen brand comes back through
			// the BRAND_KIND_CONFIRM event, not an activity result.
			case R.id.brand_layout:
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("brand_flag", "tech");
				bundle.putString("brand_data", brandText.getText().toString().trim());
				intent.putExtras(bundle);
				startActivity(intent, BrandKindActivity.class);
				break;
			case R.id.style_layout:
				if (!WifiNet()) {
					return;
				}
				Intent styleIntent = new Intent();
				Bundle styleBundle = new Bundle();
				// Passes the parsed style list to the style screen; its answer returns as request
				// code 1000.
				styleBundle.putSerializable("styleList", techStyleList);
				styleBundle.putString("form_type", TechMienActivity.FROM_EDIT);
				styleIntent.putExtras(styleBundle);
				startActivityForResult(styleIntent, TechMienActivity.class, 1000);
				break;
			case R.id.grade_text_one:
				gradePopup.dismiss();
				gradeText.setText(R.string.mechanic);
				break;
			case R.id.grade_text_two:
				gradePopup.dismiss();
				gradeText.setText(R.string.senior_mechanic);
				break;
			case R.id.grade_text_five:
				gradePopup.dismiss();
				gradeText.setText(R.string.coach);
				break;
			case R.id.grade_text_three:
				gradePopup.dismiss();
				gradeText.setText(R.string.technician);
				break;
			case R.id.grade_text_four:
				gradePopup.dismiss();
				gradeText.setText(R.string.senior_technician);
				break;
		}
	}

	/**
	 * Uses the sexOptions list built when the popup was last opened.
	 */
	private AdapterView.OnItemClickListener sexItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			sexText.setText(sexOptions.get(position));
			listPopup.dismiss();
		}
	};
	private AdapterView.OnItemClickListener gradeItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			gradeText.setText(gradeOptions.get(position));
			listPopup.dismiss();
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.activity_technician_update;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setTitleText(getString(R.string.technician_info));
		mTitleBar.setLeftIcon(R.drawable.jbt_return);
		mTitleBar.setRightText(R.string.save);
		mLead.setVisibility(View.GONE);
		Map<String, Object> requesParams = new HashMap<>();
		Map<String, String> headerParams = new HashMap<>();
		presenter = new TechnicanInfoPresenter(context, this);
		Bundle bundle = getIntent().getExtras();
		technicianInfo = (TechnicianInfoBean) bundle.get("tech_data");
		fillForm(technicianInfo);
		setListener();

		photoFile = new File(AppPaths.photoDir, mSharedFileUtils.getFileName() + ".jpg");
		mPermissionHelper = new PermissionHelper(this, this);
		ossPresenter = new StorePicPresenter(this);
		imagePicker = ImagePicker.getInstance();
		imagePicker.b();
	}

	/**
	 * Sends the image to ClipImageActivity with type 1; the cropped result returns as request code
	 * 2. A null URI does nothing.
	 */
	public void startClipImage(Uri uri) {
		if (uri == null)
			return;
		Intent intent = new Intent();
		intent.setClass(getActivity(), ClipImageActivity.class);
		intent.putExtra("type", 1);
		intent.setData(uri);
		startActivityForResult(intent, 2);
	}

	/**
	 * The album choice picks from the media store (request code 0). The camera choice opens it
	 * directly when permission is held, otherwise it asks for CAMERA, and
	 * requestPermissionsSuccess opens the camera after a grant.
	 */
	private void setPorblem_popWindow(int position) {
		if (photoSourceOptions.get(position).equals(getString(R.string.album))) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);

		} else if (photoSourceOptions.get(position).equals(getString(R.string.photograph))) {
			if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
				openCamera();
			} else {

				mPermissionHelper.requestPermissions();
			}
		}

		if (listPopup != null) {
			listPopup.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 0:
				// The gallery result checks only that data is present, not resultCode, so a
				// cancelled pick with no data is ignored.
				if (data != null) {
					try {
						startClipImage(data.getData());
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
				break;
			case 1:
				if (resultCode == RESULT_OK) {
					try {
						if (cameraUri != null) {
							startClipImage(cameraUri);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 2:
				if (resultCode == RESULT_OK) {
					// The cropped image is decoded from its file path and rotated by its stored
					// orientation when that is non-zero. It is then shown and re-encoded at JPEG
					// quality 100 into photoFile, the file the header upload sends.
					Uri uri = data.getData();
					if (uri == null) {
						return;
					}
					String imgPath = FileHelper.getPath(context, uri);
					Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
					int degree = AppUtils.readPictureDegree(imgPath);
					if (degree != 0) {
						bitmap = AppUtils.rotateBitmap(bitmap, degree);
					}
					if (bitmap != null) {
						BitmapDrawable drawable = new BitmapDrawable(null, bitmap);
						Glide.with(this).load(drawable).into(headerImageView);
					}
					if (bitmap == null) {
						return;
					}
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(photoFile);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							if (fos != null) {
								fos.flush();
								fos.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case 1000:
				if (data != null) {
					Bundle msg = data.getExtras();
					// The style screen returns a fresh JSON string that replaces both styleJson
					// and techStyleList. The count shown is the number of non-empty slots; for
					// example, only frontView and workPhotoTwo set gives 2.
					styleJson = msg.getString("picInfoList");
					techStyleList = GsonUtils.fromJson(styleJson, TechStyleListBean.class);
					int times = 0;
					if (!TextUtils.isEmpty(techStyleList.getFrontView())) {
						++times;
					}
					if (!TextUtils.isEmpty(techStyleList.getWorkPhotoOne())) {
						++times;
					}
					if (!TextUtils.isEmpty(techStyleList.getWorkPhotoTwo())) {
						++times;
					}
					if (!TextUtils.isEmpty(techStyleList.getWorkPhotoThree())) {
						++times;
					}
					if (!TextUtils.isEmpty(techStyleList.getWorkPhotoFour())) {
						++times;
					}
					styleCountText.setText(String.format(context.getString(R.string.x_photos), times + ""));
				}
				break;
		}
	}

	/**
	 * Birth-date picker limited to years 1952 to 1999. It is preselected from birthDate only when
	 * that has at least 10 characters in yyyy-MM-dd layout, so "1990-05-12" preselects 1990, 5,
	 * 12.
	 */
	public void onYearMonthDayPicker(final View view) {
		DatePicker picker = new DatePicker(getActivity(), 0);
		picker.O(1952, 1999);
		picker.n(getResources().getColor(R.color.color_main_green));
		picker.t(getResources().getColor(R.color.color_main_green));
		picker.u(getResources().getColor(R.color.color_gray));
		picker.x(getResources().getColor(R.color.text_black));
		picker.y(getResources().getDimensionPixelSize(R.dimen.sp_10));
		picker.w(getResources().getColor(R.color.color_gray));
		picker.o(getResources().getDimensionPixelSize(R.dimen.dp_10));
		picker.p(getResources().getDimensionPixelSize(R.dimen.dp_10));
		if (birthDate.length() >= 10) {
			String year = birthDate.substring(0, 4);
			String month = birthDate.substring(5, 7);
			String day = birthDate.substring(8, 10);
			picker.P(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
		}
		picker.setOnDatePickListener(new DatePicker.g_2() {
			@Override
			public void b(String year, String month, String day) {
				// Picking a date replaces birthDate, which takes priority over ageFallback when
				// submitting.
				birthDate = year + "-" + month + "-" + day;
				AppLog.debug(TAG, "==age_yyyy=" + birthDate);
				ageText.setText(AppUtils.getAge(year) + getString(R.string.year));
			}
		});
		picker.h();
	}

	@Override
	public void showLoading() {
		LoadingDialog.showMessage(context, getString(R.string.submitting), false, false, null);
	}

	@Override
	public void hideLoading() {
		LoadingDialog.dismiss();
	}

	@Override
	public Dialog getHttpRequestProgress() {
		return null;
	}

	@Override
	public void onSuccess(Object object) {
		BaseHttpRespond respond = GsonUtils.fromJson((String) object, BaseHttpRespond.class);
		if (respond.getResult().equals("10000")) {
			finish();
			overridePendingTransition(R.anim.go_left_in, R.anim.go_left_out);
		} else if (respond.getResult().equals("0002")) {
			startLoginActivity();
		} else {
			HttpRespondCode.handleRespond(context, respond.getResult());
		}

	}

	@Override
	public void onError(String errorMessage, int code) {

	}

	@Override
	public void onMaintenanceTypePicked(String data, String id) {
		maintenanceText.setText(data);
	}

	@Override
	public void onUploadFailed(String path, String errorMessage) {
		if (uploadingPhotos) {
			String photoUrl = uploadQueue.get(uploadIndex);
			appendStylePhoto(uploadIndex, photoUrl);
			uploadIndex++;
			uploadNextPhoto();
		}
		if (savingProfile) {
			savingProfile = false;
			saveUploadedPhotos();
		}
	}

	@Override
	public void onOssPathReceived(OssPathBean ossPathBean) {
		if (ossPathBean != null) {
			this.ossPath = ossPathBean;
			ossUploader = new OssUploader(context,
					ossPathBean.getKeyId(),
					ossPathBean.getKeySecret(),
					ossPathBean.getUploadUrl(),
					ossPathBean.getBucket(),
					this,
					this);
			if (savingProfile) {
				uploadHeaderImage();
			} else if (uploadingPhotos) {
				uploadNextPhoto();
			}
		}
	}

	@Override
	public void onSuccess(String url) {
		if (uploadingPhotos) {
			appendStylePhoto(uploadIndex, url);
			uploadIndex++;
			uploadNextPhoto();
		}
		if (savingProfile) {
			headerImageUrl = url;
			savingProfile = false;
			saveUploadedPhotos();
		}
	}

	/**
	 * Starts the photo stage with the five current style entries, then asks for a photo-type
	 * upload path, which leads to onOssPathReceived.
	 */
	private void saveUploadedPhotos() {
		uploadQueue.clear();
		uploadQueue.add(techStyleList.getFrontView());
		uploadQueue.add(techStyleList.getWorkPhotoOne());
		uploadQueue.add(techStyleList.getWorkPhotoTwo());
		uploadQueue.add(techStyleList.getWorkPhotoThree());
		uploadQueue.add(techStyleList.getWorkPhotoFour());
		uploadIndex = 0;
		uploadingPhotos = true;
		ossPresenter.requestOssPath(ApiConstants.MODULE, ApiConstants.PHOTO_PATH_TYPE);
	}

	@Override
	public int getPermissionsRequestCode() {
		// Request code used by PermissionHelper for the CAMERA request.
		return 10001;
	}

	@Override
	public String[] getPermissions() {
		return new String[]{Manifest.permission.CAMERA};
	}

	@Override
	public void requestPermissionsFail() {
		// Shown when CAMERA is refused, offering cancel or a jump to settings.
		questionDlg(context
				.getString(R.string.permission_not_gave_tips),
				context.getString(R.string.cancel),
				context.getString(R.string.go_setting), "left");
	}

	@Override
	public void requestPermissionsSuccess() {
		openCamera();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides any loading dialog when the screen pauses; pending uploads and requests carry on.
		LoadingDialog.dismiss();
	}

}
