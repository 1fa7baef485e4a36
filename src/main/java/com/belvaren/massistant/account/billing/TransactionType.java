/*
 * Lower-case constants matching the JSON "type" strings that ResponseParser passes to valueOf.
 */
package com.belvaren.massistant.account.billing;

public enum TransactionType {
    income,
    outcome
}
