/*
 * Holds one subscription as a plain mutable bean that does no validation.
 * SubscriptionsDbAdapter.readSubscription fills it from a database row, and callers read it back
 * through the getters. The dates are epoch milliseconds, and state and periodType come from stored
 * ordinals. stillValid is not a stored column: it is computed against the clock when the row is
 * read, so an object that is kept does not change as time passes.
 */
package com.belvaren.sdk.monetization.subscriptions;

/**
 * Class of subscribed data
 */
public final class Subscription {
    /**
     * Boxed, so it is null until set; passing a null to a long parameter, as prolongate does,
     * throws NullPointerException.
     */
    private Long nextActionDate;
    private Long periodEndDate;
    private String subscriptionId;
    private String name;
    private int price;
    private String currency;
    private PeriodType periodType;
    private int period;
    private SubscriptionStatus state;
    /**
     * Defaults to false; readSubscription sets it only for trial and active states, so other
     * states always read as not valid.
     */
    private boolean stillValid;

    public final Long getNextActionDate () {
        return nextActionDate;
    }

    public final void setPeriod (int period) {
        this.period = period;
    }

    public final void setState (SubscriptionStatus state) {
        this.state = state;
    }

    public final void setPeriodType (PeriodType periodType) {
        this.periodType = periodType;
    }

    public final void setNextActionDate (Long nextActionDate) {
        this.nextActionDate = nextActionDate;
    }

    public final void setSubscriptionId (String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public final void setStillValid (boolean stillValid) {
        this.stillValid = stillValid;
    }

    public final SubscriptionStatus getState () {
        return state;
    }

    public final void setPrice (int price) {
        this.price = price;
    }

    public final void setPeriodEndDate (Long periodEndDate) {
        this.periodEndDate = periodEndDate;
    }

    public final void setCurrency (String currency) {
        this.currency = currency;
    }

    public final PeriodType getPeriodType () {
        return periodType;
    }

    public final void setName (String name) {
        this.name = name;
    }

    public final int getPeriod () {
        return period;
    }

    public final boolean isStillValid () {
        return stillValid;
    }

    public final Long getPeriodEndDate () {
        return periodEndDate;
    }

    public final String getSubscriptionId () {
        return subscriptionId;
    }

    public final String getCurrency () {
        return currency;
    }

    public final int getPrice () {
        return price;
    }

    public final String getName () {
        return name;
    }
}
