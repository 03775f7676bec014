// Stand-in for com.baidu.location.BDAbstractLocationListener (Baidu Location SDK): receives location fixes.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
