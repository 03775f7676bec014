/*
 * Mutable holder naming which case to delete: channel code, case ID and list position.
 */
package com.jallalor.mds.sdk.maintaincase.model.event;

/**
 * 列表请求删除一条案例：code 频道编码，id 案例编号，postion 列表位置
 */
public class CaseDeleteInfo {

    private String code;
    private String id;
    /**
     * The field and its accessors are spelled postion, and callers must use that name.
     */
    private int postion;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
