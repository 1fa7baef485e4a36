/*
 * Read-only record of one payment history event built by ResponseParser.parsePaymentHistory: a
 * description, the amount kept as text, whether it was income, and its time in epoch milliseconds.
 */
package com.belvaren.massistant.account.billing;

public class PaymentHistoryEntry {
    private String description;
    /**
     * Decimal text of an integer amount, e.g. 150 becomes "150".
     */
    private String amount;
    private boolean income;
    private long timestamp;

    public PaymentHistoryEntry(final long id, final String description,
                               final String amount, final boolean income, final long timestamp) {
        this.description = description;
        this.amount = amount;
        this.income = income;
        this.timestamp = timestamp;
    }

    public final String getDescription() {
        return description;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final boolean isIncome() {
        return this.income;
    }
}
