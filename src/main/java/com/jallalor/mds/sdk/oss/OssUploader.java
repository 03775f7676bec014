/*
 * Uploads one local file to an OSS bucket with a signed HTTP PUT, then reports either the public
 * URL or a failure. upload checks the file and builds an object key from the directory, the
 * current time and the file name. It signs verb, content type, date and resource with HMAC-SHA1
 * through sign, then enqueues the request on the shared OkHttp client. Credentials, endpoints and
 * both callbacks are fixed per instance, so one uploader can serve many files. Failures found
 * before sending are reported on the calling thread; network outcomes arrive on OkHttp's thread.
 */
package com.jallalor.mds.sdk.oss;

import android.content.Context;
import android.util.Base64;

import com.jallalor.mds.sdk.okhttp.JbtOkHttp;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 按服务器下发的临时密钥把本地文件上传到OSS（PUT，OSS签名），
 * 成功回调文件下载地址，失败回调本地路径与原因。回调在网络线程
 */
public class OssUploader {

    /**
     * Every upload is declared and signed as JPEG whatever the file really holds; the signature
     * covers this value, so the body's media type must use the same constant.
     */
    private static final String CONTENT_TYPE = "image/jpeg";

    public interface OssUploadCallback {
        void onSuccess(String url);
    }

    public interface OssUploadListener {
        void onUploadFailed(String path, String errorMessage);
    }

    private final Context context;
    private final String keyId;
    private final String keySecret;
    private final String uploadUrl;
    private final String bucket;
    private final OssUploadCallback callback;
    private final OssUploadListener listener;

    public OssUploader(Context context, String keyId, String keySecret, String uploadUrl, String bucket,
                       OssUploadCallback callback, OssUploadListener listener) {
        this.context = context;
        this.keyId = keyId;
        this.keySecret = keySecret;
        this.uploadUrl = uploadUrl;
        this.bucket = bucket;
        this.callback = callback;
        this.listener = listener;
    }

    /**
     * @param ossDir      OSS上的目录
     * @param localPath   本地文件
     * @param downloadUrl 下载地址前缀
     */
    public void upload(String ossDir, final String localPath, String downloadUrl) {
        // A null path, or one that is not a regular file (missing, or a directory), fails at once
        // through the listener with no network call.
        final File file = localPath == null ? null : new File(localPath);
        if (file == null || !file.isFile()) {
            listener.onUploadFailed(localPath, "file not found");
            return;
        }
        // Strips leading and trailing slashes so the key never gets an empty segment; e.g.
        // "/avatar/" becomes "avatar", and null or "/" gives no directory prefix at all.
        String dir = ossDir == null ? "" : ossDir.replaceAll("^/+|/+$", "");
        // The millisecond prefix keeps repeated uploads of the same file name from colliding, e.g.
        // dir "avatar", file "a.jpg" and millis 123 give "avatar/123_a.jpg".
        final String objectKey = (dir.isEmpty() ? "" : dir + "/") + System.currentTimeMillis() + "_" + file.getName();
        // GMT date in a fixed US-locale format; the one string feeds both the Date header and the
        // signed content, so it is formatted once and reused.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String authorization;
        try {
            // The string to sign is the verb, an empty Content-MD5 line, the content type, the
            // date and "/bucket/key", each on its own line; the header becomes "OSS
            // keyId:signature".
            authorization = "OSS " + keyId + ":" + sign("PUT\n\n" + CONTENT_TYPE + "\n" + date + "\n/" + bucket + "/" + objectKey);
        } catch (Exception e) {
            listener.onUploadFailed(localPath, e.getMessage());
            return;
        }
        // The returned URL is built from downloadUrl rather than uploadUrl, so reads and writes
        // may use different hosts; a single trailing slash on either base is trimmed.
        final String fileUrl = trimSlash(downloadUrl) + "/" + objectKey;
        Request request = new Request.Builder()
                .url(trimSlash(uploadUrl) + "/" + objectKey)
                .header("Date", date)
                .header("Authorization", authorization)
                .put(RequestBody.create(MediaType.parse(CONTENT_TYPE), file))
                .build();
        // Asynchronous: both outcomes are delivered on OkHttp's dispatcher thread, so UI callers
        // must switch threads themselves.
        JbtOkHttp.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onUploadFailed(localPath, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any non-2xx status counts as a failure and is reported as code and reason,
                    // e.g. "403 Forbidden".
                    if (response.isSuccessful()) {
                        callback.onSuccess(fileUrl);
                    } else {
                        listener.onUploadFailed(localPath, response.code() + " " + response.message());
                    }
                } finally {
                    // The response is closed on every branch, even if a callback throws, so its
                    // connection is released.
                    response.close();
                }
            }
        });
    }

    /**
     * HMAC-SHA1 of the UTF-8 content, keyed by the secret, Base64-encoded without line breaks so
     * it fits in one header value.
     */
    private String sign(String content) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(keySecret.getBytes("UTF-8"), "HmacSHA1"));
        return Base64.encodeToString(mac.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * Removes at most one trailing slash; null becomes "", which leaves a URL such as
     * "/avatar/123_a.jpg".
     */
    private static String trimSlash(String url) {
        if (url == null) {
            return "";
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
