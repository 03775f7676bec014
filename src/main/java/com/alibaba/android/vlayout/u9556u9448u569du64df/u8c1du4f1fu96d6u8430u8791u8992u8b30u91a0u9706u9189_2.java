package com.alibaba.android.vlayout.u9556u9448u569du64df;

/**
 * What one layout pass of a helper consumed.
 */
public class u8c1du4f1fu96d6u8430u8791u8992u8b30u91a0u9706u9189_2 {
}
