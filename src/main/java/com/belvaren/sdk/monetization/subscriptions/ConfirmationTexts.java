/*
 * Maps language codes to the renewal confirmation template, in which localize replaces the
 * #{price}, #{currency}, #{subscription_title} and #{date} placeholders.
 */
package com.belvaren.sdk.monetization.subscriptions;

import java.util.HashMap;

final class ConfirmationTexts extends HashMap<Object, Object> {
    ConfirmationTexts() {
        put("en", "You will be charged #{price} #{currency} for #{subscription_title} subscription prolongation on #{date}");
        put("ru", "#{date} с вашего счета будет снято #{price} #{currency} за продление подписки #{subscription_title}");
    }
}
