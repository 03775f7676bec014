/*
 * Loads a VCI configuration XML file into a VCICfg model using a pull parser. The file is read
 * directly, or, when the environment reports itself loaded and the file is flagged encrypted, its
 * bytes are decrypted in memory first. loadConfig walks the document once: it creates fresh
 * containers at the document start, then hands each recognised section to a reader (readVciParam,
 * readConfigResource, or the step-sequence helper for activate and function blocks). Each activate
 * sequence is then passed at once to processSteps. processSteps expands command-list parameters
 * through appendCommands, using the commands map filled earlier in the same pass, and may update
 * the shared timeout and pending-ID settings.
 */
package com.jallalor.mds.sdk.config;

import android.text.TextUtils;

import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.CipherUtils;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ByteCodec;
import com.jallalor.mds.sdk.common.helper.ResourceReader;
import com.jallalor.mds.sdk.datatransfer.FrameBuffer;
import com.jallalor.mds.sdk.dialog.BaseStep;
import com.jallalor.mds.sdk.dialog.RunConfig;
import com.jallalor.mds.sdk.dialog.StepHandler;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.dialog.StrTableHelper;
import com.jallalor.mds.sdk.xml.model.AppDemoBin;
import com.jallalor.mds.sdk.xml.model.BrushAndWriteEcuInfo;
import com.jallalor.mds.sdk.xml.model.Command;
import com.jallalor.mds.sdk.xml.model.ConfigResourceStruct;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VCICfg;
import com.jallalor.mds.sdk.xml.model.VCIParam;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.filters.StringInputStream;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds the containers of the document being loaded. loadConfig replaces every one of them on each
 * call, so an instance reflects only the most recently parsed file. The maps exposed through the
 * returned VCICfg are these same objects.
 */
public class VciConfigLoader {
    private ArrayList<AppDemoBin> appDemoBins;
    private List<BrushAndWriteEcuInfo> brushWriteEcus;

    protected Map<String, VCIParam> vciParams;
    /**
     * Commands keyed by ID in file order. processSteps reads this map while the file is still
     * being parsed, so it sees only commands that appeared before the current position.
     */
    private Map<String, Command> commands;
    private Map<String, ConfigResourceStruct> protocols;
    private Map<String, ConfigResourceStruct> processFunConfigs;
    private Map<String, ConfigResourceStruct> securityAccessConfigs;
    private Map<String, ConfigResourceStruct> idleLinksCfgs;
    private Map<String, ConfigResourceStruct> activeParams;
    private Map<String, StrTable> strTables;
    /**
     * Recreated at every document start. It parses the child steps of activate and function blocks
     * into StepSequence objects.
     */
    protected ConfigXmlParser strTableHelper;

    /**
     * Appends the commands listed in strVciCommandID; every field is written as a
     * 4-digit hex length followed by its text. Returns the number of listed IDs.
     */
    private int appendCommands(String strVciCommandID, StringBuffer sbCommands) {
        // A null or empty ID list appends nothing and returns 0, leaving sbCommands untouched.
        int iRet = 0;
        if (strVciCommandID == null || strVciCommandID.isEmpty()) {
            return iRet;
        }

        // IDs are split on commas without trimming, so "A, B" looks up "A" and " B".
        String[] vciCmdIDArray = strVciCommandID.split(",");
        Command command;

        for (int i = 0; i < vciCmdIDArray.length; i++) {
            command = commands.get(vciCmdIDArray[i]);
            // An ID with no matching command is skipped. For example, buffer_offset "00", reserved
            // "0", length "08" and text "1003" encode as "0002000001000020800041003". A
            // 300-character field would get the prefix "012C".
            if (command != null) {
                sbCommands.append(String.format("%04X", command.getStrBufferOffset().length()));
                sbCommands.append(command.getStrBufferOffset());

                sbCommands.append(String.format("%04X", command.getStrReserved().length()));
                sbCommands.append(command.getStrReserved());

                sbCommands.append(String.format("%04X", command.getStrLength().length()));
                sbCommands.append(command.getStrLength());

                sbCommands.append(String.format("%04X", command.getStrCommand().length()));
                sbCommands.append(command.getStrCommand());
            }
        }

        // The count covers every listed ID, including unknown ones. So "A,B,X" with X undefined
        // returns 3 while only two commands were appended.
        iRet = vciCmdIDArray.length;
        return iRet;
    }

    /**
     * read list of config resource
     */
    private ConfigResourceStruct readConfigResource(XmlPullParser xmlParser, String strRootName) {
        ConfigResourceStruct configResourceStruct = new ConfigResourceStruct();
        String strNodeName = "";
        boolean isDone = false;

        try {
            // Starts from the parser's current event, which the caller has already moved to the
            // first child tag. The text of each child is added in document order; the child's tag
            // name is ignored.
            int eventType = xmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT && !isDone) {
                try {
                    strNodeName = xmlParser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            // nextText leaves the parser on the child's end tag, whose name
                            // differs from the root, so reading continues. A child holding nested
                            // elements makes nextText throw XmlPullParserException, which ends the
                            // read with whatever was collected so far.
                            configResourceStruct.AddConfig(xmlParser.nextText());
                            break;
                        case XmlPullParser.END_TAG:
                            if (strRootName.equals(strNodeName)) {
                                isDone = true;
                            }
                            break;
                        default:
                            break;
                    }
                    // On the root's end tag the parser is not advanced. The caller's own next()
                    // then steps past it, so no sibling element is skipped.
                    if (isDone == false) {
                        eventType = xmlParser.next();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return configResourceStruct;
    }

    /**
     * Returns the model as soon as the closing VCICfg tag is reached. If a bad number, an I/O
     * error or an XML error stops the loop, the partly filled object built so far is returned.
     * Null comes back for an empty path, a failed read or decryption, or a parser error before the
     * document start.
     */
    public VCICfg loadConfig(String strFile) {
        if (strFile.length() <= 0 || strFile == "") {
            return null;
        }

        String strNodeName = "";
        InputStream inputStream = null;
        XmlPullParser xmlParser = null;
        VCICfg vciCfg = null;

        // Counts command elements only. Each command receives the running count as its index, so
        // the indexes reflect file order.
        int functionUnitIndex = 0;
        List<StepSequence> functionUntis = null;
        // Replaced at START_DOCUMENT. The map created here remains only if no document start is
        // ever reported.
        Map<String, StepSequence> idleFunctions = new HashMap<String, StepSequence>();

        try {
            xmlParser = XmlPullParserFactory.newInstance().newPullParser();
            // once the environment is loaded, encrypted files are decrypted in memory
            if (AppEnvironment.getConfig().isLoaded() && CipherUtils.isEncrypted(strFile)) {
                String strFileData = null;
                byte[] xmlBuff = ResourceReader.readBytes(strFile, "");
                if (xmlBuff != null && !xmlBuff.equals("")) {
                    try {
                        strFileData = CipherUtils.decrypt(xmlBuff, AppConfig.aesKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A read or decryption failure leaves strFileData null, so the method returns
                // before any stream exists to close.
                if (strFileData == null) {
                    return null;
                }
                inputStream = new StringInputStream(strFileData);
            } else {
                inputStream = new FileInputStream(strFile);
            }
            xmlParser.setInput(inputStream, "UTF-8");
            int eventType = xmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                try {
                    strNodeName = xmlParser.getName();

                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            // Every container is created and handed to vciCfg before any section
                            // is read. The START_TAG branches below then fill the returned model
                            // directly through these fields.
                            vciCfg = new VCICfg();
                            functionUntis = new ArrayList<StepSequence>();
                            idleFunctions = new HashMap<String, StepSequence>();
                            commands = new LinkedHashMap<String, Command>();
                            vciParams = new LinkedHashMap<String, VCIParam>();
                            activeParams = new LinkedHashMap<String, ConfigResourceStruct>();
                            protocols = new LinkedHashMap<String, ConfigResourceStruct>();
                            processFunConfigs = new LinkedHashMap<String, ConfigResourceStruct>();
                            securityAccessConfigs = new LinkedHashMap<String, ConfigResourceStruct>();
                            idleLinksCfgs = new LinkedHashMap<String, ConfigResourceStruct>();
                            appDemoBins = new ArrayList<AppDemoBin>();
                            brushWriteEcus = new ArrayList<BrushAndWriteEcuInfo>();

                            vciCfg.setFunctionUintList(functionUntis);
                            vciCfg.setMapIdleFunction(idleFunctions);
                            vciCfg.setMapVCIParam(vciParams);
                            vciCfg.setMapCommand(commands);
                            vciCfg.setMapActiveParams(activeParams);
                            vciCfg.setMapProtocols(protocols);
                            vciCfg.setMapProcessFunConfigs(processFunConfigs);
                            vciCfg.setMapSecurityAccessConfigs(securityAccessConfigs);
                            vciCfg.setMapIdleLinksCfgs(idleLinksCfgs);
                            vciCfg.setAppDemoBinList(appDemoBins);
                            vciCfg.setAppBrushWriteECUList(brushWriteEcus);

                            strTableHelper = new ConfigXmlParser(strTables);
                            break;
                        case XmlPullParser.START_TAG:
                            // Section names are matched ignoring case. A tag that matches none of
                            // the branches is passed over, and its children are still visited by
                            // the main loop.
                            if ("activate".equalsIgnoreCase(strNodeName)) {
                                RunConfig runConfig = new RunConfig();
                                runConfig.setIdleFunction(xmlParser.getAttributeValue(null, "idle_function"));
                                runConfig.setFilePath(xmlParser.getAttributeValue(null, "file_load_path"));
                                runConfig.setQuitFunction(xmlParser.getAttributeValue(null, "quit_function"));
                                runConfig.setStrTablePath(xmlParser.getAttributeValue(null, "StrTablePath"));
                                // Moves to the first child element so parseStepSequence starts
                                // inside the activate block.
                                xmlParser.nextTag();
                                StepSequence step = strTableHelper.parseStepSequence(xmlParser, "activate");
                                step.setName("__Active_ECU_Function__");
                                step.setListener(runConfig);
                                // Expanded immediately. Any command ID a parameter references must
                                // already be defined by a command element earlier in the file, or
                                // appendCommands will not find it.
                                this.processSteps(step);
                                // Activate and WaitTime entries share this list, which keeps them
                                // in the order they appear in the file.
                                functionUntis.add(step);
                            } else if ("WaitTime".equalsIgnoreCase(strNodeName)) {
                                StepSequence step = new StepSequence();
                                step.setName("__Wait_Function__");
                                String temp = xmlParser.getAttributeValue(null, "Value");
                                // A missing Value becomes 0. A non-numeric one throws
                                // NumberFormatException, which ends parsing and returns the
                                // partial model.
                                temp = (temp == null) ? "0" : xmlParser.getAttributeValue(null, "Value");
                                step.setType(Integer.parseInt(temp));
                                functionUntis.add(step);
                            } else if ("function".equalsIgnoreCase(strNodeName)) {
                                String functionID = xmlParser.getAttributeValue(null, "ID");
                                xmlParser.nextTag();
                                StepSequence step = strTableHelper.parseStepSequence(xmlParser, "function");
                                step.setName(functionID);
                                // A later function block with the same ID replaces the earlier
                                // one.
                                idleFunctions.put(functionID, step);
                            } else if ("command".equalsIgnoreCase(strNodeName)) {
                                Command command = new Command();
                                command.setStrID(xmlParser.getAttributeValue(null, "ID"));
                                command.setStrBufferOffset(xmlParser.getAttributeValue(null, "buffer_offset"));
                                command.setStrReserved(xmlParser.getAttributeValue(null, "reserved"));
                                command.setStrLength(xmlParser.getAttributeValue(null, "length"));
                                // Lowercase hex of the running count. For example, the eleventh
                                // command gets index "a" and the seventeenth gets "10".
                                String strTmp = String.format("%x", functionUnitIndex);
                                command.setStrIndex(strTmp);
                                // nextText reads the command's text and leaves the parser on its
                                // end tag, ready for the loop's next().
                                command.setStrCommand(xmlParser.nextText());
                                commands.put(command.getStrID(), command);
                                functionUnitIndex++;
                            } else if ("VCI_param".equalsIgnoreCase(strNodeName)) {
                                String strID = xmlParser.getAttributeValue(null, "ID");
                                String templateNumber = xmlParser.getAttributeValue(null, "template_number");
                                xmlParser.nextTag();
                                VCIParam vciParam = readVciParam(xmlParser, "VCI_param");
                                vciParam.setId(strID);
                                vciParam.setStrTemplateNumber(templateNumber);
                                // A duplicate ID replaces the earlier entry's value but keeps that
                                // entry's original position in the map's insertion order.
                                vciParams.put(vciParam.getId(), vciParam);
                            } else if ("active_param".equalsIgnoreCase(strNodeName)) {
                                String id = xmlParser.getAttributeValue(null, "ID");
                                String templateNumber = xmlParser.getAttributeValue(null, "template_number");
                                xmlParser.nextTag();
                                // The five ID/template sections follow one pattern: read both
                                // attributes, step to the first child, collect the child texts,
                                // then store the result by ID.
                                ConfigResourceStruct configResourceStruct = readConfigResource(xmlParser, "active_param");
                                configResourceStruct.setStrID(id);
                                configResourceStruct.setStrTemplateNumber(templateNumber);
                                activeParams.put(configResourceStruct.getStrID(), configResourceStruct);
                            } else if ("protocol".equalsIgnoreCase(strNodeName)) {
                                String id = xmlParser.getAttributeValue(null, "ID");
                                String templateNumber = xmlParser.getAttributeValue(null, "template_number");
                                xmlParser.nextTag();
                                ConfigResourceStruct configResourceStruct = readConfigResource(xmlParser, "protocol");
                                configResourceStruct.setStrID(id);
                                configResourceStruct.setStrTemplateNumber(templateNumber);
                                protocols.put(configResourceStruct.getStrID(), configResourceStruct);
                            } else if ("process_fun_config".equalsIgnoreCase(strNodeName)) {
                                String id = xmlParser.getAttributeValue(null, "ID");
                                String templateNumber = xmlParser.getAttributeValue(null, "template_number");
                                xmlParser.nextTag();
                                ConfigResourceStruct configResourceStruct = readConfigResource(xmlParser, "process_fun_config");
                                configResourceStruct.setStrID(id);
                                configResourceStruct.setStrTemplateNumber(templateNumber);
                                processFunConfigs.put(configResourceStruct.getStrID(), configResourceStruct);
                            } else if ("security_access_config".equalsIgnoreCase(strNodeName)) {
                                String id = xmlParser.getAttributeValue(null, "ID");
                                String templateNumber = xmlParser.getAttributeValue(null, "template_number");
                                xmlParser.nextTag();
                                ConfigResourceStruct configResourceStruct = readConfigResource(xmlParser, "security_access_config");
                                configResourceStruct.setStrID(id);
                                configResourceStruct.setStrTemplateNumber(templateNumber);
                                securityAccessConfigs.put(configResourceStruct.getStrID(), configResourceStruct);
                            } else if ("idle_links_cfg".equalsIgnoreCase(strNodeName)) {
                                String id = xmlParser.getAttributeValue(null, "ID");
                                String templateNumber = xmlParser.getAttributeValue(null, "template_number");
                                xmlParser.nextTag();
                                ConfigResourceStruct configResourceStruct = readConfigResource(xmlParser, "idle_links_cfg");
                                configResourceStruct.setStrID(id);
                                configResourceStruct.setStrTemplateNumber(templateNumber);
                                idleLinksCfgs.put(configResourceStruct.getStrID(), configResourceStruct);
                            } else if ("app_demo_bin".equalsIgnoreCase(strNodeName)) {
                                AppDemoBin appDemoBin = new AppDemoBin();
                                String id = xmlParser.getAttributeValue(null, "id");
                                String name = xmlParser.getAttributeValue(null, "name");
                                String path = xmlParser.getAttributeValue(null, "path");
                                String section = xmlParser.getAttributeValue(null, "section");
                                String type = xmlParser.getAttributeValue(null, "type");
                                // nextTag moves onto this element's end tag, so the element must
                                // be empty or contain only whitespace. Otherwise nextTag throws
                                // and parsing stops.
                                xmlParser.nextTag();
                                appDemoBin.setId(id);
                                appDemoBin.setAppDemoBinName(name);
                                appDemoBin.setAppDemoBinPath(path);
                                appDemoBin.setType(type);
                                appDemoBin.setSection(section);
                                appDemoBins.add(appDemoBin);
                            } else if ("brush_write_ecu".equalsIgnoreCase(strNodeName)) {
                                BrushAndWriteEcuInfo brushAndWriteEcuInfo = new BrushAndWriteEcuInfo();
                                String section = xmlParser.getAttributeValue(null, "section");
                                String type = xmlParser.getAttributeValue(null, "type");
                                String address = xmlParser.getAttributeValue(null, "address");
                                String fileType = xmlParser.getAttributeValue(null, "filetype");
                                String ECUtype = xmlParser.getAttributeValue(null, "ECUtype");
                                // Only attributes are kept. As with app_demo_bin, the element must
                                // have no non-whitespace content.
                                xmlParser.nextTag();

                                brushAndWriteEcuInfo.setType(type);
                                brushAndWriteEcuInfo.setSection(section);
                                brushAndWriteEcuInfo.setAddress(address);
                                brushAndWriteEcuInfo.setFileType(fileType);
                                brushAndWriteEcuInfo.setECUtype(ECUtype);
                                brushWriteEcus.add(brushAndWriteEcuInfo);
                            } else if ("protocol_so".equalsIgnoreCase(strNodeName)) {
                                String soName = xmlParser.getAttributeValue(null, "name");
                                String soPath = xmlParser.getAttributeValue(null, "path");
                                xmlParser.nextTag();
                                // Each protocol_so element overwrites the previous values, so the
                                // last one in the file wins.
                                vciCfg.setProtocolSoName(soName);
                                vciCfg.setProtocolSoPath(soPath);
                            } else if ("system_type".equalsIgnoreCase(strNodeName)) {
                                String systemType = xmlParser.getAttributeValue(null, "value");
                                // An absent or empty value leaves the type unset. A numeric value
                                // is also written to the static FunctionList.systemType, so it
                                // stays visible process-wide after this call.
                                if (!TextUtils.isEmpty(systemType)) {
                                    int type = Integer.parseInt(systemType);
                                    vciCfg.setSystemType(type);
                                    FunctionList.systemType = type;
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if ("VCICfg".equals(strNodeName)) {
                                // Returning here still runs the finally block, so the input stream
                                // is closed.
                                return vciCfg;
                            }
                            break;
                        default:
                            break;
                    }
                    eventType = xmlParser.next();
                } catch (NumberFormatException e) {
                    // The partly built model is kept and returned after the stream is closed.
                    e.printStackTrace();
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit from the try, including the early return at the closing tag.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return vciCfg;
    }

    /**
     * read vci parameters
     */
    protected VCIParam readVciParam(XmlPullParser parser, String rootNodeName) {
        VCIParam vciParam = new VCIParam();
        String strNodeName = "";
        boolean isDone = false;

        try {
            // Child names are matched case-sensitively, unlike the section names in loadConfig.
            // Unrecognised children are stepped through without reading their text.
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT && !isDone) {
                try {
                    strNodeName = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            if ("communication_type".equals(strNodeName)) {
                                vciParam.setCommunicationType(parser.nextText());
                            } else if ("voltage".equals(strNodeName)) {
                                vciParam.setVoltage(parser.nextText());
                            } else if ("level".equals(strNodeName)) {
                                vciParam.setLevel(parser.nextText());
                            } else if ("logic".equals(strNodeName)) {
                                vciParam.setLogic(parser.nextText());
                            } else if ("receive_pin".equals(strNodeName)) {
                                vciParam.setReceivePin(parser.nextText());
                            } else if ("send_pin".equals(strNodeName)) {
                                vciParam.setSendPin(parser.nextText());
                            } else if ("CAN_frame_mode".equals(strNodeName)) {
                                vciParam.setCanFrameMode(parser.nextText());
                            } else if ("ECU_baud_rate".equals(strNodeName)) {
                                vciParam.setECUBaudRate(parser.nextText());
                            } else if ("VCI_baud_rate".equals(strNodeName)) {
                                vciParam.setVCIBaudRate(parser.nextText());
                            } else if ("CAN_sampling".equals(strNodeName)) {
                                vciParam.setCanSampling(parser.nextText());
                            } else if ("CAN_fiter_id_group_num".equals(strNodeName)) {
                                vciParam.setStrCanFilterIdGroupNum(parser.nextText());
                            } else if ("CAN_filter_id".equals(strNodeName)) {
                                vciParam.setCanFilterID(parser.nextText());
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // Stops at the first end tag named like the root and leaves the parser
                            // on it for the caller to advance.
                            if (rootNodeName.equals(strNodeName)) {
                                isDone = true;
                            }
                            break;
                        default:
                            break;
                    }
                    if (isDone == false) {
                        eventType = parser.next();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return vciParam;
    }

    /**
     * Walks each step of an activate sequence. It rewrites type 8 parameters in place within the
     * sequence's own ParamInfo objects and applies the settings carried by set_BMS_j1939 calls.
     */
    private void processSteps(StepSequence sequence) {
        // nextStep reads key index + 1 and keys start at 1, so index 0 walks the sequence from its
        // first step.
        sequence.setIndex(0);
        StepHandler step;

        while ((step = sequence.nextStep()) != null) {

            // Only type 1 steps are examined. They are cast to StrTableHelper to reach their
            // function name and parameter list.
            if (((BaseStep) step).getStepType() == 1) {
                StrTableHelper callStep = (StrTableHelper) step;
                List<ParamInfo> listParam = callStep.getParamInfo();
                for (int i = 0; i < listParam.size(); i++) {
                    // type 8 parameters list command IDs that are replaced by the encoded commands
                    if (listParam.get(i).getType() == 8) {
                        StringBuffer sb = new StringBuffer();
                        int count = appendCommands(listParam.get(i).getValue(), sb);
                        // Example: three listed IDs give "0x0003", whose length 6 is written as
                        // "0006". The new value is "00060x0003" followed by the encoded commands.
                        listParam.get(i).setValue(String.format("%04X", String.format("0x%04X", count).length()) + String.format("0x%04X", count) + sb);
                    }
                }
                // The timeout and pending-ID handling below applies only to set_BMS_j1939 calls
                // with at least three parameters.
                if (!TextUtils.equals(callStep.getFunction(), "set_BMS_j1939") || listParam.size() <= 2) {
                    continue;
                }
                // A numeric first parameter sets the shared AppConfig.timeoutMillis. A non-numeric
                // value is ignored, and the previous timeout stays.
                if (listParam.get(0).getType() == 5) {
                    String stretchTime = listParam.get(0).getValue();
                    try {
                        AppConfig.timeoutMillis = Integer.parseInt(stretchTime);
                    } catch (Exception e) {
                    }
                }
                if (listParam.get(1).getType() == 5) {
                    listParam.get(2).getValue();
                }
                // The third parameter is a comma-separated list. Only the uppercase prefix "0X" is
                // removed, so "0X1A,0X2B" yields the items "1A" and "2B". Each item is then passed
                // through ByteCodec.hexToBytes and bytesToInt at offset 0, and the resulting list
                // is handed to the FrameBuffer singleton.
                if (listParam.get(2).getType() == 5) {
                    String data = listParam.get(2).getValue();
                    String[] strBit = data.split(",");
                    List<Integer> busyBits = new ArrayList<>();
                    for (String i : strBit) {
                        busyBits.add(ByteCodec.bytesToInt(ByteCodec.hexToBytes(i.replace("0X", "")), 0));
                    }
                    FrameBuffer.getInstance().setPendingIds(busyBits);
                }
            }

        }
    }
}
