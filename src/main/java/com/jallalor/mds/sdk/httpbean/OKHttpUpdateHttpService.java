/*
 * Implements XUpdate's IUpdateHttpService on OkHttp. GET turns the parameter map into query
 * parameters and POST turns it into a form body; both share one enqueue path that hands the body
 * text to the callback. download streams the response straight into a file and reports progress.
 * Calls that are in flight are kept by URL so cancelDownload can find them.
 */
package com.jallalor.mds.sdk.httpbean;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * XUpdate升级使用的OkHttp网络请求实现
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {

    /**
     * One client is shared by every request, so OkHttp pools its connections; a connect or read
     * that stalls fails after 20 seconds and reaches the caller as onError.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * Concurrent because OkHttp callbacks run on its dispatcher threads while cancelDownload may
     * run on another; a second download of the same URL replaces the earlier entry.
     */
    private final Map<String, Call> downloads = new ConcurrentHashMap<>();

    @Override
    public void asyncGet(String url, Map<String, Object> params, final Callback callBack) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse returns null for a malformed or non-HTTP URL, so the error goes to the
        // callback instead of throwing from the builder.
        if (httpUrl == null) {
            callBack.onError(new IllegalArgumentException("bad url: " + url));
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Values pass through String.valueOf, so a null value is sent as the text "null";
                // the builder percent-encodes keys and values.
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, final Callback callBack) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                body.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    private void enqueue(Request request, final Callback callBack) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body on every path; body.string() reads it fully
                // on the dispatcher thread.
                try (ResponseBody body = response.body()) {
                    // Any non-2xx status, for example 404, becomes an IOException "http 404"
                    // rather than a success carrying an error page.
                    if (!response.isSuccessful() || body == null) {
                        callBack.onError(new IOException("http " + response.code()));
                        return;
                    }
                    callBack.onSuccess(body.string());
                }
            }
        });
    }

    @Override
    public void download(final String url, final String path, final String fileName, final DownloadCallback callback) {
        callback.onStart();
        Call call = client.newCall(new Request.Builder().url(url).build());
        downloads.put(url, call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloads.remove(url);
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = new File(path);
                File file = new File(dir, fileName);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("http " + response.code());
                    }
                    // A missing directory is created on first use; if mkdirs fails and the
                    // directory still does not exist, the download stops before the file is
                    // opened.
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("mkdirs failed: " + dir);
                    }
                    // contentLength is -1 when the server sends no length, and the total > 0 check
                    // then skips progress; with a total of 1000 and 250 bytes written, progress is
                    // 0.25.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            done += len;
                            if (total > 0) {
                                callback.onProgress(done * 1.0f / total, total);
                            }
                        }
                    }
                    callback.onSuccess(file);
                } catch (IOException e) {
                    callback.onError(e);
                } finally {
                    downloads.remove(url);
                }
            }
        });
    }

    @Override
    public void cancelDownload(String url) {
        // Removes the entry before cancelling, and OkHttp reports the cancelled call through
        // onFailure, so the callback still gets onError; an unknown or finished URL does nothing.
        Call call = downloads.remove(url);
        if (call != null) {
            call.cancel();
        }
    }
}
