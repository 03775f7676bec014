package com.jallalor.mds.sdk.util;

import com.jallalor.mds.sdk.common.helper.ByteCodec;

/**
 * 字节与十六进制文本的转换（见 ByteCodec）
 */
public class Hex extends ByteCodec {
}
