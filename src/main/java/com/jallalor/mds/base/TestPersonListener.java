/*
 * Two callbacks, one carrying a person's name and the other a flag string.
 */
package com.jallalor.mds.base;

/**
 * 检测人员列表回调：点击填入姓名，长按切换删除模式。
 */
public interface TestPersonListener {
    void setPersonName(String personName);

    void setSignatureRequired(String flag);
}
