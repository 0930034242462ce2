/*
 * Stand-in for the Baidu location SDK (com.baidu.location): request options of a LocationClient.
 */
package com.baidu.location;

public class LocationClientOption {
    private boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public boolean isNeedAddress() { return needAddress; }
}
