/*
 * Runs a battery-pack scan: it starts a diagnostic function, takes the menu that function reports,
 * and reads the data stream of each menu entry in turn, going one level into sub-menus.
 * BeginReadStreamData starts the function for the current tree element. Messages passed to
 * showUIMsg either go to ParseDataStreamInfo or build a menu through FunctionPresenter, with
 * showFunctionList as the SubMenuListView callback. Each parse success reports the data to
 * BatteryPackScanCallBack and moves dataIndex or secondMenuIndex to the next entry until
 * ScanFinish. functionType, isRootMenu and both indexes are state shared by all of these
 * callbacks.
 */
package com.jallalor.mds.twoHand;

import android.app.Activity;
import android.text.TextUtils;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.protocol.AppStateManager;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.scan.bean.AnCheEcuInfo;
import com.jallalor.mds.sdk.scan.bean.DtcInfo;
import com.jallalor.mds.sdk.scan.bean.ScanFreezeFrameDataStreamInfo;
import com.jallalor.mds.sdk.scan.presenter.IParseFunctionDataCallback;
import com.jallalor.mds.sdk.scan.presenter.ParseDataStreamInfo;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.base.BasePresenter2;
import com.jallalor.mds.sdk.menu.loader.TreeElement;
import com.jallalor.mds.sdk.menu.function.SubMenuListView;
import com.jallalor.mds.sdk.menu.function.FunctionPresenter;
import com.jallalor.mds.sdk.isuzuj3.EngineControlInfo;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MDSMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class BatteryPackScanPresenter extends BasePresenter2 implements IParseFunctionDataCallback, SubMenuListView {
    public static final int STEP_Element = 1001;
    public static final int STEP_FUNCTION = 1002;
    public static final int READ_ALL = 101;
    public static final int READ_FUNCTION = 102;
    public static final int READ_SECOND_FUNCTION = 103;
    private int STEP_STSTUE = STEP_Element;
    private Activity mActivity;
    private TreeElement myCurrentElement;
    private List<MDSMenu> mMDSMenuList = new ArrayList<>();
    /**
     * Current read mode: READ_ALL until a root menu arrives, READ_FUNCTION while walking
     * mMDSMenuList, and READ_SECOND_FUNCTION while walking a sub-menu. Both parseDataProcess and
     * parseDataStreamInfoSuccess branch on it.
     */
    private int functionType = READ_ALL;
    private FunctionPresenter mFunctionListPresenter;
    private ParseDataStreamInfo mParseDataStreamInfo;
    private AppPreferences mSharedFileUtils;
    /**
     * True until the first menu list is received, so the first type-7 message builds the root menu
     * and later ones build sub-menus.
     */
    private Boolean isRootMenu = true;
    private int secondMenuIndex = 0;
    private List<MDSMenu> mSecondMenuList = new ArrayList<>();
    /**
     * Index of the root entry being read. It is only ever advanced, in readRootMenuListData, and
     * it is also the base for overall progress.
     */
    private int dataIndex;

    private BatteryPackScanCallBack batteryPackScanCallBack;
    private boolean isExitRequest = false;

    /**
     * Only sets a flag. The flag is checked when the next menu entry would start, so the entry in
     * progress completes first.
     */
    public void exitScan() {
        isExitRequest = true;
    }

    public void setBatteryPackScanCallBack(BatteryPackScanCallBack batteryPackScanCallBack) {
        this.batteryPackScanCallBack = batteryPackScanCallBack;
    }

    public interface BatteryPackScanCallBack {
        void ScanProcess(Integer progress, String msg);

        void ReadStreamSuccess(String title, List<DataStreamInfo> datastreamInfo);


        void showDialogMsg(UiShowData showDat, int id);

        void ScanFinish();
    }

    /**
     * Creates the stream parser with this presenter as its callback and passes the battery-scan
     * flag to it. The active-result listener goes to the inherited mAnalysePresenter.
     */
    public BatteryPackScanPresenter(Activity mActivity, AppPreferences sharedFileUtils, IActiveResult iActiveResult, Boolean batterScan) {
        this.mActivity = mActivity;
        this.mSharedFileUtils = sharedFileUtils;
        mParseDataStreamInfo = new ParseDataStreamInfo(mActivity, this, false);
        mParseDataStreamInfo.setBatteryScan(batterScan);
        mAnalysePresenter.setActiveResult(iActiveResult);
    }


    public void setMyCurrentElement(TreeElement mMyCurrentElement) {
        this.myCurrentElement = mMyCurrentElement;
    }

    /**
     * Needs setMyCurrentElement first, because the element's data string selects the step
     * sequence. If no sequence matches, nothing runs and no callback follows.
     */
    public void BeginReadStreamData() {
        isRootMenu = true;
        StepSequence mStepSequence = FunctionList.GetFunctionUnitById(myCurrentElement.getStrData());
        if (mStepSequence != null) {
            mAnalysePresenter.setFunctionId(myCurrentElement.getStrID());
            mAnalysePresenter.setCurrentElement(myCurrentElement);
            mAnalysePresenter.executeFunction(mStepSequence);
            mAnalysePresenter.beginAnalyse();
        }
    }

    /**
     * The AppStateManager reset happens even when the ID is empty or has no matching sequence.
     */
    public void quitFunction(String closeFunctionId) {
        if (!TextUtils.isEmpty(closeFunctionId)) {
            StepSequence mStepSequence = FunctionList.GetFunctionUnitById(closeFunctionId);
            if (mStepSequence != null) {
                mAnalysePresenter.executeFunction(mStepSequence);
            }
        }
        AppStateManager.getInstance().reset();
    }


    /**
     * A new FunctionPresenter is made for each menu message, with this presenter as its
     * SubMenuListView. Both levels pass the same value 10.
     */
    public void buildFunctinList(UiShowData uiShowData) {
        mFunctionListPresenter = new FunctionPresenter(uiShowData, this);
        if (isRootMenu) {
            //功能列表
            mFunctionListPresenter.loadMenu(uiShowData, 10);
        } else {
            mFunctionListPresenter.loadSubMenu(uiShowData, 10, true);
        }
    }

    /**
     * Answers the prompt in showData by sending back its type and label with the single data value
     * YES.
     */
    public void finishReadData(UiShowData showData) {
        DiagnosisRequest xReportMenuInfo = new DiagnosisRequest();
        xReportMenuInfo.setType(showData.getType());
        xReportMenuInfo.setLabel(showData.getLabel());
        Vector<String> vMenuData = new Vector<String>();
        vMenuData.add("YES");
        xReportMenuInfo.setData(vMenuData);
        mAnalysePresenter.getRequestSender().send(xReportMenuInfo);

    }

    @Override
    public void showFunctionList(List<MDSMenu> mMDSMenuList) {//添加功能列表并读取
        // A root list replaces mMDSMenuList, and reading starts at the current dataIndex. Later
        // lists are sub-menus read from index 0. Either list must hold the indexed entry, or get
        // throws.
        if (isRootMenu) {
            isRootMenu = false;
            this.mMDSMenuList.clear();
            this.mMDSMenuList.addAll(mMDSMenuList);
            functionType = READ_FUNCTION;
            ReadStreamDataByMenuList();

        } else {
            secondMenuIndex = 0;
            this.mSecondMenuList.clear();
            this.mSecondMenuList.addAll(mMDSMenuList);
            functionType  =READ_SECOND_FUNCTION;
            readStreamDataBySecondMenuList();

        }

    }

    /**
     * Type 3 goes to parseDataStream, type 4 to showDataStreamData, and type 7 builds a menu.
     * Other types are only logged.
     */
    public void showUIMsg(UiShowData uiShowData) {
        LogUtils.d("TAG", "showUIMsg" + uiShowData.getType());
        if (uiShowData.getType() == 3) {
            if (mParseDataStreamInfo != null)
                mParseDataStreamInfo.parseDataStream(uiShowData);
        } else if (uiShowData.getType() == 4) {
            if (mParseDataStreamInfo != null)
                mParseDataStreamInfo.showDataStreamData(uiShowData);
        } else if (uiShowData.getType() == 7) {
            buildFunctinList(uiShowData);
        }
    }

    /**
     * Resets HexConverter before each root entry, which the sub-menu reader does not do.
     */
    public void ReadStreamDataByMenuList() {
        HexConverter.reset();
        String AbRoad_ID = mMDSMenuList.get(dataIndex).getFunction();
        StepSequence mStepSequence = FunctionList.GetFunctionUnitById(AbRoad_ID);
        if (mStepSequence != null) {
            mAnalysePresenter.setFunctionId(AbRoad_ID);
            mAnalysePresenter.executeFunction(mStepSequence);
        }
    }

    public void setMSDMenu(List<MDSMenu> will_Send_Menu_List) {
        mMDSMenuList.clear();
        mMDSMenuList.addAll(will_Send_Menu_List);
    }

    @Override
    public void parseDataStreamInfoSuccess(List<DataStreamInfo> datastreamInfo) {
        // Sub-menu results are titled with the caption of the root entry at dataIndex, the entry
        // the sub-menu was opened from. Root results get an empty title.
        if (batteryPackScanCallBack != null) {
            if (functionType == READ_SECOND_FUNCTION) {
                String title = mMDSMenuList.get(dataIndex).getCaption();
                batteryPackScanCallBack.ReadStreamSuccess(title, datastreamInfo);
            } else {
                batteryPackScanCallBack.ReadStreamSuccess("", datastreamInfo);
            }
        }
        if (functionType == READ_SECOND_FUNCTION) {
            // Pre-increment: with 3 sub-entries, indexes 1 and 2 start new reads. Reaching 3
            // returns to the root list, which then advances dataIndex.
            if (++secondMenuIndex < mSecondMenuList.size()) {
                if (isExitRequest) {
                    LoadingDialog.dismiss();
                    mActivity.finish();
                } else {
                    readStreamDataBySecondMenuList();
                }
            } else {
                functionType = READ_FUNCTION;
                readRootMenuListData();
            }
        } else {
            readRootMenuListData();
        }

    }

    @Override
    public void parseFreezeFrameDataStreamInfoSuccess(ScanFreezeFrameDataStreamInfo mScanFreezeFrameDataStreamInfo) {

    }

    @Override
    public void parseOnBoardTestSuccess(List<EngineControlInfo> listSignerHolder) {

    }

    @Override
    public void parseDataProcess(int currentDataLenth, int dataLenth, String caption) {
        if (batteryPackScanCallBack != null) {
            // READ_ALL reports the share of the current item, so 30 of 120 gives 25. dataLenth
            // must be non-zero, since integer division by zero throws.
            if (functionType == READ_ALL) {
                int progress = currentDataLenth * 100 / dataLenth;
                batteryPackScanCallBack.ScanProcess(progress, caption);
            } else {
                // The item share is scaled to one menu slot and added to the finished slots. With
                // 4 entries, dataIndex 1 and 50 of 100: 0.5 * 25 + 25 = 37.5, cast to 37. The slot
                // base uses integer division, so 3 entries give 33 per slot.
                Float dataProgress = (float) currentDataLenth / dataLenth;
                Float menuProgress = 100 / (float) mMDSMenuList.size();
                Float currentProgress = dataProgress * menuProgress;
                Float menuIncreaseProgress = (float) (dataIndex * 100 / mMDSMenuList.size());
                int progress = (int) (currentProgress + menuIncreaseProgress);
                batteryPackScanCallBack.ScanProcess(progress, caption);
            }

        }
    }

    @Override
    public void parseError(String caption) {

    }

    @Override
    public void parseAnCheVersionInfoDataSuccess(AnCheEcuInfo anCheEcuInfo) {

    }

    @Override
    public void parseDtcInfoSuccess(DtcInfo dtcInfo) {
        LogUtils.d("TAG", "parseDtcInfoSuccess");
    }

    @Override
    public void parseEcuInfoSuccess(List<ECUInfo> listECUInfo) {
        LogUtils.d("TAG", "parseEcuInfoSuccess");
    }

    @Override
    public void parseFrameDtcInfoSuccess(DtcInfo dtcInfo, String label, String funcName) {
        LogUtils.d("TAG", "parseFrameDtcInfoSuccess");
    }

    /**
     * 读取数据流成功之后重新读取
     */
    private void readRootMenuListData() {
        if (functionType == READ_FUNCTION) {
            // Pre-increment moves to the next root entry before comparing. With 4 entries,
            // dataIndex 3 becomes 4 and the scan finishes.
            if (++dataIndex < mMDSMenuList.size()) {
                if (isExitRequest) {
                    LoadingDialog.dismiss();
                    mActivity.finish();
                } else {
                    ReadStreamDataByMenuList();
                }
            }
            // Checked separately so the last entry's success also reports finish. ScanFinish is
            // called before the closing progress of 100.
            if (dataIndex >= mMDSMenuList.size()) {
                if (batteryPackScanCallBack != null) {
                    batteryPackScanCallBack.ScanFinish();
                }
            }
            if (batteryPackScanCallBack != null) {
                // Progress after each completed root entry: 2 of 4 done gives 50.
                int progress = dataIndex * 100 / mMDSMenuList.size();
                batteryPackScanCallBack.ScanProcess(progress, "");
            }
        } else {
            // In READ_ALL mode a single success ends the scan.
            if (batteryPackScanCallBack != null) {
                batteryPackScanCallBack.ScanFinish();
            }
        }
    }

    /**
     * Reads the sub-menu entry at secondMenuIndex. Like the root reader, it relies on
     * parseDataStreamInfoSuccess to move to the next entry.
     */
    public void readStreamDataBySecondMenuList() {
        String AbRoad_ID = mSecondMenuList.get(secondMenuIndex).getFunction();
        StepSequence mStepSequence = FunctionList.GetFunctionUnitById(AbRoad_ID);
        if (mStepSequence != null) {
            mAnalysePresenter.setFunctionId(AbRoad_ID);
            mAnalysePresenter.executeFunction(mStepSequence);
        }
    }
}
