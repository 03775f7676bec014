package com.baidu.vis.generalocr;

/**
 * 状态值
 */
public enum StatusCode {
    /**
     * 处理成功
     */
    SUCCESS,
    /**
     * 无可处理的数据
     */
    NOTHING_TODO,
    /**
     * 非法的输入参数
     */
    ILLEGAL_PARAMS,
    /**
     * SDK处理失败
     */
    INTERNAL_ERR,
    /**
     * 授权证书错误
     */
    LICENSE_ERR,
    /**
     * SDK未初始化
     */
    UNINITIALIZED,
    /**
     * SDK不允许重复初始化
     */
    MULTI_INIT,
    /**
     * 图片处理失败
     */
    IMAGE_PROCESS_ERR,
    /**
     * 不支持的接口
     */
    UNSUPPORTED,
    /**
     * 待处理数据未找到
     */
    NOT_FOUND
}
