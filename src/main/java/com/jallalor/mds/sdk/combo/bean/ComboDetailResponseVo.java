/*
 * Serializable pairing of one package (setmeal) with the list of functions it contains.
 */
package com.jallalor.mds.sdk.combo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 套餐详情：套餐与其包含的功能
 */
public class ComboDetailResponseVo implements Serializable {

    public ComboVo setmeal;
    public List<ComboDetailVo> functionList;
}
