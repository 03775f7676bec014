// Stand-in for com.bumptech.glide.load.engine.DiskCacheStrategy (image loading library). This loader keeps no disk
// cache, so a strategy is only recorded on the request.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {

    public static final DiskCacheStrategy 愖辳薡煜梠緒赢 = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
