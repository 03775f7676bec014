/*
 * Turns a data stream list from the diagnosis program into a tree for the view. parseDataStream
 * reads the function ID, label, read rate and group IDs from the parsed parameters, picks a group
 * map, and builds a tree whose first level is filtered to those groups. After open(true), and when
 * the database is ready, the map is loaded fresh through loadDataStreamGroups and stored in
 * FunctionList. Otherwise the map last stored there is reused, so open must come before
 * parseDataStream for the database path to be taken.
 */
package com.jallalor.mds.sdk.menu.datastream;

import android.text.TextUtils;

import com.jallalor.mds.sdk.cache.DatabaseManager;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.config.LanguageSetting;
import com.jallalor.mds.sdk.framedata.DataStreamItem;
import com.jallalor.mds.sdk.framedata.DsGroup;
import com.jallalor.mds.sdk.framedata.MainPathIndex;
import com.jallalor.mds.sdk.model.ChildInfo;
import com.jallalor.mds.sdk.model.GroupInfo;
import com.jallalor.mds.sdk.model.TreeNode;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;
import com.jallalor.mds.sdk.xml.model.DataStreamParam;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;
import com.jallalor.mds.sdk.xml.model.ReadVehicleDataInfoItem;
import com.jallalor.mds.sdk.xml.model.ScanDataStreamLib;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 解析诊断程序给出的数据流清单（参数类型 1 功能ID、2 标签、3 读取频率、5 group=组ID,组ID），
 * 按数据流组建树交给界面。数据流组来自数据库（open(true) 且数据库已就绪时，并缓存到 FunctionList），否则用已缓存的组。
 */
public class DataStreamFunction {

    private final IParseDataStream view;
    /**
     * False until open(true) is called; it chooses between a database load and the FunctionList
     * cache.
     */
    private boolean useDatabase;

    public DataStreamFunction(IParseDataStream view) {
        this.view = view;
    }

    public void open(boolean useDatabase) {
        this.useDatabase = useDatabase;
    }

    public void parseDataStream(UiShowData uiShowData) {
        String functionId = null;
        String label = null;
        String readRate = null;
        List<String> groups = new ArrayList<>();
        if (uiShowData != null && uiShowData.getVectorValue() != null) {
            // Entries AttributeParser cannot parse are skipped; for types 1 to 3, a later entry
            // overwrites an earlier one.
            for (String text : uiShowData.getVectorValue()) {
                ParamInfo param = AttributeParser.parse(text);
                if (param == null) {
                    continue;
                }
                if (param.getType() == 1) {
                    functionId = param.getValue();
                } else if (param.getType() == 2) {
                    // The label comes from the parameter's label, not its value.
                    label = param.getLabel();
                } else if (param.getType() == 3) {
                    readRate = param.getValue();
                } else if (param.getType() == 5 && "group".equalsIgnoreCase(param.getLabel()) && param.getValue() != null) {
                    // Split on commas without trimming, so a value of "12, 34" yields "12" and "
                    // 34"; several group entries add to the same list.
                    for (String id : param.getValue().split(",")) {
                        groups.add(id);
                    }
                }
            }
        }
        Map<String, DataStreamGroup> map;
        if (useDatabase && DatabaseManager.getInstance().isReady()) {
            // Loads by group ID; with no group IDs, bAll false means every group under the index
            // is loaded.
            map = loadDataStreamGroups(groups, false, true);
            FunctionList.setMapDataStreamGroup(map);
        } else {
            map = FunctionList.getMapDataStreamGroup();
        }
        if (view != null) {
            // With a null view nothing is shown, though the map is still loaded and cached.
            view.showDataStreamList(buildTree(map, 0, groups), functionId, label, readRate);
        }
    }

    /**
     * 数据库中第一个数据流索引下的组及其数据流（按数据流映射库筛选）。
     *
     * @param group   组ID（isGroup）或组标题；为空时 bAll 返回空表，否则取全部组
     */
    public Map<String, DataStreamGroup> loadDataStreamGroups(List<String> group, boolean bAll, boolean isGroup) {
        Map<String, DataStreamGroup> result = new LinkedHashMap<>();
        DatabaseManager db = DatabaseManager.getInstance();
        List<MainPathIndex> mainPaths = db.queryAllByMainPath();
        if (mainPaths == null || mainPaths.isEmpty()) {
            return result;
        }
        // Only the first main path entry's data stream index is used.
        int dsIndex = mainPaths.get(0).getDsIndex();
        List<DsGroup> catalogs;
        if (group == null || group.isEmpty()) {
            catalogs = bAll ? null : db.queryByDsIndex(dsIndex);
        } else {
            // isGroup true matches by group ID; otherwise the strings are matched against
            // captions.
            catalogs = isGroup ? db.queryByGroupIds(group, dsIndex) : db.queryByCaptionAndDs(group, dsIndex);
        }
        if (catalogs == null || catalogs.isEmpty()) {
            return result;
        }
        List<String> groupIds = new ArrayList<>();
        for (DsGroup catalog : catalogs) {
            groupIds.add(catalog.getGroupId());
        }
        // One query fetches the items of all chosen groups, limited to the IDs from filterIds; the
        // loop below sorts them into groups by group ID.
        List<DataStreamItem> items = db.queryAllByGroupAndDs(groupIds, dsIndex, filterIds(groupIds), true);
        for (DsGroup catalog : catalogs) {
            DataStreamGroup dataStreamGroup = new DataStreamGroup();
            dataStreamGroup.setStrID(catalog.getGroupId());
            // Caption keys are translated through FunctionList's string table.
            dataStreamGroup.setStrCaption(LanguageSetting.translate(FunctionList.getMapStrTable(), catalog.getCaption()));
            Map<String, DataStream> streams = new LinkedHashMap<>();
            if (items != null) {
                for (DataStreamItem item : items) {
                    if (catalog.getGroupId().equals(item.getGroupId())) {
                        DataStream stream = toDataStream(item);
                        // Keyed by padded ID, so two items with the same ID in one group keep only
                        // the later one.
                        streams.put(stream.getID(), stream);
                    }
                }
            }
            dataStreamGroup.setMapDataStream(streams);
            // The result keeps the catalogs' order, and a repeated group ID replaces the earlier
            // entry.
            result.put(catalog.getGroupId(), dataStreamGroup);
        }
        return result;
    }

    /** 数据流映射库中这些组允许显示的数据流ID */
    private List<String> filterIds(List<String> groupIds) {
        // Empty when no mapping libraries are loaded.
        List<String> ids = new ArrayList<>();
        List<ScanDataStreamLib> libs = FunctionList.getScanDataStreamLibs();
        if (libs == null) {
            return ids;
        }
        for (ScanDataStreamLib lib : libs) {
            // Libraries of other groups, or libraries without an item list, add nothing; each item
            // ID is added only once.
            if (!groupIds.contains(lib.getGroupId()) || lib.getReadVehicleInfoItemList() == null) {
                continue;
            }
            for (ReadVehicleDataInfoItem item : lib.getReadVehicleInfoItemList()) {
                if (!ids.contains(item.getItemId())) {
                    ids.add(item.getItemId());
                }
            }
        }
        return ids;
    }

    private DataStream toDataStream(DataStreamItem item) {
        String id = item.getId();
        DataStream stream = new DataStream();
        // IDs shorter than four characters are zero-padded, so "7" becomes "0007" and "123"
        // becomes "0123"; such an ID must be numeric or Integer.valueOf throws.
        stream.setID(id.length() < 4 ? String.format(Locale.ENGLISH, "%04d", Integer.valueOf(id)) : id);
        stream.setCaption(LanguageSetting.translate(FunctionList.getMapStrTable(), item.getCaptionKey()));
        stream.setUnit(item.getUnit());
        stream.setMaxValue(item.getMaxValue());
        stream.setMinValue(item.getMinValue());
        stream.setUsUnit(item.getUsUnit());
        stream.setShowNum(item.getShowNum());
        stream.setSaveCsv(item.getSaveCsv());
        stream.setName(item.getName());
        stream.setOtherName(item.getOtherName());
        DataStreamParam param = new DataStreamParam();
        param.setStrCaculateType(item.getCalculateType());
        // The command field holds the command index looked up from the item's function ID.
        param.setStrCommand(FunctionList.GetCommandIndexById(item.getFunctionId()));
        param.setStrFormat(item.getFormat());
        param.setStrFormula(item.getFormula());
        param.setStrValidByteNumber(item.getValidByteNumber());
        param.setStrValidByteOffset(item.getValidByteOffset());
        stream.setObjDataStreamParam(param);
        return stream;
    }

    /** 第一级只保留 ids 中的组（ids 为空时全保留），子组与数据流挂在组节点下 */
    private ArrayList<TreeNode> buildTree(Map<String, DataStreamGroup> map, int level, List<String> ids) {
        ArrayList<TreeNode> nodes = new ArrayList<>();
        if (map == null) {
            return nodes;
        }
        for (DataStreamGroup item : map.values()) {
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.setStrID(item.getStrID());
            groupInfo.setStrCaption(item.getStrCaption());
            groupInfo.setLabel(item.getLabel());
            TreeNode node = new TreeNode(item.getStrCaption());
            node.setLevel(level);
            node.setGroupInfo(groupInfo);
            node.setLabel(item.getLabel());
            node.setNote(item.getNote());
            node.setType(item.getType());
            // Only the first level is filtered. The node still gets its children built below, and
            // if the node was filtered out, its whole subtree is left out with it.
            if (level > 0 || ids == null || ids.isEmpty() || ids.contains(item.getStrID())) {
                nodes.add(node);
            }
            // Subgroups recurse one level deeper and are linked back to this node as their parent.
            for (TreeNode sub : buildTree(item.getMapSubDataStreamGroup(), level + 1, ids)) {
                sub.setParentNode(node);
                sub.setHasParent(true);
                node.addChild(sub);
            }
            if (item.getMapDataStream() != null) {
                // Each data stream becomes a leaf one level below its group, carrying only an ID
                // and caption in its ChildInfo.
                for (DataStream stream : item.getMapDataStream().values()) {
                    ChildInfo childInfo = new ChildInfo();
                    childInfo.setStrID(stream.getID());
                    childInfo.setStrCaption(stream.getCaption());
                    TreeNode leaf = new TreeNode(stream.getCaption());
                    leaf.setHasParent(true);
                    leaf.setLevel(level + 1);
                    leaf.setChildInfo(childInfo);
                    leaf.setParentNode(node);
                    node.addChild(leaf);
                }
            }
        }
        return nodes;
    }
}
