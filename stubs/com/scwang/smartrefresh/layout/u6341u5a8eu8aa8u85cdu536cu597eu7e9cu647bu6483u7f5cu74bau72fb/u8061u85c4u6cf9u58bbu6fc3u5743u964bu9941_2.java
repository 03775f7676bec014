// Stand-in for a SmartRefreshLayout (scwang) type under the name its callers use: the refresh layout as the
// refresh and load-more listeners hand it over (RefreshLayout extends it).
package com.scwang.smartrefresh.layout.u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb;

public interface u8061u85c4u6cf9u58bbu6fc3u5743u964bu9941_2 {
}
