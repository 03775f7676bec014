package com.jallalor.mds.base;

/**
 * 协议链接点击回调：word 为链接文字，flag 为链接序号（0 用户协议，1 隐私政策，2 第三方SDK规则）。
 */
public interface LinkListener {
    void openAgreementPage(String word, int flag);
}
