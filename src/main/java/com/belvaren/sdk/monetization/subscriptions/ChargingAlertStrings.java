/*
 * Maps the language codes en and ru to a charging alert heading.
 */
package com.belvaren.sdk.monetization.subscriptions;

import java.util.HashMap;

final class ChargingAlertStrings extends HashMap<String, String> {
    {
        put("en", "Charging alert");
        put("ru", "Напоминание об оплате");
    }
}
