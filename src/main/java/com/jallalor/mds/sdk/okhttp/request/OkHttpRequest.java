/*
 * Sends asynchronous HTTP requests through the shared OkHttp client and delivers each result on
 * the main thread to a `BaseOkHttpCallback`. The public methods differ only in how they build the
 * request body. All of them go through `request`, which lets the callback veto sending and then
 * enqueues the call. The background response handler reads and closes the body. `deliver` parses
 * the body into the callback's declared type and posts the outcome to the main thread: first
 * `onRequestComplete`, then exactly one of the token, error or success callbacks.
 */
package com.jallalor.mds.sdk.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 异步 HTTP 请求：发送后在主线程按结果回调 BaseOkHttpCallback，响应体按回调的泛型类型用 gson 解析
 */
public class OkHttpRequest {

    /**
     * Media type for JSON bodies; octet-stream is used below for raw file parts.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    /**
     * Volatile so the double-checked lazy init in `getInstance` never publishes a half-built
     * instance.
     */
    private static volatile OkHttpRequest sInstance;

    /**
     * Bound to the main looper so every callback runs on the UI thread, not OkHttp's dispatcher
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    public static OkHttpRequest getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpRequest.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpRequest();
                }
            }
        }
        return sInstance;
    }

    /**
     * Looked up on every request rather than cached in a field.
     */
    private OkHttpClient client() {
        return JbtOkHttp.getInstance().getOkHttpClient();
    }

    /**
     * GET，params 拼接为查询参数
     */
    public <T> void get(String url, Map<String, ?> params, BaseOkHttpCallback<T> callback) {
        // An unparseable url throws here, on the caller's thread, before any callback method runs.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Null values are sent as empty strings; for example {a=1, b=null} gives
                // "?a=1&b=".
                builder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        request(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    /**
     * POST 表单
     */
    public <T> void post(String url, Map<String, ?> params, BaseOkHttpCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        request(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    /**
     * POST JSON，params 为空时发送空对象
     */
    public <T> void dlykPost(String url, Map<String, ?> params, BaseOkHttpCallback<T> callback) {
        // Map values are serialised with Gson; a null map gives the body "{}".
        String json = params == null ? "{}" : mGson.toJson(params);
        request(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build(), callback);
    }

    /**
     * POST JSON 数据，请求头带厂商编号
     */
    public <T> void zhyPost(String url, String json, String manufacturerId, BaseOkHttpCallback<T> callback) {
        // Sends the JSON string as given and adds a `manufacturerId` header.
        Request request = new Request.Builder().url(url)
                .header("manufacturerId", manufacturerId)
                .post(RequestBody.create(JSON, json))
                .build();
        request(request, callback);
    }

    /**
     * 上传电池包数据：文件与 JSON 数据一起以 multipart 发送
     */
    public <T> void shfdUploadBatteryPackData(String url, File file, String json, BaseOkHttpCallback<T> callback) {
        // Two parts: the file, named "file" with its own file name, and the JSON text as the
        // "data" field.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(OCTET, file))
                .addFormDataPart("data", json)
                .build();
        request(new Request.Builder().url(url).post(body).build(), callback);
    }

    public <T> void shfdUploadVinImg(String url, File file, BaseOkHttpCallback<T> callback) {
        uploadFile(url, file, callback);
    }

    public <T> void uploadObdPrintFile(String url, File file, BaseOkHttpCallback<T> callback) {
        uploadFile(url, file, callback);
    }

    /**
     * Single multipart part named "file"; both public upload methods above share it.
     */
    private <T> void uploadFile(String url, File file, BaseOkHttpCallback<T> callback) {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(OCTET, file))
                .build();
        request(new Request.Builder().url(url).post(body).build(), callback);
    }

    private <T> void request(final Request request, final BaseOkHttpCallback<T> callback) {
        // A callback returning false stops the call before it is enqueued. A null callback still
        // sends the request, with its result dropped.
        if (callback != null && !callback.onRequestBefore(request)) {
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Runs on an OkHttp thread, so the failure is posted to the main thread.
                if (callback == null) return;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (callback == null) {
                    // Closing releases the connection even when nobody reads the result.
                    response.close();
                    return;
                }
                String body = null;
                IOException readError = null;
                try {
                    // The body is read here, off the main thread, because it cannot be read after
                    // the `response.close()` in `finally`.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    readError = e;
                } finally {
                    response.close();
                }
                // After this point only the saved string and status code are used; the body stream
                // is already closed.
                deliver(request, response, body, readError, callback);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(final Request request, final Response response, final String body, final IOException readError,
                             final BaseOkHttpCallback<T> callback) {
        // Status code captured here so the main-thread runnable can branch on 401 without touching
        // the body.
        final int code = response.code();
        Object parsed = null;
        Exception parseError = readError;
        // Parsing happens only for 2xx responses whose body was read; otherwise `parsed` stays
        // null and `error` carries any read failure.
        if (readError == null && response.isSuccessful()) {
            Type type = callback.getType();
            // For `String` or `Object` callbacks the raw body is passed through without Gson.
            if (type == String.class || type == Object.class) {
                parsed = body;
            } else {
                try {
                    parsed = mGson.fromJson(body, type);
                    // Gson returns null for an empty body, which is reported as an error instead
                    // of a null success.
                    if (parsed == null) {
                        parseError = new IOException("empty response body");
                    }
                } catch (RuntimeException e) {
                    parseError = e;
                }
            }
        }
        final Object result = parsed;
        final Exception error = parseError;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Called first, so dialog callbacks hide their dialog before the outcome callbacks
                // run.
                callback.onRequestComplete(response);
                // 401 is checked before the generic failure test, because a 401 response is also
                // unsuccessful and would otherwise go to `onError`.
                if (code == 401) {
                    callback.onTokenError(response, code);
                } else if (!response.isSuccessful() || error != null) {
                    // `error` is null when only the HTTP status failed; callers then fall back to
                    // `response.message()`.
                    callback.onError(response, code, error);
                } else {
                    callback.onSuccess(response, (T) result);
                }
            }
        });
    }
}
