package com.jallalor.mds.base;

import com.jallalor.mds.sdk.obdproject.anche.AnCheResult;

/**
 * 数据流选中状态变化回调：selected 为 true 表示加入已选列表，false 表示移除。
 */
public interface ResultClickListener {
    void onResultChanged(AnCheResult result, boolean selected);
}
