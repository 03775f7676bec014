package com.jallalor.mds.sdk.config.callback;

import android.app.Activity;

import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.xml.model.VCICfg;

/**
 * VCI配置加载结果回调
 */
public interface IVciConfigCallback {
    Activity getActivity();

    void showLoadingVciConfig();

    /**
     * @param vciCfg       VCICfg.xml 的内容
     * @param function     要运行的功能
     * @param quitFunction 退出功能名
     * @param rootPath     功能所在目录
     */
    void loadVciConfigSuccess(VCICfg vciCfg, StepSequence function, String quitFunction, String rootPath);

    /** @param code 0 加载失败，-1 状态检查未通过 */
    void loadVciConfigFailed(int code);
}
