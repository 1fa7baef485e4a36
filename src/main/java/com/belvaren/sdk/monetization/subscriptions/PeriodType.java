/*
 * Lists the units a subscription period is counted in; addPeriod maps each to a calendar field.
 */
package com.belvaren.sdk.monetization.subscriptions;

/**
 * SUBSCRIPTION_PERIOD_TYPE
 */
public enum PeriodType {
    SECONDS,
    DAILY,
    MONTHLY,
    YEARLY
}
