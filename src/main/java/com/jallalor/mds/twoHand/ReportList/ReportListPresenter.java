/*
 * Sends signed report-list requests and passes each outcome to an IReportListView. Each public
 * request method builds its parameters in a TreeMap and joins them with ranstr and the timestamp
 * into a string. It then signs that string with HmacMd5, stores the result as "sign", and posts
 * the map through the inherited mOkHttpRequest. A DialogOkhttpCallback tied to the view's activity
 * and progress dialog receives the response. Every callback path ends by calling the view, with
 * getReportSuccess for the response data or getReportFailure for a message.
 */
package com.jallalor.mds.twoHand.ReportList;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.vin.HmacMd5;
import com.jallalor.mds.sdk.vin.RandomUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.TreeMap;

import okhttp3.Request;
import okhttp3.Response;

public class ReportListPresenter extends BasePresenter {

    private IReportListView mReportListView;
    private AppPreferences mSharedFileUtils;
    /**
     * The method name getReport sends. getDlykReportList sends its own paging method name instead.
     */
    private static final String METHOD = "ucd.report.list";

    /**
     * The view's AppPreferences is fetched once here, so the view must be able to supply it at
     * construction time. The token is read from it again on every request.
     */
    public ReportListPresenter(Context context, IReportListView IView) {
        mContext = context;
        mReportListView = IView;
        mSharedFileUtils = mReportListView.getSharedFileUtils();
    }


    /**
     * Requests a page filtered by a creation-time range, query text and device code. Unlike
     * getReport, it always puts queryCondition and vciCode in the map. TreeMap keeps null values,
     * and a null would enter the sign input as the text "null".
     */
    public void getDlykReportList(int page,
                                  int intPageSize,
                                  long startTime,
                                  long endTime,
                                  String queryCondition,
                                  String vciCode) {

        String method = "ucd.report.list.page";
        long timestamp = System.currentTimeMillis();
        String ranstr = RandomUtils.randomString(6);
        String accessToken = mSharedFileUtils.getToken();

        // TreeMap keeps keys in String order, which fixes the sign input order as accesstoken,
        // createEnd, createStart, method, page, pageSize, queryCondition, ranstr, timestamp,
        // vciSn.
        TreeMap treeMap = new TreeMap();
        treeMap.put("method", method);
        treeMap.put("accesstoken", accessToken);
        treeMap.put("page", page);
        treeMap.put("pageSize", intPageSize);
        treeMap.put("createStart", startTime);
        treeMap.put("createEnd", endTime);
        treeMap.put("queryCondition", queryCondition);
        treeMap.put("vciSn", vciCode);
        treeMap.put("timestamp", timestamp + "");
        treeMap.put("ranstr", ranstr);

        // sign input: ranstr + sorted key/value pairs + timestamp
        StringBuilder builder = new StringBuilder();
        Iterator iterator = treeMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            builder.append(key);
            builder.append(treeMap.get(key));
        }
        // ranstr goes first even though it also appears as a pair inside the string, and the
        // timestamp is added once more at the end.
        builder.insert(0, ranstr);

        builder.append(timestamp);

        // The HMAC key includes this request's ranstr and timestamp, so no two requests share a
        // key unless both values repeat.
        String key = String.format("SIGN_KEY_PLACEHOLDER^%s@%s", ranstr, timestamp);
        String sign = HmacMd5.encode(key, builder.toString());

        // The sign is added only after it has been computed, so it is never part of its own input.
        treeMap.put("sign", sign);

        mOkHttpRequest.post("https://report-api.example/v1", treeMap, new DialogOkhttpCallback<ReportListRes>(mReportListView.getActivity(), mReportListView.getHttpRequestProgress()) {
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                Log.e("TAG", "onError: " + errorCode);
                // Each failure path lets the base callback handle the error first. It then reports
                // a fixed message to the view.
                super.onError(response, errorCode, e);
                mReportListView.getReportFailure("获取报告失败");
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                Log.e("TAG", "onRequestFailure: " + e.getMessage());
                super.onRequestFailure(request, e);
                mReportListView.getReportFailure("获取报告失败");
            }

            @Override
            public void onTokenError(Response response, int resultCode) {
                Log.e("TAG", "onTokenError: " + resultCode);
                super.onTokenError(response, resultCode);
                mReportListView.getReportFailure("获取报告失败");
            }

            @Override
            public void onSuccess(Response response, ReportListRes resultBean) {
                // Anything thrown in this block becomes a failure report that carries the
                // exception text. That includes a null resultBean and an exception from the view's
                // own getReportSuccess.
                try {
                    LogUtils.debug("AAA", GsonUtils.toJsonStr(resultBean));
                    mReportListView.getReportSuccess(resultBean.getData());

                } catch (Exception e) {
                    mReportListView.getReportFailure(e.toString());
                }

            }
        });

    }

    /**
     * Makes the same request with no VIN filter. The empty string makes getReport leave out
     * queryStr.
     */
    public void getReport(int page) {
        getReport(page, "");
    }

    /**
     * Requests one page of 30 reports. A non-empty vin is sent as queryStr and so also becomes
     * part of the signature. The keys then sort as accesstoken, method, page, pageSize, queryStr,
     * ranstr, timestamp.
     */
    public void getReport(int page, String vin) {
        long timestamp = System.currentTimeMillis();
        String ranstr = RandomUtils.randomString(6);
        String accessToken = mSharedFileUtils.getToken();

        TreeMap treeMap = new TreeMap();
        treeMap.put("method", METHOD);
        treeMap.put("accesstoken", accessToken);
        treeMap.put("page", page);
        treeMap.put("pageSize", 30);
        treeMap.put("timestamp", timestamp+"");
        treeMap.put("ranstr", ranstr);
        if (!TextUtils.isEmpty(vin)){
            treeMap.put("queryStr", vin);
        }

        // sign input: ranstr + sorted key/value pairs + timestamp
        StringBuilder builder = new StringBuilder();
        Iterator iterator = treeMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            builder.append(key);
            builder.append(treeMap.get(key));
        }
        // Example: with ranstr "abc123" and timestamp 1000, the string starts "abc123accesstoken"
        // and ends "ranstrabc123timestamp10001000". The timestamp appears twice because
        // "timestamp" is the last key.
        builder.insert(0, ranstr);

        builder.append(timestamp);

        String key1 = String.format("SIGN_KEY_PLACEHOLDER^%s@%s", ranstr, timestamp);
        String sign = HmacMd5.encode(key1, builder.toString());

        treeMap.put("sign",sign);

        // The callbacks behave the same as in getDlykReportList, so both methods report to the
        // view the same way.
        mOkHttpRequest.post("https://report-api.example/v1", treeMap, new DialogOkhttpCallback<ReportListRes>(mReportListView.getActivity(), mReportListView.getHttpRequestProgress()) {
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                Log.e("TAG", "onError: " + errorCode);
                super.onError(response, errorCode, e);
                mReportListView.getReportFailure("获取报告失败");
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                Log.e("TAG", "onRequestFailure: " + e.getMessage());
                super.onRequestFailure(request, e);
                mReportListView.getReportFailure("获取报告失败");
            }

            @Override
            public void onTokenError(Response response, int resultCode) {
                Log.e("TAG", "onTokenError: " + resultCode);
                super.onTokenError(response, resultCode);
                mReportListView.getReportFailure("获取报告失败");
            }

            @Override
            public void onSuccess(Response response, ReportListRes resultBean) {
                try {
                    LogUtils.debug("AAA", GsonUtils.toJsonStr(resultBean));
                    mReportListView.getReportSuccess(resultBean.getData());

                } catch (Exception e) {
                    mReportListView.getReportFailure(e.toString());
                }

            }
        });

    }
}
