/*
 * Language-code map of the after-charge notification text, registered by SubscriptionTexts.
 */
package com.belvaren.sdk.monetization.subscriptions;

import java.util.HashMap;

final class ChargeAlertTexts extends HashMap<Object, Object> {
    ChargeAlertTexts() {
        put("en", "Charging alert");
        put("ru", "Информация об оплате");
    }
}
