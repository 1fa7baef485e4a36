/*
 * Holds one GetJar purchase that TransactionStorage persists as JSON. toJson and fromJson use the
 * same three keys, so a record written by toJson can be read back by fromJson.
 */
package com.belvaren.massistant.offerwall.getjar;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseRecord {
    private long cost;
    private String productId;
    private String transactionId;

    public PurchaseRecord(String productId, long cost, String transactionId) {
        // Both ids must be non-empty, so every record built carries a transaction id that storage
        // can match on.
        if (TextUtils.isEmpty(transactionId)) {
            throw new IllegalArgumentException(
                    "transactionId can't be empty or null"
            );
        }

        if (TextUtils.isEmpty(productId)) {
            throw new IllegalArgumentException(
                    "productId can't be empty or null"
            );
        }

        this.transactionId = transactionId;
        this.productId = productId;
        this.cost = cost;
    }

    public final String getTransactionId() {
        return transactionId;
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("product_id", productId);
            json.put("cost", cost);
            json.put("transaction_id", transactionId);
        } catch (JSONException e) {
            // Returns null instead of throwing; saveTransaction checks for null and skips such a
            // record.
            json = null;
        }

        return json;
    }

    public static PurchaseRecord fromJson(JSONObject json) {
        PurchaseRecord record = null;

        // A missing key, or a value that cannot be read as the requested type, makes this return
        // null rather than throw.
        try {
            String productId = json.getString("product_id");
            long cost = json.getLong("cost");
            String transactionId = json.getString("transaction_id");

            record = new PurchaseRecord(productId, cost, transactionId);
        } catch (JSONException e) {}

        return record;
    }
}
