/*
 * Eleven wallet operations; WalletEnumSwitchMaps numbers each of them, though not in declaration
 * order.
 */
package com.belvaren.massistant.service;

public enum WalletAction {
    getRefillCardById, 
    getPayCards, 
    getPaymentHistory, 
    updateBalance, 
    has, 
    main, 
    replenish, 
    payWithGoogle, 
    payWithPaypal, 
    payWithSms, 
    findSmsOffer;
}
