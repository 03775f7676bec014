/*
 * Sends one of three HTTP requests chosen from this step's three-entry parameter list, and turns
 * the server's reply into a short JSON string. process reads the first entry keyed "parameter",
 * decodes its hex value through HexConverter and AttributeParser, and passes the text to
 * JiMaiHttpUtils together with the shared callback. The callback writes its result into the static
 * serverReturnData and then posts message 18 to the handler given to process. setParamInfo must be
 * called before process, and readers of serverReturnData should wait for that message.
 */
package com.jallalor.mds.sdk.jimai;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.dialog.BaseStep;
import com.jallalor.mds.sdk.dialog.StepHandler;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.okhttp.request.BaseOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.protocol.ProcessStep;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import okhttp3.Request;
import okhttp3.Response;

public class JiMaiTboxFillingDataStep extends BaseStep implements StepHandler {

    private static final String TAG = "JiMaiTboxFillingData";
    /**
     * Static, so every instance of this step shares it and the last reply overwrites the one
     * before it. Each error callback resets it to "".
     */
    public static String serverReturnData = "";
    private String strFunction = "";
    /**
     * Set through setParamInfo and read by process and the three detector methods, so it must be
     * set before process runs.
     */
    private List<ParamInfo> listParam;

    private Context mContext;
    private Handler mHandler;
    /**
     * One callback serves all three request kinds; onSuccess tells them apart by a substring of
     * the request URL. It uses mContext and mHandler, which process assigns before it sends
     * anything.
     */
    private BaseOkHttpCallback mOkHttpCallback = new BaseOkHttpCallback<String>() {

        @Override
        public void onError(Response response, int errorCode, Exception e) {
            // The handler still gets message 18, so the waiting side can go on and find an empty
            // result.
            serverReturnData = "";
            mHandler.sendEmptyMessage(18);
        }

        @Override
        public boolean onRequestBefore(Request request) {
            // mContext here is the context passed to the latest process call. A network check
            // result of 0 makes this return false.
            if (NetWorkUtils.isNetworkAvailable(mContext) == 0) {
                return false;
            }
            return true;
        }

        @Override
        public void onRequestComplete(Response response) {
        }

        @Override
        public void onRequestFailure(Request request, IOException e) {
            serverReturnData = "";
            mHandler.sendEmptyMessage(18);
        }

        @Override
        public void onTokenError(Response response, int code) {
            serverReturnData = "";
            mHandler.sendEmptyMessage(18);
        }

        @Override
        public void onSuccess(Response response, String responseStr) {
            // If the URL matches none of the three substrings, serverReturnData is left untouched
            // and keeps its earlier value, and the log line gets an empty type.
            String data = "";

            String logType = "";
            if (TextUtils.isEmpty(responseStr)) {
                data = "";
                serverReturnData = data;
            } else {
                String url = response.request().url().toString();
                if (url.contains("kms-ota-key-get")) {
                    logType = "kms-ota-key-get";
                    JiMaiKmsOtaKeyResponse mResponse = null;
                    try {
                        // A parse failure is only logged. mResponse stays null and the branch
                        // below stores "".
                        mResponse = GsonUtils.fromJson(responseStr, JiMaiKmsOtaKeyResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogSaveUtils.getInstance().saveDiagLog(": e.getMessage():" + e.getMessage());
                    }
                    if (mResponse != null && mResponse.getResult() != null) {
                        String otaEncKey = mResponse.getResult().getOtaEncKey();
                        if (TextUtils.isEmpty(otaEncKey)) {
                            otaEncKey = "";
                        }
                        String otaSignData = mResponse.getResult().getOtaSignData();
                        if (TextUtils.isEmpty(otaSignData)) {
                            otaSignData = "";
                        }
                        String vin = mResponse.getResult().getVin();
                        if (TextUtils.isEmpty(vin)) {
                            vin = "";
                        }
                        // Missing fields become "", so all three keys are always present, e.g.
                        // {"otaEncKey":"","otaSignData":"ab","vin":""}. Values are written as
                        // JSON strings, so line breaks and quotes are escaped.
                        data = "{\"otaEncKey\":" + JSON.toJSONString(otaEncKey) + ",\"otaSignData\":" + JSON.toJSONString(otaSignData) +
                                ",\"vin\":" + JSON.toJSONString(vin) + "}";
                        serverReturnData = data;
                    } else {
                        data = "";
                        serverReturnData = data;
                    }
                } else if (url.contains("bootstrapp-batch")) {
                    logType = "bootstrapp-batch";
                    JiMaiAppBatchResponse mResponse = null;
                    try {
                        mResponse = GsonUtils.fromJson(responseStr, JiMaiAppBatchResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogSaveUtils.getInstance().saveDiagLog(": e.getMessage():" + e.getMessage());
                    }
                    if (mResponse != null && mResponse.getResult() != null) {
                        String tlsSignCert = mResponse.getResult().getTlsSignCert();
                        if (TextUtils.isEmpty(tlsSignCert)) {
                            tlsSignCert = "";
                        }
                        String tlsCertChain = mResponse.getResult().getTlsCertChain();
                        if (TextUtils.isEmpty(tlsCertChain)) {
                            tlsCertChain = "";
                        }
                        String cn = mResponse.getResult().getCn();
                        if (TextUtils.isEmpty(cn)) {
                            cn = "";
                        }
                        data = "{\"tlsSignCert\":" + JSON.toJSONString(tlsSignCert) + ",\"tlsCertChain\":" + JSON.toJSONString(tlsCertChain) + ",\"cn\":" + JSON.toJSONString(cn) +
                                "}";
                        serverReturnData = data;
                    } else {
                        data = "";
                        serverReturnData = data;
                    }
                } else if (url.contains("ecu/save")) {
                    logType = "ecu/save";
                    JiMaiEcuSaveResponse mResponse = null;
                    try {
                        mResponse = GsonUtils.fromJson(responseStr, JiMaiEcuSaveResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogSaveUtils.getInstance().saveDiagLog(": e.getMessage():" + e.getMessage());
                    }
                    if (mResponse != null && mResponse.getResult() != null) {
                        // Unlike the other two branches, which copy three chosen fields, this one
                        // re-serializes the whole result object with Gson.
                        data = GsonUtils.toJsonStr(mResponse.getResult());
                        serverReturnData = data;
                    } else {
                        data = "";
                        serverReturnData = data;
                    }
                }
            }

            // Every path through onSuccess ends here, so message 18 follows every successful
            // reply.
            LogSaveUtils.getInstance().saveDiagLog(logType + ": " + serverReturnData);
            mHandler.sendEmptyMessage(18);
        }
    };

    public String getFunction() {
        return strFunction;
    }

    public List<ParamInfo> getParamInfo() {
        return listParam;
    }

    /**
     * Matches only when the list has exactly three entries and any entry's value is "certificate".
     * A two- or four-entry list never matches, whatever its values.
     */
    private boolean isGetCertificateFormServer(List<ParamInfo> listParam) {
        if (listParam.size() == 3) {
            for (int i = 0; i < listParam.size(); i++) {
                ParamInfo mParamInfo = listParam.get(i);
                if (mParamInfo.getValue().equals("certificate")) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isGetSeedKeyFormServer(List<ParamInfo> listParam) {
        if (listParam.size() == 3) {
            for (int i = 0; i < listParam.size(); i++) {
                ParamInfo mParamInfo = listParam.get(i);
                if (mParamInfo.getValue().equals("seedkey")) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isPostCncertificateDataToServer(List<ParamInfo> listParam) {
        if (listParam.size() == 3) {
            for (int i = 0; i < listParam.size(); i++) {
                ParamInfo mParamInfo = listParam.get(i);
                if (mParamInfo.getValue().equals("cncertificate")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The branches are tried in a fixed order: certificate, then seed key, then ECU save, so a
     * list holding both "certificate" and "seedkey" takes the certificate branch. Returns 0 after
     * sending a request, or -1 when decoding throws a NullPointerException. When no branch matches
     * it also returns 0, but no request is sent and no message 18 follows.
     */
    @Override
    public int process(Handler handler, ProcessStep step, Context context) {
        mContext = context;
        mHandler = handler;
        HashMap<Integer, byte[]> responseData = new HashMap<>();
        String msg = "";
        if (isGetCertificateFormServer(listParam)) {
            msg = "";
            // Only the first entry keyed "parameter" is used, because of the break below. If no
            // entry has that key, msg stays "".
            for (int i = 0; i < listParam.size(); i++) {
                ParamInfo mParamInfo = listParam.get(i);
                if ("parameter".equals(mParamInfo.getStrKey())) {
                    try {
                        Vector<Byte> vResponse = HexConverter.hexToBytes(mParamInfo.getValue());
                        Vector<Byte> vOut = new Vector<Byte>();
                        if (AttributeParser.parse(vResponse, vOut)) {
                            msg = AttributeParser.bytesToString(vOut);
                            // Cuts off everything after the last closing brace. For example
                            // "{\"a\":1}" followed by two trailing bytes becomes "{\"a\":1}". With
                            // no brace at all, lastIndexOf gives -1, so the cut is at 0 and msg
                            // becomes "".
                            String hexTemp = msg.substring(0, msg.lastIndexOf("}") + 1);
                            msg = hexTemp;
                        }
                    } catch (NullPointerException e) {
                        return -1;
                    }
                    break;
                }
            }
            // This branch sends the request even when msg is still "", whereas the two branches
            // below return -1 in that case.
            JiMaiHttpUtils.requestCertificateKey(msg, mOkHttpCallback);
            return 0;
        } else if (isGetSeedKeyFormServer(listParam)) {
            msg = "";
            for (int i = 0; i < listParam.size(); i++) {
                ParamInfo mParamInfo = listParam.get(i);
                if ("parameter".equals(mParamInfo.getStrKey())) {
                    try {
                        Vector<Byte> vResponse = HexConverter.hexToBytes(mParamInfo.getValue());
                        Vector<Byte> vOut = new Vector<Byte>();
                        if (AttributeParser.parse(vResponse, vOut)) {
                            msg = AttributeParser.bytesToString(vOut);
                        }
                    } catch (NullPointerException e) {
                        return -1;
                    }
                    break;
                }
            }
            // An empty result, from a failed parse or a missing "parameter" entry, stops the step
            // before any request goes out.
            if (TextUtils.isEmpty(msg)) {
                return -1;
            }
            JiMaiHttpUtils.requestSeedKey(msg, mOkHttpCallback);
            return 0;
        } else if (isPostCncertificateDataToServer(listParam)) {
            msg = "";
            for (int i = 0; i < listParam.size(); i++) {
                ParamInfo mParamInfo = listParam.get(i);
                if ("parameter".equals(mParamInfo.getStrKey())) {
                    try {
                        Vector<Byte> vResponse = HexConverter.hexToBytes(mParamInfo.getValue());
                        Vector<Byte> vOut = new Vector<Byte>();
                        if (AttributeParser.parse(vResponse, vOut)) {
                            msg = AttributeParser.bytesToString(vOut);
                        }
                    } catch (NullPointerException e) {
                        return -1;
                    }
                    break;
                }
            }
            if (TextUtils.isEmpty(msg)) {
                return -1;
            }
            JiMaiHttpUtils.postEcuSaveData(msg, mOkHttpCallback);
            return 0;
        }

        return 0;
    }

    /**
     * Trims surrounding spaces, for example " read " becomes "read". A null name is stored as
     * null.
     */
    public void setFunction(String functionName) {
        if (functionName != null) {
            functionName = functionName.trim();
        }
        this.strFunction = functionName;
    }

    public void setParamInfo(List<ParamInfo> listParamInfo) {
        listParam = listParamInfo;
    }


}
