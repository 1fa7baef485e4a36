/*
 * Maps the language codes en and ru to a subscription title template with a #{subscription_title}
 * placeholder.
 */
package com.belvaren.sdk.monetization.subscriptions;

import java.util.HashMap;

final class SubscriptionTitleStrings extends HashMap<String, String> {
    {
        put("en", "#{subscription_title} subscription");
        put("ru", "Подписка #{subscription_title}");
    }
}
