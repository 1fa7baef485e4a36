/*
 * Keeps pending GetJar purchases in a private SharedPreferences file as one JSON array string
 * under "getjar_transactions". Every operation reads the whole array, changes it in memory and,
 * when writing, stores it back with commit, so each call sees the result of the previous one.
 * Entries are matched by transaction id: saveTransaction ignores a record whose id is already
 * stored, and removeTransaction drops entries carrying the record's id.
 */
package com.belvaren.massistant.offerwall.getjar;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionStorage {
    private static final String TAG = TransactionStorage.class.getSimpleName();


    private SharedPreferences preferences;

    public TransactionStorage(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }

        Context appContext = context.getApplicationContext();
        // The file name is the package name followed by "reward_transaction_storage", and
        // MODE_PRIVATE keeps the file to this app.
        preferences = context.getSharedPreferences(context.getPackageName() + "reward_transaction_storage",
                Context.MODE_PRIVATE);
    }

    public final void saveTransaction(PurchaseRecord record) {
        // Checking if such transaction already exists.
        List<PurchaseRecord> purchaseRecords = loadTransactions();
        for (PurchaseRecord transaction : purchaseRecords) {
            if (transaction.getTransactionId().equals(record.getTransactionId())) {
                return;
            }
        }

        // A missing key reads as an empty array; unparseable text is replaced by a new empty
        // array, so this save overwrites the old value.
        String jsonArrayText = preferences.getString("getjar_transactions", "[]");

        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(jsonArrayText);
        } catch (JSONException e) {
            jsonArray = new JSONArray();
        }

        JSONObject newEntry = record.toJson();
        if (newEntry == null) {
            // Can't convert purchase record to JSON. Skipping.
        } else {
            jsonArray.put(newEntry);
            // commit writes synchronously, so the record is on disk before runPurchaseFlow tries
            // to register it.
            preferences.edit().putString(
                    "getjar_transactions",
                    jsonArray.toString()
            ).commit();
        }
    }

    public final int getTransactionCount() {
        // Counts raw array entries, so the result can exceed the size of loadTransactions when
        // some entries are not JSON objects.
        String jsonArrayText = preferences.getString("getjar_transactions", "[]");

        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(jsonArrayText);
        } catch (JSONException e) {
            jsonArray = new JSONArray();
        }

        return jsonArray.length();
    }

    public final List<PurchaseRecord> loadTransactions() {
        String jsonArrayText = preferences.getString("getjar_transactions", "[]");

        JSONArray jsonArray;

        try {
            jsonArray = new JSONArray(jsonArrayText);
        } catch (JSONException e) {
            // Unlike getTransactionCount, unparseable text yields an immutable empty list here.
            return Collections.emptyList();
        }

        List<PurchaseRecord> records = new ArrayList<PurchaseRecord>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                PurchaseRecord record = PurchaseRecord.fromJson(jsonArray.getJSONObject(i));
                records.add(record);
            } catch (JSONException e) {
                // Skip entries that aren't JSON objects.
            }
        }

        return records;
    }

    public final void removeTransaction(PurchaseRecord record) {
        List<PurchaseRecord> transactions = loadTransactions();
        // Nothing stored means there is nothing to rewrite.
        if (transactions.size() == 0) {
            return;
        }

        // Copied so that the list can be modified whatever list type loadTransactions returned.
        transactions = new ArrayList<PurchaseRecord>(transactions);
        for (int i = 0; i < transactions.size(); ++i) {
            if (transactions.get(i).getTransactionId().equals(record.getTransactionId())) {
                transactions.remove(i);
            }
        }
        // Store the remaining records in the same JSON form that saveTransaction writes.
        JSONArray jsonArray = new JSONArray();
        for (PurchaseRecord transaction : transactions) {
            JSONObject entry = transaction == null ? null : transaction.toJson();
            if (entry != null) {
                jsonArray.put(entry);
            }
        }

        // The whole array is rewritten, so removing the last record stores "[]".
        preferences.edit().putString(
                "getjar_transactions",
                jsonArray.toString()
        ).commit();
    }
}
