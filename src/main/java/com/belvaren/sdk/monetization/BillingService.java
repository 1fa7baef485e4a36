/*
 * Bridges the app to the Market in-app billing service and dispatches every explicit intent the
 * SDK sends to this service. Billing requests wait in pendingRequests until onServiceConnected
 * binds the Market, and then run in order. When the Market later broadcasts a response code,
 * sentRequests links it back to the request that caused it. Purchase state changes are checked
 * against NonceManager and turned into PurchaseInfo objects for the static responseHandler, and
 * then acknowledged with a CONFIRM_NOTIFICATIONS request. The binder references, queues and
 * handler are static, so all instances in the process share one Market connection.
 */
package com.belvaren.sdk.monetization;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;
import com.belvaren.sdk.monetization.amazon.AmazonBilling;
import com.belvaren.sdk.monetization.googleinapp.BillingRequestIds;
import com.belvaren.sdk.monetization.googleinapp.MarketPurchase;
import com.belvaren.sdk.monetization.googleinapp.MarketPurchaseState;
import com.belvaren.sdk.monetization.googleinapp.NonceManager;
import com.belvaren.sdk.monetization.googleinapp.PurchaseResponseHandler;
import com.belvaren.sdk.monetization.googleinapp.ResponseCode;
import com.belvaren.sdk.monetization.paypal.PayPalManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Talks to the Market billing service (Market billing API v1) and receives the SDK's explicit
 * intents: Market broadcasts passed on by BillingReceiver, PayPal results and confirmations, and
 * Amazon server answers. Instances made with new are given a context with setContext or
 * attachContext.
 */
public class BillingService extends Service implements ServiceConnection {

    /** The bound Market billing services (the first and a later connection). */
    static IMarketBillingService primaryService;
    /**
     * Set only when a connection arrives while primaryService is already set. sendBillingRequest
     * falls back to it while primaryService is null, and both are cleared together on disconnect
     * or unbind.
     */
    static IMarketBillingService secondaryService;

    /** Requests waiting for the Market connection. */
    static LinkedList<BillingRequest> pendingRequests = new LinkedList<BillingRequest>();

    /** Requests sent, by the request id the Market gave them. */
    static HashMap<Long, BillingRequest> sentRequests = new HashMap<Long, BillingRequest>();

    /**
     * Receives every Google In-App PurchaseInfo built in purchaseStateChanged. While it is null,
     * those purchases reach nobody, but their notifications are still confirmed to the Market.
     */
    public static PurchaseResponseHandler responseHandler;

    public BillingService() {
        super();
    }

    public static void setResponseHandler(PurchaseResponseHandler handler) {
        responseHandler = handler;
    }

    /**
     * setContext and attachContext both only attach the base context. ContextWrapper rejects a
     * second attachBaseContext call, so call at most one of them, once per instance.
     */
    public final void setContext(Context context) {
        attachBaseContext(context);
    }

    public final void attachContext(Context context) {
        attachBaseContext(context);
    }

    /** Forgets the Market connection, and unbinds the given service from it. */
    static void unbind(BillingService service) {
        // Clearing the binder references first makes sendBillingRequest return null at once, even
        // if the unbind below fails.
        primaryService = null;
        secondaryService = null;
        if (service != null) {
            try {
                // The service is its own ServiceConnection, so it unbinds its own connection.
                // Unbinding a connection that was never bound throws IllegalArgumentException,
                // which is swallowed here.
                service.unbindService(service);
            } catch (IllegalArgumentException e) {
                // not bound
            }
        }
    }

    /** Binds the given service to the Market again. */
    static void restart(BillingService service) {
        if (service != null) {
            // A new bind leads to onServiceConnected, which drains pendingRequests again.
            service.bindToMarketBillingService();
        }
    }

    final boolean bindToMarketBillingService() {
        try {
            // The explicit package aims the bind intent at the Play Store app, and
            // BIND_AUTO_CREATE starts the Market service if it is not running. A true result only
            // means the bind started; the binder arrives later in onServiceConnected.
            Intent intent = new Intent("com.android.vending.billing.MarketBillingService.BIND");
            intent.setPackage("com.android.vending");
            return bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            SdkUtils.logError(this, "bindToMarketBillingService error: " + e.toString(), e);
            return false;
        }
    }

    /** Returns null while no Market service is bound. */
    final Bundle sendBillingRequest(Bundle request) throws RemoteException {
        // Prefers the first connection and uses the later one only while the first is unset.
        IMarketBillingService service = primaryService != null ? primaryService : secondaryService;
        return service != null ? service.sendBillingRequest(request) : null;
    }

    public final boolean checkBillingSupported() {
        return new CheckBillingSupportedRequest(this).enqueue();
    }

    public final boolean requestPurchase(String productId, String developerPayload, Activity activity) {
        return new PurchaseRequest(this, productId, developerPayload, activity).enqueue();
    }

    public final boolean restoreTransactions() {
        return new RestoreTransactionsRequest(this).enqueue();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding to this service returns no binder; it is driven only by start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleCommand(intent);
        }
        // START_NOT_STICKY: after a kill the system does not recreate the service unless new start
        // intents are pending, so a lost command is not replayed.
        return START_NOT_STICKY;
    }

    private void handleCommand(Intent intent) {
        String action = intent.getAction();
        // The single notification id is wrapped in a one-element array, the form NOTIFY_IDS takes.
        if ("com.example.dungeons.GET_PURCHASE_INFORMATION".equals(action)) {
            String notificationId = intent.getStringExtra("notification_id");
            new GetPurchaseInformationRequest(this, new String[] {notificationId}).enqueue();
        } else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
            purchaseStateChanged(intent.getStringExtra("inapp_signed_data"), intent.getStringExtra("inapp_signature"));
        } else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
            // Missing extras fall back to defaultRequestId and RESULT_ERROR, so a response without
            // them counts as a failure for whatever request is stored under the default id.
            long requestId = intent.getLongExtra("request_id", BillingRequestIds.defaultRequestId);
            int responseCode = intent.getIntExtra("response_code", ResponseCode.RESULT_ERROR.ordinal());
            checkResponseCode(requestId, ResponseCode.fromIndex(responseCode));
        } else if (!PayPalManager.handlePayPalEvent(this, action, intent)) {
            AmazonBilling.handleNotificationIntent(action, intent);
        }
    }

    /**
     * A failed restore means the Market cannot tell about earlier purchases, which is stored as
     * MARKET_IS_UNAVAILABLE.
     */
    private void checkResponseCode(long requestId, ResponseCode responseCode) {
        // Removing the entry means each request id is answered once. An unknown or repeated id
        // yields null, which fails the instanceof test, so nothing happens.
        BillingRequest request = sentRequests.remove(Long.valueOf(requestId));
        if (request instanceof RestoreTransactionsRequest && responseCode != ResponseCode.RESULT_OK) {
            // The MARKET_IS_UNAVAILABLE state is stored on a separate thread, not on the thread
            // that runs onStartCommand.
            new MarketUnavailableThread(this, responseCode).start();
        }
    }

    /**
     * Reads the orders of a purchase state change whose nonce this process issued, passes each to
     * the response handler and confirms the notifications to the Market.
     */
    private void purchaseStateChanged(String signedData, String signature) {
        // Without signed data there is nothing to check or confirm.
        if (signedData == null) {
            return;
        }
        List<MarketPurchase> purchases = new ArrayList<MarketPurchase>();
        List<String> orderIds = new ArrayList<String>();
        try {
            JSONObject json = new JSONObject(signedData);
            long nonce = json.optLong("nonce");
            // A nonce this process did not issue, or already used, rejects the whole message.
            // Removing it right after the check means each nonce is accepted once, so a repeated
            // broadcast is dropped.
            if (!NonceManager.isNonceKnown(nonce)) {
                SdkUtils.logError(this, "purchaseStateChanged: unknown nonce " + nonce);
                return;
            }
            NonceManager.removeNonce(nonce);
            JSONArray orders = json.optJSONArray("orders");
            // A missing orders array yields no purchases. A malformed entry throws and discards
            // the whole message, including orders already parsed.
            for (int i = 0; orders != null && i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                MarketPurchase purchase = new MarketPurchase(MarketPurchaseState.fromIndex(order.getInt("purchaseState")),
                        order.getString("productId"), order.optString("developerPayload", null),
                        order.optString("notificationId", null), order.getLong("purchaseTime"), signedData);
                purchases.add(purchase);
                // orderIds runs parallel to purchases, index for index, because MarketPurchase
                // holds no order id. A missing orderId is stored as null.
                orderIds.add(order.optString("orderId", null));
            }
        } catch (Exception e) {
            SdkUtils.logError(this, "purchaseStateChanged: invalid signed data: " + e.toString(), e);
            return;
        }
        List<String> notificationIds = new ArrayList<String>();
        for (int i = 0; i < purchases.size(); i++) {
            MarketPurchase purchase = purchases.get(i);
            if (purchase.notificationId != null) {
                notificationIds.add(purchase.notificationId);
            }
            PurchaseInfo info = new PurchaseInfo();
            info.paymentSystem = PaymentSystem.GOOGLE_APP_IN;
            // Example: an order whose state maps to PURCHASED is reported as MONEY_CHARGED. Both
            // cancel states, and any state not listed, are reported as CANCELLED.
            switch (purchase.state) {
                case PURCHASED:
                    info.purchaseState = PurchaseState.MONEY_CHARGED;
                    break;
                case REFUNDED:
                    info.purchaseState = PurchaseState.REFUNDED;
                    break;
                case CANCELED:
                case USER_CANCELLED:
                default:
                    info.purchaseState = PurchaseState.CANCELLED;
                    break;
            }
            info.notificationId = purchase.notificationId;
            info.orderId = orderIds.get(i);
            info.productName = purchase.productId;
            info.metaInfo = purchase.developerPayload;
            info.signedData = purchase.signedData;
            info.signature = signature;
            if (responseHandler != null) {
                responseHandler.handlePurchaseResponse(info);
            }
        }
        // Only orders that have a notification id are confirmed. They all go in one
        // CONFIRM_NOTIFICATIONS request, enqueued after every handler call has returned.
        if (!notificationIds.isEmpty()) {
            new ConfirmNotificationsRequest(this, notificationIds.toArray(new String[notificationIds.size()])).enqueue();
        }
    }

    /** Sends the waiting requests once the Market is bound. */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        IMarketBillingService billingService = IMarketBillingService.Stub.asInterface(service);
        // A binder that cannot be wrapped is ignored, and the queued requests keep waiting.
        if (billingService == null) {
            return;
        }
        if (primaryService == null) {
            primaryService = billingService;
        } else {
            secondaryService = billingService;
        }
        BillingRequest request;
        // Requests run first in, first out, and each is removed only after execute succeeds. The
        // first failure stops the drain and leaves that request and all behind it queued for the
        // next connection.
        while ((request = pendingRequests.peek()) != null) {
            if (!request.execute()) {
                return;
            }
            pendingRequests.remove();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Both references drop, so sendBillingRequest returns null until the Market is bound
        // again.
        primaryService = null;
        secondaryService = null;
    }

    /** GET_PURCHASE_INFORMATION for the notifications the Market announced. */
    private static final class GetPurchaseInformationRequest extends BillingRequest {
        private final BillingService service;
        private final String[] notificationIds;
        /**
         * Kept so that onRemoteException can withdraw a nonce the Market never received.
         */
        private long nonce;

        GetPurchaseInformationRequest(BillingService service, String[] notificationIds) {
            super(service, -1);
            this.service = service;
            this.notificationIds = notificationIds;
        }

        @Override
        protected final long executeRequest() throws RemoteException {
            // This nonce is the value purchaseStateChanged later tests with isNonceKnown before
            // accepting the Market's purchase data.
            nonce = NonceManager.generateNonce();
            Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
            request.putLong("NONCE", nonce);
            request.putStringArray("NOTIFY_IDS", notificationIds);
            Bundle response = service.sendBillingRequest(request);
            logResponseCode("getPurchaseInformation", response);
            // The returned id is what links the later RESPONSE_CODE intent to this request;
            // defaultRequestId is used when the response carries none.
            return response.getLong("REQUEST_ID", BillingRequestIds.defaultRequestId);
        }

        @Override
        protected final void onRemoteException(RemoteException e) {
            super.onRemoteException(e);
            // Removing the nonce after a failed send leaves no nonce that a later broadcast could
            // match.
            NonceManager.removeNonce(nonce);
        }
    }

    /** CONFIRM_NOTIFICATIONS, so the Market stops announcing handled purchases. */
    private static final class ConfirmNotificationsRequest extends BillingRequest {
        private final BillingService service;
        private final String[] notificationIds;

        ConfirmNotificationsRequest(BillingService service, String[] notificationIds) {
            super(service, -1);
            this.service = service;
            this.notificationIds = notificationIds;
        }

        @Override
        protected final long executeRequest() throws RemoteException {
            // Sends the ids of the handled orders, so the Market stops broadcasting them again.
            Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
            request.putStringArray("NOTIFY_IDS", notificationIds);
            Bundle response = service.sendBillingRequest(request);
            logResponseCode("confirmNotifications", response);
            return response.getLong("REQUEST_ID", BillingRequestIds.defaultRequestId);
        }
    }
}
