/*
 * RecyclerView adapter that keeps the VirtualLayoutManager given to its constructor and forwards
 * both layout-list calls to it: one passes a list of u554eu8c6cu954eu8e9a layouts in, and the
 * other returns the manager's list.
 */
package com.alibaba.android.vlayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter with layout
 */
public abstract class u6005u80dbu84deu9634u561du8aa5u5ea1u722cu8197_2<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH>{
    @NonNull
    protected VirtualLayoutManager 捁媎誨藍卬奾纜摻撃罜璺狻;

    public u6005u80dbu84deu9634u561du8aa5u5ea1u722cu8197_2(@NonNull VirtualLayoutManager layoutManager) {
        this.捁媎誨藍卬奾纜摻撃罜璺狻 = layoutManager;
    }

    public void 愖辳薡煜梠緒赢(List<u554eu8c6cu954eu8e9a> layouts){
        捁媎誨藍卬奾纜摻撃罜璺狻.榔舑幛瞥銷峋省(layouts);
    }

    @NonNull
    public List<u554eu8c6cu954eu8e9a> 捁媎誨藍卬奾纜摻撃罜璺狻(){
        return 捁媎誨藍卬奾纜摻撃罜璺狻.岛睻眜厌渥嶬皫豶躹畼弁濖();
    }
}
