/*
 * Turns trouble-code data from a scan screen into a DtcInfo and hands it to mDataCallback.
 * parseDtc and searchDtc reset the shared working state (mDtcInfo, listItems) and run parseData or
 * parseDataByCode on mThreadPool. Each code is described in one of three ways: by an online
 * request (getDtcFromOnline, then apiV2RequestResult, then getDtcFromOnlineFinish), from the
 * resource database (getDtcFromResourceDB), or through CallFunctionStep and FunctionList (the
 * private searchDtc). Every path ends by sending LOADING_OVER to mHandler, whose handleMessage
 * passes mDtcInfo to the callback. Because the state is shared, a new parse must not start before
 * the previous one has reported.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.protocol.DataFrame;
import com.jallalor.mds.sdk.protocol.FrameItem;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.scan.bean.DtcInfo;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ByteCodec;
import com.jallalor.mds.sdk.cache.DbResourcesManager;
import com.jallalor.mds.sdk.cache.dtcdata.DtcDbEntry;
import com.jallalor.mds.sdk.dbresource.bean.DtcDescription;
import com.jallalor.mds.sdk.cache.entity.DtcLookupRecord;
import com.jallalor.mds.sdk.cache.dtcdata.DtcRef;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.base.BasePresenter2;
import com.jallalor.mds.sdk.base.WeakRefHandler;
import com.jallalor.mds.sdk.config.CallFunctionStep;
import com.jallalor.mds.sdk.path.DtcFileHelper;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.v2api.ApiV2Request;
import com.jallalor.mds.sdk.v2api.GetNetDtcBean;
import com.jallalor.mds.sdk.v2api.IApiV2RequestView;
import com.jallalor.mds.sdk.v2api.NetDtcBean;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MainScanMenu;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ParseDtcPresenter extends BasePresenter2 implements IApiV2RequestView {

    /**
     * Message code sent to mHandler once mDtcInfo is complete; ParseHandler acts on no other
     * value.
     */
    private static final int LOADING_OVER = 1;
    private MainScanMenu mMainScanMenu;
    private UiShowData mUIShowData;
    private IParseFunctionDataCallback mDataCallback;
    private DtcInfo mDtcInfo;
    /**
     * Collects the described Dtc objects of the current parse; the lookup methods append to it,
     * and it is replaced on each parseDtc or searchDtc call.
     */
    private List<Dtc> listItems;
    private DbResourcesManager dbResourcesManager;
    /**
     * Codes read in online mode only; created in getDtcFromOnline, so getDtcFromOnlineFinish (also
     * reached through loginAgain) needs that method to have run first.
     */
    private List<Dtc> mReadDtcList;
    /**
     * Completion reports go through this handler instead of calling the callback from the pool
     * thread directly.
     */
    private Handler mHandler = new ParseHandler(this);
    //是否是PCBU解析方式
    private boolean isPcbuCode = false;
    //是否是OBD项目
    private boolean mIsOBDAPP = false;
    /**
     * Compared with "IMS_SCAN": unless the OBD flag is set, that flavor skips building per-code
     * Dtc details and the deduplicated list.
     */
    private String buildConfigFlavor;
    private AppPreferences mSharedFileUtils;

    /**
     * isOBD forces the full Dtc-building path regardless of buildConfigFlavor; the preferences
     * supply the app language and the guid for online requests.
     */
    public ParseDtcPresenter(IParseFunctionDataCallback dataCallback, String buildConfigFlavor, AppPreferences sharedFileUtilsHelper, boolean isOBD) {
        mIsOBDAPP = isOBD;
        mDataCallback = dataCallback;
        this.buildConfigFlavor = buildConfigFlavor;
        mSharedFileUtils = sharedFileUtilsHelper;
    }

    /**
     * Returns null for both view hooks; this presenter reads its preferences from
     * mSharedFileUtils.
     */
    @Override
    public AppPreferences getSharedFileUtils() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    /**
     * Finishes with the codes read so far, using whatever descriptions they already have, so the
     * callback still fires.
     */
    @Override
    public void loginAgain() {
        getDtcFromOnlineFinish();
    }

    /**
     * Merges the server's descriptions into mReadDtcList. The response is parsed only on success,
     * and descriptions are applied only when the result code is "10000" and the data list is
     * non-empty.
     */
    @Override
    public void apiV2RequestResult(boolean isSuccess, String msg, String result) {
        if (isSuccess) {
            GetNetDtcBean netDtcBean = GsonUtils.fromJson(result, GetNetDtcBean.class);
            List<NetDtcBean> netDeleteIdFileBeanList = new ArrayList<>();
            if ("10000".equals(netDtcBean.getResult()) && netDtcBean.getData() != null && netDtcBean.getData().size() > 0) {
                netDeleteIdFileBeanList.addAll(netDtcBean.getData());
                for (Dtc dtc : mReadDtcList) {
                    for (NetDtcBean netDeleteIdFileBean : netDeleteIdFileBeanList) {
                        // Matches a read code to a server entry by dtcId equal to sourceId; the
                        // first match wins, its content is preferred, and cnStr is used when
                        // content is empty.
                        if (dtc.getDtcId().equals(netDeleteIdFileBean.getSourceId())) {
                            if (TextUtils.isEmpty(netDeleteIdFileBean.getContent())) {
                                dtc.setDescription(netDeleteIdFileBean.getCnStr());
                            } else {
                                dtc.setDescription(netDeleteIdFileBean.getContent());
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Runs whether the request succeeded or not, so a result is always reported.
        getDtcFromOnlineFinish();
    }

    /**
     * Entry point for codes read from an ECU; the menu id later becomes the DtcTypeId of the
     * result.
     */
    public void parseDtc(MainScanMenu mainScanMenu, UiShowData uiShowData) {
        mMainScanMenu = mainScanMenu;
        mUIShowData = uiShowData;

        dbResourcesManager = DbResourcesManager.getInstance();
        mDtcInfo = new DtcInfo();
        listItems = new ArrayList<Dtc>();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                parseData();
            }
        });
    }

    /**
     * Entry point for a code typed by the user; the lookup runs on the pool through
     * parseDataByCode.
     */
    public void searchDtc(String code, UiShowData uiShowData) {
        mUIShowData = uiShowData;
        dbResourcesManager = DbResourcesManager.getInstance();
        mDtcInfo = new DtcInfo();
        listItems = new ArrayList<Dtc>();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                parseDataByCode(code);
            }
        });
    }

    /**
     * Decodes each type-0 parameter's hex value into frames and makes one Dtc per frame, then asks
     * the server for descriptions of all of them in one request.
     */
    private void getDtcFromOnline(UiShowData uiShowData) {
        mReadDtcList = new ArrayList<>();
        for (int i = 0; i < uiShowData.getVectorValue().size(); i++) {
            ParamInfo param = (ParamInfo) AttributeParser.parseParamInfo((String) uiShowData.getVectorValue().get(i));
            // Only parameters of type 0 carry trouble-code frames; the rest are skipped.
            if (param.getType() != 0) {
                continue;
            }
            Vector<Byte> vbRcv;
            vbRcv = HexConverter.hexStringToBytes(param.getValue());
            vbRcv.size();
            DataFrame dataFrame = new DataFrame();
            Vector<FrameItem> frames = new Vector<>();
            if (AttributeParser.parseFrames(vbRcv, dataFrame, frames)) {
                int nCount = frames.size();
                for (int i2 = 0; i2 < nCount; i2++) {
                    Dtc dtc = new Dtc();
                    dtc.setId(String.valueOf(i2 + 1));
                    String code = AttributeParser.bytesToHex(frames.get(i2).getDataFrame().getBytes());
                    dtc.setFaultCode(code);
                    String status = AttributeParser.bytesToHex(frames.get(i2).getStatusFrame().getBytes());
                    String statusName = null;
                    // The raw status hex is replaced by its text from the string table only when a
                    // non-empty translation exists; otherwise the hex stays.
                    if (!TextUtils.isEmpty(status)) {
                        statusName = AttributeParser.translate(status, FunctionList.getMapStrTable());
                    }
                    if (!TextUtils.isEmpty(statusName)) {
                        status = statusName;
                    }
                    dtc.setStatus(status);
                    dtc.setDtcId(code);
                    dtc.setUndefined(uiShowData.getUndefined());
                    mReadDtcList.add(dtc);
                }
            }
        }
        if (mReadDtcList.size() == 0) {
            getDtcFromOnlineFinish();
        } else {
            // The server takes a language word: "en_US" gives "english", "ru_RU" gives "russia",
            // and any other code falls back to "chinese".
            String languageCode = AppLanguage.getAppLanguageById(mSharedFileUtils.getAppLanguage()).getLabelName();
            String language;
            if (languageCode.equals("en_US")) {
                language = "english";
            } else if (languageCode.equals("ru_RU")) {
                language = "russia";
            } else {
                language = "chinese";
            }
            //只是剪切DIAGNOSIS_PROGRAM路径
            int beginIndex = StoragePaths.diagnosisProgramPath.length();
            // Cuts the program root from the active path, then each cut drops text up to and
            // including the next separator. With a root ending in a separator, "root/A/B/C" gives
            // "A/B/C", then "B/C"; "B" becomes carSeriesPath, and "C" is what getImgParentPath
            // receives.
            String actionName = FileUtils.normalizePath(uiShowData.getActivePath()).substring(beginIndex);

            //剪掉第一级目录
            actionName = actionName.substring(actionName.indexOf(File.separator) + 1);
            //获取车系目录名称
            String carSeriesPath = actionName.substring(0, actionName.indexOf(File.separator));
            //剪掉车系文件夹
            actionName = actionName.substring(actionName.indexOf(File.separator) + 1);
            String imgParentPath = DtcFileHelper.getImgParentPath(actionName);
            String dtcIds = "";
            // Joins the ids with commas, for example "0101" and "0202" give "0101,0202".
            for (Dtc dtc : mReadDtcList) {

                if (TextUtils.isEmpty(dtcIds)) {
                    dtcIds = dtc.getDtcId();
                } else {
                    dtcIds += "," + dtc.getDtcId();
                }
            }
            // The answer arrives in apiV2RequestResult, which then calls getDtcFromOnlineFinish.
            ApiV2Request apiV2Request = new ApiV2Request(this);
            String guid = mSharedFileUtils.getGuid();
            apiV2Request.getFaultCode(null, guid, carSeriesPath, imgParentPath, dtcIds, language);
        }
    }

    /**
     * Builds the online result from mReadDtcList and reports it; the id list uses the raw dtcId,
     * even when the shown fault code has been converted.
     */
    private void getDtcFromOnlineFinish() {
        List<String> listId = new ArrayList<>();
        for (Dtc dtc : mReadDtcList) {
            // PCBU conversion runs only on codes longer than two characters, because
            // changeDtcIdToPcbuStr keeps the text from index 2 on.
            if (isPcbuCode && dtc.getFaultCode() != null) {
                if (dtc.getFaultCode().length() > 2) {
                    dtc.setFaultCode(changeDtcIdToPcbuStr(dtc.getFaultCode()));
                }
            }
            // With undefined set to "enable", codes without a description are dropped from both
            // lists; otherwise every code is kept.
            if ("enable".equals(mUIShowData.getUndefined())) {
                if (!TextUtils.isEmpty(dtc.getDescription())) {
                    listItems.add(dtc);
                    listId.add(dtc.getDtcId());
                }
            } else {
                listItems.add(dtc);
                listId.add(dtc.getDtcId());
            }
        }

        // The code list is deduplicated and stored only for OBD builds or flavors other than
        // IMS_SCAN; the id list and undefined flag are set in every case.
        if (mIsOBDAPP || !buildConfigFlavor.equals("IMS_SCAN")) {

            removeDuplicate(listItems);
            mDtcInfo.setDtcList(listItems);
        }
        mDtcInfo.setDtcIdCodeList(listId);
        mDtcInfo.setUndefined(mUIShowData.getUndefined());
        mHandler.sendEmptyMessage(LOADING_OVER);
    }

    /**
     * Fills one Dtc from the resource database and appends it to listItems, subject to the
     * "enable" filter. It returns without adding anything when there is no show data or no usable
     * path.
     */
    private void getDtcFromResourceDB(UiShowData uiShowData, String faultCode, String languageCode, Dtc dtc) {
        if (uiShowData == null) {
            return;
        }
        uiShowData.getLabel();
        List<String> listChangeKeys = new ArrayList<>();
        String realActionPath = null;
        if (uiShowData.getRealActionPath() == null) {
            realActionPath = uiShowData.getActivePath();
        } else {
            realActionPath = uiShowData.getRealActionPath();
        }
        if (realActionPath == null) {
            return;
        }
        // The part of the action path after the project root is the key that scopes every database
        // query below.
        int begin = dbResourcesManager.getProjectPath().length();
        String imgParentPath = FileUtils.normalizePath(realActionPath).substring(begin);
        String codeInDb = faultCode;
        CallFunctionStep callFunctionStep = CallFunctionStep.getInstance();
        // In split mode a code such as "A-B-C" is queried as "A", and "B" and "C" become the
        // sub-code keys.
        if (callFunctionStep.isSplitEnabled() && faultCode.contains("-")) {
            String[] codes = faultCode.split("-");
            codeInDb = codes[0];
            for (int i = 1; i < codes.length; i++) {
                listChangeKeys.add(codes[i]);
            }
        }
        List<Long> listId = new ArrayList<>();
        // The lookup record is tried first; DtcRef is queried only when it is missing. Either one
        // yields four ids: its own description, conditions, reasons and recommendations.
        DtcLookupRecord dtcLookupRecord = dbResourcesManager.findLookupRecord(codeInDb, imgParentPath);
        DtcRef dtcRef = null;
        if (dtcLookupRecord != null) {
            listId.add(dtcLookupRecord.getId());
            listId.add(dtcLookupRecord.getConditionsId());
            listId.add(dtcLookupRecord.getReasonsId());
            listId.add(dtcLookupRecord.getRecommendationsId());
        } else {
            dtcRef = dbResourcesManager.findDtcRef(codeInDb, imgParentPath);
            if (dtcRef != null) {
                LogUtils.log("DTC", dtcRef.toString());
                listId.add(dtcRef.getId());
                listId.add(dtcRef.getConditionsId());
                listId.add(dtcRef.getReasonsId());
                listId.add(dtcRef.getRecommendationsId());
            }
        }
        List<DtcDescription> listDes = dbResourcesManager.findDescriptionsByIds(listId);
        List<DtcDbEntry> listDtcDbEntry = dbResourcesManager.findDbEntries(listChangeKeys, imgParentPath);
        List<Long> listIdChangeKey = new ArrayList<>();
        for (DtcDbEntry entry : listDtcDbEntry) {
            listIdChangeKey.add(entry.getId());
        }
        List<DtcDescription> listDesChangeKey = dbResourcesManager.findDescriptionsByIds(listIdChangeKey);
        String faultCodeChangeMode;
        faultCodeChangeMode = dtc.getFaultCode();
        String[] codesChangeMode = null;
        HashMap<String, DtcDbEntry> codeSubMap = new HashMap<>();
        // Sub-codes are taken from the Dtc's current fault code, not from the faultCode argument,
        // so callers that have not set it (parseDataByCode) get no sub-code handling here. Each
        // sub-code is mapped to the first entry whose code equals it.
        if (callFunctionStep.isSplitEnabled() && faultCodeChangeMode != null && faultCodeChangeMode.contains("-")) {
            codesChangeMode = faultCodeChangeMode.split("-");
            String codeChangeModeInDb = codesChangeMode[0];
            for (int i = 1; i < codesChangeMode.length; i++) {
                for (DtcDbEntry dtcDbEntry : listDtcDbEntry) {
                    if (dtcDbEntry.getCode().equals(codesChangeMode[i])) {
                        codeSubMap.put(codesChangeMode[i], dtcDbEntry);
                        break;
                    }
                }
            }
        }

        // A lookup-record match sets type 0 and the image path, and takes the fault code from the
        // record; the description is taken in the app language.
        if (dtcLookupRecord != null) {
            dtc.setImgParentPath(imgParentPath);
            setDTC(listDes, dtcLookupRecord, null, dtc, languageCode);
            //找到描述并写入dtc
            for (DtcDescription dtcDescription : listDes) {
                if (dtcLookupRecord.getId() == dtcDescription.getId()) {
                    if (languageCode.equals("en_US")) {
                        dtc.setDescription(dtcDescription.getEnglish());
                    } else if (languageCode.equals("ru_RU")) {
                        dtc.setDescription(dtcDescription.getRussian());
                    } else {
                        dtc.setDescription(dtcDescription.getChinese());
                    }
                    dtc.setFaultCode(dtcLookupRecord.getFaultCode());
                    dtc.setType(0);
                    break;
                }
            }
        }
        // A DtcRef match is handled the same way but sets type 1 and no image path.
        if (dtcRef != null) {
            setDTC(listDes, null, dtcRef, dtc, languageCode);
            //找到描述并写入dtc
            for (DtcDescription dtcDescription : listDes) {
                if (dtcRef.getId() == dtcDescription.getId()) {
                    if (languageCode.equals("en_US")) {
                        dtc.setDescription(dtcDescription.getEnglish());
                    } else if (languageCode.equals("ru_RU")) {
                        dtc.setDescription(dtcDescription.getRussian());
                    } else {
                        dtc.setDescription(dtcDescription.getChinese());
                    }
                    dtc.setType(1);
                    dtc.setFaultCode(dtcRef.getFaultCode());
                    break;
                }
            }
        }
        //进行子故障码识别
        if (dtcLookupRecord != null || dtcRef != null) {
            // Each sub-code extends the parent. For "P0100-12", with an entry for "12" whose fault
            // code is "X12" and whose text is "low", the fault code becomes "P0100-X12" and the
            // description gains "-low". An unknown sub-code is appended as it is.
            if (codesChangeMode != null && codesChangeMode.length > 1) {
                for (int i = 1; i < codesChangeMode.length; i++) {
                    DtcDbEntry dtcDbEntry = codeSubMap.get(codesChangeMode[i]);
                    if (dtcDbEntry != null) {
                        String des_change_key = "";
                        for (DtcDescription dtcDescription : listDesChangeKey) {
                            if (dtcDbEntry.getId() == dtcDescription.getId()) {
                                if (languageCode.equals("en_US")) {
                                    des_change_key = dtcDescription.getEnglish();
                                } else if (languageCode.equals("ru_RU")) {
                                    des_change_key = dtcDescription.getRussian();

                                } else {
                                    des_change_key = dtcDescription.getChinese();
                                }
                                if (des_change_key != null) {
                                    des_change_key = des_change_key.trim();
                                }
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(des_change_key)) {
                            dtc.setDescription(dtc.getDescription() + "-" + des_change_key);
                        }

                        dtc.setFaultCode(dtc.getFaultCode() + "-" + dtcDbEntry.getFaultCode());
                    } else {
                        dtc.setFaultCode(dtc.getFaultCode() + "-" + codesChangeMode[i]);
                    }

                }
            }
        }
        // With no match, the code is shown as read, or in PCBU form when the label asks for it and
        // the code is longer than two characters.
        if (dtcLookupRecord == null && dtcRef == null) {
            if (isPcbuCode && faultCode != null && faultCode.length() > 2) {
                dtc.setFaultCode(changeDtcIdToPcbuStr(faultCode));
            } else {
                dtc.setFaultCode(faultCode);
            }

        }
        if ("enable".equals(uiShowData.getUndefined())) {
            if (!TextUtils.isEmpty(dtc.getDescription())) {
                listItems.add(dtc);
            }
        } else {
            listItems.add(dtc);
        }
    }

    /**
     * Runs on the pool thread. Online mode hands off to getDtcFromOnline and returns early,
     * because getDtcFromOnlineFinish sends the message. Without show data an empty DtcInfo is
     * reported.
     */
    private void parseData() {
        if (mMainScanMenu != null) {
            mDtcInfo.setDtcTypeId(mMainScanMenu.getId());
        }
        if (mUIShowData != null) {
            String label = mUIShowData.getLabel();
            // The label "pcbu" switches every later fault-code conversion into PCBU form for this
            // parse.
            if (!TextUtils.isEmpty(label) && label.equals("pcbu")) {
                isPcbuCode = true;
            } else {
                isPcbuCode = false;
            }
            if (TextUtils.equals("online", CallFunctionStep.getInstance().getMode())) {

                getDtcFromOnline(mUIShowData);
                return;
            } else {
                List<String> listId = new ArrayList<>();

                for (int i = 0; i < mUIShowData.getVectorValue().size(); i++) {
                    ParamInfo param = (ParamInfo) AttributeParser.parseParamInfo((String) mUIShowData.getVectorValue().get(i));
                    if (param.getType() != 0) {
                        continue;
                    }
                    Vector<Byte> vbRcv;
                    vbRcv = HexConverter.hexStringToBytes(param.getValue());

                    DataFrame dataFrame = new DataFrame();
                    Vector<FrameItem> frames = new Vector<>();
                    if (AttributeParser.parseFrames(vbRcv, dataFrame, frames)) {
                        int nCount = frames.size();
                        for (int i2 = 0; i2 < nCount; i2++) {
                            String code = AttributeParser.bytesToHex(frames.get(i2).getDataFrame().getBytes());
                            // listId keeps a code from being described twice across frames; a code
                            // is added only when it passes the "enable" filter, so a filtered code
                            // may be looked up again.
                            if (!listId.contains(code)) {
                                Dtc dtc = new Dtc();
                                // In the IMS_SCAN flavor of a non-OBD build the Dtc stays empty,
                                // so with "enable" set its code never reaches listId.
                                if (mIsOBDAPP || !buildConfigFlavor.equals("IMS_SCAN")) {
                                    dtc.setId(String.valueOf(i2 + 1));
                                    dtc.setStatus(AttributeParser.translate(AttributeParser.bytesToHex(frames.get(i2).getStatusFrame().getBytes()), FunctionList.getMapStrTable()));
                                    dtc.setDtcCode(code);
                                    // The resource database is used when present; otherwise the
                                    // private searchDtc looks the code up through CallFunctionStep
                                    // or FunctionList.
                                    if (dbResourcesManager.hasResourceDb()) {
                                        dtc.setFaultCode(code);

                                        getDtcFromResourceDB(mUIShowData, code, AppLanguage.getAppLanguageById(mSharedFileUtils.getAppLanguage()).getLabelName(), dtc);
                                    } else {
                                        searchDtc(code, AppLanguage.getAppLanguageById(mSharedFileUtils.getAppLanguage()).getLabelName(), dtc);
                                    }
                                }
                                if ("enable".equals(mUIShowData.getUndefined())) {
                                    if (!TextUtils.isEmpty(dtc.getDescription())) {
                                        listId.add(code);
                                    }
                                } else {
                                    listId.add(code);
                                }
                            }
                        }
                    }

                }

                if (mIsOBDAPP || !buildConfigFlavor.equals("IMS_SCAN")) {

                    removeDuplicate(listItems);
                    mDtcInfo.setDtcList(listItems);
                }
                mDtcInfo.setDtcIdCodeList(listId);
                mDtcInfo.setUndefined(mUIShowData.getUndefined());
            }
        }
        // Sent for the offline path and for missing show data.
        mHandler.sendEmptyMessage(LOADING_OVER);
    }

    /**
     * Looks up the typed code once. If the resulting describe text equals the marker string, the
     * attempt is cleared and parseDataByCodeName tries other lengths; otherwise listItems is
     * reported.
     */
    private void parseDataByCode(String code) {
        Dtc dtc = new Dtc();
        dtc.setDtcCode(code);
        if (dbResourcesManager.hasResourceDb()) {
            getDtcFromResourceDB(mUIShowData, code, AppLanguage.getAppLanguageById(mSharedFileUtils.getAppLanguage()).getLabelName(), dtc);
        } else {
            searchDtc(code, AppLanguage.getAppLanguageById(mSharedFileUtils.getAppLanguage()).getLabelName(), dtc);
        }
        if (TextUtils.equals(dtc.getDescribe(), "未定义")) {
            listItems.clear();
            parseDataByCodeName(code);
        } else {
            mDtcInfo.setDtcList(listItems);
            mHandler.sendEmptyMessage(LOADING_OVER);
        }

    }

    /**
     * 因为不确定输入的诊断码长度，所以要试探搜索
     */
    private void parseDataByCodeName(String code) {
        // Strips leading zeros one at a time and stops at the first form whose describe text is
        // not the marker; a null describe also counts as found. If no form matches, the original
        // code is padded with zeros up to nine characters, every padded form is looked up, and all
        // their results are reported together. For "0012", "012" and "12" are tried first, then
        // "00012" through "000000012".
        String codeStr = code;
        while (codeStr.startsWith("0")) {
            codeStr = codeStr.substring(1);
            Dtc dtc = new Dtc();
            dtc.setDtcCode(codeStr);
            if (dbResourcesManager.hasResourceDb()) {
                getDtcFromResourceDB(mUIShowData, codeStr, AppLanguage.getAppLanguageById(mSharedFileUtils.getAppLanguage()).getLabelName(), dtc);
            } else {
                searchDtc(codeStr, AppLanguage.getAppLanguageById(mSharedFileUtils.getAppLanguage()).getLabelName(), dtc);
            }
            if (!TextUtils.equals(dtc.getDescribe(), "未定义")) {
                mDtcInfo.setDtcList(listItems);
                mHandler.sendEmptyMessage(LOADING_OVER);
                return;
            } else {
                listItems.clear();
            }
        }
        while (code.length() < 9) {
            code = "0" + code;
            Dtc dtc = new Dtc();
            dtc.setDtcCode(code);
            if (dbResourcesManager.hasResourceDb()) {
                getDtcFromResourceDB(mUIShowData, code, AppLanguage.getAppLanguageById(mSharedFileUtils.getAppLanguage()).getLabelName(), dtc);
            } else {
                searchDtc(code, AppLanguage.getAppLanguageById(mSharedFileUtils.getAppLanguage()).getLabelName(), dtc);
            }
        }
        mDtcInfo.setDtcList(listItems);
        mHandler.sendEmptyMessage(LOADING_OVER);
    }

    /**
     * Keeps the first of any entries that share a non-null dtcId, or a non-null, non-empty fault
     * code. For ids 1, 2, 1, the third entry is removed.
     */
    private List<Dtc> removeDuplicate(List<Dtc> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            // Walking j downward means removing entry j never shifts an index still to be checked
            // in this pass.
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getDtcId() != null && list.get(j).getDtcId().equals(list.get(i).getDtcId())) {
                    list.remove(j);
                } else if (list.get(j).getFaultCode() != null && list.get(i).getFaultCode() != null
                        && list.get(j).getFaultCode().equals(list.get(i).getFaultCode())
                        && !list.get(j).getFaultCode().equals("")
                        && !list.get(i).getFaultCode().equals("")) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /**
     * Describes one code without the resource database and always appends it to listItems, with no
     * "enable" filter. In split mode the part before the first "-" is the parent code and the rest
     * are sub-codes.
     */
    private void searchDtc(String faultCode, String label, Dtc dtc) {
        CallFunctionStep callFunctionStep = CallFunctionStep.getInstance();
        String code = faultCode;
        List<String> listId = new ArrayList<>();
        if (callFunctionStep.isSplitEnabled() && faultCode.contains("-")) {
            String[] codes = faultCode.split("-");
            code = codes[0];
            for (int i = 1; i < codes.length; i++) {
                listId.add(codes[i]);
            }
        }
        Dtc foundDtc = null;
        // Database mode searches by the language label; otherwise the parsed function list map is
        // keyed by the bare code.
        if (callFunctionStep.isDbMode()) {
            //查找父编号
            foundDtc = callFunctionStep.findDtcInDb(code, label);
        } else {
            foundDtc = FunctionList.getMapDTC().get(code);
        }
        boolean useFallback = false;
        // The fallback is consulted only when the main lookup found nothing and the fallback is
        // enabled.
        if (foundDtc == null && callFunctionStep.isFallbackEnabled()) {
            foundDtc = callFunctionStep.findDtcFallback(code, label);
            useFallback = true;
        }
        // Sub-codes found by findSubDtc add their fault code and, when not blank, their
        // description; unknown ones add the raw sub-code.
        if (foundDtc != null) {
            dtc.setFaultCode(foundDtc.getFaultCode());
            dtc.setDescription(foundDtc.getDescription());
            for (String dtcCode : listId) {
                Dtc subDtc = callFunctionStep.findSubDtc(dtcCode, label);
                if (subDtc != null) {
                    //此时找到了
                    dtc.setFaultCode(dtc.getFaultCode() + "-" + subDtc.getFaultCode());
                    if (!TextUtils.isEmpty(subDtc.getDescription().trim())) {
                        dtc.setDescription(dtc.getDescription() + "-" + subDtc.getDescription());
                    }
                } else {
                    //数据库没有这个
                    dtc.setFaultCode(dtc.getFaultCode() + "-" + dtcCode);
                }
            }

        } else {//没有父节点
            // Without a parent match the Dtc keeps whatever fault code the caller set, unless PCBU
            // mode converts a code longer than two characters.
            if (isPcbuCode && faultCode != null) {

                if (faultCode.length() > 2) {
                    dtc.setFaultCode(changeDtcIdToPcbuStr(faultCode));
                }
            }
            useFallback = false;
        }
        // Type 1 marks a result that came from the fallback lookup; useFallback was cleared above
        // when nothing was found.
        if (!useFallback) {
            dtc.setType(0);
        } else {

            dtc.setType(1);
        }
        listItems.add(dtc);
    }

    /**
     * The top two bits of the first byte (0 to 3 after dividing by 64) choose a letter from
     * "PCBU". The low six bits go through byteToStr, and the text from index 2 on is appended. A
     * first byte 0x41 gives index 1, so the letter is 'C', with low bits 1.
     */
    private String changeDtcIdToPcbuStr(String dtcId) {
        if (dtcId == null) {
            return "";
        }
        String pcbu = "PCBU";
        byte[] bytes = ByteCodec.strToBytes(dtcId);
        int first = bytes[0] & 0xff;
        //高两位决定前缀字母
        int f1 = first / 64;
        //先拿出首位 去掉高两位
        first = first & 63;
        byte b = (byte) first;
        String index = ByteCodec.byteToStr(b);
        String head = "" + pcbu.charAt(f1) + index;
        head += dtcId.substring(2);
        head = head.toUpperCase();
        return head;
    }

    /**
     * Fills conditions, reasons and recommendations from whichever source record is non-null, in
     * the app language. An else-if chain means a description id matching several slots fills only
     * the first of them.
     */
    private void setDTC(List<DtcDescription> listDes, DtcLookupRecord dtcLookupRecord, DtcRef dtcRef, Dtc dtc, String languageCode) {
        if (dtcLookupRecord != null) {
            for (DtcDescription dtcDescription : listDes) {
                if (languageCode.equals("en_US")) {
                    if (dtcDescription.getId() == dtcLookupRecord.getConditionsId()) {
                        dtc.setConditions(dtcDescription.getEnglish());
                    } else if (dtcDescription.getId() == dtcLookupRecord.getReasonsId()) {
                        dtc.setReasons(dtcDescription.getEnglish());
                    } else if (dtcDescription.getId() == dtcLookupRecord.getRecommendationsId()) {
                        dtc.setRecommendations(dtcDescription.getEnglish());
                    }
                } else if (languageCode.equals("ru_RU")) {
                    if (dtcDescription.getId() == dtcLookupRecord.getConditionsId()) {
                        dtc.setConditions(dtcDescription.getRussian());
                    } else if (dtcDescription.getId() == dtcLookupRecord.getReasonsId()) {
                        dtc.setReasons(dtcDescription.getRussian());
                    } else if (dtcDescription.getId() == dtcLookupRecord.getRecommendationsId()) {
                        dtc.setRecommendations(dtcDescription.getRussian());
                    }
                } else {
                    if (dtcDescription.getId() == dtcLookupRecord.getConditionsId()) {
                        dtc.setConditions(dtcDescription.getChinese());
                    } else if (dtcDescription.getId() == dtcLookupRecord.getReasonsId()) {
                        dtc.setReasons(dtcDescription.getChinese());
                    } else if (dtcDescription.getId() == dtcLookupRecord.getRecommendationsId()) {
                        dtc.setRecommendations(dtcDescription.getChinese());
                    }
                }
            }
        }
        if (dtcRef != null) {
            for (DtcDescription dtcDescription : listDes) {
                if (languageCode.equals("en_US")) {
                    if (dtcDescription.getId() == dtcRef.getConditionsId()) {
                        dtc.setConditions(dtcDescription.getEnglish());
                    } else if (dtcDescription.getId() == dtcRef.getReasonsId()) {
                        dtc.setReasons(dtcDescription.getEnglish());
                    } else if (dtcDescription.getId() == dtcRef.getRecommendationsId()) {
                        dtc.setRecommendations(dtcDescription.getEnglish());
                    }
                } else if (languageCode.equals("ru_RU")) {
                    if (dtcDescription.getId() == dtcRef.getConditionsId()) {
                        dtc.setConditions(dtcDescription.getRussian());
                    } else if (dtcDescription.getId() == dtcRef.getReasonsId()) {
                        dtc.setReasons(dtcDescription.getRussian());
                    } else if (dtcDescription.getId() == dtcRef.getRecommendationsId()) {
                        dtc.setRecommendations(dtcDescription.getRussian());
                    }
                } else {
                    if (dtcDescription.getId() == dtcRef.getConditionsId()) {
                        dtc.setConditions(dtcDescription.getChinese());
                    } else if (dtcDescription.getId() == dtcRef.getReasonsId()) {
                        dtc.setReasons(dtcDescription.getChinese());
                    } else if (dtcDescription.getId() == dtcRef.getRecommendationsId()) {
                        dtc.setRecommendations(dtcDescription.getChinese());
                    }
                }
            }
        }
    }

    /**
     * Reports completion. The presenter reference is read once from the weak reference when the
     * handler is built.
     */
    private static class ParseHandler extends WeakRefHandler<ParseDtcPresenter> {
        ParseDtcPresenter mDtcPresenter;

        ParseHandler(ParseDtcPresenter dtcPresenter) {
            super(dtcPresenter);
            mDtcPresenter = getRef();
        }

        @Override
        public void handleMessage(Message msg) {
            // Only LOADING_OVER is handled; the callback receives the presenter's current
            // mDtcInfo.
            if (msg.what == LOADING_OVER) {
                mDtcPresenter.mDataCallback.parseDtcInfoSuccess(mDtcPresenter.mDtcInfo);
            }
        }
    }
}
