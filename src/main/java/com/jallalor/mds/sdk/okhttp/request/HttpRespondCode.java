/*
 * Turns a server result code, or a plain message, into the text shown in a toast. Known codes map
 * to fixed text. Other all-digit codes become a generic failure with the code appended. Anything
 * else is shown as it is.
 */
package com.jallalor.mds.sdk.okhttp.request;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.sdk.common.helper.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器结果码的统一提示：已知码显示对应文字，其余原样显示
 */
public class HttpRespondCode {

    /**
     * Lookup from result code to display text, filled once in the static block.
     */
    private static final Map<String, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put("0002", "登录已失效，请重新登录");
        MESSAGES.put(BaseHttpRespond.INVALID_PARAM, "请求参数错误");
        MESSAGES.put("20030", "未绑定手机号");
        MESSAGES.put("56001", "设备不存在");
        MESSAGES.put("56016", "设备未启用");
    }

    /**
     * Examples: null or "" gives "请求失败"; "12345" (not in the table) gives "请求失败(12345)"; "timeout"
     * is returned unchanged.
     */
    public static String getMessage(String codeOrMessage) {
        if (TextUtils.isEmpty(codeOrMessage)) {
            return "请求失败";
        }
        String msg = MESSAGES.get(codeOrMessage);
        if (msg != null) {
            return msg;
        }
        // Digits-only strings are treated as unknown codes rather than readable messages.
        if (TextUtils.isDigitsOnly(codeOrMessage)) {
            return "请求失败(" + codeOrMessage + ")";
        }
        return codeOrMessage;
    }

    public static void handleRespond(Context context, String codeOrMessage) {
        ToastUtils.showToast(context, getMessage(codeOrMessage));
    }
}
