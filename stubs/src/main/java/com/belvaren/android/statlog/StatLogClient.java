// Stand-in for the in-house statistics library's client (the library is not in the tree): it
// sends nothing and shows nothing.
package com.belvaren.android.statlog;

import android.content.Context;

public class StatLogClient {

    public StatLogClient(Context context) {
    }

    public void logEvent(EventType type, String value) {
    }

    public void sendEvent(EventType type, String value) {
    }

    public void logMoneyCharged(String transactionId) {
    }
}
