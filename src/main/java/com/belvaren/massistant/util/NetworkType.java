/*
 * Connection states reported by NetworkMonitor: Wi-Fi, any other connected network, or none.
 */
package com.belvaren.massistant.util;

public enum NetworkType {
    WIFI,
    MOBILE,
    OFF
}
