/*
 * Language-code map of the decline button caption used on the renewal confirmation screen.
 */
package com.belvaren.sdk.monetization.subscriptions;

import java.util.HashMap;

final class DeclineButtonTitles extends HashMap<Object, Object> {
    DeclineButtonTitles() {
        put("en", "No, I would like to stop the subscription");
        put("ru", "Нет, я хочу остановить подписку");
    }
}
