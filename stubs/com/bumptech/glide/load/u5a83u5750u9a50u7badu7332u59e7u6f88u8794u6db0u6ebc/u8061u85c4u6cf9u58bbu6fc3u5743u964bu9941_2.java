// Stand-in for the image loading library's cache-strategy constants under the names their callers use.
package com.bumptech.glide.load.u5a83u5750u9a50u7badu7332u59e7u6f88u8794u6db0u6ebc;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class u8061u85c4u6cf9u58bbu6fc3u5743u964bu9941_2 {

    public static final DiskCacheStrategy 愖辳薡煜梠緒赢 = DiskCacheStrategy.愖辳薡煜梠緒赢;

    private u8061u85c4u6cf9u58bbu6fc3u5743u964bu9941_2() {
    }
}
