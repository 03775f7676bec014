/*
 * Per-run state shared between the code that answers prompts and the code that waits for those
 * answers. Answers go in through sendRequest or its aliases. getRequest blocks the waiting thread,
 * polling the queue in 100 ms slices until an answer arrives, cancel is called or the thread is
 * interrupted. The other fields are plain slots that steps read and write, such as the working
 * directory, last result, VIN, function id and title leader.
 */
package com.jallalor.mds.sdk.protocol;

import com.jallalor.mds.sdk.model.IntentTitleLeader;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 一次功能运行的上下文：界面应答队列、工作目录、上一步结果和各类替换值，交给每个步骤处理
 */
public class ProcessStep {
    /**
     * The queue is unbounded, so offer never rejects an answer, and answers are taken in arrival
     * order.
     */
    private final LinkedBlockingQueue<DiagnosisRequest> requests = new LinkedBlockingQueue<>();
    /**
     * volatile, so a cancel from another thread is seen by the getRequest loop after at most one
     * poll.
     */
    private volatile boolean cancelled;
    /**
     * path starts as an empty string; the other string slots start as null.
     */
    private String path = "";
    private String workDir;
    private String lastResult;
    private String vin;
    private String functionId;
    private String vehicleInfo;
    private IntentTitleLeader titleLeader;
    /** 以下替换值未设置时，步骤使用配置中的默认值 */
    private String specialValue;
    private String customValue;
    private String altValue;
    private String baseValue;
    private String statusValue;
    private String pathValue;
    private String errorValue;

    /** 界面应答入队 */
    public void sendRequest(DiagnosisRequest request) {
        // Null answers are dropped here because LinkedBlockingQueue.offer throws
        // NullPointerException on null.
        if (request != null) {
            requests.offer(request);
        }
    }

    public void send(DiagnosisRequest request) {
        sendRequest(request);
    }

    public void sendDiagnosisRequest(DiagnosisRequest request) {
        sendRequest(request);
    }

    /** 取一个应答，最多等 100 毫秒，没有时返回 null */
    public DiagnosisRequest getDiagnosisRequest() {
        try {
            return requests.poll(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that poll cleared, so the getRequest loop sees it and
            // returns null.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** 等待界面应答，直到收到或流程被取消（返回 null） */
    public DiagnosisRequest getRequest() {
        // Cancel and interrupt are checked between 100 ms polls, so a cancel takes effect within
        // about 100 ms. Answers queued after the cancel stay in the queue until clearRequests.
        while (!cancelled && !Thread.currentThread().isInterrupted()) {
            DiagnosisRequest request = getDiagnosisRequest();
            if (request != null) {
                return request;
            }
        }
        return null;
    }

    public void cancel() {
        // Nothing here resets the flag, so after cancel this object's getRequest returns null
        // without waiting.
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Drops any answers not yet taken and leaves the cancelled flag as it is.
     */
    public void clearRequests() {
        requests.clear();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getWorkDir() {
        return workDir;
    }

    public void setWorkDir(String workDir) {
        this.workDir = workDir;
    }

    public String getLastResult() {
        return lastResult;
    }

    public void setLastResult(String lastResult) {
        this.lastResult = lastResult;
    }

    public void setResult(String result) {
        setLastResult(result);
    }

    public void putValue(String value) {
        setLastResult(value);
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public String getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(String vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public IntentTitleLeader getTitleLeader() {
        return titleLeader;
    }

    public void setTitleLeader(IntentTitleLeader titleLeader) {
        this.titleLeader = titleLeader;
    }

    public String getSpecialValue() {
        return specialValue;
    }


    public String getCustomValue() {
        return customValue;
    }


    public String getAltValue() {
        return altValue;
    }


    public String getBaseValue() {
        return baseValue;
    }


    public String getStatusValue() {
        return statusValue;
    }


    public String getPathValue() {
        return pathValue;
    }


    public String getErrorValue() {
        return errorValue;
    }

}
