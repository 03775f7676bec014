/*
 * Builds a parameter block from an XML call_protocol description, passes it with a function name
 * to the native library through ProtocolJNI.callInterface, and files the parsed reply under the
 * step label. setStatus stores a record id. getCallProtocol loads that record's XML and parses it
 * into a new instance that holds the function name and the ordered ParamInfo list. process is then
 * run on that instance. It turns each param into bytes according to its type, taking values from
 * the XML, the ProcessStep, files under AppConfig.activePath or static fields of other classes. It
 * then makes the native call and checks the reply. The class shares static state with the rest of
 * the program: AppConfig.pendingSync, showTips and lastFrameLabel, and the HexConverter frame and
 * param maps.
 */
package com.jallalor.mds.sdk.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.ResourceReader;
import com.jallalor.mds.sdk.cache.DatabaseManager;
import com.jallalor.mds.sdk.jimai.JiMaiTboxFillingDataStep;
import com.jallalor.mds.sdk.model.ByteArray;
import com.jallalor.mds.sdk.protocol.DataFrame;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.protocol.FrameItem;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.protocol.ProcessStep;
import com.jallalor.mds.sdk.protocol.ProtocolJNI;
import com.jallalor.mds.sdk.protocol.ProtocolManager;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.callback.CipherUtils;
import com.jallalor.mds.sdk.callback.DiagnoseResetHelper;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 实现自定义调用协议
 */
public class StrTableHelper extends BaseStep implements PdfDocumentWriter {
    /**
     * Trimmed by setFunction and used as the native entry name in both callInterface and
     * sendFrame.
     */
    private String function = "";//函数名称
    /**
     * The list order is the order in which process writes the parameters. It must be set before
     * process runs, because process reads its size straight away.
     */
    private List<ParamInfo> paramInfo;//函数参数信息
    /**
     * Raw bytes from setData, sent unchanged in place of the XML value for a type-32 param when
     * non-empty.
     */
    private Vector<Byte> data;
    /**
     * Record id used by getCallProtocol to look up the XML; 0 means no record, and getCallProtocol
     * then returns null.
     */
    private int status = 0;


    /**
     * 解析函数参数
     *
     * @param xml XML配置字符串
     * @return StrTableHelper XML解析后的类
     */
    private StrTableHelper parseXml(String xml) {
        // The parsed data goes into a fresh instance rather than this one. On a pull-parser error
        // the instance is still returned, holding the params read before the error.
        List<ParamInfo> paramInfoList = new ArrayList<ParamInfo>();
        StrTableHelper strTables = new StrTableHelper();
        try {
            // The string is encoded with the platform default charset and read back as UTF-8,
            // which agree on Android, where the default is UTF-8.
            ByteArrayInputStream istream = new ByteArrayInputStream(xml.getBytes());
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            ParamInfo param = null;
            xmlPullParser.setInput(istream, "UTF-8");
            int eventType = xmlPullParser.getEventType();
            boolean done = false;
            // Parsing stops at the end of the document or at the closing call_protocol tag,
            // whichever comes first.
            while (eventType != XmlPullParser.END_DOCUMENT && !done) {
                try {
                    // On the initial START_DOCUMENT event the name is null, so the switch falls to
                    // default and nextTag moves on to the first tag.
                    String name = xmlPullParser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("call_protocol".equalsIgnoreCase(name)) {
                                strTables.setStepLabel(xmlPullParser.getAttributeValue(null, "label"));
                                // Marks the step as type 1 for BaseStep.
                                strTables.setStepType(1);
                                strTables.setFunction(xmlPullParser.getAttributeValue(null, "function"));
                            } else if ("param".equals(name)) {
                                param = new ParamInfo();
                                param.setLabel(xmlPullParser.getAttributeValue(null, "label"));
                                int type = AttributeParser.parseType(xmlPullParser.getAttributeValue(null, "type"));
                                param.setType(type);
                                // For type 23 the value is also kept as strName, besides being
                                // stored as the value below.
                                if (type == 23) {
                                    param.setStrName(xmlPullParser.getAttributeValue(null, "value"));
                                }
                                param.setValue(xmlPullParser.getAttributeValue(null, "value"));
                                param.setStrKey(xmlPullParser.getAttributeValue(null, "key"));
                                param.setMode(xmlPullParser.getAttributeValue(null, "mode"));
                                paramInfoList.add(param);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if ("param".equals(name)) {
                            } else if ("call_protocol".equals(name)) {//结束标签
                                done = true;
                            }
                            break;
                        default:
                            break;
                    }
                    if (!done) {
                        // nextTag skips whitespace only. Any other text between tags throws
                        // XmlPullParserException, which ends the loop through the outer catch.
                        eventType = xmlPullParser.nextTag();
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
        strTables.setParamInfo(paramInfoList);
        return strTables;
    }

    /**
     * Gives the current local time as 14 digits: a four-digit year, then two digits each for
     * month, day, hour (24-hour), minute and second.
     */
    private String formatTimestamp() {
        String tempTs = "";
        Date timeStamp = new Date(System.currentTimeMillis());
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        tempTs = timeStampFormat.format(timeStamp);
        return tempTs;
    }

    /**
     * 获取函数名
     *
     * @return 函数名
     */
    public String getFunction() {
        return function;
    }

    /**
     * 获取函数参数
     *
     * @return List<ParamInfo> 参数列表
     */
    public List<ParamInfo> getParamInfo() {
        return paramInfo;
    }

    /**
     * 调用动态库，并获取结果值
     *
     * @return int 执行动态库整体的结果值
     */
    @Override
    public int process(Handler handler, ProcessStep step, android.content.Context context) {
        // Write position in strTemp. It ends up as the total number of bytes used, though the
        // whole buffer is passed to the native call.
        int index = 0;
        int strTempLen = 0;
        // The whole request has to fit in these 10,240,000 bytes. Any param that would cross the
        // limit makes process return -1 before the native call.
        byte strTemp[] = new byte[1024000 * 10];
        String strTempStr = "";
        ByteArray byteSend = new ByteArray();
        int len = paramInfo.size();
        // The header is the param count in four little-endian bytes. For example, 3 params give 03
        // 00 00 00.
        strTemp[index++] = (byte) (len & 0xFF);
        strTemp[index++] = (byte) ((len & 0xFF00) >> 8);
        strTemp[index++] = (byte) ((len & 0xFF0000) >> 16);
        strTemp[index++] = (byte) ((len & 0xFF000000) >> 24);
        Boolean isSyncVCI = false;
        // pendingSync ends true if any param has a mode that is not null, not empty and not
        // "false", and false otherwise. With no params it keeps its old value.
        for (int k = 0; k < paramInfo.size(); k++) {
            isSyncVCI = paramInfo.get(k).getMode() != null && !paramInfo.get(k).getMode().equals("") && !paramInfo.get(k).getMode().equals("false");
            AppConfig.pendingSync = isSyncVCI;
            if (isSyncVCI)
                break;
        }
        for (int i = 0; i < len; i++) {
            strTempStr = "";
            strTempLen = 0;
            if (!TextUtils.isEmpty(strLabel)) {
                if (strLabel.equals("active_ecu")) {
                }
            }
            // The type chooses where the value comes from. A type not listed below sends an empty
            // value, which is just the terminating zero.
            int type = paramInfo.get(i).getType();
            //streamId
            if (type == 2) {
                // Takes one request from the step. Unlike the type-4 branch, a request that does
                // not match is not handed back through sendRequest.
                DiagnosisRequest diagnosisRequest = step.getDiagnosisRequest();
                if (null != diagnosisRequest) {
                    if (diagnosisRequest.getType() == type && diagnosisRequest.getName().equals(paramInfo.get(i).getValue()) && "data_stream_id".equals(paramInfo.get(i).getValue())) {
                        int size = diagnosisRequest.getValues().size();
                        StringBuffer sbStr = new StringBuffer();
                        // Example: two values "AB" and "CDE" give "0006" (the length of "0x0002")
                        // + "0x0002" + "0002AB" + the format string for "AB" + "0003CDE" + the
                        // format string for "CDE".
                        String strCount = String.format("0x%04X", size);
                        sbStr.append(String.format("%04X", strCount.length()));
                        sbStr.append(strCount);
                        List<String> list = diagnosisRequest.getValues();
                        for (int j = 0; j < size; j++) {
                            sbStr.append(String.format("%04X", list.get(j).length()));
                            sbStr.append(list.get(j).toString());
                            sbStr.append(FunctionList.GetDataStreamFormatStr(list.get(j).toString()));
                        }
                        strTempStr += sbStr.toString();
                        strTempLen += strTempStr.length();
                    } else if (diagnosisRequest.getType() == type && diagnosisRequest.getName().equals(paramInfo.get(i).getValue())) {
                        int size = diagnosisRequest.getValues().size();
                        List<String> list = diagnosisRequest.getValues();
                        for (int j = 0; j < size; j++) {
                            strTempLen += list.get(j).length();
                            strTempStr += list.get(j).toString();
                        }
                    }
                }
            } else if (type == 3) {
                strTempStr = paramInfo.get(i).getValue();
                strTempLen = strTempStr.length();
            } else if (type == 4) {//异步UI数据处理
                // Before waiting for input, the param's label and value are posted to the handler
                // as message 5.
                UiShowData uiData = new UiShowData();
                List<String> strList = new ArrayList<>();
                uiData.setType(type);
                uiData.setLabel(paramInfo.get(i).getLabel());
                strList.add(paramInfo.get(i).getValue());
                uiData.setVectorValue(strList);
                Message msg = Message.obtain();
                msg.what = 5;
                msg.obj = uiData;
                handler.sendMessage(msg);

                List<DiagnosisRequest> otherRequest = new ArrayList<>();
                // Polls the step up to 100 times and stops at the first request of type 4, joining
                // its values. A null result uses up an attempt. If no type-4 request comes, the
                // value stays empty.
                for (int j = 0; j < 100; j++) {
                    DiagnosisRequest diagnosisRequest = step.getDiagnosisRequest();
                    if (null != diagnosisRequest) {
                        if (diagnosisRequest.getType() == type) {
                            int size = diagnosisRequest.getValues().size();
                            for (int k = 0; k < size; k++) {
                                Vector<String> list = diagnosisRequest.getValues();
                                strTempLen += list.get(k).length();
                                strTempStr += list.get(k).toString();
                            }
                            break;
                        } else {
                            otherRequest.add(diagnosisRequest);
                        }
                    }
                }
                if (otherRequest.size() > 0) {
                    // Requests of other types taken while polling are passed back to
                    // step.sendRequest in the order they were taken.
                    for (int k = 0; k < otherRequest.size(); k++) {
                        step.sendRequest(otherRequest.get(k));
                    }
                }

            } else if (type == 5) {//文件路径
                if (!paramInfo.get(i).getValue().contains("fopen")) {
                    strTempStr = paramInfo.get(i).getValue();
                    strTempLen = strTempStr.length();
                } else {
                    try {
                        String path = paramInfo.get(i).getValue();
                        // The file name is the text between the first "(" and the last ")". For
                        // example, "fopen(a/b.txt)" becomes activePath + "/a/b.txt". If the file
                        // does not exist, the value stays empty and only the terminator is sent.
                        String strName = path.substring(path.indexOf("(") + 1, path.lastIndexOf(")"));
                        String strPath = AppConfig.activePath + "/" + strName;
                        // Collapses the doubled slash that appears when activePath already ends
                        // in "/".
                        strPath = strPath.replace("//", "/");
                        File file = new File(strPath);
                        if (file.exists()) {
                            strTempStr = "";
                            if (AppEnvironment.getInstance().isEnabled() && CipherUtils.isEncrypted(strPath)) {
                                byte[] tempData = ResourceReader.readFileBytes(strPath, "");
                                strTempStr = CipherUtils.decrypt(tempData, AppConfig.aesKey);
                            } else
                                strTempStr = ResourceReader.readFileAsString(strPath, "");
                            strTempLen = strTempStr.length();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (type == 29) {//文件路径
                try {
                    String path = paramInfo.get(i).getValue();
                    String strPath = AppConfig.activePath + "/" + path;
                    strPath = strPath.replace("//", "/");
                    File file = new File(strPath);
                    if (file.exists()) {
                        strTempStr = "";
                        if (AppEnvironment.getInstance().isEnabled() && CipherUtils.isEncrypted(strPath)) {
                            byte[] tempData = ResourceReader.readFileBytes(strPath, "");
                            strTempStr = CipherUtils.decrypt(tempData, AppConfig.aesKey);
                        } else
                            strTempStr = ResourceReader.readFileAsString(strPath, "");
                        strTempLen = strTempStr.length();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (type == 24) {//文件目录
                // The step's work directory takes priority. Otherwise activePath with a trailing
                // separator is used.
                if (!TextUtils.isEmpty(step.getWorkDir()))
                    strTempStr = step.getWorkDir();
                else
                    strTempStr = AppConfig.activePath + File.separator;
                strTempLen = strTempStr.getBytes().length;
            } else if (type == 36) {//恢复路径
                strTempStr = DiagnoseResetHelper.getResetPath();
                strTempLen = strTempStr.getBytes().length;
            } else if (type == 37) {//恢复状态
                // An empty reset status leaves the value empty instead of falling back to the XML
                // value.
                if (!TextUtils.isEmpty(DiagnoseResetHelper.getResetStatus())) {
                    strTempStr = DiagnoseResetHelper.getResetStatus();
                    strTempLen = strTempStr.getBytes().length;
                }
            } else if (type == 30) {
                // The step's last result is used if present, and otherwise the XML value.
                strTempStr = step.getLastResult();
                if (null == strTempStr) {
                    strTempStr = paramInfo.get(i).getValue();
                    strTempLen = strTempStr.length();
                } else {
                    strTempLen = strTempStr.length();
                }
                // The last result is cleared so it is used only once. A later type-30 param falls
                // back to the XML value unless a new result has been set.
                step.setLastResult(null);
            } else if (type == 31) {
                byte[] tempData = ResourceReader.readFileBytes(AppConfig.activePath + "/" + paramInfo.get(i).getValue(), "");
                File file = new File(AppConfig.activePath + "/" + paramInfo.get(i).getValue());
                long size = file.length();
                // The value is the file length in lowercase hex with no padding, followed by the
                // checksum hex of its bytes. For example, a 300-byte file starts with "12c".
                strTempStr = Long.toHexString(size);
                strTempStr += AttributeParser.computeChecksumHex(tempData);
                if (null == strTempStr) {
                    strTempStr = "00";
                    strTempLen = 2;
                } else {
                    strTempLen = strTempStr.length();
                }
            } else if (type == 8 || type == 23 || type == 22) {
                strTempStr = paramInfo.get(i).getValue();
                strTempLen = strTempStr.length();
            } else if (type == 25) {
                strTempStr = step.getVin();
                if (TextUtils.isEmpty(strTempStr)) {
                    strTempStr = paramInfo.get(i).getValue();
                    strTempLen = strTempStr.length();
                } else {
                    strTempLen = strTempStr.length();
                }
            } else if (type == 26) {
                // Sends the frame with the still-empty byteSend and returns 0 at once. No earlier
                // params are serialized, callInterface is not called and no reply is stored.
                ProtocolManager.getInstance().sendFrame(function, byteSend);
                paramInfo.get(i).getValue().length();
                return 0;
            } else if (type == 32) {
                // With raw data present, the length is its byte count and the bytes are copied
                // below. Otherwise the XML value is sent as text.
                if (getData() != null && getData().size() > 0) {
                    strTempLen = getData().size();
                } else {
                    strTempStr = paramInfo.get(i).getValue();
                    strTempLen = strTempStr.length();
                }
            } else if (type == 33) {
                // Types 33, 34, 46, 39, 40, 44 and 41 all use the matching value from the step
                // when it is non-empty and fall back to the XML value.
                strTempStr = step.getSpecialValue();
                if (TextUtils.isEmpty(strTempStr)) {
                    strTempStr = paramInfo.get(i).getValue();
                    strTempLen = strTempStr.length();
                } else {
                    strTempLen = strTempStr.length();
                }
            } else if (type == 34) {
                strTempStr = step.getCustomValue();
                if (TextUtils.isEmpty(strTempStr)) {
                    strTempStr = paramInfo.get(i).getValue();
                    strTempLen = strTempStr.length();
                } else {
                    strTempLen = strTempStr.length();
                }
            } else if (type == 46) {
                strTempStr = step.getAltValue();
                if (TextUtils.isEmpty(strTempStr)) {
                    strTempStr = paramInfo.get(i).getValue();
                    strTempLen = strTempStr.length();
                } else {
                    strTempLen = strTempStr.length();
                }
            } else if (type == 35) {
                // Sends the current time from formatTimestamp.
                strTempStr = formatTimestamp();
                if (TextUtils.isEmpty(strTempStr)) {
                    strTempStr = paramInfo.get(i).getValue();
                    strTempLen = strTempStr.length();
                } else {
                    strTempLen = strTempStr.length();
                }
            } else if (type == 38) {
                // Sends the static ImmoKeyProcessor.secretCode as it stands when process runs.
                strTempStr = ImmoKeyProcessor.secretCode;
                strTempLen = strTempStr.length();
            } else if (type == 39) {
                strTempStr = step.getBaseValue();
                if (TextUtils.isEmpty(strTempStr)) {
                    strTempStr = paramInfo.get(i).getValue();
                    strTempLen = strTempStr.length();
                } else {
                    strTempLen = strTempStr.length();
                }
            } else if (type == 40) {
                strTempStr = step.getStatusValue();
                if (TextUtils.isEmpty(strTempStr)) {
                    strTempStr = paramInfo.get(i).getValue();
                    strTempLen = strTempStr.length();
                } else {
                    strTempLen = strTempStr.length();
                }
            } else if (type == 44) {
                strTempStr = step.getPathValue();
                if (TextUtils.isEmpty(strTempStr)) {
                    strTempStr = paramInfo.get(i).getValue();
                    strTempLen = strTempStr.length();
                } else {
                    strTempLen = strTempStr.length();
                }
            } else if (type == 41) {
                strTempStr = step.getErrorValue();
                if (TextUtils.isEmpty(strTempStr)) {
                    strTempStr = paramInfo.get(i).getValue();
                }
                strTempLen = strTempStr.length();
            } else if (type == 43) {
                Vector<Byte> vectorData = null;
                DataFrame dataFrame = new DataFrame();
                Vector<FrameItem> receiveVtCmdAndData = new Vector<>();
                try {
                    // The XML value is hex text. Its bytes are split into frame items, and the
                    // extracted value of each item's payload is appended in order.
                    vectorData = HexConverter.hexToBytes(paramInfo.get(i).getValue());
                    if (AttributeParser.parseFrames(vectorData, dataFrame, receiveVtCmdAndData) == true) {
                        int length = receiveVtCmdAndData.size();
                        strTempLen = 0;
                        try {
                            for (int j = 0; j < length; j++) {
                                String itemValue = AttributeParser.extractValue(receiveVtCmdAndData.get(j).getFrame().getPayload());
                                strTempLen += itemValue.length();
                                strTempStr += itemValue.toString();
                            }
                        } catch (NullPointerException ex) {
                            // 遇到不完整的数据项时停止，保留已拼接的内容
                        }
                    }
                } catch (NullPointerException ex) {
                    // A null met while converting or splitting drops everything, so only the
                    // terminator is sent.
                    strTempStr = "";
                    strTempLen = 0;
                }
            } else if (type == 47) {
                DiagnosisRequest diagnosisRequest = step.getDiagnosisRequest();
                // A null request gives size 0 and an empty value. The request's type is not
                // checked here.
                int size = null != diagnosisRequest ? diagnosisRequest.getValues().size() : 0;
                for (int j = 0; j < size; j++) {
                    List<String> list = diagnosisRequest.getValues();
                    // Values are joined with commas and no trailing comma. For example, "1", "2"
                    // and "3" become "1,2,3".
                    strTempStr += list.get(j);
                    if (j < (size - 1)) {
                        strTempStr += ",";
                    }
                }
                strTempLen = strTempStr.length();
            } else if (type == 48) {
                // Sends the static JiMaiTboxFillingDataStep.serverReturnData as it stands when
                // process runs.
                strTempStr = JiMaiTboxFillingDataStep.serverReturnData;
                strTempLen = strTempStr.length();
            } else if (type == 49) {
                // Sends the fixed two-character text "68".
                strTempStr = String.valueOf(68);
                strTempLen = strTempStr.length();
            } else if (type == 50) {
                // Sends the value of BluetoothConnectManager.getVciSn().
                strTempStr = BluetoothConnectManager.getInstance().getVciSn();
                strTempLen = strTempStr.length();
            }else if (type == 51) {
                strTempStr = StoragePaths.packagePath;
                strTempLen = strTempStr.length();
            }else if (type == 52) {
                // Sends projectPath followed by bin_file and a trailing separator.
                strTempStr = StoragePaths.projectPath + File.separator+"bin_file"+File.separator;
                strTempLen = strTempStr.length();
            }
            // Every text value has its length recomputed here as its encoded byte count, replacing
            // the character counts set above. For example, "é" is 1 character but 2 bytes in
            // UTF-8. Only the raw type-32 data keeps its own size.
            if (!(type == 32 && null != getData() && getData().size() > 0))
                strTempLen = strTempStr.getBytes().length;
            // 长度包含结尾的 0 字节
            strTempLen = strTempLen + 1;
            // Checks the room needed for the 4 length bytes, the content and the zero byte. A
            // param that would reach the buffer size exactly is also rejected.
            if ((index + 4 + strTempLen) >= (1024000 * 10)) {
                return -1;
            }
            // The length goes in little-endian order. For example, 300 (0x12C) is written as 2C 01
            // 00 00.
            strTemp[index++] = (byte) (strTempLen & 0xFF);
            strTemp[index++] = (byte) ((strTempLen & 0xFF00) >> 8);
            strTemp[index++] = (byte) ((strTempLen & 0xFF0000) >> 16);
            strTemp[index++] = (byte) ((strTempLen & 0xFF000000) >> 24);
            byte[] tempByte;
            if (type == 32 && null != getData() && getData().size() > 0) {
                tempByte = new byte[data.size()];
                for (int v = 0; v < data.size(); v++) {
                    tempByte[v] = data.get(v);
                }
            } else {
                tempByte = strTempStr.getBytes();
            }
            byte[] tempValue = new byte[strTempLen];
            // Copies the content without its terminator slot, then sets the last byte to the zero
            // terminator before appending to strTemp.
            System.arraycopy(tempByte, 0, tempValue, 0, strTempLen - 1);
            tempValue[strTempLen - 1] = 0;
            System.arraycopy(tempValue, 0, strTemp, index, strTempLen);
            index += strTempLen;
        }
        try {
            // showTips is true only for the duration of the native call, and the finally block
            // resets it even when the call throws. A thrown exception makes process return -2.
            AppConfig.showTips = true;
            ProtocolJNI.callInterface(function, strTemp, byteSend);
        } catch (Exception ex) {
            return -2;
        } finally {
            AppConfig.showTips = false;
        }
        Vector<Byte> byteVector = new Vector<>();
        DataFrame dataFrame = new DataFrame();
        byte[] byteValue = byteSend.getByteArray();
        // The first reply byte must be a status from 0 to 6. Any other value returns -1 and stores
        // nothing.
        if (!(byteValue[0] == 0x00 || byteValue[0] == 0x01 || byteValue[0] == 0x02 || byteValue[0] == 0x03 || byteValue[0] == 0x04 || byteValue[0] == 0x05 || byteValue[0] == 0x06)) {
            return -1;
        }
        if (AttributeParser.parseResponse(byteValue, dataFrame) == true) {
            // Copies the frame's declared length, but never more bytes than the reply holds.
            for (int i = 0; i < dataFrame.getLength(); i++)
                if (i < byteValue.length)
                    byteVector.add(byteValue[i]);
            if (null != strLabel) {
                // The three scan labels also go into paramMap. Every other label becomes the
                // lastFrameLabel. Without a label, the response is parsed but not stored. 0 is
                // returned whether or not parsing succeeds.
                if (strLabel.equals("system_scanning") || strLabel.equals("scan_gateway") || strLabel.equals("UpdateSystemsInfo")) {
                    HexConverter.frameMap.put(strLabel, byteVector);
                    HexConverter.paramMap.put(strLabel, byteVector);
                } else {
                    HexConverter.frameMap.put(strLabel, byteVector);
                    AppConfig.lastFrameLabel = strLabel;
                }
            }
        }
        return 0;
    }

    /**
     * 设置函数名
     *
     * @param function 函数名
     */
    public void setFunction(String function) {
        // Surrounding whitespace is removed; null is stored as null.
        this.function = (function != null ? function.trim() : function);
    }

    /**
     * 设置函数参数
     *
     * @param paramInfo 函数参数列表
     */
    public void setParamInfo(List<ParamInfo> paramInfo) {
        this.paramInfo = paramInfo;
    }

    /**
     * 获取XML配置函数参数的解析结果
     *
     * @return 解析结果，未就绪时为 null
     */
    public StrTableHelper getCallProtocol() {
        // Parsing happens only when a record id has been set and the database reports it is ready.
        // Otherwise the method returns null.
        if (this.status != 0 && DatabaseManager.getInstance().isReady()) {
            StrTableHelper result = parseXml(DatabaseManager.getInstance().findRecordById(this.status).getCallProtocol());
            for (int i = 0; (null != result && i < result.getParamInfo().size()); i++) {
                ParamInfo paramInfo = result.getParamInfo().get(i);
                // Type-8 values in the XML are ids. They are replaced here with the command index
                // from FunctionList, so process sends the index.
                if (paramInfo.getType() == 8) {
                    String value = paramInfo.getValue();
                    paramInfo.setValue(FunctionList.GetCommandIndexById(value));
                }
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Supplies the raw bytes that a type-32 param sends instead of its XML value.
     */
    @Override
    public void setData(Vector<Byte> data) {
        this.data = data;
    }

    @Override
    public Vector<Byte> getData() {
        return data;
    }

    /**
     * Sets the database record id that getCallProtocol reads the XML from.
     */
    @Override
    public void setStatus(int status) {
        this.status = status;
    }

}
