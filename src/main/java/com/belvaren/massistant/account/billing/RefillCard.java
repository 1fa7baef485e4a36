/*
 * One refill card offered for sale, as built by ResponseParser: an id, name and amount, plus at
 * most one purchase option per payment method, each reached through its own setter and getter. A
 * getter returns null when no option for that method was set. Flags form an int bit set that can
 * be added to but is never cleared here, and getAttribute exposes id, name and amount by attribute
 * name.
 */
package com.belvaren.massistant.account.billing;

import com.belvaren.sdk.monetization.PurchaseDetails;

import java.util.Locale;

public final class RefillCard {
    private long id;
    private String name = null;
    private int amount;
    private int flags;
    private SmsPurchase smsPurchase;
    private GooglePurchase googlePurchase;
    private AmazonPurchase amazonPurchase;
    private PurchaseDetails sdkPurchase;
    private PaypalPurchase paypalPurchase;
    private int priority = 0;

    public RefillCard(long id, final String name, final int amount) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.flags = 0;
    }

    public final String getName() {
        return name;
    }

    public final long getId() {
        return id;
    }

    public final int getAmount() {
        return amount;
    }

    public final boolean hasFlags() {
        return this.flags != 0;
    }

    /**
     * Looks up a field by RefillCardAttribute name, case-insensitively: "price" becomes PRICE and
     * returns the amount boxed as Integer, while ID returns a boxed Long. An unknown name makes
     * valueOf throw IllegalArgumentException, and a null name throws NullPointerException.
     */
    public final Object getAttribute(final String name) {
        Object result = null;
        // Locale.US keeps upper-casing independent of the device locale, so "id" maps to ID even
        // under Turkish dotted-i rules.
        switch (RefillCardAttribute.valueOf(name.toUpperCase(Locale.US))) {
            case ID:
                result = this.id;
                break;
            case DESCRIPTION:
                result = this.name;
                break;
            case PRICE:
                result = this.amount;
                break;
            default:
                throw new IllegalArgumentException("Unsupported attribute");
        }
        return result;
    }

    public final void setSmsPurchase(final SmsPurchase smsPurchase) {
        this.smsPurchase = smsPurchase;
    }

    public final SmsPurchase getSmsPurchase() {
        return this.smsPurchase;
    }

    public final void setGooglePurchase(final GooglePurchase googlePurchase) {
        this.googlePurchase = googlePurchase;
    }

    public final GooglePurchase getGooglePurchase() {
        return this.googlePurchase;
    }

    public final void setAmazonPurchase(final AmazonPurchase amazonPurchase) {
        this.amazonPurchase = amazonPurchase;
    }

    public final AmazonPurchase getAmazonPurchase() {
        return this.amazonPurchase;
    }

    /**
     * Merges bits into the flag set with OR, so repeated calls accumulate: addFlags(1) then
     * addFlags(4) leaves 5.
     */
    public final void addFlags(final int flags) {
        this.flags |= flags;
    }

    /**
     * True when any bit of the argument is set: with flags 5, hasFlag(4) and hasFlag(6) are true,
     * hasFlag(2) is false.
     */
    public final boolean hasFlag(final int flag) {
        return (this.flags & flag) != 0;
    }

    public final void setSdkPurchase(final PurchaseDetails sdkPurchase) {
        this.sdkPurchase = sdkPurchase;
    }

    public final PurchaseDetails getSdkPurchase() {
        return this.sdkPurchase;
    }

    public final void setPaypalPurchase(final PaypalPurchase paypalPurchase) {
        this.paypalPurchase = paypalPurchase;
    }

    public final PaypalPurchase getPaypalPurchase() {
        return this.paypalPurchase;
    }

    @Override
    public final String toString() {
        // Renders only the amount, e.g. 100 gives "100".
        return String.valueOf(amount);
    }
}
