/*
 * Four lookup tables that turn enum ordinals into dense case numbers starting at 1: for
 * WalletAction, the monetization library's PaymentSystem, WalletField and TariffField. A slot left
 * at 0 means no case. The numbers follow the order of the assignments below rather than each
 * enum's own order. The tables are filled once, when the class is first initialized.
 */
package com.belvaren.massistant.service;

import com.belvaren.sdk.monetization.PaymentSystem;

final class WalletEnumSwitchMaps {
	/**
	 * Sized from values().length in its field initializer, which runs before the static block, so
	 * the block can write into it directly; the other three arrays are created inside the block
	 * just before they are filled.
	 */
	static final int[] $SwitchMap$com$ifree$massistant$service$WalletAction = new int[WalletAction.values().length];
	static final int[] $SwitchMap$com$ifree$sdk$monetization$PaymentSystem;
	static final int[] $SwitchMap$com$ifree$massistant$service$WalletField;
	static final int[] $SwitchMap$com$ifree$massistant$service$TariffField;

    static {
        // Each assignment has its own try. If the constant does not exist in the enum loaded at
        // runtime, NoSuchFieldError is caught, that slot stays 0, and the remaining assignments
        // still run.
        try {
            // has sits at ordinal 4, so slot 4 gets 1; all eleven WalletAction constants receive a
            // number.
            $SwitchMap$com$ifree$massistant$service$WalletAction[WalletAction.has.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$WalletAction[WalletAction.main.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$WalletAction[WalletAction.replenish.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$WalletAction[WalletAction.updateBalance.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$WalletAction[WalletAction.getPaymentHistory.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$WalletAction[WalletAction.getPayCards.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$WalletAction[WalletAction.getRefillCardById.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$WalletAction[WalletAction.payWithGoogle.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$WalletAction[WalletAction.payWithPaypal.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            // findSmsOffer gets 10 and payWithSms gets 11, although payWithSms is declared first,
            // at ordinal 9.
            $SwitchMap$com$ifree$massistant$service$WalletAction[WalletAction.findSmsOffer.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$WalletAction[WalletAction.payWithSms.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        // The length comes from PaymentSystem as loaded at runtime, and any of its constants not
        // named below maps to 0.
        $SwitchMap$com$ifree$sdk$monetization$PaymentSystem = new int[PaymentSystem.values().length];
        try {
            $SwitchMap$com$ifree$sdk$monetization$PaymentSystem[PaymentSystem.GOOGLE_APP_IN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$sdk$monetization$PaymentSystem[PaymentSystem.PAYPAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$sdk$monetization$PaymentSystem[PaymentSystem.SMS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$sdk$monetization$PaymentSystem[PaymentSystem.AMAZON.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Twelve slots for WalletField, eleven of which are filled below.
        $SwitchMap$com$ifree$massistant$service$WalletField = new int[WalletField.values().length];
        try {
            // balance, at ordinal 3, gets 1; push is never assigned, so its slot, ordinal 4, stays
            // 0.
            $SwitchMap$com$ifree$massistant$service$WalletField[WalletField.balance.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$WalletField[WalletField.lastKnownBallance.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$WalletField[WalletField.paymentHistoryTitle.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$WalletField[WalletField.paymentHistoryHtml.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$WalletField[WalletField.list.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$WalletField[WalletField.selectedCard.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$WalletField[WalletField.paymentMethodsForSelectedCard.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$WalletField[WalletField.selectedPaymentMethod.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$WalletField[WalletField.selectedSmsTariff.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$WalletField[WalletField.purchaseResult.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$WalletField[WalletField.minPayment.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$ifree$massistant$service$TariffField = new int[TariffField.values().length];
        // price (ordinal 0) gets 1, smsprice (ordinal 2) gets 2 and payment_method (ordinal 1)
        // gets 3, so the table reads 1, 3, 2 by ordinal.
        try {
            $SwitchMap$com$ifree$massistant$service$TariffField[TariffField.price.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$TariffField[TariffField.smsprice.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ifree$massistant$service$TariffField[TariffField.payment_method.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
	}
}
