/*
 * Holds how one data stream or ECU info value is read. It stores the command to send, the formula
 * and calculation type applied to the reply, which reply bytes are valid, and how the result is
 * formatted. Every value is a string stored as given, with no parsing or range checks here.
 */
package com.jallalor.mds.sdk.xml.model;

/**
 * 数据流的参数,还原拆解后的XML节点 ：<Param command="" dataformula="" valids="" validl=""
 * format="" />
 */
public class DataStreamParam {
    private String strCommand;// 读取命令
    private String strFormula;// compute的取值配置，将通过该配置的计算公式, 对命令返回值进行计算，得出数据流的实际值
    private String strCaculateType;// 计算数据流的类型
    /**
     * Count and offset are strings; nothing here checks that they are numeric or that offset plus
     * count stays within the reply.
     */
    private String strValidByteNumber;// 有效字节数
    private String strValidByteOffset;// 有效字节的起始位置值
    private String strFormat;// 数据格式化，作用于数据流计算值，决定实际输出的数据流格式
    /**
     * Set and read on its own; neither strFormat's setter nor this one changes the other.
     */
    private String strFormatFormula;

    public String getStrCaculateType() {
        return strCaculateType;
    }

    public String getStrCommand() {
        return strCommand;
    }

    public String getStrFormat() {
        return strFormat;
    }

    public String getStrFormatFormula() {
        return strFormatFormula;
    }

    public String getStrFormula() {
        return strFormula;
    }

    public String getStrValidByteNumber() {
        return strValidByteNumber;
    }

    public String getStrValidByteOffset() {
        return strValidByteOffset;
    }

    public void setStrCaculateType(String caculateType) {
        this.strCaculateType = caculateType;
    }

    public void setStrCommand(String command) {
        this.strCommand = command;
    }

    public void setStrFormat(String format) {
        this.strFormat = format;
    }

    public void setStrFormatFormula(String formatFormula) {
        this.strFormatFormula = formatFormula;
    }

    public void setStrFormula(String formula) {
        this.strFormula = formula;
    }

    public void setStrValidByteNumber(String validByteNumber) {
        this.strValidByteNumber = validByteNumber;
    }

    public void setStrValidByteOffset(String validByteOffset) {
        this.strValidByteOffset = validByteOffset;
    }

}
