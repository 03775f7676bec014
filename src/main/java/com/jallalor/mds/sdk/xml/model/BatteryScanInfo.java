/*
 * Indexes a map of ID lists for battery scanning. setStreamLibMap stores the map, and InitData
 * must run after it. InitData turns the "result" list into a data-ID-to-type map and merges every
 * other list into one flat group-ID list. ContainDataID, ContainGroupID and GetTypeBYDataID read
 * only those derived collections, while GetGroupNameByGroupId and isVoltageGroupId read the raw
 * map. Replacing the map without calling InitData again leaves the derived collections out of step
 * with it.
 */
package com.jallalor.mds.sdk.xml.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电池扫描
 */
public class BatteryScanInfo {
    /**
     * Keyed by type name; the "result" list holds "dataId_type" strings and the other lists hold
     * group IDs.
     */
    private Map<String, List<String>> streamLibMap;  //数据流ID们
    private Map<String, String> DataIdMap = new HashMap<>();
    private List<String> GroupIdLis = new ArrayList<>();

    /**
     * Round-trips dataID through int so that "007" is looked up as "7"; keys were stored as
     * written, so a key "07" is not found this way. Input that doesn't parse, including null,
     * gives false.
     */
    public Boolean ContainDataID(String dataID) {
        try {
            Integer iDataID = Integer.parseInt(dataID);
            if (DataIdMap.containsKey(iDataID + "")) {
                return true;
            }

        } catch (Exception e) {

        }
        return false;
    }

    public Boolean ContainGroupID(String groupID) {
        if (GroupIdLis.contains(groupID)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first key, in the map's iteration order, whose list contains groupId, and ""
     * when none does; the "result" list is searched too. streamLibMap must already be set.
     */
    public String GetGroupNameByGroupId(String groupId) {
        String typeName = "";
        for (String type : streamLibMap.keySet()) {
            List<String> list = streamLibMap.get(type);
            if (list.contains(groupId)) {
                typeName = type;
                break;
            }
        }

        return typeName;
    }

    /**
     * Compares keys numerically, so keys "7" and "07" both match dataID "7", unlike ContainDataID.
     * Keys that aren't integers are skipped, and an unparsable dataID gives "". If two keys parse
     * to the same number, the one found first in HashMap order wins.
     */
    public String GetTypeBYDataID(String dataID) {
        int iDataID = 0;
        try {
            iDataID = Integer.parseInt(dataID);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        for (String key : DataIdMap.keySet()) {
            int iKey = 0;
            try {
                iKey = Integer.parseInt(key);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            String type = DataIdMap.get(key);
            if (iDataID == iKey) {
                return type;
            }
        }


        return "";
    }

    /**
     * Clears and rebuilds both derived collections on each call; with a null map it does nothing,
     * so earlier contents are kept.
     */
    public void InitData() {

        if (streamLibMap != null) {
            DataIdMap.clear();
            GroupIdLis.clear();
            for (String type : streamLibMap.keySet()) {
                if (TextUtils.equals(type, "result")) {
                    List<String> dataIDLis = streamLibMap.get(type);
                    for (String data : dataIDLis) {
                        // For "12_ab" the key is "12" and the type is "ab"; for "12_a_b" only "a"
                        // is kept, and an entry without "_" is dropped.
                        String[] keyPri = data.split("_");
                        if (keyPri.length > 1) {
                            DataIdMap.put(keyPri[0], keyPri[1]);
                        }
                    }

                } else {
                    // Lists are appended as they are, so a group ID present in two lists appears
                    // twice.
                    GroupIdLis.addAll(streamLibMap.get(type));
                }
            }
        }

    }

    public Map<String, List<String>> getStreamLibMap() {
        return streamLibMap;
    }

    /**
     * groupId是不是电压数据对应的groupId
     */
    public boolean isVoltageGroupId(String groupId) {

        // streamLibMap must be set; returns false when there is no "voltage" key.
        return streamLibMap.containsKey("voltage") && streamLibMap.get("voltage").contains(groupId);
    }

    public void setStreamLibMap(Map<String, List<String>> streamLibMap) {

        this.streamLibMap = streamLibMap;

    }
}
