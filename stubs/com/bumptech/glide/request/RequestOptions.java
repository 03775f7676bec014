// Stand-in for com.bumptech.glide.request.RequestOptions (image loading library), with the member names its
// callers use: images shown while loading, on failure and for a missing model, corner rounding, cache choices.
package com.bumptech.glide.request;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {

    private int placeholderId;
    private int errorId;
    private int fallbackId;
    private boolean skipMemoryCache;
    private DiskCacheStrategy diskCacheStrategy;
    private Transformation transformation;

    public RequestOptions 榢纳碋圾蜩薸蓗眭髑(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions 聡藄泹墻濃坃陋饁(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public RequestOptions 怅胛蓞阴嘝誥庡爬膗(int resourceId) {
        fallbackId = resourceId;
        return this;
    }

    public RequestOptions j(int resourceId) {
        placeholderId = resourceId;
        errorId = resourceId;
        return this;
    }

    public RequestOptions 揣幻簒速懙碣衠袤(boolean skip) {
        skipMemoryCache = skip;
        return this;
    }

    /**
     * The strategy is only stored: nothing reads it and no disk cache exists, unlike Glide, which
     * caches on disk according to it.
     */
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    public RequestOptions 焮縂(DiskCacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    public RequestOptions 袼燖洳踉颒痛閨虏肮跒(Transformation transformation) {
        this.transformation = transformation;
        return this;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }

    public int getFallbackId() {
        return fallbackId;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public Transformation getTransformation() {
        return transformation;
    }
}
