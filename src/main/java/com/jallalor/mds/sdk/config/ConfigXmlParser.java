/*
 * Reads a vehicle's diagnostic configuration XML with a pull parser and fills the static tables in
 * FunctionList. parse resets FunctionList and this parser's own state, then loadFunctionList reads
 * Main.xml and passes every start tag to readElement. readElement recurses into included files and
 * builds menus, functions, commands, fault codes, data stream groups, switch formulas and the
 * other records. Function bodies become StepSequence objects through parseStepSequence and
 * readStep. Command IDs in data streams and in type 8 parameters are replaced by command indexes
 * at the moment they are read, so only commands parsed earlier can resolve.
 */
package com.jallalor.mds.sdk.config;

import android.text.TextUtils;

import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.dialog.BaseStep;
import com.jallalor.mds.sdk.dialog.DialogTask;
import com.jallalor.mds.sdk.dialog.JniCallStep;
import com.jallalor.mds.sdk.dialog.NoOpStep;
import com.jallalor.mds.sdk.dialog.SendCommandStep;
import com.jallalor.mds.sdk.dialog.SendValueStep;
import com.jallalor.mds.sdk.dialog.StepHandler;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.dialog.StrTableHelper;
import com.jallalor.mds.sdk.dialog.UseLabelStep;
import com.jallalor.mds.sdk.jimai.JiMaiTboxFillingDataStep;
import com.jallalor.mds.sdk.xml.model.BatteryScanInfo;
import com.jallalor.mds.sdk.xml.model.Command;
import com.jallalor.mds.sdk.xml.model.ConfigResourceStruct;
import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;
import com.jallalor.mds.sdk.xml.model.DataStreamParam;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MDSMenu;
import com.jallalor.mds.sdk.xml.model.Main;
import com.jallalor.mds.sdk.xml.model.MainScanMenu;
import com.jallalor.mds.sdk.xml.model.ParamInfo;
import com.jallalor.mds.sdk.xml.model.ReadVehicleDataInfoItem;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.SwitchFormula;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 车型诊断配置（Main.xml 及其 include 的文件）的解析，结果放入 FunctionList。
 * <pre>
 * &lt;Main&gt;
 *   &lt;include file="Function.xml"/&gt;
 *   &lt;menu ID="MAIN_MENU" caption="STR_ID"&gt; &lt;menu ID=".." caption=".." function="FUNCTION_ID" type=".." tpms_bin_path=".."/&gt; &lt;/menu&gt;
 *   &lt;function ID=".."&gt; &lt;call_protocol label=".." function=".."&gt;&lt;param label type value key mode/&gt;&lt;/call_protocol&gt; ... &lt;/function&gt;
 *   &lt;command ID buffer_offset reserved length&gt;22F190&lt;/command&gt;
 *   &lt;dtc ID code reasons conditions&gt;描述&lt;/dtc&gt;
 *   &lt;data_stream_group ID caption type visible note label&gt; &lt;data_stream ID caption name other_name unit min max show_num level
 *        command formula caculate_type valid_byte_number valid_byte_offset format/&gt; &lt;/data_stream_group&gt;
 *   &lt;switch ID default=".."&gt;&lt;case key="0" value="OFF"/&gt;&lt;/switch&gt;
 *   &lt;dtc_config|freeze_dtc_config|freeze_ds_config ID template_number&gt;&lt;item&gt;..&lt;/item&gt;&lt;/..&gt;
 *   &lt;scan_menu ID caption function/&gt;
 *   &lt;obdts_read_vehicle_info&gt;&lt;item ID="数据流ID" name="仪表名"/&gt;&lt;/obdts_read_vehicle_info&gt;
 *   &lt;battery_scan&gt;&lt;result&gt;数据流ID_项目,..&lt;/result&gt;&lt;voltage|temperature|details&gt;数据流组ID,..&lt;/..&gt;&lt;/battery_scan&gt;
 * &lt;/Main&gt;
 * </pre>
 * 标题属性为字符串表ID，按当前语言取文字。
 */
public class ConfigXmlParser {
    /**
     * String tables used to translate captions and handed to FunctionList at each parse; when
     * null, setMapStrTable is skipped.
     */
    protected Map<String, StrTable> strTables;
    /**
     * The first menu element read during a parse, even one from an included file; it becomes the
     * main menu.
     */
    private MDSMenu mainMenu;
    /**
     * Number of commands read so far in this parse, counted across all included files; its hex
     * form is each command's index.
     */
    private int commandIndex = 0;

    public ConfigXmlParser(Map<String, StrTable> strTables) {
        this.strTables = strTables;
    }

    /**
     * 解析 configPath（为空时 activePath）下的 Main.xml，清空并重建 FunctionList，返回主菜单
     */
    public Main parse(String activePath, String configPath) {
        // An empty configPath falls back to activePath.
        String dir = TextUtils.isEmpty(configPath) ? activePath : configPath;
        FunctionList.init();
        if (strTables != null) {
            FunctionList.setMapStrTable(strTables);
        }
        // Resetting these lets a second parse with the same parser start its indexes at 0 and pick
        // its own main menu.
        mainMenu = null;
        commandIndex = 0;
        loadFunctionList(dir + File.separator + "Main.xml");
        Main main = new Main();
        // If no menu element was found, the main menu is null.
        main.setMainMenu(mainMenu);
        return main;
    }

    /**
     * 解析一个配置文件，include 的文件相对该文件所在目录
     */
    protected void loadFunctionList(String filePath) {
        File file = new File(filePath);
        // try-with-resources closes the stream even when parsing fails.
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Every start tag is passed on, including the root's. Tags that readElement does
                // not recognise consume nothing, so the loop walks into their children, which is
                // how elements under the root are reached. Recognised elements that read their
                // children leave the parser on their own end tag, so those children are not
                // dispatched again.
                if (eventType == XmlPullParser.START_TAG) {
                    // Includes resolve against this file's directory, not the directory of the
                    // top-level file.
                    readElement(parser, file.getParentFile());
                }
                eventType = parser.next();
            }
        } catch (IOException | XmlPullParserException e) {
            // A missing file or malformed XML is only logged. Records read before the error stay
            // in FunctionList, and an including file carries on with its next element.
            e.printStackTrace();
        }
    }

    private void readElement(XmlPullParser parser, File dir) throws IOException, XmlPullParserException {
        String name = parser.getName();
        if ("include".equals(name)) {
            String include = parser.getAttributeValue(null, "file");
            if (!TextUtils.isEmpty(include)) {
                // The included file is read completely before the next element of this file, so
                // its commands take the next indexes in order.
                loadFunctionList(new File(dir, include).getPath());
            }
        } else if ("menu".equals(name)) {
            MDSMenu menu = readMenu(parser);
            // Later menus are registered in the menu map but do not replace the main menu.
            if (mainMenu == null) {
                mainMenu = menu;
            }
        } else if ("function".equals(name)) {
            // ID is read raw and may be null when absent, unlike the values read through attr.
            String id = parser.getAttributeValue(null, "ID");
            String params = parser.getAttributeValue(null, "param");
            // Moves to the first child step. An empty function lands on its own end tag and yields
            // an empty sequence.
            parser.nextTag();
            // parseStepSequence stops on </function>, and the loop in loadFunctionList then steps
            // past it.
            StepSequence sequence = parseStepSequence(parser, "function");
            sequence.setName(id);
            sequence.parseParams(params);
            // Runs before storing, so the stored sequence already holds command indexes. A
            // function with a repeated ID replaces the earlier one.
            processSteps(sequence);
            FunctionList.getMapFunction().put(id, sequence);
        } else if ("command".equals(name)) {
            Command command = new Command();
            command.setStrID(parser.getAttributeValue(null, "ID"));
            command.setStrBufferOffset(attr(parser, "buffer_offset"));
            command.setStrReserved(attr(parser, "reserved"));
            command.setStrLength(attr(parser, "length"));
            // The first command gets "0", the eleventh gets "a" and the seventeenth gets "10".
            command.setStrIndex(String.format("%x", commandIndex++));
            // nextText reads the command body and leaves the parser on </command>.
            command.setStrCommand(parser.nextText().trim());
            FunctionList.getMapCommands().put(command.getStrID(), command);
            // The list grows by one entry per command in the same order as commandIndex, repeated
            // IDs included, while the map keeps only the last command for each ID.
            FunctionList.getArrayCommandIndexToId().add(command.getStrID());
        } else if ("dtc".equals(name)) {
            Dtc dtc = new Dtc();
            dtc.setId(parser.getAttributeValue(null, "ID"));
            // The same code attribute fills both code fields.
            dtc.setDtcCode(attr(parser, "code"));
            dtc.setFaultCode(attr(parser, "code"));
            dtc.setReasons(attr(parser, "reasons"));
            dtc.setConditions(attr(parser, "conditions"));
            // The element text is a string table ID, not the description itself.
            dtc.setDescription(caption(parser.nextText().trim()));
            FunctionList.getMapDTC().put(dtc.getId(), dtc);
        } else if ("data_stream_group".equals(name)) {
            DataStreamGroup group = readDataStreamGroup(parser);
            FunctionList.getMapDataStreamGroup().put(group.getStrID(), group);
        } else if ("switch".equals(name)) {
            SwitchFormula formula = new SwitchFormula();
            // The ID is upper-cased before storing, so lookups must use the upper-case form; a
            // missing ID becomes an empty key.
            formula.setStrId(attr(parser, "ID").toUpperCase());
            formula.setStrDefaultValue(attr(parser, "default"));
            // Each case child is read from its attributes, and nextTag then moves onto its end
            // tag; the loop ends on </switch>.
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                // Case values are translated through the string tables, while the default value is
                // stored as written.
                formula.getMapKeyToValue().put(attr(parser, "key"), caption(attr(parser, "value")));
                parser.nextTag();
            }
            FunctionList.getMapSwitchFormula().put(formula.getStrId(), formula);
        } else if ("dtc_config".equals(name) || "freeze_dtc_config".equals(name) || "freeze_ds_config".equals(name)) {
            ConfigResourceStruct struct = new ConfigResourceStruct();
            struct.setStrID(attr(parser, "ID"));
            struct.setStrTemplateNumber(attr(parser, "template_number"));
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                // nextText leaves the parser on each item's end tag, so nextTag moves on to the
                // next item or to the config's closing tag.
                struct.AddConfig(parser.nextText().trim());
            }
            // The element name picks one of three maps; for example, a freeze_ds_config goes into
            // the freeze data stream map.
            Map<String, ConfigResourceStruct> target = "dtc_config".equals(name) ? FunctionList.getMapDTCConfigs()
                    : ("freeze_dtc_config".equals(name) ? FunctionList.getMapFreezeDTCConfigs() : FunctionList.getMapFreezeDSConfigs());
            target.put(struct.getStrID(), struct);
        } else if ("scan_menu".equals(name)) {
            MainScanMenu scanMenu = new MainScanMenu();
            scanMenu.setId(attr(parser, "ID"));
            scanMenu.setCaption(caption(attr(parser, "caption")));
            scanMenu.setFunction(attr(parser, "function"));
            // Scan menus are kept in document order. Children of scan_menu are not consumed here,
            // so the dispatch loop still sees them.
            FunctionList.getMainScanMenuList().add(scanMenu);
        } else if ("obdts_read_vehicle_info".equals(name)) {
            // OBD-TS 仪表所取的数据流：数据流 ID 与仪表名（Engine_speed 等）
            List<ReadVehicleDataInfoItem> items = new ArrayList<>();
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                ReadVehicleDataInfoItem item = new ReadVehicleDataInfoItem();
                item.setItemId(attr(parser, "ID"));
                item.setName(attr(parser, "name"));
                items.add(item);
                parser.nextTag();
            }
            // Each obdts_read_vehicle_info element replaces the list set by any earlier one.
            FunctionList.setObdtsReadVehicleInfoItemList(items);
        } else if ("battery_scan".equals(name)) {
            // 电池包检测所取的数据流：按类别（result、voltage、temperature、details）列出，按文件中的顺序匹配
            Map<String, List<String>> lib = new LinkedHashMap<>();
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                String type = parser.getName();
                // Items are split on commas without trimming, so "G1, G2" keeps a leading space in
                // " G2". A repeated category tag replaces the earlier list.
                lib.put(type, new ArrayList<>(Arrays.asList(parser.nextText().trim().split(","))));
            }
            BatteryScanInfo batteryScanInfo = new BatteryScanInfo();
            batteryScanInfo.setStreamLibMap(lib);
            batteryScanInfo.InitData();
            FunctionList.setScanBatteryDataMap(batteryScanInfo);
        }
    }

    private MDSMenu readMenu(XmlPullParser parser) throws IOException, XmlPullParserException {
        MDSMenu menu = new MDSMenu();
        menu.setID(attr(parser, "ID"));
        menu.setCaption(caption(attr(parser, "caption")));
        menu.setFunction(attr(parser, "function"));
        menu.setType(attr(parser, "type"));
        menu.setTpmsBinPath(attr(parser, "tpms_bin_path"));
        // The menu is registered before its children are read, and every nested menu is registered
        // too, so the menu map holds menus of all levels by ID.
        FunctionList.getMapMenu().put(menu.getID(), menu);
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if ("menu".equals(parser.getName())) {
                menu.getVectorChildren().add(readMenu(parser));
            } else {
                // Non-menu children are skipped along with their contents, which leaves the parser
                // on their end tag so nextTag can move on.
                skip(parser);
            }
        }
        return menu;
    }

    private DataStreamGroup readDataStreamGroup(XmlPullParser parser) throws IOException, XmlPullParserException {
        DataStreamGroup group = new DataStreamGroup();
        group.setStrID(attr(parser, "ID"));
        group.setStrCaption(caption(attr(parser, "caption")));
        group.setType(attr(parser, "type"));
        group.setVisible(attr(parser, "visible"));
        group.setNote(attr(parser, "note"));
        group.setLabel(attr(parser, "label"));
        // Linked maps keep streams and sub-groups in file order; a repeated ID replaces the
        // earlier entry in its original position.
        Map<String, DataStream> streams = new LinkedHashMap<>();
        Map<String, DataStreamGroup> subGroups = new LinkedHashMap<>();
        // The loop ends at this group's end tag. Nested groups are read recursively and each stops
        // on its own end tag.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if ("data_stream".equals(parser.getName())) {
                DataStream stream = new DataStream();
                stream.setID(attr(parser, "ID"));
                stream.setCaption(caption(attr(parser, "caption")));
                stream.setName(attr(parser, "name"));
                stream.setOtherName(attr(parser, "other_name"));
                stream.setUnit(attr(parser, "unit"));
                stream.setMinValue(attr(parser, "min"));
                stream.setMaxValue(attr(parser, "max"));
                stream.setShowNum(attr(parser, "show_num"));
                stream.setLevel(attr(parser, "level"));
                DataStreamParam param = new DataStreamParam();
                // 命令ID换成命令的索引，同类型8的参数
                param.setStrCommand(FunctionList.GetCommandIndexById(attr(parser, "command")));
                param.setStrFormula(attr(parser, "formula"));
                param.setStrCaculateType(attr(parser, "caculate_type"));
                param.setStrValidByteNumber(attr(parser, "valid_byte_number"));
                param.setStrValidByteOffset(attr(parser, "valid_byte_offset"));
                param.setStrFormat(attr(parser, "format"));
                stream.setObjDataStreamParam(param);
                streams.put(stream.getID(), stream);
                // skip moves past any content of data_stream to its end tag, so the next nextTag
                // reaches the following sibling.
                skip(parser);
            } else if ("data_stream_group".equals(parser.getName())) {
                DataStreamGroup sub = readDataStreamGroup(parser);
                subGroups.put(sub.getStrID(), sub);
            } else {
                skip(parser);
            }
        }
        group.setMapDataStream(streams);
        group.setMapSubDataStreamGroup(subGroups);
        return group;
    }

    /**
     * 从根元素的第一个子元素开始读取步骤，直到根元素结束；返回时解析器停在根元素的结束标签上
     */
    public StepSequence parseStepSequence(XmlPullParser parser, String rootName) {
        StepSequence sequence = new StepSequence();
        TreeMap<Integer, StepHandler> stepMap = new TreeMap<>();
        int key = 1;
        try {
            int eventType = parser.getEventType();
            // The loop stops at the end tag named rootName or at the end of the document.
            while (eventType != XmlPullParser.END_DOCUMENT
                    && !(eventType == XmlPullParser.END_TAG && rootName.equals(parser.getName()))) {
                if (eventType == XmlPullParser.START_TAG) {
                    // readStep consumes each step's whole element, so only direct children of the
                    // root become steps.
                    StepHandler step = readStep(parser);
                    // Keys start at 1 and follow document order. Every child element produces a
                    // step, unrecognised ones included.
                    stepMap.put(key++, step);
                }
                eventType = parser.next();
            }
        } catch (IOException | XmlPullParserException e) {
            // On a parse error the steps read so far are kept, and the sequence is still returned.
            e.printStackTrace();
        }
        sequence.setStepMap(stepMap);
        sequence.setIndex(0);
        return sequence;
    }

    private StepHandler readStep(XmlPullParser parser) throws IOException, XmlPullParserException {
        String name = parser.getName();
        // The label is read for every step type and set once the type has been chosen.
        String label = attr(parser, "label");
        BaseStep step;
        // Step names are matched ignoring case, unlike the element names in readElement.
        if ("call_protocol".equalsIgnoreCase(name)) {
            StrTableHelper call = new StrTableHelper();
            call.setStepType(1);
            call.setFunction(attr(parser, "function"));
            // readParams consumes the step's children, so these three step types need no skip.
            call.setParamInfo(readParams(parser));
            step = call;
        } else if ("call_jni".equalsIgnoreCase(name)) {
            JniCallStep jni = new JniCallStep();
            jni.setFunction(attr(parser, "function"));
            jni.setParamInfo(readParams(parser));
            step = jni;
        } else if ("jimai_tbox_filling_data".equalsIgnoreCase(name)) {
            // 吉麦 T-BOX 灌装：按参数向服务器取证书、种子密钥或保存 ECU 数据
            JiMaiTboxFillingDataStep tbox = new JiMaiTboxFillingDataStep();
            tbox.setFunction(attr(parser, "function"));
            tbox.setParamInfo(readParams(parser));
            step = tbox;
        } else if ("send_value".equalsIgnoreCase(name)) {
            SendValueStep send = new SendValueStep();
            // The value of send_value is a string table ID and is translated; send_command keeps
            // its value as written.
            send.setValue(caption(attr(parser, "value")));
            step = send;
            skip(parser);
        } else if ("send_command".equalsIgnoreCase(name)) {
            SendCommandStep send = new SendCommandStep();
            send.setValue(attr(parser, "value"));
            step = send;
            skip(parser);
        } else if ("use_label".equalsIgnoreCase(name)) {
            UseLabelStep use = new UseLabelStep();
            use.setCacheValue(attr(parser, "value"));
            step = use;
            skip(parser);
        } else if ("dialog".equalsIgnoreCase(name)) {
            DialogTask dialog = new DialogTask();
            String type = attr(parser, "type");
            // A missing type means 0. A non-numeric type throws NumberFormatException, which
            // neither parseStepSequence nor loadFunctionList catches.
            dialog.setType(TextUtils.isEmpty(type) ? 0 : Integer.parseInt(type));
            dialog.setTitle(caption(attr(parser, "title")));
            dialog.setContent(caption(attr(parser, "content")));
            dialog.setButtonText(caption(attr(parser, "button")));
            dialog.setAnswer(attr(parser, "answer"));
            dialog.setResultCode(attr(parser, "result_code"));
            step = dialog;
            skip(parser);
        } else {
            // An unknown step element still takes a key in the step map, as a NoOpStep.
            step = new NoOpStep();
            skip(parser);
        }
        step.setStepLabel(label);
        return (StepHandler) step;
    }

    private List<ParamInfo> readParams(XmlPullParser parser) throws IOException, XmlPullParserException {
        List<ParamInfo> params = new ArrayList<>();
        // Every child is skipped to its end tag after reading, whether or not it is a param; the
        // loop ends on the step's end tag.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if ("param".equals(parser.getName())) {
                ParamInfo param = new ParamInfo();
                param.setLabel(attr(parser, "label"));
                // The raw attribute, which may be null, goes to AttributeParser.parseType.
                int type = AttributeParser.parseType(parser.getAttributeValue(null, "type"));
                param.setType(type);
                param.setValue(attr(parser, "value"));
                param.setStrKey(attr(parser, "key"));
                param.setMode(attr(parser, "mode"));
                params.add(param);
            }
            skip(parser);
        }
        return params;
    }

    /**
     * 类型8（命令）的参数值是命令ID，替换为命令的索引
     */
    protected void processSteps(StepSequence sequence) {
        if (sequence.getStepMap() == null) {
            return;
        }
        for (StepHandler step : sequence.getStepMap().values()) {
            // Only steps that are StrTableHelper instances are rewritten.
            if (step instanceof StrTableHelper && ((StrTableHelper) step).getParamInfo() != null) {
                for (ParamInfo param : ((StrTableHelper) step).getParamInfo()) {
                    if (param.getType() == 8) {
                        // The lookup sees only commands parsed before this function, because
                        // FunctionList is filled in file order.
                        param.setValue(FunctionList.GetCommandIndexById(param.getValue()));
                    }
                }
            }
        }
    }

    private String caption(String id) {
        // Every caption, title, content, button and value passed here is a string table ID looked
        // up in strTables.
        return LanguageSetting.getString(strTables, id);
    }

    private static String attr(XmlPullParser parser, String name) {
        // A missing attribute becomes "", so setters fed through attr never receive null.
        String value = parser.getAttributeValue(null, name);
        return value == null ? "" : value;
    }

    /**
     * 跳到当前元素的结束标签
     */
    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Called on anything other than a start tag, it does nothing.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            return;
        }
        // A start tag adds one to the depth and an end tag removes one, so the loop stops on the
        // end tag that matches the starting element and leaves the parser there.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                // A truncated document ends the skip early instead of looping.
                case XmlPullParser.END_DOCUMENT:
                    return;
                default:
                    break;
            }
        }
    }
}
