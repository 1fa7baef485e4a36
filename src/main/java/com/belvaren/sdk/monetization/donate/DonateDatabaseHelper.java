/*
 * Keeps one process-wide SQLite database holding currency rates, SMS tariffs, payment methods, SMS
 * send logs and the last tariff refresh time, and offers typed insert, lookup, clear and
 * flag-update calls on it. Each instance registers a number in static bookkeeping and borrows the
 * single connection held by DonateOpenHelper. getSharedDatabase releases that number and closes
 * the helper once no registered instance is left; calling it twice for one instance throws. Tariff
 * and currency rows written by the insert methods are read back by getTariff and
 * getNearestTariffRate, which scale a price into the tariff currency and pick a matching SMS
 * tariff. Locks are taken on string literals, which Java interns, so every block naming the same
 * literal shares one monitor.
 */
package com.belvaren.sdk.monetization.donate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvaren.sdk.monetization.PurchaseDetails;
import com.belvaren.sdk.monetization.SdkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class DonateDatabaseHelper {

    /**
     * Used only to log date parse failures in isDateForUpdate.
     */
    private final Context context;

    /**
     * Created by the first constructor and set back to null when the last instance is released, so
     * a later constructor opens the database again.
     */
    private static DonateOpenHelper openHelper;
    /**
     * Pre-incremented in registerInstance, so the first number handed out is 1 and numbers are not
     * reused within the process.
     */
    private static volatile int nextInstanceNumber = 0;
    /**
     * Instances registered and not yet released; getSharedDatabase closes the database when this
     * reaches zero.
     */
    private static int liveInstanceCount = 0;
    // Numbers of helper instances that have not been released yet; the shared database
    // is closed only when the last one is released.
    private static Set liveInstanceNumbers = new HashSet();
    private int instanceNumber = 0;
    /**
     * This instance's handle to the connection held statically by DonateOpenHelper; every query
     * and write in this class goes through it.
     */
    private SQLiteDatabase database2;

    public DonateDatabaseHelper(Context context) {
        // getSharedDatabase takes the same literal lock, so opening and closing the shared
        // database cannot interleave between threads.
        synchronized ("DonateDatabaseHelper.getWritableDatabase") {
            if (openHelper == null) {
                openHelper = new DonateOpenHelper(context);
            }
            // Read under the lock, right after the helper may have opened the connection in its
            // constructor.
            database2 = openHelper.getSharedDatabase();
            this.context = context;
            instanceNumber = registerInstance();
        }
    }

    /**
     * Called only from getSharedDatabase; a number that is not in the live set, such as one
     * already released, raises a RuntimeException.
     */
    private static synchronized void releaseInstance(Integer instanceId) {
        liveInstanceCount--;
        if (!liveInstanceNumbers.contains(instanceId)) {
            throw new RuntimeException("instance with number " + instanceId + " deleted twice!");
        }
        liveInstanceNumbers.remove(instanceId);
    }

    private static synchronized int registerInstance() {
        liveInstanceCount++;
        nextInstanceNumber++;
        liveInstanceNumbers.add(nextInstanceNumber);
        return nextInstanceNumber;
    }

    /**
     * Synchronized on the class like register and release, so the count read here matches their
     * updates.
     */
    private static synchronized int getLiveInstanceCount() {
        return liveInstanceCount;
    }

    /**
     * insertOrThrow raises SQLException on a failed insert instead of returning -1; the result is
     * the new row id.
     */
    public final long insert(String table, ContentValues contentValues) {
        return this.database2.insertOrThrow(table, null, contentValues);
    }

    /**
     * Stores one conversion rate; getNearestTariffRate later reads source_value and
     * destination_value to scale a price. Null Double arguments throw on unboxing before anything
     * is bound.
     */
    public final long insertCurrency(String sourceCurrencyName, Double sourceValue, String destinationCurrencyName, Double destinationValue) {
        String INSERT_SQL = "INSERT INTO currencies(source_currency,source_value,destination_currency,destination_value) values (?,?,?,?)";
        SQLiteStatement statement = this.database2.compileStatement(INSERT_SQL);
        try {
            statement.bindString(1, sourceCurrencyName);
            statement.bindDouble(2, sourceValue);
            statement.bindString(3, destinationCurrencyName);
            statement.bindDouble(4, destinationValue);

            long l = statement.executeInsert();
            return l;
        } finally {
            statement.close();
        }
    }

    /**
     * The payload argument is written to the currency column, and getTariff reads that column back
     * into the transaction id. A null amount throws on unboxing.
     */
    public final long insertTariff(String prefix, Integer amount, String payload, String serviceNumber) {
        String INSERT_SQL = "INSERT INTO tariffs(prefix,amount,currency,service_number) values (?,?,?,?)";
        SQLiteStatement statement = this.database2.compileStatement(INSERT_SQL);
        try {
            statement.bindString(1, prefix);
            statement.bindLong(2, amount);
            statement.bindString(3, payload);
            statement.bindString(4, serviceNumber);

            long l = statement.executeInsert();
            return l;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the first tariff with exactly this amount, or null when none matches or the query
     * throws, since the exception is caught. Columns map as amount to record id, currency to
     * transaction id, service_number to order id and prefix to payload.
     */
    public final PurchaseDetails getTariff(Integer price) {
        Cursor cursor = null;
        PurchaseDetails result = null;

        try {
            cursor = this.database2.rawQuery("SELECT *  FROM tariffs WHERE amount=? limit 1", new String[]{price.toString()});
            cursor.moveToNext();

            // getCount is checked after moveToNext, so an empty result leaves the cursor unread
            // and result null.
            if (cursor.getCount() > 0) {
                result = new PurchaseDetails();
                result.setRecordId(cursor.getInt(cursor.getColumnIndex("amount")));
                result.setTransactionId(cursor.getString(cursor.getColumnIndex("currency")));
                result.setOrderId(cursor.getString(cursor.getColumnIndex("service_number")));
                result.setPayload(cursor.getString(cursor.getColumnIndex("prefix")));
            }
        } catch (Exception ex) {
            String msg = "DatabaseHelper, getTariff: " + ex.toString();
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Finds an SMS tariff whose amount lies in the window price minus priceLowerDelta to price
     * plus priceUpperDelta, first converting all three into the tariff currency when currencyName
     * differs from the first tariff row's currency. Returns null when there are no tariffs, no
     * rate for a foreign currency, no tariff in the window, or on any exception.
     */
    public final PurchaseDetails getNearestTariffRate(String currencyName, Integer price, Integer priceLowerDelta, Integer priceUpperDelta) {
        Cursor cursor = null;
        PurchaseDetails result = null;
        // Shares its monitor with insertSmsLog, markSmsConfirmed and markSmsReceived.
        synchronized ("SMS_TARIFF_DB_UPDATE_MUTEX") {
            try {
                double coefficientMagnetize = 1;

                boolean currencyMatches = false;
                String defaultCurrencyName = null;
                int newPrice = 0;

                cursor = this.database2.rawQuery("SELECT currency  FROM tariffs LIMIT 1", null);

                cursor.moveToFirst();
                if (cursor.getCount() != 0) {
                    defaultCurrencyName = cursor.getString(cursor.getColumnIndex("currency"));
                    // The argument is upper-cased but the stored currency is compared as is, so a
                    // match needs the stored value in upper case.
                    if (currencyName.toUpperCase().equals(defaultCurrencyName)) {
                        currencyMatches = true;
                        newPrice = price;
                        priceLowerDelta = priceLowerDelta;
                        priceUpperDelta = priceUpperDelta;
                    }
                } else {
                    return result;
                }

                if (!currencyMatches) {
                    if ((cursor != null) && (!cursor.isClosed())) {
                        cursor.close();
                    }
                    // SQLite LIKE ignores case for ASCII letters, so when the argument holds no %
                    // or _ this is a case-insensitive equality lookup on destination_currency.
                    cursor = this.database2.rawQuery("SELECT  *  FROM currencies WHERE " + " destination_currency LIKE ? LIMIT 1", new String[]{currencyName.toUpperCase()});

                    if (cursor.getCount() == 0) {
                        return result;
                    }

                    cursor.moveToFirst();
                    double sourceValue = cursor.getDouble(cursor.getColumnIndex("source_value"));
                    double destinationValue = cursor.getDouble(cursor.getColumnIndex("destination_value"));
                    // Example: source_value 1, destination_value 4 and price 100 give newPrice
                    // round(0.25 * 100) = 25; deltas 20 and 40 become 5 and 10, so the window is
                    // 20 to 35 in tariff currency.
                    newPrice = (int)Math.round(sourceValue / destinationValue * price);
                    if (sourceValue != 0) {
                        // The inverse rate, destination over source; with the values 1 and 4 it is
                        // 4.
                        coefficientMagnetize = destinationValue / sourceValue;
                    }
                    priceLowerDelta = (int)Math.round(sourceValue / destinationValue * priceLowerDelta);
                    priceUpperDelta = (int)Math.round(sourceValue / destinationValue * priceUpperDelta);
                }

                if ((cursor != null) && (!cursor.isClosed())) {
                    cursor.close();
                }

                // try to get nearest tariff
                cursor = this.database2.rawQuery("SELECT  amount FROM tariffs ORDER BY amount", null);

                cursor.moveToFirst();
                ArrayList<Integer> tariffs = new ArrayList();
                String smsPrice = null;
                while (!cursor.isAfterLast()) {
                    tariffs.add(cursor.getInt(cursor.getColumnIndex("amount")));
                    cursor.moveToNext();
                }

                Integer[] pricesArray = new Integer[tariffs.size()];
                pricesArray = (Integer[])tariffs.toArray(pricesArray);

                // Built from rounded ints, so both window ends are whole numbers and both are
                // inclusive.
                double priceStart = newPrice - priceLowerDelta;
                double priceEnd = newPrice + priceUpperDelta;
                smsPrice = null;
                // Amounts arrive in ascending order and later matches overwrite earlier ones, so
                // the largest amount inside the window wins; with amounts 10, 20, 30, 40 and
                // window 20 to 35 the result is 30.
                for (int priceInArray : pricesArray) {
                    if ((priceInArray >= priceStart) && (priceInArray <= priceEnd)) {
                        smsPrice = String.valueOf(priceInArray);
                    }
                }
                if (smsPrice == null) {
                    return null;
                }

                if ((cursor != null) && (!cursor.isClosed())) {
                    cursor.close();
                }

                // get tariff
                cursor = this.database2.rawQuery("SELECT *  FROM tariffs WHERE amount=? limit 1", new String[]{smsPrice});

                cursor.moveToNext();

                // Same column mapping as getTariff.
                result = new PurchaseDetails();
                result.setRecordId(cursor.getInt(cursor.getColumnIndex("amount")));
                result.setTransactionId(cursor.getString(cursor.getColumnIndex("currency")));
                result.setOrderId(cursor.getString(cursor.getColumnIndex("service_number")));
                result.setPayload(cursor.getString(cursor.getColumnIndex("prefix")));

                Integer floatPrice = Integer.valueOf((int)(result.getRecordId().intValue() * coefficientMagnetize));
            } catch (Exception ex) {
                String msg = "DatabaseHelper, getNearestTariffRate: " + ex.toString();
            } finally {
                if ((cursor != null) && (!cursor.isClosed())) {
                    cursor.close();
                }
            }

            return result;
        }
    }

    /**
     * Releases this instance rather than returning a database: removes its number and, when no
     * live instance remains, closes the open helper, which closes the shared connection, and
     * clears the static helper so the next constructor reopens it.
     */
    public final void getSharedDatabase() {
        synchronized ("DonateDatabaseHelper.getWritableDatabase") {
            releaseInstance(instanceNumber);
            synchronized ("DonateDatabaseHelper.getWritableDatabase") { // db closing synchronize with db opening
            // Re-entering a monitor already held is allowed in Java, so this inner block adds no
            // wait.
            if (openHelper != null && getLiveInstanceCount() == 0) {
                openHelper.close();
                openHelper = null;
                database2 = null;
            }
            }
        }
    }

    /**
     * Adds one row per call with no duplicate check; hasPaymentMethod only tests for presence.
     */
    public final void insertPaymentMethod(String paymentMethod)
    {
        String INSERT_SQL = "INSERT INTO payment_methods(payment_method) values (?)";
        SQLiteStatement statement = this.database2.compileStatement(INSERT_SQL);
        try {
            statement.bindString(1, paymentMethod);
            statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /**
     * Keeps at most one row: the table is emptied first, then the codes are stored with the
     * current time in toGMTString form, which isDateForUpdate parses back. mcc is bound first to
     * match the column list.
     */
    public final void replaceLastTariffsUpdate(String mnc, String mcc) {
        String DELETE_SQL = "DELETE FROM last_tariffs_update";
        SQLiteStatement clearStatement = this.database2.compileStatement(DELETE_SQL);
        try {
            clearStatement.executeInsert();
        } finally {
            clearStatement.close();
        }

        String INSERT_SQL = "INSERT INTO last_tariffs_update(mcc,mnc,date_update) values (?,?,?)";
        SQLiteStatement statement = this.database2.compileStatement(INSERT_SQL);
        try {
            statement.bindString(1, mcc);
            statement.bindString(2, mnc);
            statement.bindString(3, new Date().toGMTString());
            statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /**
     * A null guid writes nothing; null meta info or product id is stored as an empty string. Both
     * flags start at 0 and are set to 1 by markSmsReceived and markSmsConfirmed, and both dates
     * get the same timestamp.
     */
    public final void insertSmsLog(String guid, String metaInfo, String productId) {
        synchronized ("SMS_TARIFF_DB_UPDATE_MUTEX") {
            if (guid != null) {
            String INSERT_SQL = "INSERT INTO sms_logs(guid,meta_info,product_id,is_received,is_confirmed,date_create,date_modify) values (?,?,?,?,?,?,?)";
            SQLiteStatement statement = this.database2.compileStatement(INSERT_SQL);
            try {
                statement.bindString(1, guid);
                if (metaInfo != null) {
                    statement.bindString(2, metaInfo);
                } else {
                    statement.bindString(2, "");
                }
                if (productId != null) {
                    statement.bindString(3, productId);
                } else {
                    statement.bindString(3, "");
                }
                statement.bindLong(4, 0L);
                statement.bindLong(5, 0L);

                Date dateNow = new Date();
                statement.bindString(6, dateNow.toGMTString());
                statement.bindString(7, dateNow.toGMTString());
                statement.executeInsert();
            } finally {
                statement.close();
            }
            }
        }
    }

    /**
     * Returns true when no refresh is stored for this mnc and mcc or the stored one is older than
     * interval hours; returns false when it is recent or its date text cannot be parsed.
     */
    public final boolean isDateForUpdate(Integer interval, String mnc, String mcc)
    {
        Date datePrev;
        Date dateNow = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateNow);
        // Field 10 is Calendar.HOUR, so datePrev is now minus interval hours. With interval 24, a
        // refresh stored 30 hours ago is before datePrev and gives true, while one stored 10 hours
        // ago gives false.
        cal.add(10, interval.intValue() * -1);
        datePrev = cal.getTime();

        Cursor cursor = this.database2.rawQuery("SELECT date_update  FROM last_tariffs_update WHERE mnc=? AND mcc=? LIMIT 1", new String[] {mnc, mcc});

                try
                {
                    if (cursor.getCount() == 0) {
                        return true;
                    }
                    cursor.moveToFirst();
                    String dateLastUpd = cursor.getString(cursor.getColumnIndex("date_update"));
                    String logMsg = "isDateForUpdate: latest date: " + dateLastUpd + ", now=" + datePrev;
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    Date dateUpdatePrev = null;
                    try {
                        // Date(String) reads the text written by toGMTString in
                        // replaceLastTariffsUpdate; a parse failure is logged through SdkUtils and
                        // counted as not due.
                        dateUpdatePrev = new Date(dateLastUpd);
                    }
                    catch (Exception e) {
                        String logError = "isDateForUpdate ex for creating date object from " + dateLastUpd;
                        SdkUtils.logError(context, logError);
                        return false;
                    }
                    // after is strict, so a refresh exactly interval hours old counts as not due.
                    if (!datePrev.after(dateUpdatePrev)) {
                        return false;
                    }
                    return true;
                }
                finally {
                    if ((cursor != null) && (!cursor.isClosed())) {
                        cursor.close();
                    }
                }


    }

    /**
     * Sets is_confirmed on every sms_logs row with this guid; returns false when no row matched.
     */
    public final boolean markSmsConfirmed(String guid, boolean ignoreBitmask)
    {
        boolean result = true;
        synchronized ("SMS_TARIFF_DB_UPDATE_MUTEX") {
            ContentValues vals = new ContentValues();
            // '\001' is the char with code 1, so the stored value is the integer 1.
            vals.put("is_confirmed", Integer.valueOf('\001'));
            if (this.database2.update("sms_logs", vals, "guid=?", new String[]{String.valueOf(guid)}) <= 0) {
                result = false;
            }
        }
        return result;
    }

    /**
     * The handle stays owned by DonateOpenHelper and is closed once the last instance is released.
     */
    public final SQLiteDatabase getDatabase() {
        return this.database2;
    }

    /**
     * = uses SQLite's default binary comparison, so the match is case-sensitive.
     */
    public final boolean hasPaymentMethod(String paymentMethod) {
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = this.database2.rawQuery("SELECT payment_method FROM payment_methods WHERE payment_method=?", new String[]{paymentMethod});

            if (cursor.getCount() > 0) {
                result = true;
            }
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Same as markSmsConfirmed but sets is_received.
     */
    public final boolean markSmsReceived(String guid, boolean ignoreBitmask)
    {
        boolean result = true;
        synchronized ("SMS_TARIFF_DB_UPDATE_MUTEX") {
            ContentValues vals = new ContentValues();
            vals.put("is_received", Integer.valueOf('\001'));
            if (this.database2.update("sms_logs", vals, "guid=?", new String[]{String.valueOf(guid)}) <= 0) {
                result = false;
            }
        }
        return result;
    }

    /**
     * A null where-clause deletes every row; each clear method empties one table and takes no
     * lock.
     */
    public final void clearCurrencies() {
        this.database2.delete("currencies", null, null);
    }

    public final void clearSuperTariffs() {
        this.database2.delete("super_tariffs", null, null);
    }

    public final void clearServerSettings() {
        this.database2.delete("server_settings", null, null);
    }

    public final void clearTariffs() {
        this.database2.delete("tariffs", null, null);
    }

    /**
     * True when the tariffs table has at least one row; a query failure yields false.
     */
    public final boolean hasTariffs() {
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = this.database2.rawQuery("SELECT currency  FROM tariffs LIMIT 1", null);
            if (cursor.getCount() > 0)
                return true;
        } catch (Exception ex) {
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {(cursor).close();
            }
        }
        return result;
    }

    public final void clearPaymentMethods() {
        this.database2.delete("payment_methods", null, null);
    }
}
