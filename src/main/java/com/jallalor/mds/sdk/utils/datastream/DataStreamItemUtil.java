/*
 * Linear search across the data stream maps of all groups; lookupStream is an alias with the same
 * behaviour.
 */
package com.jallalor.mds.sdk.utils.datastream;

import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;

import java.util.Map;

/**
 * 在各数据流分组中按 ID 查找数据流
 */
public class DataStreamItemUtil {

    /**
     * 第一个含有该 ID 的分组中的数据流；没有时为 null
     */
    public static DataStream DataStreamLookup(Map<String, DataStreamGroup> groups, String id) {
        if (groups == null || id == null) {
            return null;
        }
        // Iteration follows the map's own order, so with an ID present in several groups, the
        // result depends on the Map implementation passed in.
        for (DataStreamGroup group : groups.values()) {
            Map<String, DataStream> streams = group.getMapDataStream();
            // An ID that maps to null ends the search and returns null, even if a later group
            // holds a stream.
            if (streams != null && streams.containsKey(id)) {
                return streams.get(id);
            }
        }
        return null;
    }

    public static DataStream lookupStream(Map<String, DataStreamGroup> groups, String id) {
        return DataStreamLookup(groups, id);
    }
}
