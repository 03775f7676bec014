/*
 * The angle of the incoming image, carried by ImageFrame.
 */
package com.baidu.vis.generalocr;

/** 传入图像的角度 */
public enum ImageOrientation {
    IMAGE_ORIENTATION_UP,
    IMAGE_ORIENTATION_LEFT,
    IMAGE_ORIENTATION_DOWN,
    IMAGE_ORIENTATION_RIGHT
}
