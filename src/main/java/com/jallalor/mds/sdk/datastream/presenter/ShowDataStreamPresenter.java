/*
 * Reads selected data streams through AnalysePresenter. startReadDataStream attaches this
 * presenter as the result view and remembers the previous view so that stopReadDataStream can hand
 * it back. readDataStream sends a type 2 request carrying the selected stream IDs and then starts
 * the function unit. Results arrive through showUIMsg or updateUIMsg; only type 4 data is parsed,
 * matched to the selected leaves and group definitions, and passed to the view item by item and
 * then as a list. mReading marks a request in flight: in loop mode the timer sends a new request
 * only while it is false, and a data reply or notiyQuitResult clears it.
 */
package com.jallalor.mds.sdk.datastream.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.TreeNode;
import com.jallalor.mds.sdk.protocol.DataFrame;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.protocol.FrameItem;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;
import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 读取数据流：把选中的数据流ID作为应答交给读数据流功能（StepSequence）运行，
 * 诊断流程回来的数据流帧（UiShowData 类型 4）解析成 DataStreamInfo 在主线程交给界面。
 * 循环读取时按频率（每秒次数）定时读取全部选中项，否则按界面给出的下标分批读取。
 */
public class ShowDataStreamPresenter implements IActiveResult {
    private static final String DEFAULT_LABEL = "data_stream_id";
    private static final int TYPE_DATA_STREAM_VALUE = 4;
    /**
     * Lower limit for the loop period, so a high frequency cannot schedule reads more often than
     * every 50 ms.
     */
    private static final int MIN_PERIOD_MS = 50;

    private final Activity mActivity;
    private final IDataStreamView mView;
    private final String mLabel;
    private final StepSequence mFunctionUnit;
    private final int mFreq;
    private final boolean mReadAll;
    private final AnalysePresenter mAnalysePresenter;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private List<TreeNode> mNodes = new ArrayList<>();
    private Map<String, DataStreamGroup> mGroups;
    private boolean mLoop;
    /**
     * Starts as true, so readDataStream does nothing until startReadDataStream has run; it is
     * volatile because the timer thread reads it.
     */
    private volatile boolean mStopped = true;
    /** 开始读取前接收诊断结果的界面，停止读取后交还给它（如电池包扫描接着运行下一功能） */
    private IActiveResult mHost;
    /** 已发出读取请求、尚未收到数据或功能结束 */
    private volatile boolean mReading;
    /**
     * Holds the data passed to the latest readDataStream; the loop passes it back on each tick,
     * and notiyQuitResult returns it to the view.
     */
    private volatile UiShowData mLastData;
    private ScheduledExecutorService mTimer;

    public ShowDataStreamPresenter(Activity activity, IDataStreamView view, String label, StepSequence functionUnit,
                                   int freq, boolean readAll, AnalysePresenter analysePresenter) {
        mActivity = activity;
        mView = view;
        mLabel = label;
        mFunctionUnit = functionUnit;
        mFreq = freq;
        mReadAll = readAll;
        mAnalysePresenter = analysePresenter != null ? analysePresenter : AnalysePresenter.getInstance();
    }

    /**
     * @param nodes  选中的节点（组节点与数据流叶子）
     * @param groups 数据流组，用于补全名称、单位和范围
     * @param loop   true 时定时循环读取，直到 stopReadDataStream
     */
    public synchronized void startReadDataStream(List<TreeNode> nodes, Map<String, DataStreamGroup> groups, boolean loop) {
        // Stops any timer left from an earlier start, so two loops never run at the same time.
        stopTimer();
        mNodes = nodes != null ? nodes : new ArrayList<TreeNode>();
        mGroups = groups;
        mLoop = loop;
        mStopped = false;
        mReading = false;
        IActiveResult host = mAnalysePresenter.getView();
        // If another ShowDataStreamPresenter is still attached, its saved host is taken instead,
        // so stopping returns control to the original view rather than to a presenter.
        mHost = host instanceof ShowDataStreamPresenter ? ((ShowDataStreamPresenter) host).mHost : host;
        mAnalysePresenter.attach(this);
        if (loop) {
            // Period in ms from reads per second: freq 10 gives 1000 / 10 = 100 ms, freq 40 gives
            // 25, which is raised to 50, and freq 0 or below counts as 1, which gives 1000 ms.
            long period = Math.max(MIN_PERIOD_MS, 1000L / Math.max(1, mFreq));
            mTimer = Executors.newSingleThreadScheduledExecutor();
            // Fires at once and then every period on the timer thread; a tick that finds a request
            // still pending is skipped rather than queued, so requests never overlap.
            mTimer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (!mReading) {
                        readDataStream(mLastData);
                    }
                }
            }, 0, period, TimeUnit.MILLISECONDS);
        } else {
            readDataStream(null);
        }
    }

    /** 发出一次读取请求；单次读取时没有可读项则直接回调界面 */
    public void readDataStream(final UiShowData uiShowData) {
        if (mStopped) {
            return;
        }
        // Saved before the empty check, so a later tick or quit callback uses the data of this
        // batch.
        mLastData = uiShowData;
        Vector<String> ids = collectIds();
        // When there is nothing to read, single-shot mode still tells the view the batch is done
        // so its paging can go on, while loop mode waits for the next tick and leaves mReading
        // false.
        if (ids.isEmpty() || mFunctionUnit == null) {
            if (!mLoop) {
                postShowData(uiShowData);
            }
            return;
        }
        DiagnosisRequest request = new DiagnosisRequest();
        request.setType(2);
        request.setLabel(TextUtils.isEmpty(mLabel) ? DEFAULT_LABEL : mLabel);
        request.setValues(ids);
        // Set before the function starts: if it were set afterwards, a fast reply could clear it
        // first and then be overwritten, which would leave the loop waiting for good.
        mReading = true;
        // Attaches again on every request, so the reply comes here even if another view was
        // attached since start.
        mAnalysePresenter.attach(this);
        mAnalysePresenter.setExperimentInfo(request);
        mAnalysePresenter.startFunction(mFunctionUnit);
    }

    public synchronized void stopReadDataStream() {
        mStopped = true;
        stopTimer();
        // The running function is stopped only when a request is still waiting for its reply.
        if (mReading) {
            mReading = false;
            mAnalysePresenter.stop();
        }
        // The saved host is restored only while this presenter is still the attached view, so a
        // view that took over in the meantime stays in place.
        if (mHost != null && mAnalysePresenter.getView() == this) {
            mAnalysePresenter.attach(mHost);
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            // shutdownNow also interrupts a tick that is already running.
            mTimer.shutdownNow();
            mTimer = null;
        }
    }

    /** 全部读取或循环读取时取全部选中叶子，否则取界面给出的 [top, bottom] 下标范围内的叶子 */
    private Vector<String> collectIds() {
        Vector<String> ids = new Vector<>();
        List<TreeNode> nodes = mNodes;
        int top = 0;
        int bottom = nodes.size() - 1;
        // Only single-shot paged reading uses a window: top 2 and bottom 5 over 4 nodes reads
        // indexes 2 and 3, and bottom -1 reads nothing.
        if (!mReadAll && !mLoop) {
            top = mView.getTopIndex();
            bottom = mView.getBottomIndex();
            if (bottom < 0) {
                return ids;
            }
        }
        // A top below 0 is raised to 0, and a bottom past the end of the list is cut off at its
        // size.
        for (int i = Math.max(0, top); i <= bottom && i < nodes.size(); i++) {
            TreeNode node = nodes.get(i);
            // Group nodes are skipped, and each stream ID is sent once even when several leaves
            // share it.
            if (!node.getHasChild() && node.getChildInfo() != null && !ids.contains(node.getChildInfo().getStrID())) {
                ids.add(node.getChildInfo().getStrID());
            }
        }
        return ids;
    }

    private void postShowData(final UiShowData uiShowData) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, so a stop that comes between posting and running
                // suppresses the callback.
                if (!mStopped) {
                    mView.showDataStreamData(uiShowData);
                }
            }
        });
    }

    /** 解析数据流帧：每项为 ID 与值，ID 不足 4 位时左补 0 */
    List<DataStreamInfo> parseDataStreamValue(UiShowData uiShowData) {
        List<DataStreamInfo> result = new ArrayList<>();
        if (uiShowData == null || uiShowData.getVectorValue() == null) {
            return result;
        }
        // Looks up leaves by stream ID; when IDs repeat, the last leaf wins.
        Map<String, TreeNode> leaves = new LinkedHashMap<>();
        for (TreeNode node : mNodes) {
            if (!node.getHasChild() && node.getChildInfo() != null) {
                leaves.put(node.getChildInfo().getStrID(), node);
            }
        }
        for (String text : uiShowData.getVectorValue()) {
            ParamInfo param = AttributeParser.getParamInfo(text);
            // Only parameters of type 0 are read as hex frame data; other entries and entries that
            // do not parse are skipped.
            if (param == null || param.getType() != 0) {
                continue;
            }
            Vector<Byte> data = HexConverter.toByteVector(param.getValue());
            Vector<FrameItem> frameItems = new Vector<>();
            if (data == null || !AttributeParser.parseFrames(data, new DataFrame(), frameItems)) {
                continue;
            }
            for (FrameItem item : frameItems) {
                String id = AttributeParser.decodeValue(item.getCodeFrame().getValue());
                if (id == null) {
                    continue;
                }
                if (id.length() < 4) {
                    // Pads short IDs with zeros to four characters, so "12" becomes "0012"; longer
                    // IDs are kept as they are.
                    id = String.format(Locale.ENGLISH, "%4s", id).replace(' ', '0');
                }
                // The decoded text is mapped through the shared string table before it is shown.
                String value = AttributeParser.translate(AttributeParser.decodeValue(item.getTextFrame().getValue()),
                        FunctionList.getMapStrTable());
                // An ID without a selected leaf is still reported, filled only from the group
                // definitions.
                result.add(buildInfo(id, value, leaves.get(id)));
            }
        }
        return result;
    }

    private DataStreamInfo buildInfo(String id, String value, TreeNode leaf) {
        DataStreamInfo info = new DataStreamInfo();
        info.setStrID(id);
        info.setStrValue(value);
        if (leaf != null) {
            // The leaf caption and the parent group caption take priority; the stream definition
            // fills the caption only when the leaf gave none.
            info.setStrCaption(leaf.getChildInfo().getStrCaption());
            TreeNode parent = leaf.getParentNode();
            if (parent != null && parent.getGroupInfo() != null) {
                info.setStrGroup(parent.getGroupInfo().getStrCaption());
            }
        }
        // Names, units, range and the show and CSV flags come only from the stream definition
        // found in mGroups.
        DataStream stream = mGroups != null ? DataStream.getDataStreamByID(mGroups, id) : null;
        if (stream != null) {
            if (info.getStrCaption() == null) {
                info.setStrCaption(stream.getCaption());
            }
            info.setName(stream.getName());
            info.setOtherName(stream.getOtherName());
            info.setStrUnit(stream.getUnit());
            info.setUsUnit(stream.getUsUnit());
            info.setStrMinValue(stream.getMinValue());
            info.setStrMaxValue(stream.getMaxValue());
            info.setShowNum(stream.getShowNum());
            info.setSaveCsv(stream.getSaveCsv());
        }
        return info;
    }

    private void onDataStreamValue(UiShowData uiShowData) {
        // Ignores updates that are not stream values, as well as anything that arrives after a
        // stop.
        if (mStopped || uiShowData == null || uiShowData.getType() != TYPE_DATA_STREAM_VALUE) {
            return;
        }
        List<DataStreamInfo> infos = parseDataStreamValue(uiShowData);
        for (DataStreamInfo info : infos) {
            mView.updateView(info);
        }
        mView.updateView(infos);
        // Cleared only after the view has been updated, so the next loop tick sends a request only
        // once this reply has been handled.
        mReading = false;
        if (!mLoop) {
            // Called directly on the callback's thread, unlike postShowData, which posts to the
            // main looper.
            mView.showDataStreamData(uiShowData);
        }
    }

    @Override
    public void showUIMsg(UiShowData uiShowData) {
        onDataStreamValue(uiShowData);
    }

    @Override
    public void updateUIMsg(UiShowData uiShowData) {
        onDataStreamValue(uiShowData);
    }

    /** 功能结束却没有回数据（失败或无应答）时，单次读取仍交给界面继续 */
    @Override
    public void notiyQuitResult(int result) {
        // Acts only on a pending request: the function ended without a data reply, so the flag is
        // cleared and, in single-shot mode, the view gets the last data to continue paging.
        if (mReading && !mStopped) {
            mReading = false;
            if (!mLoop) {
                mView.showDataStreamData(mLastData);
            }
        }
    }

    /**
     * The remaining IActiveResult callbacks play no part in reading streams and do nothing here.
     */
    @Override
    public void showDialogMsg(UiShowData uiShowData, int option) {
    }

    @Override
    public void closeDialogMsg(Message msg) {
    }

    @Override
    public void showListMsg(UiShowData uiShowData) {
    }

    @Override
    public void updateControlState(UiShowData uiShowData) {
    }

    @Override
    public void getUiShowDataText(UiShowData uiShowData) {
    }

    @Override
    public void notifyActiveResult(UiShowData uiShowData) {
    }

    @Override
    public void callBeginReadDs(UiShowData uiShowData) {
    }

    @Override
    public void callEndReadDs(UiShowData uiShowData) {
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public AppPreferences getSharedFileUtils() {
        return null;
    }

    @Override
    public void loginAgain() {
    }
}
