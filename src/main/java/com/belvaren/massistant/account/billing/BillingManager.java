package com.belvaren.massistant.account.billing;

import android.content.Context;

import com.belvaren.massistant.api.ApiException2;
import com.belvaren.massistant.api.ApiRequest;
import com.belvaren.massistant.api.ApiResponse2;
import com.belvaren.massistant.api.CacheManager;
import com.belvaren.massistant.api.RequestParam;
import com.belvaren.massistant.api.RequestType;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * You can retrieve list of available refill cards: {@link #fetchRefillCards()}<br/>
 * You can register purchases of refill cards:
 * {@link #registerRefillCardPurchase(long, com.belvaren.massistant.account.billing.PaymentMethod)}<br/>
 * Get your balance: {@link #refreshBalance()}<br/>
 * Retrieve payment history: {@link #fetchPaymentHistory()}<br/>
 */
public class BillingManager {
    private static BillingManager instance;

    private CacheManager service;
    private String balance;
    private RefillCard[] refillCards;
    private PaymentHistoryEntry[] paymentHistory;
    private ResponseParser parser = new ResponseParser();

    private BillingManager(final Context context) {
        // Holding the application context instead of the caller's keeps the singleton from
        // retaining an Activity.
        this.service = CacheManager.getInstance(context.getApplicationContext());
    }

    /**
     * Lazy singleton with a double check. Only the first caller's context is used, and later
     * contexts are ignored.
     */
    public static BillingManager getInstance(final Context context) {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null)
                    instance = new BillingManager(context);
            }
        }
        return instance;
    }

    /**
     * Retrieve current balance
     *
     * @return balance of user
     * @throws BillingException when can't retrieve balance
     */
    public final String refreshBalance() throws BillingException {
        // выполняем запрос и получаем ответ на чтение
        try {
            ApiRequest request = new ApiRequest(RequestType.GET_BALLANCE);
            ApiResponse2 response = service.fetch(request);
            // A null response is reported as UNDEFINED instead of surfacing later as a
            // NullPointerException.
            if (response == null)
                throw new BillingException(BillingErrorType.UNDEFINED);
            // result is unused
            (new Object[1])[0] = response.getBody();
            // Expects {"data":{"balance":N}}. The bytes are decoded with the platform default
            // charset, UTF-8 on Android. Any failure leaves the previously cached balance
            // untouched.
            int balance = new JSONObject(new String(response.getBody()))
                    .getJSONObject("data").getInt("balance");
            if (this.balance != null &&
                    this.balance.equals(Integer.toString(balance)) == false) {
            }
            this.balance = Integer.toString(balance);
            return this.balance;
        } catch (final ApiException2 e) {
            throw new BillingException(e);
        } catch (final JSONException e) {
            throw new BillingException(e,
                    BillingErrorType.UNABLE_TO_PARSE_RESPONSE_PROBLEM);
        }
    }

    /**
     * Null until refreshBalance first succeeds.
     */
    public final String getBalance() {
        return this.balance;
    }

    /**
     * Returns null before the first successful refresh, because Integer.valueOf(null) throws
     * NumberFormatException, which is caught here.
     */
    public final Integer getBalanceAmount() {
        Integer amount = null;
        try {
            amount = Integer.valueOf(balance);
        } catch (final NumberFormatException e) {
        }
        return amount;
    }

    /**
     * Retrieves list of available refillCards
     *
     * @return list of {@link com.belvaren.massistant.account.billing.RefillCard}
     * @throws BillingException when can't retrieves cards
     */
    public final RefillCard[] fetchRefillCards() throws BillingException {
        // выполняем запрос и получаем ответ на чтение
        try {
            ApiRequest request = new ApiRequest(RequestType.RETRIEVE_REFILL_CARD_LIST);
            ApiResponse2 response = service.fetch(request);
            if (response == null)
                throw new BillingException(BillingErrorType.UNDEFINED);
            // result is unused
            (new Object[1])[0] = response.getBody();
            // Each success replaces the cached array; a failure keeps the previous one.
            refillCards = parser.parseRefillCards(response.getContentBytes());
        } catch (final ApiException2 e) {
            throw new BillingException(e);
        } catch (final JSONException e) {
            throw new BillingException(e,
                    BillingErrorType.UNABLE_TO_PARSE_RESPONSE_PROBLEM);
        }
        return refillCards;
    }

    /**
     * Registers purchase of refill card with specified id and payment method.
     *
     * @param cardId    refill card to purchase
     * @param paymethod {@link com.belvaren.massistant.account.billing.PaymentMethod}
     * @return meta info of the registered purchase
     * @throws BillingException if error occurred
     */
    public final String registerRefillCardPurchase(final long cardId,
                                                   final PaymentMethod paymethod) throws BillingException {
        try {
            ApiRequest request = new ApiRequest(
                    RequestType.REGISTER_REFILL_CARD_PURCHASE);
            // A null paymethod throws NullPointerException here, before any request is sent. The
            // method is sent as its enum name.
            request.setParam(RequestParam.REFILL_CARD_ID, Long.valueOf(cardId));
            request.setParam(RequestParam.PAYMENT_METHOD, paymethod.toString());
            ApiResponse2 response = service.fetch(request);
            if (response == null)
                throw new BillingException(BillingErrorType.UNDEFINED);
            // result is unused
            (new Object[1])[0] = response.getBody();
            JSONObject data = new JSONObject(new String(response.getBody())).getJSONObject("data");
            // The response method must be an exact PaymentMethod name. Otherwise valueOf throws
            // IllegalArgumentException, which escapes as-is instead of as a BillingException.
            PaymentMethod method = PaymentMethod.valueOf(data.getString("method"));
            // The receipt keeps only metaInfo. cardId must still parse as a long, or JSONException
            // follows.
            RefillCardReceipt receipt = new RefillCardReceipt(data.getLong("cardId"), method,
                    data.getString("metaInfo"));
            return receipt.getMetaInfo();
        } catch (final ApiException2 e) {
            throw new BillingException(e);
        } catch (final JSONException e) {
            throw new BillingException(e,
                    BillingErrorType.UNABLE_TO_PARSE_RESPONSE_PROBLEM);
        }
    }

    /**
     * Retrieves payments history for current user.
     *
     * @throws BillingException when can't fetch history
     */
    public final PaymentHistoryEntry[] fetchPaymentHistory() throws BillingException {
        // выполняем запрос и получаем ответ на чтение
        try {
            ApiRequest request = new ApiRequest(RequestType.RETRIEVE_PAYMENT_HISTORY);
            ApiResponse2 response = service.fetch(request);
            if (response == null)
                throw new BillingException(BillingErrorType.UNDEFINED);
            // result is unused
            (new Object[1])[0] = response.getBody();
            // A timestamp that fails to parse is reported with the same error type as malformed
            // JSON.
            paymentHistory = ResponseParser.parsePaymentHistory(response.getContentBytes());
        } catch (final ApiException2 e) {
            throw new BillingException(e);
        } catch (final JSONException e) {
            throw new BillingException(e, BillingErrorType.UNABLE_TO_PARSE_RESPONSE_PROBLEM);
        } catch (final ParseException e) {
            throw new BillingException(e, BillingErrorType.UNABLE_TO_PARSE_RESPONSE_PROBLEM);
        }
        return paymentHistory;
    }

    /**
     * Null until fetchPaymentHistory first succeeds; returns the cached array itself.
     */
    public final PaymentHistoryEntry[] getPaymentHistory() {
        return paymentHistory;
    }

}
