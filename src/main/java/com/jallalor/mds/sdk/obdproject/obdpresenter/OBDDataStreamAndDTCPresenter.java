/*
 * Runs an OBD session against a vehicle ECU: it loads the function list, builds the list of live
 * data items, reads the VIN or ECU information, polls the items on a 50 ms timer, reads trouble
 * codes and freeze-frame data, and sends results to an upload channel chosen by the build flavor
 * string. The diagnosis engine calls back through the implemented view interfaces, and each
 * callback starts the next step sequence. A Handler runs uploads and exit steps one at a time,
 * while a cached thread pool parses trouble codes and ECU data. The isReadEnable flag keeps at
 * most one read request in flight.
 */
package com.jallalor.mds.sdk.obdproject.obdpresenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.cache.DbResourcesManager;
import com.jallalor.mds.sdk.cache.DtcRecords.DtcDescription;
import com.jallalor.mds.sdk.cache.DtcRecords.DtcLookupRecord;
import com.jallalor.mds.sdk.cache.DtcRecords.DtcRef;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ByteCodec;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.config.CallFunctionStep;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.menu.datastream.DataStreamFunction;
import com.jallalor.mds.sdk.utils.datastream.DataStreamItemUtil;
import com.jallalor.mds.sdk.menu.datastream.IParseDataStream;
import com.jallalor.mds.sdk.menu.loader.FunctionListView;
import com.jallalor.mds.sdk.menu.loader.MenuLoadPresenter;
import com.jallalor.mds.sdk.menu.loader.TreeElement;
import com.jallalor.mds.sdk.model.ChildInfo;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.model.GroupInfo;
import com.jallalor.mds.sdk.model.TreeNode;
import com.jallalor.mds.sdk.obdproject.INMObdWebServiceView;
import com.jallalor.mds.sdk.obdproject.NMObdWebServicePresenter;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSocket;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.bean.ChiDaOBDCheckBean;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.presenter.ChiDaOBDCheckPresenter;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.views.IChiDaOBDCheckView;
import com.jallalor.mds.sdk.obdproject.jbtobd.presenter.UploadOBDInformationPresenter;
import com.jallalor.mds.sdk.obdproject.jbtobd.view.IUploadOBDInformationView;
import com.jallalor.mds.sdk.obdproject.ksb.KsbLocation;
import com.jallalor.mds.sdk.obdproject.view.IOBDDataStreamAndDTCView;
import com.jallalor.mds.sdk.obdproject.wanguo.bean.WanGuoResponseBean;
import com.jallalor.mds.sdk.obdproject.webservice.presenter.HuaYanWebServicePresenter;
import com.jallalor.mds.sdk.obdproject.webservice.view.IHuaYanWebServiceRequestView;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.protocol.AppStateManager;
import com.jallalor.mds.sdk.protocol.DataFrame;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.protocol.FrameItem;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;
import com.jallalor.mds.sdk.xml.model.EcuInfo;
import com.jallalor.mds.sdk.xml.model.EcuInformationGroup;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * OBD读取数据流
 */
public class OBDDataStreamAndDTCPresenter
        implements IActiveResult, IChiDaOBDCheckView, IParseDataStream, FunctionListView,
        IUploadOBDInformationView, INMObdWebServiceView, IHuaYanWebServiceRequestView {
    /**
     * 实现车辆信息委托
     */
    protected IOBDDataStreamAndDTCView mIOBDDataStreamAndDTCView;
    /**
     * Milliseconds that sendDataStreamResultData waits before posting HANDLE_MSG_QUIT_DATA_STREAM,
     * so the result report goes out before the quit sequence starts; exitSystem and quitSystem
     * remove that pending message so it cannot fire after they have run.
     */
    private static final int DELAY_TIME = 5000;
    private static final int HANDLE_MSG_QUIT_DATA_STREAM = 0x01; // 　退出数据流任务
    private static final int HANDLE_MSG_ANALYZE_DTC = 0x02; // 开始读取故障码流程
    private static final int HANDLE_MSG_SEND_DATA_STREAM = 0x00;  //　发送实时数据
    private static final int HANDLE_MSG_HUA_YAN_SEND_DATA_STREAM = 0x03;  //　上传实时数据
    private static final int HANDLE_MSG_ANALYZE_ECU_INFO = 0x04;  //　开始读取ecu信息
    // 　上传实时数据流命令
    private static final int HANDLE_MSG_CHI_DA_OBD_SEND_DATA_STREAM = 0x05;
    private static final int HANDLE_MSG_SHOW_LOADING = 0x06; // 　显示加载进度对话框
    // 　发送json格式实时数据流
    private static final int HANDLE_MSG_JBT_OBD_SEND_JSON_DATA_STREAM = 0x08;
    /**
     * Posted from updateDataStreamData for the IMS_NEWENERGY_D91 flavor only; the handler uploads
     * the new-energy report through mUploadOBDInformationPresenter with type '2'.
     */
    private static final int HANDLE_MSG_SEND_NEW_ENERGY_DATA_STREAM = 0x09;
    /**
     * Posted when the socket peer sends command 0x17; the handler sends the same JSON report as
     * HANDLE_MSG_JBT_OBD_SEND_JSON_DATA_STREAM, but under frame code 0x17 instead of 0x15.
     */
    private static final int HANDLE_MSG_JBT_OBD_SEND_JSON_DATA_STREAM_ONE_FOR_ONE = 0x0A;
    private static final int HANDLE_MSG_KSB_OBD_SEND_DATA_STREAM = 0x0B;  //实时数据
    /**
     * Posted from updateDataStreamData only for the IMS_HENAN_D91 flavor; the replies are counted
     * in updateWanGuoUpdateSuccessCount.
     */
    private static final int HANDLE_MSG_WAN_GUO_SEND_DATA_STREAM = 0x0C;  //实时数据
    /**
     * Same list object the caller passed to the constructor, filled by startBuildDataStreamList.
     * Besides real items it holds header rows with id 'group' or 'title', which
     * updateDataStreamData skips by id and the read routines skip because their show number is
     * empty.
     */
    protected ArrayList<DataStreamInfo> mDataStreamInfos;// 　数据流信息集合
    /**
     * Runs trouble-code parsing and ECU-data parsing away from the calling thread; each task ends
     * by posting to handler, so the next step runs on the handler's thread.
     */
    private ExecutorService cachedThreadPool;  //　线程池
    /**
     * Round-robin cursor into mDataStreamInfos used by setReadDataStream and
     * setNewEngryReadDataStream; each poll moves it past the item it requested, and it wraps to 0
     * at the end of the list.
     */
    protected int currentIndex = 0; // 当前读取数据流列表序号
    private FileOutputStream out;
    private AnalysePresenter mAnalysePresenter;
    /**
     * Nodes selected in showDataStreamList, groups and leaves in tree order, which
     * startBuildDataStreamList flattens into mDataStreamInfos.
     */
    protected ArrayList<TreeNode> mDataTreeNode; // 数据流树形节点选项
    /**
     * 各功能流程单元
     */
    private StepSequence mDataStreamFunctionUnit;
    private StepSequence mReadECUInfoFunctionUnit;
    private StepSequence mDtcFunctionUnit;
    /**
     * Step sequence run by quitSystem and exitSystem; showTipPopupWindow sets it to null once the
     * quit has been reported, so later quit calls only close the loading dialog.
     */
    private StepSequence mQuitFunctionUnit;
    /**
     * Step sequence that performs one read of the requested data items, resolved from
     * 'ID_FUNCTION_READ_DATASTREAM'; readDataStream queues a request and starts it on every poll.
     */
    private StepSequence mFunctionUnit;
    private StepSequence mWriteMchFunctionUnit;
    private StepSequence mWriteMcBFunctionUnit;
    private StepSequence mSetVinFunctionUnit;
    private StepSequence mFreezeFrameDataStreamFunctionUnit;
    private StepSequence mReadVINFunctionUnit;
    private MenuLoadPresenter mChooseFunctionPresenter; // 功能清单加载
    private Context mContext; // 上下文对象
    private DataStreamFunction mSelectDataStreamPresenter; // 选择数据流
    /**
     * Gate for the 50 ms timer. The timer task clears it before sending a read, and only the
     * response paths set it again: updateDataStreamData, an empty request, the 'no_dtc' dialog and
     * HANDLE_MSG_ANALYZE_DTC. So at most one read request is in flight.
     */
    private boolean isReadEnable = true;
    private boolean startFlag = false;
    // 是否读取故障码
    private boolean readDtcFlag = true;
    /**
     * Set when the socket peer sends command 0x15 and cleared by dataStreamFinishFrames; for the
     * JBT-family flavors, updateDataStreamData posts the JSON upload only while it is true.
     */
    private boolean sendDataStreamBl = false;
    /**
     * Function id and dialog label taken from parameter types 1 and 2 in getParameter;
     * startReadFrameDataStream uses them to request each listed trouble code in turn.
     */
    private String strFunctionID;
    private String strLabel;
    private ScheduledExecutorService executorService;// 调度代码块任务
    /**
     * Set by onClickQuit, exitSystem and showTipPopupWindow, and cleared only by
     * HANDLE_MSG_QUIT_DATA_STREAM. While it is true, finishing a trouble-code read leads to
     * freeze-frame reading or quitting instead of more polling, and the ChiDa upload callbacks
     * stop counting and resending.
     */
    private boolean isExitRequest = false; // 是否退出
    /**
     * Filled by checkWhetherHaveRateAndSpeedId only when the matching id is in mDataStreamInfos;
     * setReadDataStream then adds these ids to every request, so they refresh on each poll.
     */
    private String carSpeedId; // 速度
    private String engineRetationRateId; // 转速
    /**
     * Kept from the last ChiDa response and passed into the next report that
     * HANDLE_MSG_CHI_DA_OBD_SEND_DATA_STREAM builds.
     */
    private String zt; // OBD上传数据返回状态 1：成功 0：失败
    // 数据流上传接口
    private HuaYanWebServicePresenter mHuaYanWebServicePresenter;
    /**
     * Time of the last ChiDa upload, stamped when the handler sends it; sendDataStream measures
     * from it to keep uploads at least 400 ms apart.
     */
    private long startTime = 0L;
    // 故障码
    private volatile List<Dtc> mDtcs = new ArrayList<Dtc>();
    // OBD上传数据
    private UploadOBDInformationPresenter mUploadOBDInformationPresenter;
    // OBD检测数据上传
    private ChiDaOBDCheckPresenter mChiDaOBDCheckPresenter;
    private NMObdWebServicePresenter nmObdWebServicePresenter;
    // 是否读取到的故障码是PCBU码
    private boolean isPcbuCode = true;
    //凝固帧数据流集合
    private List<DataStreamInfo> mFreezeFrameDataStreamInfos = new ArrayList<DataStreamInfo>();
    // 上传成功数量
    private int updateSuccess = 0;
    // 上传失败数量
    private int updateFiled = 0;
    /**
     * Milliseconds since startTime, recomputed in sendDataStream to decide how long to delay the
     * next ChiDa upload.
     */
    private long mTime = 0;
    /**
     * Becomes true once setReadDataStream has wrapped past the end of the list for the first time.
     * After that the poll also skips show numbers 0111, 020D, 0212, 0118 and 0119, so those items
     * are read only in the first pass.
     */
    private boolean isReadDown = false;
    /**
     * One-shot guard: sendDataStreamStartFrames sends the start frame at most once for each
     * presenter instance.
     */
    private boolean isSendDataStreamStartFrames = true;
    /**
     * Index strings '0', '1' and so on, one for each frame item of the trouble-code list, built in
     * getParameter; each is sent as the value of a selection request.
     */
    private List<String> mDTCList = null;
    private int mDTCCurrentIndex = 0;
    private boolean mIsFrameDTC = false;
    private String ymkd = "00073000";
    /**
     * Item id whose value updateDataStreamData copies into milxslcMILValue, which
     * sendDataStreamResultData puts into the result report.
     */
    private String milxslcMILId = "00033000";
    private String milxslcMILValue = "";
    // 保存车辆信息
    private List<Object> mVehicleInfos = new ArrayList<>();
    /**
     * Group ids read from a type 5 'group' parameter in parseEcuData; parseEcuInfo keeps only
     * these top-level groups, and an empty list keeps all of them.
     */
    private List<String> mChooseGroup = new ArrayList<>();
    /**
     * Chooses the layout in getListView: true adds a header row before each group's ECU rows,
     * false emits one title row followed only by ECU rows.
     */
    private boolean isShowGroup = false;
    // 只读取数据流
    private boolean isReadDataOnly = false;
    /**
     * Optional filters set by the caller; while they are empty, showDataStreamList keeps every
     * checked node and every built item.
     */
    private List<String> mFilterNodeName = new ArrayList<>();
    private List<String> mFilterNodeIdList = new ArrayList();

    private String mProtocolName = "";  //车辆通信协议名称
    private AppPreferences mSharedFileUtils;//SharedPreferences文件工具类
    private String mBuildConfigFlavor;        //编译版本
    private DbResourcesManager dbResourcesManager; //读取resource数据库
    /**
     * Parsed from the address stored in preferences, only for the IMS_KSBOBD flavor, and attached
     * to each KSB real-time upload.
     */
    private KsbLocation mKsbLocation;

    /**
     * Same as the six-argument constructor with a null protocol name; directReadDataStream later
     * replaces the name when the active function path supplies one.
     */
    public OBDDataStreamAndDTCPresenter(Context context,
                                        ArrayList<DataStreamInfo> dataStreamInfos,
                                        String buildConfigFlavor,
                                        AppPreferences sharedFileUtils,
                                        IOBDDataStreamAndDTCView iObdDataStreamAndDTCView) {
        this(context, dataStreamInfos, buildConfigFlavor, sharedFileUtils, iObdDataStreamAndDTCView, null);
    }

    /**
     * mDataStreamInfos keeps a reference to the caller's list, so items this class appends are
     * visible to the caller. init runs last because it needs mBuildConfigFlavor and
     * mSharedFileUtils, and getActivity later casts the context to an Activity.
     */
    public OBDDataStreamAndDTCPresenter(Context context,
                                        ArrayList<DataStreamInfo> dataStreamInfos,
                                        String buildConfigFlavor,
                                        AppPreferences sharedFileUtils,
                                        IOBDDataStreamAndDTCView iObdDataStreamAndDTCView,
                                        String protocolName) {
        mContext = context;
        mIOBDDataStreamAndDTCView = iObdDataStreamAndDTCView;
        mBuildConfigFlavor = buildConfigFlavor;
        mDataStreamInfos = dataStreamInfos;
        mSharedFileUtils = sharedFileUtils;
        mProtocolName = protocolName;
        init();
    }

    /**
     * Built with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that creates this presenter. Pool threads and step callbacks post here, so uploads
     * and the steps from a trouble-code read to the exit run one at a time on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 　发送数据流命令
                case HANDLE_MSG_SEND_DATA_STREAM:
                    // 发送实时数据流命令
                    String sendDataStreamInfo = AnCheReportData.getInstance().saveRealTimeDataStream(mDataStreamInfos);
                    AnCheSocket.getInstance().sendRealTimeDataStreamMsg(sendDataStreamInfo);
                    break;
                // 　退出数据流
                case HANDLE_MSG_QUIT_DATA_STREAM:
                    // Reached DELAY_TIME ms after sendDataStreamResultData. The exit flag is
                    // cleared first, then the quit sequence is started.
                    isExitRequest = false;
                    quitSystem();
                    break;
                // 　开始读取故障码流程
                case HANDLE_MSG_ANALYZE_DTC:
                    // Runs after a trouble-code parse finishes. Polling may resume, and
                    // readDtcFlag is cleared so the next data response does not start another
                    // trouble-code read.
                    setReadEnable(true);
                    readDtcFlag = false;
                    // Only on an exit path: the flavors listed here quit at once, and the rest
                    // read freeze-frame data, whose result leads to sendDataStreamResultData and
                    // then the delayed quit.
                    if (isExitRequest) {
                        if ("IMS_ANCHE".equals(mBuildConfigFlavor) || "IMS_ANCHE_D92".equals(mBuildConfigFlavor)
                                || "IMS_JBTLO_D91".equals(mBuildConfigFlavor) || "IMS_JBTLO_D92".equals(mBuildConfigFlavor)
                                || "IMS_XIAOZHAO_PHONE".equals(mBuildConfigFlavor) || "IMS_ANCHE_D93".equals(mBuildConfigFlavor)) {
                            quitSystem();
                        } else {
                            // 读取冻结帧
                            readFreezeFrameDataStream();
                        }
                    }
                    break;
                // 上传实时数据流命令
                case HANDLE_MSG_HUA_YAN_SEND_DATA_STREAM:
                    // The report includes the current trouble codes and the two fuel-type labels
                    // taken from string resources.
                    String snedDataStream = AnCheReportData.getInstance().saveHuaYanRealTimeDataStream(mDataStreamInfos, mDtcs, mContext.getString(R.string.an_che_str_obd_type_gasoline), mContext.getString(R.string.an_che_str_obd_type_Diesel));
                    mHuaYanWebServicePresenter.huaYanHBObdRTData(snedDataStream);
                    break;
                case HANDLE_MSG_ANALYZE_ECU_INFO:
                    readDataStreamTimerTask();
                    break;
                case HANDLE_MSG_CHI_DA_OBD_SEND_DATA_STREAM:
                    // Stamps the send time before uploading; the success callback uses it, through
                    // sendDataStream, to space out the next upload.
                    startTime = System.currentTimeMillis();
                    // 上传OBD实时数据流命令
                    String sendChiDaDataStreamInfo = AnCheReportData.getInstance().saveChiDaRealTimeDataStream(mDataStreamInfos, zt, mContext.getString(R.string.an_che_str_obd_type_gasoline), mContext.getString(R.string.an_che_str_obd_type_Diesel));
                    mChiDaOBDCheckPresenter.uploadChiDaOBDCheck(sendChiDaDataStreamInfo, "1");
                    break;
                case HANDLE_MSG_JBT_OBD_SEND_JSON_DATA_STREAM:
                    // 发送OBD数据json格式命令
                    String jsonStreamInfo = AnCheReportData.getInstance().saveJBTRealTimeDataStream(mDataStreamInfos, mDtcs, mVehicleInfos);
                    // Frame code 0x15 matches the socket command in handleReceiveData that turns
                    // streaming on; this message is posted only while sendDataStreamBl is true.
                    AnCheSocket.getInstance().sendJbtRealTimeDataStream(0x15, jsonStreamInfo);
                    break;
                case HANDLE_MSG_JBT_OBD_SEND_JSON_DATA_STREAM_ONE_FOR_ONE:
                    // 发送OBD数据json格式命令
                    String stream = AnCheReportData.getInstance().saveJBTRealTimeDataStream(mDataStreamInfos, mDtcs, mVehicleInfos);
                    AnCheSocket.getInstance().sendJbtRealTimeDataStream(0x17, stream);
                    break;
                case HANDLE_MSG_SEND_NEW_ENERGY_DATA_STREAM:
                    // 发送新能源OBD数据json格式命令
                    String newEnergyData = AnCheReportData.getInstance().saveNewEnergyRealTimeDataStream(mDataStreamInfos);
                    // Uploads with type '2', together with the hardware and software versions and
                    // the session start time taken from the shared singletons.
                    mUploadOBDInformationPresenter.uploadOBDInformation(newEnergyData, "2",
                            AnCheSingleton.getInstance().getHardVersion(),
                            AnCheSingleton.getInstance().getSoftVersion(),
                            AnCheReportData.getInstance().getStartTime(), "");
                    break;
                //发送json格式命令
                case HANDLE_MSG_KSB_OBD_SEND_DATA_STREAM:
                    // Includes mKsbLocation, which init sets only for the IMS_KSBOBD flavor.
                    String ksbData = AnCheReportData.getInstance().getKsbRealTimeDataStream(mDataStreamInfos, mKsbLocation);
                    AnCheSocket.getInstance().sendRealTimeDataStreamMsg(ksbData);
                    break;
                //发送json格式命令
                case HANDLE_MSG_WAN_GUO_SEND_DATA_STREAM:
                    // 发送OBD数据json格式命令
                    String jsonWanGuoStreamInfo = AnCheReportData.getInstance().saveWanGuoRealTimeDataStream(mDataStreamInfos, mDtcs, mProtocolName);
                    AnCheSocket.getInstance().sendWanGuoCmdData(jsonWanGuoStreamInfo);
                    break;
                default:
                    break;
            }
        }
    };

    // 读取ECU信息
    private void ReadEcuInfo() {
        // The engine's results come back through the view callbacks; showUIMsg handles type 6 by
        // parsing ECU data on the pool thread and then starting the poll timer.
        mAnalysePresenter.setMenuId("ID_MENU_READ_ECU_INFO");
        mAnalysePresenter.startFunction(mReadECUInfoFunctionUnit);
    }

    /**
     * Appends one DataStreamInfo to mFreezeFrameDataStreamInfos for each frame item of each type 0
     * parameter. Each item's code becomes its id. Caption, group and range come from the first
     * freeze-frame group that defines that id, and the frame's text, translated through the string
     * table, becomes its value. Items without a definition are still added, with only id and
     * value. If a parameter's hex text cannot be converted, the method returns and later
     * parameters are not processed.
     */
    private void buildFreezeFrameDataStream(UiShowData uiShowdata) {
        if (uiShowdata != null) {
            for (int k = 0; k < uiShowdata.getVectorValue().size(); k++) {
                ParamInfo paramInfo = AttributeParser.getParamInfo(uiShowdata
                        .getVectorValue().get(k));
                if (paramInfo.getType() == 0) {
                    String script = paramInfo.getValue();
                    Vector<Byte> veintcode = HexConverter.toByteVector(script);
                    if (veintcode == null) {
                        return;
                    }
                    int nLen = veintcode.size();
                    DataFrame dataFrame = new DataFrame();
                    Vector<FrameItem> frameItems = new Vector<FrameItem>();
                    boolean result = AttributeParser.parseFrames(veintcode,
                            dataFrame, frameItems);
                    if (result == true) {
                        int size = frameItems.size();
                        for (int i = 0; i < size; i++) {
                            DataStreamInfo streamInfo = new DataStreamInfo();
                            String strID = AttributeParser
                                    .decodeValue(frameItems.get(i)
                                            .getCodeFrame().getValue());
                            streamInfo.setStrID(strID);
                            DataStream dataStream = null;
                            Map<String, DataStreamGroup> mapDataStreamgroup = FunctionList
                                    .getMapFreezeFrameDataStreamGroup();
                            if (mapDataStreamgroup != null) {
                                Set<String> key = mapDataStreamgroup.keySet();
                                // Groups are searched in key-set order, and the first group that
                                // defines the id supplies caption, group name and range.
                                for (String str : key) {
                                    DataStreamGroup dataStreamGroup = mapDataStreamgroup
                                            .get(str);
                                    dataStream = dataStreamGroup
                                            .getMapDataStream().get(strID);
                                    if (dataStream != null) {
                                        streamInfo.setStrGroup(dataStreamGroup
                                                .getStrCaption());// 组名
                                        streamInfo.setStrCaption(dataStream
                                                .getCaption());// 名称
                                        streamInfo.setStrMinValue(dataStream
                                                .getMinValue());// 最小值
                                        streamInfo.setStrMaxValue(dataStream
                                                .getMaxValue());// 最大值;
                                        break;
                                    }
                                }
                            }
                            String dataStreamValue = AttributeParser
                                    .translate(AttributeParser
                                                    .decodeValue(frameItems.get(i)
                                                            .getTextFrame().getValue()),
                                            FunctionList.getMapStrTable());
                            if (dataStream != null) {
                                streamInfo.setStrUnit(dataStream.getUnit());  //单位
                            }
                            streamInfo.setStrValue(dataStreamValue);  //值
                            mFreezeFrameDataStreamInfos.add(streamInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * 将故障码转换为PCBU格式
     *
     * @param s
     * @return
     */
    private String changeDtcIdToPcbuStr(String s) {
        // Null becomes an empty string; the callers in this class pass only codes longer than two
        // characters.
        if (s == null) {
            return "";
        }
        byte[] bytes = ByteCodec.hexStringToBytes(s);
        // The top two bits of the first byte pick the letter: (byte & 0xff) / 0x40 is 0 to 3,
        // which indexes 'PCBU'. The low six bits are written as hex next, and the rest of the
        // string is kept. Example: for '4123' the first byte is 0x41 = 65 and 65 / 64 = 1, giving
        // 'C'; then comes the hex of 0x41 & 0x3f = 0x01, then '23'.
        String quadrant = String.valueOf("PCBU".charAt((bytes[0] & 0xff) / 0x40)) + ByteCodec.byteToHex((byte) (bytes[0] & 0x3f)) + s.substring(2);
        return quadrant.toUpperCase();
    }

    /**
     * Records the two fixed ids only if the built list contains them, so setReadDataStream never
     * requests an id the list lacks. Neither field is cleared when its id is absent, so a value
     * found in an earlier scan stays.
     */
    private void checkWhetherHaveRateAndSpeedId() {
        for (DataStreamInfo info : mDataStreamInfos) {
            if (info.getStrID().equals("00012000")) {
                // 转速
                engineRetationRateId = "00012000";
            }
            if (info.getStrID().equals("00013000")) {
                // 速度
                carSpeedId = "00013000";
            }
        }
    }

    // 发送数据流结束帧
    private void dataStreamFinishFrames() {
        // For the listed flavors, stops JSON streaming and sends the end frame on the socket; for
        // other flavors this does nothing.
        if ("IMS_JBTOBD".equals(mBuildConfigFlavor) || "IMS_JBTOBD_D92T".equals(mBuildConfigFlavor)
                || "IMS_JBTOBD_PHONE".equals(mBuildConfigFlavor) || "IMS_JBTOBDD92_PHONE".equals(mBuildConfigFlavor)
                || "IMS_GB2020_D91".equals(mBuildConfigFlavor) || "IMS_XIAOZHAO_PHONE".equals(mBuildConfigFlavor)
                || "IMS_JBTOBDD92_PHONE2".equals(mBuildConfigFlavor)
                || "IMS_BEIJING_D91".equals(mBuildConfigFlavor)
                || "IMS_KSBJBT".equals(mBuildConfigFlavor)
                || "IMS_JBTOBD_D93".equals(mBuildConfigFlavor)
                || "IMS_D93".equals(mBuildConfigFlavor)) {
            sendDataStreamBl = false;
            AnCheSocket.getInstance().sendDataStreamFinishFrames();
        }
    }

    // 获取结点
    private ArrayList<TreeNode> getCheckedNode(TreeNode node) {
        // Flattens a subtree into the nodes to show: a group node followed by everything its
        // children return, and a leaf only if it is checked. Example: a group with one checked and
        // one unchecked leaf returns [group, checked leaf]; with both unchecked it returns []. If
        // an exception is thrown, the partial list is returned.
        ArrayList<TreeNode> nodes = new ArrayList<>();
        try {
            if (node.getHasChild()) {
                nodes.add(node);
                ArrayList<TreeNode> nodes2 = node.getChildNodes();
                for (int i = 0; i < nodes2.size(); i++) {
                    ArrayList<TreeNode> nodesTmp = getCheckedNode(nodes2.get(i));
                    if (nodesTmp.size() != 0) {
                        nodes.addAll(nodesTmp);
                    }
                }
            } else {
                if (node.getChildInfo().isbChecked()) {
                    nodes.add(node);
                }
            }
            // A size of 1 with a group node means only the group itself was added, so it is
            // removed and the subtree yields nothing.
            if (nodes.size() == 1) {
                if (node.getHasChild()) {
                    nodes.remove(nodes.size() - 1);
                }
            }
        } catch (Exception e) {
            Exception ex = e;
            ex.printStackTrace();
        }
        return nodes;
    }

    /**
     * 从数据库中获取故障码信息
     *
     * @param uiShowData
     */
    private void getDtcFromResourceDB(final UiShowData uiShowData, String language) {
        // Parses code and status text from each type 0 frame item, then looks up descriptions in
        // the resource database in two tiers. The dtc table is tried first, and the reference
        // table only when the dtc table returned fewer rows than codes parsed. Codes found in
        // neither keep the parsed text in PCBU form, and any code still without a description gets
        // a fixed reserved-code text. The new list replaces mDtcs.
        if (uiShowData == null) {
            return;
        }
        List<Dtc> dtcs = new ArrayList<>();
        List<Dtc> makeDtc = new ArrayList<>();  //生成的故障码模型
        List<String> faultCodes = new ArrayList<>();  //故障码
        for (int k = 0; k < uiShowData.getVectorValue().size(); k++) {
            ParamInfo paramInfo = AttributeParser.getParamInfo(uiShowData
                    .getVectorValue().get(k));
            if (paramInfo.getType() == 0) {
                String script = paramInfo.getValue();
                Vector<Byte> veintcode = HexConverter.toByteVector(script);
                int nLen = veintcode.size();
                DataFrame dataFrame = new DataFrame();
                Vector<FrameItem> frameItems = new Vector<>();
                boolean result = AttributeParser.parseFrames(veintcode,
                        dataFrame, frameItems);
                if (result) {
                    int size = frameItems.size();
                    for (int i = 0; i < size; i++) {
                        Dtc dtcInfo = new Dtc();
                        // Ids are 1-based and restart for each parameter's frame list.
                        dtcInfo.setId(String.valueOf(i + 1));
                        String faultCode = AttributeParser
                                .decodeValue(frameItems.get(i)
                                        .getCodeFrame().getValue());
                        dtcInfo.setFaultCode(faultCode);
                        String value = AttributeParser
                                .decodeValue(frameItems.get(i)
                                        .getTextFrame().getValue());
                        // 故障码状态
                        String dtcStatus = null;
                        // Status is the translated text when the string table has an entry,
                        // otherwise the raw decoded value.
                        if (!TextUtils.isEmpty(value)) {
                            dtcStatus = AttributeParser.translate(value, FunctionList.getMapStrTable());
                        }
                        dtcInfo.setStatus(!TextUtils.isEmpty(dtcStatus) ? dtcStatus : value);
                        makeDtc.add(dtcInfo);
                        faultCodes.add(faultCode);
                    }
                }
            }
        }
        // 获取程序表路径
        int dbPathLength = dbResourcesManager.getDbPath().length();
        // Turns the active path into a path relative to the database directory: '//' becomes the
        // file separator, then as many leading characters as the database path is long are cut off
        // before normalizing. For example, a database path of 20 characters drops the first 20.
        String absolutPath = uiShowData.getActivePath().replaceAll("//", File.separator);
        String path = FileUtils.normalizePath(absolutPath.substring(dbPathLength));
        List<Long> recordIds = new ArrayList<>();
        // 查询dtc
        List<DtcLookupRecord> dtcLookupRecords = dbResourcesManager.queryDtcs(faultCodes, path);
        for (DtcLookupRecord record : dtcLookupRecords) {
            recordIds.add(record.getId());
        }
        List<DtcRef> dtcRefs = new ArrayList<>();
        // Reference rows are fetched only when the dtc table left some codes unmatched; their ids
        // join recordIds, so one description query covers both tables.
        if (dtcLookupRecords.size() < makeDtc.size()) {
            dtcRefs.addAll(dbResourcesManager.queryRefs(faultCodes, path));
            for (DtcRef ref : dtcRefs) {
                ref.toString();
                recordIds.add(ref.getId());
            }
        }
        // 查询description
        List<DtcDescription> dtcDescriptions = dbResourcesManager.queryDescriptions(recordIds);
        for (Dtc dtc : makeDtc) {
            boolean searchDesc = false;
            if (dtcDescriptions != null && dtcDescriptions.size() > 0) {
                // For each parsed code, the first dtc row with the same fault code decides the
                // result. Its description is taken in English for 'en_US' and in Chinese
                // otherwise, its stored code replaces the parsed one, and the type is 0. The loop
                // stops at that row even when no description matched, which leaves the reference
                // table as the next try.
                for (DtcLookupRecord dtcLookupRecord : dtcLookupRecords) {  //访问dtc表
                    if (dtcLookupRecord.getFaultCode().equals(dtc.getFaultCode())) {
                        for (DtcDescription dtcDescription : dtcDescriptions) {
                            if (dtcLookupRecord.getId() == dtcDescription.getRecordId()) {
                                if (language.equals("en_US")) {
                                    dtc.setDescription(dtcDescription.getEnDescription());
                                } else {
                                    dtc.setDescription(dtcDescription.getCnDescription());
                                }
                                dtc.setFaultCode(dtcLookupRecord.getCode());
                                dtc.setType(0);
                                searchDesc = true;
                                break;
                            }
                        }
                        break;
                    }
                }
                // Reference-table matches are marked type 1, and their stored code also replaces
                // the parsed one.
                if (!searchDesc) {  //访问dtc_ref表
                    for (DtcRef dtcRef : dtcRefs) {
                        if (dtcRef.getFaultCode().equals(dtc.getFaultCode())) {
                            for (DtcDescription desc : dtcDescriptions) {
                                if (dtcRef.getId() == desc.getRecordId()) {
                                    if (language.equals("en_US")) {
                                        dtc.setDescription(desc.getEnDescription());
                                    } else {
                                        dtc.setDescription(desc.getCnDescription());
                                    }
                                    dtc.setType(1);
                                    dtc.setFaultCode(dtcRef.getCode());
                                    searchDesc = true;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // Codes left unresolved and longer than two characters are shown in PCBU form.
            if (!searchDesc) {
                if (isPcbuCode) {
                    if (dtc.getFaultCode() != null && dtc.getFaultCode().length() > 2) {
                        dtc.setFaultCode(changeDtcIdToPcbuStr(dtc.getFaultCode()));
                    }
                }
            }
            if (dtc.getDescription() == null) {
                dtc.setDescription("ISO或SAE预留（各车型定义不一致）");
            }
            dtcs.add(dtc);
        }
        // mDtcs is volatile, and the list is fully built before this single assignment, so
        // handler-thread readers see either the old codes or the complete new list.
        mDtcs = dtcs;
    }

    /**
     * 从xml里面解析故障码
     *
     * @param uiShowData
     */
    private void getDtcFromXml(UiShowData uiShowData, String language) {
        // Used when the resource database is unavailable. Each code is looked up through
        // CallFunctionStep or the function list's DTC map, with an ECU-level fallback. With
        // splitting on, 'A-B-C' is looked up as 'A', and sub codes 'B' and 'C' are appended in
        // turn, using the stored form and description when found or the raw sub code otherwise.
        // Type is 1 only when the ECU fallback supplied the entry.
        if (uiShowData == null) {
            return;
        }
        List<Dtc> dtcs = new ArrayList<>();
        CallFunctionStep step = CallFunctionStep.getInstance();
        for (int k = 0; k < uiShowData.getVectorValue().size(); k++) {
            ParamInfo paramInfo = AttributeParser.getParamInfo(uiShowData
                    .getVectorValue().get(k));
            if (paramInfo.getType() == 0) {
                String script = paramInfo.getValue();
                Vector<Byte> veintcode = HexConverter.toByteVector(script);
                int nLen = veintcode.size();
                DataFrame dataFrame = new DataFrame();
                Vector<FrameItem> frameItems = new Vector<FrameItem>();
                boolean result = AttributeParser.parseFrames(veintcode,
                        dataFrame, frameItems);
                if (result == true) {
                    int size = frameItems.size();
                    for (int i = 0; i < size; i++) {
                        Dtc dtcInfo = new Dtc();
                        dtcInfo.setId(String.valueOf(i + 1));
                        String faultCode = AttributeParser
                                .decodeValue(frameItems.get(i)
                                        .getCodeFrame().getValue());
                        dtcInfo.setFaultCode(faultCode);
                        // 分解子故障码
                        List<String> subCodes = new ArrayList<>();
                        String codes;
                        if (step.isSplitEnabled() && faultCode.contains("-")) {
                            String[] codeArray = faultCode.split("-");
                            codes = codeArray[0];
                            for (int j = 1; j < codeArray.length; j++) {
                                subCodes.add(codeArray[j]);
                            }
                        } else {
                            codes = faultCode;
                        }
                        // When the primary lookup finds nothing and fallback is enabled, the
                        // ECU-level lookup is tried, and its result is marked as coming from the
                        // ECU.
                        Dtc dbDtc = null;
                        boolean isFromEcuCallFunc = false;
                        if (step.isLookupEnabled()) {
                            dbDtc = step.lookupDtc(codes, language);
                        } else {
                            dbDtc = FunctionList.getMapDTC().get(codes);
                        }
                        if (dbDtc == null && step.isFallbackEnabled()) {
                            dbDtc = step.lookupEcuDtc(codes, language);
                            isFromEcuCallFunc = true;
                        }
                        if (dbDtc != null) {
                            dtcInfo.setFaultCode(dbDtc.getFaultCode());
                            dtcInfo.setDescription(dbDtc.getDescription());
                            for (String subCode : subCodes) {
                                Dtc subDtc = step.lookupSubDtc(subCode, language);
                                if (subDtc != null) {
                                    dtcInfo.setFaultCode(dtcInfo.getFaultCode() + "-" + subDtc.getFaultCode());
                                    if (!TextUtils.isEmpty(subDtc.getDescription().trim())) {
                                        dtcInfo.setDescription(dtcInfo.getDescription() + "-" + subDtc.getDescription());
                                    }
                                } else {
                                    // 未查到的子故障码保留原码
                                    dtcInfo.setFaultCode(dtcInfo.getFaultCode() + "-" + subCode);
                                }
                            }
                        } else {
                            // When nothing was found, a split code is kept exactly as read, so
                            // PCBU conversion applies only to unsplit codes.
                            if (step.isSplitEnabled() && faultCode.contains("-")) {
                                dtcInfo.setFaultCode(faultCode);
                            } else {
                                if (isPcbuCode) {
                                    if (faultCode != null && faultCode.length() > 2) {
                                        dtcInfo.setFaultCode(changeDtcIdToPcbuStr(faultCode));
                                    }
                                }
                            }
                            // Reset because an entry that the fallback also failed to find is
                            // still reported as type 0.
                            isFromEcuCallFunc = false;
                        }
                        // 故障码状态
                        String value = AttributeParser
                                .decodeValue(frameItems.get(i)
                                        .getTextFrame().getValue());
                        // Unlike the database path, status here is always the translated text,
                        // with no fallback to the raw value.
                        String dtcStatus = AttributeParser.translate(value,
                                FunctionList.getMapStrTable());
                        dtcInfo.setStatus(dtcStatus);
                        if (!isFromEcuCallFunc) {
                            dtcInfo.setType(0);
                        } else {
                            dtcInfo.setType(1);
                        }
                        dtcs.add(dtcInfo);
                    }
                }
            }
        }
        mDtcs = dtcs;
    }

    /**
     * Depth-first search over groups in key order. A group's own ECU map is checked before its
     * subgroups, and the first match is returned; null when no group defines the id.
     */
    private EcuInfo getEcuInfoByID(Map<String, EcuInformationGroup> mapEcuInformation, String id) {
        Set<String> set = mapEcuInformation.keySet();
        for (String key : set) {
            EcuInformationGroup tmpEcuInformationGroup = mapEcuInformation.get(key);
            Map<String, EcuInfo> tmpMapEcuInfo = tmpEcuInformationGroup.getMapEcuInfo();
            if (tmpMapEcuInfo != null) {
                EcuInfo ecu = tmpMapEcuInfo.get(id);
                if (ecu != null) {
                    return ecu;
                }
            }
            Map<String, EcuInformationGroup> tmpMapEcuInformationGroup = tmpEcuInformationGroup.getMapSubEcuInformationGroup();
            if (tmpMapEcuInformationGroup != null) {
                EcuInfo ecuInfo = getEcuInfoByID(tmpMapEcuInformationGroup, id);
                if (ecuInfo != null) {
                    return ecuInfo;
                }
            }
        }
        return null;
    }

    /**
     * Appends rows to mVehicleInfos from the ECU information tree and hands them to the view. The
     * active-ECU entry for this function id holds settings such as 'group=1-2=3'. Only entries
     * whose first part is 'group' count, and each later part is split on '-', giving ids 1, 2 and
     * 3. With no such ids every group is parsed, filtered only by mChooseGroup; otherwise the scan
     * parser filters groups and ECUs and the grouped layout is forced.
     */
    private void getListView(UiShowData uiShowData) {
        Map<String, List<String>> groupMap = HexConverter.activeEcu;
        List<String> groupId = new ArrayList<String>();
        if (groupMap != null) {
            List<String> groupParam = groupMap.get(uiShowData.getFunctionID());
            if (groupParam != null) {
                for (int j = 0; j < groupParam.size(); j++) {
                    String key = groupParam.get(j);
                    String[] strs = key.split("=");
                    List<String> groups = new ArrayList<>();
                    for (int k = 1; k < strs.length; k++) {
                        String[] strGroup = strs[k].split("-");
                        for (int t = 0; t < strGroup.length; t++) {
                            groups.add(strGroup[t]);
                        }
                    }
                    if (strs[0].equals("group")) {
                        groupId.addAll(groups);
                    }
                }
            }
        }
        // True when the active-ECU map gave no group ids for this function.
        boolean showAllValues = groupId.size() == 0 ? true : false;
        ArrayList<TreeNode> nodesSelected = new ArrayList<>();
        Map<String, EcuInformationGroup> mapEcuInformation = FunctionList.getMapECUInformation();
        ArrayList<TreeNode> parseNodes = null;
        if (showAllValues) {
            parseNodes = parseEcuInfo(mapEcuInformation, 0, mChooseGroup);
        } else {
            isShowGroup = true;
            parseNodes = parseScanEcuInfo(mapEcuInformation, 0, groupId, groupMap);
        }
        for (int i = 0; i < parseNodes.size(); i++) {
            ArrayList<TreeNode> nodes = getCheckedNode(parseNodes.get(i));
            if (nodes.size() != 0) {
                nodesSelected.addAll(nodes);
            }
        }
        // 是否显示组信息
        if (!isShowGroup) {   //只显示ECU信息
            showNotSetGroupInfo(nodesSelected, mapEcuInformation, uiShowData);
        } else {
            showSetGroupInfo(nodesSelected, mapEcuInformation, uiShowData);
        }
        // mVehicleInfos is appended to here, not rebuilt; directReadDataStream is where it is
        // cleared.
        mIOBDDataStreamAndDTCView.showVehcleInfo(mVehicleInfos);
    }

    /**
     * Handles a type 1 message that lists trouble codes to read further. Type 1 parameters give
     * the function id, type 2 the dialog label, and type 0 frames are counted into mDTCList as
     * index strings. With no frames the loading dialog closes and nothing more is read; otherwise
     * the first code is requested.
     */
    private void getParameter(UiShowData uiShowData) {
        if (uiShowData == null) {
            LoadingDialog.dismiss();
            return;
        }
        mIsFrameDTC = true;
        mDTCList = new ArrayList<String>();
        for (int k = 0; k < uiShowData.getVectorValue().size(); k++) {
            ParamInfo paramInfo = AttributeParser.getParamInfo(uiShowData
                    .getVectorValue().get(k));
            if (paramInfo.getType() == 1) {
                strFunctionID = paramInfo.getValue();
            } else if (paramInfo.getType() == 2) {
                strLabel = paramInfo.getLabel();
            } else if (paramInfo.getType() == 0) {
                String script = paramInfo.getValue();
                Vector<Byte> veintcode = HexConverter.toByteVector(script);
                DataFrame dataFrame = new DataFrame();
                Vector<FrameItem> frameItems = new Vector<>();
                boolean result = AttributeParser.parseFrames(veintcode,
                        dataFrame, frameItems);
                if (result) {
                    int size = frameItems.size();
                    for (int i = 0; i < size; i++) {
                        mDTCList.add(String.valueOf(i));
                    }
                }
            }
        }
        if (mDTCList.size() == 0) {
            LoadingDialog.dismiss();
            return;
        }
        startReadFrameDataStream(0);
    }

    // 获取ECU信息
    private ECUInfo getProtocelReturnEcuInfoItem(TreeNode node, Map<String, EcuInformationGroup> mapEcuInformations, UiShowData uiShowdata) {
        // Looks up the node's ECU definition for caption and show number, then searches the type 0
        // frames for the item whose code equals the node id and takes its translated text as the
        // value. Returns null when the definition, the value vector or a matching frame is
        // missing.
        ChildInfo info = node.getChildInfo();
        String id = info.getStrID();
        EcuInfo ecuInfo = getEcuInfoByID(mapEcuInformations, id);
        if (ecuInfo != null) {
            ECUInfo tmpECUInfo = new ECUInfo();
            tmpECUInfo.setStrId(id);
            tmpECUInfo.setStrCaption(ecuInfo.getStrCaption());
            tmpECUInfo.setShowNum(ecuInfo.getShowNum());
            if (uiShowdata.getVectorValue() == null) {
                return null;
            }
            for (int k = 0; k < uiShowdata.getVectorValue().size(); k++) {
                ParamInfo paramInfo = AttributeParser.getParamInfo(uiShowdata
                        .getVectorValue().get(k));
                if (paramInfo.getType() == 0) {
                    String script = paramInfo.getValue();
                    Vector<Byte> veintcode = HexConverter.toByteVector(script);
                    DataFrame dataFrame = new DataFrame();
                    Vector<FrameItem> frameItems = new Vector<>();
                    boolean result = AttributeParser.parseFrames(veintcode,
                            dataFrame, frameItems);
                    if (result) {
                        int size = frameItems.size();
                        for (int i = 0; i < size; i++) {
                            ECUInfo tempECUInfo = new ECUInfo();
                            tempECUInfo.setStrId(String.valueOf(i + 1));
                            String strID = AttributeParser
                                    .decodeValue(frameItems.get(i)
                                            .getCodeFrame().getValue());
                            // Ids are compared as integers, so leading zeros don't matter: code
                            // '0012' and id '12' both become '12', and an empty string counts as
                            // 0.
                            if (("").equals(strID)) {
                                strID = "0";
                            }
                            strID = String.valueOf(Integer.parseInt(strID));
                            if (("").equals(id)) {
                                id = "0";
                            }
                            id = String.valueOf(Integer.parseInt(id));
                            if (id.equals(strID)) {
                                String strInformation = AttributeParser
                                        .translate(AttributeParser
                                                        .decodeValue(frameItems.get(i).getTextFrame().getValue()),
                                                FunctionList.getMapStrTable());
                                tmpECUInfo.setStrInformation(strInformation);
                                return tmpECUInfo;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    // 获取结点
    private ArrayList<TreeNode> getRollCheckedNode(TreeNode parentNode) {
        // Same selection rule as getCheckedNode but without the exception handling; a leaf with no
        // ChildInfo is left out.
        ArrayList<TreeNode> items = new ArrayList<>();
        if (parentNode.getHasChild()) {
            items.add(parentNode);
            ArrayList<TreeNode> childs = parentNode.getChildNodes();
            for (int i = 0; i < childs.size(); i++) {
                ArrayList<TreeNode> subNodes = getRollCheckedNode(childs.get(i));
                if (subNodes.size() != 0) {
                    items.addAll(subNodes);
                }
            }
        } else if (parentNode.getChildInfo() != null && parentNode.getChildInfo().isbChecked()) {
            items.add(parentNode);
        }
        if (items.size() == 1) {
            if (parentNode.getHasChild()) {
                items.remove(items.size() - 1);
            }
        }
        return items;
    }

    /**
     * Registers this presenter with the shared AnalysePresenter so engine callbacks arrive here,
     * and creates the upload presenters with this class as their view. mBuildConfigFlavor must be
     * set before this runs, because equals is called on it. For IMS_KSBOBD, the stored address
     * JSON is parsed into mKsbLocation.
     */
    private void init() {
        mAnalysePresenter = AnalysePresenter.getInstance();
        mAnalysePresenter.attach(this);
        mSelectDataStreamPresenter = new DataStreamFunction(this);
        mHuaYanWebServicePresenter = new HuaYanWebServicePresenter(this);
        mUploadOBDInformationPresenter = new UploadOBDInformationPresenter(this);
        mChiDaOBDCheckPresenter = new ChiDaOBDCheckPresenter(this);
        nmObdWebServicePresenter = new NMObdWebServicePresenter(this);
        dbResourcesManager = DbResourcesManager.getInstance();
        cachedThreadPool = Executors.newCachedThreadPool();
        if(mBuildConfigFlavor.equals("IMS_KSBOBD")) {
            KsbLocation ksbAddress = GsonUtils.fromJson(mSharedFileUtils.getAddress(), KsbLocation.class);
            mKsbLocation = ksbAddress;
        }
    }

    private boolean isReadEnable() {
        return isReadEnable;
    }

    // 解析各系统下的ECU节点
    private ArrayList<TreeNode> parseEcuInfo(Map<String, EcuInformationGroup> mapEcuInformation, int groupLevel, List<String> groupList) {
        // Turns the ECU information map into a tree: one group node per group, a checked child per
        // ECU, and subgroups attached recursively one level deeper. groupList is applied only at
        // level 0; a top-level group not in it is still built with its children but not returned.
        // Example: with groupList ['2'], groups '1' and '2' are both parsed, and only group '2'
        // comes back.
        ArrayList<TreeNode> groupNodes = new ArrayList<>();
        if (mapEcuInformation == null) {
            return groupNodes;
        }
        Set<String> groupKey = mapEcuInformation.keySet();
        for (String group : groupKey) {
            EcuInformationGroup tmpEcuInformationGroup = mapEcuInformation.get(group);
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.setStrID(tmpEcuInformationGroup.getID());
            groupInfo.setStrCaption(tmpEcuInformationGroup.getCaption());
            groupInfo.setbChecked(false);
            TreeNode groupNode = new TreeNode(groupInfo.getStrCaption());
            groupNode.setLevel(groupLevel);
            groupNode.setGroupInfo(groupInfo);
            if (groupLevel == 0) {
                // 没有指定组或指定的组节点为空
                if (groupList == null || groupList.size() == 0) {
                    groupNodes.add(groupNode);
                } else {
                    // 选定了组
                    for (int i = 0; i < groupList.size(); i++) {
                        if (groupList.get(i).equals(groupInfo.getStrID())) {
                            groupNodes.add(groupNode);
                            break;
                        }
                    }
                }
            } else {
                groupNodes.add(groupNode);
            }
            Map<String, EcuInfo> tmpMapEcuInfo = tmpEcuInformationGroup.getMapEcuInfo();
            if (tmpMapEcuInfo != null) {
                Set<String> ecuInfoKey = tmpMapEcuInfo.keySet();
                for (String ecuId : ecuInfoKey) {
                    EcuInfo ecuInfo = tmpMapEcuInfo.get(ecuId);
                    ChildInfo childInfo = new ChildInfo();
                    childInfo.setStrID(ecuInfo.getnID());
                    childInfo.setStrCaption(ecuInfo.getStrCaption());
                    childInfo.setbChecked(true);
                    TreeNode childNode = new TreeNode(childInfo.getStrCaption());
                    childNode.setHasParent(true);
                    childNode.setLevel(groupLevel + 1);
                    childNode.setChildInfo(childInfo);
                    childNode.setParentNode(groupNode);
                    groupNode.addChild(childNode);
                }
            }
            Map<String, EcuInformationGroup> tmpMapEcuInformationGroup = tmpEcuInformationGroup.getMapSubEcuInformationGroup();
            if (tmpMapEcuInformationGroup != null) {
                ArrayList<TreeNode> subGroupNodes = parseEcuInfo(tmpMapEcuInformationGroup, groupLevel + 1, groupList);
                for (TreeNode subGroupNode : subGroupNodes) {
                    subGroupNode.setParentNode(groupNode);
                    subGroupNode.setHasParent(true);
                    groupNode.addChild(subGroupNode);
                }
            }
        }
        return groupNodes;
    }

    // 解析各系统下的ECU节点
    private ArrayList<TreeNode> parseScanEcuInfo(Map<String, EcuInformationGroup> mapEcuInformation, int groupLevel, List<String> groupId, Map<String, List<String>> groupMap) {
        // Variant driven by the active-ECU map. A group is returned only if its id is in groupId
        // (a null or empty groupId returns every group), and that id then keys groupMap to choose
        // which ECU ids become children and which ids filter the subgroups. For a group that is
        // not selected the key stays '', so its children and subgroups follow groupMap's entry for
        // ''.
        ArrayList<TreeNode> groupNodes = new ArrayList<>();
        Set<String> groupKey = mapEcuInformation.keySet();
        for (String group : groupKey) {
            EcuInformationGroup tmpEcuInformationGroup = mapEcuInformation.get(group);
            String strId = "";
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.setStrID(tmpEcuInformationGroup.getID());
            groupInfo.setStrCaption(tmpEcuInformationGroup.getCaption());
            groupInfo.setbChecked(false);
            TreeNode groupNode = new TreeNode(groupInfo.getStrCaption());
            groupNode.setLevel(groupLevel);
            groupNode.setGroupInfo(groupInfo);
            if (groupId == null || groupId.size() == 0) {
                groupNodes.add(groupNode);
            } else {
                for (int i = 0; i < groupId.size(); i++) {
                    if (groupId.get(i).equals(groupInfo.getStrID())) {
                        groupNodes.add(groupNode);
                        strId = groupInfo.getStrID();
                        break;
                    }
                }
            }
            Map<String, EcuInfo> tmpMapEcuInfo = tmpEcuInformationGroup.getMapEcuInfo();
            if (tmpMapEcuInfo != null) {
                Set<String> ecuInfoKey = tmpMapEcuInfo.keySet();
                List<String> ecuId = groupMap.get(strId);
                for (String id : ecuInfoKey) {
                    EcuInfo ecuInfo = tmpMapEcuInfo.get(id);
                    // When no id list exists for this group, every ECU in it becomes a child.
                    if (ecuId == null || ecuId.size() == 0) {
                        ChildInfo childInfo = new ChildInfo();
                        childInfo.setStrID(ecuInfo.getnID());
                        childInfo.setStrCaption(ecuInfo.getStrCaption());
                        childInfo.setbChecked(true);
                        TreeNode childNode = new TreeNode(childInfo.getStrCaption());
                        childNode.setHasParent(true);
                        childNode.setLevel(groupLevel + 1);
                        childNode.setChildInfo(childInfo);
                        childNode.setParentNode(groupNode);
                        groupNode.addChild(childNode);
                    } else {
                        for (int i = 0; i < ecuId.size(); i++) {
                            if (ecuInfo.getnID().equals(ecuId.get(i))) {
                                ChildInfo childInfo = new ChildInfo();
                                childInfo.setStrID(ecuInfo.getnID());
                                childInfo.setStrCaption(ecuInfo.getStrCaption());
                                childInfo.setbChecked(true);
                                TreeNode childNode = new TreeNode(childInfo.getStrCaption());
                                childNode.setHasParent(true);
                                childNode.setLevel(groupLevel + 1);
                                childNode.setChildInfo(childInfo);
                                childNode.setParentNode(groupNode);
                                groupNode.addChild(childNode);
                            }
                        }
                    }
                }
            }
            Map<String, EcuInformationGroup> tmpMapEcuInformationGroup = tmpEcuInformationGroup.getMapSubEcuInformationGroup();
            if (tmpMapEcuInformationGroup != null) {
                List<String> ecuGroupId = groupMap.get(strId);
                ArrayList<TreeNode> subGroupNodes = parseScanEcuInfo(tmpMapEcuInformationGroup, groupLevel + 1, ecuGroupId, groupMap);
                for (TreeNode subGroupNode : subGroupNodes) {
                    subGroupNode.setParentNode(groupNode);
                    subGroupNode.setHasParent(true);
                    groupNode.addChild(subGroupNode);
                }
            }
        }
        return groupNodes;
    }

    /**
     * Starts the polling loop once: a single-thread scheduler fires every 50 ms starting now, and
     * each tick reads only if the gate is open, closing it first. The gate sets the real pace,
     * because only a response path opens it again. A call while the scheduler exists returns
     * without starting a second loop, so cleanSendTimerTask must run before a restart.
     */
    private void readDataStreamTimerTask() {
        // 如果线程池不为空直接返回
        if (executorService != null) {
            return;
        }
        executorService = new ScheduledThreadPoolExecutor(1);
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (isReadEnable()) {
                    setReadEnable(false);
                    readDataStream();
                }
            }
        }, 0, (long) 50, TimeUnit.MILLISECONDS);
    }

    /**
     * Starts the trouble-code sequence when it exists and a read is still wanted; otherwise goes
     * straight to quitting.
     */
    private void readDtc() {
        if (mDtcFunctionUnit != null && readDtcFlag) {
            mAnalysePresenter.startFunction(mDtcFunctionUnit);
        } else {
            quitSystem();
        }
    }

    /**
     * 读取冻结帧数据流
     */
    private void readFreezeFrameDataStream() {
        // Replaces any loading dialog with a freeze-frame one and starts that sequence; showUIMsg
        // type 2 and the 'no_freeze_ds' dialog both lead on to sendDataStreamResultData. Without
        // the sequence, the session quits.
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss();
        }
        if (mFreezeFrameDataStreamFunctionUnit != null && mAnalysePresenter != null) {
            LoadingDialog.show(getActivity(),
                    "正在读取冻结帧数据...", false, false, null);
            mAnalysePresenter.startFunction(mFreezeFrameDataStreamFunctionUnit);
        } else {
            quitSystem();
        }
    }

    /**
     * 读取VIN信息
     */
    private void readVIN() {
        // Runs the first step that is available: the VIN sequence, else ECU information, else
        // polling at once. If VIN reading fails, the 'no_vin_info' dialog in showDialogMsg starts
        // polling.
        if (mReadVINFunctionUnit != null) {
            mAnalysePresenter.startFunction(mReadVINFunctionUnit);
        } else if (mReadECUInfoFunctionUnit != null) {
            ReadEcuInfo();
        } else {
            readDataStreamTimerTask();
        }
    }

    // 选择对话框
    private void selectDialogOk(UiShowData uiShowdata) {
        // Answers the engine's pending dialog with a request that carries the same type and label
        // and a single 'OK' value.
        DiagnosisRequest req = new DiagnosisRequest();
        req.setType(uiShowdata.getType());
        req.setLabel(uiShowdata.getLabel());
        Vector<String> vecValue = new Vector<String>();
        vecValue.add("OK");
        req.setValues(vecValue);
        mAnalysePresenter.getDialogs().sendRequest(req);
    }

    private void sendDataStream() {
        // Keeps ChiDa uploads at least 400 ms apart: if 150 ms have passed since startTime, the
        // next send is delayed by 250 ms; at 400 ms or more it is posted at once.
        mTime = (System.currentTimeMillis() - startTime);
        // 两次上传间隔至少400毫秒
        if (mTime < 400) {
            handler.sendEmptyMessageDelayed(HANDLE_MSG_CHI_DA_OBD_SEND_DATA_STREAM, 400 - mTime);
        } else {
            handler.sendEmptyMessage(HANDLE_MSG_CHI_DA_OBD_SEND_DATA_STREAM);
        }
    }

    // 发送数据流结果数据
    private void sendDataStreamResultData() {
        // For the listed flavors: shows a progress dialog, schedules the quit message DELAY_TIME
        // later, and sends one report with the freeze-frame items, trouble codes and MIL value.
        // Other flavors quit right away.
        if ("IMS_JBTOBD".equals(mBuildConfigFlavor) || "IMS_JBTOBD_D92T".equals(mBuildConfigFlavor) || "IMS_JBTOBD_PHONE".equals(mBuildConfigFlavor) ||
                "IMS_JBTOBDD92_PHONE".equals(mBuildConfigFlavor) || "IMS_GB2020_D91".equals(mBuildConfigFlavor)
                || "IMS_JBTOBDD92_PHONE2".equals(mBuildConfigFlavor) || "IMS_BEIJING_D91".equals(mBuildConfigFlavor)
                || "IMS_KSBJBT".equals(mBuildConfigFlavor)|| "IMS_JBTOBD_D93".equals(mBuildConfigFlavor)
                || "IMS_D93".equals(mBuildConfigFlavor)) {
            LoadingDialog.dismiss();
            // 通知显示加载视图
            LoadingDialog.show(mContext, mContext.getString(R.string.an_che_str_data_stream_result_data), false, false, null);
            handler.sendEmptyMessageDelayed(HANDLE_MSG_QUIT_DATA_STREAM, DELAY_TIME);
            String sendDataStreamResultData = AnCheReportData.getInstance().saveDataStreamResultData(mFreezeFrameDataStreamInfos, mDtcs, milxslcMILValue, mBuildConfigFlavor);
            AnCheSocket.getInstance().sendJbtDataStreamResultData(sendDataStreamResultData);
        } else {
            quitSystem();
        }
    }

    /**
     * For the listed flavors, sends the start frame on the socket the first time this is called;
     * isSendDataStreamStartFrames makes later calls do nothing.
     */
    private void sendDataStreamStartFrames() {
        if (("IMS_JBTOBD".equals(mBuildConfigFlavor) || "IMS_JBTOBD_D92T".equals(mBuildConfigFlavor) || "IMS_JBTOBD_PHONE".equals(mBuildConfigFlavor) ||
                "IMS_JBTOBDD92_PHONE".equals(mBuildConfigFlavor) || "IMS_GB2020_D91".equals(mBuildConfigFlavor) ||
                "IMS_HONGYAN_D92".equals(mBuildConfigFlavor) || "IMS_XIAOZHAO_PHONE".equals(mBuildConfigFlavor)
                || "IMS_JBTOBDD92_PHONE2".equals(mBuildConfigFlavor)
                || "IMS_BEIJING_D91".equals(mBuildConfigFlavor)
                || "IMS_KSBJBT".equals(mBuildConfigFlavor)
                || "IMS_JBTOBD_D93".equals(mBuildConfigFlavor)
                || "IMS_D93".equals(mBuildConfigFlavor)) && isSendDataStreamStartFrames) {
            // 发送数据流开始帧
            AnCheSocket.getInstance().sendDataStreamStartFrames();
            isSendDataStreamStartFrames = false;
        }
    }

    /**
     * Marks every group and leaf under each root as checked before selection, so
     * showDataStreamList shows all items unless the caller's filters narrow them.
     */
    private void setAllChecked(ArrayList<TreeNode> nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            setGroupChecked(nodes.get(i));
        }
    }

    private void setGroupChecked(TreeNode node) {
        setRollChecked(node, true);
    }

    /**
     * Builds one poll request for the new-energy flavors. Items with show numbers 0611, 0612, 0605
     * and 0606 go into every request; then the cursor moves to the next item that has a show
     * number outside that set. Reaching 0302 or 0305 adds both of those ids. Example with [0611,
     * 0101, 0302, 0305]: call 1 sends the 0611 id and 0101's id; calls 2 and 3 each send the 0302
     * and 0305 ids; then the cursor wraps to 0.
     */
    private void setNewEngryReadDataStream(Vector<String> vecValue) {
        String maxTotalCurrent = "";
        String minTotalCurrent = "";
        for (DataStreamInfo info : mDataStreamInfos) {
            if ("0611".equals(info.getShowNum()) || "0612".equals(info.getShowNum())
                    || "0605".equals(info.getShowNum()) || "0606".equals(info.getShowNum())) {
                vecValue.add(info.getStrID());
            }
            if ("0302".equals(info.getShowNum())) {
                maxTotalCurrent = info.getStrID();
            }
            if ("0305".equals(info.getShowNum())) {
                minTotalCurrent = info.getStrID();
            }
        }
        for (int i = currentIndex; i < mDataStreamInfos.size(); i++) {
            String showNum = mDataStreamInfos.get(i).getShowNum();
            if (showNum == null || TextUtils.isEmpty(showNum) || showNum.equals("0611") || showNum.equals("0612")
                    || showNum.equals("0605") || showNum.equals("0606")) {
                currentIndex = i + 1;
                continue;
            }
            if ("0302".equals(mDataStreamInfos.get(i).getShowNum()) || "0305".equals(mDataStreamInfos.get(i).getShowNum())) {
                vecValue.add(maxTotalCurrent);
                vecValue.add(minTotalCurrent);
            } else {
                vecValue.add(mDataStreamInfos.get(i).getStrID());
            }
            currentIndex = i + 1;
            break;
        }
        // Wrapping here makes the next request start from the top of the list.
        if (currentIndex >= mDataStreamInfos.size()) {
            currentIndex = 0;
        }
    }

    /**
     * Sets the flag on a group's GroupInfo and, recursively, on every descendant; a leaf with no
     * ChildInfo is left alone.
     */
    private void setRollChecked(TreeNode root, boolean checked) {
        if (root.getHasChild()) {
            root.getGroupInfo().setbChecked(checked);
            ArrayList<TreeNode> childs = root.getChildNodes();
            for (int i = 0; i < childs.size(); i++) {
                setRollChecked(childs.get(i), checked);
            }
        } else {
            if (root.getChildInfo() == null) {
                return;
            } else {
                root.getChildInfo().setbChecked(checked);
            }
        }
    }

    /**
     * Ungrouped layout: one title row with the attribute and value captions, then one ECU row for
     * each leaf that has a value in the frames; group nodes add nothing. Because the title row
     * comes first, handleReceiveData reads the first ECU row at index 1.
     */
    private void showNotSetGroupInfo(List<TreeNode> nodesSelected, Map<String, EcuInformationGroup> mapEcuInformation, UiShowData uiShowData) {
        // 显示最上面的属性信息
        ECUInfo item = new ECUInfo();
        item.setStrId("title");
        item.setStrCaption(mContext.getString(R.string.ecu_information_attribute));
        item.setStrInformation(mContext.getString(R.string.ecu_information_value));
        mVehicleInfos.add(item);
        for (int i = 0; i < nodesSelected.size(); i++) {
            TreeNode node = nodesSelected.get(i);
            if (!node.getHasChild()) {
                // 解析子节点信息
                ECUInfo tmpECUInfo = getProtocelReturnEcuInfoItem(node, mapEcuInformation, uiShowData);
                if (tmpECUInfo != null) {
                    mVehicleInfos.add(tmpECUInfo);
                }
            }
        }
    }

    /**
     * Grouped layout: each group node adds a header row with its title, followed by a title row
     * when the next node is a leaf; each leaf that has a value adds an ECU row.
     */
    private void showSetGroupInfo(List<TreeNode> nodesSelected, Map<String, EcuInformationGroup> mapEcuInformation, UiShowData uiShowData) {
        for (int i = 0; i < nodesSelected.size(); i++) {
            TreeNode node = nodesSelected.get(i);
            if (node.getHasChild()) {
                // 解析一级标题
                // 添加组名
                ECUInfo groupInfo = new ECUInfo();
                groupInfo.setStrId("group");
                groupInfo.setStrCaption(node.getTitle());
                mVehicleInfos.add(groupInfo);
                // 下一项不是组时显示属性信息
                if (!nodesSelected.get(i + 1).getHasChild()) {
                    // 显示属性信息
                    ECUInfo listInfo = new ECUInfo();
                    listInfo.setStrId("title");
                    listInfo.setStrCaption(mContext.getString(R.string.ecu_information_attribute));
                    listInfo.setStrInformation(mContext.getString(R.string.ecu_information_value));
                    mVehicleInfos.add(listInfo);
                }
            } else {
                // 解析子节点信息
                ECUInfo tmpECUInfo = getProtocelReturnEcuInfoItem(node, mapEcuInformation, uiShowData);
                if (tmpECUInfo != null) {
                    mVehicleInfos.add(tmpECUInfo);
                }
            }
        }
    }

    /**
     * Final step of a quit. Clearing mQuitFunctionUnit means later quitSystem calls only tidy up.
     * The loading dialog stays open for the D93 flavors, and the view is told to close with the
     * tip and type. With no activity, the view is not notified and the exit flag is not set.
     */
    private void showTipPopupWindow(String tip, int type) {
        mQuitFunctionUnit = null;
        if (!mBuildConfigFlavor.equals("IMS_JBTOBD_D93") && !"IMS_D93".equals(mBuildConfigFlavor)) {
            // 关闭进度对话框
            LoadingDialog.dismiss();
        }
        if (getActivity() == null) {
            return;
        }
        isExitRequest = true;
        mIOBDDataStreamAndDTCView.OBDQuitSystemSuccess(tip, type); // 通知删除视图
    }

    /**
     * Appends to mDataStreamInfos without clearing it. Each group node adds a 'group' row with a
     * fixed caption, plus a 'title' row when showTitle is set and the next node is a leaf. Each
     * leaf that has a data stream definition and a parent group id becomes an item with the
     * definition's caption, unit, range and show number, and a running 1-based intShowNum that
     * counts added items only.
     */
    private void startBuildDataStreamList(
            ArrayList<TreeNode> nodes,
            Map<String, DataStreamGroup> mapDataStreamGroup, boolean showTitle) {
        int intShowNum = 0;
        for (int i = 0; i < nodes.size(); i++) {
            TreeNode node = nodes.get(i);
            if (node.getHasChild()) {
                // 解析一级标题
                DataStreamInfo item = new DataStreamInfo();
                item.setStrID("group");
                item.setStrGroup("OBD实时数据流");
                item.setShowNum("");
                mDataStreamInfos.add(item);
                // 下一项不是组时显示属性信息
                if (showTitle && !nodes.get(i + 1).getHasChild()) {
                    // 显示属性信息
                    item = new DataStreamInfo();
                    item.setStrID("title");
                    item.setStrCaption("名称");
                    item.setStrValue("值");
                    item.setShowNum("");
                    mDataStreamInfos.add(item);
                }
            } else {
                // 解析子节点信息
                ChildInfo info = node.getChildInfo();
                String id = info.getStrID();
                DataStream dataStream = DataStreamItemUtil.lookupStream(mapDataStreamGroup, id);
                if (dataStream == null) {
                    continue;
                }
                if (node.getParentNode().getGroupInfo().getStrID() == null) {
                    continue;
                }
                DataStreamInfo dataStreamInfo = new DataStreamInfo();
                dataStreamInfo.setStrID(id);
                dataStreamInfo.setStrValue("");
                dataStreamInfo.setStrGroup(node.getParentNode().getGroupInfo().getStrCaption());
                dataStreamInfo.setStrGroupNum(node.getParentNode().getGroupInfo().getStrID());
                dataStreamInfo.setIntShowNum(++intShowNum);
                dataStreamInfo.setStrCaption(dataStream.getCaption());
                dataStreamInfo.setStrUnit(dataStream.getUnit());
                dataStreamInfo.setStrMaxValue(dataStream.getMaxValue());
                dataStreamInfo.setStrMinValue(dataStream.getMinValue());
                dataStreamInfo.setShowNum(dataStream.getShowNum());
                mDataStreamInfos.add(dataStreamInfo);
            }
        }
    }

    /**
     * 开始读取帧故障码
     *
     * @param position
     */
    private void startReadFrameDataStream(int position) {
        // Queues a selection request with the stored label and the code index at position, then
        // starts the step sequence looked up by strFunctionID; mDTCCurrentIndex counts the
        // requests sent.
        DiagnosisRequest req = new DiagnosisRequest();
        req.setLabel(strLabel);
        req.setType(2);
        Vector<String> vecValue = new Vector<String>();
        vecValue.add(mDTCList.get(position));
        req.setValues(vecValue);
        mDTCCurrentIndex++;
        mAnalysePresenter.addRequest(req);
        StepSequence stepUnit = FunctionList.GetFunctionUnitById(strFunctionID);
        mAnalysePresenter.startFunction(stepUnit);
    }

    // 写入配置
    public void WriteMch() {
        // Closes the read gate and stops the timer before starting the write-configuration
        // sequence, so no poll request is queued alongside it. Polling is not restarted here;
        // without a write sequence, the method only stops polling.
        setReadEnable(false);
        // 终止读取数据流任务
        cleanSendTimerTask();
        if (mWriteMchFunctionUnit != null) {
            mAnalysePresenter.setMenuId("ID_MENU_FUNCTION_WRITECFG");
            mAnalysePresenter.startFunction(mWriteMchFunctionUnit);
        }
    }

    @Override
    public void chiDaOBDCheckFailure() {
        // Counts a failure and resends at once, removing any delayed send first so only one upload
        // is queued; after an exit request, failures are ignored.
        if (!isExitRequest) {
            // 接口上传失败
            updateFiled++;
            mIOBDDataStreamAndDTCView.updateTextView(updateSuccess, updateFiled);
            // 重新上传数据流
            handler.removeMessages(HANDLE_MSG_CHI_DA_OBD_SEND_DATA_STREAM);
            handler.sendEmptyMessage(HANDLE_MSG_CHI_DA_OBD_SEND_DATA_STREAM);
        }
    }

    @Override
    public void chiDaOBDCheckSuccess(ChiDaOBDCheckBean mChiDaOBDCheckBean) {
        // Every response schedules the next upload through the 400 ms throttle. Only zt '1' counts
        // as a success; '0' or any other value counts as a failure. The zt value also goes into
        // the next report.
        if (!isExitRequest) {
            zt = mChiDaOBDCheckBean.getData().getZt();
            if (zt.equals("1")) {
                // 接口上传成功
                sendDataStream();
                updateSuccess++;
            } else if (zt.equals("0")) {
                // 接口上传失败
                sendDataStream();
                updateFiled++;
            } else {
                // 默认，上传失败处理
                sendDataStream();
                updateFiled++;
            }
            mIOBDDataStreamAndDTCView.updateTextView(updateSuccess, updateFiled);
        }
    }

    // 取消读数据流定时任务
    protected void cleanSendTimerTask() {
        // shutdownNow cancels the repeating task and interrupts a tick that is running; setting
        // the field to null lets readDataStreamTimerTask create a new scheduler later.
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
    }

    /**
     * Entry point for a new session. It clears the vehicle rows and chosen groups, registers again
     * with the shared AnalysePresenter so callbacks come here, takes the protocol name from the
     * active function path when there is one, and starts loading the function list for the active
     * path with this class as the list view.
     */
    public void directReadDataStream(UiShowData uiShowData) {
        // 重置保存车辆信息列表
        mVehicleInfos.clear();
        mChooseGroup.clear();
        mAnalysePresenter = AnalysePresenter.getInstance();
        mAnalysePresenter.attach(this);
        if (uiShowData != null && uiShowData.getActivateFunctionPath() != null) {
            mProtocolName = uiShowData.getActivateFunctionPath().getCaption();
        }
        mChooseFunctionPresenter = new MenuLoadPresenter(uiShowData.getActivePath(), uiShowData.getQuitFunction(),
                false, OBDDataStreamAndDTCPresenter.this);
        mChooseFunctionPresenter.startLoading();//开始加载功能清单
    }

    /**
     * Like quitSystem, but it first stops polling and marks the exit request, so callbacks that
     * arrive during the quit don't resume reading or counting.
     */
    public void exitSystem() {
        cleanSendTimerTask();
        isExitRequest = true;
        LoadingDialog.dismiss();
        mFreezeFrameDataStreamInfos.clear();
        handler.removeMessages(HANDLE_MSG_QUIT_DATA_STREAM);
        if (mQuitFunctionUnit != null && mAnalysePresenter != null) {
            LoadingDialog.show(getActivity(),
                    "正在退出系统...", false, false, null);
            mAnalysePresenter.startFunction(mQuitFunctionUnit);
        }
    }

    @Override
    public Activity getActivity() {
        // The constructor's context must be an Activity for this cast to succeed; the loading
        // dialogs and the check in showTipPopupWindow depend on it.
        return (Activity) mContext;
    }

    @Override
    public AppPreferences getSharedFileUtils() {
        return mSharedFileUtils;
    }

    /**
     * Answers commands from the socket peer, chosen by the first byte: 0x01 asks for one item by
     * the two-byte show number at bytes 3 and 4, 0x02 for a list of them, 0x03 for every item with
     * a show number plus the first ECU row, 0x0E quits, 0x11 asks for trouble codes, 0x15 starts
     * JSON streaming and 0x17 asks for one JSON report. An unknown show number gets the value
     * 'null'.
     */
    public void handleReceiveData(byte[] command) {
        // Without a link to the vehicle interface, the peer gets the error reply '0000' and the
        // command is not counted.
        if (!BluetoothConnectManager.getInstance().isConnected2()) { //是否已经连通
            AnCheSocket.getInstance().sendErrorDataMsg("0000");
            return;
        }
        if (command[0] == 0x01) {
            // Bytes 3 and 4 as hex: 0x01 0x00 gives '0100', matched against each item's show
            // number ignoring case.
            String num = ByteCodec.bytesToHex(command, 3, 2);
            DataStreamInfo dataStreamInfo = null;
            for (DataStreamInfo info : mDataStreamInfos) {
                if (num.equalsIgnoreCase(info.getShowNum())) {
                    dataStreamInfo = info;
                    break;
                }
            }
            if (dataStreamInfo != null) {
                AnCheSocket.getInstance().sendSingleDataStream(dataStreamInfo);
            } else {
                DataStreamInfo dsi = new DataStreamInfo();
                dsi.setShowNum(num);
                dsi.setStrValue("null");

                AnCheSocket.getInstance().sendSingleDataStream(dsi);
            }
        } else if (command[0] == 0x02) {
            List<String> nums = new ArrayList<>();
            // Reads pairs from byte 3 onward while both bytes exist: an 8-byte command yields
            // pairs at bytes 3–4 and 5–6 and ignores byte 7.
            for (int i = 3; i + 1 < command.length; i += 2) {
                nums.add(ByteCodec.bytesToHex(command, i, 2));
            }
            List<DataStreamInfo> dataStreamsList = new ArrayList<DataStreamInfo>();
            for (String num : nums) {
                boolean exists = false;
                for (DataStreamInfo info : mDataStreamInfos) {
                    if (num.equalsIgnoreCase(info.getShowNum())) {
                        dataStreamsList.add(info);
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    DataStreamInfo dsi = new DataStreamInfo();
                    dsi.setShowNum(num);
                    dsi.setStrValue("null");

                    dataStreamsList.add(dsi);
                }
            }
            AnCheSocket.getInstance().sendDataStreams(dataStreamsList);
        } else if (command[0] == 0x03) {
            List<DataStreamInfo> dataStreamsList = new ArrayList<DataStreamInfo>();
            String showNum;
            for (DataStreamInfo dataStreamInfo : mDataStreamInfos) {
                showNum = dataStreamInfo.getShowNum();
                if (!TextUtils.isEmpty(showNum)) {
                    dataStreamsList.add(dataStreamInfo);
                }
            }
            // Index 1 is used because in the ungrouped layout index 0 is the title row; the row is
            // sent only if it has a show number.
            if (mVehicleInfos != null && mVehicleInfos.size() >= 2) {
                DataStreamInfo vinInfo = new DataStreamInfo();
                ECUInfo mTmpECUInfo = (ECUInfo) mVehicleInfos.get(1);
                vinInfo.setStrID(mTmpECUInfo.getStrId());
                showNum = mTmpECUInfo.getShowNum();
                vinInfo.setShowNum(showNum);
                vinInfo.setStrCaption(mTmpECUInfo.getStrCaption());
                vinInfo.setStrValue(mTmpECUInfo.getStrInformation());
                if (!TextUtils.isEmpty(showNum)) {
                    dataStreamsList.add(vinInfo);
                }
            }
            if (dataStreamsList.size() > 0) {
                AnCheSocket.getInstance().sendDataStreams(dataStreamsList);

            }
        } else if (command[0] == 0x0E) {
            // 关闭进度对话框
            LoadingDialog.dismiss();
            // 退出系统
            quitSystem();
        } else if (command[0] == 0x11) {
            String dtcInfo = AnCheReportData.getInstance().saveJbtRealTimeDtcData(mDtcs);
            AnCheSocket.getInstance().sendJbtRealTimeDtcData(dtcInfo);
        } else if (command[0] == 0x15) {
            // 开始发送数据流
            sendDataStreamBl = true;
        } else if (command[0] == 0x17) {
            handler.sendEmptyMessage(HANDLE_MSG_JBT_OBD_SEND_JSON_DATA_STREAM_ONE_FOR_ONE);
        }
        // Every command that passes the connection check counts as a success, unrecognised ones
        // included.
        updateSuccess++;
        mIOBDDataStreamAndDTCView.updateTextView(updateSuccess, updateFiled);
    }

    @Override
    public void huaYanWebServiceRequestFailed(String methodLabel, Exception e) {
        // 数据流实时上传失败
        String exception = "huaYanWebServiceRequestFailed methodLabel: " + e.getMessage();
    }

    @Override
    public void huaYanWebServiceRequestSuccess(String xmlResult, String methodLabel) {
        // 数据流实时上传成功
        String msg = "huaYanWebServiceRequestSuccess methodLabel: " + methodLabel + " xmlResult:" + xmlResult;
    }

    @Override
    public void loginAgain() {
    }

    @Override
    public void notifyActiveResult(UiShowData uiShowdata) {
        // The activation result is acknowledged with 'OK' through selectDialogOk.
        LogUtils.d("AAA", "notifyActiveResult");
        selectDialogOk(uiShowdata);
    }

    @Override
    public void nmObdWebServiceResult(String result) {
    }

    /**
     * 退出系统
     */
    @Override
    public void notiyQuitResult(int nIsSuccess) {
        // Runs whatever nIsSuccess is: quitting is disabled, the menu and app state are cleared,
        // and the view is told to close with type -10.
        mAnalysePresenter.setQuitEnabled(false);
        mAnalysePresenter.clearMenu();
        AppStateManager.getInstance().clearState();
        showTipPopupWindow("", -10);
    }

    // 点击退出
    public void onClickQuit() {
        // Stops polling and marks the exit. D93 flavors quit at once. Otherwise the end frame is
        // sent; the new-energy, DFHS and KSB flavors then quit, while the rest read trouble codes
        // one last time. If a read is still in flight, only readDtcFlag is set, so
        // updateDataStreamData starts the trouble-code read when that response arrives.
        cleanSendTimerTask();
        isExitRequest = true;
        if ("IMS_JBTOBD_D93".equals(mBuildConfigFlavor) || "IMS_D93".equals(mBuildConfigFlavor)) {
            quitSystem();
        } else {
            // 发送数据流结束帧
            dataStreamFinishFrames();
            if ("IMS_NEWENERGY_D91".equals(mBuildConfigFlavor) || "IMS_DFHS".equals(mBuildConfigFlavor) || "IMS_KSBOBD".equals(mBuildConfigFlavor)
                    || "IMS_HY_NEWENERGY_D91".equals(mBuildConfigFlavor)) {
                quitSystem();
            } else {
                if (isReadEnable()) {
                    readDtcFlag = true;
                    readDtc();
                } else {
                    readDtcFlag = true;
                    // 显示加载视图
                    LoadingDialog.show(getActivity(),
                            "正在退出环保排放检测...", false, false, null);
                }
            }
        }
    }

    public void parseEcuData(UiShowData uiShowData) {
        // Runs on a pool thread. Each type 5 parameter labelled 'group' adds its comma-separated
        // ids to mChooseGroup and switches to the grouped layout; for example, '1,3' adds '1' and
        // '3'. The vehicle rows are then built.
        if (uiShowData == null) {
            return;
        }
        // 组相关内容
        for (int k = 0; k < uiShowData.getVectorValue().size(); k++) {
            ParamInfo tempParam = AttributeParser.getParamInfo(uiShowData.getVectorValue().get(k));
            if(tempParam.getType() == 5) {
                if (tempParam.getLabel() != null && tempParam.getLabel().equals("group")) {
                    if (tempParam.getValue() != null) {
                        String[] groupId = tempParam.getValue().toString().split(",");
                        for (int i = 0; i < groupId.length; i++) {
                            mChooseGroup.add(groupId[i]);
                            isShowGroup = true;
                        }
                    }
                }
            }
        }
        // 显示车辆信息
        getListView(uiShowData);
    }

    // 退出系统
    public void quitSystem() {
        // Drops the freeze-frame items and any pending delayed quit, then starts the quit sequence
        // if one is loaded. When the sequence is null, as after showTipPopupWindow, only the
        // dialog is closed.
        LoadingDialog.dismiss();
        mFreezeFrameDataStreamInfos.clear();
        handler.removeMessages(HANDLE_MSG_QUIT_DATA_STREAM);
        if (mQuitFunctionUnit != null && mAnalysePresenter != null) {
            LoadingDialog.show(getActivity(),
                    "正在退出系统...", false, false, null);
            mAnalysePresenter.startFunction(mQuitFunctionUnit);
        }
    }

    /**
     * Called from the timer thread. Builds one 'data_stream_id' selection request of item ids with
     * the flavor's method: new-energy flavors rotate alongside fixed items, D93 flavors ask for
     * every item with a show number, and the rest rotate one item alongside fixed ones. An empty
     * id list opens the gate again at once so the next tick can retry; otherwise the request is
     * queued and the read sequence started.
     */
    public void readDataStream() {
        if (mDataStreamInfos == null) {
            return;
        }
        if (mDataStreamInfos.size() == 0) {
            return;
        }
        DiagnosisRequest req = new DiagnosisRequest();
        req.setType(2);
        req.setLabel("data_stream_id");
        Vector<String> vecValue = new Vector<String>();
        if ("IMS_NEWENERGY_D91".equals(mBuildConfigFlavor) || "IMS_DFHS".equals(mBuildConfigFlavor)
                || "IMS_HY_NEWENERGY_D91".equals(mBuildConfigFlavor)) { // 新能源车型国标
            setNewEngryReadDataStream(vecValue);
        } else if ("IMS_JBTOBD_D93".equals(mBuildConfigFlavor) || "IMS_D93".equals(mBuildConfigFlavor)) {
            setReadAllDataStream(vecValue);
        } else {
            setReadDataStream(vecValue);
        }
        String msg = "readDataStream vecValue.size(): " + vecValue.size();
        if (vecValue.size() == 0) {
            setReadEnable(true);
        } else {
            req.setValues(vecValue);
            // If the read sequence or the engine is missing, nothing is sent and the gate stays
            // closed, so no further ticks read.
            if (mFunctionUnit != null && mAnalysePresenter != null) {
                mAnalysePresenter.addRequest(req);
                mAnalysePresenter.startFunction(mFunctionUnit);
            }
        }
    }

    public void setFilterNodeIdList(List<String> filterNodeIdList) {
        mFilterNodeIdList = filterNodeIdList;
    }

    public void setFilterNodeName(List<String> filterNodeName) {
        mFilterNodeName = filterNodeName;
    }

    /**
     * Adds the id of every item with a non-empty show number, which leaves out the header rows, so
     * each request reads the whole list.
     */
    protected void setReadAllDataStream(Vector<String> vecValue) {
        String showNum = "";
        for (DataStreamInfo info : mDataStreamInfos) {
            showNum = info.getShowNum();
            if (showNum == null || TextUtils.isEmpty(showNum)) {
                continue;
            }
            vecValue.add(info.getStrID());
        }
    }

    public void setReadDataOnly(boolean isReadDataOnly) {
        this.isReadDataOnly = isReadDataOnly;
    }

    /**
     * Each request carries the rotation-rate and speed ids when present, the id of the first item
     * with show number 0100, and exactly one more item picked from currentIndex onward. Items
     * without a show number, or numbered 0101, 0103, 0204, 0205 or 0100, are skipped. Example with
     * [0100, 0101, 0105, 010C]: requests add 0105's id, then 010C's id, which wraps the cursor and
     * sets isReadDown, then 0105's id again.
     */
    protected void setReadDataStream(Vector<String> vecValue) {
        if (!TextUtils.isEmpty(engineRetationRateId)) {
            vecValue.add(engineRetationRateId);
        }
        if (!TextUtils.isEmpty(carSpeedId)) {
            vecValue.add(carSpeedId);
        }
        for (DataStreamInfo dataStreamInfo : mDataStreamInfos) {
            if ("0100".equals(dataStreamInfo.getShowNum())) { //故障检测结果
                vecValue.add(dataStreamInfo.getStrID());
                break;
            }
        }
        int count = 0;
        for (int i = currentIndex; i < mDataStreamInfos.size(); i++) {
            String showNum = mDataStreamInfos.get(i).getShowNum();
            if (showNum == null || TextUtils.isEmpty(showNum) || showNum.equals("0101") || showNum.equals("0103")
                    || showNum.equals("0204") || showNum.equals("0205") || showNum.equals("0100")) { //故障检测结果
                currentIndex = i + 1;
                continue;
            }
            if (isReadDown) {
                if (showNum.equals("0111") || showNum.equals("020D") || showNum.equals("0212") || showNum.equals("0118") || showNum.equals("0119")) {
                    currentIndex = i + 1;
                    continue;
                }
                vecValue.add(mDataStreamInfos.get(i).getStrID());
                count++;
            } else {
                vecValue.add(mDataStreamInfos.get(i).getStrID());
                count++;
            }
            currentIndex = i + 1;
            if (count >= 1) {
                break;
            }
        }
        if (currentIndex >= mDataStreamInfos.size()) {
            currentIndex = 0;
            isReadDown = true;
        }
    }

    protected void setReadEnable(boolean isReadEnable) {
        this.isReadEnable = isReadEnable;
    }

    @Override
    public void showDataStreamList(ArrayList<TreeNode> nodes, String caption, String label, String functionID) {
        // Every node is checked first, then the checked subtrees are collected, keeping only nodes
        // whose title is in mFilterNodeName when that list is set. With no nodes left, the view is
        // told there is no data. Otherwise the read sequence is loaded, the item list is built and
        // optionally cut to mFilterNodeIdList, and the next step starts: ChiDa upload plus polling
        // for the D911 flavors, polling alone when isReadDataOnly is set, else VIN reading.
        LoadingDialog.dismiss();
        if (nodes != null) {
            setAllChecked(nodes);
        }
        ArrayList<TreeNode> nodesSelected = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++) {
            ArrayList<TreeNode> nodesTmp = getRollCheckedNode(nodes.get(i));
            if (mFilterNodeName.size() > 0 && nodesTmp.size() > 0) {
                for(TreeNode tempnode : nodesTmp) {
                    if(mFilterNodeName.contains(tempnode.getTitle())) {
                        nodesSelected.add(tempnode);
                    }
                }
            } else {
                if (nodesTmp.size() != 0) {
                    nodesSelected.addAll(nodesTmp);
                }
            }
        }
        if (nodesSelected.size() <= 0) {
            LoadingDialog.dismiss();
            mIOBDDataStreamAndDTCView.isHaveDataStream(false);
        } else {
            mIOBDDataStreamAndDTCView.isHaveDataStream(true);
            mDataTreeNode = nodesSelected;
            mFunctionUnit = FunctionList.GetFunctionUnitById("ID_FUNCTION_READ_DATASTREAM");
            // 对数据流组进行循环组包
            startBuildDataStreamList(mDataTreeNode, FunctionList.getMapDataStreamGroup(), true);
            // The id filter also drops the 'group' and 'title' header rows unless those strings
            // are in the list.
            if (mFilterNodeIdList.size() > 0) {
                List<DataStreamInfo> mDataStreamInfosTmp = new ArrayList<DataStreamInfo>();
                for (DataStreamInfo info : mDataStreamInfos) {
                    if(mFilterNodeIdList.contains(info.getStrID())) {
                        mDataStreamInfosTmp.add(info);
                    }
                }
                mDataStreamInfos.clear();
                mDataStreamInfos.addAll(mDataStreamInfosTmp);
            }
            checkWhetherHaveRateAndSpeedId();
            String buildConfigFlavor = mBuildConfigFlavor;
            if ("IMS_JBTOBD_D911".equals(buildConfigFlavor) || "IMS_JBTOBDD911_PHONE".equals(buildConfigFlavor)) {
                startFlag = true;
                // 上传实时数据流
                handler.sendEmptyMessage(HANDLE_MSG_CHI_DA_OBD_SEND_DATA_STREAM);
                // 启动定时器循环读取数据流
                readDataStreamTimerTask();
            } else {
                if (isReadDataOnly) {
                    readDataStreamTimerTask();
                } else {
                    readVIN();
                }
            }
        }
    }

    @Override
    public void showDialogMsg(UiShowData uiShowdata, int result) {
        // Each handled dialog is first acknowledged with 'OK'. Types 5 and 4 end the session with
        // a tip. 'no_dtc' repeats the HANDLE_MSG_ANALYZE_DTC steps and also sends the start frame
        // once. 'no_freeze_ds' goes straight to the result report, and 'no_vin_info' starts
        // polling. Other dialogs get no answer here.
        if (5 == uiShowdata.getType()) {
            selectDialogOk(uiShowdata);
            showTipPopupWindow("数据流格式错误",
                    uiShowdata.getType());
        } else if (4 == uiShowdata.getType()) {
            selectDialogOk(uiShowdata);
            showTipPopupWindow("与车辆ECU通信超时，读取数据失败！",
                    uiShowdata.getType());
        } else if ("no_dtc".equals(uiShowdata.getLabel())) { // 没有故障码
            readDtcFlag = false;
            selectDialogOk(uiShowdata);
            setReadEnable(true);
            sendDataStreamStartFrames();
            if (isExitRequest) {
                // 读取冻结帧数据
                if ("IMS_ANCHE".equals(mBuildConfigFlavor) || "IMS_ANCHE_D92".equals(mBuildConfigFlavor)
                        || "IMS_JBTLO_D91".equals(mBuildConfigFlavor) || "IMS_JBTLO_D92".equals(mBuildConfigFlavor)
                        || "IMS_XIAOZHAO_PHONE".equals(mBuildConfigFlavor) || "IMS_ANCHE_D93".equals(mBuildConfigFlavor)) {
                    quitSystem();
                } else {
                    readFreezeFrameDataStream();
                }
            }
        } else if ("no_freeze_ds".equals(uiShowdata.getLabel())) { // 没有冻结帧数据流
            selectDialogOk(uiShowdata);
            sendDataStreamResultData();
        } else if ("no_vin_info".equals(uiShowdata.getLabel())) { // 无法读VIN信息
            selectDialogOk(uiShowdata);
            readDataStreamTimerTask();
        }
    }

    @Override
    public void showFunctionList(List<TreeElement> nodes, String rootCaption) {
        // Looks up every step sequence by id once the function list has loaded. An id that is not
        // found leaves its field null, and the read, trouble-code, freeze-frame and quit paths
        // check for null before use. The data stream sequence is started right away, or the dialog
        // closes if it is missing.
        mDataStreamFunctionUnit = FunctionList.GetFunctionUnitById("ID_FUNCTION_DATASTREAM");
        mDtcFunctionUnit = FunctionList.GetFunctionUnitById("ID_FUNCTION_READ_DTC");   //读取故障码
        mFreezeFrameDataStreamFunctionUnit = FunctionList.GetFunctionUnitById("ID_FUNCTION_FREEZE_DATA");  //凝固帧
        mReadVINFunctionUnit = FunctionList.GetFunctionUnitById("ID_FUNCTION_ECU_READ_VIN");
        mWriteMchFunctionUnit = FunctionList.GetFunctionUnitById("SpecFunc_V910_PAR00");
        mReadECUInfoFunctionUnit = FunctionList.GetFunctionUnitById("ID_FUNCTION_ECU_INFORMATION");
        mQuitFunctionUnit = FunctionList.GetFunctionUnitById("quit_function");
        if (mDataStreamFunctionUnit != null) {
            mAnalysePresenter.setMenuId("ID_MENU_DATA_STREAM");
            mAnalysePresenter.startFunction(mDataStreamFunctionUnit);
        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void showListMsg(UiShowData uiShowData) {
        mIOBDDataStreamAndDTCView.showOBDDataStreamListMsg(uiShowData);
    }

    @Override
    public void showLoading() {
        // 显示加载弹窗
        LoadingDialog.show(mContext, "正在加载数据，请稍候...", false, false, null);
    }

    @Override
    public void showUIMsg(final UiShowData uiShowData) { // 显示数据流组包列表
        // Dispatches engine results by type: 3 is the data stream tree, 4 a data read result, 0
        // trouble codes, 2 freeze-frame data, 1 the trouble-code list for further reading and 6
        // ECU information. Types 0 and 6 are parsed on the pool thread, which then posts to the
        // handler so the next step runs on the handler's thread.
        if (uiShowData.getType() == 3) {
            mSelectDataStreamPresenter.parseDataStream(uiShowData);
        } else if (uiShowData.getType() == 4) {  //显示数据流数据
            updateDataStreamData(uiShowData);
        } else if (uiShowData.getType() == 0) {
            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // The resource database is used when it is available, and the XML lookup
                    // otherwise. Both calls pass 'zh_CN', so descriptions come out in Chinese.
                    if (dbResourcesManager.isDbAvailable()) {
                        getDtcFromResourceDB(uiShowData, "zh_CN");
                    } else {
                        getDtcFromXml(uiShowData, "zh_CN");
                    }
                    sendDataStreamStartFrames();
                    handler.sendEmptyMessage(HANDLE_MSG_ANALYZE_DTC);
                }
            });
        } else if (uiShowData.getType() == 2) {
            // Cleared before building, so a second freeze-frame result does not add to the first.
            mFreezeFrameDataStreamInfos.clear();
            // 构建冻结帧数据流
            buildFreezeFrameDataStream(uiShowData);
            sendDataStreamResultData();
        } else if (uiShowData.getType() == 1) {
            getParameter(uiShowData);
        } else if (uiShowData.getType() == 6) {
            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    parseEcuData(uiShowData);
                    handler.sendEmptyMessage(HANDLE_MSG_ANALYZE_ECU_INFO);
                }
            });
        }
    }

    public void startReadDataStream() {
        // Second entry point, for when the caller has already filled mDataStreamInfos. It looks up
        // the step sequences directly instead of waiting for showFunctionList, then starts the
        // same way showDataStreamList does, without the read-only option.
        LoadingDialog.dismiss();
        checkWhetherHaveRateAndSpeedId();
        mFunctionUnit = FunctionList.GetFunctionUnitById("ID_FUNCTION_READ_DATASTREAM");
        mDtcFunctionUnit = FunctionList.GetFunctionUnitById("ID_FUNCTION_READ_DTC");
        mFreezeFrameDataStreamFunctionUnit = FunctionList.GetFunctionUnitById("ID_FUNCTION_FREEZE_DATA");
        mReadVINFunctionUnit = FunctionList.GetFunctionUnitById("ID_FUNCTION_ECU_READ_VIN");
        mQuitFunctionUnit = FunctionList.GetFunctionUnitById("quit_function");
        mReadECUInfoFunctionUnit = FunctionList.GetFunctionUnitById("ID_FUNCTION_ECU_INFORMATION");
        String buildConfigFlavor = mBuildConfigFlavor;
        if ("IMS_JBTOBD_D911".equals(buildConfigFlavor) || "IMS_JBTOBDD911_PHONE".equals(buildConfigFlavor)) {
            startFlag = true;
            // 上传实时数据流
            handler.sendEmptyMessage(HANDLE_MSG_CHI_DA_OBD_SEND_DATA_STREAM);
            // 启动定时器循环读取数据流
            readDataStreamTimerTask();
        } else {
            readVIN();
        }
    }

    @Override
    public void updateControlState(UiShowData uiShowData) {
    }

    /**
     * Handles a data read result. Each frame's code, left-padded to four characters, is matched
     * against item ids; the matching item's value is replaced with the translated text and the
     * view refreshed for each match. The flavor then picks an upload channel. Finally either the
     * trouble-code sequence starts, while it is still wanted, or the read gate opens for the next
     * poll.
     */
    protected void updateDataStreamData(UiShowData uiShowData) {
        if (uiShowData != null) {
            for (int k = 0; k < uiShowData.getVectorValue().size(); k++) {
                ParamInfo tempParam = AttributeParser.getParamInfo(uiShowData.getVectorValue().get(k));
                if (tempParam.getType() == 0) { // 读取数据流的帧
                    String script = tempParam.getValue();
                    Vector<Byte> veintcode = HexConverter.toByteVector(script);
                    DataFrame dataFrame = new DataFrame();
                    Vector<FrameItem> frameItems = new Vector<>();
                    boolean result = AttributeParser.parseFrames(veintcode,
                            dataFrame, frameItems);
                    if (result) {
                        int size = frameItems.size();
                        for (int i = 0; i < size; i++) {
                            String strID = AttributeParser
                                    .decodeValue(frameItems.get(i).getCodeFrame().getValue());
                            String dataStreamValue = AttributeParser
                                    .translate(AttributeParser
                                                    .decodeValue(frameItems.get(i).getTextFrame().getValue()),
                                            FunctionList.getMapStrTable());
                            if (strID.length() == 1) { // 补齐为4位，如 437 -> 0437
                                strID = "000" + strID;
                            } else if (strID.length() == 2) {
                                strID = "00" + strID;
                            } else if (strID.length() == 3) {
                                strID = "0" + strID;
                            }
                            for (DataStreamInfo info : mDataStreamInfos) {
                                if (info == null) {
                                    continue;
                                }
                                if (info.getStrID().equals("title")) {
                                    continue;
                                }
                                if (info.getStrID().equals("group")) {
                                    continue;
                                }
                                if (info.getStrID().equals(strID)) {
                                    // The MIL item's latest value is kept apart for the result
                                    // report built in sendDataStreamResultData.
                                    if(milxslcMILId.equals(strID)) {
                                        milxslcMILValue = dataStreamValue;
                                    }
                                    info.setStrValue(dataStreamValue);
                                    mIOBDDataStreamAndDTCView.updateView();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        if ("IMS_ANCHE".equals(mBuildConfigFlavor) || "IMS_JBTLO_D91".equals(mBuildConfigFlavor)
                || "IMS_ANCHE_D93".equals(mBuildConfigFlavor)) {
            handler.sendEmptyMessage(HANDLE_MSG_SEND_DATA_STREAM);
        } else if ("IMS_HUAYAN_D91".equals(mBuildConfigFlavor) || "IMS_HYOBD_PHONE".equals(mBuildConfigFlavor)) {
            handler.sendEmptyMessage(HANDLE_MSG_HUA_YAN_SEND_DATA_STREAM);
        } else if ("IMS_JBTOBD".equals(mBuildConfigFlavor) || "IMS_JBTOBD_PHONE".equals(mBuildConfigFlavor)
                || "IMS_GB2020_D91".equals(mBuildConfigFlavor) || "IMS_XIAOZHAO_PHONE".equals(mBuildConfigFlavor)
                || "IMS_BEIJING_D91".equals(mBuildConfigFlavor)
                || "IMS_KSBJBT".equals(mBuildConfigFlavor)) {
            if (sendDataStreamBl) {
                handler.sendEmptyMessage(HANDLE_MSG_JBT_OBD_SEND_JSON_DATA_STREAM);
            }
        } else if ("IMS_NEWENERGY_D91".equals(mBuildConfigFlavor)) { // 新能源车型国标
            // Clearing the flag here, before the check at the end of the method, sends these
            // flavors straight to reopening the gate, so they never read trouble codes.
            readDtcFlag = false; // 不读取故障码
            handler.sendEmptyMessage(HANDLE_MSG_SEND_NEW_ENERGY_DATA_STREAM);
        } else if ("IMS_KSBOBD".equals(mBuildConfigFlavor)) {
            readDtcFlag = false; // 不读取故障码
            handler.sendEmptyMessage(HANDLE_MSG_KSB_OBD_SEND_DATA_STREAM);
        } else if("IMS_HENAN_D91".equals(mBuildConfigFlavor)) {
            handler.sendEmptyMessage(HANDLE_MSG_WAN_GUO_SEND_DATA_STREAM);
        }
        // readDtcFlag starts true, so the first data result runs a trouble-code read before
        // polling resumes; when that read finishes, HANDLE_MSG_ANALYZE_DTC clears the flag and
        // opens the gate again. onClickQuit sets the flag once more for a final read.
        if (mDtcFunctionUnit != null && readDtcFlag) {
            mAnalysePresenter.startFunction(mDtcFunctionUnit);
        } else {
            setReadEnable(true);
        }
    }

    @Override
    public void updateFunctionList(List<TreeElement> nodes) {
        if (nodes != null) {
            LogUtils.i("AAA", "" + nodes.size());
        }
    }

    @Override
    public void updateUIMsg(UiShowData uiShowData) {
    }

    /**
     * Counts a reply as failed only when it parses and its status is '2'; any other status, or a
     * reply that cannot be parsed, counts as a success.
     */
    public void updateWanGuoUpdateSuccessCount(byte[] command) {
        String jsonData = ByteCodec.bytesToString(command);
        WanGuoResponseBean mWanGuoResponseBean = null;
        try {
            mWanGuoResponseBean = GsonUtils.fromJson(jsonData, WanGuoResponseBean.class);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        if (mWanGuoResponseBean != null) {
            if("2".equals(mWanGuoResponseBean.getStatus())) {
                updateFiled++;
            } else {
                updateSuccess ++;
            }
        } else {
            updateSuccess ++;
        }
        mIOBDDataStreamAndDTCView.updateTextView(updateSuccess, updateFiled);
    }

    @Override
    public void uploadOBDInformationFailure() {
    }

    @Override
    public void uploadOBDInformationSuccess() {
    }

    /**
     * The start and end of a data read need no handling here; the next poll is released by
     * updateDataStreamData when the result arrives.
     */
    @Override
    public void callBeginReadDs(UiShowData uiShowData) {
    }

    @Override
    public void callEndReadDs(UiShowData uiShowData) {
    }

    public void callFunction(UiShowData uiShowdata) {
    }

    @Override
    public void closeDialogMsg(Message msg) {
    }

    @Override
    public void getUiShowDataText(UiShowData uiShowData) {
    }

    public void showDataStreamData(UiShowData uiShowData) {
    }

    public void showMeasuredupdate(UiShowData uiShowdata) {
    }
}
