package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Layout manager that splits the adapter's items among layout helpers, each taking the next run of
 * as many items as it holds.
 */
public class VirtualLayoutManager extends LinearLayoutManager {
    private final List<com.alibaba.android.vlayout.u554eu8c6cu954eu8e9a> mHelpers = new ArrayList<>();

    public VirtualLayoutManager(@NonNull Context context) {
        super(context);
    }

    /**
     * setLayoutHelpers: a helper with items gets [start, start + count - 1]; an empty one gets (-1, -1).
     */
    public void 榔舑幛瞥銷峋省(List<com.alibaba.android.vlayout.u554eu8c6cu954eu8e9a> helpers) {
        mHelpers.clear();
        if (helpers == null) return;
        int start = 0;
        for (com.alibaba.android.vlayout.u554eu8c6cu954eu8e9a helper : helpers) {
            int count = helper.谝伟雖萰螑覒謰醠霆醉();
            if (count > 0) {
                helper.埘颇刄絅(start, start + count - 1);
                start += count;
            } else {
                helper.埘颇刄絅(-1, -1);
            }
            mHelpers.add(helper);
        }
    }

    /**
     * getLayoutHelpers
     */
    @NonNull
    public List<com.alibaba.android.vlayout.u554eu8c6cu954eu8e9a> 岛睻眜厌渥嶬皫豶躹畼弁濖() {
        return Collections.unmodifiableList(mHelpers);
    }

    /**
     * Where a layout pass starts: the anchor position and offset.
     */
    public static class u554eu8c6cu954eu8e9a {
    }

    /**
     * The state of a layout pass as the helpers see it.
     */
    public static class u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2 {
    }
}
