/*
 * Holds a list of brush file info entries along with the result and message strings of the reply
 * that carried them.
 */
package com.jallalor.mds.sdk.ecubrush.bean;

import java.util.List;

public class BrushFileData {
    /**
     * Null until setBrushFileInfoList runs. The setter keeps the caller's list object itself, so
     * later changes to that list show here too.
     */
    private List<BrushFileInfo> mBrushFileInfoList;
    private String message;
    private String result;

    public List<BrushFileInfo> getBrushFileInfoList() {
        return mBrushFileInfoList;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public void setBrushFileInfoList(List<BrushFileInfo> mBrushFileInfoList) {
        this.mBrushFileInfoList = mBrushFileInfoList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
