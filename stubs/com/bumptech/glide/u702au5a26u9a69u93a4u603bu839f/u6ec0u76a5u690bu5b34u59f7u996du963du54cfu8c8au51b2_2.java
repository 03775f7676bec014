// Stand-in for the image loading library's request options under the name its callers use: the same options as
// com.bumptech.glide.request.RequestOptions.
package com.bumptech.glide.u702au5a26u9a69u93a4u603bu839f;

import com.bumptech.glide.request.RequestOptions;

public class u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2 extends RequestOptions {
}
