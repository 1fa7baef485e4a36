/*
 * Twelve wallet field keys; WalletEnumSwitchMaps numbers all of them except push, which stays at 0
 * there.
 */
package com.belvaren.massistant.service;

public enum WalletField {
    selectedCard, 
    list, 
    lastKnownBallance, 
    balance, 
    push, 
    paymentHistoryTitle, 
    paymentHistoryHtml, 
    paymentMethodsForSelectedCard, 
    selectedPaymentMethod, 
    selectedSmsTariff, 
    purchaseResult, 
    minPayment;
}
