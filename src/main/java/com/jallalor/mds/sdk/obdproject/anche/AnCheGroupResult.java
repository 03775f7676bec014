/*
 * Pairs a group name with its result items. The list starts empty rather than null, but
 * setResultItems can replace it with any list, including null.
 */
package com.jallalor.mds.sdk.obdproject.anche;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测结果的一个分组(如 "数据流信息")与其中各项
 */
public class AnCheGroupResult {
    private String groupName;
    private List<AnCheResult> resultItems = new ArrayList<>();

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<AnCheResult> getResultItems() {
        return resultItems;
    }

    public void setResultItems(List<AnCheResult> resultItems) {
        this.resultItems = resultItems;
    }
}
