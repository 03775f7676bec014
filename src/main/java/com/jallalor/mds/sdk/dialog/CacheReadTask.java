/*
 * Packs the step's parameters into a length-prefixed byte buffer, passes it with the function name
 * to ProtocolJNI.callInterface, and stores the accepted reply bytes in HexConverter maps under the
 * step label. setFunction and setParamInfo must run before process, since process reads paramInfos
 * directly. Along the way it sets several AppConfig flags: pendingSync from the parameter modes,
 * and autoSave, showTips and compressImages from the first parameter's value. process returns 0 on
 * success, -1 when the buffer would overflow or the reply's first byte is outside 0 to 5, and -2
 * when the native call throws.
 */
package com.jallalor.mds.sdk.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ByteCodec;
import com.jallalor.mds.sdk.model.ByteArray;
import com.jallalor.mds.sdk.protocol.DataFrame;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.protocol.ProcessStep;
import com.jallalor.mds.sdk.protocol.ProtocolJNI;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.callback.DebugLog;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.util.List;
import java.util.Vector;

public class CacheReadTask extends BaseStep implements StepHandler{
    //Function name to be executed
    private String function = "";
    //Parameter information
    private List<ParamInfo> paramInfos;

    @Override
    public int process(Handler hander, ProcessStep request,
                       Context context) {
        // Fixed request buffer; the packing loop returns -1 before any entry would reach its
        // 10240000-byte end.
        byte[] inputBuf = new byte[10240000];//request data
        ByteArray outputBuf = new ByteArray();//response data
        //Fill in parameters: first four bytes are the count, then every parameter as a four-byte little-endian length
        //(value length plus the trailing 0), followed by the value bytes and a terminating 0.
        int nCount = paramInfos.size();
        // The count is written little-endian, so two parameters give 02 00 00 00.
        inputBuf[0] = (byte)(nCount & 0xFF);
        inputBuf[1] = (byte)((nCount & 0xFF00) >> 8);
        inputBuf[2] = (byte)((nCount & 0xFF0000) >> 16);
        inputBuf[3] = (byte)((nCount & 0xFF000000) >> 24);

        boolean pending = false;
        // Stops at the first parameter whose mode is non-null, non-empty and not exactly "false"
        // (case-sensitive), leaving AppConfig.pendingSync true; otherwise it ends false, and an
        // empty list leaves it untouched.
        for (int i = 0; i < paramInfos.size(); i++) {
            if (paramInfos.get(i).getMode() == null || paramInfos.get(i).getMode().equals("")
                    || paramInfos.get(i).getMode().equals("false")) {
             pending = false;
            } else {
                pending = true;
            }
            AppConfig.pendingSync = pending;
            if (pending) {
                break;
            }
        }

        int nPos = 4;
        int nLength = 0;
        String strValue = "";
        boolean compressTag = false;
        for (int i = 0; i < nCount; i++) {
            nLength = 0;
            strValue = "";
            if(strLabel != null){
                strLabel.equals("active_ecu");
            }
            // Only type-5 parameters carry a value; every other type is written as a one-byte
            // entry holding just the terminating 0.
            if(paramInfos.get(i).getType() == 5){
                strValue = paramInfos.get(i).getValue();
                // Only the first parameter's value drives the flags: "1" turns autoSave off and
                // makes compressImages true once the call succeeds, while anything else turns
                // compressImages off and showTips on.
                if(i == 0){
                    if (TextUtils.equals(strValue, "1")) {
                        AppConfig.autoSave = false;//close
                        compressTag = true;
                    } else {
                        AppConfig.compressImages = false;
                        AppConfig.showTips = true;
                    }
                }
                nLength = strValue.getBytes().length;
            }
            // The length counts the trailing 0, so "ab" yields 3; written at nPos 4 that gives 03
            // 00 00 00, then 'a', 'b', 0, leaving nPos at 11.
            nLength+=1;
            nPos += 4;
            // Checked after reserving the four length bytes, so the whole entry fits or the method
            // gives up with -1.
            if(nPos + nLength >= 10240000){
                return -1;
            }
            inputBuf[nPos-4] = (byte)(nLength & 0xFF);
            inputBuf[nPos-3] = (byte)((nLength & 0xFF00) >> 8);
            inputBuf[nPos-2] = (byte)((nLength & 0xFF0000) >> 16);
            inputBuf[nPos-1] = (byte)((nLength & 0xFF000000) >> 24);
            byte[] buffer = strValue.getBytes();
            byte[] bytes = new byte[nLength];
            // Copies the value without its terminator; for an empty value nLength-1 is 0 and
            // nothing is copied.
            System.arraycopy(buffer, 0, bytes, 0, nLength-1);
            bytes[bytes.length-1] = 0;//end
            System.arraycopy(bytes,0,inputBuf,nPos,nLength);
            nPos += nLength;
        }
        DebugLog.log("ReadCache", "strFunction : "+function+", nPos:"+nPos);
        try {
            Thread.sleep(200);
            String behindString = ByteCodec.encode(inputBuf,0, nPos);
            DebugLog.log("ReadCache", "mInputData:"+behindString);
            ProtocolJNI.callInterface(function, inputBuf, outputBuf);
            // Applied only after callInterface returns normally; an exception returns -2 and
            // leaves compressImages as the loop set it.
            AppConfig.compressImages = compressTag;
        }catch (Exception e){
            return -2;//JNI callInterface exception
        }

        Vector<Byte> pResult = new Vector();
        DataFrame dataFrame = new DataFrame();
        byte[] outputData = outputBuf.getByteArray();
        String info = "mOutputData:"+ByteCodec.encode(outputData,0, AttributeParser.readLength(outputData));
        // Only a first reply byte from 0 to 5 is accepted; if fillFrame then fails, nothing is
        // stored but 0 is still returned.
        if(outputData[0]==0||outputData[0]==1||outputData[0]==2||outputData[0]==3||outputData[0]==4||outputData[0]==5) {
            if (AttributeParser.fillFrame(outputData, dataFrame)) {
                // Copies at most dataFrame.getLength() bytes, stopping early if the reply is
                // shorter.
                for (int j = 0; j < dataFrame.getLength(); j++) {
                    if (j < outputData.length)
                        pResult.add(outputData[j]);
                    else break;
                }
                if(strLabel != null){
                    // These three labels are also copied into extraMap. Any other label becomes
                    // AppConfig.lastFrameLabel.
                    if(strLabel.equals("system_scanning") || strLabel.equals("scan_gateway") || strLabel.equals("UpdateSystemsInfo")){
                        // The same Vector instance goes into both frameMap and paramMap, so a
                        // change made through one map shows in the other.
                        HexConverter.frameMap.put(strLabel, pResult);
                        HexConverter.paramMap.put(strLabel, pResult);
                    }else{
                        HexConverter.frameMap.put(strLabel, pResult);
                        AppConfig.lastFrameLabel = strLabel;
                    }
                }
            }
        } else {
            return -1;//parse  responded data failed
        }
        return 0;
    }

    public void setFunction(String strFunction) {
        // Trimmed; a null argument stays null.
        this.function = null != strFunction ? strFunction.trim() : strFunction;
    }

    public void setParamInfo(List<ParamInfo> paramInfos) {
        this.paramInfos = paramInfos;
    }
}
