/*
 * Picks which data-stream items to read from a tree of groups and items, either every item or only
 * those named in the battery-scan list. It flattens the checked nodes into one list, then has a
 * ShowDataStreamPresenter read them one index at a time. Readings other than "N/A" are collected,
 * and the whole pass can be repeated before the result reaches the callback through a delayed
 * handler message. The path is parseDataStream, then the tree arriving in showDataStreamList, then
 * repeated showDataStreamData and updateView calls, then scanFinish and the handler.
 * setBatteryScan must come before showDataStreamList, because it changes both the selection and
 * the batch size.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.base.BasePresenter2;
import com.jallalor.mds.sdk.base.WeakRefHandler;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.datasave.views.IDataSaveViewForDiagnosis;
import com.jallalor.mds.sdk.menu.datastream.DataStreamFunction;
import com.jallalor.mds.sdk.datastream.presenter.IDataStreamView;
import com.jallalor.mds.sdk.menu.datastream.IParseDataStream;
import com.jallalor.mds.sdk.datastream.presenter.ShowDataStreamPresenter;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.GroupInfo;
import com.jallalor.mds.sdk.model.TreeNode;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.xml.model.BatteryScanInfo;
import com.jallalor.mds.sdk.xml.model.FunctionList;

import java.util.ArrayList;
import java.util.List;

public class ParseDataStreamInfo extends BasePresenter2 implements IParseDataStream, IDataStreamView {
    private static final String TAG = "ParseDataStreamInfo";
    protected IParseFunctionDataCallback mCallback;
    private Activity mActivity;
    /**
     * Batch size used by getBottomIndex. It starts at 5, and setBatteryScan replaces it with 8 or
     * 42.
     */
    private int SINGLE_COUNT = 5;//分批读取单批容量
    /**
     * Index into mDataTreeNode of the next node to read. It is reset to 0 at the start of every
     * pass and grows in showDataStreamData and getBottomIndex.
     */
    protected int READ_LAST_INDEX = 0;//readDataStream 最后读取的索引
    private static final int PARSE_DARA_STREAM_FINISH = 1;
    //保存读取到的数据..........
    protected List<DataStreamInfo> mFirstReadDataStreamInfos;
    //保存多次读取到的数据..........
    protected List<DataStreamInfo> mSecondReadDataStreamInfos;
    /**
     * Flattened list of checked nodes built in showDataStreamList. Its size marks the end of a
     * read pass.
     */
    protected ArrayList<TreeNode> mDataTreeNode;
    private ShowDataStreamPresenter mShowDataStreamPresenter;
    private DataStreamFunction selectDataStreamPresenter;
    private UiShowData mUIShowData, parseDataStreamUiShowData;
    private boolean mIsOBDAPP = false;
    /**
     * In the OBD path the number of extra passes equals this value. With 1, scanFinish runs once
     * at count 0 and starts a second pass; at count 1 it finishes. With 3 there are four passes in
     * all.
     */
    private int READ_DATA_STREAM_MAX_TIMES = 3;//最大读取数据流次数
    private int readDataStreamCount = 0;//读取数据流次数
    /**
     * Kept as "group_caption" of the latest item and passed to parseDataProcess as the progress
     * label.
     */
    private String mReadDataCaption;//最后读取的数据流名称

    private Boolean isBatteryScan = false;
    private Boolean mReadAll = false;
    /**
     * Set while battery-scan selection checks a voltage group. It turns on the numeric check of
     * values in the non-OBD branch of scanFinish.
     */
    private Boolean isNeedCheckData = false;

    /**
     * The brand name picks 3 or 1 for the repeat limit. The DataStreamFunction gets this object as
     * its view, so its results come back through this class's interface methods.
     */
    public ParseDataStreamInfo(Activity context, IParseFunctionDataCallback callback, boolean isOBDAPP) {
        this.mIsOBDAPP = isOBDAPP;
        this.mActivity = context;
        this.mCallback = callback;

        //部分版本多次读取数据流,其它版本读取一次数据流
        if (AppConfig.brandName.equals("IMS_ANCHE")
                || AppConfig.brandName.equals("IMS_ANCHE_D92")
                || AppConfig.brandName.equals("IMS_JBTLO_D91")
                || AppConfig.brandName.equals("IMS_JBTLO_D92")
                || AppConfig.brandName.equals("IMS_ANCHE_D93")
                || AppConfig.brandName.equals("IMS_JBTOBD_D93")
                || AppConfig.brandName.equals("IMS_D93")) {
            READ_DATA_STREAM_MAX_TIMES = 3;
        } else {
            READ_DATA_STREAM_MAX_TIMES = 1;
        }
        selectDataStreamPresenter = new DataStreamFunction(this);
    }

    @Override
    public IDataSaveViewForDiagnosis getDataSaveViewForDiagnosis() {
        return null;
    }

    /**
     * Returns a group node followed by its checked leaves, recursing into subgroups. A group whose
     * list would hold only itself is dropped. Example: a group with leaves A (checked) and B
     * (unchecked) gives [group, A]; with neither checked it gives [].
     */
    private ArrayList<TreeNode> getRollCheckedNode(TreeNode node) {
        ArrayList<TreeNode> nodes = new ArrayList<>();
        if (node.getHasChild()) {
            nodes.add(node);
            ArrayList<TreeNode> childNodes = node.getChildNodes();
            for (int i = 0; i < childNodes.size(); i++) {
                ArrayList<TreeNode> nodes1 = getRollCheckedNode(childNodes.get(i));
                if (nodes1.size() != 0)
                    nodes.addAll(nodes1);
            }
        } else {
            if (node.getChildInfo() != null && node.getChildInfo().isbChecked())
                nodes.add(node);
        }
        if (nodes.size() == 1 && node.getHasChild())
            nodes.remove(nodes.size() - 1);
        return nodes;
    }

    private void setAllChecked(ArrayList<TreeNode> listTreeNode) {
        for (int i = 0; i < listTreeNode.size(); i++) {
            setGroupChecked(listTreeNode.get(i));
        }
    }

    /**
     * Battery scan checks items by the list; any other scan checks every node.
     */
    private void setGroupChecked(TreeNode node) {
        if (isBatteryScan)
            setRollChecked(node);
        else
            setRollChecked(node, true);

    }

    /**
     * If a group's ID is in the battery list, its whole subtree is checked. Otherwise the method
     * recurses, and each leaf is checked when its ID matches either a group ID or a data ID in the
     * list. With no list, everything is unchecked, so showDataStreamList ends up with no nodes.
     */
    private void setRollChecked(TreeNode node) {
        //针对电池扫描 特定数据流操作分类已经清单
        BatteryScanInfo mBatteryScanInfo = FunctionList.getScanBatteryDataMap();
        if (mBatteryScanInfo != null) {
            if (node.getGroupInfo() != null) {
                String id = node.getGroupInfo().getStrID();//获取分组信息
                if (mBatteryScanInfo.ContainGroupID(id)) {
                    setRollChecked(node, true);
                    if (mBatteryScanInfo.isVoltageGroupId(id))
                        isNeedCheckData = true;
                } else {
                    //分组ID不在清单中
                    if (node.getHasChild()) {
                        ArrayList<TreeNode> child = node.getChildNodes();
                        for (int i = 0; i < child.size(); i++) {
                            setRollChecked(child.get(i));
                        }
                    } else {
                        if (node.getChildInfo() != null) {
                            String childID = node.getChildInfo().getStrID();
                            if (mBatteryScanInfo.ContainGroupID(childID))
                                node.getChildInfo().setbChecked(true);
                            else if (mBatteryScanInfo.ContainDataID(childID))
                                node.getChildInfo().setbChecked(true);
                        }
                    }
                }
            } else {//无分组信息
                if (node.getChildInfo() != null) {
                    String groupID = node.getChildInfo().getStrID();
                    if (mBatteryScanInfo.ContainGroupID(groupID)) {
                        node.getChildInfo().setbChecked(true);
                        if (mBatteryScanInfo.isVoltageGroupId(groupID)) //电压分组需要校验读取到的数据
                            isNeedCheckData = true;
                    } else if (mBatteryScanInfo.ContainDataID(groupID))
                        node.getChildInfo().setbChecked(true);//通过数据ID来匹配是否存在

                }
            }
        } else {
            setRollChecked(node, false); //默认全不选中
        }
    }

    /**
     * Expects any node that has children to carry a GroupInfo, since it is called on it without a
     * check.
     */
    private void setRollChecked(TreeNode node, boolean zChecked) {
        if (node.getHasChild()) {
            node.getGroupInfo().setbChecked(zChecked);
            ArrayList<TreeNode> child = node.getChildNodes();
            for (int i = 0; i < child.size(); i++) {
                setRollChecked(child.get(i), zChecked);
            }
        } else {
            if (node.getChildInfo() != null) {
                node.getChildInfo().setbChecked(zChecked);
            }
        }
    }


    /**
     * Moves READ_LAST_INDEX forward by up to SINGLE_COUNT, capped at the last index. Example with
     * 12 nodes and a batch of 5: 0 becomes 5, then 10, then 11, and then stays at 11. The method
     * returns -1 only once the index is past the last node.
     */
    @Override
    public int getBottomIndex() {
        int residue = mDataTreeNode.size() - 1 - READ_LAST_INDEX; //剩余量
        if (residue > -1 && residue >= SINGLE_COUNT) {
            READ_LAST_INDEX += SINGLE_COUNT;
            return READ_LAST_INDEX;
        } else if (residue > -1) {
            READ_LAST_INDEX += residue;
            return READ_LAST_INDEX;
        }
        return -1;
    }

    @Override
    public int getTopIndex() {
        return READ_LAST_INDEX;
    }

    /**
     * Resets the per-run state and clears the extra-pass lists kept in AnCheReportData. It keeps
     * uiShowData so that scanFinish can start repeat passes with the same request.
     */
    public void parseDataStream(UiShowData uiShowData) {
        mFirstReadDataStreamInfos = new ArrayList<>();
        READ_LAST_INDEX = 0;//重新读取数据流时，应将读取的数据流下标置为0
        readDataStreamCount = 0;
        AnCheReportData.getInstance().getOtherTimesDataStreamInfo().clear();
        mUIShowData = uiShowData;
        parseDataStreamUiShowData = uiShowData;
        selectDataStreamPresenter.parseDataStream(uiShowData);
    }


    @Override
    public void updateView(DataStreamInfo dataStreamInfo) {
        saveDataStream(dataStreamInfo);
    }

    @Override
    public void updateView(List<DataStreamInfo> dataStreamInfoList) {
    }

    /**
     * getStrValue must not be null, since equals is called on it. The caption is recorded even for
     * "N/A" items, so the progress label still advances.
     */
    protected void saveDataStream(DataStreamInfo dataStreamInfo) {
        if (!dataStreamInfo.getStrValue().equals("N/A")) {
            if (readDataStreamCount == 0) {
                mFirstReadDataStreamInfos.add(dataStreamInfo);
            } else {
                mSecondReadDataStreamInfos.add(dataStreamInfo);
            }
        }

        if (dataStreamInfo.getStrCaption() != null) {
            mReadDataCaption = dataStreamInfo.getStrGroup() + "_" + dataStreamInfo.getStrCaption();
        }
    }

    /**
     * The OBD path repeats on a fixed count. The other path repeats only when numeric checking is
     * on and some value fails.
     */
    protected void scanFinish() {
        if (mIsOBDAPP) {
            //按版本设定的次数重复读取数据流...........
            if (readDataStreamCount < READ_DATA_STREAM_MAX_TIMES) {
                READ_LAST_INDEX = 0;//重新读取数据流时，应将读取的数据流下标置为0
                // Only lists from repeat passes are handed to the report. The first pass stays in
                // mFirstReadDataStreamInfos.
                if (readDataStreamCount > 0) { //大于0为再次读取，保存再次读取的数据
                    AnCheReportData.getInstance().getOtherTimesDataStreamInfo().add(mSecondReadDataStreamInfos);
                }
                readDataStreamCount++;
                selectDataStreamPresenter.parseDataStream(parseDataStreamUiShowData);
                mSecondReadDataStreamInfos = new ArrayList<>();
            } else {
                if (mShowDataStreamPresenter != null) {
                    mShowDataStreamPresenter.stopReadDataStream();
                }
                mHandler.sendEmptyMessageDelayed(PARSE_DARA_STREAM_FINISH, 100);
            }
        } else {
            //电池扫描读取数据流，如果数据流读取到的值异常，则重新读取
            boolean isInvalidData = false;
            if (isNeedCheckData) {
                for (DataStreamInfo item : mFirstReadDataStreamInfos) {
                    try {
                        Float.valueOf(item.getStrValue());
                    } catch (Exception ex) {//转换异常 说明数据非法
                        isInvalidData = true;
                        break;
                    }
                }
                if (isInvalidData) {
                    // After the first pass, one invalid value is enough to start a second full
                    // pass.
                    if (readDataStreamCount == 0) {//第一次读取
                        com.jallalor.mds.sdk.core.utils.log.LogUtils.d("ParseDataStreamInfo", "重复读取数据流第" + readDataStreamCount + "次");
                        READ_LAST_INDEX = 0;
                        readDataStreamCount++;
                        selectDataStreamPresenter.parseDataStream(parseDataStreamUiShowData);
                        mSecondReadDataStreamInfos = new ArrayList<>();
                        return;
                    } else {//再次读取结束，合并数据
                        for (DataStreamInfo item : mFirstReadDataStreamInfos) {
                            for (DataStreamInfo item1 : mSecondReadDataStreamInfos) {
                                if (TextUtils.equals(item.getStrCaption(), item1.getStrCaption())) {
                                    try {
                                        Float.valueOf(item1.getStrValue());//验证再次读取到的数据有效性
                                        //如果再次读取到数据，就替换掉第一次读取到的数据流值
                                        item.setStrValue(item1.getStrValue());

                                    } catch (Exception ex) {//转换异常 说明数据非法
                                        continue;
                                    }
                                }
                            }
                        }
                        boolean isInvalid = false;
                        for (DataStreamInfo item : mFirstReadDataStreamInfos) {
                            try {
                                Float.valueOf(item.getStrValue());

                            } catch (Exception ex) {//转换异常 说明数据非法
                                isInvalid = true;
                                break;
                            }
                        }
                        //如果存在非法值，继续读取数据流
                        if (isInvalid && readDataStreamCount < READ_DATA_STREAM_MAX_TIMES) {
                            com.jallalor.mds.sdk.core.utils.log.LogUtils.d("ParseDataStreamInfo", "重复读取数据流第" + readDataStreamCount + "次");
                            READ_LAST_INDEX = 0;
                            readDataStreamCount++;
                            selectDataStreamPresenter.parseDataStream(parseDataStreamUiShowData);
                            mSecondReadDataStreamInfos = new ArrayList<>();
                            return;//如果异常，重新读取
                        }
                    }
                }
            }
            if (mShowDataStreamPresenter != null) {
                mShowDataStreamPresenter.stopReadDataStream();
            }
            // Stops the running read and delivers the result 500 ms later, against 100 ms in the
            // OBD path.
            mHandler.sendEmptyMessageDelayed(PARSE_DARA_STREAM_FINISH, 500);

        }

    }

    /**
     * Keeps the reference returned by getRef at construction and, on the finish message, passes
     * the first-pass list, merged where applicable, to the callback.
     */
    private static class ParseHandler extends WeakRefHandler<ParseDataStreamInfo> {
        private ParseDataStreamInfo mParseDataStreamInfo;

        ParseHandler(ParseDataStreamInfo ref) {
            super(ref);
            mParseDataStreamInfo = getRef();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PARSE_DARA_STREAM_FINISH:
                    mParseDataStreamInfo.mCallback.parseDataStreamInfoSuccess(mParseDataStreamInfo.mFirstReadDataStreamInfos);
                    break;
            }
        }
    }

    /**
     * This field initializer runs before the constructor body, so the handler exists before any
     * read can start.
     */
    private Handler mHandler = new ParseHandler(this);
    /**
     * Stands in for a read rate that parses to zero or below.
     */
    private static final int READ_RATE_FAULT = 10;

    @Override
    public void showDataStreamList(List<GroupInfo> listInfo) {


    }

    /**
     * Must be called before showDataStreamList, since it also switches setGroupChecked between
     * list-based and full selection.
     */
    public void setBatteryScan(Boolean batteryScan) {
        isBatteryScan = batteryScan;
        if (batteryScan) {
            SINGLE_COUNT = 8;
        } else {
            SINGLE_COUNT = 42;
        }

    }

    /**
     * Each call reports progress for the current index, advances it by one, and runs the next read
     * on mThreadPool. When the index equals the node count the pass is over and scanFinish decides
     * what follows. An index past the count is ignored.
     */
    public void showDataStreamData(final UiShowData uiShowData) {
        mUIShowData = uiShowData;//对读取到的数据流赋值
        String log = "showDataStreamData: READ_LAST_INDEX:" + READ_LAST_INDEX;
        if (READ_LAST_INDEX == mDataTreeNode.size()) {//最后一个分组进行的读取的操作
            scanFinish();
            return;
        } else if (READ_LAST_INDEX > mDataTreeNode.size()) {
            return;
        }
        mCallback.parseDataProcess(READ_LAST_INDEX, mDataTreeNode.size() - 1, mReadDataCaption);
        READ_LAST_INDEX++;
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                mShowDataStreamPresenter.readDataStream(mUIShowData);
            }
        });
    }

    @Override
    public void showDataStreamList(ArrayList<TreeNode> listTreeNode, String title, String type, String dataStreamSendFreq) {

        // Reset before selection, because setRollChecked may set it again for a voltage group.
        isNeedCheckData = false;//默认不检查数据
        setAllChecked(listTreeNode);
        //收集选中的节点
        ArrayList<TreeNode> resultTreeNode = new ArrayList<>();
        ArrayList<TreeNode> tempTreeNode = new ArrayList<>();
        for (int i = 0; i < listTreeNode.size(); i++) {
            tempTreeNode = getRollCheckedNode(listTreeNode.get(i));
            if (tempTreeNode.size() != 0)
                resultTreeNode.addAll(tempTreeNode);
        }
        mDataTreeNode = resultTreeNode;
        // With nothing checked there is nothing to read, so the scan finishes at once with
        // whatever is stored.
        if (resultTreeNode.size() <= 0) {
            scanFinish();
            return;
        }
        StepSequence step = FunctionList.GetFunctionUnitById(title);
        int freq = 10;
        //读取频率为空、为0或非正数时使用默认值
        if (!TextUtils.isEmpty(dataStreamSendFreq) && !dataStreamSendFreq.equals("0")) {
            freq = Integer.valueOf(dataStreamSendFreq);
            if (freq <= 0) {
                freq = READ_RATE_FAULT;
            }
        }

        mShowDataStreamPresenter = new ShowDataStreamPresenter(mActivity, this, type, step, freq, mReadAll, mAnalysePresenter);
        // A single top node without children ends the scan without reading, even though the
        // presenter was already created.
        if (listTreeNode.size() == 1) {
            if (listTreeNode.get(0).getChildNodes() == null || listTreeNode.get(0).getChildNodes().size() == 0) {
                scanFinish();
                return;
            }
        }

        String log = "showDataStreamList: " + mDataTreeNode.size();

        // Hands the flattened nodes and the group map to the presenter, which feeds back through
        // showDataStreamData and updateView.
        mShowDataStreamPresenter.startReadDataStream(mDataTreeNode, FunctionList.getMapDataStreamGroup(), false);
    }

}
