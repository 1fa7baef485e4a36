// Stand-in for the in-house statistics library's event types (the library is not in the tree).
package com.belvaren.android.statlog;

public enum EventType {
    APP_OPEN,
    APP_REFFERER
}
