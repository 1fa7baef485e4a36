/*
 * Runs the SMS payment path as a started service. A SEND action starts a SendSmsThread for the
 * payment's values, and the delivery report of each sent SMS marks it delivered in SmsStatusStore.
 * Confirmation events are recorded on the payment's transaction and passed to its listener. The
 * static smsQueue tracks, per payment uuid, whether its SMS is still unsent and which listener to
 * tell. trackSmsForHundredSent hands a sent SMS to SmsPaymentStatusChecker with a deadline
 * STATUS_WAIT ahead.
 */
package com.belvaren.sdk.monetization;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.SmsManager;

import com.belvaren.sdk.monetization.sms.SmsPaymentStatusChecker;
import com.belvaren.sdk.monetization.sms.SmsStatusStore;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The SMS side of the SDK: sends the premium SMS of a payment, starts its status check, and passes
 * the SMS events (CONFIRM_EVENT, SMS_SUCCESSFULL_CONFIRMATION) to the payment's listener.
 */
public class DonateDataService extends Service {

    public static final String SEND_SMS_ACTION = "com.belvaren.sdk.monetization.SMS.SEND";
    private static final String DELIVERED_ACTION = "com.belvaren.sdk.monetization.SMS.DELIVERED";

    /** Time the SMS status is waited for before it is decided from the flags. */
    private static final long STATUS_WAIT = 240000L;

    /** SMS payments in flight, with the listener each reports to. */
    public static final SmsQueue smsQueue = new SmsQueue();

    /**
     * Event ids of the SMS payments in flight: those whose SMS still waits to be sent, and the
     * listener of each payment until its final state.
     */
    public static final class SmsQueue {
        /**
         * Listeners keyed by payment uuid. A payment added without a listener has no entry, so its
         * events are recorded but reported to nobody.
         */
        private final HashMap<String, PurchaseListener> listeners = new HashMap<String, PurchaseListener>();
        /**
         * uuids whose SMS has not yet been sent or failed; only release and finish take them out.
         */
        private final HashSet<String> unsent = new HashSet<String>();

        /**
         * Adding a uuid again replaces its listener, unless the new listener is null; in that case
         * the old one stays.
         */
        public synchronized void add(String uuid, PurchaseListener listener) {
            unsent.add(uuid);
            if (listener != null) {
                listeners.put(uuid, listener);
            }
        }

        synchronized PurchaseListener getListener(String uuid) {
            return listeners.get(uuid);
        }

        /** The SMS of the payment is sent, or sending it failed. */
        public synchronized void release(String uuid) {
            unsent.remove(uuid);
        }

        /** The payment reached its final state: its listener is told nothing more. */
        synchronized void finish(String uuid) {
            unsent.remove(uuid);
            listeners.remove(uuid);
        }

        /**
         * Compares by identity and removes every uuid mapped to that listener, returning true if
         * any was removed. The unsent set is left untouched.
         */
        public synchronized boolean removeListener(PurchaseListener listener) {
            boolean removed = false;
            for (Iterator<PurchaseListener> it = listeners.values().iterator(); it.hasNext();) {
                if (it.next() == listener) {
                    it.remove();
                    removed = true;
                }
            }
            return removed;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        if (SEND_SMS_ACTION.equals(action)) {
            // values must carry a uuid. The listener is read now, so one added to smsQueue after
            // this point is not passed to the thread.
            ContentValues values = (ContentValues) intent.getParcelableExtra("values");
            new SendSmsThread(this, values, smsQueue.getListener(values.getAsString("uuid"))).start();
        } else if (DELIVERED_ACTION.equals(action)) {
            SmsStatusStore.getInstance().setDelivered(intent.getStringExtra("uuid"));
        } else if ("com.belvaren.sdk.monetization.SMS.CONFIRM_EVENT".equals(action)
                || "com.belvaren.sdk.monetization.SMS.SMS_SUCCESSFULL_CONFIRMATION".equals(action)) {
            TransactionEvent event = (TransactionEvent) intent.getSerializableExtra("info");
            if (event != null) {
                deliver(event);
            }
        }
        return START_NOT_STICKY;
    }

    /** Sends the payment's SMS; its delivery report comes back to this service. */
    final void sendAsyncSms(Object values, PurchaseListener listener) {
        ContentValues v = (ContentValues) values;
        String uuid = v.getAsString("uuid");
        Intent delivered = new Intent(DELIVERED_ACTION);
        delivered.setClass(this, DonateDataService.class);
        delivered.putExtra("uuid", uuid);
        // The request code uuid.hashCode() keeps the delivery PendingIntents of different payments
        // apart. PendingIntents that differ only in extras would otherwise be the same one.
        PendingIntent deliveryIntent = PendingIntent.getService(this, uuid.hashCode(), delivered,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Only a delivery report is requested; no sent-status intent is passed.
        SmsManager.getDefault().sendTextMessage(v.getAsString("number"), null, v.getAsString("text"), null, deliveryIntent);
    }

    /** Starts the status check of a sent SMS payment. */
    final void trackSmsForHundredSent(Object values, PurchaseListener listener) {
        ContentValues v = (ContentValues) values;
        String uuid = v.getAsString("uuid");
        // The SMS is out, so the uuid leaves the unsent set, while its listener stays registered
        // for the events still to come.
        smsQueue.release(uuid);
        SmsStatusStore store = SmsStatusStore.getInstance();
        // The deadline is now plus STATUS_WAIT: an SMS tracked at time t ms gets t + 240000 ms.
        store.add(uuid, v.getAsString("meta_info"), new Date(System.currentTimeMillis() + STATUS_WAIT));
        // The checker gets the application context rather than this service.
        new Thread(new SmsPaymentStatusChecker(getApplicationContext(), uuid, v.getAsString("product_name"), store)).start();
    }

    /**
     * Records the event on the stored transaction and tells the payment's listener. Every state
     * but MONEY_CHARGED ends the payment.
     */
    private void deliver(TransactionEvent event) {
        PaymentTransaction transaction = new PaymentTransaction(this, PaymentSystem.SMS);
        // Both charged and confirmed events mark the money as charged on the stored transaction
        // before the listener is called.
        if (event.status == PurchaseState.MONEY_CHARGED || event.status == PurchaseState.PURCHASE_CONFIRMED) {
            transaction.setMoneyCharged(event.uuid);
        }
        PurchaseListener listener = smsQueue.getListener(event.uuid);
        if (listener != null) {
            try {
                listener.onPaymentResult(PaymentSystem.SMS, event.status, event.uuid, event.metaInfo);
                // The informed flags are set only after onPaymentResult returns; if the listener
                // throws, they stay unset.
                if (event.status == PurchaseState.MONEY_CHARGED) {
                    transaction.setApplicationInformed(event.uuid, true, false);
                } else if (event.status == PurchaseState.PURCHASE_CONFIRMED) {
                    transaction.setApplicationInformed(event.uuid, false, true);
                }
            } catch (Exception e) {
                SdkUtils.logError(this, "sms listener.onPaymentResult error: " + e.toString(), e);
            }
        }
        // MONEY_CHARGED keeps the listener, so a later PURCHASE_CONFIRMED event can still reach
        // it.
        if (event.status != PurchaseState.MONEY_CHARGED) {
            smsQueue.finish(event.uuid);
        }
    }
}
