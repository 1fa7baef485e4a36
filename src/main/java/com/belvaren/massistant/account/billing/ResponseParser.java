/*
 * Turns JSON response bodies into billing objects. Both methods decode the bytes as a string with
 * the platform default charset, read a top-level "data" array and return an array of the same
 * length in the same order. Any missing or mistyped required key throws JSONException and aborts
 * the whole parse, and validation errors from the purchase constructors propagate as unchecked
 * exceptions.
 */
package com.belvaren.massistant.account.billing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ResponseParser {
    public final RefillCard[] parseRefillCards(final byte[] source) throws JSONException {
        final JSONArray jsonA = new JSONObject(new String(source)).getJSONArray("data");
        final RefillCard[] refillCards = new RefillCard[jsonA.length()];
        for (int m = 0; m < jsonA.length(); m++) {
            final JSONObject jsonRefillCard = jsonA.getJSONObject(m);
            final RefillCard card = new RefillCard(jsonRefillCard.getLong("id"),
                    jsonRefillCard.getString("name"),
                    jsonRefillCard.getInt("amount"));
            // Each card carries a "list" of purchase options; the "method" string picks which
            // option type is built, and because each setter replaces the previous value, a later
            // entry with the same method overwrites an earlier one. Methods other than the four
            // known names are skipped.
            final JSONArray jProduct = jsonRefillCard.getJSONArray("list");
            for (int n = 0; n < jProduct.length(); n++) {
                final JSONObject jsonProduct = jProduct.getJSONObject(n);
                final String method = jsonProduct.getString("method");
                if (method != null) {
                    if (method.equals("GOOGLE")) {
                        card.setGooglePurchase(new GooglePurchase(jsonProduct.getLong("cardId"),
                                jsonProduct.getString("productId")));
                    } else if (method.equals("SMS")) {
                        // SMS options need currency, value, loBound and hiBound; the constructor
                        // rejects an empty currency or any negative number.
                        card.setSmsPurchase(new SmsPurchase(jsonProduct.getLong("cardId"),
                                jsonProduct.getString("currency"),
                                jsonProduct.getInt("value"),
                                jsonProduct.getInt("loBound"),
                                jsonProduct.getInt("hiBound")));
                    } else if (method.equals("PAYPAL")) {
                        card.setPaypalPurchase(new PaypalPurchase(jsonProduct.getLong("cardId"),
                                jsonProduct.getString("currency"),
                                jsonProduct.getInt("value")));
                    } else if (method.equals("AMAZON")) {
                        card.setAmazonPurchase(new AmazonPurchase(jsonProduct.getLong("cardId"),
                                jsonProduct.getString("productId")));
                    }
                }
            }
            refillCards[m] = card;
        }
        return refillCards;
    }

    public static PaymentHistoryEntry[] parsePaymentHistory(byte[] result)
            throws ParseException, JSONException {
        JSONObject root = new JSONObject(new String(result));
        JSONArray events = root.getJSONArray("data");
        PaymentHistoryEntry[] entries = new PaymentHistoryEntry[events.length()];
        // The pattern has no zone, so timestamps are read in the device's default time zone; the
        // calendar belongs to the formatter and is reused for every entry.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        Calendar calendar = format.getCalendar();
        for (int i = 0; i < events.length(); i++) {
            JSONObject jsonEvent = events.getJSONObject(i);
            boolean income = false;
            // Only the exact lowercase string "income" marks an entry as income; "outcome", a
            // differently cased value or a missing key leaves it false, and the exception is
            // printed rather than propagated so the entry is still built.
            try {
                TransactionType type = TransactionType.valueOf(jsonEvent.getString("type"));
                switch (type) {
                    case income:
                        income = true;
                        break;
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
            // A ts that doesn't match the pattern throws ParseException and aborts the parse;
            // setTime followed by getTimeInMillis yields the parsed instant in epoch milliseconds.
            calendar.setTime(format.parse(jsonEvent.getString("ts")));
            entries[i] = new PaymentHistoryEntry(
                    jsonEvent.getLong("id"),
                    jsonEvent.getString("desc"),
                    Integer.toString(jsonEvent.getInt("amount")),
                    income,
                    calendar.getTimeInMillis());
        }
        return entries;
    }

}
