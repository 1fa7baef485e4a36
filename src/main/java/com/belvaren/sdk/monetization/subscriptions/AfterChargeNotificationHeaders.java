/*
 * Maps language codes to the after-charge notification header template, whose
 * #{subscription_title} is filled by SubscriptionTexts.localize.
 */
package com.belvaren.sdk.monetization.subscriptions;

import java.util.HashMap;

final class AfterChargeNotificationHeaders extends HashMap<Object, Object> {
    AfterChargeNotificationHeaders() {
        put("en", "#{subscription_title} subscription");
        put("ru", "Подписка #{subscription_title}");
    }
}
