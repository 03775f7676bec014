/*
 * Sends vehicle and OBD operations to a SOAP web service whose address comes from preferences, and
 * reports each outcome to an IHuaYanWebServiceRequestView. Each public method gathers named fields
 * into a map and passes it to the three-argument private overload. That overload wraps the fields
 * in XML with a GB2312 declaration and Base64-encodes the GB2312 bytes of both the operation label
 * and the XML as "jkid" and "data". It then invokes one SOAP method on the presenter's thread
 * pool, passing the device IP and number captured in the constructor. A response's first property
 * is decoded back into text and returned to the view together with the label.
 */
package com.jallalor.mds.sdk.obdproject.webservice.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;

import com.jallalor.mds.sdk.obdproject.webservice.DialogWebServiceCallback;
import com.jallalor.mds.sdk.obdproject.webservice.WebServiceUtils;
import com.jallalor.mds.sdk.obdproject.webservice.view.IHuaYanWebServiceRequestView;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.callback.AppearanceXmlUtils;
import com.jallalor.mds.sdk.callback.Base64Helper;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.base.BasePresenter;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * WebService Presenter
 *
 */

public class HuaYanWebServicePresenter extends BasePresenter {
    /**
     * Zone codes compared against the zone type stored in preferences; only the Jiangsu value
     * changes behaviour here.
     */
    public static final int UNIVERSAL_WEB_SERVICE = 0;
    public static final int BEIJING_WEB_SERVICE = 1;
    public static final int JIANGSU_WEB_SERVICE = 2;
    public static String METHOD_LABEL_QUERY_CAR_INFO = "QueryCarInfo";
    public static String METHOD_LABEL_QUERY_CAR_INFO_NEW = "QueryCarInfoNew";
    public static String METHOD_LABEL_TIME_SYNC = "TimeSync";
    public static String METHOD_LABEL_HB_OBD_RT_DATA = "HBObdRTData";
    public static String METHOD_LABEL_QUERY_HB_OUT_CHECK_CAR = "HBOutCheckCar";
    public static String METHOD_LABEL_PDALOGIN = "PDALogin";
    public static String METHOD_LABEL_HB_OBD_CHECK_CAR = "HBObdCheckCar";
    /**
     * Static and reassigned by every constructor, so the zone of the most recently built presenter
     * decides the label for all instances.
     */
    public static String METHOD_LABEL_GET_OBD_ORDER_LIST = "GetObdOrderList";
    private static final String TAG = "HuaYan";
    /**
     * Every request calls this single SOAP method; the actual operation is selected by the encoded
     * "jkid" parameter.
     */
    private static final String METHOD = "EVAPInterface";
    private IHuaYanWebServiceRequestView mView;
    private String deviceIp = null;
    private String devno = null;
    private AppPreferences mSharedFileUtils;
    /**
     * Overwritten from preferences at the start of each request. huaYanUploadObdCheckCar reads it
     * before that refresh, so its check sees the previous request's address, or this initial value
     * on the first call.
     */
    private String serverAddr = "http://server.example:80/pda.asmx";

    public HuaYanWebServicePresenter(IHuaYanWebServiceRequestView view) {
        mView = view;
        mSharedFileUtils = mView.getSharedFileUtils();
        // Captured once here; every later request reuses this IP and device number unchanged.
        deviceIp = NetWorkUtils.getLocalIpAddress(mView.getActivity());
        devno = mSharedFileUtils.getHuaYanDeviceNumber();
        // 江苏接口的订单列表方法名不同
        if (mSharedFileUtils.getHuaYanZoneType() == JIANGSU_WEB_SERVICE) {
            // Because the field is static, this assignment also changes the label used by
            // presenters built earlier.
            METHOD_LABEL_GET_OBD_ORDER_LIST = "GetOrderList";
        } else {
            METHOD_LABEL_GET_OBD_ORDER_LIST = "GetObdOrderList";
        }
    }

    /**
     * Variant that takes an already built data string and sends it through WebServiceUtils.call,
     * without the device IP and number used by the map-based overload.
     */
    private void huaYanWebServiceRequest(final String methodLabel, String data, String message) {
        serverAddr = mSharedFileUtils.getHuaYanServerAddress();
        if (TextUtils.isEmpty(serverAddr)) {
            ToastUtils.show(mView.getActivity(), "服务器地址为空", Toast.LENGTH_SHORT);
            return;
        }

        // jkid 与 data 先按 GB2312 编码再做 Base64
        String encodeEnd = methodLabel;
        String utf = data;
        try {
            encodeEnd = Base64Helper.encodeToString(methodLabel.getBytes("GB2312"), 0);
            utf = Base64Helper.encodeToString(data.getBytes("GB2312"), 0);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        SimpleArrayMap<String, String> parameters = new SimpleArrayMap<>();
        parameters.put("jkid", encodeEnd);
        parameters.put("data", utf);
        // The dialog callback's own handling runs first through super, then the view is notified
        // with the label so it can tell which operation finished.
        WebServiceUtils.call(serverAddr, AppConfig.tempuriNamespace, METHOD, parameters, mThreadPool, new DialogWebServiceCallback(mView.getActivity(), message) {
            @Override
            public void onError(Exception exception) {
                super.onError(exception);
                mView.huaYanWebServiceRequestFailed(methodLabel, exception);
            }

            @Override
            public void onSuccess(SoapObject data) {
                super.onSuccess(data);
                // A null result notifies neither success nor failure to the view.
                if (data != null) {
                    String ax = data.getProperty(0).toString();
                    String j = null;
                    try {
                        // The Base64 alphabet is plain ASCII, so encoding with the default charset
                        // keeps the text intact before decoding.
                        byte[] bs1 = ax.getBytes();
                        // j stays null if GB2312 decoding throws, and the view then receives null
                        // as the response text.
                        j = new String(Base64Helper.decode(bs1, 0), "GB2312");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }

                    mView.huaYanWebServiceRequestSuccess(j, methodLabel);
                }
            }
        });
    }

    /**
     * 服务器 GetObdOrderList
     */
    public void huaYanGetObdOrderList(String number) {
        Map<String, String> map = new HashMap<>();
        map.put("Number", number);
        // Uses the label chosen in the constructor, "GetOrderList" for the Jiangsu zone and
        // "GetObdOrderList" otherwise.
        huaYanWebServiceRequest(METHOD_LABEL_GET_OBD_ORDER_LIST, map);
    }

    /**
     * 上传实时数据
     */
    public void huaYanHBObdRTData(String rtDatas) {
        Map<String, String> map = new HashMap<>();
        map.put("RTDataXml", rtDatas);
        // Passes a null dialog message, while the two-argument overload used elsewhere passes "".
        huaYanWebServiceRequest(METHOD_LABEL_HB_OBD_RT_DATA, map, null);
    }

    /**
     * 说明――OBD数据采集上传
     */
    public void huaYanHBOutCheckCar(String JCLSH, String JCCS, String Role, String CarInfoXml, String RPFT, String QueryXml, String OutResult, String HPHM, String HPZL, String Kilometer
            , String ListandInformationIsAgreement, String controldeviceandInformationIsAgreement, String NonWorkingconditionReason, String Signatureperson, String SignaturepersonMap, String RoleMap, String DeviceInfoXml, String JCXDH) {
        // A HashMap does not keep insertion order, so buildXml does not see the fields in the
        // order of these puts.
        Map<String, String> map = new HashMap<>();
        map.put("JCLSH", JCLSH);
        map.put("JCCS", JCCS);
        map.put("Role", Role);
        map.put("CarInfoXml", CarInfoXml);
        map.put("RPFT", RPFT);
        map.put("QueryXml", QueryXml);
        map.put("OutResult", OutResult);
        map.put("HPHM", HPHM);
        map.put("HPZL", HPZL);
        map.put("Kilometer", Kilometer);
        map.put("ListandInformationIsAgreement", ListandInformationIsAgreement);
        map.put("controldeviceandInformationIsAgreement", controldeviceandInformationIsAgreement);
        map.put("NonWorkingconditionReason", NonWorkingconditionReason);
        map.put("Signatureperson", Signatureperson);
        map.put("SignaturepersonMap", SignaturepersonMap);
        map.put("RoleMap", RoleMap);
        map.put("DeviceInfoXml", DeviceInfoXml);
        map.put("JCXDH", JCXDH);
        huaYanWebServiceRequest(METHOD_LABEL_QUERY_HB_OUT_CHECK_CAR, map);
    }


    /**
     * 登录
     */
    public void huaYanPDALogin(String UserName, String Pwd, String Devno, String Id, String NetType) {
        Map<String, String> map = new HashMap<>();
        map.put("UserName", UserName);
        map.put("Pwd", Pwd);
        map.put("Devno", Devno);
        map.put("Id", Id);
        map.put("NetType", NetType);
        huaYanWebServiceRequest(METHOD_LABEL_PDALOGIN, map);
    }

    /**
     * 服务器  QueryCarInfo
     */
    public void huaYanQueryCarInfo(String liuShuiHao, String zhengZhaoType) {
        // Both values are required; on failure the user gets a toast and no request is made.
        if (TextUtils.isEmpty(liuShuiHao) || TextUtils.isEmpty(zhengZhaoType)) {
            ToastUtils.show(mView.getActivity(), "流水号或号牌种类为空！！", Toast.LENGTH_SHORT);
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The first argument is sent as HPHM and the second as HPZL.
        map.put("HPHM", liuShuiHao);
        map.put("HPZL", zhengZhaoType);
        huaYanWebServiceRequest(METHOD_LABEL_QUERY_CAR_INFO, map);
    }

    /**
     * 服务器  QueryCarInfoNew
     */
    public void huaYanQueryCarInfoNew(String carLicense, int zhengZhaoType, String vin) {
        Map<String, String> params = new HashMap<>();
        params.put("HPHM", carLicense);
        // The numeric type goes out as decimal text, for example 2 becomes "2".
        params.put("HPZLDM", String.valueOf(zhengZhaoType));
        params.put("VIN", vin);
        huaYanWebServiceRequest(METHOD_LABEL_QUERY_CAR_INFO_NEW, params);
    }

    /**
     * 机动车检测业务时钟同步
     */
    public void huaYanTimeSync(String Jcxh, String devno) {
        // The devno parameter shadows the field, so the caller's value is validated and sent, not
        // the number stored in preferences.
        if (TextUtils.isEmpty(Jcxh)) {
            ToastUtils.show(mView.getActivity(), "检测线号不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(devno)) {
            ToastUtils.show(mView.getActivity(), "设备编号不能为空", Toast.LENGTH_SHORT);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("Jcxh", Jcxh);
        params.put("Devno", devno);
        huaYanWebServiceRequest(METHOD_LABEL_TIME_SYNC, params);
    }

    /**
     * OBD数据采集上传
     */
    public void huaYanUploadObdCheckCar(String jclsh, String jccs, String role,
                                        String QueryXml, String Result, String StartTime,
                                        String EndTime, String HPHM, String HPZL, String RLZL) {
        if (TextUtils.isEmpty(serverAddr)) {
            ToastUtils.show(mView.getActivity(), "服务器地址为空", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(jclsh)) {
            ToastUtils.show(mView.getActivity(), "流水号为空", Toast.LENGTH_SHORT);
            return;
        }
        // An empty or null test count defaults to "1" rather than blocking the upload.
        if (TextUtils.isEmpty(jccs)) {
            jccs = "1";
        }
        Map<String, String> params = new HashMap<>();
        params.put("JCLSH", jclsh);
        params.put("JCCS", jccs);
        params.put("Role", role);
        params.put("QueryXml", QueryXml);
        params.put("Result", Result);
        params.put("StartTime", StartTime);
        params.put("EndTime", EndTime);
        params.put("HPHM", HPHM);
        params.put("HPZL", HPZL);
        params.put("RLZL", RLZL);
        huaYanWebServiceRequest(METHOD_LABEL_HB_OBD_CHECK_CAR, params);
    }


    /**
     * Main request path used by every public method; it builds the XML payload, encodes it, and
     * hands success or failure back to the view with the label.
     */
    private void huaYanWebServiceRequest(final String methodLabel, Map<String, String> params, String message) {
        serverAddr = mSharedFileUtils.getHuaYanServerAddress();
        if (TextUtils.isEmpty(serverAddr)) {
            ToastUtils.show(mView.getActivity(), "服务器地址为空", Toast.LENGTH_SHORT);
            return;
        }
        // The order of the resulting elements follows the map's iteration order.
        String data = AppearanceXmlUtils.buildXml(params);
        // The declared gb2312 encoding matches the GB2312 bytes produced below, so the server
        // decodes the XML the same way it was encoded.
        data = "<?xml version=\"1.0\" encoding=\"gb2312\"?>\n" + data;
        // jkid 与 data 先按 GB2312 编码再做 Base64
        String encodeEnd = methodLabel;
        String utf = data;
        try {
            encodeEnd = Base64Helper.encodeToString(methodLabel.getBytes("GB2312"), 0);
            utf = Base64Helper.encodeToString(data.getBytes("GB2312"), 0);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        SimpleArrayMap<String, String> parameters = new SimpleArrayMap<>();
        parameters.put("jkid", encodeEnd);
        parameters.put("data", utf);
        // huaYanCall also receives the device IP and number from construction, unlike the plain
        // call used by the string-data overload.
        WebServiceUtils.huaYanCall(serverAddr, AppConfig.tempuriNamespace, METHOD, parameters, deviceIp, devno, mThreadPool, new DialogWebServiceCallback(mView.getActivity(), message) {
            @Override
            public void onError(Exception exception) {
                super.onError(exception);
                mView.huaYanWebServiceRequestFailed(methodLabel, exception);
            }

            @Override
            public void onSuccess(SoapObject data) {
                super.onSuccess(data);
                if (data != null) {
                    // The encoded response is read only from the first property of the returned
                    // SoapObject.
                    String ax = data.getProperty(0).toString();
                    String j = null;
                    try {
                        byte[] bs1 = ax.getBytes();
                        // Decoding mirrors the request side: Base64 first, then GB2312 text.
                        j = new String(Base64Helper.decode(bs1, 0), "GB2312");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    mView.huaYanWebServiceRequestSuccess(j, methodLabel);
                }
            }
        });
    }

    private void huaYanWebServiceRequest(final String methodLabel, Map<String, String> params) {
        // Supplies an empty dialog message for methods that do not choose one.
        huaYanWebServiceRequest(methodLabel, params, "");
    }

}
