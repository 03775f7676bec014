// Stand-in for the image loading library's corner-rounding transformation under the name its callers use: the
// same transformation as com.bumptech.glide.load.resource.bitmap.RoundedCorners.
package com.bumptech.glide.load.u702au5a26u9a69u93a4u603bu839f.u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public final class u8023u8449u6d81u8efeu674bu59b1u984b extends RoundedCorners {

    public u8023u8449u6d81u8efeu674bu59b1u984b(int roundingRadius) {
        super(roundingRadius);
    }
}
