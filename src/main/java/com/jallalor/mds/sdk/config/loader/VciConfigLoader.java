/*
 * Loads a vehicle program's VCI configuration on a pool thread and reports to the
 * IVciConfigCallback through handler messages: 0 before work, 1 on success, 2 on failure or any
 * exception, and 3 when the state check returns -1. loadVci resets the shared HexConverter and
 * FunctionList state and reparses VCICfg.xml only when no config is kept or the root changed. It
 * then selects the function at functionIndex, resolves that function's folder, runs the state
 * check, sends the config sets and loads the string table. Fields set by the worker are what the
 * handler passes on for message 1.
 */
package com.jallalor.mds.sdk.config.loader;

import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.base.WeakRefHandler;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.DiagnoseConfig;
import com.jallalor.mds.sdk.config.callback.IVciConfigCallback;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.fileprovider.LanguageManager;
import com.jallalor.mds.sdk.callback.PathStore;
import com.jallalor.mds.sdk.config.LanguageSetting;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.protocol.AppStateManager;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.protocol.ProtocolConfigSender;
import com.jallalor.mds.sdk.xml.model.ConfigResourceStruct;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.VCICfg;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * VCI配置加载器
 * 处理VCI配置的加载和初始化
 */
public class VciConfigLoader extends BasePresenter {
    
    private String programPath;
    private VCICfg vciCfg;
    /**
     * Holds the caller's root until loadVci replaces it with the selected function's folder,
     * ending in a separator.
     */
    private String rootPath;
    /**
     * Root whose VCICfg.xml is held in vciCfg; loadVci compares it with rootPath to decide whether
     * to reparse.
     */
    private String lastRootPath;
    private StepSequence function;
    private int functionIndex;
    private String quitFunction;
    private IVciConfigCallback listener;
    /**
     * When true, loadVci sets element 3 of every protocol's config list to "1" before anything is
     * sent.
     */
    private boolean configListEnabled = false;
    
    private UiHandler handler = new UiHandler(this);
    
    public VciConfigLoader(IVciConfigCallback listener) {
        // The return value is discarded; a null listener fails here with NullPointerException.
        listener.getActivity();
        this.listener = listener;
    }
    
    /**
     * 加载VCI配置
     * @param programPath 车型程序目录
     * @param rootPath 根路径
     * @param functionIndex 功能索引
     * @param keepVciCfg 保留的VCI配置（为null时重新加载）
     */
    public void load(String programPath, String rootPath, int functionIndex, VCICfg keepVciCfg) {
        this.programPath = programPath;
        DiagnoseConfig.programPath = programPath;
        this.rootPath = rootPath;
        // A non-null keepVciCfg is reused only when rootPath equals the root last parsed by this
        // instance.
        this.vciCfg = keepVciCfg;
        this.functionIndex = functionIndex;
        
        // Message 0 is queued before the task is submitted, so the loading notice precedes any
        // result message.
        handler.sendEmptyMessage(0);
        
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // This reads the field as it stands when the task runs, not the argument captured
                // at submission.
                loadVci(VciConfigLoader.this.functionIndex);
            }
        });
    }
    
    /**
     * 从路径加载VCI
     */
    public void loadFromPath(String programPath, String rootPath, int functionIndex) {
        load(programPath, rootPath, functionIndex, null);
    }

    /** 同 loadFromPath：从第 functionIndex 个功能起加载 rootPath 的 VCI 配置 */
    public void run(String programPath, String rootPath, int functionIndex) {
        loadFromPath(programPath, rootPath, functionIndex);
    }
    
    /**
     * 加载VCI配置
     */
    private void loadVci(int functionIndex) {
        try {
            PathStore.getInstance().setProgramPath(programPath);
            HexConverter.cache = new HashMap<>();
            HexConverter.initCache();
            HexConverter.reset();
            FunctionList.init();
            // Empties the maps after FunctionList.init so the new function starts from empty
            // tables.
            clearFunctionLists();
            
            com.jallalor.mds.sdk.config.VciConfigLoader vciLoader = new com.jallalor.mds.sdk.config.VciConfigLoader();
            // Keeps the caller's root, because rootPath is overwritten below with the function
            // folder.
            String tmpRootPath = rootPath;
            AppStateManager appStateManager = AppStateManager.getInstance();
            
            // 加载VCI配置
            if (vciCfg == null || !rootPath.equals(lastRootPath)) {
                // loadConfig returning null leads to message 2 through the else branch further
                // down.
                vciCfg = vciLoader.loadConfig(rootPath + File.separator + "VCICfg.xml");
                lastRootPath = rootPath;
            }
            
            if (vciCfg != null) {
                // 应用配置列表设置
                if (isConfigListEnabled()) {
                    for (Map.Entry<String, ConfigResourceStruct> entry : vciCfg.getMapProtocols().entrySet()) {
                        // Every config list must have at least four elements; a shorter one throws
                        // and the catch sends message 2.
                        entry.getValue().GetConfigList().set(3, "1");
                    }
                }
                
                // 获取目标功能
                function = vciCfg.getFunctionUintList().get(functionIndex);
                String functionPath = function.getListener().getFilePath();
                // For example, root /data/prog with file path Func1 gives /data/prog/Func1/ when
                // the separator is "/".
                rootPath = tmpRootPath + File.separator + functionPath + File.separator;
                
                // 记录当前功能路径
                AppConfig.activePath = rootPath;
                AnalysePresenter.getInstance().setCurrentPath(rootPath);
                
                // 检查应用状态
                int stateCheckResult = appStateManager.checkState(vciCfg, programPath, rootPath);
                // A result of 0 reports failure code 0 and -1 reports failure code -1; any other
                // value continues to sending.
                if (stateCheckResult == 0) {
                    handler.sendEmptyMessage(2);
                    return;
                } else if (stateCheckResult == -1) {
                    handler.sendEmptyMessage(3);
                    return;
                }
            }
            
            // 发送配置到VCI
            if (vciCfg != null) {
                // Six config sets go to the VCI in this order before the string table is loaded.
                ProtocolConfigSender.sendProcessFunConfigs(vciCfg);
                ProtocolConfigSender.sendVciParams(vciCfg);
                ProtocolConfigSender.sendIdleLinksConfigs(vciCfg);
                ProtocolConfigSender.sendActiveParamConfigs(vciCfg);
                ProtocolConfigSender.sendProtocolConfigs(vciCfg);
                ProtocolConfigSender.sendSecurityAccessConfigs(vciCfg);
                
                quitFunction = function.getListener().getQuitFunction();
                
                // 加载字符串表
                FunctionList.setMapStrTable(!TextUtils.isEmpty(function.getListener().getStrTablePath())
                        ? LanguageSetting.loadStrTable(
                            FileUtils.toFile(tmpRootPath + File.separator +
                                function.getListener().getStrTablePath()), "",
                            LanguageManager.getInstance().getLanguage())
                        : LanguageSetting.loadStrTable(rootPath, "StrTable.txt",
                            LanguageManager.getInstance().getLanguage()));
                
                // The string table comes from tmpRootPath plus the function's StrTablePath when
                // that is set, and from StrTable.txt in the function folder otherwise, in the
                // current language. Message 1 is sent only after it loads.
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
            
        } catch (Exception e) {
            // Any exception, including one from the sends or the string table, is reported as
            // failure code 0.
            handler.sendEmptyMessage(2);
            e.printStackTrace();
        }
    }
    
    /**
     * 清空功能列表
     */
    private void clearFunctionLists() {
        // Clears each shared FunctionList map so entries from a previously loaded function do not
        // remain.
        FunctionList.getMapMenu().clear();
        FunctionList.getMapDataStreamGroup().clear();
        FunctionList.getMapDTC().clear();
        FunctionList.getMapECUInformation().clear();
        FunctionList.getMapFunction().clear();
        FunctionList.getMapStrTable().clear();
    }
    
    /**
     * 设置配置列表启用状态
     */
    public void setConfigListEnabled(boolean enabled) {
        this.configListEnabled = enabled;
    }
    
    public boolean isConfigListEnabled() {
        return configListEnabled;
    }
    
    /**
     * UI处理
     */
    private static class UiHandler extends WeakRefHandler<VciConfigLoader> {
        /**
         * Taken once from the weak reference at construction; every message case below uses it
         * directly.
         */
        VciConfigLoader th;
        
        UiHandler(VciConfigLoader t) {
            super(t);
            th = super.getRef();
        }
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 开始加载
                    th.listener.showLoadingVciConfig();
                    break;
                case 1: // 加载成功
                    // Passes the values loadVci stored, with rootPath already pointing at the
                    // function folder.
                    th.listener.loadVciConfigSuccess(th.vciCfg, th.function, th.quitFunction, th.rootPath);
                    break;
                case 2: // 加载失败
                    // Messages 2 and 3 both end in loadVciConfigFailed and differ only in the code
                    // passed, 0 or -1.
                    th.listener.loadVciConfigFailed(0);
                    break;
                case 3: // 状态检查返回-1
                    th.listener.loadVciConfigFailed(-1);
                    break;
            }
        }
    }
}
