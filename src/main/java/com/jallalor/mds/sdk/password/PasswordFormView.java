package com.jallalor.mds.sdk.password;

/**
 * 密码表单：输入变化时更新提交按钮
 */
public interface PasswordFormView {

    /**
     * @param enabled 关联的输入框都已填写
     * @param noPhoto 没有关联图片或图片未设置
     */
    void setSubmitButtonEnabled(boolean enabled, boolean noPhoto);
}
