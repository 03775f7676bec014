/*
 * Holds a fault-code guidance reply: result "10000" marks success, message is the text shown when
 * the query fails, and the nested DataBean gives the guidance file path.
 */
package com.jallalor.mds.sdk.isuzu;

import java.io.Serializable;

/**
 * 五十铃故障码维修指引查询的应答: result 为 "10000" 表示成功, data.filePath 为指引文件地址
 */
public class GetIsuzuFaultCodeInfoBean {
    private String result;
    private String message;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable while the outer class is not, so only this data part can be written through
     * Java serialization.
     */
    public static class DataBean implements Serializable {
        private String filePath;

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }
}
