/*
 * Extends StepHandler with a byte Vector buffer and an integer status setter.
 */
package com.jallalor.mds.sdk.dialog;

import java.util.Vector;

/**
 * 带数据缓冲和记录状态的步骤（如 call_protocol）：执行前由诊断流程填入命令数据
 */
public interface PdfDocumentWriter extends StepHandler {

    void setData(Vector<Byte> data);

    Vector<Byte> getData();

    void setStatus(int status);
}
