package com.baidu.vis.generalocr;

/**
 * 表示pixel format的枚举类型：
 * IMAGE_PIX_FMT_NV21 = 0
 * IMAGE_PIX_FMT_NV12 = 1
 * IMAGE_PIX_FMT_RGBA = 2
 * IMAGE_PIX_FMT_BGRA = 3
 * IMAGE_PIX_FMT_RGB = 4
 * IMAGE_PIX_FMT_BGR = 5
 */
public enum PixelFmt {
    /**
     * Ordinals 0 to 5 match the values listed above, so keep this order.
     */
    IMAGE_PIX_FMT_NV21,
    IMAGE_PIX_FMT_NV12,
    IMAGE_PIX_FMT_RGBA,
    IMAGE_PIX_FMT_BGRA,
    IMAGE_PIX_FMT_RGB,
    IMAGE_PIX_FMT_BGR
}
