/*
 * Turns a UI request for battery pack data streams into a flat list of DataStreamInfo entries and
 * passes it to the callback, together with the function id, label and read rate parsed from the
 * request. parseDataStream is the entry point and must run first, because it creates the
 * mDataStreamInfos list that every later step appends to or passes on. The request, the
 * scan_function map and the active ECU map decide which group ids are loaded. Groups and their
 * streams come from DatabaseManager when it is ready, are cached in FunctionList, and are turned
 * into a TreeNode tree by one of three builders. Nodes are then checked against the scan info in
 * FunctionList, and the checked leaves and their group nodes are flattened in tree order into
 * group header and data entries.
 */
package com.jallalor.mds.sdk.shfd;

import android.app.Activity;
import android.text.TextUtils;

import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.base.BasePresenter2;
import com.jallalor.mds.sdk.cache.DatabaseManager;
import com.jallalor.mds.sdk.framedata.DataStreamItem;
import com.jallalor.mds.sdk.framedata.DsGroup;
import com.jallalor.mds.sdk.framedata.MainPathIndex;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.config.DtcConstants.LanguageSetting;
import com.jallalor.mds.sdk.model.ChildInfo;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.GroupInfo;
import com.jallalor.mds.sdk.model.TreeNode;
import com.jallalor.mds.sdk.utils.datastream.DataStreamItemUtil;
import com.jallalor.mds.sdk.xml.model.BatteryScanInfo;
import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;
import com.jallalor.mds.sdk.xml.model.DataStreamParam;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;
import com.jallalor.mds.sdk.xml.model.ReadVehicleDataInfoItem;
import com.jallalor.mds.sdk.xml.model.ScanDataStreamLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Results reach the caller only through mCallback, which is invoked once on each path started by
 * parseDataStream.
 */
public class SelectBatteryPackDataStreamInfo extends BasePresenter2 {
    private static final String TAG = "SelectBatteryPackDataStreamInfo";
    /**
     * Read rate, as a decimal string, used when a type 3 parameter has an empty value.
     */
    private static final int READ_RATE_FAULT = 10;
    private Activity mActivity;
    private ISelectBatterPackDataStreamInfoCallback mCallback;
    protected List<DataStreamInfo> mDataStreamInfos;

    /**
     * mFunctionId, mReadRate and mFunctionLabel are filled from the request parameters and are not
     * reset between requests, so a later request that lacks an entry keeps the earlier value.
     */
    private String mFunctionId = null;
    private String mReadRate = null;
    private String mFunctionLabel = null;
    private UiShowData mUIShowData;
    /**
     * Full tree from the last build; mDataTreeNode holds the flattened subset that survived
     * checking.
     */
    private ArrayList<TreeNode> treeNodes;
    private ArrayList<TreeNode> mDataTreeNode;
    /**
     * Reset at the start of showDataStreamList and set when a matched group id is a voltage group
     * in the scan info.
     */
    private Boolean isNeedCheckData = false;

    public SelectBatteryPackDataStreamInfo(Activity activity, ISelectBatterPackDataStreamInfoCallback callback) {
        this.mActivity = activity;
        this.mCallback = callback;
    }

    /**
     *function:构建数据流树
     */
    private void buildDataStreamList(UiShowData mUIShowData) {
        // Group ids from type 5 entries labelled "group"; they are used only in the isOnlyUiShow
        // case below.
        List<String> groups = new ArrayList<String>();
        String strGroupID = null;

        if (mUIShowData != null) {
            for (int i = 0; i < mUIShowData.getVectorValue().size(); i++) {
                String mapStr = mUIShowData.getVectorValue().get(i);
                // The parser result is cast to ParamInfo, and the type code selects which field of
                // this class the entry fills.
                ParamInfo param = (ParamInfo) AttributeParser.parse(mapStr);
                if (param.getType() == 1) {
                    mFunctionId = param.getValue();
                } else if (param.getType() == 2) {
                    mFunctionLabel = param.getLabel();
                } else if (param.getType() == 5) {
                    if (param.getLabel() != null && param.getLabel().equalsIgnoreCase("group") && param.getValue() != null) {
                        // The value is split on commas without trimming, so "G1,G2" yields [G1,
                        // G2] but "G1, G2" keeps a leading space on the second id.
                        String[] tmp = param.getValue().toString().split(",");
                        for (int k = 0; k < tmp.length; k++) {
                            strGroupID = tmp[k];
                            groups.add(strGroupID);
                        }
                    }
                } else if (param.getType() == 3) {
                    if (!TextUtils.isEmpty(param.getValue())) {
                        mReadRate = param.getValue();
                    } else {
                        mReadRate = "" + READ_RATE_FAULT;
                    }
                }
            }
        }
        // A TreeMap keeps the command keys sorted, and a repeated key replaces the earlier list.
        Map<String, List<String>> commandMap = new TreeMap<>();
        Map<String, List<String>> functions = AttributeParser.getMap("scan_function");
        List<String> functionlist = null;
        boolean isScanEcuSpecial = false;
        List<String> ecuScanList = null;

        // A non-null scan_function map marks the special scan case even if it has no entry for
        // this call, and that later prevents the plain UI-only mode.
        if (functions != null) {
            isScanEcuSpecial = true;
            if (mUIShowData != null && mUIShowData.getFunctionID() != null) {
                ecuScanList = functions.get(mUIShowData.getCallFunctionID());
            }
        } else {
            functions = new HashMap<>();
            isScanEcuSpecial = false;
        }

        // Active ECU entries keyed by call function id, each a string of the form key=a-b=c.
        Map<String, List<String>> functionsEcuList = com.jallalor.mds.sdk.protocol.HexConverter.activeEcu;
        List<String> mStrListUnitItem = new ArrayList<>();
        if (functionsEcuList != null) {
            List<String> commandList = new ArrayList<>();
            if (mUIShowData != null && mUIShowData.getCallFunctionID() != null) {
                commandList = functionsEcuList.get(mUIShowData.getCallFunctionID());
            }
            // Scan entries are used in place of an empty active ECU list only if there are several
            // of them or the single one contains "="; the scan list is then cleared so the branch
            // near the end cannot apply it a second time.
            if ((commandList == null || commandList.size() == 0) && (ecuScanList != null && (ecuScanList.size() > 1 || (ecuScanList.size() == 1 && ecuScanList.get(0).split("=").length > 1)))) {
                commandList = new ArrayList<>(ecuScanList);
                ecuScanList.clear();
            }
            if (commandList != null) {
                for (int k = 0; k < commandList.size(); k++) {
                    // Example: "group=G1-G2" gives key "group" with [G1, G2], and "G1=0010=0011"
                    // gives key "G1" with [0010, 0011]; an entry with no "=" maps its whole text
                    // to an empty list.
                    String[] tmp = commandList.get(k).split("=");
                    functionlist = new ArrayList<>();
                    for (int j = 1; j < tmp.length; j++) {
                        String[] a = tmp[j].split("-");
                        for (int p = 0; p < a.length; p++) {
                            functionlist.add(a[p]);
                        }
                    }
                    commandMap.put(tmp[0], functionlist);
                }
                // With a "group" key, that key's ids become the group list and the per-group lists
                // stay in commandMap; without it, the raw entries themselves are treated as group
                // names or ids.
                if (commandMap.get("group") != null) {
                    functionlist = commandMap.get("group");
                    if (ecuScanList != null) {
                        ecuScanList.clear();
                    }
                } else {
                    mStrListUnitItem.addAll(commandList);
                    functionlist = mStrListUnitItem;
                }
            }
        }

        boolean isOnlyUiShow = false;
        // UI-only mode applies when no scan_function map exists and neither source produced ids.
        // Otherwise a non-empty scan list overrides the group list, and the scan_function map
        // becomes the per-group filter for parseScanDateStreamthree.
        if (!isScanEcuSpecial && (functionlist == null || functionlist.size() == 0) && (ecuScanList == null || ecuScanList.size() == 0)) {
            isOnlyUiShow = true;
        } else {
            if (ecuScanList != null && ecuScanList.size() > 0) {
                functionlist = new ArrayList<>();
                functionlist.clear();
                functionlist.addAll(ecuScanList);
                functionsEcuList = functions;
            }
        }

        Map<String, DataStreamGroup> mapDataStreamGroup;
        // When the database is ready, the groups are loaded and cached in FunctionList. When it is
        // not, the map cached by an earlier request is reused, and that map may be null.
        if (DatabaseManager.getInstance().isReady()) {
            if (!isOnlyUiShow) {
                if (commandMap.get("group") != null) {
                    // With bAll true, an empty id list yields an empty map. isGroup picks a lookup
                    // by group id ("group" key present) or by caption (raw entries).
                    mapDataStreamGroup = getDataStreamGroupInfoFromItemDataDb(functionlist, true, true);
                } else {
                    mapDataStreamGroup = getDataStreamGroupInfoFromItemDataDb(functionlist, true, false);
                }
            } else {
                // bAll is false here, so an empty group list loads every group of the first data
                // stream index.
                mapDataStreamGroup = getDataStreamGroupInfoFromItemDataDb(groups, false, true);
            }
            FunctionList.setMapDataStreamGroup(mapDataStreamGroup);
        } else {
            mapDataStreamGroup = FunctionList.getMapDataStreamGroup();
        }
        // The builder must match the id source: parseScanDateStream follows the order of the
        // "group" ids, while parseScanDateStreamthree filters by name or id in map order.
        if (!isOnlyUiShow) {
            if (commandMap.get("group") != null) {
                treeNodes = parseScanDateStream(mapDataStreamGroup, 0, functionlist, commandMap);
            } else {
                treeNodes = parseScanDateStreamthree(mapDataStreamGroup, 0, functionlist, functionsEcuList);
            }

        } else {
            treeNodes = parseDateStream(mapDataStreamGroup, 0, groups);
        }

        // Checking and flattening happen here, and this path always ends in exactly one callback.
        showDataStreamList(treeNodes);


    }

    /**
     *function:按扫描信息设置节点的选中状态
     */
    private void setGroupChecked(TreeNode treeNode) {
        // Scan info, not the tree alone, decides the checked state; see setRollChecked(TreeNode).
        setRollChecked(treeNode);
    }

    /**
     *function:设置所有节点的选中状态
     */
    private void setAllChecked(ArrayList<TreeNode> treeNodes) {
        // Marks each top-level node and its subtree from the scan info; none of the marking is
        // undone before flattening.
        for (int i = 0; i < treeNodes.size(); i++) {
            setGroupChecked(treeNodes.get(i));
        }
    }

    /**
     *function:设置数据选中状态
     */
    private void setRollChecked(TreeNode treeNode) {
        // Scan info is taken fresh from FunctionList on every node visit.
        BatteryScanInfo scanBatteryInfo;
        scanBatteryInfo = FunctionList.getScanBatteryDataMap();
        if (scanBatteryInfo != null) {
            if (treeNode.getGroupInfo() != null) {
                String info = treeNode.getGroupInfo().getStrID();
                // A matching group id checks the node and its whole subtree, and the children are
                // not tested individually.
                boolean flag = scanBatteryInfo.ContainGroupID(info);
                if (flag) {
                    setRollChecked(treeNode, true);
                    if(scanBatteryInfo.isVoltageGroupId(info)){
                        isNeedCheckData = true;
                    }
                } else {
                    // An unmatched group is not checked itself, but its children are tested one by
                    // one, so a group can contribute only some of its leaves.
                    if (treeNode.getHasChild()) {
                        ArrayList<TreeNode> childnodes = treeNode.getChildNodes();
                        for (int i = 0; i < childnodes.size(); i++) {
                            setRollChecked(childnodes.get(i));
                        }
                    } else {
                        if (treeNode.getChildInfo() != null) {
                            String tmp = treeNode.getChildInfo().getStrID();
                            // A leaf is checked if its id appears either as a group id or as a
                            // data id in the scan info.
                            flag = scanBatteryInfo.ContainGroupID(tmp);
                            if (flag) {
                                treeNode.getChildInfo().setbChecked(true);
                            } else {
                                flag = scanBatteryInfo.ContainDataID(tmp);
                                if (flag) {
                                    treeNode.getChildInfo().setbChecked(true);
                                }
                            }
                        }
                    }
                }
            } else {
                // Nodes without GroupInfo are leaves built from DataStream entries. Here a
                // group-id match can also set isNeedCheckData.
                if (treeNode.getChildInfo() != null) {
                    boolean flag = false;
                    String tmp = treeNode.getChildInfo().getStrID();
                    flag = scanBatteryInfo.ContainGroupID(tmp);
                    if (flag) {
                        treeNode.getChildInfo().setbChecked(true);
                        if(scanBatteryInfo.isVoltageGroupId(tmp)){
                            isNeedCheckData = true;
                        }
                    } else {
                        flag = scanBatteryInfo.ContainDataID(tmp);
                        if (flag) {
                            treeNode.getChildInfo().setbChecked(true);
                        }
                    }
                }
            }

        } else {
            // Without scan info every node in the subtree is unchecked, so nothing is collected
            // and the callback receives the empty list.
            setRollChecked(treeNode, false);
        }
    }

    /**
     *function:显示数据流列表
     *@param treeNodes
     */
    private void showDataStreamList(ArrayList<TreeNode> treeNodes) {
        // Cleared before marking, so only the current tree can set it.
        isNeedCheckData = false;

        setAllChecked(treeNodes);


        ArrayList<TreeNode> nodelist = new ArrayList<>();
        for (int i = 0; i < treeNodes.size(); i++) {
            TreeNode treeNode = treeNodes.get(i);

            //收集该节点下被选中的节点
            ArrayList<TreeNode> tmpNodeList = getRollCheckedNode(treeNode);
            // Each top-level node contributes its checked leaves, preceded by every group on their
            // path, in pre-order.
            if (tmpNodeList.size() != 0) {
                nodelist.addAll(tmpNodeList);
            }
        }

        mDataTreeNode = nodelist;

        if (mDataTreeNode.size() <= 0) {
            // Nothing is checked, so the callback gets the still-empty list created by
            // parseDataStream along with the parsed id, label and rate.
            mCallback.selectBatterPackDataStreamInfoCallback(mDataStreamInfos, mFunctionId, mFunctionLabel, mReadRate);
            return;
        } else {
            // A single top-level node without children also ends early with the empty list.
            if (treeNodes.size() == 1 && (treeNodes.get(0).getChildNodes() == null || treeNodes.get(0).getChildNodes().size() == 0)) {
                mCallback.selectBatterPackDataStreamInfoCallback(mDataStreamInfos, mFunctionId, mFunctionLabel, mReadRate);
                return;
            }
            // Leaves are resolved against the cached FunctionList map, which is the same map used
            // to build the tree in both branches above.
            buildDataStreamList(mDataTreeNode, FunctionList.getMapDataStreamGroup());
        }
    }

    /**
     * Returns a group node followed by its checked descendants, or only the leaf itself if it is
     * checked. Example: group G with leaves A (checked) and B (unchecked) gives [G, A].
     */
    private ArrayList<TreeNode> getRollCheckedNode(TreeNode treeNode) {
        ArrayList<TreeNode> treeNodes = new ArrayList<>();
        // A group is added before its children so that later leaves can read their parent group
        // from the preceding header entry.
        if (treeNode.getHasChild()) {
            treeNodes.add(treeNode);
            ArrayList<TreeNode> childnodes = treeNode.getChildNodes();
            for (int i = 0; i < childnodes.size(); i++) {
                ArrayList<TreeNode> nodes = getRollCheckedNode(childnodes.get(i));
                if (nodes.size() != 0) {
                    treeNodes.addAll(nodes);
                }
            }
        } else {
            if (treeNode.getChildInfo() != null && treeNode.getChildInfo().isbChecked()) {
                treeNodes.add(treeNode);
            }
        }
        // 父节点下没有选中的子节点时不保留
        if (treeNodes.size() == 1 && treeNode.getHasChild())
            treeNodes.remove(treeNodes.size() - 1);
        return treeNodes;
    }

    /**
     *function:构建数据流显示树
     */
    private ArrayList<TreeNode> parseDateStream(Map<String, DataStreamGroup> mapDataStreamGroup, int level, List<String> ids) {
        // Builds the whole tree under each group. Only level 0 is filtered by ids; deeper levels
        // keep every group and stream.
        ArrayList<TreeNode> treeNodes = new ArrayList<>();
        boolean flag;
        Iterator<Map.Entry<String, DataStreamGroup>> it;

        // A null map gives an empty tree, which in turn leads to the early callback with no
        // entries.
        if (mapDataStreamGroup == null) return treeNodes;
        it = mapDataStreamGroup.entrySet().iterator();
        while (it != null && it.hasNext()) {
            Map.Entry<String, DataStreamGroup> entry = it.next();

            DataStreamGroup item = entry.getValue();

            GroupInfo groupInfo = new GroupInfo();
            groupInfo.setStrID(item.getStrID());
            groupInfo.setStrCaption(item.getStrCaption());
            groupInfo.setbChecked(false);
            groupInfo.setLabel(item.getLabel());

            TreeNode treeNode = new TreeNode(groupInfo.getStrCaption());
            treeNode.setLevel(level);
            treeNode.setGroupInfo(groupInfo);
            treeNode.setLabel(item.getLabel());
            treeNode.setNote(item.getNote());
            treeNode.setType(item.getType());

            // An empty or null id list keeps every top-level group; otherwise a group is kept only
            // if its id is an exact match.
            if (level == 0) {         //第一级节点，仅保留指定组ID的节点
                flag = false;
                if (ids == null || ids.size() == 0)
                    flag = true;
                else {
                    for (int i = 0; i < ids.size(); i++) {
                        if (ids.get(i).equals(groupInfo.getStrID())) {
                            flag = true;
                            break;
                        }
                    }
                }
                if (flag) {
                    treeNodes.add(treeNode);
                }
            } else {
                treeNodes.add(treeNode);
            }

            //创建子节点树
            if (item.getMapSubDataStreamGroup() != null) {
                // The subtree is built even for top-level groups that are then dropped, and its
                // nodes are attached before the streams, so subgroups come first among the
                // children.
                ArrayList<TreeNode> nodes = parseDateStream(item.getMapSubDataStreamGroup(), level + 1, ids);
                for (TreeNode node : nodes) {
                    node.setParentNode(treeNode);
                    node.setHasParent(true);
                    treeNode.addChild(node);
                }
            }

            if (item.getMapDataStream() != null) {
                Iterator<Map.Entry<String, DataStream>> iterator = item.getMapDataStream().entrySet().iterator();
                // Each stream becomes an unchecked leaf one level below the group, in the map's
                // iteration order.
                while (iterator.hasNext()) {
                    Map.Entry<String, DataStream> entry1 = iterator.next();
                    DataStream item1 = entry1.getValue();

                    ChildInfo childInfo = new ChildInfo();
                    childInfo.setStrID(item1.getID());
                    childInfo.setStrCaption(item1.getCaption());
                    childInfo.setbChecked(false);
                    TreeNode treeNode1 = new TreeNode(childInfo.getStrCaption());
                    treeNode1.setHasParent(true);
                    treeNode1.setLevel(level + 1);
                    treeNode1.setChildInfo(childInfo);

                    treeNode1.setParentNode(treeNode);
                    treeNode.addChild(treeNode1);
                }
            }
        }
        return treeNodes;
    }

    /**
     *function:按扫描配置的组ID顺序构建数据流显示树
     */
    private ArrayList<TreeNode> parseScanDateStream(Map<String, DataStreamGroup> mapDataStreamGroup, int level, List<String> ids, Map<String, List<String>> commandMap) {
        // The tree follows the order of the ids list rather than the map order, and ids that match
        // no group are skipped.
        ArrayList<TreeNode> treeNodes = new ArrayList<>();
        // An empty map or id list gives no nodes, which also ends recursion for subgroups that
        // have no commandMap entry.
        if ((mapDataStreamGroup == null || mapDataStreamGroup.size() == 0) || (ids == null || ids.size() == 0)) {
            return treeNodes;
        }
        String mCaption;
        for (String captionname : ids) {
            TreeNode treeNode = null;
            DataStreamGroup item = null;
            mCaption = "";
            Iterator<String> iterator = mapDataStreamGroup.keySet().iterator();
            while (iterator.hasNext()) {
                String mapKey = iterator.next();
                // Every map entry whose group id equals the id is added. If several match, only
                // the last one receives children, because item and treeNode are overwritten.
                if (TextUtils.equals(captionname, mapDataStreamGroup.get(mapKey).getStrID())) {
                    item = mapDataStreamGroup.get(mapKey);
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.setStrID(item.getStrID());
                    groupInfo.setStrCaption(item.getStrCaption());
                    groupInfo.setbChecked(false);
                    treeNode = new TreeNode(groupInfo.getStrCaption());
                    treeNode.setLevel(level);
                    treeNode.setGroupInfo(groupInfo);
                    treeNode.setLabel(item.getLabel());
                    treeNode.setType(item.getType());
                    treeNode.setNote(item.getNote());
                    treeNodes.add(treeNode);
                    mCaption = captionname;
                }
            }

            //创建子节点树
            if (item != null && item.getMapSubDataStreamGroup() != null) {
                Map<String, DataStreamGroup> smapSubDataStreamGroup = item.getMapSubDataStreamGroup();
                List<String> idss = new ArrayList<>();
                if (commandMap != null) {
                    // Subgroups are filtered by the list stored under the parent's id, so missing
                    // keys yield no subgroups.
                    idss = commandMap.get(mCaption);
                }
                ArrayList<TreeNode> nodes = parseScanDateStream(smapSubDataStreamGroup, level + 1, idss, commandMap);
                for (TreeNode node : nodes) {
                    node.setParentNode(treeNode);
                    node.setHasParent(true);
                    treeNode.addChild(node);
                }
            }

            // Leaves are added only when commandMap is present. Its list for this group restricts
            // the streams, and a missing or empty list keeps them all.
            if (item != null && item.getMapDataStream() != null && commandMap != null) {
                Iterator<Map.Entry<String, DataStream>> iterator1 = item.getMapDataStream().entrySet().iterator();
                List<String> mStrListUnitItem = commandMap.get(mCaption);
                while (iterator1.hasNext()) {

                    Map.Entry<String, DataStream> entry2 = iterator1.next();
                    DataStream item1 = entry2.getValue();
                    if (mStrListUnitItem == null || mStrListUnitItem.size() == 0) {
                    } else {
                        boolean isHaveId = false;
                        for (int i = 0; i < mStrListUnitItem.size(); i++) {
                            // Example: for the list [0010], streams 0010 and 0011 give a single
                            // leaf, 0010.
                            if (item1.getID().equals(mStrListUnitItem.get(i))) {
                                isHaveId = true;
                                break;
                            }
                        }
                        if (!isHaveId) {
                            continue;
                        }
                    }
                    ChildInfo childInfo = new ChildInfo();
                    childInfo.setStrID(item1.getID());
                    childInfo.setStrCaption(item1.getCaption());
                    childInfo.setbChecked(false);
                    TreeNode treeNode1 = new TreeNode(childInfo.getStrCaption());
                    treeNode1.setHasParent(true);
                    treeNode1.setLevel(level + 1);
                    treeNode1.setChildInfo(childInfo);
                    treeNode1.setParentNode(treeNode);
                    treeNode.addChild(treeNode1);
                }
            }
        }
        return treeNodes;
    }

    /**
     *function:按组名称或组ID构建数据流显示树
     */
    private ArrayList<TreeNode> parseScanDateStreamthree(Map<String, DataStreamGroup> mapDataStreamGroup, int level, List<String> ids, Map<String, List<String>> functions) {
        // Builds a single-level tree in map order; subgroups are not visited.
        ArrayList<TreeNode> treeNodes = new ArrayList<>();
        Iterator<Map.Entry<String, DataStreamGroup>> it;

        if (mapDataStreamGroup == null) return treeNodes;
        it = mapDataStreamGroup.entrySet().iterator();
        while (it != null && it.hasNext()) {
            Map.Entry<String, DataStreamGroup> entry = it.next();

            DataStreamGroup item = entry.getValue();

            GroupInfo groupInfo = new GroupInfo();
            groupInfo.setStrID(item.getStrID());
            groupInfo.setStrCaption(item.getStrCaption());
            groupInfo.setbChecked(false);
            TreeNode treeNode = new TreeNode(groupInfo.getStrCaption());
            treeNode.setLevel(level);
            treeNode.setGroupInfo(groupInfo);
            treeNode.setLabel(item.getLabel());
            treeNode.setType(item.getType());
            treeNode.setNote(item.getNote());

            String mCaption = "";
            if (ids != null && ids.size() != 0) {
                for (int i = 0; i < ids.size(); i++) {
                    // A group matches an id when the translated caption for that id equals the
                    // group caption or the id equals the group id; the first matching id is
                    // recorded in mCaption.
                    String captionname = AttributeParser.getCaptionById(ids.get(i), FunctionList.getMapStrTable());
                    if (captionname.equals(groupInfo.getStrCaption()) || ids.get(i).equals(groupInfo.getStrID())) {
                        treeNodes.add(treeNode);
                        mCaption = ids.get(i);
                        break;
                    }

                }
            }
            // Leaves are attached even to groups that were not added, and they are dropped
            // together with the group.
            if (item.getMapDataStream() != null) {
                Iterator<Map.Entry<String, DataStream>> iterator1 = item.getMapDataStream().entrySet().iterator();
                List<String> mStrListUnitItem = new ArrayList<>();
                if (functions != null) {
                    // Unlike parseScanDateStream, a missing or empty list under the matched id
                    // produces no leaves; an unmatched group looks up the empty-string key.
                    mStrListUnitItem = functions.get(mCaption);
                }
                while (iterator1.hasNext()) {
                    Map.Entry<String, DataStream> entry2 = iterator1.next();
                    DataStream item1 = entry2.getValue();
                    if (mStrListUnitItem != null && mStrListUnitItem.size() != 0) {
                        for (int i = 0; i < mStrListUnitItem.size(); i++) {
                            // Each matching list entry adds a leaf, so a repeated id in the list
                            // creates duplicate leaves.
                            if (item1.getID().equals(mStrListUnitItem.get(i))) {
                                ChildInfo childInfo = new ChildInfo();
                                childInfo.setStrID(item1.getID());
                                childInfo.setStrCaption(item1.getCaption());
                                childInfo.setbChecked(false);
                                TreeNode treeNode1 = new TreeNode(childInfo.getStrCaption());
                                treeNode1.setHasParent(true);
                                treeNode1.setLevel(level + 1);
                                treeNode1.setChildInfo(childInfo);
                                treeNode1.setParentNode(treeNode);
                                treeNode.addChild(treeNode1);
                            }
                        }
                    }
                }
            }
        }
        return treeNodes;
    }

    /**
     * 从数据库中获取数据流组及其包含的数据流
     */
    public Map<String, DataStreamGroup> getDataStreamGroupInfoFromItemDataDb(List<String> group, boolean bAll, boolean isGroup) {
        // A LinkedHashMap keeps groups in the order returned by the query, and the tree builders
        // iterate in that order.
        Map<String, DataStreamGroup> mapDataStreamGroup = new LinkedHashMap<String, DataStreamGroup>();
        List<MainPathIndex> mainPaths;
        List<DsGroup> catalogs;
        List<DataStreamItem> items;
        List<String> fliterIds, groupIds;
        String strGroupName;   //保存从数据流字符串配置表所翻译的名称

        //查出所有的ds索引
        DatabaseManager dbManager = DatabaseManager.getInstance();
        mainPaths = dbManager.queryAllByMainPath();
        // Every later query uses only the first index returned.
        if (mainPaths == null || mainPaths.size() <= 0)
            return mapDataStreamGroup;
        // 获取可供显示的增量数据流组
        catalogs = new ArrayList<DsGroup>();
        // Group selection: an empty id list returns nothing when bAll is true and every group
        // otherwise; a non-empty list is matched by group id when isGroup is true and by caption
        // otherwise.
        if (group == null || group.size() == 0) {
            if (bAll) {
                return mapDataStreamGroup;
            } else {
                List<DsGroup> Groups = dbManager.queryByDsIndex(mainPaths.get(0).getDsIndex());
                if (Groups != null && Groups.size() > 0) {
                    catalogs.addAll(Groups);
                }
            }
        } else {
            if (isGroup) {
                List<DsGroup> scanGroups = dbManager.queryByGroupIds(group, mainPaths.get(0).getDsIndex());
                if (scanGroups != null && scanGroups.size() > 0) {
                    catalogs.addAll(scanGroups);
                }
            } else {
                List<DsGroup> scanGroups = dbManager.queryByCaptionAndDs(group, mainPaths.get(0).getDsIndex());
                if (scanGroups != null && scanGroups.size() > 0) {
                    catalogs.addAll(scanGroups);
                }
            }

        }

        // With no groups the map is empty, and the caller caches that empty map in FunctionList.
        if (catalogs.size() <= 0)
            return mapDataStreamGroup;
        //获取可供显示的增量数据流
        groupIds = new ArrayList<String>();
        for (DsGroup catalog : catalogs) {
            groupIds.add(catalog.getGroupId());
        }
        //根据数据流映射库，获得应显示的数据流的ID
        fliterIds = getFilterDataStreamLib(groupIds);
        //获取有效的增量数据流字表
        items = dbManager.queryAllByGroupAndDs(groupIds, mainPaths.get(0).getDsIndex(), fliterIds, true);
        //逐组引入数据流配置
        for (DsGroup catalog:catalogs) {
            // The caption key is translated through the string table before it is stored as the
            // group caption.
            strGroupName = LanguageSetting.translate(FunctionList.getMapStrTable(),catalog.getCaption());

            DataStreamGroup dataStreamGroup = new DataStreamGroup();
            dataStreamGroup.setStrID(catalog.getGroupId());
            dataStreamGroup.setStrCaption(strGroupName);

            Map<String, DataStream> mapDataStream = new LinkedHashMap<String, DataStream>();
            // Streams are matched to their group by id for every catalog against every item. The
            // map is keyed by the padded stream id, so a repeated id keeps the last item.
            for (DataStreamItem item:items){
                if (!catalog.getGroupId().equals(item.getGroupId()))
                    continue;
                DataStream dataStream = DataSteamItemTransformToDataSteam(item);
                mapDataStream.put(dataStream.getID(), dataStream);
            }
            dataStreamGroup.setMapDataStream(mapDataStream);
            // A repeated group id replaces the earlier group but keeps its original position in
            // the map.
            mapDataStreamGroup.put(catalog.getGroupId(), dataStreamGroup);
        }

        return mapDataStreamGroup;
    }

    /**
     * 根据数据映射库查出允许显示的增量数据流ID
     *@param groupIds
     *@return
     */
    public List<String> getFilterDataStreamLib(List<String> groupIds) {
        List<String> filterIds, temp;
        List<ScanDataStreamLib> DataStreamLibs;

        // The brand setting selects which library list supplies the mapping.
        if (AppConfig.brandName.equals("IMS_NEWENERGY_OBD")) {
            DataStreamLibs = FunctionList.getEvObdDataStreamInfoLibs();
        } else {
            DataStreamLibs = FunctionList.getScanDataStreamLibs();
        }

        filterIds = new ArrayList<String>();
        // An empty library or group list gives an empty filter list, not null.
        if (DataStreamLibs == null || DataStreamLibs.size() == 0
                || groupIds == null || groupIds.size() <= 0)
            return filterIds;

        //逐组引入DataStreamLibs，同时针对提供的数据流组进行筛选
        for (String groupId : groupIds) {
            // Group ids are visited in the given order and every library entry with the same group
            // id contributes, so the result can contain duplicates across entries.
            for (ScanDataStreamLib lib : DataStreamLibs) {
                if (TextUtils.equals(groupId, lib.getGroupId())) {
                    //取出属性readVehicleInfoItemList数据
                    temp = addReadInfoDataStreamLib(lib, lib.getScanDataIdList());
                    if (temp != null) {
                        filterIds.addAll(temp);
                    }
                }
            }
        }

        return filterIds;
    }

    /**
     * 把DataStreamLibs中getReadVehicleInfoItemList的Id值取出来
     */
    private List<String> addReadInfoDataStreamLib(ScanDataStreamLib source, List<String> ids) {
        // Appends each item id to the given list when it is not already there, and creates a new
        // list if the given one is null. Example: ids [A, B] with items [B, C] gives [A, B, C].
        List<ReadVehicleDataInfoItem> items = source.getReadVehicleInfoItemList();
        // With no items the method returns null, so the library's own id list is left out
        // entirely.
        if (items == null || items.size() <= 0)
            return null;
        for (ReadVehicleDataInfoItem item : items) {
            final String id = item.getItemId();
            if (ids != null && !ids.contains(id)) {
                ids.add(id);
            } else if (ids == null) {
                ids = new ArrayList<String>();
                ids.add(id);
            }
        }
        return ids;
    }



    /**
     * 主界面请求解析函调用
     *@param mUIShowData
     */
    public void parseDataStream(UiShowData mUIShowData) {
        // A fresh list per request; the early callbacks pass it empty, and the final build fills
        // it.
        mDataStreamInfos = new ArrayList<>();
        // Stored for later use; the parameter, not this field, drives the build below.
        this.mUIShowData = mUIShowData;

        buildDataStreamList(mUIShowData);
    }

    /**
     * 数据同步选中
     *@param node
     *@param b_checked
     */
    private void setRollChecked(TreeNode node, boolean b_checked) {
        // A node with children sets its GroupInfo flag and recurses. A leaf sets its ChildInfo
        // flag. A childless node with no ChildInfo is left unchanged.
        if (node.getHasChild()) {
            node.getGroupInfo().setbChecked(b_checked);
            ArrayList<TreeNode> childs = node.getChildNodes();
            for (int i = 0; i < childs.size(); i++) {
                setRollChecked(childs.get(i), b_checked);
            }
        } else if (node.getChildInfo() != null) {
            node.getChildInfo().setbChecked(b_checked);
        }
    }

    /**
     * 创建数据流数据
     */
    private void buildDataStreamList(ArrayList<TreeNode> treeNodes, Map<String, DataStreamGroup> mapDataStreamGroup) {
        // Walks the flattened list in pre-order, so each data entry comes after the header of the
        // group it belongs to.
        int count = 0;
        for (int i = 0; i < treeNodes.size(); i++) {
            TreeNode treeNode = treeNodes.get(i);
            //如果为父目录，则新建一个dataStreamInfo
            if (treeNode.getHasChild()) {
                DataStreamInfo dataStreamInfo = new DataStreamInfo();
                // Header entries use the fixed id "group" and carry no value or number.
                dataStreamInfo.setStrID("group");
                dataStreamInfo.setStrCaption(treeNode.getTitle());
                dataStreamInfo.setType(treeNode.getType());
                dataStreamInfo.setNote(treeNode.getNote());
                dataStreamInfo.setLabel(treeNode.getLabel());

                mDataStreamInfos.add(dataStreamInfo);
            } else {
                //如果为数据目录，在dataStreamInfo中添加信息
                String captionid = treeNode.getChildInfo().getStrID();
                // Leaves whose id is not found in the map are skipped without affecting the
                // numbering.
                DataStream dataStream = DataStreamItemUtil.DataStreamLookup(mapDataStreamGroup, captionid);
                if (dataStream != null) {
                    if (treeNode.getParentNode().getGroupInfo().getStrID()!=null) {
                        DataStreamInfo dataStreamInfo = new DataStreamInfo();
                        dataStreamInfo.setStrID(captionid);
                        dataStreamInfo.setStrValue("");
                        dataStreamInfo.setStrGroup(treeNode.getParentNode().getGroupInfo().getStrCaption());
                        dataStreamInfo.setStrGroupNum(treeNode.getParentNode().getGroupInfo().getStrID());
                        // The count is incremented only for data entries, so display numbers run
                        // 1, 2, 3 across all groups and skip headers.
                        dataStreamInfo.setIntShowNum(++count);
                        dataStreamInfo.setStrCaption(dataStream.getCaption());
                        dataStreamInfo.setStrUnit(dataStream.getUnit());
                        dataStreamInfo.setStrMaxValue(dataStream.getMaxValue());
                        dataStreamInfo.setStrMinValue(dataStream.getMinValue());
                        dataStreamInfo.setShowNum(dataStream.getShowNum());
                        dataStreamInfo.setUsUnit(dataStream.getUsUnit());
                        dataStreamInfo.setSaveCsv(dataStream.getSaveCsv());
                        dataStreamInfo.setName(dataStream.getName());
                        dataStreamInfo.setOtherName(dataStream.getOtherName());

                        mDataStreamInfos.add(dataStreamInfo);
                    }
                }
            }
        }

        // The callback receives the id, label and rate parsed at the start of this request.
        mCallback.selectBatterPackDataStreamInfoCallback(mDataStreamInfos,mFunctionId,mFunctionLabel,mReadRate);
    }

    private DataStream DataSteamItemTransformToDataSteam(DataStreamItem source) {
        final String id = source.getId();
        String strId;
        // Ids shorter than four characters are parsed as integers and zero-padded, so "12" becomes
        // "0012"; a short non-numeric id makes Integer.valueOf throw a NumberFormatException.
        if (id.length() < 4) {
            strId = String.format(Locale.ENGLISH, "%04d", Integer.valueOf(id));
        } else {
            strId = id;
        }

        String strCaption = LanguageSetting.translate(FunctionList.getMapStrTable(), source.getCaptionKey());
        DataStream dataStream = new DataStream();
        DataStreamParam dataStreamParam = new DataStreamParam();

        //数据流配置属性
        dataStream.setID(strId);
        dataStream.setCaption(strCaption);
        dataStream.setUnit(source.getUnit());
        dataStream.setMaxValue(source.getMaxValue());
        dataStream.setMinValue(source.getMinValue());

        //数据流配置归属
        dataStream.setUsUnit(source.getUsUnit());
        dataStream.setShowNum(source.getShowNum());
        dataStream.setSaveCsv(source.getSaveCsv());
        dataStream.setName(source.getName());
        dataStream.setOtherName(source.getOtherName());

        //数据流配置参数
        dataStreamParam.setStrCaculateType(source.getCalculateType());
        // The command is resolved from the item's function id through FunctionList rather than
        // stored on the item.
        dataStreamParam.setStrCommand(FunctionList.GetCommandIndexById(source.getFunctionId()));
        dataStreamParam.setStrFormat(source.getFormat());
        dataStreamParam.setStrFormula(source.getFormula());
        dataStreamParam.setStrValidByteNumber(source.getValidByteNumber());
        dataStreamParam.setStrValidByteOffset(source.getValidByteOffset());
        dataStream.setObjDataStreamParam(dataStreamParam);
        return dataStream;
    }
}
