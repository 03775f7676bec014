package com.jallalor.mds.sdk.dialog;

import java.io.Serializable;

/**
 * Serializable settings holder. All four strings start as "" so getters return "" rather than null
 * until a setter runs; setters store whatever they are given, null included.
 */
public class RunConfig implements Serializable {

    private String strFilePath = "";
    private String strTablePath = "";
    private String strIdleFunction = "";
    private String strQuitFunction = "";

    /**
     * Defaults to 0 until setActiveCount is called.
     */
    private int nActiveCount;

    /**
     * @return nActiveCount 激活计数
     */
    public int getActiveCount() {
        return nActiveCount;
    }

    /**
     * @return strFilePath
     */
    public String getFilePath() {
        return strFilePath;
    }

    /**
     * @return strIdleFunction
     */
    public String getIdleFunction() {
        return strIdleFunction;
    }

    /**
     * @return strQuitFunction
     */
    public String getQuitFunction() {
        return strQuitFunction;
    }

    /**
     * @return strTablePath
     */
    public String getStrTablePath() {
        return strTablePath;
    }

    /**
     * @param nActiveCount the nActiveCount to set
     */
    public void setActiveCount(int nActiveCount) {
        this.nActiveCount = nActiveCount;
    }

    /**
     * @param strFilePath the strFilePath to set
     */
    public void setFilePath(String strFilePath) {
        this.strFilePath = strFilePath;
    }

    /**
     * @param strIdleFunction the strIdleFunction to set
     */
    public void setIdleFunction(String strIdleFunction) {
        this.strIdleFunction = strIdleFunction;
    }

    /**
     * @param strQuitFunction the strQuitFunction to set
     */
    public void setQuitFunction(String strQuitFunction) {
        this.strQuitFunction = strQuitFunction;
    }

    /**
     * @param strTablePath the strTablePath to set
     */
    public void setStrTablePath(String strTablePath) {
        this.strTablePath = strTablePath;
    }

}
