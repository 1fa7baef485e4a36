/*
 * Starts premium-SMS payments and handles their server confirmation. processPayment and
 * sendPayment look up a tariff in DonateDatabaseHelper and pass it to send. send creates a random
 * event id, stores the transaction and an SMS log row, registers the listener in
 * DonateDataService.smsQueue and starts the service with the SMS values. processHttpCall is the
 * other path: given a confirmed status answer, it updates SmsStatusStore, the transaction and the
 * log, then hands DonateDataService a TransactionEvent.
 */
package com.belvaren.sdk.monetization.sms;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belvaren.sdk.monetization.DonateDataService;
import com.belvaren.sdk.monetization.PaymentSystem;
import com.belvaren.sdk.monetization.PaymentTransaction;
import com.belvaren.sdk.monetization.PurchaseDetails;
import com.belvaren.sdk.monetization.PurchaseListener;
import com.belvaren.sdk.monetization.PurchaseState;
import com.belvaren.sdk.monetization.TransactionEvent;
import com.belvaren.sdk.monetization.donate.DonateDatabaseHelper;
import com.belvaren.sdk.monetization.errors.BillingException;

import java.util.UUID;

/**
 * SMS payments: picks the tariff for a price, stores the transaction and has DonateDataService
 * send the premium SMS (tariff prefix and event id to the tariff's service number). It is also
 * the AsyncHttpTaskManager worker for retried SMS status calls.
 */
public final class SmsProcessor {

    /**
     * Both stay null in the no-argument worker instance, which only processHttpCall may use; that
     * method takes its Context as an argument.
     */
    private Context context;
    private PurchaseListener listener;

    /** Worker instance for AsyncHttpTaskManager. */
    public SmsProcessor() {
    }

    public SmsProcessor(Context context, PurchaseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Pays price (in the tariffs' currency) by SMS; returns the event id that the listener's
     * results carry.
     */
    public final String processPayment(String productId, Integer price, String developerPayload, String metaInfo) {
        // getTariff returning null for the price is turned into a BillingException before anything
        // is stored or sent.
        DonateDatabaseHelper dbh = new DonateDatabaseHelper(context);
        PurchaseDetails tariff;
        try {
            tariff = dbh.getTariff(price);
        } finally {
            dbh.getSharedDatabase();
        }
        if (tariff == null) {
            throw new BillingException("no SMS tariff for price " + price);
        }
        return send(tariff, productId, metaInfo);
    }

    /** Pays price (in hundredths of currency) by SMS, e.g. a subscription charge. */
    public final String sendPayment(String currency, int price, String productName, String metaInfo) {
        DonateDatabaseHelper dbh = new DonateDatabaseHelper(context);
        PurchaseDetails tariff;
        try {
            // Looked up through getNearestTariffRate with the currency and price; a null result
            // throws before any transaction is stored.
            tariff = dbh.getNearestTariffRate(currency, Integer.valueOf(price), Integer.valueOf(0), Integer.valueOf(0));
        } finally {
            dbh.getSharedDatabase();
        }
        if (tariff == null) {
            throw new BillingException("no SMS tariff for " + price + " " + currency);
        }
        return send(tariff, productName, metaInfo);
    }

    private String send(PurchaseDetails tariff, String productName, String metaInfo) {
        // The random UUID is the event id: it keys the saved transaction, the SMS log row and the
        // listener queue, and it goes into the SMS text.
        String uuid = UUID.randomUUID().toString();
        // The transaction and log row are written before the service starts, so both exist by the
        // time DonateDataService handles the SMS.
        new PaymentTransaction(context, PaymentSystem.SMS).saveTransaction(uuid, metaInfo, null, productName);
        DonateDatabaseHelper dbh = new DonateDatabaseHelper(context);
        try {
            dbh.insertSmsLog(uuid, metaInfo, productName);
        } finally {
            dbh.getSharedDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        values.put("meta_info", metaInfo);
        values.put("product_name", productName);
        // The tariff's getOrderId value is the destination number; the text is its getPayload
        // value, a space, then the event id, e.g. payload "ABC" gives "ABC <uuid>".
        values.put("number", tariff.getOrderId());
        values.put("text", tariff.getPayload() + " " + uuid);
        // The listener is queued under the event id before startService, so it is in place before
        // the service can run.
        DonateDataService.smsQueue.add(uuid, listener);
        Intent intent = new Intent(DonateDataService.SEND_SMS_ACTION);
        intent.setClass(context, DonateDataService.class);
        intent.putExtra("values", values);
        context.startService(intent);
        return uuid;
    }

    /**
     * Clears this processor's own listener only when it is the same object, and always asks
     * smsQueue to drop it; the return value is smsQueue's answer, not whether the field was
     * cleared.
     */
    public final boolean unregisterListener(PurchaseListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
        return DonateDataService.smsQueue.removeListener(listener);
    }

    /**
     * Answer of a retried get_payment_status call: "confirmed" marks the event confirmed and tells
     * DonateDataService.
     */
    public final void processHttpCall(Context context, String url, String response, Integer notificationId) {
        // Any other answer, including null, is ignored and changes nothing.
        if (!"confirmed".equals(response)) {
            return;
        }
        // The event id is read back from the event_id query parameter of the status URL, so the
        // URL must carry it.
        String eventId = Uri.parse(url).getQueryParameter("event_id");
        // SmsStatusStore ignores ids it does not hold, so for an unknown event only the
        // transaction and log are updated, and the meta info below is null.
        SmsStatusStore.getInstance().setHttpConfirmed(eventId, true);
        new PaymentTransaction(context, PaymentSystem.SMS).setServerInformed(eventId, true, true);
        DonateDatabaseHelper dbh = new DonateDatabaseHelper(context);
        try {
            dbh.markSmsConfirmed(eventId, true);
        } finally {
            dbh.getSharedDatabase();
        }
        // The event carries the SMS source, the confirmed state and the stored meta info;
        // DonateDataService receives it as the "info" extra.
        TransactionEvent event = new TransactionEvent();
        event.source = PaymentSystem.SMS;
        event.status = PurchaseState.PURCHASE_CONFIRMED;
        event.uuid = eventId;
        event.metaInfo = SmsStatusStore.getInstance().getMetaInfo(eventId);
        Intent intent = new Intent("com.belvaren.sdk.monetization.SMS.SMS_SUCCESSFULL_CONFIRMATION");
        intent.setClass(context, DonateDataService.class);
        intent.putExtra("info", event);
        context.startService(intent);
    }
}
