/*
 * Runs diagnostic functions. The steps of a StepSequence run one at a time on a single worker
 * thread; each step posts Messages to a main-looper Handler, which routes them by what to the
 * attached IActiveResult view. View answers come back through addRequest into the running
 * ProcessStep. Setters store per-run context (paths, VIN, IDs, pending request) that
 * newProcessStep copies into a fresh ProcessStep when apply starts, so they take effect only for
 * runs started after they are called. Starting a run cancels the previous step, and a run counter
 * keeps stale quit results from reaching the view.
 */
package com.jallalor.mds.sdk.config.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.config.CallFunctionStep;
import com.jallalor.mds.sdk.dialog.StepHandler;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.dialog.StrTableHelper;
import com.jallalor.mds.sdk.function.model.FunctionUnit;
import com.jallalor.mds.sdk.menu.loader.TreeElement;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.protocol.ProcessStep;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 诊断流程：在工作线程上依次运行一个功能（StepSequence）的各个步骤，
 * 步骤发到 Handler 的消息转给界面（IActiveResult），界面的应答经 addRequest 交回正在运行的步骤
 */
public class AnalysePresenter {
    /** 功能正常结束时回给界面的结果 */
    public static final int QUIT_NORMAL = 0x10;
    /**
     * Carries the function result in arg1 and the run number in arg2.
     */
    private static final int MSG_QUIT = 100;

    /**
     * Created lazily by getInstance. Objects from newInstance or create are separate and do not
     * share this one.
     */
    private static AnalysePresenter instance;

    /**
     * A single thread means a new run queued after a cancelled one begins only once the earlier
     * task has returned.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private IActiveResult view;
    private Context context;
    private StepSequence function;
    /** setFunction 设定的功能尚未运行 */
    private boolean functionPending;
    private Vector<Byte> command;
    /**
     * Volatile because the main thread replaces it and the worker compares against it.
     */
    private volatile ProcessStep current;
    /** 下一次运行开始时交给步骤的参数 */
    private DiagnosisRequest pendingRequest;
    private volatile boolean busy;
    private boolean quitting;
    private boolean quitEnabled = true;
    /** 某步失败（返回负数）时不停止，接着运行下一步；功能的结果为最后一个失败值 */
    private boolean autoNext;
    /** 功能正常结束后从第一步重新运行，直到被取消或某步失败 */
    private boolean loopEnabled;
    /** 退出功能的 ID，随显示数据交给界面 */
    private String quitFunction;
    /** 功能脚本目录，相对于当前车型程序目录 */
    private String scriptPath;

    private String title;
    private String strId;
    private String functionId;
    private String functionName;
    private String menuId;
    private String vin;
    private String activePath;
    private IntentTitleLeader titleLeader;
    private String dataHead;
    private String driveHead;
    private String bootHead;
    private List<TreeElement> menuItems;
    private TreeElement element;

    /** 已开始运行的功能数，及最近一次开始时的界面：退出结果只交给这一界面，且其后没有新功能开始 */
    private volatile int runs;
    private IActiveResult startedBy;
    /** 在交出结果的界面回调中只设定了功能（setStepSequence）：回调结束后运行它，接着当前功能 */
    private boolean dispatching;
    private boolean runNext;

    /** 最近一次显示在界面上的内容，refresh 时重新显示 */
    private volatile Message lastShown;
    /** 运行功能的工作线程；协议库在步骤中报告的结果先放在 reports，步骤保存了回复帧后再交给界面 */
    private volatile Thread workerThread;
    private final List<Message> reports = new ArrayList<>();

    /**
     * Bound to the main looper, so every view callback runs on the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while no view is attached are discarded, not queued.
            IActiveResult v = view;
            if (v == null) {
                return;
            }
            if (msg.obj instanceof UiShowData) {
                UiShowData data = (UiShowData) msg.obj;
                // Fills quit function, active path and title leader only where the step left them
                // empty, so values set by the step win.
                if (quitFunction != null && TextUtils.isEmpty(data.getQuitFunction())) {
                    data.setQuitFunction(quitFunction);
                }
                if (activePath != null && TextUtils.isEmpty(data.getActivePath())) {
                    data.setActivePath(activePath);
                }
                if (data.getTitleLeader() == null) {
                    data.setTitleLeader(titleLeader);
                }
            }
            // Only show-type messages (1, 4, 5) are remembered for refresh. A copy is kept because
            // the handler recycles the original after handling it.
            if (msg.what == 1 || msg.what == 4 || msg.what == 5) {
                lastShown = Message.obtain(msg);
            }
            // While this flag is true, a setStepSequence call made inside the callback is deferred
            // until the callback returns.
            dispatching = true;
            switch (msg.what) {
                case 1:
                    v.showDialogMsg((UiShowData) msg.obj, msg.arg1);
                    break;
                case 2:
                    v.closeDialogMsg(msg);
                    break;
                case 4:
                    v.showListMsg((UiShowData) msg.obj);
                    break;
                case 5:
                    v.showUIMsg((UiShowData) msg.obj);
                    break;
                case 6:
                    v.notifyActiveResult((UiShowData) msg.obj);
                    break;
                case 7:
                    v.callBeginReadDs((UiShowData) msg.obj);
                    break;
                case 8:
                    v.callEndReadDs((UiShowData) msg.obj);
                    break;
                case 9:
                    v.updateUIMsg((UiShowData) msg.obj);
                    break;
                case 12:
                    v.getUiShowDataText((UiShowData) msg.obj);
                    break;
                case 13:
                    v.updateControlState((UiShowData) msg.obj);
                    break;
                case MSG_QUIT:
                    // Example: run 3 is cancelled by run 4, so run 3's quit message has arg2 3,
                    // not equal to runs 4, and is dropped. It is also dropped if the view changed
                    // since the run started.
                    if (msg.arg2 == runs && v == startedBy) {
                        v.notiyQuitResult(msg.arg1);
                    }
                    break;
                default:
                    break;
            }
            dispatching = false;
            if (runNext) {
                apply();
            }
        }
    };

    /**
     * 协议库报告的结果交给界面：what 为 1 提示框、4 列表、5 显示、6 激活结果、7 开始读数据流、8 结束读数据流、9 更新。
     * 在步骤运行中报告的结果等该步骤处理完回复后再交出
     */
    public void post(int what, UiShowData data) {
        Message msg = uiHandler.obtainMessage(what, data);
        // Calls from other threads go straight to the handler; worker-thread reports keep their
        // order in the list.
        if (Thread.currentThread() == workerThread) {
            synchronized (reports) {
                reports.add(msg);
            }
        } else {
            uiHandler.sendMessage(msg);
        }
    }

    private void flushReports() {
        synchronized (reports) {
            for (Message msg : reports) {
                uiHandler.sendMessage(msg);
            }
            reports.clear();
        }
    }

    /** 连接状态改变后，把最近显示的内容重新交给界面 */
    public void refresh() {
        // Sends a fresh copy of the same what and data, so the view gets the same callback again
        // and lastShown is replaced by the new copy.
        Message last = lastShown;
        if (last != null) {
            uiHandler.sendMessage(Message.obtain(last));
        }
    }

    public static synchronized AnalysePresenter getInstance() {
        if (instance == null) {
            instance = new AnalysePresenter();
        }
        return instance;
    }

    /** 不替换全局实例的独立流程，例如运行初始化功能 */
    public static AnalysePresenter newInstance() {
        return new AnalysePresenter();
    }

    public void attach(IActiveResult view) {
        this.view = view;
        // Without an activity the earlier context is kept; a null view detaches the view but
        // leaves the context.
        if (view != null && view.getActivity() != null) {
            this.context = view.getActivity();
        }
    }

    public IActiveResult getView() {
        return view;
    }

    public void attach(Context context) {
        this.context = context;
    }

    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    public void setQuitFunction(String quitFunction) {
        this.quitFunction = quitFunction;
    }

    /** 步骤的工作目录改为当前车型程序目录下的脚本目录 */
    public void loadScript(String scriptPath) {
        this.scriptPath = scriptPath;
    }

    public String getScriptPath() {
        return scriptPath;
    }

    public void setFunction(StepSequence function) {
        this.function = function;
        // Lets stopActive know a function was set but not yet started.
        functionPending = function != null;
    }

    /** 运行前交给每个协议调用步骤的数据（如系统扫描的回复帧） */
    public void setCommand(Vector<Byte> command) {
        this.command = command;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setTitleLeader(IntentTitleLeader titleLeader) {
        this.titleLeader = titleLeader;
    }

    /** 刷写文件头（十六进制） */
    public void setDataHead(String dataHead) {
        this.dataHead = dataHead;
    }

    public void setDriveHead(String driveHead) {
        this.driveHead = driveHead;
    }

    public void setBootHead(String bootHead) {
        this.bootHead = bootHead;
    }

    public void setMenuItems(List<TreeElement> menuItems) {
        this.menuItems = menuItems;
    }

    public void setElement(TreeElement element) {
        this.element = element;
    }

    public TreeElement getElement() {
        return element;
    }

    /** 为 null 时保留原路径（如激活未给功能路径时，保留 VCI 配置加载时设定的功能目录） */
    public void setActivePath(String activePath) {
        if (activePath != null) {
            this.activePath = activePath;
        }
    }

    /** 当前车型程序目录 */
    public String getCurrentDir() {
        return activePath;
    }

    /** 本次读故障码时描述的来源，见 CallFunctionStep */
    public void setDtcSource(String source) {
        // Writes to the CallFunctionStep singleton, which is shared by all presenters.
        CallFunctionStep.getInstance().setDataSource(source);
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setQuitting(boolean quitting) {
        this.quitting = quitting;
    }

    public boolean isQuitting() {
        return quitting;
    }

    public void setQuitEnabled(boolean quitEnabled) {
        this.quitEnabled = quitEnabled;
    }

    /** 下一次运行的参数（如测量的计数），运行开始时放入应答队列 */
    public void setExperimentInfo(DiagnosisRequest request) {
        this.pendingRequest = request;
    }

    /** 界面应答交给正在运行的步骤；没有步骤在运行时（先给参数再 startFunction）留给下一次运行 */
    public void addRequest(DiagnosisRequest request) {
        ProcessStep step = current;
        // After a run ends busy is false, so the request is kept and handed to the step of the
        // next apply.
        if (step != null && busy) {
            step.sendRequest(request);
        } else {
            pendingRequest = request;
        }
    }

    /** 以 value（YES、NO、OK 等）应答 data 所示的步骤提示 */
    public void reply(UiShowData data, String value) {
        DiagnosisRequest request = new DiagnosisRequest();
        // Type and label are copied from the prompt so the step can match the reply to it.
        request.setType(data.getType());
        request.setLabel(data.getLabel());
        Vector<String> values = new Vector<>();
        values.add(value);
        request.setValues(values);
        addRequest(request);
    }

    /**
     * 运行 setFunction 设定的功能；正在运行的功能先被取消，新功能在它结束后开始。
     * 没有功能时返回 false
     */
    public boolean apply() {
        // Cleared first so a deferred run is not started a second time.
        runNext = false;
        functionPending = false;
        final StepSequence sequence = function;
        if (sequence == null) {
            return false;
        }
        // Built on the caller's thread from the current setter values; this consumes
        // pendingRequest.
        final ProcessStep step = newProcessStep();
        ProcessStep previous = current;
        if (previous != null) {
            // The cancelled task stops at its next step boundary; the new task starts only after
            // it returns, because the executor has a single thread.
            previous.cancel();
        }
        current = step;
        busy = true;
        // The run number is captured so this run's quit message can be told apart from later runs.
        final int run = ++runs;
        startedBy = view;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Set per task so post can tell when it is called from inside a step.
                workerThread = Thread.currentThread();
                int result = runSequence(sequence, step);
                // Repeats only while the result is QUIT_NORMAL (0x10); a negative result or a
                // cancel ends the loop.
                while (loopEnabled && result == QUIT_NORMAL && !step.isCancelled()) {
                    result = runSequence(sequence, step);
                }
                // If a newer run has already replaced current, busy stays true for that run.
                if (current == step) {
                    busy = false;
                }
                // Turning quitEnabled off hides only normal endings. Example: with quitEnabled
                // false, a result of -2 is still sent.
                if (quitEnabled || result != QUIT_NORMAL) {
                    Message msg = uiHandler.obtainMessage(MSG_QUIT, result, run);
                    uiHandler.sendMessage(msg);
                }
            }
        });
        return true;
    }

    public void startFunction(StepSequence sequence) {
        setFunction(sequence);
        apply();
    }

    private ProcessStep newProcessStep() {
        ProcessStep step = new ProcessStep();
        step.setPath(activePath != null ? activePath : "");
        if (scriptPath != null && !scriptPath.isEmpty()) {
            // Example: activePath "/data/BENZ" and scriptPath "Script" give work dir
            // "/data/BENZ/Script/".
            step.setWorkDir(new File(activePath != null ? activePath : "", scriptPath).getPath() + File.separator);
        } else {
            step.setWorkDir(activePath);
        }
        step.setVin(vin);
        // Prefers functionId and falls back to strId.
        step.setFunctionId(functionId != null ? functionId : strId);
        step.setVehicleInfo(title);
        step.setTitleLeader(titleLeader);
        step.sendRequest(pendingRequest);
        pendingRequest = null;
        return step;
    }

    /**
     * 从第一步运行到最后一步；某步返回负数（协议调用失败）时停止并返回该值（autoNext 时继续，
     * 结束后返回最后一个失败值），被取消时停在当前步，正常结束返回 QUIT_NORMAL
     */
    int runSequence(StepSequence sequence, ProcessStep step) {
        // Rewinds so that each loop iteration starts again from the first step.
        sequence.setIndex(0);
        int failed = QUIT_NORMAL;
        StepHandler handler;
        // Cancellation is checked only between steps; a step already in progress runs until
        // process returns.
        while (!step.isCancelled() && (handler = sequence.nextStep()) != null) {
            if (handler instanceof StrTableHelper && command != null) {
                ((StrTableHelper) handler).setData(command);
            }
            int ret = handler.process(uiHandler, step, context);
            // Held reports are sent after each step, once it has handled its reply.
            flushReports();
            // Example: steps return 0, -3, 5, -1. With autoNext the result is -1; without it, -3
            // is returned at the second step. Positive values never count as failures.
            if (ret < 0) {
                if (!autoNext) {
                    return ret;
                }
                failed = ret;
            }
        }
        return failed;
    }

    /** 取消正在运行的功能 */
    public void stop() {
        ProcessStep step = current;
        if (step != null) {
            step.cancel();
        }
        // busy is cleared at once, although the worker may still be inside a step.
        busy = false;
    }

    /** 结束正在运行的会话；VCI 配置加载后设定的功能（setFunction）尚未运行时接着运行它 */
    public void stopActive() {
        stop();
        if (functionPending) {
            apply();
        }
    }

    /** 取消运行并清除本次功能的设置 */
    public void reset() {
        // activePath, vin, title, titleLeader, head strings, menuItems, view and context survive a
        // reset.
        stop();
        current = null;
        function = null;
        command = null;
        pendingRequest = null;
        quitting = false;
        quitEnabled = true;
        menuId = null;
        functionId = null;
        functionName = null;
        element = null;
        autoNext = false;
        loopEnabled = false;
        quitFunction = null;
        scriptPath = null;
    }

    /** 清除当前的菜单及所选菜单项 */
    public void clearMenu() {
        menuItems = null;
        element = null;
        menuId = null;
    }

    // 其他调用处使用的名字

    public void attachView(IActiveResult view) { attach(view); }

    /**
     * These aliases all delegate to attach.
     */
    public void setView(IActiveResult view) { attach(view); }

    public void setListener(IActiveResult view) { attach(view); }

    public void setCallback(IActiveResult view) { attach(view); }

    public void setCallbackView(IActiveResult view) { attach(view); }

    public void setActiveResult(IActiveResult view) { attach(view); }

    public void setStepSequence(StepSequence sequence) {
        setFunction(sequence);
        // Outside a view callback, dispatching is false, so this only stores the function, the
        // same as setFunction.
        runNext = dispatching;
    }

    public void setFunctionUnit(StepSequence sequence) { setFunction(sequence); }

    public void start() { apply(); }

    public void startDiagnosis() { apply(); }

    public void loadDefaults() { apply(); }

    public static AnalysePresenter create() { return newInstance(); }

    public void bindTitleLeader(IntentTitleLeader titleLeader) { setTitleLeader(titleLeader); }

    /** 协议确认退出后清除本次功能的运行状态 */
    public void confirmQuit() { reset(); }

    public void startAnalysis() { apply(); }

    public void startAnalyse() { apply(); }

    /** 功能已由 executeFunction 开始运行；再运行一次会把它的界面消息（如子菜单）交出两遍 */
    public void beginAnalyse() { }

    public void analyse() { apply(); }

    public void executeFunction(StepSequence sequence) { startFunction(sequence); }

    /**
     * unit must also be a StepSequence, otherwise the cast throws ClassCastException.
     */
    public void runFunction(FunctionUnit unit) { startFunction((StepSequence) unit); }

    public void executeStep(StepSequence sequence) { startFunction(sequence); }

    public void stopAnalysis() { stop(); }

    public void pauseAnalysis() { stop(); }

    public void resetState() { reset(); }

    public void clearState() { reset(); }

    public void setId(String strId) { setStrId(strId); }

    public void setTreeElement(TreeElement element) { setElement(element); }

    public void setCurrentElement(TreeElement element) { setElement(element); }

    public void setSystemBytes(Vector<Byte> command) { setCommand(command); }

    public void setCurrentPath(String activePath) { setActivePath(activePath); }

    public void bindPath(String activePath) { setActivePath(activePath); }

    /** 诊断（VCI 配置）的退出功能，同 setQuitFunction */
    public void setDiagnosisName(String diagnosisName) { setQuitFunction(diagnosisName); }

    /**
     * Returns the same value as getCurrentDir.
     */
    public String getBinDir() { return getCurrentDir(); }

    /** 下一次读取（随后设定的功能运行时）的参数 */
    public void requestRead(DiagnosisRequest request) { setExperimentInfo(request); }

    /** 正在运行的功能的应答入口；没有运行时返回一个不被读取的空上下文 */
    public ProcessStep getDiagnosisService() {
        ProcessStep step = current;
        // The fresh ProcessStep is not stored, so requests sent to it reach no running function.
        return step != null ? step : new ProcessStep();
    }

    public ProcessStep getDiagnosisPresenter() { return getDiagnosisService(); }

    public ProcessStep getDialogs() { return getDiagnosisService(); }

    public ProcessStep getRequestHandler() { return getDiagnosisService(); }

    public ProcessStep getRequestSender() { return getDiagnosisService(); }
}
