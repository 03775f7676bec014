/*
 * Mutable message carrying a case-list event type, a channel code and a list position.
 */
package com.jallalor.mds.sdk.maintaincase.model.event;

/**
 * 案例列表消息：what 为2时表示 code 频道 position 位置的案例已删除
 */
public class CaseMessage {

    /**
     * Event type; the value 2 marks a deleted case at code and position.
     */
    private int what;
    private String code;
    private int position;

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
