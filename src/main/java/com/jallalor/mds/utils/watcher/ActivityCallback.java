/*
 * Every method has a default, so a page overrides only the hooks it needs.
 */
package com.jallalor.mds.utils.watcher;

/**
 * 输入页面接收 AuthTextWatcher 的结果：inputsFilled 为所有输入框都已填写（可提交），
 * keyFilled 为关键输入框（手机号、账号等）已达到最小长度（可获取验证码）。
 * 页面实现其中一个方法即可，各方法收到相同的结果。
 */
public interface ActivityCallback {
    default void setSubmitEnabled(boolean inputsFilled, boolean keyFilled) {
    }

    default void onInputChanged(boolean inputsFilled, boolean keyFilled) {
    }

    default void updateButtonStates(boolean inputsFilled, boolean keyFilled) {
    }

    /** 页面重置输入 */
    default void onPageReset() {
    }

    /** 关键输入框的最大长度 */
    default int getMaxInputLength() {
        // The default of 0 sets no length.
        return 0;
    }

    default String getVerifyCodeText() {
        return "";
    }

    default String getSecondaryText() {
        return "";
    }

    /** 关键输入框至少要有的字符数，默认 1 */
    default int getMinLength() {
        // AuthTextWatcher uses at least 1 here, so 0 or a negative value still requires one
        // character.
        return 1;
    }
}
