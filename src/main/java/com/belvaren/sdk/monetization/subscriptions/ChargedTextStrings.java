/*
 * Maps the language codes en and ru to a charge notice template with placeholders for price,
 * currency, title and date.
 */
package com.belvaren.sdk.monetization.subscriptions;

import java.util.HashMap;

final class ChargedTextStrings extends HashMap<String, String> {
    {
        put("en", "You was charged #{price} #{currency} for #{subscription_title} subscription prolongation till #{date}");
        put("ru", "С вашего счета снято #{price} #{currency} за продление подписки #{subscription_title} до #{date}");
    }
}
