/*
 * Receives the store's callbacks and turns them into work. Each overridden a(...) hands its
 * response to a matching AsyncTask (PurchaseResponseTask, PurchaseUpdatesTask, UserIdTask,
 * ItemDataTask). The purchase callback also reports the outcome to the app listener; on success it
 * records the transaction and starts ServerConfirmationThread. The static flags userIdReceived and
 * sandboxMode are read by AmazonBilling and ServerConfirmationTask. userId is set by the tasks and
 * then names the SharedPreferences file that holds the purchase-updates offset.
 */
package com.belvaren.sdk.monetization.amazon;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.inapp.purchasing.ah;
import com.amazon.inapp.purchasing.al;
import com.amazon.inapp.purchasing.an;
import com.amazon.inapp.purchasing.d;
import com.amazon.inapp.purchasing.l;
import com.belvaren.sdk.monetization.PaymentSystem;
import com.belvaren.sdk.monetization.PaymentTransaction;
import com.belvaren.sdk.monetization.PurchaseListener;
import com.belvaren.sdk.monetization.PurchaseState;

/**
 * <p>
 * Implementation of {@link com.amazon.inapp.purchasing.a_2},
 * designed for receiving purchase request responses when the application is
 * running and waiting for a response from Amazon Sdk.
 */
public final class AmazonPurchaseObserver extends com.amazon.inapp.purchasing.a_2 {
    /**
     * ServerConfirmationThread holds this while it starts a confirmation task, so those starts
     * happen one at a time.
     */
    static final Object threadLock = new Object();

    /**
     * Guards the read of listener in getListener.
     */
    private static final Object listenerLock = new Object();
    Context context;
    /**
     * Set as soon as any user-id response arrives, successful or not;
     * AmazonBilling.isSupportedDevice requires it.
     */
    public static boolean userIdReceived = false;
    /**
     * Last value reported through a(boolean). It decides whether isSupportedDevice accepts the
     * device outside debug mode and whether the confirmation URL gets debug=true.
     */
    public static boolean sandboxMode = false;
    /**
     * Null until UserIdTask or PurchaseResponseTask sets it; it is used as the name of the
     * per-user preferences file.
     */
    String userId;

    public PurchaseListener listener;

    public AmazonPurchaseObserver(Context paymentLogger, PurchaseListener purchaseListener) {
        super(paymentLogger);
        this.context = paymentLogger;
        this.listener = purchaseListener;
    }

    final SharedPreferences getPreferences(String context_name, int mode) {
        return context.getSharedPreferences(context_name, mode);
    }

    private PurchaseListener getListener() {
        synchronized (listenerLock) {
            return listener;
        }
    }

    @Override
    public final void a(ah response) {
        final String msg = "PurchaseRequestStatus for " + response.a() + ": " + response.d();
        // The task runs in the background, so its user-id switch is not guaranteed to have
        // happened before the code below runs.
        new PurchaseResponseTask(this).execute(response);
        PurchaseListener currentListener = getListener();
        // This is the meta-info that AmazonBilling.purchase stored under this transaction id, or
        // an empty string if there is none.
        String metaInfo = AmazonBilling.getMetaInfo(context, response.a());
        switch (response.d()) {
            case SUCCESSFUL:
                if (currentListener != null) {
                    currentListener.onPaymentResult(PaymentSystem.AMAZON, PurchaseState.MONEY_CHARGED, response.a(), metaInfo);
                }

                PurchaseInfo info = new PurchaseInfo();
                info.userId = response.b();
                info.transactionId = response.a();
                info.productId = response.c().a();
                PaymentTransaction transaction = new PaymentTransaction(context, PaymentSystem.AMAZON);
                // The returned record id is passed on as the log id by ServerConfirmationTask; if
                // it is null, that task uses -1.
                info.recordId = transaction.saveTransaction(info.transactionId, metaInfo, null, info.productId);
                info.metaInfo = metaInfo;
                transaction.setMoneyCharged(info.transactionId);
                // Server confirmation runs off this thread, and its outcome reaches the app later
                // through the notification intent.
                new ServerConfirmationThread(this, context, info).start();
                break;
            case FAILED:
                if (currentListener != null) {
                    // A failed store request is reported to the app as CANCELLED, not FAILED.
                    currentListener.onPaymentResult(PaymentSystem.AMAZON, PurchaseState.CANCELLED, response.a(), metaInfo);
                }
                break;
            case ALREADY_ENTITLED:
                String msg3 = "AMAZON: item ALREADY_ENTITLED, developer error. transaction id: " + response.a();
                if (currentListener != null) {
                    // ALREADY_ENTITLED is reported as FAILED, and statuses without a case here
                    // reach no listener.
                    currentListener.onPaymentResult(PaymentSystem.AMAZON, PurchaseState.FAILED, response.a(), metaInfo);
                }
                break;

        }
    }

    @Override
    public final void a(al purchaseUpdatesResponse) {
        String msg1 = "onPurchaseUpdatesResponse, purchaseUpdatesResponse: " + purchaseUpdatesResponse;
        String msg = "PurchaseUpdatesRequestStatus:" + purchaseUpdatesResponse.c();
        String msg2 = "RequestID:" + purchaseUpdatesResponse.a();
        new PurchaseUpdatesTask(this).execute(purchaseUpdatesResponse);
    }

    @Override
    public final void a(d response) {
        // This is set before the task checks the status, so a failed response still counts as
        // received.
        userIdReceived = true;
        String msg = "onGetUserIdResponse recieved: Response -" + response;
        String msg3 = "RequestId:" + response.a();
        String msg2 = "IdRequestStatus:" + response.b();
        new UserIdTask(this).execute(response);
    }

    @Override
    public final void a(l response) {
        String msg1 = "ItemDataRequestStatus" + response.c();
        String msg = "ItemDataRequestId" + response.a();
        new ItemDataTask(this).execute(response);
    }


    final void setUserId(String userId) {
        this.userId = userId;
        String msg = "user id: " + userId;
    }

    @Override
    public final void a(boolean sandboxed) {
        sandboxMode = sandboxed;
        String msg = "onSdkAvailable recieved: isSandboxMode = " + sandboxed;
        an.c();
    }

    /**
     * Compares by identity; a different listener leaves the current one in place and returns
     * false.
     */
    public final boolean removeListener(PurchaseListener remove) {
        if (remove == listener) {
            listener = null;

            return true;
        }
        return false;
    }

    final String getUserId() {
        return userId;
    }
}
