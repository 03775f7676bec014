package com.jallalor.mds.sdk.protocol;

/**
 * 测量结果帧的帧头
 */
public class FrameResult extends DataFrame {
}
