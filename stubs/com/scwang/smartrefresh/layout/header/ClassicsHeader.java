// Stand-in for com.scwang.smartrefresh.layout.header.ClassicsHeader (SmartRefreshLayout): the classic refresh header.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Only a title is shown here; the library's header also draws an arrow and a progress icon.
 */
public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {
    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        onStateChanged(0);
    }

    @Override
    protected String[] titles() {
        return new String[]{"下拉可以刷新", "释放立即刷新", "正在刷新...", "刷新完成"};
    }
}
