/*
 * Holds localized message templates for the subscription screens and notifications and fills them
 * with subscription data. The static block maps each SubscriptionMessageKey to a language-code
 * map. localize picks the device language's entry, falling back to English and then to the key
 * name, before substituting the date, price, currency and title placeholders.
 */
package com.belvaren.sdk.monetization.subscriptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class SubscriptionTexts {
    /**
     * Keyed by SubscriptionMessageKey; each value maps a language code to a template and is filled
     * once in the static block.
     */
    private static Map texts = new HashMap();

    /**
     * Localize subscription message for currently determined locale
     * @param key message key
     * @param subscription subscription instance
     * @return localized message
     */
    public static String localize(SubscriptionMessageKey key, Subscription subscription) {
        String lang = Locale.getDefault().getLanguage();
        HashMap localeTexts = (HashMap)texts.get(key);
        if(localeTexts == null) {
            // A key with no registered map returns its own name, so a missing text shows up as the
            // enum constant.
            return key.toString();
        } else {
            String text = (String)localeTexts.get(lang);
            // For example, with device language "de" the English template is used.
            if (text == null) {
                text = (String)localeTexts.get("en");
            }
            if(text == null) {
                return key.toString();
            } else {
                String result;
                // A null subscription returns the raw template with its placeholders left in.
                if (subscription == null) {
                    result = text;
                } else {
                    Long date = subscription.getNextActionDate();
                    String dateFormat;
                    String language = Locale.getDefault().getLanguage();
                    // The date comes from the next action date, day first for Russian and month
                    // first otherwise; for example, day 5 of month 3 renders as 05.03.yyyy in
                    // Russian and 03/05/yyyy otherwise.
                    if ("ru".equals(language)) {
                        dateFormat = "dd.MM.yyyy";
                    } else {
                        dateFormat = "MM/dd/yyyy";
                    }
                    String humanDate = (new SimpleDateFormat(dateFormat)).format(new Date(date));
                    
                    // The price is stored in hundredths, so 1500 becomes "15.0" and 199 becomes
                    // "1.99"; a null name is rendered as "null" because of the concatenation.
                    result = text.replace("#{date}", humanDate)
                    .replace("#{price}", "" + ((double)subscription.getPrice() / 100.0))
                    .replace("#{currency}", subscription.getCurrency())
                    .replace("#{subscription_title}", subscription.getName() + "");
                }
                return result;
            }
        }
    }

    static {
        // Eleven keys are registered here; any key left out falls back to its own name in
        // localize.
        AgreeButtonTitles agreeButtonTitles = new AgreeButtonTitles();
        texts.put(SubscriptionMessageKey.CONFIRMATION_AGREE_BUTTON_TITLE, agreeButtonTitles);
        DeclineButtonTitles declineButtonTitles = new DeclineButtonTitles();
        texts.put(SubscriptionMessageKey.CONFIRMATION_DECLINE_BUTTON_TITLE, declineButtonTitles);
        ConfirmationTexts confirmationTexts = new ConfirmationTexts();
        texts.put(SubscriptionMessageKey.CONFIRMATION_TEXT, confirmationTexts);
        RenewalAlertTitles renewalAlertTitles = new RenewalAlertTitles();
        texts.put(SubscriptionMessageKey.CONFIRMATION_NOTIFICATION_TITLE, renewalAlertTitles);
        SubscriptionTitleStrings subscriptionTitleStrings = new SubscriptionTitleStrings();
        texts.put(SubscriptionMessageKey.CONFIRMATION_NOTIFICATION_HEADER, subscriptionTitleStrings);
        ChargingAlertStrings chargingAlertStrings = new ChargingAlertStrings();
        texts.put(SubscriptionMessageKey.CONFIRMATION_NOTIFICATION_TEXT, chargingAlertStrings);
        CloseButtonStrings closeButtonStrings = new CloseButtonStrings();
        texts.put(SubscriptionMessageKey.AFTER_CHARGE_CLOSE_BUTTON_TITLE, closeButtonStrings);
        ChargedTextStrings chargedTextStrings = new ChargedTextStrings();
        texts.put(SubscriptionMessageKey.AFTER_CHARGE_TEXT, chargedTextStrings);
        RenewalAlertStrings renewalAlertStrings = new RenewalAlertStrings();
        texts.put(SubscriptionMessageKey.AFTER_CHARGE_NOTIFICATION_TITLE, renewalAlertStrings);
        AfterChargeNotificationHeaders chargeNotificationHeaders = new AfterChargeNotificationHeaders();
        texts.put(SubscriptionMessageKey.AFTER_CHARGE_NOTIFICATION_HEADER, chargeNotificationHeaders);
        ChargeAlertTexts chargeAlertTexts = new ChargeAlertTexts();
        texts.put(SubscriptionMessageKey.AFTER_CHARGE_NOTIFICATION_TEXT, chargeAlertTexts);
    }
    
}
