/*
 * Progress of one GetJar session, set by RewardsReceiver and read by GetJarManager2.
 */
package com.belvaren.massistant.offerwall.getjar;

public enum ReceiverState {
    IDLE,
    OPENED,
    PURCHASED,
    CANCELED,
    FAILED
}
