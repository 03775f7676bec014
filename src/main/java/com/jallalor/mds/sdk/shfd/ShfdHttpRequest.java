/*
 * Static helpers that send battery pack data or a photo through the shared OkHttpRequest client.
 * Each one maps the BaseOkHttpCallback hooks onto IShfdUploadDataCallback calls that carry a
 * success flag and a text. Both methods build the same anonymous handler: a network check before
 * sending, failure text taken from the HTTP status or the I/O exception, and the raw body string
 * on success. Neither method returns a result; the outcome arrives only through the callback.
 */
package com.jallalor.mds.sdk.shfd;

import android.content.Context;

import com.jallalor.mds.sdk.okhttp.request.BaseOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * http上传类（该类仅支持上传到服务器接口且返回值为String类型接口）
 */
public class ShfdHttpRequest {
    private static final String TAG = "ShfdHttpRequest";

    /**
     * Fixed endpoint used for every battery pack upload; there is no per-call override.
     */
    public static final String SHFD_SERVER_URL = "http://dev.upload-server.example:9090/dev-api/collect/api/v1/uploadJsonData";

    /**
     * 上传电池包相关数据
     * @param context Context
     * @param file File
     * @param bmsJsonData String
     * @param callback IShfdUploadDataCallback
     */
    public static void uploadBatteryPackData(final Context context,
                                                    File file,
                                                    String bmsJsonData,
                                                    final IShfdUploadDataCallback callback){
        String infoMsg = "uploadBmsData: bmsJsonData:"+bmsJsonData;
        // callback is used without a null check on every path that reports, so a null listener
        // throws as soon as any result arrives.
        BaseOkHttpCallback<String> handler = new BaseOkHttpCallback<String>() {
            @Override
            public boolean onRequestBefore(Request request) {
                // When NetWorkUtils reports 0, the caller gets status false with the text
                // "NETWORK_NONE" and this hook returns false. Any other value returns true.
                if (NetWorkUtils.isNetworkAvailable(context) == 0) {
                    callback.shfdUplaodDataCallback(false,"NETWORK_NONE");
                    return false;
                }
                return true;
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                String infoMsg = "onError: resultCode:" + response.message() + ", code:" + code;
                // The failure text is the HTTP status message joined with the code, for example
                // "Not Found, code:404"; the exception argument is not passed on.
                callback.shfdUplaodDataCallback(false, response.message() + ", code:" + code);
            }

            @Override
            public void onTokenError(Response response, int code) {
                String infoMsg = "onTokenError: resultCode:" + response.message() + ", code:" + code;
                // The text has the same format as in onError, so the message alone does not let
                // the caller tell a token error from other HTTP errors.
                callback.shfdUplaodDataCallback(false, response.message() + ", code:" + code);
            }

            @Override
            public void onRequestComplete(Response response) {
                // This hook does not touch the callback, so completion on its own produces no
                // result for the caller.
                String infoMsg = "onRequestComplete: " + response.message();
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                String infoMsg = "onRequestFailure: " + e.getMessage();
                // I/O failures pass the exception message with status false, and that message can
                // be null.
                callback.shfdUplaodDataCallback(false, e.getMessage());
            }

            @Override
            public void onSuccess(Response response, String s) {
                String infoMsg = "onSuccess: responseData:" + s;
                // The response body string is passed on unchanged with status true; nothing here
                // parses it.
                callback.shfdUplaodDataCallback(true, s);
            }
        };

        // Hands the file, the JSON text and the handler to the shared client, which decides how
        // each of them is sent.
        OkHttpRequest.getInstance().shfdUploadBatteryPackData(SHFD_SERVER_URL, file, bmsJsonData, handler);
    }

    /**
     * 上传vin模好照片
     * @param context Context
     * @param file File
     * @param callback IShfdUploadDataCallback
     */
    public static void uploadVinPhoto(final Context context,
                                      File file,
                                      final IShfdUploadDataCallback callback){
        // Same handler as in uploadBatteryPackData, so both uploads report network, HTTP, token
        // and I/O outcomes in identical form.
        BaseOkHttpCallback<String> handler = new BaseOkHttpCallback<String>() {
            @Override
            public boolean onRequestBefore(Request request) {
                if (NetWorkUtils.isNetworkAvailable(context) == 0) {
                    callback.shfdUplaodDataCallback(false,"NETWORK_NONE");
                    return false;
                }
                return true;
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                String infoMsg = "onError: resultCode:" + response.message() + ", code:" + code;
                callback.shfdUplaodDataCallback(false, response.message() + ", code:" + code);
            }

            @Override
            public void onTokenError(Response response, int code) {
                String infoMsg = "onTokenError: resultCode:" + response.message() + ", code:" + code;
                callback.shfdUplaodDataCallback(false, response.message() + ", code:" + code);
            }

            @Override
            public void onRequestComplete(Response response) {
                String infoMsg = "onRequestComplete: " + response.message();
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                String infoMsg = "onRequestFailure: " + e.getMessage();
                callback.shfdUplaodDataCallback(false, e.getMessage());
            }

            @Override
            public void onSuccess(Response response, String s) {
                String infoMsg = "onSuccess: responseData:" + s;
                callback.shfdUplaodDataCallback(true, s);
            }
        };

        // Sends only the file, to a fixed OCR endpoint, and reports back through the handler
        // above.
        OkHttpRequest.getInstance().shfdUploadVinImg("https://ocr.service.example/api/getaiocr", file, handler);
    }
}
