/*
 * Builds the list of diagnostic trouble codes shown on a fault-code screen from one read result
 * held in a UiShowData. startPrase stores the context, data, language and view, then starts a
 * worker thread whose run calls parseData. parseData adds a header row and takes one of three
 * paths: an online lookup, a resource-database lookup or a library/XML lookup. Every path appends
 * Dtc rows to the shared listItems and deduplicates them. The handler forwards LOADING_START and
 * LOADING_OVER to the view; on the online path LOADING_OVER is sent only after the network
 * callback calls getDtcFromOnlineFinish.
 */
package com.jallalor.mds.sdk.diagnosis.dtc;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.cache.DbResourcesManager;
import com.jallalor.mds.sdk.cache.entity.DTCDBEntry;
import com.jallalor.mds.sdk.cache.entity.DTCDescription;
import com.jallalor.mds.sdk.cache.entity.DTCRef;
import com.jallalor.mds.sdk.cache.entity.DtcLookupRecord;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ByteCodec;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.config.CallFunctionStep;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.file.PathHelper;
import com.jallalor.mds.sdk.menu.loader.TreeElement;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.protocol.DataFrame;
import com.jallalor.mds.sdk.protocol.FrameItem;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.v2api.ApiV2Request;
import com.jallalor.mds.sdk.v2api.GetNetDtcBean;
import com.jallalor.mds.sdk.v2api.IApiV2RequestView;
import com.jallalor.mds.sdk.v2api.NetDtcBean;
import com.jallalor.mds.sdk.xml.model.ClearDtcFunctionBean;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MDSMenu;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Implements Runnable so the parsing runs off the caller's thread, and IApiV2RequestView so it can
 * receive the online fault-code lookup result.
 */
public class ShowDtcPresenter implements Runnable, IApiV2RequestView {

	/**
	 * Rows handed to the view. It is recreated on each startPrase, filled by the worker thread,
	 * and holds only Dtc objects, which removeDuplicate relies on when it casts.
	 */
	private List<Object> listItems;
	private Context mContext;
	private Thread mPraseDtcThread;
	private UiShowData mUiShowData;
	private String mSystemLanguage;

	private boolean isUsePublicDtc = false;
	private IShowDtcView mDtcView;
	private String strFunctionID;
	private String strLabel;
	private List<TreeElement> myElement = new ArrayList<>();
	private static final int LOADING_START = 0;
	private static final int LOADING_OVER = 1;
	/**
	 * functionUnit is the clear-codes step passed to the view, set by getClearDtcMenu. isPcbuCode
	 * is set when the screen label is "pcbu".
	 */
	private List<MDSMenu> listMdsMenu = new ArrayList<>();

	private DbResourcesManager dbResourcesManager;

	private boolean isPcbuCode = false;
	private StepSequence functionUnit = null;

	private String publicHintStr;

	private String mGuid;
	/**
	 * Codes decoded on the online path, kept between the outgoing request and apiV2RequestResult
	 * so descriptions can be attached when the response arrives.
	 */
	private List<Dtc> mReadDtcList;

	/**
	 * Made with the no-argument constructor, so it is bound to the Looper of the thread that
	 * creates the presenter, and view calls posted from the worker thread run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case LOADING_START:
					mDtcView.showLoading();
					break;
				case LOADING_OVER:
					mDtcView.showLoadFinish(listItems, isUsePublicDtc, strFunctionID, strLabel, functionUnit);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Rewrites a raw code into P/C/B/U form. The top two bits of the first byte pick the letter:
	 * 0-63 gives P, 64-127 C, 128-191 B, 192-255 U. The low six bits are re-encoded by
	 * ByteCodec.encodeByte, and the string after its first two characters is appended. For a first
	 * byte of 0x41, 65/64 = 1 gives 'C' and 0x41 & 0x3F = 0x01 is encoded. A null input gives "".
	 */
	private String changeDtcIdToPcbuStr(String paramString) {
		if (paramString == null) return "";
		String str = "PCBU";
		byte[] bytes = ByteCodec.toBytes(paramString);
		return (str.charAt((bytes[0] & 0xFF) / 64) + ByteCodec.encodeByte((byte)(bytes[0] & 0x3F)) + paramString.substring(2)).toUpperCase();
	}
	
	
	/**
	 * Sets functionUnit only when the first clear-code function has that exact ID. Otherwise, and
	 * when the list is empty, functionUnit keeps its current value, null at construction.
	 */
	private void getClearDtcMenu() {
		List<ClearDtcFunctionBean> listClearDtcFunction = FunctionList.getClearDtcFunctionBeans();
		if (listClearDtcFunction.size() == 0) {
			return;
		}
		if ("ID_CLEAR_DTC_00040000".equals(listClearDtcFunction.get(0).getFunction())) {
			functionUnit = FunctionList.GetFunctionUnitById(listClearDtcFunction
					.get(0).getFunction());
		}
	}

	/**
	 * Returns true as soon as a library code starts with P, C, B or U, ignoring case. Null entries
	 * are skipped without counting. The post-increment lets five counted entries through (index 0
	 * to 3 pass, then index reaches the size or the loop breaks), so only the first few entries
	 * are sampled.
	 */
	private boolean getDtcCodeTypeFormDtcLib() {
		Map<String, Dtc> mapDTC = FunctionList.getMapDTC();
		if (mapDTC == null) {
			return false;
		}
		int index = 0;
		for (Map.Entry<String, Dtc> entry : mapDTC.entrySet()) {
			Dtc dtc = entry.getValue();
			if (dtc == null) continue;
			String str = dtc.getFaultCode().substring(0, 1);
			if (str.equalsIgnoreCase("P")
					|| str.equalsIgnoreCase("C")
					|| str.equalsIgnoreCase("B")
					|| str.equalsIgnoreCase("U")) {
				return true;
			}
			if (index++ <= 3 || index >= mapDTC.size()) {
			} else {
				break;
			}
		}

		return false;
	}

	/**
	 * The header row (serial number, code, description, status) always goes in first, with type 0,
	 * so it sits at index 0 for the view and for removeDuplicate.
	 */
	private void parseData(UiShowData showData, String string) {
		this.mHandler.sendEmptyMessage(LOADING_START);

		Dtc dtc = new Dtc();
		dtc.setId(mContext.getString(R.string.str_header_serial_number));
		dtc.setFaultCode(mContext.getString(R.string.str_header_trouble_code));
		dtc.setDescription(mContext.getString(R.string.str_header_description));
		dtc.setStatus(mContext.getString(R.string.str_header_status));
		dtc.setType(0);
		this.listItems.add(dtc);

		// In online mode LOADING_OVER is not sent here; it comes from getDtcFromOnlineFinish once
		// the request answers or fails.
		if (TextUtils.equals("online", CallFunctionStep.getInstance().getDataSource())) {
			if (showData == null) {
				return;
			}
			getDtcFromOnline(showData);
		} else {
			if (this.dbResourcesManager.isUseResourceDb()) {
				getDtcFromResourceDB(showData, string);
			} else {
				getDtcFromXml(showData, string);
			}
			// 生成清码的菜单
			getClearDtcMenu();
			// The marker row of type 1 is appended last, and only when some code came from the
			// public library.
			if (this.isUsePublicDtc) {
				Dtc dt = new Dtc();
				dt.setId("PublicDtc");
				dt.setFaultCode("PublicDtc");
				dt.setDescription("PublicDtc");
				dt.setStatus("PublicDtc");
				dt.setType(1);
				this.listItems.add(dt);
			}

			this.mHandler.sendEmptyMessage(LOADING_OVER);
		}
	}

	/**
	 * 从在线数据库中获取故障码，给出故障码，获取到DTC的详细信息 */
	private void getDtcFromOnline(UiShowData paramUIShowData) {
		mReadDtcList = new ArrayList<>();
		if (paramUIShowData == null) {
			this.getDtcFromOnlineFinish();
			return;
		}
		String str;
		int i;
		// Each parameter is classified by type: 1 carries the function ID, 2 the label, and 0 the
		// hex read result, which is parsed into frames. Row ids restart at 1 for each type-0
		// parameter.
		for (i = 0; i < paramUIShowData.getVectorValue().size(); i++) {
			ParamInfo paramInfo = (ParamInfo)AttributeParser
					.parseParam(paramUIShowData.getVectorValue().get(i));
			if (paramInfo.getType() == 1) {
				this.strFunctionID = paramInfo.getValue();
			} else if (paramInfo.getType() == 2) {
				this.strLabel = paramInfo.getLabel();
			} else if (paramInfo.getType() == 0) {
				Vector<Byte> vectorByte = HexConverter.hexToBytes(paramInfo.getValue());
				vectorByte.size();
				DataFrame localDataFrame = new DataFrame();
				Vector<FrameItem> vectorFrameItem = new Vector<>();
				if (AttributeParser.parseFrames(vectorByte, localDataFrame, vectorFrameItem)) {
					int m = 0;
					for (int n = vectorFrameItem.size(); m < n; m++) {
						Dtc dtc = new Dtc();
						dtc.setId(String.valueOf(m + 1));
						str = AttributeParser.decodeString(vectorFrameItem.get(m).getIdFrame().getValue());
						dtc.setFaultCode(str);
						// 翻译状态，找不到可翻译的字符就保持原样
						String status = AttributeParser.decodeString(vectorFrameItem.get(m).getStatusFrame().getValue());
						String translated = null;
						// The status is translated through the string table only when it is
						// non-empty. An empty translation keeps the raw status.
						if (!TextUtils.isEmpty(status)) {
							translated = AttributeParser.translate(status, FunctionList.getMapStrTable());
						}
						if (!TextUtils.isEmpty(translated)) {
							status = translated;
						}
						dtc.setStatus(status);
						dtc.setDtcId(str);
						dtc.setUndefined(paramUIShowData.getUndefined());
						this.mReadDtcList.add(dtc);
					}
				}
			}
		}
		// With no codes there is nothing to ask the server, so the list is finished at once and
		// the view still gets LOADING_OVER.
		if (this.mReadDtcList.size() == 0) {
			this.getDtcFromOnlineFinish();
			return;
		}
		// The active path is cut to the part after diagnosisProgramPath. Everything through the
		// first separator is dropped, the next segment becomes the car name, and the rest is
		// turned into a module path. For a remainder "x/Car/Mod/file", the car is "Car" and
		// getModulePath receives "Mod/file".
		String activePath = paramUIShowData.getActivePath();
		int pathIndex = StoragePaths.diagnosisProgramPath.length();
		activePath = FileUtils.normalizePath(activePath).substring(pathIndex);
		int gtIndex = activePath.indexOf(File.separator);
		activePath = activePath.substring(gtIndex + 1);
		int ltIndex = activePath.indexOf(File.separator);
		String carName = activePath.substring(0, ltIndex);
		activePath = PathHelper.getModulePath(activePath.substring(ltIndex + 1));
		String code = "";
		// Builds a comma-separated code list, for example "P0100,P0200", for a single request.
		for (Dtc dtc : mReadDtcList) {
			if (TextUtils.isEmpty(code)) {
				code = dtc.getDtcId();
			} else {
				code = code + "," + dtc.getDtcId();
			}
		}
		// en_US maps to "english" and ru_RU to "russia"; every other language code is sent as
		// "chinese".
		String language = "chinese";
		if (mSystemLanguage.equals("en_US")) {
			language = "english";
		} else if (mSystemLanguage.equals("ru_RU")) {
			language = "russia";
		}
		new ApiV2Request(this).getFaultCode(mContext, mGuid, carName, activePath, code, language);
	}

	/**
	 * Shared end of the online path: it runs after a response, after a login timeout, or when no
	 * codes were read. It does not add the public-library marker row.
	 */
	private void getDtcFromOnlineFinish() {
		for (Dtc dtc : mReadDtcList) {
			// PCBU conversion applies only to codes longer than two characters, because
			// changeDtcIdToPcbuStr reads the first byte and keeps the text after two characters.
			if (isPcbuCode && dtc.getFaultCode() != null && dtc.getFaultCode().length() > 2) {
				dtc.setFaultCode(changeDtcIdToPcbuStr(dtc.getFaultCode()));
			}
			// When undefined is "enable", codes the server gave no description for are hidden.
			if ("enable".equals(this.mUiShowData.getUndefined())) {
				if (!TextUtils.isEmpty(dtc.getDescription())) {
					this.listItems.add(dtc);
				}
			} else {
				this.listItems.add(dtc);
			}
		}
		this.removeDuplicate(this.listItems);
		this.getClearDtcMenu();
		this.mHandler.sendEmptyMessage(LOADING_OVER);
	}

	/**
	 * 从资源数据库中获取故障码的详细信息
	 */
	private void getDtcFromResourceDB(UiShowData showData, String string) {

		if (showData == null) {
			return;
		}

		// codeList collects main codes for record and ref queries. subCodeList collects the parts
		// after "-" for the entry query.
		List<Dtc> dtcList = new ArrayList<>();
		List<String> codeList = new ArrayList<>();
		List<String> subCodeList = new ArrayList<>();
		for (int i = 0; i < showData.getVectorValue().size(); i++) {
			ParamInfo paramInfo = (ParamInfo) AttributeParser.parseParam(showData.getVectorValue().get(i));
			if (paramInfo.getType() == 1) {
				this.strFunctionID = paramInfo.getValue();
			} else if (paramInfo.getType() == 2) {
				this.strLabel = paramInfo.getLabel();
			} else if (paramInfo.getType() == 0) { // 读码结果
				Vector<Byte> vectorByte = HexConverter.hexToBytes(paramInfo
						.getValue());
				vectorByte.size();
				DataFrame localDataFrame = new DataFrame();
				Vector<FrameItem> vectorFrameItem = new Vector<FrameItem>();
				if (AttributeParser.parseFrames(vectorByte, localDataFrame,
						vectorFrameItem)) {
					int m = 0;

					for (int n = vectorFrameItem.size(); m < n; m++) {
						Dtc dtc = new Dtc();
						dtc.setId(String.valueOf(m + 1));
						String code = AttributeParser.decodeString(
								vectorFrameItem.get(m).getIdFrame().getValue());
						dtc.setFaultCode(code);
						// 翻译状态，找不到可翻译的字符就保持原样
						String status = AttributeParser.decodeString(
								vectorFrameItem.get(m).getStatusFrame().getValue());
						String translated;
						if (!TextUtils.isEmpty(status)) {
							translated = AttributeParser.translate(status,
									FunctionList.getMapStrTable());
						} else {
							translated = null;
						}
						if (!TextUtils.isEmpty(translated)) {
							status = translated;
						}
						dtc.setStatus(status);
						dtc.setDtcId(code);
						dtc.setUndefined(showData.getUndefined());
						dtcList.add(dtc);
					}
				}
			}
		}
		String actPath;
		// The database prefix length is removed from the normalized active path. The remainder is
		// the key passed to every query below and is stored as the image parent path.
		int preLen = this.dbResourcesManager.getDbPrefix().length();
		actPath = showData.getActivePath();

		actPath = FileUtils.normalizePath(actPath);
		actPath = actPath.substring(preLen);

		// 拆分车型：故障码拆分成一个总码加下面若干子码
		if (CallFunctionStep.getInstance().isSplitDtcCode()) {
			for (Dtc dtc : dtcList) {
				String dtcID = dtc.getDtcId();
				if (dtcID.contains("-")) { // 分离车型
					String[] tmpStr = dtcID.split("-");
					codeList.add(tmpStr[0]);
					for (int k = 1; k < tmpStr.length; k++) {
						subCodeList.add(tmpStr[k]);
					}
				} else {
					codeList.add(dtcID);
				}
			}
		} else {
			for (Dtc dtc : dtcList) {
				codeList.add(dtc.getDtcId());
			}
		}
		List<Long> ids = new ArrayList<>();
		// Each record adds four ids: its own and its conditions, reasons and recommendations ids.
		// One description query can then serve both the main description and setDTC.
		List<DtcLookupRecord> recordList = this.dbResourcesManager.queryLookupRecords(codeList, actPath);
		for (int k = 0; k < recordList.size(); k++) {
			LogUtils.logDebug("DTC", recordList.get(k).toString());
			ids.add(recordList.get(k).getId());
			ids.add(recordList.get(k).getConditionsId());
			ids.add(recordList.get(k).getReasonsId());
			ids.add(recordList.get(k).getRecommendationsId());
		}
		List<DTCRef> refList = new ArrayList<>();
		// Refs (the public set) are queried only when fewer records came back than codes were
		// read. Once every code has a record, the public set is not consulted.
		if (recordList.size() < dtcList.size()) {
			refList.addAll(this.dbResourcesManager.queryRefs(codeList, actPath));
			for (DTCRef value : refList) {
				LogUtils.logDebug("DTC", value.toString());
				ids.add(value.getId());
				ids.add(value.getConditionsId());
				ids.add(value.getReasonsId());
				ids.add(value.getRecommendationsId());
			}
		}

		List<DTCDescription> descriptionList = this.dbResourcesManager.queryDescriptions(ids);

		List<DTCDBEntry> dbEntryList;
		// Sub-code entries and their descriptions are fetched in bulk once, then matched per code
		// below.
		dbEntryList = this.dbResourcesManager.queryDbEntries(subCodeList, actPath);
		List<Long> entryIds = new ArrayList<>();
		for (DTCDBEntry dtcDbEntry : dbEntryList) {
			entryIds.add(dtcDbEntry.getId());
		}
		List<DTCDescription> dbDescList = dbResourcesManager.queryDescriptions(entryIds);

		for (int i = 0; i < dtcList.size(); i++) {
			Dtc dtc = dtcList.get(i);
			String faultCode = dtc.getFaultCode();

			// Maps each sub-code to its entry, or to null when none matches, so the append step
			// can fall back to the raw sub-code.
			Map<String, DTCDBEntry> map = new HashMap<>();
			String strSub[] = null;
			boolean findFlg = false;
			// 拆分车型：第一个是总码，其余是子码
			if (CallFunctionStep.getInstance().isSplitDtcCode() && faultCode.contains("-")) {
				strSub = faultCode.split("-");
				for (int k = 0; k < strSub.length; k++) {
					if (k == 0) { // 0是总码
						faultCode = strSub[k];
					} else { // 1:n 是子码
						DTCDBEntry found = null;
						for (DTCDBEntry entry : dbEntryList) {
							if (entry.getCode().equals(strSub[k])) {
								found = entry;
								break;
							}
						}
						map.put(strSub[k], found);
					}
				}
			}
			if (descriptionList != null && descriptionList.size() > 0) {
				// for循环相当于基本查询
				for (DtcLookupRecord record : recordList) {
					if (record.getCode().equals(faultCode)) {
						dtc.setImgParentPath(actPath);
						// 设置条件、原因和建议
						setDTC(descriptionList, record, null, dtc, string);
						for (DTCDescription description : descriptionList) {
							if (record.getId() == description.getRefId()) {
								if (string.equals("en_US")) {
									dtc.setDescription(description
											.getEnDescription());
								} else if (string.equals("ru_RU")) {
									dtc.setDescription(description
											.getRuDescription());
								} else {
									dtc.setDescription(description
											.getZhDescription());
								}
								// 显示对外使用的code
								dtc.setFaultCode(record.getDisplayCode());
								dtc.setType(0);
								findFlg = true;
								break;
							}
						}
						break;
					}
				}
				// A match found here marks the row as type 1 and sets isUsePublicDtc, which later
				// makes parseData append the marker row.
				if (!findFlg) {	// 查不到再查REF
					for (DTCRef ref2 : refList) {
						if (ref2.getCode().equals(faultCode)) {
							setDTC(descriptionList, null, ref2, dtc, string);
							for (DTCDescription description : descriptionList) {
								if (ref2.getId() == description.getRefId()) {
									if (string.equals("en_US")) {
										dtc.setDescription(description.getEnDescription());
									} else if (string.equals("ru_RU")) {
										dtc.setDescription(description.getRuDescription());
									} else {
										dtc.setDescription(description.getZhDescription());
									}
									dtc.setType(1);
									this.isUsePublicDtc = true;
									// 显示对外使用的code
									dtc.setFaultCode(ref2.getDisplayCode());
									findFlg = true;
									break;
								}
							}
							break;
						}
					}
				}
			}
			// Sub-codes are appended only to matched rows. For "P0100-01" with an entry showing
			// "A" and described as "low", the row becomes "<display>-A" with description
			// "<main>-low". A sub-code without an entry is appended raw, and an empty sub
			// description adds nothing.
			if (findFlg && strSub != null) {
				for (int k = 1; k < strSub.length; k++) {
					DTCDBEntry entry = map.get(strSub[k]);
					if (entry != null) {
						String description = "";
						for (DTCDescription value1 : dbDescList) {
							if (entry.getId() == value1.getRefId()) {
								if (string.equals("en_US")) {
									description = value1.getEnDescription();
								} else if (string.equals("ru_RU")) {
									description = value1.getRuDescription();
								} else {
									description = value1.getZhDescription();
								}
								if (description != null) {
									description = description.trim();
								}
								break;
							}
						}
						if (!TextUtils.isEmpty(description)) {
							dtc.setDescription(dtc.getDescription() + "-"
									+ description);
						}
						dtc.setFaultCode(dtc.getFaultCode() + "-" + entry.getDisplayCode());
					} else {
						// 没有查到子码
						dtc.setFaultCode(dtc.getFaultCode() + "-" + strSub[k]);
					}
				}
			}
			// Unmatched rows keep the read code and get PCBU conversion if enabled; in split mode
			// that is the whole "main-sub" text.
			if (!findFlg) {
				if (isPcbuCode && dtc.getFaultCode() != null
						&& dtc.getFaultCode().length() > 2) {
					dtc.setFaultCode(changeDtcIdToPcbuStr(dtc.getFaultCode()));
				}
			}
			if ("enable".equals(mUiShowData.getUndefined())) {
				if (!TextUtils.isEmpty(dtc.getDescription())) {
					this.listItems.add(dtc);
				}
			} else
				this.listItems.add(dtc);
		}
		// Deduplicates once, after all read codes have been added.
		this.removeDuplicate(this.listItems);

	}

	/**
	 * 从故障码库中获取故障码的详细信息
	 */
	private void getDtcFromXml(UiShowData showData, String string) {
		// Does nothing when there is no data or no value vector. No rows are added and parseData
		// still finishes normally.
		if (showData != null && showData.getVectorValue() != null) {
			CallFunctionStep step = CallFunctionStep.getInstance();
			for (int i = 0; i < showData.getVectorValue().size(); i++) {
				ParamInfo paramInfo = (ParamInfo) AttributeParser.parseParam(showData.getVectorValue().get(i));
				if (paramInfo.getType() == 1) {
					this.strFunctionID = paramInfo.getValue();
				} else if (paramInfo.getType() == 2) {
					this.strLabel = paramInfo.getLabel();
				} else if (paramInfo.getType() == 0) {
					Vector<Byte> vectorByte = HexConverter.hexToBytes(paramInfo.getValue());
					vectorByte.size();
					DataFrame localDataFrame = new DataFrame();
					Vector<FrameItem> vectorFrameItem = new Vector<FrameItem>();
					if (AttributeParser.parseFrames(vectorByte, localDataFrame, vectorFrameItem)) {
						int m = 0;
						for (int n = vectorFrameItem.size(); m < n; m++) {
							Dtc dtc = new Dtc();
							dtc.setId(String.valueOf(m + 1));
							String code = AttributeParser.decodeString(
									vectorFrameItem.get(m).getIdFrame().getValue());
							dtc.setFaultCode(code);
							List<String> subCodeList = new ArrayList<>();
							String mainCode;
							// 拆分车型：第一个是总码，其余是子码
							if (step.isSplitDtcCode() && code.contains("-")) {
								String[] tmpStr = code.split("-");
								mainCode = tmpStr[0];
								for (int k = 1; k < tmpStr.length; k++) {
									subCodeList.add(tmpStr[k]);
								}
							} else {
								mainCode = code;
							}
							Dtc libDtc;
							// Main codes are resolved through the DTC library when it is enabled,
							// otherwise through FunctionList's code map.
							if (step.isUseDtcLib()) {
								libDtc = step.findDtc(mainCode, string);
							} else {
								libDtc = FunctionList.getMapDTC().get(mainCode);
							}
							boolean isPublic;
							// 查不到再查公共库
							if (libDtc == null && step.isUsePublicDtcLib()) {
								libDtc = step.findPublicDtc(mainCode, string);
								isPublic = true;
							} else {
								isPublic = false;
							}
							// A match supplies the fault code and description. Sub-codes then
							// append "-" plus the sub fault code, or the raw sub-code when not
							// found, and "-" plus the sub description when it is non-blank.
							if (libDtc != null) {
								dtc.setFaultCode(libDtc.getFaultCode());
								dtc.setDescription(libDtc.getDescription());
								for (String subCode : subCodeList) {
									Dtc subDtc = step.findSubDtc(subCode, string);
									if (subDtc != null) {
										dtc.setFaultCode(dtc.getFaultCode() + "-" + subDtc.getFaultCode());
										if (!TextUtils.isEmpty(subDtc.getDescription().trim())) {
											dtc.setDescription(dtc.getDescription() + "-" + subDtc.getDescription());
										}
									} else {
										dtc.setFaultCode(dtc.getFaultCode() + "-" + subCode);
									}
								}
							} else {
								// An unmatched code keeps its raw form, optionally PCBU-converted.
								// isPublic is reset because a failed public lookup also ends here.
								if (isPcbuCode && code != null && code.length() > 2) {
									dtc.setFaultCode(changeDtcIdToPcbuStr(code));
								} else {
									dtc.setFaultCode(code);
								}
								isPublic = false;
							}
							// Unlike the other paths, the translation result is used as is, with
							// no fallback to the raw status.
							dtc.setStatus(AttributeParser.translate(AttributeParser.decodeString(
									vectorFrameItem.get(m).getStatusFrame().getValue()),
									FunctionList.getMapStrTable()));
							if (!isPublic) {
								dtc.setType(0);
							} else {
								this.isUsePublicDtc = true;
								dtc.setType(1);
							}
							if ("enable".equals(mUiShowData.getUndefined())) {
								if (!TextUtils.isEmpty(dtc.getDescription())) {
									this.listItems.add(dtc);
								}
							} else {
								this.listItems.add(dtc);
							}
						}
						// Deduplication runs after each type-0 parameter, so rows from later
						// parameters are also checked against earlier ones.
						this.removeDuplicate(this.listItems);
					}
				}
			}
		}
	}

	/**
	 * Fills conditions, reasons and recommendations from the descriptions whose refId matches.
	 * en_US selects English and ru_RU selects Russian; every other language gets the Chinese text.
	 * Each description row fills at most one of the three fields.
	 */
	private void setDTC(List<DTCDescription> descriptionList, DtcLookupRecord record, DTCRef ref2, Dtc dtc, String string) {
		if (record != null) {
			for (DTCDescription description : descriptionList) {
				if (string.equals("en_US")) {
					if (description.getRefId() == record.getConditionsId()) {
						dtc.setConditions(description.getEnDescription());
						continue;
					} else if (description.getRefId() == record
							.getReasonsId()) {
						dtc.setReasons(description.getEnDescription());
						continue;
					} else if (description.getRefId() == record
							.getRecommendationsId()) {
						dtc.setRecommendations(description
								.getEnDescription());
						continue;
					}
				} else {
					if (description.getRefId() == record.getConditionsId()) {
						dtc.setConditions(string.equals("ru_RU") ? description.getRuDescription() : description.getZhDescription());
						continue;
					} else if (description.getRefId() == record
							.getReasonsId()) {
						dtc.setReasons(string.equals("ru_RU") ? description.getRuDescription() : description.getZhDescription());
						continue;
					} else if (description.getRefId() == record
							.getRecommendationsId()) {
						dtc.setRecommendations(string.equals("ru_RU") ? description.getRuDescription() : description
								.getZhDescription());
					}
				}

			}
		}
		if (ref2 != null) {
			for (DTCDescription description : descriptionList) {

				if (string.equals("en_US")) {
					if (description.getRefId() == ref2.getConditionsId()) {
						dtc.setConditions(description.getEnDescription());
						continue;
					} else if (description.getRefId() == ref2.getReasonsId()) {
						dtc.setReasons(description.getEnDescription());
						continue;
					} else if (description.getRefId() == ref2
							.getRecommendationsId()) {
						dtc.setRecommendations(description
								.getEnDescription());
						continue;
					}
				} else {
					if (description.getRefId() == ref2.getConditionsId()) {
						dtc.setConditions(string.equals("ru_RU") ? description.getRuDescription() : description.getZhDescription());
						continue;
					} else if (description.getRefId() == ref2.getReasonsId()) {
						dtc.setReasons(string.equals("ru_RU") ? description.getRuDescription() : description.getZhDescription());
						continue;
					} else if (description.getRefId() == ref2
							.getRecommendationsId()) {
						dtc.setRecommendations(string.equals("ru_RU") ? description.getRuDescription() : description
								.getZhDescription());
					}
				}
			}
		}
	}

	/**
	 * Keeps the first occurrence of each code and mutates the given list in place. Row j is
	 * removed when it has the same non-null dtcId as row i, or the same non-empty fault code.
	 * Scanning j from the end down to i+1 means a removal never shifts a row that is still
	 * unvisited. For [header, P0100, P0100], the third row is removed.
	 */
	private List<Object> removeDuplicate(List<Object> objects) {

		for (int i = 0; i < objects.size() - 1; i++) {
			for (int j = objects.size() - 1; j > i; j--) {
				if (((Dtc) objects.get(j)).getDtcId() != null
						&& ((Dtc) objects.get(j)).getDtcId().equals(((Dtc) objects.get(i)).getDtcId())) {
					objects.remove(j);
				} else {
					if (((Dtc) objects.get(j)).getFaultCode() != null && ((Dtc) objects.get(i)).getFaultCode() != null && ((Dtc) objects.get(j)).getFaultCode().equals(((Dtc) objects.get(i)).getFaultCode())) {
						if (!((Dtc) objects.get(j)).getFaultCode().equals("") && !((Dtc) objects.get(i)).getFaultCode().equals("")) {
							objects.remove(j);
						}
					}
				}
			}
		}
		return objects;
	}

	/**
	 * Worker-thread entry started by startPrase. It reads the fields startPrase set before calling
	 * Thread.start.
	 */
	@Override
	public void run() {
		parseData(this.mUiShowData, this.mSystemLanguage);
	}

	/**
	 * Returns null, so requests made with this presenter as their view get no preferences object
	 * from it.
	 */
	@Override
	public AppPreferences getSharedFileUtils() {
		return null;
	}

	/**
	 * 开始解析数据绘制动态界面
	 */
	public void startPrase(Context context, UiShowData paramUIShowData, String systemLanguage, IShowDtcView showDtcView) {
		// Convenience overload with a null guid. The guid is only sent with the online fault-code
		// request.
		startPrase(context, paramUIShowData, systemLanguage, showDtcView, null);
	}

	/**
	 * Each call resets listItems and makes a new thread. The thread is started last, after every
	 * field it reads has been assigned.
	 */
	public void startPrase(Context context, UiShowData paramUIShowData, String systemLanguage, IShowDtcView showDtcView, String guid) {
		this.mContext = context;
		this.mUiShowData = paramUIShowData;
		this.mDtcView = showDtcView;
		this.mSystemLanguage = systemLanguage;
		this.listItems = new ArrayList<Object>();
		this.mPraseDtcThread = new Thread(this);
		this.dbResourcesManager = DbResourcesManager.getInstance();
		this.publicHintStr = mContext
				.getString(R.string.str_pubicLibDtc);

		String label = paramUIShowData.getLabel();
		// The "pcbu" label switches on the PCBU conversion used by all three lookup paths.
		if (!TextUtils.isEmpty(label) && label.equals("pcbu")) {
			isPcbuCode = true;
		} else {
			isPcbuCode = false;
		}
		mGuid = guid;
		this.mPraseDtcThread.start();
	}

	@Override
	public void apiV2RequestResult(boolean result, String message, String json) {
		// Descriptions are applied only when the request succeeded and the result code is "10000"
		// with a non-empty data list. Each read code takes the first entry whose sourceId equals
		// its dtcId, preferring content and falling back to the Chinese text when content is
		// empty.
		if (result) {
			GetNetDtcBean netDtc = GsonUtils.fromJson(json, GetNetDtcBean.class);
			List<NetDtcBean> list = new ArrayList<>();
			if ("10000".equals(netDtc.getResult()) && netDtc.getData() != null && netDtc.getData().size() > 0) {
				list.addAll(netDtc.getData());
				for (Dtc dtc : mReadDtcList) {
					for (NetDtcBean bean : list) {
						if (dtc.getDtcId().equals(bean.getSourceId())) {
							if (TextUtils.isEmpty(bean.getContent())) {
								dtc.setDescription(bean.getCnStr());
							} else {
								dtc.setDescription(bean.getContent());
							}
							break;
						}
					}
				}
			} else {
				ToastUtils.showToast(mContext, "故障码解析错误，错误信息：" + netDtc.getMessage());
			}
		} else {
			ToastUtils.showToast(mContext, "联网失败， 请检查您的网络连接！");
		}
		// Runs in every case, including failure, so the view always receives LOADING_OVER.
		getDtcFromOnlineFinish();
	}

	@Override
	public void loginAgain() {
		ToastUtils.showToast(mContext, "登录超时， 请登录后重试！");
		getDtcFromOnlineFinish();
	}

	@Override
	public Activity getActivity() {
		return null;
	}
}
