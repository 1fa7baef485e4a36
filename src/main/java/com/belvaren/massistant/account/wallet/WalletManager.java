/*
 * Lists refill cards with the SMS tariff the SDK offers, works out which payment systems a card
 * can use here, and runs a payment from server registration to the SDK's answer. pay blocks its
 * caller: it records the pending payment system under this object's lock, starts the SDK request,
 * and waits in awaitResult until onPaymentResult stores a matching state or ten minutes pass. The
 * SDK is made lazily and reused; release drops it so the next use builds a new one. One payment
 * can be waited for at a time, since a second pay overwrites the pending fields.
 */
package com.belvaren.massistant.account.wallet;

import android.app.Activity;
import android.content.Context;

import com.belvaren.massistant.account.billing.BillingErrorType;
import com.belvaren.massistant.account.billing.BillingException;
import com.belvaren.massistant.account.billing.BillingManager;
import com.belvaren.massistant.account.billing.PaymentMethod;
import com.belvaren.massistant.account.billing.RefillCard;
import com.belvaren.massistant.account.billing.SmsPurchase;
import com.belvaren.massistant.service.StatisticsService;
import com.belvaren.sdk.monetization.PaymentSystem;
import com.belvaren.sdk.monetization.PurchaseListener;
import com.belvaren.sdk.monetization.PurchaseState;
import com.belvaren.sdk.monetization.SdkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Refill cards and their payment. A card is bought through the payment SDK (SMS, Google In-App,
 * PayPal or Amazon) after the purchase has been registered on the server; pay() waits for the
 * SDK's answer, and only a charge the SDK reports counts as paid.
 */
public final class WalletManager implements PurchaseListener {

    /** Longest wait for the payment system's answer, in ms. */
    private static final long PAYMENT_TIMEOUT = 10 * 60 * 1000L;

    private final Context context;
    private final BillingManager billingManager;
    private final WalletAccount account;

    /**
     * Built by getSdk on first use; stays null when the constructor threw, and the next getSdk
     * tries again.
     */
    private SdkUtils sdk;
    /**
     * While false, Google In-App is never offered, whatever the SDK reports.
     */
    private boolean googleInAppEnabled;
    /**
     * pay logs its outcome only when this was set.
     */
    private StatisticsService statisticsService;

    /** The payment being waited for and its answer, guarded by this. */
    private PaymentSystem pendingSystem;
    /**
     * null while waiting; onPaymentResult sets it, awaitResult reads and clears it.
     */
    private PurchaseState pendingState;

    public WalletManager(Context context) {
        this.context = context;
        this.billingManager = BillingManager.getInstance(context);
        this.account = new WalletAccount(billingManager);
    }

    public final void setGoogleInAppEnabled(boolean googleInAppEnabled) {
        this.googleInAppEnabled = googleInAppEnabled;
    }

    public final void setStatisticsService(StatisticsService statisticsService) {
        this.statisticsService = statisticsService;
    }

    public final WalletAccount getAccount() {
        return account;
    }

    /**
     * The payment SDK, made on first use; null when it can't be set up.
     */
    private synchronized SdkUtils getSdk() {
        // Synchronized so concurrent callers share one SdkUtils; a RuntimeException from the
        // constructor leaves sdk null.
        if (sdk == null) {
            try {
                // This manager is handed to the SDK; onPaymentResult is its PurchaseListener
                // callback.
                sdk = new SdkUtils(this, context);
            } catch (RuntimeException e) {
                sdk = null;
            }
        }
        return sdk;
    }

    /**
     * Fetches the refill cards; an SMS card gets the SDK's nearest SMS tariff for its price.
     *
     * @return the cards, or null when they can't be fetched
     */
    public final List getRefillCards() {
        RefillCard[] cards;
        try {
            // A BillingException and a null array both give null to the caller.
            cards = billingManager.fetchRefillCards();
        } catch (BillingException e) {
            return null;
        }
        if (cards == null) {
            return null;
        }
        SdkUtils sdkUtils = getSdk();
        // When the SDK is missing or the tariff lookup throws, setSdkPurchase is not called, and
        // getPaymentMethodsFor offers SMS only when getSdkPurchase is not null.
        for (RefillCard card : cards) {
            SmsPurchase sms = card.getSmsPurchase();
            if (sms != null && sdkUtils != null) {
                try {
                    card.setSdkPurchase(sdkUtils.getPaymentOptions(sms.getCurrency(), sms.getValue(),
                            sms.getLoBound(), sms.getHiBound()));
                } catch (RuntimeException e) {
                    // no SMS tariff for this card
                }
            }
        }
        // Copied into a new ArrayList because Arrays.asList is fixed-size; callers may add or
        // remove cards.
        return new ArrayList(Arrays.asList(cards));
    }

    /**
     * @return the payment systems the card can be bought with on this device, or null without a
     * card
     */
    public final List getPaymentMethodsFor(RefillCard card) {
        if (card == null) {
            return null;
        }
        SdkUtils sdkUtils = getSdk();
        // available stays null when the SDK is missing or its query throws; addIfAvailable then
        // adds nothing, giving an empty list rather than null.
        Set available = null;
        if (sdkUtils != null) {
            try {
                available = sdkUtils.getAvailablePaymentMethods();
            } catch (RuntimeException e) {
                available = null;
            }
        }
        // Order is fixed: SMS, Google In-App, PayPal, Amazon. Each needs the card's offer for that
        // system and the SDK to list it; SMS also needs the tariff set by getRefillCards, Google
        // also needs googleInAppEnabled.
        List methods = new ArrayList();
        if (card.getSmsPurchase() != null && card.getSdkPurchase() != null) {
            addIfAvailable(methods, available, PaymentSystem.SMS);
        }
        if (card.getGooglePurchase() != null && googleInAppEnabled) {
            addIfAvailable(methods, available, PaymentSystem.GOOGLE_APP_IN);
        }
        if (card.getPaypalPurchase() != null) {
            addIfAvailable(methods, available, PaymentSystem.PAYPAL);
        }
        if (card.getAmazonPurchase() != null) {
            addIfAvailable(methods, available, PaymentSystem.AMAZON);
        }
        return methods;
    }

    private static void addIfAvailable(List methods, Set available, PaymentSystem system) {
        if (available != null && available.contains(system)) {
            methods.add(system);
        }
    }

    /**
     * Registers the purchase of the card on the server, starts it in the payment system and waits
     * for the answer. Runs off the UI thread.
     *
     * @return OK only when the payment system reported the money charged or the purchase confirmed
     * @throws BillingException when the purchase can't be registered
     */
    public final PaymentResult pay(Activity activity, RefillCard card, PaymentSystem system) throws BillingException {
        // A missing card or system fails before anything is registered on the server.
        if (card == null || system == null) {
            return PaymentResult.FAILURE;
        }
        SdkUtils sdkUtils = getSdk();
        // Without an SDK nothing is registered either.
        if (sdkUtils == null) {
            return PaymentResult.FAILURE;
        }
        // Registration comes first and may throw BillingException; its meta info and the card id
        // as payload (card 42 gives "42") go with the SDK request.
        String metaInfo = billingManager.registerRefillCardPurchase(card.getId(), toPaymentMethod(system));
        String payload = String.valueOf(card.getId());

        // Set before the request starts so an answer arriving while the request call is still
        // running already matches; pendingState is cleared so awaitResult waits for a new answer.
        synchronized (this) {
            pendingSystem = system;
            pendingState = null;
        }
        try {
            switch (system) {
                case SMS:
                    // An SMS payment needs the tariff from getRefillCards; without it the call
                    // fails after the server registration.
                    if (card.getSdkPurchase() == null) {
                        return PaymentResult.FAILURE;
                    }
                    sdkUtils.requestSmsPayment(card.getName(), card.getSmsPurchase().getValue(), payload, metaInfo);
                    break;
                case GOOGLE_APP_IN:
                    // Only the Google flow needs the activity; the other systems ignore it.
                    sdkUtils.requestGooglePaymentWithActivity(card.getGooglePurchase().getProductId(), payload, metaInfo,
                            activity);
                    break;
                case PAYPAL:
                    sdkUtils.requestPaypalPayment(card.getPaypalPurchase().getValue(), card.getPaypalPurchase().getCurrency(), card.getName(),
                            payload, metaInfo);
                    break;
                case AMAZON:
                    sdkUtils.requestAmazonPayment(card.getAmazonPurchase().getProductId(), payload, metaInfo);
                    break;
                // Any system other than the four handled above fails.
                default:
                    return PaymentResult.FAILURE;
            }
        } catch (RuntimeException e) {
            // Clearing the pending system makes a late SDK answer miss; the exception is rethrown
            // as a BillingException of type UNDEFINED with the same message.
            synchronized (this) {
                pendingSystem = null;
            }
            throw new BillingException(e.getMessage(), BillingErrorType.UNDEFINED);
        }

        // Blocks up to PAYMENT_TIMEOUT, which is ten minutes.
        PaymentResult result = awaitResult();
        if (statisticsService != null) {
            // Logs the system's string form, a colon and the result value, e.g. "cancel" after a
            // cancelled payment.
            StatisticsService.logEvent("Wallet", "pay", system + ":" + result.getValue());
        }
        return result;
    }

    /**
     * Runs with this lock held; wait releases it, which lets the synchronized onPaymentResult
     * store the answer and notifyAll.
     */
    private synchronized PaymentResult awaitResult() {
        final long deadline = System.currentTimeMillis() + PAYMENT_TIMEOUT;
        long left;
        // Loops so an early wakeup without a state waits again for the rest, e.g. woken after 4 of
        // 10 minutes it waits 6 more; left is recomputed each pass.
        while (pendingState == null && (left = deadline - System.currentTimeMillis()) > 0) {
            try {
                wait(left);
            } catch (InterruptedException e) {
                // Interruption ends the wait; a state stored before it still decides the result
                // below.
                break;
            }
        }
        PurchaseState state = pendingState;
        // Both fields are cleared so later SDK callbacks no longer match and the next pay starts
        // fresh.
        pendingSystem = null;
        pendingState = null;
        if (state == null) {
            // No answer before the deadline, or an interrupted wait without one, counts as
            // FAILURE.
            return PaymentResult.FAILURE;
        }
        switch (state) {
            case MONEY_CHARGED:
            case PURCHASE_CONFIRMED:
                return PaymentResult.OK;
            case UNABLE_TO_RECEIVE_CONFIRM:
                return PaymentResult.PENDING;
            case CANCELLED:
                return PaymentResult.CANCEL;
            // Every state not listed above becomes FAILURE.
            default:
                return PaymentResult.FAILURE;
        }
    }

    @Override
    public final synchronized void onPaymentResult(PaymentSystem paymentSystem, PurchaseState state, String orderId,
                                                   String notificationId) {
        // Only the answer for the payment being waited for counts.
        if (paymentSystem == pendingSystem && state != null) {
            // notifyAll wakes the thread waiting in awaitResult.
            pendingState = state;
            notifyAll();
        }
    }

    /**
     * Every system other than SMS, Google In-App and PayPal maps to AMAZON.
     */
    private static PaymentMethod toPaymentMethod(PaymentSystem system) {
        switch (system) {
            case SMS:
                return PaymentMethod.SMS;
            case GOOGLE_APP_IN:
                return PaymentMethod.GOOGLE;
            case PAYPAL:
                return PaymentMethod.PAYPAL;
            default:
                return PaymentMethod.AMAZON;
        }
    }

    /**
     * Detaches this manager from the payment SDK.
     */
    public final synchronized void release() {
        if (sdk != null) {
            sdk.initialize(this);
            // Set to null so the next getSdk builds a new SDK.
            sdk = null;
        }
    }
}
