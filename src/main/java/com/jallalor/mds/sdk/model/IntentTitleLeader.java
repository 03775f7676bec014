/*
 * Serializable carrier of navigation titles. HashMap iteration order is unspecified, so read
 * titles by level key to get display order; setMapLeader stores the caller's map as given.
 */
package com.jallalor.mds.sdk.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 界面间传递的标题导航：各级标题（层级 -> 标题）与当前标题
 */
public class IntentTitleLeader implements Serializable {

    private Map<Integer, String> mapLeader = new HashMap<>();
    private String titleString;

    public Map<Integer, String> getMapLeader() {
        return mapLeader;
    }

    public void setMapLeader(Map<Integer, String> mapLeader) {
        this.mapLeader = mapLeader;
    }

    public String getTitleString() {
        return titleString;
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }
}
