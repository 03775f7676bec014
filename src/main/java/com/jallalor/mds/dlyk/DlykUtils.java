/*
 * Static helpers that call a partner HTTP service through the shared OkHttpRequest singleton and
 * report results to a caller-supplied IDlykResponseBaseView. Each view-based method builds its
 * parameters or path segments, then passes an anonymous BaseOkHttpCallback. That callback first
 * checks NetWorkUtils, and on 0 notifies the view and returns false from onRequestBefore.
 * Otherwise it forwards server and token errors to dlykResponseError, IO failures to
 * dlykResponseRequestFailure and the parsed bean to dlykResponseSuccess. checkBindState works
 * differently: it builds an HMAC-signed parameter map for another endpoint and hands the caller's
 * own callback to post. The class holds no mutable state.
 */
package com.jallalor.mds.dlyk;

import android.content.Context;

import com.jallalor.mds.sdk.okhttp.request.BaseOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.vin.HmacMd5;
import com.jallalor.mds.sdk.vin.RandomUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

import okhttp3.Request;
import okhttp3.Response;

public class DlykUtils {


    private static final String TAG = "DlykUtils";

    /**
     * Endpoint constants are appended directly to this base, so each relative path must not begin
     * with a slash; the two that end in a slash expect a path value to follow.
     */
    public static final String SERVER_URL = "https://api.partner-service.example/";

    public static final String OBD_BIND = "obd/sn/obd-bind";
    public static final String USER_VALID = "obd/custom/user-valid";
    /**
     * Used with the mobile number appended as the final path segment.
     */
    public static final String GET_AUTH_CODE = "obd/custom/getAuthCode/";
    /**
     * Followed by the mobile and the code as two path segments.
     */
    public static final String AUTH_CODE_LOGIN = "obd/custom/validCode/";
    public static final String CHECK_TASK_CREATE = "obd/check/task-create";




    /**
     * Sends the mobile under the key userAccount via a GET and expects a DlykLoginBean; the raw
     * view type lets that bean reach dlykResponseSuccess unchecked.
     */
    public static void userLogin(Context context,String mobile,IDlykResponseBaseView loginView){

        HashMap<String, Object> params = new HashMap<>();
        params.put("userAccount", mobile);
        OkHttpRequest.getInstance().get(SERVER_URL + USER_VALID, params, new BaseOkHttpCallback<DlykLoginBean>() {

            @Override
            public boolean onRequestBefore(Request request) {
                // A result of 0 means no usable connection: the view gets dlykResponseNotNetWork
                // and false is returned instead of proceeding.
                if (NetWorkUtils.isNetworkAvailable(context) == 0) {
                    loginView.dlykResponseNotNetWork();
                    return false;
                }
                return true;
            }

            @Override
            public void onError(Response resultCode, int code, Exception ex) {
                loginView.dlykResponseError(resultCode,code,ex);
            }

            // Views get no completion notice, so any loading indicator must be cleared in each of
            // the other view callbacks.
            @Override
            public void onRequestComplete(Response resultCode) {
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                loginView.dlykResponseRequestFailure(e);
            }

            // Token errors share dlykResponseError with a null exception, so views must not assume
            // ex is non-null.
            @Override
            public void onTokenError(Response resultCode, int code) {
                loginView.dlykResponseError(resultCode,code,null);
            }

            @Override
            public void onSuccess(Response resultCode, DlykLoginBean bean) {
                loginView.dlykResponseSuccess(resultCode,bean);
            }
        });
    }

    public static void obdBindVci(Context context, String userAccount, String snCode, IDlykResponseBaseView<DlykResponeBaseBean> bindVciView) {

        //获取系统当前时间
        Date date = new Date();
        // SimpleDateFormat uses the device's default time zone, so bindTime is local wall-clock
        // time with no zone marker, for example in the form yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String bindTime=sdf.format(date);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userAccount", userAccount);
        params.put("snCode", snCode);
        params.put("bindTime", bindTime);

        OkHttpRequest.getInstance().dlykPost(SERVER_URL + OBD_BIND, params, new BaseOkHttpCallback<DlykResponeBaseBean>() {

            @Override
            public boolean onRequestBefore(Request request) {
                if (NetWorkUtils.isNetworkAvailable(context) == 0) {
                    bindVciView.dlykResponseNotNetWork();
                    return false;
                }
                return true;
            }

            @Override
            public void onError(Response resultCode, int code, Exception ex) {

                bindVciView.dlykResponseError(resultCode,code,ex);
            }

            @Override
            public void onRequestComplete(Response resultCode) {
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {

                bindVciView.dlykResponseRequestFailure(e);
            }

            @Override
            public void onTokenError(Response resultCode, int code) {
                bindVciView.dlykResponseError(resultCode,code,null);
            }

            @Override
            public void onSuccess(Response resultCode, DlykResponeBaseBean bean) {
                bindVciView.dlykResponseSuccess(resultCode,bean);
            }
        });
    }

    /**
     * 发送验证码
     * @param context
     * @param bindVciView
     */
    public static void getAuthCode(Context context, String mMobile,IDlykResponseBaseView bindVciView) {

        // The mobile is concatenated raw into the path with no query parameters, so it must
        // contain only URL-safe characters.
        OkHttpRequest.getInstance().get(SERVER_URL + GET_AUTH_CODE+mMobile, null, new BaseOkHttpCallback<DlykResponeBaseBean>() {

            @Override
            public boolean onRequestBefore(Request request) {
                if (NetWorkUtils.isNetworkAvailable(context) == 0) {
                    bindVciView.dlykResponseNotNetWork();
                    return false;
                }
                return true;
            }

            @Override
            public void onError(Response resultCode, int code, Exception ex) {

                bindVciView.dlykResponseError(resultCode,code,ex);
            }

            @Override
            public void onRequestComplete(Response resultCode) {
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {

                bindVciView.dlykResponseRequestFailure(e);
            }

            @Override
            public void onTokenError(Response resultCode, int code) {
                bindVciView.dlykResponseError(resultCode,code,null);
            }

            @Override
            public void onSuccess(Response resultCode, DlykResponeBaseBean bean) {
                bindVciView.dlykResponseSuccess(resultCode,bean);
            }
        });
    }

    /**
     * 验证码登录
     * @param context
     * @param mMobile
     * @param code
     * @param bindVciView
     */
    public static void authCodeLogin(Context context, String mMobile, String code, IDlykResponseBaseView bindVciView) {


        // With mobile M and code C the target is SERVER_URL plus obd/custom/validCode/M/C; both
        // values go in the path and no body parameters are sent.
        OkHttpRequest.getInstance().dlykPost(SERVER_URL + AUTH_CODE_LOGIN+mMobile+"/"+code, null, new BaseOkHttpCallback<DlykResponeBaseBean>() {

            @Override
            public boolean onRequestBefore(Request request) {
                if (NetWorkUtils.isNetworkAvailable(context) == 0) {
                    bindVciView.dlykResponseNotNetWork();
                    return false;
                }
                return true;
            }

            @Override
            public void onError(Response resultCode, int code, Exception ex) {

                bindVciView.dlykResponseError(resultCode,code,ex);
            }

            @Override
            public void onRequestComplete(Response resultCode) {
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {

                bindVciView.dlykResponseRequestFailure(e);
            }

            @Override
            public void onTokenError(Response resultCode, int code) {
                bindVciView.dlykResponseError(resultCode,code,null);
            }

            @Override
            public void onSuccess(Response resultCode, DlykResponeBaseBean bean) {
                bindVciView.dlykResponseSuccess(resultCode,bean);
            }
        });
    }

    /**
     * 创建检测任务
     * @param mMobile
     * @param vciCode
     * @param context
     * @param bindVciView
     */
    public static void createCheckTask(Context context, String mMobile, String vciCode, String claimNo,String plateNumber, IDlykResponseBaseView<DlykResponeBaseBean> bindVciView) {

        // Parameter names differ from the wire keys: vciCode is sent as snCode and plateNumber as
        // plateNo.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userAccount", mMobile);
        params.put("snCode", vciCode);
        params.put("plateNo", plateNumber);
        params.put("claimNo", claimNo);

        OkHttpRequest.getInstance().dlykPost(SERVER_URL + CHECK_TASK_CREATE, params, new BaseOkHttpCallback<DlykCreateTaskBean>() {

            @Override
            public boolean onRequestBefore(Request request) {
                if (NetWorkUtils.isNetworkAvailable(context) == 0) {
                    bindVciView.dlykResponseNotNetWork();
                    return false;
                }
                return true;
            }

            @Override
            public void onError(Response resultCode, int code, Exception ex) {

                bindVciView.dlykResponseError(resultCode,code,ex);
            }

            @Override
            public void onRequestComplete(Response resultCode) {
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {

                bindVciView.dlykResponseRequestFailure(e);
            }

            @Override
            public void onTokenError(Response resultCode, int code) {
                bindVciView.dlykResponseError(resultCode,code,null);
            }

            @Override
            public void onSuccess(Response resultCode, DlykCreateTaskBean bean) {
                bindVciView.dlykResponseSuccess(resultCode,bean);
            }
        });
    }

    /**
     * 检测绑定状态
     * @param usertoken
     * @param mMobile
     * @param callback
     */
    public static void checkBindState(String usertoken, String mMobile,  BaseOkHttpCallback callback) {


        // One timestamp value is reused in the map, as the suffix of the signed string and inside
        // the signing key, so all three must match.
        long timestamp = System.currentTimeMillis();// 当前时间
        // The same six-character random string serves as a map field, the prefix of the signed
        // string and part of the key, so it is captured once.
        final String ranstr = RandomUtils.randomString(6); // 随机字符串

        // TreeMap iterates keys in sorted order (accesstoken, method, mobile, ranstr, timestamp),
        // which fixes the order of the concatenated string; an unordered map would change the
        // signature.
        TreeMap<String, String> Tmap = new TreeMap<>();
        Tmap.put("method", "ucd.vci.binding.check");//接口名称
        Tmap.put("mobile", mMobile);
        Tmap.put("accesstoken", usertoken);
        Tmap.put("timestamp", timestamp + "");//时间搓ms
        Tmap.put("ranstr", ranstr);//随机串
        //拼接成字符串
        StringBuilder sb = new StringBuilder();
        // Each entry contributes key then value with no separators, giving
        // accesstokenTOKENmethod... and so on through timestampT.
        for (String key : Tmap.keySet()) {
            sb.append(key).append(Tmap.get(key));
        }
        //首尾添加 前缀 和时间搓
        sb.insert(0, ranstr);//前缀
        sb.append(timestamp);
        //生成key
        String keyvalue = String.format("API_KEY_PLACEHOLDER^%s@%s", ranstr, timestamp);
        //加密生成签名


        String sign = HmacMd5.encode(keyvalue, sb.toString());// 签名




        // sign is added only after the string is built, so it is excluded from the signed data;
        // the posted map holds the five signed fields plus sign.
        Tmap.put("sign", sign);
        // This call uses its own base URL rather than SERVER_URL and skips the network pre-check,
        // leaving every outcome to the caller's callback.
        String baseUrl = "https://access-platform.example/v1";

        OkHttpRequest.getInstance().post(baseUrl, Tmap,callback);

    }




}
