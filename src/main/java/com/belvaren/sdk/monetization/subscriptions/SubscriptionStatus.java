/*
 * Lifecycle states of a subscription, switched on in SmsSubscriptionManager.run.
 */
package com.belvaren.sdk.monetization.subscriptions;

public enum SubscriptionStatus {
    UNDEFINED, START_TRIAL, ACTIVE, ACTIVE_LAST_DAY, TRIAL_TEMP_NO_MONEY, INACTIVE    
}
