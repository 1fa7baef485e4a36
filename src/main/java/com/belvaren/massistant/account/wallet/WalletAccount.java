/*
 * Thin view over BillingManager: the getters return what the billing manager last stored, the
 * fetch methods ask it to fetch again and may throw BillingException. WalletManager builds one
 * through the package-private constructor with its own BillingManager.
 */
package com.belvaren.massistant.account.wallet;

import com.belvaren.massistant.account.billing.BillingException;
import com.belvaren.massistant.account.billing.BillingManager;
import com.belvaren.massistant.account.billing.PaymentHistoryEntry;

/**
 * The user's account on the server as the wallet shows it: balance and payment history, the
 * last fetched values and fresh fetches.
 */
public final class WalletAccount {

    private final BillingManager billingManager;

    WalletAccount(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    /**
     * @return the last fetched balance, or null before the first fetch
     */
    public final String getBalance() {
        return billingManager.getBalance();
    }

    /**
     * Asks the billing manager to refresh the balance and returns the new value; a failure
     * surfaces as BillingException.
     */
    public final String fetchBalance() throws BillingException {
        return billingManager.refreshBalance();
    }

    /**
     * @return the last fetched history, or null before the first fetch
     */
    public final PaymentHistoryEntry[] getHistory() {
        return billingManager.getPaymentHistory();
    }

    /**
     * Asks the billing manager for the history again and returns it; a failure surfaces as
     * BillingException.
     */
    public final PaymentHistoryEntry[] fetchHistory() throws BillingException {
        return billingManager.fetchPaymentHistory();
    }
}
