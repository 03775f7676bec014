// Stand-in for Glide's RequestOptions under the names its callers use: Glide's own RequestOptions (the served glide
// jar) with the short-named setters.
package com.bumptech.glide.u702au5a26u9a69u93a4u603bu839f;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.Bitmap;

public class u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2 extends RequestOptions {
    /** skipMemoryCache */
    public u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2 揣幻簒速懙碣衠袤(boolean skip) {
        skipMemoryCache(skip);
        return this;
    }

    /** diskCacheStrategy */
    public u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2 焮縂(DiskCacheStrategy strategy) {
        diskCacheStrategy(strategy);
        return this;
    }

    /** placeholder */
    public u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2 榢纳碋圾蜩薸蓗眭髑(int resourceId) {
        placeholder(resourceId);
        return this;
    }

    /** error */
    public u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2 聡藄泹墻濃坃陋饁(int resourceId) {
        error(resourceId);
        return this;
    }

    /** fallback */
    public u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2 怅胛蓞阴嘝誥庡爬膗(int resourceId) {
        fallback(resourceId);
        return this;
    }

    /** transform */
    public u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2 袼燖洳踉颒痛閨虏肮跒(Transformation<Bitmap> transformation) {
        transform(transformation);
        return this;
    }
}
