/*
 * Pulls tariff data from the monetization server into donate.db. updateSuperTariffs replaces the
 * super_tariffs table. updateCurrenciesAndTariffs replaces currencies and SMS tariffs once the
 * per-network interval has passed. Both download and parse before taking the lock, so a failed
 * request or bad JSON throws before any table is cleared. The writes run under a lock on a string
 * literal that both methods share, so within one process they never clear and refill tables at the
 * same time.
 */
package com.belvaren.sdk.monetization.donate;

import android.content.ContentValues;
import android.content.Context;

import com.belvaren.sdk.monetization.DeviceInfo;
import com.belvaren.sdk.monetization.HttpContentReader;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Refreshes the super tariffs, currency rates and SMS tariffs in donate.db from the monetization
 * server.
 */
public final class UpdateTariffs {

    /** Hours between two SMS tariff updates for the same network. */
    private static final int TARIFF_UPDATE_INTERVAL = 24;

    private final Context context;
    private final DeviceInfo deviceInfo;

    public UpdateTariffs(Context context) {
        this.context = context;
        this.deviceInfo = new DeviceInfo(context);
    }

    private String buildUrl(String path) throws Exception {
        // Every request carries the same query after the path: version, network codes, device id
        // and promotion id.
        return deviceInfo.getServerUrl() + path + "?ver=20"
                + "&MNC=" + deviceInfo.getMnc()
                + "&MCC=" + deviceInfo.getMcc()
                + "&imei=" + deviceInfo.getDeviceId2()
                + "&promotion=" + deviceInfo.getPromotionId();
    }

    /**
     * Replaces the super_tariffs table with the server's list (a JSON array of objects named by
     * the table's columns).
     */
    public final void updateSuperTariffs() throws Exception {
        JSONArray tariffs = new JSONArray(new HttpContentReader().readHttpContent(buildUrl("/api1/update/get_super_tariffs")));
        // Identical string literals are one interned object, so this lock is the same one taken in
        // updateCurrenciesAndTariffs.
        synchronized ("SMS_TARIFF_DB_UPDATE_MUTEX") {
            DonateDatabaseHelper dbh = new DonateDatabaseHelper(context);
            try {
                dbh.clearSuperTariffs();
                for (int i = 0; i < tariffs.length(); i++) {
                    JSONObject tariff = tariffs.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    Iterator names = tariff.keys();
                    while (names.hasNext()) {
                        String name = (String) names.next();
                        // Each JSON key becomes a column name with its value as text, so the
                        // server's keys have to match the columns of super_tariffs.
                        values.put(name, tariff.getString(name));
                    }
                    dbh.insert("super_tariffs", values);
                }
            } finally {
                dbh.getSharedDatabase();
            }
        }
    }

    /**
     * SMS tariffs are wanted only when the server offers the SMS payment method on this device.
     */
    public final boolean hasTariffs() {
        DonateDatabaseHelper dbh = new DonateDatabaseHelper(context);
        try {
            return dbh.hasPaymentMethod("SMS");
        } finally {
            dbh.getSharedDatabase();
        }
    }

    /**
     * Once the update interval for the current network has passed, replaces currencies and
     * tariffs with the server's ({"currencies": [...], "tariffs": [...]}) and records the update.
     */
    public final void updateCurrenciesAndTariffs() throws Exception {
        String mnc = deviceInfo.getMnc();
        String mcc = deviceInfo.getMcc();
        DonateDatabaseHelper check = new DonateDatabaseHelper(context);
        try {
            // Asks, with a 24-hour interval and the current network codes, whether an update is
            // due; if not, the method returns without contacting the server.
            if (!check.isDateForUpdate(Integer.valueOf(TARIFF_UPDATE_INTERVAL), mnc, mcc)) {
                return;
            }
        } finally {
            check.getSharedDatabase();
        }
        JSONObject result = new JSONObject(new HttpContentReader().readHttpContent(buildUrl("/api1/update/get_tariffs")));
        // Both arrays are read before anything is cleared, so a reply missing either key leaves
        // the tables unchanged.
        JSONArray currencies = result.getJSONArray("currencies");
        JSONArray tariffs = result.getJSONArray("tariffs");
        synchronized ("SMS_TARIFF_DB_UPDATE_MUTEX") {
            DonateDatabaseHelper dbh = new DonateDatabaseHelper(context);
            try {
                dbh.clearCurrencies();
                for (int i = 0; i < currencies.length(); i++) {
                    JSONObject currency = currencies.getJSONObject(i);
                    dbh.insertCurrency(currency.getString("source_currency"), Double.valueOf(currency.getDouble("source_value")),
                            currency.getString("destination_currency"), Double.valueOf(currency.getDouble("destination_value")));
                }
                dbh.clearTariffs();
                for (int i = 0; i < tariffs.length(); i++) {
                    JSONObject tariff = tariffs.getJSONObject(i);
                    dbh.insertTariff(tariff.getString("prefix"), Integer.valueOf(tariff.getInt("amount")),
                            tariff.getString("currency"), tariff.getString("service_number"));
                }
                // The update time is recorded only after both tables are refilled, so a failure
                // before this point leaves the next call free to try again.
                dbh.replaceLastTariffsUpdate(mnc, mcc);
            } finally {
                dbh.getSharedDatabase();
            }
        }
    }
}
