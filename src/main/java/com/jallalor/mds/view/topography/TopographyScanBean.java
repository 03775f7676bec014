/*
 * Top-level holder of every vehicle topology. getBaic returns a fresh empty list instead of null.
 */
package com.jallalor.mds.view.topography;

import java.util.ArrayList;
import java.util.List;

/**
 * 拓扑图数据文件（topographydata.txt）的内容：各车型的系统拓扑。
 */
public class TopographyScanBean {
    private List<BaicCarType> baic = new ArrayList<>();

    public List<BaicCarType> getBaic() {
        return baic == null ? new ArrayList<BaicCarType>() : baic;
    }

    public void setBaic(List<BaicCarType> baic) {
        this.baic = baic;
    }
}
