/*
 * Process-wide holder of one OkHttpClient and the application context, created lazily with
 * double-checked locking. Before init runs, a client already exists with fixed timeouts and no
 * logging, but the context is null. init builds a new client and replaces the old one, so callers
 * that cached the earlier client keep using it. Other code, such as OkHttpDownloadDB, reads its
 * context from here, so init must run before that code.
 */
package com.jallalor.mds.sdk.okhttp;

import android.content.Context;

import com.jallalor.mds.sdk.okhttp.utils.JbtOkHttpLogger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 全局 OkHttpClient 与应用上下文，Application 中调用 init 初始化
 */
public class JbtOkHttp {

    /**
     * volatile makes sure the double-checked locking in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile JbtOkHttp sInstance;

    private Context mContext;
    private OkHttpClient mOkHttpClient;

    private JbtOkHttp() {
        mOkHttpClient = buildClient(false);
    }

    public static JbtOkHttp getInstance() {
        if (sInstance == null) {
            synchronized (JbtOkHttp.class) {
                if (sInstance == null) {
                    sInstance = new JbtOkHttp();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param context 应用上下文
     * @param debug   为 true 时打印每个请求的地址、响应码与耗时
     */
    public JbtOkHttp init(Context context, boolean debug) {
        // Prefers the application context, so the singleton does not hold on to a short-lived
        // context; if that is null, the given context is used.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        JbtOkHttpLogger.debug(debug);
        mOkHttpClient = buildClient(debug);
        return this;
    }

    /**
     * Timeouts are 30 s to connect and 60 s each to read and write. The interceptor is added only
     * when debug is true.
     */
    private static OkHttpClient buildClient(boolean debug) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        if (debug) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    long start = System.currentTimeMillis();
                    // The time measured ends when proceed returns the response, before the body is
                    // read. An exception from proceed passes through without a log line.
                    Response response = chain.proceed(request);
                    JbtOkHttpLogger.d(request.method() + " " + request.url() + " -> " + response.code()
                            + " (" + (System.currentTimeMillis() - start) + "ms)");
                    return response;
                }
            });
        }
        return builder.build();
    }

    public Context getContext() {
        return mContext;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
