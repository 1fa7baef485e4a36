/*
 * Language-code map of the renewal notification ticker text, registered under
 * CONFIRMATION_NOTIFICATION_TITLE.
 */
package com.belvaren.sdk.monetization.subscriptions;

import java.util.HashMap;

final class RenewalAlertTitles extends HashMap<Object, Object> {
    RenewalAlertTitles() {
        put("en", "Subscription Renewal Alert");
        put("ru", "Продление подписки");
    }
}
