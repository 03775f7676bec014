/*
 * Clears stored trouble codes from the systems found by an earlier scan, shows each system's
 * progress in a list, and then opens a result screen with a before-and-after report. initData
 * reads the cached scan result, buildClearList keeps only systems that have codes, and
 * startClearDtc hands those systems to the vehicle presenter. The presenter's scanProgress
 * callbacks move the "current" row forward. scanFinish settles the last row, builds the report
 * JSON by comparing against a snapshot taken before clearing, and starts ClearDtcResultActivity.
 * The clearing flag blocks the back key while work runs and is reset by the failure callbacks.
 */
package com.jallalor.mds.cbz;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.adapter.ClearDtcAdapter;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.callback.DismissListener;
import com.jallalor.mds.callback.ScanCallback;
import com.jallalor.mds.dialog.CommonDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.model.ClearDtcBean;
import com.jallalor.mds.sdk.config.callback.IVciConfigCallback;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.callback.CacheCleaner;
import com.jallalor.mds.sdk.update.firmware.BaseCallback;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.log.util.LogManager;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.DtcInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.presenter.ActivateVehiclePresenter;
import com.jallalor.mds.sdk.scan.presenter.IActivateVehicleCallback;
import com.jallalor.mds.sdk.scan.presenter.IActivateVehiclePresenter;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.ScanSystemInfo;
import com.jallalor.mds.sdk.xml.model.VCICfg;
import com.jallalor.mds.twoHand.IReportView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClearDtcActivity extends AnalyseActivity implements IVciConfigCallback, IActivateVehicleCallback, ScanCallback, IReportView, BaseCallback {

	/**
	 * Holds every system from the cached scan; selectedActivateInfos and clearDtcBeans are
	 * appended together in buildClearList, so index i in both refers to the same system.
	 */
	private List<ActivateInfo> activateInfos;
	private RecyclerView recyclerView;
	private ClearDtcAdapter clearDtcAdapter;
	private List<ClearDtcBean> clearDtcBeans;
	/**
	 * Row being cleared right now; set when an activating progress message arrives and settled by
	 * the next one or by scanFinish.
	 */
	private ClearDtcBean currentClearBean;

	private String carBrand;
	private String diagnosisProgramPath;
	private List<ActivateInfo> selectedActivateInfos;
	private ScanResult scanResult;

	/**
	 * Snapshot of all systems serialized before clearing; buildResultJson deserializes it into new
	 * objects, so it keeps the pre-clear codes whatever later happens to the cached list.
	 */
	private String activateInfoJson;

	/**
	 * Total pre-clear code count over the selected systems, passed to the result screen as
	 * dtc_count.
	 */
	private int dtcCount = 0;
	/**
	 * Set only after clearAllDtc is called; while true the back key does nothing.
	 */
	private boolean clearing = false;

	/**
	 * 错误信息提示框
	 */
	private CommonDialog progressDialog = null;


	//显示错误信息
	private void showErrorDialog(String errorTittle,String errorMsg){

		// Builds a non-cancelable alert; confirming dismisses the global loading dialog and the
		// alert, and progressDialog is replaced with the newest alert on each call.
		CommonDialog.AlertDialogBuilder alertDialogBuilder = new CommonDialog.AlertDialogBuilder(context);
		alertDialogBuilder.setTitle(errorTittle);
		alertDialogBuilder.setMessage(errorMsg);
		//设置提示框内容为左对齐
		alertDialogBuilder.setMessageAlign("left");

		alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.str_alert_info_confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LoadingDialog.dismiss();
						dialog.dismiss();

					}
				});
		CommonDialog dialog = alertDialogBuilder.create();
		dialog.attachContext(context);
		dialog.setDismissListener(new DismissListener() {
			@Override
			public void onDismiss() {
				progressDialog.dismiss();
			}
		});
		progressDialog = dialog;
		progressDialog.setOwnerActivity((Activity) context);
		// Show dialog
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	public void initData() {
		// getExtras() must not be null; the program path is needed both by the presenter and by
		// scanFinish to derive the function name.
		carBrand = getIntent().getExtras().getString("car_brand");
		diagnosisProgramPath = getIntent().getExtras().getString("BaseDiagnosisProgramPath");

		selectedActivateInfos = new ArrayList<>();
		//获取展示的数据信息
		clearDtcBeans = new ArrayList<>();
		clearDtcAdapter = new ClearDtcAdapter(this, clearDtcBeans);
		recyclerView = findViewById(R.id.rv_clear_dtc);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(clearDtcAdapter);

		View headView = getLayoutInflater().inflate(R.layout.view_clear_dtc_headview, null);
		clearDtcAdapter.addHeaderView(headView);

		// With no cached result, activateInfos stays empty, so no rows are built and startClearDtc
		// finishes the screen when the adapter is connected.
		scanResult = CacheCleaner.cachedResult;
		activateInfos = new ArrayList<>();
		if (scanResult != null && scanResult.getActivateInfoList() != null) {
			activateInfos.addAll(scanResult.getActivateInfoList());
		}
		// buildClearList must run first, because startClearDtc passes selectedActivateInfos to the
		// presenter.
		buildClearList();
		startClearDtc();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_clear_dtc);
		findViewById(R.id.rtv_report).setVisibility(View.GONE);
	}


	/**
	 * Systems with a null or empty code list are skipped; each other system gets a WAIT row of
	 * type 2. For example, a system whose two DtcInfo entries hold 3 and 1 codes adds 4 to
	 * dtcCount.
	 */
	private void buildClearList() {
		for (ActivateInfo activateInfo : activateInfos) {
			if (activateInfo.getDtcInfoList() == null || activateInfo.getDtcInfoList().size() <= 0) {
				continue;
			}
			ClearDtcBean clearDtcBean = new ClearDtcBean();
			clearDtcBean.setSystemName(activateInfo.getCaption());
			clearDtcBean.setClearResult(ClearDtcBean.ClearStatus.WAIT);
			clearDtcBean.setType(2);
			clearDtcBeans.add(clearDtcBean);
			selectedActivateInfos.add(activateInfo);

			for (DtcInfo dtcInfo : activateInfo.getDtcInfoList()) {
				if (dtcInfo.getDtcList() != null) {
					dtcCount += dtcInfo.getDtcList().size();
				}
			}
		}
		// The snapshot also contains systems without codes, so the result comparison can look any
		// of them up by caption.
		activateInfoJson = GsonUtils.toJsonStr(activateInfos);
		clearDtcAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		//当正在清除故障码是，禁用手机系统返回键
		if (!clearing) {
			super.onBackPressed();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		mTitleView.setTitle(getString(R.string.str_dtc_activity_clear_dtc), 0);
	}

	/**
	 * Config, VCI update, OBD activation and scan dialog callbacks are not used by this screen and
	 * do nothing.
	 */
	@Override
	public void loadVciConfigSuccess(VCICfg vciCfg, StepSequence stepSequence, String digest, String language) {

	}

	@Override
	public void loadVciConfigFailed(int errorCode) {

	}

	@Override
	public void chooseCarBrand(String carBrand, String carSeries, String carSubType) {
		// A brand-selection callback during clearing is treated as failure: the loading dialog
		// closes and the flag resets, but the screen stays open.
		if (clearing) {
			LoadingDialog.dismiss();
			ToastUtils.showToast(getActivity(), R.string.str_one_key_clear_dtc_failed, 0);
			clearing = false;
		}
	}

	@Override
	public void vciUpdateSuccess() {

	}

	@Override
	public void activateOBDEcu(UiShowData uiShowData) {

	}

	@Override
	public void showLoadingVciConfig() {

	}

	/**
	 * No HTTP progress dialog is supplied to the presenter.
	 */
	@Override
	public Dialog getHttpRequestProgress() {
		return null;
	}

	@Override
	public void showScanDialog(UiShowData uiShowData, int step) {

	}

	@Override
	public void scanErrorMessage(String errorMessage) {
		// The presenter's message becomes the dialog title, and a fixed activation-failure text is
		// the body.
		LoadingDialog.dismiss();
		//显示错误信息
		showErrorDialog(errorMessage,context.getString(R.string.str_alert_active_ECU_failed));

	}

	@Override
	public void scanFinish(ScanResult sr) {
		// The last system gets no further activating message, so its row is settled here from the
		// final result.
		if (currentClearBean != null) {
			updateBeanResult(currentClearBean, sr);
		}

		// The last path segment becomes the function name; for example, "/data/diag/ABS" gives
		// "ABS", and because String.split drops trailing empty strings, "/data/diag/ABS/" gives
		// the same.
		final String[] arrayForPath = diagnosisProgramPath.split(File.separator);
		if (TextUtils.isEmpty(arrayForPath[arrayForPath.length - 1])) {
			sr.setFunction(arrayForPath[arrayForPath.length - 2]);
		} else {
			sr.setFunction(arrayForPath[arrayForPath.length - 1]);
		}

		// Puts the post-clear systems into the shared cache, so screens reading it afterwards see
		// only the remaining codes.
		CacheCleaner.cachedResult.setActivateInfoList(sr.getActivateInfoList());
		String json = buildResultJson(sr);
		ToastUtils.showToastMessage(getActivity(), getString(R.string.string_clear_dtc_sucess), 0);
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		// dtc_count is the pre-clear total, not the number actually cleared.
		bundle.putInt("dtc_count", dtcCount);
		bundle.putString("clear_dtc_json", json);
		intent.setClass(this, ClearDtcResultActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();

	}

	@Override
	public void scanOnPause(ScanResult scanResult) {
		// A paused scan counts as failure, and the screen closes without a result.
		LoadingDialog.dismiss();
		ToastUtils.showToast(getActivity(), R.string.str_one_key_clear_dtc_failed, 0);
		clearing = false;
		finish();
	}

	@Override
	public void scanProgress(String progressMsg, ScanResult scanResult, int step, int npc) {
		LogManager.Logger.d("TAG", progressMsg);
		//系统未配置时，将当前系统标记为清除失败
		try {
			// On a not-configured message, the current row is marked failed only when its system
			// name is found among the listed rows.
			if (progressMsg.contains("未配置")) {
				boolean isNoCfg = false;
				for (ClearDtcBean clearDtcBean : clearDtcBeans) {
					if (TextUtils.equals(currentClearBean.getSystemName(), clearDtcBean.getSystemName())) {
						isNoCfg = true;
						break;
					}
				}
				if (isNoCfg) {
					currentClearBean.setClearResult(ClearDtcBean.ClearStatus.FAILTURE);
				}
			} else if (progressMsg.startsWith(getResources().getString(R.string.str_cbz_activating))) {
				// When the next system starts activating, the previous row is settled first, and
				// then row number step becomes CLEARING; a step at or past the list size leaves
				// the current row unchanged.
				if (currentClearBean != null) {
					updateBeanResult(currentClearBean, scanResult);
				}
				if (step < clearDtcBeans.size()) {
					currentClearBean = clearDtcBeans.get(step);
					currentClearBean.setClearResult(ClearDtcBean.ClearStatus.CLEARING);
				}
			}
			clearDtcAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 根据APP的语言设置，将未定义的故障码描述转换为当前语言
	 * @param faultCodeList	故障码信息列表
	 *
	 */

	public void localizeDtcDescriptions(List<Dtc> faultCodeList) {
		// Chooses the placeholder for the app language; with Chinese (the default branch) the list
		// is left untouched.
		String untitledStr;
		if (AppConfig.languageId == AppLanguage.ENGLISH.getLanguageId()){
			untitledStr = "undefined";
		}
		else if (AppConfig.languageId == AppLanguage.RUSSION.getLanguageId()){
			untitledStr = "Не определено";
		}
		else {
			untitledStr = "未定义";
		}

		if (!untitledStr.equals("未定义")){
			for (Dtc dtc :faultCodeList){
				// Matching descriptions are replaced in place, so the Dtc objects in the caller's
				// lists change too.
				if (dtc.getDescribe().equals("未定义")){
					dtc.setDescribe(untitledStr);
				}
			}
		}
	}

	/**
	 * Returns a map of systemName, activeSequence (the digest), count and clearCodeList; count
	 * equals the map's size, so duplicate keys were already merged.
	 */
	public Object buildFaultSystemMap(ActivateInfo activateInfo, Map<String, Dtc> currentCodeMap) {
		Map<String, Object> resultMap = new HashMap<>();
		resultMap.put("systemName", activateInfo.getCaption());
		resultMap.put("activeSequence", activateInfo.getDigest());
		List<Dtc> faultSystemList = new ArrayList<>();
		faultSystemList.addAll(currentCodeMap.values());
		localizeDtcDescriptions(faultSystemList);
		resultMap.put("count", faultSystemList.size());
		resultMap.put("clearCodeList", faultSystemList);
		return resultMap;
	}

	public void startClearDtc() {
		IActivateVehiclePresenter activateVehiclePresenter = new ActivateVehiclePresenter(getActivity(), this, "IMS_HJG_PHONE",
				C90Application.getInstance().getFeedbackService().getDiagnoseLogManager(), diagnosisProgramPath,
				mSharedFileUtils, false);
		// When the adapter is not connected nothing starts, and clearing stays false.
		if (BluetoothConnectManager.getInstance().isConnected2()) {
			if (selectedActivateInfos == null || selectedActivateInfos.size() == 0) {
				ToastUtils.showToast(getActivity(), R.string.str_one_key_clear_dtc_system_not_dtc, 0);
				finish();
			} else {
				activateVehiclePresenter.clearAllDtc(selectedActivateInfos);
				clearing = true;
			}
		}
	}

	/**
	 * For each system in the post-clear result, codes are keyed as caption plus code and compared
	 * with the snapshot. For example, if the snapshot's ABS had P1, P2 and P3 and ABS now has only
	 * P2, then ABS goes to notClearSysList with 1 code and to clearedSysList with 2 codes. Systems
	 * missing from the result are not reported.
	 */
	public String buildResultJson(ScanResult sr) {
		Map<String, Object> clearCodeInfoMap = new HashMap<>();
		List<Object> clearSysList = new ArrayList<>();
		List<Object> noClearSysList = new ArrayList<>();
		List<ActivateInfo> activateInfos1 = GsonUtils.jsonToArrayList(activateInfoJson, ActivateInfo.class);
		int clearCount = 0;
		int noClearCount = 0;
		if (sr.getActivateInfoList() != null && sr.getActivateInfoList().size() > 0) {
			for (ActivateInfo activateInfo : sr.getActivateInfoList()) {
				if (activateInfo.getDtcInfoList() != null && activateInfo.getDtcInfoList().size() > 0) {
					Map<String, Dtc> oldCurrentCodeMap = new HashMap<>();
					Map<String, Dtc> newCurrentCodeMap = new HashMap<>();
					// The first snapshot system with the same caption is used; with no match the
					// old map stays empty, so nothing is counted as cleared.
					for (ActivateInfo oldActiveInfo : activateInfos1) {
						if (TextUtils.equals(oldActiveInfo.getCaption(), activateInfo.getCaption())) {
							collectDtcMap(oldActiveInfo, oldCurrentCodeMap);
							break;
						}
					}

					collectDtcMap(activateInfo, newCurrentCodeMap);
					Set<String> newKeys = newCurrentCodeMap.keySet();
					for (String newKey : newKeys) {
						if (oldCurrentCodeMap.containsKey(newKey)) {
							oldCurrentCodeMap.remove(newKey);
						}
					}

					//未清除的故障系统
					noClearSysList.add(buildFaultSystemMap(activateInfo, newCurrentCodeMap));
					noClearCount += newCurrentCodeMap.size();

					//清除的故障系统
					if (oldCurrentCodeMap.size() > 0) {
						clearSysList.add(buildFaultSystemMap(activateInfo, oldCurrentCodeMap));
						clearCount += oldCurrentCodeMap.size();
					}
				} else {
					// A system whose list is now empty counts as fully cleared, with every code
					// from its snapshot entry.
					for (ActivateInfo oldActivateInfo : activateInfos1) {
						if (TextUtils.equals(oldActivateInfo.getCaption(), activateInfo.getCaption())) {
							clearSysList.add(buildClearedSystemMap(oldActivateInfo));
							List<DtcInfo> dtcInfos = oldActivateInfo.getDtcInfoList();
							for (DtcInfo dtcInfo : dtcInfos) {
								if (dtcInfo.getDtcList() != null) {
									clearCount += dtcInfo.getDtcList().size();
								}
							}
							break;
						}
					}
				}
			}
		}

		clearCodeInfoMap.put("state", 2);
		clearCodeInfoMap.put("clearedSysList", clearSysList);
		clearCodeInfoMap.put("notClearSysList", noClearSysList);
		clearCodeInfoMap.put("clearedCount", clearCount);
		clearCodeInfoMap.put("notClearCount", noClearCount);

		Long currentTime = System.currentTimeMillis();
		Map<String, Object> resultMap = new HashMap<>();
		resultMap.put("clearCodeInfo", clearCodeInfoMap);
		resultMap.put("type", 5);//报告类型标志
		resultMap.put("startTime", currentTime);
		resultMap.put("activateInfoList", sr.getActivateInfoList());
		// The vehicle fields come from the originally cached scan result, not from sr.
		resultMap.put("vehicleName", scanResult.getBrand());
		resultMap.put("vehicleNum", scanResult.getVehicleNum());
		resultMap.put("carModel", scanResult.getCarModel());
		resultMap.put("carBrand", carBrand);
		resultMap.put("carNum", scanResult.getCarNum());
		resultMap.put("manualVin", scanResult.getVinCode());
		resultMap.put("activateNum", scanResult.getActivateInfoList() == null ? 0 : scanResult.getActivateInfoList().size());
		// faultNum counts systems that still have codes, not the codes themselves.
		resultMap.put("faultNum", noClearSysList.size());
		resultMap.put("country", scanResult.getCountry());
		resultMap.put("brand", scanResult.getBrand());
		resultMap.put("function", scanResult.getFunction());

		if (AppConfig.languageId == AppLanguage.ENGLISH.getLanguageId()){
			resultMap.put("language", "english");
		}
		else if (AppConfig.languageId == AppLanguage.RUSSION.getLanguageId()){
			resultMap.put("language", "russia");
		}
		else {
			resultMap.put("language", "chinese");
		}


		// The serial is added only when available, under both keys with the same value.
		String vciSn = BluetoothConnectManager.getInstance().getVciSn();
		if (vciSn != null) {
			resultMap.put("vciSN", vciSn);
			resultMap.put("deviceSn", vciSn);
		}
		return GsonUtils.toJsonStr(resultMap);
	}

	@Override
	public void postReportSuccess(String postResult) {

	}

	@Override
	public void postReportFailure(String postResult) {

	}

	@Override
	public void queryReportSuccess(String queryResult) {

	}

	@Override
	public void queryReportFailure(String queryResult) {

	}

	/**
	 * Looks the row up by caption: a matching system with codes marks it FAILTURE, otherwise
	 * SUCCESS. With no match the status is unchanged, and if several systems share the caption the
	 * last one wins.
	 */
	public void updateBeanResult(ClearDtcBean clearDtcBean, ScanResult scanResult) {
		if (scanResult == null) {
			return;
		}
		if (scanResult.getActivateInfoList() == null) {
			return;
		}
		for (ActivateInfo activateInfo : scanResult.getActivateInfoList()) {
			if (TextUtils.equals(activateInfo.getCaption(), clearDtcBean.getSystemName())) {
				if (activateInfo.getDtcInfoList() != null && activateInfo.getDtcInfoList().size() > 0) {
					clearDtcBean.setClearResult(ClearDtcBean.ClearStatus.FAILTURE);
				} else {
					clearDtcBean.setClearResult(ClearDtcBean.ClearStatus.SUCCESS);
				}
			}
		}
	}

	/**
	 * Keys combine caption and code, so a code repeated within one system collapses to its last
	 * Dtc; the system's DtcInfo list must not be null.
	 */
	public void collectDtcMap(ActivateInfo activateInfo, Map<String, Dtc> currentCodeMap) {
		for (DtcInfo dtcInfo : activateInfo.getDtcInfoList()) {
			List<Dtc> dtcList = dtcInfo.getDtcList();
			if (dtcList != null && dtcList.size() > 0) {
				for (Dtc dtc : dtcList) {
					currentCodeMap.put(activateInfo.getCaption() + dtc.getCode(), dtc);
				}
			}
		}
	}

	/**
	 * Unlike collectDtcMap, this counts every listed code, duplicates included, and uses the
	 * snapshot entry passed in.
	 */
	public Object buildClearedSystemMap(ActivateInfo activateInfo) {
		Map<String, Object> resultMap = new HashMap<>();
		resultMap.put("systemName", activateInfo.getCaption());
		resultMap.put("activeSequence", activateInfo.getDigest());
		List<Dtc> resultList = new ArrayList<>();
		int total = 0;
		for (DtcInfo dtcInfo : activateInfo.getDtcInfoList()) {
			if (dtcInfo.getDtcList() != null && dtcInfo.getDtcList().size() > 0) {
				total += dtcInfo.getDtcList().size();
				resultList.addAll(dtcInfo.getDtcList());
			}
		}
		localizeDtcDescriptions(resultList);
		resultMap.put("count", total);
		resultMap.put("clearCodeList", resultList);
		return resultMap;
	}

	@Override
	public void onSystemInfo(ScanSystemInfo scanSystemInfo) {

	}

	@Override
	public void onDtcFound(Dtc dtc, int i) {

	}
}
