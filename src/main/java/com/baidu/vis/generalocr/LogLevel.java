package com.baidu.vis.generalocr;

/**
 * 表示LogLevel各种状态的枚举类型：
 * 0:OFF_LOG 关闭日志
 * 1:CRITICAL_LOG (Logs critical message)
 * 2:ERROR_LOG 错误消息(Logs only error messages)
 * 3:WARN_LOG  警告消息(Logs warning messages and more)
 * 4:INFO_LOG (Logs info、warning and error messages)
 * 5:DEBUG_LOG debug、info、warning and error message
 * 6:TRACE_LOG trace message(Logs all message)
 */
public enum LogLevel {
    /**
     * Ordinals 0 to 6 match the numbers listed above, so keep this order.
     */
    OFF_LOG,
    CRITICAL_LOG,
    ERROR_LOG,
    WARN_LOG,
    INFO_LOG,
    DEBUG_LOG,
    TRACE_LOG
}
