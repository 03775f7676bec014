package com.jallalor.mds.common;

import com.jallalor.mds.base.LinkListener;

/**
 * 注册页面：接收隐私协议弹窗中的链接点击（openAgreementPage）。
 */
public interface ViewDelegate extends LinkListener {
}
