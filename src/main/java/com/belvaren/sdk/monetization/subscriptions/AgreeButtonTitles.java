/*
 * Maps the language codes "en" and "ru" to the agree button caption that SubscriptionTexts looks
 * up.
 */
package com.belvaren.sdk.monetization.subscriptions;

import java.util.HashMap;

final class AgreeButtonTitles extends HashMap<Object, Object> {
    AgreeButtonTitles() {
        put("en", "Yes, I agree to stay subscribed");
        put("ru", "Да, я согласен с продлением подписки");
    }
}
