/*
 * Stand-in for BDLocationListener of the Baidu location SDK (a location service, which can't run
 * here); see LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
