package com.jallalor.mds.sdk.menu.datastream;

import com.jallalor.mds.sdk.model.GroupInfo;
import com.jallalor.mds.sdk.model.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据流清单（UiShowData 类型 3）解析完成后交给界面
 */
public interface IParseDataStream {

    /** 只列分组的界面 */
    default void showDataStreamList(List<GroupInfo> listInfo) {
    }

    /**
     * @param nodes      第一级为数据流组，叶子为数据流，均未选中
     * @param functionId 读数据流的功能ID
     * @param label      功能标签
     * @param readRate   读取频率，未给出时为 null
     */
    void showDataStreamList(ArrayList<TreeNode> nodes, String functionId, String label, String readRate);
}
