// Stand-in for com.baidu.location.BDLocationListener (location SDK callback).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
