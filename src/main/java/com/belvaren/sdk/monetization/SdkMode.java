/*
 * Holds two process-wide flags. isDebugMode and isTestMode both read the same enabled field, so
 * switching one on switches on the other.
 */
package com.belvaren.sdk.monetization;

/**
 * Process-wide mode flags of the SDK: the debug/test switch (off unless a test or run sets it)
 * and whether the Market was found unavailable.
 */
public final class SdkMode {

    /** Debug/test mode: test server, sandbox purchases accepted, Google In-App hidden. */
    public static boolean enabled = false;

    /** Read from the MARKET_IS_UNAVAILABLE server setting when transactions are restored. */
    public static volatile boolean marketUnavailable = false;

    private SdkMode() {
    }

    public static boolean isDebugMode() {
        return enabled;
    }

    public static boolean isTestMode() {
        return enabled;
    }
}
