/*
 * Wraps a download URL and sends a blocking GET through a given client, asking for bytes from
 * startPosition onward when resuming.
 */
package com.jallalor.mds.sdk.okhttp.download;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载请求：GET url，startPosition 大于 0 时带 Range 头续传
 */
public class DownloadRequest implements Serializable {

    private final String url;

    public DownloadRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Runs synchronously on the caller's thread. With startPosition 1024 the header is
     * "bytes=1024-", while zero or a negative value sends no Range header. Checking whether the
     * server honored the range is up to the caller.
     */
    public Response execute(OkHttpClient client, long startPosition) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).get();
        if (startPosition > 0) {
            builder.header("Range", "bytes=" + startPosition + "-");
        }
        return client.newCall(builder.build()).execute();
    }
}
