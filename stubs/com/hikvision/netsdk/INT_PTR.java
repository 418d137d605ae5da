// Stand-in for com.hikvision.netsdk.INT_PTR (an int passed by reference to the native LAN device SDK).
package com.hikvision.netsdk;

public class INT_PTR {
    public int iValue;
}
