/*
 * Response carrying a key id and key secret together with the upload address, bucket, path and
 * download address for an OSS upload. Every field is a plain string, stored as received and
 * returned unchanged; nothing here checks or combines them.
 */
package com.jallalor.mds.sdk.technicianinformation.bean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

/**
 * OSS上传路径与临时密钥
 */
public class OssPathBean extends BaseHttpRespond {

    /**
     * The key id and secret are kept as a pair; code that signs an upload needs both from the same
     * response.
     */
    private String keyId;
    private String keySecret;
    private String uploadUrl;
    private String bucket;
    private String path;
    private String downloadUrl;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getKeySecret() {
        return keySecret;
    }

    public void setKeySecret(String keySecret) {
        this.keySecret = keySecret;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
