package com.jallalor.mds.scanphone.obdannual;

import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;

import u8c1du4f1fu96d6u8430u8791u8992u8b30u91a0u9706u9189.u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb.u6b5bu5507u85c7u6ec1.u94eeu6b3du8336u6d5cu6e65_2;

/**
 * 将 RouteMenuTable 交给 RouteSelectCallback 处理的函数。
 */
public final class RouteMenuFunction implements u94eeu6b3du8336u6d5cu6e65_2 {
    /**
     * Holds the callback that receives every route passed through apply; it is set once in the
     * constructor and never replaced.
     */
    public final RouteSelectCallback presenter; // 用于存储 RouteSelectCallback 对象

    public RouteMenuFunction(RouteSelectCallback presenter) { // 构造函数，用于初始化 presenter
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object input) {  // 实现函数接口的 apply 方法
        // 将 input 参数转换为 RouteMenuTable 类型
        RouteMenuTable route = (RouteMenuTable) input;

        // 调用 presenter 的 onRouteSelected 方法，传递选中的路线
        presenter.onRouteSelected(route);

        // 返回选中的路线
        return route;
    }
}
