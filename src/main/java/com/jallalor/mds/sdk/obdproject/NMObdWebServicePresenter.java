/*
 * Builds XML documents for an OBD inspection web service and sends each one as a SOAP call,
 * handing the reply back to the view. Each public request method first reads the server address,
 * organ and jkxlh from AppPreferences. It then fills a head map with those values plus a jkid and
 * an sjc, and wraps it with query fields or a caller-supplied body in a root document prefixed by
 * an XML declaration. The whole string is URL-decoded and passed as the single xmlDoc parameter to
 * nmWebServiceRequest under the operation query or write. Replies arrive asynchronously through
 * nmObdWebServiceResult.
 */
package com.jallalor.mds.sdk.obdproject;

import android.text.TextUtils;

import com.jallalor.mds.sdk.obdproject.webservice.DialogWebServiceCallback;
import com.jallalor.mds.sdk.obdproject.webservice.WebServiceUtils;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.utils.time.DateFormatter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class NMObdWebServicePresenter extends BasePresenter {

    /**
     * Both fields are set once in the constructor; sharedFileUtils is taken from the view at that
     * moment, and each request method reads its settings from it anew on every call.
     */
    private INMObdWebServiceView mView;
    private AppPreferences sharedFileUtils;

    public NMObdWebServicePresenter(INMObdWebServiceView view) {
        super();
        mView = view;
        sharedFileUtils = view.getSharedFileUtils();
    }

    private static final String TAG = "WebServiceUtils";
    private static String NAME_SPACE = "http://tempuri.org/";

    /**
     * WebService请求方法类
     *
     * @param url  服务器地址
     * @param functionCode 功能点
     * @param dataXml  上传数据
     */
    private void nmWebServiceRequest(String url, String functionCode, Map<String, String> dataXml) {
        // url holds the server address and is only passed on as the call endpoint. The
        // namespace and action both come from NAME_SPACE, with the action formed by appending the
        // function code directly, as in NAME_SPACE + "query".
        String soapAction = NAME_SPACE + functionCode;//自定义方法名称
        // Each map entry becomes a child property of the request element named after the function
        // code; every public method here passes exactly one entry, xmlDoc.
        SoapObject request = new SoapObject(NAME_SPACE, functionCode);//根元素
        for (Map.Entry<String, String> entry : dataXml.entrySet()) {
            request.addProperty(entry.getKey(), entry.getValue());
        }

        // The reply is handled later in this callback, so this method returns before any result
        // reaches the view; mThreadPool is inherited from BasePresenter and handed to
        // WebServiceUtils along with the callback.
        WebServiceUtils.webServiceCall(url, soapAction, request, mThreadPool, new DialogWebServiceCallback(mView.getActivity(), "") {
            @Override
            public void onError(Exception e) {
                // The base callback's handling runs first; the view then receives an empty string,
                // the same value it would get for an empty decoded reply.
                super.onError(e);
                String waitIp = "onError: e:" + e.getMessage();
                mView.nmObdWebServiceResult("");
            }

            @Override
            public void onSuccess(SoapObject object) {
                super.onSuccess(object);
                // A null response object produces no view callback at all. Otherwise only the
                // first property is read, URL-decoded as UTF-8 and passed on; if decoding throws
                // UnsupportedEncodingException, encode stays null and the view receives null.
                if (object != null) {
                    String property = object.getProperty(0).toString();
                    String encode = null;
                    try {
                        encode = URLDecoder.decode(property, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String onSuccess = "onSuccess: " + encode;
                    mView.nmObdWebServiceResult(encode);
                }
            }
        });
    }

    /**
     * 查询方法,构建上传查询string
     *
     * @param headParams     请求头Map
     * @param vehisparaParam 车辆信息Map
     * @return 查询xml
     */
    private String queryMapDataToXml(Map<String, String> headParams, Map<String, String> vehisparaParam) {
        // Keys and values are appended without XML escaping, and a null value is written as the
        // text null. Iteration follows HashMap order, so child elements inside head and vehispara
        // do not keep insertion order; with an empty vehispara map the result ends in
        // <vehispara></vehispara></root>.
        StringBuffer sb = new StringBuffer();
        sb.append("<root>");
        sb.append("<head>");

        for (Map.Entry entry : headParams.entrySet()) {
            sb.append("<" + entry.getKey() + ">");
            sb.append(entry.getValue());
            sb.append("</" + entry.getKey() + ">");
        }
        sb.append("</head>");

        sb.append("<vehispara>");
        for (Map.Entry entry : vehisparaParam.entrySet()) {
            sb.append("<" + entry.getKey() + ">");
            sb.append(entry.getValue());
            sb.append("</" + entry.getKey() + ">");
        }
        sb.append("</vehispara>");
        sb.append("</root>");
        return sb.toString();
    }

    /**
     * 上传方法,构建上传数据string
     *
     * @param headParams 请求头Map
     * @param vehispara  车辆信息String
     * @return 上传xml
     */
    private String writeMapDataToXml(Map<String, String> headParams, String vehispara) {
        // The vehispara string is inserted verbatim inside body, so the caller must pass an
        // already well-formed XML fragment; no wrapping element of its own is added.
        StringBuffer sb = new StringBuffer();
        sb.append("<root>");
        sb.append("<head>");

        for (Map.Entry entry : headParams.entrySet()) {
            sb.append("<" + entry.getKey() + ">");
            sb.append(entry.getValue());
            sb.append("</" + entry.getKey() + ">");
        }
        sb.append("</head>");

        sb.append("<body>");
        sb.append(vehispara);
        sb.append("</body>");
        sb.append("</root>");
        return sb.toString();
    }

    /**
     * 获取待检清单
     */
    public void nmGetWaitCheckList() {
        // Settings are checked in the order server, organ, jkxlh, with null counting as empty. The
        // first empty one shows its toast, and the method returns without building or sending
        // anything; the same three checks open every request method.
        String nmObdServer = sharedFileUtils.getNmObdServer();
        if (TextUtils.isEmpty(nmObdServer)) {
            ToastUtils.showToast(mView.getActivity(), "\u670d\u52a1\u5668\u5730\u5740\u4e3a\u7a7a", 0);
            return;
        }
        String nmObdOrgan = sharedFileUtils.getNmObdOrgan();
        if (TextUtils.isEmpty(nmObdOrgan)) {
            ToastUtils.showToast(mView.getActivity(), "\u673a\u6784\u7f16\u53f7\u4e3a\u7a7a", 0);
            return;
        }
        String nmObdJkxlh = sharedFileUtils.getNmObdJkxlh();
        if (TextUtils.isEmpty(nmObdJkxlh)) {
            ToastUtils.showToast(mView.getActivity(), "\u673a\u6784\u5e8f\u5217\u53f7\u4e3a\u7a7a", 0);
            return;
        }

        Map<String, String> headMap = new HashMap<>();
        headMap.put("organ", nmObdOrgan);
        headMap.put("jkxlh", nmObdJkxlh);
        // The jkid is QDJ01 here, QTX01 for the history query and WJC11 for both upload methods,
        // which therefore send identical requests for the same input.
        headMap.put("jkid", "QDJ01");
        // sjc is taken anew from DateFormatter.isAlineSystem() on each call.
        headMap.put("sjc", DateFormatter.isAlineSystem());
        Map<String, String> vehisparaMap = new HashMap<>();

        String dataXml = "<?xml version=\"1.0\" encoding=\"GBK\"?>";
        dataXml += queryMapDataToXml(headMap, vehisparaMap);
        String kk = "nmObdWebServiceQuery: dataXml:" + dataXml;
        try {
            // URL-decoding rewrites the assembled document: "+" becomes a space and %XX escapes
            // become characters, so a value such as A+B is sent as A B.
            dataXml = URLDecoder.decode(dataXml, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("xmlDoc", dataXml);
        nmWebServiceRequest(nmObdServer, "query", paramsMap);
    }

    /**
     * 查询车档历史
     *
     * @param license      VIN编码或车牌号码
     * @param licensecode  车牌号码类型
     * @param vehiclemodel 品牌车型
     * @param cpmc         车型
     */
    public void nmQueryCarCheckHistory(String license, String licensecode, String vehiclemodel, String cpmc) {
        String nmObdServer = sharedFileUtils.getNmObdServer();
        if (TextUtils.isEmpty(nmObdServer)) {
            ToastUtils.showToast(mView.getActivity(), "\u670d\u52a1\u5668\u5730\u5740\u4e3a\u7a7a", 0);
            return;
        }
        String nmObdOrgan = sharedFileUtils.getNmObdOrgan();
        if (TextUtils.isEmpty(nmObdOrgan)) {
            ToastUtils.showToast(mView.getActivity(), "\u673a\u6784\u7f16\u53f7\u4e3a\u7a7a", 0);
            return;
        }
        String nmObdJkxlh = sharedFileUtils.getNmObdJkxlh();
        if (TextUtils.isEmpty(nmObdJkxlh)) {
            ToastUtils.showToast(mView.getActivity(), "\u673a\u6784\u5e8f\u5217\u53f7\u4e3a\u7a7a", 0);
            return;
        }

        Map<String, String> headMap = new HashMap<>();
        headMap.put("organ", nmObdOrgan);
        headMap.put("jkxlh", nmObdJkxlh);
        headMap.put("jkid", "QTX01");
        headMap.put("sjc", DateFormatter.isAlineSystem());
        Map<String, String> vehisparaMap = new HashMap<>();
        // Null arguments are not rejected; they end up as the literal text null inside their
        // elements, for example <cpmc>null</cpmc>.
        vehisparaMap.put("license", license);
        vehisparaMap.put("licensecode", licensecode);
        vehisparaMap.put("vehiclemodel", vehiclemodel);
        vehisparaMap.put("cpmc", cpmc);

        String dataXml = "<?xml version=\"1.0\" encoding=\"GBK\"?>";
        dataXml += queryMapDataToXml(headMap, vehisparaMap);
        String kk = "nmObdWebServiceQuery: dataXml:" + dataXml;
        try {
            dataXml = URLDecoder.decode(dataXml, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("xmlDoc", dataXml);
        nmWebServiceRequest(nmObdServer, "query", paramsMap);
    }

    /**
     * 上传OBD检测结果
     *
     * @param vehisparaXml 车辆信息xml
     * @return 是否已发起上传请求
     */
    public boolean nmUploadOBDResult(String vehisparaXml) {
        // Returns false when a setting is missing or decoding fails, and true once the request has
        // been handed off; true does not mean the server accepted the upload, whose outcome
        // arrives later through nmObdWebServiceResult.
        String nmObdServer = sharedFileUtils.getNmObdServer();
        if (TextUtils.isEmpty(nmObdServer)) {
            ToastUtils.showToast(mView.getActivity(), "\u670d\u52a1\u5668\u5730\u5740\u4e3a\u7a7a", 0);
            return false;
        }
        String nmObdOrgan = sharedFileUtils.getNmObdOrgan();
        if (TextUtils.isEmpty(nmObdOrgan)) {
            ToastUtils.showToast(mView.getActivity(), "\u673a\u6784\u7f16\u53f7\u4e3a\u7a7a", 0);
            return false;
        }
        String nmObdJkxlh = sharedFileUtils.getNmObdJkxlh();
        if (TextUtils.isEmpty(nmObdJkxlh)) {
            ToastUtils.showToast(mView.getActivity(), "\u673a\u6784\u5e8f\u5217\u53f7\u4e3a\u7a7a", 0);
            return false;
        }

        Map<String, String> headMap = new HashMap<>();
        headMap.put("organ", nmObdOrgan);
        headMap.put("jkxlh", nmObdJkxlh);
        headMap.put("jkid", "WJC11");

        headMap.put("sjc", DateFormatter.isAlineSystem());

        String kk = "nmObdWebServiceWrite: vehisparaXml:" + vehisparaXml;
        String dataXml = "<?xml version=\"1.0\" encoding=\"GBK\"?>";
        dataXml += writeMapDataToXml(headMap, vehisparaXml);
        String ll = "nmObdWebServiceWrite: writeXml:" + dataXml;
        try {
            dataXml = URLDecoder.decode(dataXml, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            // A decoding failure, such as a stray % in vehisparaXml, ends the method here before
            // any request is sent.
            return false;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("xmlDoc", dataXml);
        nmWebServiceRequest(nmObdServer, "write", paramsMap);
        return true;
    }

    /**
     * 上传实时数据流结果
     *
     * @param vehisparaXml 车辆信息xml
     */
    public void nmUploadRealDataStreamResult(String vehisparaXml) {
        String nmObdServer = sharedFileUtils.getNmObdServer();
        if (TextUtils.isEmpty(nmObdServer)) {
            ToastUtils.showToast(mView.getActivity(), "\u670d\u52a1\u5668\u5730\u5740\u4e3a\u7a7a", 0);
            return;
        }
        String nmObdOrgan = sharedFileUtils.getNmObdOrgan();
        if (TextUtils.isEmpty(nmObdOrgan)) {
            ToastUtils.showToast(mView.getActivity(), "\u673a\u6784\u7f16\u53f7\u4e3a\u7a7a", 0);
            return;
        }
        String nmObdJkxlh = sharedFileUtils.getNmObdJkxlh();
        if (TextUtils.isEmpty(nmObdJkxlh)) {
            ToastUtils.showToast(mView.getActivity(), "\u673a\u6784\u5e8f\u5217\u53f7\u4e3a\u7a7a", 0);
            return;
        }

        Map<String, String> headMap = new HashMap<>();
        headMap.put("organ", nmObdOrgan);
        headMap.put("jkxlh", nmObdJkxlh);
        headMap.put("jkid", "WJC11");

        headMap.put("sjc", DateFormatter.isAlineSystem());

        String kk = "nmObdWebServiceWrite: vehisparaXml:" + vehisparaXml;
        String dataXml = "<?xml version=\"1.0\" encoding=\"GBK\"?>";
        dataXml += writeMapDataToXml(headMap, vehisparaXml);
        String ll = "nmObdWebServiceWrite: writeXml:" + dataXml;
        try {
            dataXml = URLDecoder.decode(dataXml, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // Unlike nmUploadOBDResult, a decoding failure here is only printed: dataXml keeps its
            // undecoded value, and the write request is still sent.
            e.printStackTrace();
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("xmlDoc", dataXml);
        nmWebServiceRequest(nmObdServer, "write", paramsMap);
    }
}
