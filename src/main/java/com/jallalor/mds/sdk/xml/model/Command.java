/*
 * Mirrors one Command XML node as strings: position ID, command text, offset within the whole
 * command packet, reserved bytes, length and index. Only the ID setter changes its input. It trims
 * surrounding whitespace so that an ID padded in the XML compares equal to the bare ID. Every
 * other field is stored exactly as given.
 */
package com.jallalor.mds.sdk.xml.model;

/**
 * 命令，还原XML节点中的Command：<Command ID="" Command="" position="" />
 */
public class Command {
    private String strID;// 位置ID
    private String strCommand;// 命令
    private String strBufferOffset;// 相对与整组命令包的偏移量
    private String strReserved;// 保留字节
    private String strLength;// 命令长度
    private String strIndex;// 索引，位置信息

    public String getStrBufferOffset() {
        return strBufferOffset;
    }

    public String getStrCommand() {
        return strCommand;
    }

    public String getStrID() {
        return strID;
    }

    public String getStrIndex() {
        return strIndex;
    }

    public String getStrLength() {
        return strLength;
    }

    public String getStrReserved() {
        return strReserved;
    }

    public void setStrBufferOffset(String bufferOffset) {
        this.strBufferOffset = bufferOffset;
    }

    public void setStrCommand(String command) {
        this.strCommand = command;
    }

    /**
     * Null stays null instead of failing on trim, and an ID of only spaces becomes "".
     */
    public void setStrID(String id) {
        if(id != null){
            this.strID = id.trim();
        }else{
            this.strID = id;
        }
    }

    public void setStrIndex(String index) {
        this.strIndex = index;
    }

    public void setStrLength(String length) {
        this.strLength = length;
    }

    public void setStrReserved(String reserved) {
        this.strReserved = reserved;
    }

}
