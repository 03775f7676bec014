// Stand-in for Glide's RoundedCorners transformation under the name its callers use: rounds the bitmap's corners by
// the given radius (Glide's TransformationUtils does the drawing).
package com.bumptech.glide.load.u702au5a26u9a69u93a4u603bu839f.u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class u8023u8449u6d81u8efeu674bu59b1u984b extends BitmapTransformation {
    private static final byte[] ID = "rounded-corners".getBytes(StandardCharsets.UTF_8);
    private final int roundingRadius;

    public u8023u8449u6d81u8efeu674bu59b1u984b(int roundingRadius) {
        if (roundingRadius <= 0) throw new IllegalArgumentException("roundingRadius must be greater than 0.");
        this.roundingRadius = roundingRadius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, roundingRadius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof u8023u8449u6d81u8efeu674bu59b1u984b && ((u8023u8449u6d81u8efeu674bu59b1u984b) o).roundingRadius == roundingRadius;
    }

    @Override
    public int hashCode() {
        return 31 * roundingRadius + 7;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID);
        messageDigest.update(ByteBuffer.allocate(4).putInt(roundingRadius).array());
    }
}
