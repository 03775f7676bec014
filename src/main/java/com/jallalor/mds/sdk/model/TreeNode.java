/*
 * Node of a selection tree assembled by callers. addChild only appends to childNodes; the caller
 * must set the child's parentNode, hasParent and level itself, because nothing here keeps these
 * links consistent. A group node carries GroupInfo and children, while a leaf carries ChildInfo.
 */
package com.jallalor.mds.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 树形选择的节点：分组节点带 GroupInfo 和子节点，叶子节点带 ChildInfo
 */
public class TreeNode implements Serializable {
    private String title;
    private int level;
    /**
     * Stored separately from parentNode, so the two can disagree.
     */
    private boolean hasParent;
    /**
     * Back link that forms a cycle with childNodes, so Java serialization writes the whole tree
     * reachable from any node.
     */
    private TreeNode parentNode;
    private GroupInfo groupInfo;
    private ChildInfo childInfo;
    /** 分组的标签、说明和类型（电池包数据流分组用） */
    private String label;
    private String note;
    private String type;
    /**
     * Final and never null; getHasChild derives from this list rather than from a stored flag.
     */
    private final ArrayList<TreeNode> childNodes = new ArrayList<>();

    /**
     * The title is set only here; there is no setter.
     */
    public TreeNode(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean getHasParent() {
        return hasParent;
    }

    public void setHasParent(boolean hasParent) {
        this.hasParent = hasParent;
    }

    public TreeNode getParentNode() {
        return parentNode;
    }

    public void setParentNode(TreeNode parentNode) {
        this.parentNode = parentNode;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public ChildInfo getChildInfo() {
        return childInfo;
    }

    public void setChildInfo(ChildInfo childInfo) {
        this.childInfo = childInfo;
    }

    public ArrayList<TreeNode> getChildNodes() {
        return childNodes;
    }

    public boolean getHasChild() {
        return !childNodes.isEmpty();
    }

    /**
     * Appends without checking for duplicates or null, and without touching the child's parent
     * fields.
     */
    public void addChild(TreeNode child) {
        childNodes.add(child);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
