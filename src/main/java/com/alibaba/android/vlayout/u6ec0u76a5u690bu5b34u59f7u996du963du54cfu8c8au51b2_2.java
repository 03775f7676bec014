package com.alibaba.android.vlayout;

/**
 * Thrown when a range does not cover as many items as the layout helper holds.
 */
public class u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2 extends RuntimeException {
    public u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2(String msg) {
        super(msg);
    }
}
