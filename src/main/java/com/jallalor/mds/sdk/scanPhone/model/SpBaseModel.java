/*
 * Base for the scan-phone models. request posts a form to BaseUrl.PLATFORM_URL on an I/O thread,
 * turns the reply into the requested type and delivers the result or error on the main thread. The
 * given LifecycleOwner's destruction clears every request still pending, so its callbacks no
 * longer fire. Subclasses build each form with form(method) and pass their own callbacks.
 */
package com.jallalor.mds.sdk.scanPhone.model;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.jallalor.mds.sdk.okhttp.exception.HttpException;
import com.jallalor.mds.sdk.vin.http.BaseUrl;
import com.jallalor.mds.sdk.vin.network.interceptor.TokenInterceptor;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 平台请求的公共部分：表单 POST 到诊断平台，gson 解析（String 类型时给原文），结果回到主线程；界面销毁时取消未完成的请求
 */
public class SpBaseModel implements DefaultLifecycleObserver {
    /**
     * One client shared by every model: 15 s to connect, 30 s to read, and TokenInterceptor on
     * every call.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new TokenInterceptor()).build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Turns the main-thread Handler into an Rx scheduler, so observeOn delivers callbacks on the
     * UI thread.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(MAIN::post);
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Gson gson = new Gson();

    public SpBaseModel(LifecycleOwner lifecycleOwner) {
        // Without an owner, requests are never cleared automatically and run to completion.
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // clear rather than dispose, so the container still accepts new requests after this call.
        disposables.clear();
    }

    protected <T> void request(FormBody body, Class<T> type, Consumer<T> onSuccess, Consumer<Throwable> onError) {
        disposables.add(Observable.fromCallable(() -> {
                    // The platform address is read at call time on the I/O thread, so a later
                    // change applies to new requests.
                    Request request = new Request.Builder().url(BaseUrl.PLATFORM_URL).post(body).build();
                    try (Response response = CLIENT.newCall(request).execute()) {
                        // A non-2xx status or an empty body becomes HttpException.NET_ERROR and
                        // reaches onError.
                        if (!response.isSuccessful() || response.body() == null) {
                            throw HttpException.NET_ERROR();
                        }
                        String text = response.body().string();
                        // A String target gets the raw text; other types go through Gson. If Gson
                        // returns null, fromCallable reports a NullPointerException to onError.
                        return type == String.class ? type.cast(text) : gson.fromJson(text, type);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(MAIN_THREAD)
                .subscribe(onSuccess, onError));
    }

    /**
     * Starts every form with the method field that selects the platform operation; callers add
     * their own fields and call build.
     */
    protected static FormBody.Builder form(String method) {
        return new FormBody.Builder().add("method", method);
    }
}
