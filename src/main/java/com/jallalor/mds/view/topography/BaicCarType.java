/*
 * Holds one vehicle's topology, a name and its system nodes, and is Serializable. The getters
 * return "" or a fresh empty list in place of null, and that fresh list is not stored.
 */
package com.jallalor.mds.view.topography;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个车型的系统拓扑：车型名（与菜单的 groupNum 对应）和各系统节点。
 */
public class BaicCarType implements Serializable {
    private String vehname;
    private List<TopographyNode> nodes = new ArrayList<>();

    public String getVehname() {
        return vehname == null ? "" : vehname;
    }

    public void setVehname(String vehname) {
        this.vehname = vehname;
    }

    public List<TopographyNode> getNodes() {
        return nodes == null ? new ArrayList<TopographyNode>() : nodes;
    }

    public void setNodes(List<TopographyNode> nodes) {
        this.nodes = nodes;
    }
}
