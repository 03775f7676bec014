/*
 * Narrows the data-stream groups, ECU information and scan menus held in the shared FunctionList
 * state to what the current vehicle setup needs. loadXmlConfig reads Main.xml, either decrypted
 * from assets or as a plain file, and follows its include tags to load string tables or function
 * lists. It parses each function tag into a step sequence and, for all but one brand, then calls
 * filterDataStreamLibs. That method picks among database-built groups, name-matched groups,
 * battery-name groups and library-built groups, then either stores the result through
 * FunctionList.setMapDataStreamGroup or clears the data-stream menus. The activatePath field is
 * read by the activation-path filters, so setActivatePath must run before loading when
 * activatePathFilter is 1; applySpeedMonitor, filterEcuInfo and filterMainScanMenus cut the same
 * shared state further afterwards.
 */
package com.jallalor.mds.sdk.config;

import com.jallalor.mds.sdk.obdproject.anche.AnCheResult;
import com.jallalor.mds.sdk.callback.CipherUtils;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ResourceReader;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.cache.DatabaseManager;
import com.jallalor.mds.sdk.framedata.DataStreamItem;
import com.jallalor.mds.sdk.framedata.DsGroup;
import com.jallalor.mds.sdk.framedata.MainPathIndex;
import com.jallalor.mds.sdk.xml.model.DataItem;
import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;
import com.jallalor.mds.sdk.xml.model.DataStreamParam;
import com.jallalor.mds.sdk.xml.model.EcuInfo;
import com.jallalor.mds.sdk.xml.model.EcuInformationGroup;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MainScanMenu;
import com.jallalor.mds.sdk.xml.model.ReadVehicleDataInfoItem;
import com.jallalor.mds.sdk.xml.model.ScanDataStreamLib;
import com.jallalor.mds.sdk.xml.model.SpeedMonitor;
import com.jallalor.mds.sdk.xml.model.SpeedMonitorId;
import com.jallalor.mds.sdk.xml.model.StrTable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.tools.ant.filters.StringInputStream;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Uses the parent's loadFunctionList, parseStepSequence, processSteps and strTables field, none of
 * which are declared here.
 */
public class DataStreamFilter extends ConfigXmlParser{

    /**
     * Path that AnCheResult activation paths are checked against by substring containment; stays
     * null until setActivatePath is called.
     */
    private String activatePath;

    /**
     * The given string tables are handed to the parent, which keeps them in strTables for later
     * include handling.
     */
    public  DataStreamFilter(Map<String, StrTable> strTables){
        super(strTables);
    }

    /**
     * Builds, for each library whose group id exists among the current FunctionList groups, a
     * fresh group holding only the streams whose ids the library lists, in list order. Groups with
     * no stream map or no collected ids are skipped. A group whose listed ids all miss is still
     * added, with an empty stream map. If two libraries name the same group id, the later one
     * replaces the earlier in the result.
     */
    private Map<String, DataStreamGroup> buildGroupsFromLibs(List<ScanDataStreamLib> scanLibs) {
        Map<String, DataStreamGroup> resultMap = new HashMap<>();
        Map<String, DataStreamGroup> srcGroupsMap = FunctionList.getMapDataStreamGroup();
        for(ScanDataStreamLib scanLib : scanLibs){
            String groupId = scanLib.getGroupId();
            if(srcGroupsMap.containsKey(groupId)){
                DataStreamGroup tarGroup = new DataStreamGroup();
                DataStreamGroup srcGroup = srcGroupsMap.get(groupId);
                Map<String, DataStream> srcDataStreamMap = srcGroup.getMapDataStream();
                if (srcDataStreamMap == null) continue;
                List<String> secureScanDataIdList = null;
                // Only for the secure-storage brand does the library's own secure id list seed the
                // id list, so the vehicle-info ids are appended into that list; otherwise
                // collectItemIds starts from null and builds a new list.
                if(AppConfig.brandName != null && AppConfig.brandName.equals("IMS_SECURE")) {//安全存储的数据流特殊处理
                    secureScanDataIdList = scanLib.getSecureScanDataIdList();
                }
                List<String> itemIdList = collectItemIds(scanLib, secureScanDataIdList);
                if (itemIdList == null || itemIdList.size()==0) {
                    continue;
                }

                Map<String, DataStream> tarDataStreamMap = new LinkedHashMap<>();
                for(String itemId : itemIdList){
                    // For the new-energy OBD brands, a listed id can be further restricted by
                    // activation path; for all other brands, presence in the source group is
                    // enough.
                    if (AppConfig.brandName.equals("IMS_NEWENERGY_OBD") || AppConfig.brandName.equals("IMS_NEWENERGY_OBDV2") || AppConfig.brandName.equals("IMS_NEWENERGY_OBD_ZSCY") || AppConfig.brandName.equals("IMS_NEWENERGY_OBD_KSB")){
                        if(srcDataStreamMap.containsKey(itemId)){
                            if (AppConfig.activatePathFilter == 1){ //特殊处理 仅保留激活路径匹配的数据流
                                // Every AnCheResult with the same group and stream id is tried, so
                                // several matches just put the same key again.
                                for(AnCheResult anCheResult : FunctionList.getEvObdSelectDataStream()){
                                    if (anCheResult.getGroupId().equals(groupId) && anCheResult.getStrId().equals(itemId)){
                                        // Requires setActivatePath to have been called; a null
                                        // activatePath throws here when activatePathFilter is 1. A
                                        // stream is kept when any matching AnCheResult path is a
                                        // substring of activatePath.
                                        if (activatePath.contains(anCheResult.getActivatePath()))
                                        tarDataStreamMap.put(itemId, srcDataStreamMap.get(itemId));
                                    }
                                }
                            }else {
                                tarDataStreamMap.put(itemId, srcDataStreamMap.get(itemId));
                            }
                        }
                    } else {
                        if(srcDataStreamMap.containsKey(itemId)){
                            tarDataStreamMap.put(itemId, srcDataStreamMap.get(itemId));
                        }
                    }
                }

                // Carries the source group's descriptive fields over, so the filtered group shows
                // the same caption, label and visibility as the original.
                tarGroup.setMapDataStream(tarDataStreamMap);
                tarGroup.setMapSubDataStreamGroup( srcGroupsMap.get(groupId).getMapSubDataStreamGroup());
                tarGroup.setLabel(srcGroupsMap.get(groupId).getLabel());
                tarGroup.setNote(srcGroupsMap.get(groupId).getNote());
                tarGroup.setType(srcGroupsMap.get(groupId).getType());
                tarGroup.setStrID(srcGroupsMap.get(groupId).getStrID());
                tarGroup.setVisible(srcGroupsMap.get(groupId).getVisible());
                tarGroup.setStrCaption(srcGroupsMap.get(groupId).getStrCaption());

                resultMap.put(groupId, tarGroup);
            }
        }
        return resultMap;
    }

    /**
     * Keeps, in each FunctionList group, the streams that any item matches either by name or, when
     * the item has an alternate name, by that alternate name against the stream's other name. The
     * first matching item ends the search for that stream. Groups left with no streams are not
     * returned. For example, an item named X keeps every stream named X in every group.
     */
    private Map<String, DataStreamGroup> filterGroupsByItems(List<DataItem> itemList) {
        Map<String, DataStreamGroup> resultMap = new HashMap<>();
        Map<String, DataStreamGroup> srcGroupsMap = FunctionList.getMapDataStreamGroup();

        for(String groupId: srcGroupsMap.keySet()){
            Map<String, DataStream> tarDataStreamMap = new LinkedHashMap<>();
            DataStreamGroup tarGroup = new DataStreamGroup();
            DataStreamGroup srcGroup = srcGroupsMap.get(groupId);
            Map<String, DataStream> srcDataStreamMap = srcGroup.getMapDataStream();
            if (srcDataStreamMap == null) continue;

            for(String dataStreamId : srcDataStreamMap.keySet()){
                DataStream dataStream = srcDataStreamMap.get(dataStreamId);
                for(DataItem item : itemList){
                    String itemName = item.getName();
                    String itemOtherName = item.getAnotherName();
                    if(itemName.equals(dataStream.getName())
                            || (itemOtherName!=null && itemOtherName.equals(dataStream.getOtherName()))){
                        tarDataStreamMap.put(dataStreamId, dataStream);
                        break;
                    }
                }
            }
            if (!tarDataStreamMap.isEmpty()){
                tarGroup.setMapDataStream(tarDataStreamMap);
                tarGroup.setMapSubDataStreamGroup( srcGroupsMap.get(groupId).getMapSubDataStreamGroup());
                tarGroup.setLabel(srcGroupsMap.get(groupId).getLabel());
                tarGroup.setNote(srcGroupsMap.get(groupId).getNote());
                tarGroup.setType(srcGroupsMap.get(groupId).getType());
                tarGroup.setStrID(srcGroupsMap.get(groupId).getStrID());
                tarGroup.setVisible(srcGroupsMap.get(groupId).getVisible());
                tarGroup.setStrCaption(srcGroupsMap.get(groupId).getStrCaption());

                resultMap.put(groupId, tarGroup);
            }
        }
        return resultMap;
    }

    private void removeInactiveStreams(Map<String, DataStreamGroup> dsGroupList) {
        // Only when activatePathFilter is 1 are streams dropped whose group and id have no
        // AnCheResult with an activation path contained in activatePath.
        if (AppConfig.activatePathFilter != 1){//标志不为1时不按激活路径过滤
            return;
        }
        for(String groupId: dsGroupList.keySet()){
            DataStreamGroup dataStreamGroup = dsGroupList.get(groupId);
            // Removal goes through the entry iterator, so the group's map shrinks in place without
            // a ConcurrentModificationException. Groups emptied this way stay in the map.
            Iterator<Map.Entry<String, DataStream>> dataStreamIterator = dataStreamGroup.getMapDataStream().entrySet().iterator();
            while (dataStreamIterator.hasNext()) {
                Map.Entry<String, DataStream> entry = dataStreamIterator.next();
                String strId = entry.getKey();
                boolean isAllow = false;
                List<AnCheResult> anCheResultList = FunctionList.getEvObdSelectDataStream();
                for (AnCheResult anCheResult : anCheResultList) {
                    if (anCheResult.getGroupId().equals(groupId) && anCheResult.getStrId().equals(strId)) {
                        if (activatePath.contains(anCheResult.getActivatePath())) {
                            isAllow = true;
                            break;
                        }
                    }
                }
                if (!isAllow) {
                    dataStreamIterator.remove();
                }
            }
        }
    }

    /**
     * Converts one database stream row into the XML model. Ids shorter than four characters are
     * zero-padded: "7" becomes "0007" and "123" becomes "0123". A short id that is not numeric
     * throws NumberFormatException. Locale.ENGLISH keeps the padding digits ASCII.
     */
    private DataStream toDataStream(DataStreamItem evObdDataStreamItem) {
        String itemId = evObdDataStreamItem.getId();
        if(itemId.length()<4) itemId = String.format(Locale.ENGLISH, "%04d", Integer.valueOf(itemId));

        // The row stores a string-table key, so the caption shown is the text that LanguageSetting
        // resolves for the current string tables.
        String itemStrCaption = LanguageSetting.getString(FunctionList.getMapStrTable(), evObdDataStreamItem.getCaptionKey());

        DataStream dataStream = new DataStream();
        DataStreamParam dataStreamParam = new DataStreamParam();
        dataStream.setID(itemId);
        dataStream.setCaption(itemStrCaption);
        dataStream.setUnit(evObdDataStreamItem.getUnit());
        dataStream.setMaxValue(evObdDataStreamItem.getMaxValue());
        dataStream.setMinValue(evObdDataStreamItem.getMinValue());
        dataStream.setUsUnit(evObdDataStreamItem.getUsUnit());
        dataStream.setShowNum(evObdDataStreamItem.getShowNum());
        dataStream.setSaveCsv(evObdDataStreamItem.getSaveCsv());
        dataStream.setName(evObdDataStreamItem.getName());
        dataStream.setOtherName(evObdDataStreamItem.getOtherName());
        dataStreamParam.setStrCaculateType(evObdDataStreamItem.getCalculateType());
        // The row holds a command id, which is turned into the command index string the stream
        // parameter expects.
        dataStreamParam.setStrCommand(FunctionList.GetCommandIndexById(evObdDataStreamItem.getCommandId()));
        dataStreamParam.setStrFormat(evObdDataStreamItem.getFormat());
        dataStreamParam.setStrFormula(evObdDataStreamItem.getFormula());
        dataStreamParam.setStrValidByteNumber(evObdDataStreamItem.getValidByteNumber());
        dataStreamParam.setStrValidByteOffset(evObdDataStreamItem.getValidByteOffset());
        dataStream.setObjDataStreamParam(dataStreamParam);
        return dataStream;
    }

    /**
     * Appends the ids of the library's vehicle-info items to the given list, skipping ids it
     * already holds, and creates the list when none was given. For example, given ["01"] and items
     * 01 and 02, the result is ["01","02"]. The method returns null when the list is null and
     * there are no items.
     */
    private List<String> collectItemIds(ScanDataStreamLib scanLib, List<String> secureScanDataIdList) {
        List<ReadVehicleDataInfoItem> readVehicleInfoItemList = scanLib.getReadVehicleInfoItemList();
        if (readVehicleInfoItemList != null && readVehicleInfoItemList.size()>0) {
            for (ReadVehicleDataInfoItem readItem : readVehicleInfoItemList) {
                String itemId = readItem.getItemId();
                if(secureScanDataIdList != null && !secureScanDataIdList.contains(itemId)){
                    secureScanDataIdList.add(itemId);
                }else if(secureScanDataIdList == null){
                    secureScanDataIdList = new ArrayList<>();
                    secureScanDataIdList.add(itemId);
                }
            }
        }
        return secureScanDataIdList;
    }

    /**
     * Keeps, in each FunctionList group, the streams whose name or other name appears in
     * mEvBatteryScanData, and leaves out groups that keep nothing.
     */
    private Map<String, DataStreamGroup> filterEvBatteryGroups() {
        Map<String, DataStreamGroup> resultMap = new HashMap<>();
        Map<String, DataStreamGroup> srcGroupsMap = FunctionList.getMapDataStreamGroup();

        for(String groupId: srcGroupsMap.keySet()){
            Map<String, DataStream> tarDataStreamMap = new LinkedHashMap<>();
            DataStreamGroup tarGroup = new DataStreamGroup();
            DataStreamGroup srcGroup = srcGroupsMap.get(groupId);
            Map<String, DataStream> srcDataStreamMap = srcGroup.getMapDataStream();
            if (srcDataStreamMap == null) continue;

            for(String dataStreamId : srcDataStreamMap.keySet()){
                DataStream dataStream = srcDataStreamMap.get(dataStreamId);
                if(FunctionList.mEvBatteryScanData.contains(dataStream.getName())
                        || FunctionList.mEvBatteryScanData.contains(dataStream.getOtherName())){
                    tarDataStreamMap.put(dataStreamId, dataStream);
                    continue;
                }
            }
            if (!tarDataStreamMap.isEmpty()){
                tarGroup.setMapDataStream(tarDataStreamMap);
                tarGroup.setMapSubDataStreamGroup( srcGroupsMap.get(groupId).getMapSubDataStreamGroup());
                tarGroup.setLabel(srcGroupsMap.get(groupId).getLabel());
                tarGroup.setNote(srcGroupsMap.get(groupId).getNote());
                tarGroup.setType(srcGroupsMap.get(groupId).getType());
                tarGroup.setStrID(srcGroupsMap.get(groupId).getStrID());
                tarGroup.setVisible(srcGroupsMap.get(groupId).getVisible());
                tarGroup.setStrCaption(srcGroupsMap.get(groupId).getStrCaption());

                resultMap.put(groupId, tarGroup);
            }
        }
        return resultMap;
    }

    /**
     * Chooses the data-stream groups to publish. For new-energy OBD brands with EV OBD data,
     * groups come from the database when it is ready, or else from name matching; streams are then
     * pruned by activation path and the method returns. Without that data, those brands use the EV
     * library list. Other brands first collect battery-name groups when mEvBatteryScanData is set,
     * then use the scan library list. Library-built groups are then merged with any battery
     * groups.
     */
    private void filterDataStreamLibs(){
        Map<String, DataStreamGroup> dsGroupList = new HashMap<>();
        List<ScanDataStreamLib> dataStreamLibList;
        if (AppConfig.brandName.equals("IMS_NEWENERGY_OBD") || AppConfig.brandName.equals("IMS_NEWENERGY_OBDV2") || AppConfig.brandName.equals("IMS_NEWENERGY_OBD_ZSCY") || AppConfig.brandName.equals("IMS_NEWENERGY_OBD_KSB")){
            if(FunctionList.getEvObdData()!= null && FunctionList.getEvObdData().size()>0) {
                Map<String, DataStreamGroup> mapGroups;
                if (DatabaseManager.getInstance().isReady()) {
                    // 数据库可用时从数据库构建分组，否则按名称过滤现有分组
                    mapGroups = buildEvGroups(FunctionList.getEvObdData());
                } else {
                    mapGroups = filterGroupsByItems(FunctionList.getEvObdData());
                }
                if (mapGroups != null && mapGroups.size() > 0) {
                    removeInactiveStreams(mapGroups);
                    FunctionList.setMapDataStreamGroup(mapGroups);
                } else {
                    clearDataStreamMenus();
                }
                return;
            }
            dataStreamLibList = FunctionList.getEvObdDataStreamInfoLibs();
        }else {
            String filterMessage = "filterDataStreamLib: FunctionList.getEvObdData().size():"+FunctionList.getEvObdData().size();

            if (FunctionList.mEvBatteryScanData!=null){
                dsGroupList = filterEvBatteryGroups();
            }
            dataStreamLibList = FunctionList.getScanDataStreamLibs();
        }
        // With no libraries, the battery groups are published if there are any; otherwise the
        // data-stream groups and menus are cleared.
        if(dataStreamLibList == null || dataStreamLibList.size() == 0){
            if(dsGroupList!=null && dsGroupList.size()>0){
                FunctionList.setMapDataStreamGroup(dsGroupList);
            }else {
                clearDataStreamMenus();
            }
            return;
        }

        // Library-built groups take priority, and battery groups only add what is missing. For
        // example, if the library group G has stream A and the battery group G has A and B, G ends
        // with A from the library plus B; a battery group absent from the library result is added
        // whole.
        Map<String, DataStreamGroup> filterDsGroupList = buildGroupsFromLibs(dataStreamLibList);
        if(filterDsGroupList!= null && filterDsGroupList.size()>0){
            if(dsGroupList!=null && dsGroupList.size()>0){
                for (Map.Entry<String, DataStreamGroup> entry : dsGroupList.entrySet()) {//没有车型库 里列举的数据 显示全部项目
                    String key = entry.getKey();
                    DataStreamGroup value = entry.getValue();
                    if (filterDsGroupList.containsKey(key)) {
                        // 两边都有该分组，合并缺少的数据流
                        DataStreamGroup dataStreamGroup = filterDsGroupList.get(key);
                        Map<String, DataStream> mapDataStream = value.getMapDataStream();
                        for (Map.Entry<String, DataStream> dataStream: mapDataStream.entrySet()){
                            String strId = dataStream.getKey();
                            if(!dataStreamGroup.getMapDataStream().containsKey(strId)){
                                dataStreamGroup.getMapDataStream().put(strId, dataStream.getValue());
                            }
                        }
                    } else {
                        // 没有该分组，直接加入
                        filterDsGroupList.put(key, value);
                    }
                }
            }
            FunctionList.setMapDataStreamGroup(filterDsGroupList);
        } else if(dsGroupList!=null && dsGroupList.size()>0){
            FunctionList.setMapDataStreamGroup(dsGroupList);
        }else {
            clearDataStreamMenus();
        }
    }

    /**
     * Clears the shared group map in place and removes each main menu entry whose caption contains
     * the data-stream marker text, or whose function name, upper-cased, contains DATASTREAM.
     */
    private void clearDataStreamMenus() {
        FunctionList.getMapDataStreamGroup().clear();
        List<MainScanMenu> listMainScanMenu = FunctionList.getMainScanMenuList();
        if(listMainScanMenu!= null){
            Iterator<MainScanMenu> mainScanMenuIterator = listMainScanMenu.iterator();
            while(mainScanMenuIterator.hasNext()){
                MainScanMenu mainScanMenu = mainScanMenuIterator.next();
                if(mainScanMenu.getCaption().contains("数据流") || mainScanMenu.getFunction().toUpperCase().contains("DATASTREAM")){
                    mainScanMenuIterator.remove();
                }
            }
        }
    }

    /**
     * Reduces the published groups to those named by the speed-monitor entries. Each named group
     * that exists has its stream map set to hold at most the one stream the entry names, and
     * groups not named are dropped. With no speed monitor or an empty id list, the groups are left
     * unchanged when the database is ready, and are cleared along with their menus when it is not.
     */
    public void applySpeedMonitor() {
        SpeedMonitor speedMonitor = FunctionList.getSpeedMonitor();
        if (speedMonitor == null || speedMonitor.getSpeedMonitorIdList() == null || speedMonitor.getSpeedMonitorIdList().size() == 0) {
            if (!DatabaseManager.getInstance().isReady()) {
                clearDataStreamMenus();
            }
            return;
        }

        Map<String, DataStreamGroup> resultMap = new HashMap<>();
        Map<String, DataStreamGroup> dsGroupList = FunctionList.getMapDataStreamGroup();

        for(SpeedMonitorId speedMonitorId : speedMonitor.getSpeedMonitorIdList()){
            String groupId = speedMonitorId.getDsGroupId();
            if(dsGroupList.containsKey(groupId)){
                DataStreamGroup dataStreamGroup = dsGroupList.get(groupId);
                if (dataStreamGroup != null) {
                    Map<String, DataStream> streamMap = dataStreamGroup.getMapDataStream();
                    Map<String, DataStream> targetStreamMap = new LinkedHashMap<>();
                    String dsId = speedMonitorId.getDsId();
                    if (streamMap.containsKey(dsId)) {
                        targetStreamMap.put(dsId, streamMap.get(dsId));
                    }
                    // The group object is changed in place, so the instance in the old map and the
                    // one in the new result carry the same reduced stream map.
                    dataStreamGroup.setMapDataStream(targetStreamMap);
                }
                resultMap.put(groupId, dataStreamGroup);
            }
        }
        FunctionList.setMapDataStreamGroup(resultMap);
    }


    /**
     * Must be called before loadXmlConfig when activatePathFilter is 1, because both
     * activation-path filters read this value during filterDataStreamLibs.
     */
    public void setActivatePath(String strActivatePath){
        activatePath = strActivatePath;
    }

    /**
     * For each ECU information group that holds the key, reduces that group to the single matching
     * entry; groups without the key are left unchanged. A null or empty key is replaced by
     * FunctionList.getVinCfgId() on the first pass and then reused for every group. For example,
     * with key K and a group holding K and M, only K remains.
     */
    public void filterEcuInfo(String str) {
        Map<String, EcuInformationGroup> savedEcuGroups = FunctionList.getMapECUInformation();
        for (String ecuGroup : savedEcuGroups.keySet()) {
            Map<String, EcuInfo> ecuMap = savedEcuGroups.get(ecuGroup).getMapEcuInfo();
            if (str == null || str.equals("")) {
                str = FunctionList.getVinCfgId();
            }
            EcuInfo s_ecu = ecuMap.get(str);
            if (s_ecu != null) {
                ecuMap.clear();
                ecuMap.put(str, s_ecu);
            }
        }
    }

    /**
     * Filtering runs after loading so that it acts on the ECU information the load produced.
     */
    public void loadAndFilterEcu(String path, String ecuKey){
        loadXmlConfig(path);
        filterEcuInfo(ecuKey);
    }




    /**
     * Builds groups from the database using only the data-stream index of the first main-path row.
     * It returns an empty map when there are no main-path rows or no groups for that index.
     * Streams are queried only when itemList is non-empty, but the names sent to the query come
     * from FunctionList.getEvObdData(). Each group gets the streams whose group id matches, keyed
     * by padded id; a group with no matching stream is still added with an empty map, in database
     * order.
     */
    public Map<String, DataStreamGroup> buildEvGroups( List<DataItem> itemList){
        Map<String, DataStreamGroup> resultMap = new LinkedHashMap<>();
        DatabaseManager dbManager = DatabaseManager.getInstance();
        List<MainPathIndex> mainPathIndices = dbManager.queryAllByMainPath();
        if(mainPathIndices!=null && mainPathIndices.size()>0){
            List<DsGroup> dsGroups = new ArrayList<>();
            List<DsGroup> dsGroupList = dbManager.queryByDsIndex(mainPathIndices.get(0).getDsIndex());
            if (dsGroupList!=null && dsGroupList.size()>0){
                dsGroups.addAll(dsGroupList);
            }

            if(dsGroups.size()<=0){
                return resultMap;
            }

            List<String> dsGroupIds = new ArrayList<>();
            for (DsGroup dsGroup : dsGroups) {
                dsGroupIds.add(dsGroup.getGroupId());
            }

            List<DataStreamItem> dataStreamItems = new ArrayList<>();
            if(itemList!=null && itemList.size()>0) {
                List<String> sysIds = new ArrayList<>();
                for (DataItem dataItem : FunctionList.getEvObdData()) {
                    sysIds.add(dataItem.getName());
                }

                dataStreamItems = dbManager.queryDataSourcesByGroup(dsGroupIds,mainPathIndices.get(0).getDsIndex(), sysIds, false);
            }

            for(DsGroup dsGroup : dsGroups){
                String strCaption = LanguageSetting.getString(FunctionList.getMapStrTable(), dsGroup.getCaption());
                DataStreamGroup dataStreamGroup = new DataStreamGroup();
                dataStreamGroup.setStrID(dsGroup.getGroupId());
                dataStreamGroup.setStrCaption(strCaption);
                Map<String, DataStream> mapDataStream = new LinkedHashMap<>();

                for (DataStreamItem evObdDataStreamItem : dataStreamItems) {
                    if(dsGroup.getGroupId().equals(evObdDataStreamItem.getGroupId())){
                        DataStream dataStream = toDataStream(evObdDataStreamItem);
                        // Two rows with the same padded id in one group leave only the later one.
                        mapDataStream.put(dataStream.getID(), dataStream);
                    }
                }
                dataStreamGroup.setMapDataStream(mapDataStream);
                resultMap.put(dsGroup.getGroupId(), dataStreamGroup);
            }
        }
        return resultMap;
    }

    // 获取文件为加密文件，需要进行解密
    public void loadXmlConfig(String xmlPath) {
        // Declared outside the try block so that the finally block can close whichever stream was
        // opened.
        InputStream inputStream = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            // In assets mode, Main.xml bytes are read from the resource location and decrypted
            // with AppConfig.aesKey. Empty bytes or a failed decryption leave the stream null, and
            // the early return below then also skips filterDataStreamLibs.
            if(AppEnvironment.getInstance().isUseAssets()){
                byte[] bytesData = ResourceReader.readBytes(xmlPath, "Main.xml");
                if(bytesData != null && bytesData.length > 0){
                    String xmlContent = null;
                    try{
                        xmlContent = CipherUtils.decrypt(bytesData, AppConfig.aesKey);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (xmlContent != null){ // 返回对应的输入流
                        inputStream = new StringInputStream(xmlContent);
                    }
                }
            }else {
                // Outside assets mode, Main.xml is read directly from the directory. A missing
                // file is caught further down, after which the method still goes on to
                // filterDataStreamLibs.
                inputStream = new FileInputStream(xmlPath + "/Main.xml");
            }
            if(inputStream==null){
                return;
            }
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            try {
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String nodeName = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("include".equals(nodeName)) {
                                try {
                                    String includeFileName = parser.getAttributeValue(null, "file");
                                    // Taking the first three characters throws for names shorter
                                    // than three characters; the inner catch then skips only that
                                    // include. For example, "./a" gives "./a" and "../x" gives
                                    // "../".
                                    String preChar = includeFileName.substring(0, 3);
                                    // Relative names such as "./" or "../" are resolved through
                                    // FileUtils.resolvePath; other names are joined to xmlPath as
                                    // they are.
                                    String newPath = FileUtils.resolvePath(xmlPath + "/" + includeFileName);
                                    if(preChar.startsWith("./") || preChar.contains("..")){//防止出现相对目录写法./  ../
                                        if(includeFileName.contains("StrTable.txt")){//添加其他语言的语言包
                                            // The current tables are copied before strTables is
                                            // cleared, so they survive even when strTables and the
                                            // FunctionList table are the same map. Putting the old
                                            // entries back after loading means existing keys keep
                                            // their old text: for a key K, old "x" and new "y"
                                            // give "x".
                                            Map<String, StrTable> oldMapStrTable = new HashMap<>();
                                            oldMapStrTable.putAll(FunctionList.getMapStrTable());
                                            if (this.strTables != null){
                                                strTables.clear();
                                            }

                                            this.strTables = LanguageSetting.loadStrTable(newPath, null, AppEnvironment.getInstance().isUseAssets());
                                            strTables.putAll(oldMapStrTable);

                                            FunctionList.setMapStrTable(strTables);
                                            oldMapStrTable.clear();
                                        }else{
                                            loadFunctionList(newPath);
                                        }
                                    }else {
                                        loadFunctionList(xmlPath + "/" + parser.getAttributeValue(null, "file"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if ("function".equals(nodeName)) {
                                Map<String, StepSequence> mapFunction = FunctionList.getMapFunction();
                                String strId = parser.getAttributeValue(null, "ID");
                                parser.nextTag();
                                StepSequence stepSequence = parseStepSequence(parser, "function");
                                stepSequence.setName(strId);
                                processSteps(stepSequence);
                                mapFunction.put(strId, stepSequence);
                            }
                            break;
                    }
                    // next steps through every event, text included, until the end of the
                    // document is reached.
                    eventType = parser.next();
                }
            } catch (NumberFormatException | IOException e) {
                e.printStackTrace();
            }
        } catch (XmlPullParserException | FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // For this one brand the loaded groups are kept as parsed, with no data-stream filtering.
        if (AppConfig.brandName.equals("IMS_ISUZU_J3")){
            return;
        }
        filterDataStreamLibs();
    }

    /**
     * Replaces the main menu list with a new list of the entries whose id is in targetParentIds,
     * in their original order. A null targetParentIds leaves an empty menu list, and null entries
     * are dropped.
     */
    public void filterMainScanMenus(List<String> targetParentIds) {
        List<MainScanMenu> list = FunctionList.getMainScanMenuList();
        List<MainScanMenu> menuList = new ArrayList<>();
        for (MainScanMenu mainScan : list) {
            if (mainScan != null && targetParentIds != null && targetParentIds.contains(mainScan.getId())) {
                menuList.add(mainScan);
            }
        }
        FunctionList.setMainScanMenuList(menuList);
    }
}
