/*
 * Coordinates a GetJar purchase through RequestManager: it asks the server whether GetJar is
 * enabled, opens the reward page through Main, waits on a RewardsReceiver for the outcome and
 * registers the transaction with the server. A purchase is written to TransactionStorage before
 * registration and removed once registration succeeds, so purchases whose registration failed stay
 * stored for retryPendingPurchases. During a retry a record is also dropped when the server
 * reports the service as not available. networkFailed is reset at the start of runPurchaseFlow and
 * retryPendingPurchases and set when a request fails while the device has no network.
 */
package com.belvaren.massistant.offerwall.getjar;

import android.content.Context;
import android.content.Intent;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.Main;
import com.belvaren.massistant.api.ApiException2;
import com.belvaren.massistant.api.ApiRequest;
import com.belvaren.massistant.api.ApiResponse2;
import com.belvaren.massistant.api.RequestError;
import com.belvaren.massistant.api.RequestManager;
import com.belvaren.massistant.api.RequestType;
import com.belvaren.massistant.api2.ErrorType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJarManager2 {
    private static final String TAG = GetJarManager2.class.getSimpleName();

    private RequestManager webRequestProcessor;
    private TransactionStorage transactionStorage;

    /**
     * Holds the last value read in isGetJarEnabled; it is cleared at the start of each check, so a
     * failed check leaves it false.
     */
    private boolean enabled = false;

    /**
     * volatile so that a read through isNetworkFailed on another thread sees the value last
     * written by the purchase or retry flow.
     */
    private volatile boolean networkFailed = false;

    public GetJarManager2(RequestManager webRequestProcessor, Context context) {
        if (webRequestProcessor == null) {
            throw new IllegalArgumentException(
                    "webRequestProcessor can't be null"
            );
        }

        this.webRequestProcessor = webRequestProcessor;
        // The storage is built from the given context, so the context must be non-null or
        // TransactionStorage throws IllegalArgumentException.
        this.transactionStorage = new TransactionStorage(context);
    }

    public final boolean hasPendingTransactions() {
        // Counts raw stored array entries, including any that loadTransactions could not turn into
        // records.
        return transactionStorage.getTransactionCount() > 0;
    }

    /**
     * Checks if GetJar is enabled, and updates {@link #enabled}.
     */
    public final boolean isGetJarEnabled() throws GetJarException {
        ApiRequest request = new ApiRequest(RequestType.CHECK_GETJAR_ENABLED);
        // Cleared before the request, so an exception thrown below never leaves a stale true.
        enabled = false;

        ApiResponse2 apiResponse;
        try {
            apiResponse = webRequestProcessor.sendRequest(request);
        } catch (ApiException2 e) {
            throw new GetJarException(e);
        }

        if (apiResponse == null) {
            String message = "response null.";
            throw new GetJarException(message);
        }

        JSONObject response = apiResponse.getJsonObject();
        // A missing or JSON-null "data" field is read as disabled; a value getBoolean cannot
        // coerce to a boolean surfaces as GetJarException.
        if (response.isNull("data")) {
            enabled = false;
        } else {
            try {
                enabled = response.getBoolean("data");
            } catch (JSONException e) {
                throw new GetJarException(e);
            }
        }

        return enabled;
    }

    /**
     * Registers successful purchase with server.
     *
     * @throws GetJarException Request to server failed.
     */
    private void registerPurchase(PurchaseRecord lastPurchase)
            throws GetJarException {
        if (lastPurchase == null) {
            throw new IllegalArgumentException("lastPurchase can't be null");
        }

        // The server identifies the purchase only by its transaction id, sent as a JSON object
        // with the single key "uid".
        JSONObject payload = new JSONObject();
        try {
            payload.put("uid", lastPurchase.getTransactionId());
        } catch (JSONException e) {
            throw new GetJarException(e);
        }

        String jsonPayload = payload.toString();

        ApiRequest request = new ApiRequest(
                RequestType.REGISTER_GETJAR_PURCHASE,
                jsonPayload.getBytes()
        );

        ApiResponse2 apiResponse;
        try {
            apiResponse = webRequestProcessor.sendRequest(request);
        } catch (ApiException2 e) {

            // The two error types that retryPendingPurchases handles specially become their own
            // subclasses, so callers can tell them apart with instanceof; every other failure
            // becomes a plain GetJarException.
            if (e instanceof RequestError) {
                RequestError requestError = (RequestError)e;
                if (requestError.getErrorResponse().getType() == ErrorType.NOT_FOUND) {
                    throw new NotFoundException(e);
                }

                if (requestError.getErrorResponse().getType() == ErrorType.NOT_AVAILABLE) {
                    throw new NotAvailableException(e);
                }
            }

            throw new GetJarException(e);
        }

        // A null response also counts as failure, so the caller keeps the transaction stored.
        if (apiResponse == null) {
            String message = "response null.";
            throw new GetJarException(message);
        }
    }

    /**
     * Starts the GetJar reward page and blocks until the receiver is signalled.
     *
     * @param parentContext Context from which the reward page is started.
     * @param receiver      receiver used to convey processing result.
     */
    public final PurchaseResult runPurchaseFlow(Context parentContext, RewardsReceiver receiver) {
        // Reset for each call so isNetworkFailed describes only this purchase attempt.
        networkFailed = false;

        PurchaseResult result;

        if (receiver == null) {
            result = PurchaseResult.GENERAL_FAILURE;
        } else {
            try {
                Intent dialog = new Intent(parentContext, Main.class);
                dialog.setAction("com.belvaren.massistant.action.ACTION_SHOW_GET_JAR_REWARD_PAGE");
                // FLAG_ACTIVITY_NEW_TASK allows the start even when parentContext is not an
                // Activity.
                dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                parentContext.startActivity(dialog);
            } catch (Exception e) {
                // If the activity cannot be started, the method returns without waiting on the
                // receiver.
                return PurchaseResult.GENERAL_FAILURE;
            }

            // Blocks the calling thread until the receiver's lock is notified by a close result,
            // signalWaiter or the scheduled timeout, so this must not run on the thread whose
            // Handler delivers the receiver's results.
            receiver.awaitResult();

            // The purchase is persisted before the state is examined, so an SDK purchase stays
            // stored even if registration below fails; clearing it keeps the next run from saving
            // it again.
            PurchaseRecord purchase = receiver.getPurchase();
            if (purchase != null) {
                transactionStorage.saveTransaction(purchase);
                receiver.clearPurchase();
            }

            // IDLE (woken with no result received) and CANCELED map to CANCEL, OPENED to
            // GENERAL_FAILURE and FAILED to GET_JAR_FAILURE, while PURCHASED reaches the default
            // branch.
            switch (receiver.getState()) {
                case IDLE: {
                    result = PurchaseResult.CANCEL;
                    break;
                }
                case OPENED: {
                    result = PurchaseResult.GENERAL_FAILURE;
                    break;
                }
                case CANCELED: {
                    result = PurchaseResult.CANCEL;
                    break;
                }
                case FAILED: {
                    result = PurchaseResult.GET_JAR_FAILURE;
                    break;
                }
                default: {
                    try {
                        // Removal runs only when registerPurchase returns normally, because its
                        // exception jumps past the next line.
                        registerPurchase(purchase);
                        transactionStorage.removeTransaction(purchase);
                    } catch (GetJarException e) {
                        // The purchase stays stored and can be retried later.
                        if (!ArrayUtils.isNetworkAvailable(parentContext)) {
                            // The failure is flagged as a connectivity problem only when the
                            // device reports no network; other server errors leave the flag false.
                            networkFailed = true;
                        }

                        // break leaves the switch before result can be set to OK.
                        result = PurchaseResult.SERVER_REQUEST_FAILURE;
                        break;
                    }
                    result = PurchaseResult.OK;
                }
            }

        }

        return result;
    }

    /**
     * Registers all pending transactions with the server and removes the processed ones
     * from storage.
     *
     * @param parentContext activity context.
     * @return whether all stored transactions were successfully registered with server.
     */
    public final boolean retryPendingPurchases(Context parentContext) {
        // Reset so the flag describes only this retry pass.
        networkFailed = false;

        boolean success = true;

        // Works on a snapshot of storage; removeTransaction rewrites storage for each record, so
        // records not removed here stay stored.
        List<PurchaseRecord> pendingTransactions = transactionStorage.loadTransactions();
        if (!pendingTransactions.isEmpty()) {
            int registered = 0;
            for (PurchaseRecord transaction : pendingTransactions) {
                try {
                    registerPurchase(transaction);
                } catch (GetJarException e) {
                    // NotFoundException ends the loop, leaving the current and later records
                    // stored and uncounted, so success becomes false.
                    if (e instanceof NotFoundException) {
                        // Stop processing the remaining records.
                        break;
                    }

                    if (e instanceof NotAvailableException) {
                        // GetJar is disabled on the server; the record is removed below.
                    } else {

                        // Some form of network problem: leave the record in storage.
                        if (!ArrayUtils.isNetworkAvailable(parentContext)) {
                            // With no network the loop stops at once; with network available this
                            // record is kept and the next one is tried.
                            networkFailed = true;
                            break;
                        }
                        continue;
                    }

                }
                // Reached after a successful registration or a NotAvailableException; both drop
                // the record and count it.
                transactionStorage.removeTransaction(transaction);
                ++registered;
            }

            // Example: three stored records where the second fails while the network is up and the
            // others succeed give registered 2 and success false; an empty list leaves success
            // true.
            success = registered == pendingTransactions.size();
        }

        return success;
    }

    /**
     * Tells whether the latest runPurchaseFlow or retryPendingPurchases call hit a failure while
     * the device had no network.
     */
    public final boolean isNetworkFailed() {
        return networkFailed;
    }
}
