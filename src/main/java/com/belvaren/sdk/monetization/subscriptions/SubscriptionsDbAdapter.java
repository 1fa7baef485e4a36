/*
 * Stores subscriptions in the sms_subscriptions_list table and moves them through their states and
 * billing periods. Every public operation takes the class-wide lock, opens a
 * SubscriptionsSqlHelper, works through that helper's static shared database and closes it in a
 * finally block, so the database exists only inside that window. readSubscription turns rows into
 * Subscription objects and decides whether each is still valid. prolongate pushes the period end
 * forward with addPeriod and nextActionTime, while changeStatus and deactivate write the row
 * directly; states are stored as enum ordinals.
 */
package com.belvaren.sdk.monetization.subscriptions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belvaren.sdk.monetization.SdkUtils;
import com.belvaren.sdk.monetization.errors.BillingException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static com.belvaren.sdk.monetization.errors.BillingErrorType.INVALID_SUBSCRIPTION_PERIOD;
import static com.belvaren.sdk.monetization.errors.BillingErrorType.SUBSCRIPTION_ALREADY_EXISTS;
import static com.belvaren.sdk.monetization.subscriptions.PeriodType.SECONDS;

public class SubscriptionsDbAdapter {
    /**
     * Static, so all adapter instances serialize on it; the database handle is shared by every
     * helper and closeDatabase nulls it, so two adapters running unsynchronized could close it
     * under a running query.
     */
    private static Class lock = SubscriptionsDbAdapter.class;
    private Context context;
    private SubscriptionsSqlHelper dbHelper;

    /**
     * Constructor of Subscriptions adapter
     *
     * @param context - context
     */
    public SubscriptionsDbAdapter (Context context) {
        // Rejecting null here means openDatabase's own null check cannot fail for an adapter built
        // through this constructor.
        if (context != null) {
            this.context = context;
        } else {
            throw new RuntimeException("SubscriptionsDbAdapter constructor received null instead of context");
        }
    }

    /**
     * Simple getting current time in milliseconds.
     *
     * @return milliseconds
     */
    public static long getCurrentTime () {
        return System.currentTimeMillis();
    }


    /**
     * Length of one day in milliseconds; the arguments are not used.
     *
     * @param date - ignored
     * @param days - ignored
     * @return one day in milliseconds
     */
    private static long oneDayAfter (long date, int days) {
        GregorianCalendar cal = new GregorianCalendar();
        // Starting from the epoch makes the returned instant equal to the added span itself,
        // normally 86,400,000 ms.
        cal.setTimeInMillis(0);
        cal.add(Calendar.DAY_OF_MONTH, 1); //set one day
        return cal.getTimeInMillis();
    }

    /**
     * Add the given number of period units to the date.
     */
    private static long addPeriod (long nowDate, PeriodType periodType, Integer period) throws BillingException {
        // Calendar arithmetic in the default time zone, where months and years clamp to the last
        // valid day: January 31 plus one MONTHLY period gives the end of February, while SECONDS
        // with period 30 adds exactly 30,000 ms.
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(nowDate);
        switch (periodType) {
            case SECONDS:
                cal.add(Calendar.SECOND, period);
                break;
            case DAILY:
                cal.add(Calendar.DAY_OF_MONTH, period);
                break;
            case MONTHLY:
                cal.add(Calendar.MONTH, period);
                break;
            case YEARLY:
                cal.add(Calendar.YEAR, period);
                break;
            // Reached only for a PeriodType constant without a case above; a null periodType
            // already fails at the switch with NullPointerException.
            default:
                throw new BillingException(INVALID_SUBSCRIPTION_PERIOD, "Your subscription period is invalid: " + periodType);
        }
        return cal.getTimeInMillis();
    }

    /**
     * Read the subscription
     *
     * @return Subscription representation object
     */
    private static Subscription readSubscription (Cursor mCursor) {
        // Expects a cursor already positioned on a row; columns are looked up by name, so the
        // query must select every column read below.
        final Subscription s = new Subscription();

        @SuppressWarnings("unused")
        int subscriptionPk = mCursor.getInt(mCursor.getColumnIndex("id"));
        final String subscriptionId = mCursor.getString(mCursor.getColumnIndex("subscription_id"));
        final long nextActionTime = mCursor.getLong(mCursor.getColumnIndex("next_action_date"));
        final long subscriptionPeriodEndTime = mCursor.getLong(mCursor.getColumnIndex("subscription_period_ends"));
        final int status = mCursor.getInt(mCursor.getColumnIndex("state"));
        final int periodType = mCursor.getInt(mCursor.getColumnIndex("subscription_period_type"));
        final int subscriptionPeriod = mCursor.getInt(mCursor.getColumnIndex("subscription_period"));
        final String currency = mCursor.getString(mCursor.getColumnIndex("currency"));
        final int subscriptionPrice = mCursor.getInt(mCursor.getColumnIndex("price"));
        final String subscriptionTitle = mCursor.getString(mCursor.getColumnIndex("subscription_name"));

        s.setSubscriptionId(subscriptionId);
        s.setNextActionDate(nextActionTime);
        s.setPeriodEndDate(subscriptionPeriodEndTime);
        // Both values are stored as ordinals, so reordering either enum remaps existing rows, and
        // a number outside the enum's range throws ArrayIndexOutOfBoundsException.
        s.setState(SubscriptionStatus.values()[status]);
        s.setPeriodType(PeriodType.values()[periodType]);
        s.setPeriod(subscriptionPeriod);
        s.setCurrency(currency);
        s.setPrice(subscriptionPrice);
        s.setName(subscriptionTitle);

        // Only these four states compute validity; any other state keeps the default false.
        switch (s.getState()) {
            case START_TRIAL:
            case TRIAL_TEMP_NO_MONEY:
            case ACTIVE:
            case ACTIVE_LAST_DAY:
                // Grace added to the period end is 10,000 ms for SECONDS and 60,000 ms otherwise;
                // a DAILY row ending at 1,000,000 stays valid while the clock reads below
                // 1,060,000.
                final long correctFourMinutes = SECONDS.equals(s.getPeriodType()) ? 1000 * 10 : 1000 * 60 * 1L;
                s.setStillValid(getCurrentTime() < (s.getPeriodEndDate() + correctFourMinutes));
                break;
        }

        return s;
    }

    private void updateValues(String subscriptionId, ContentValues cv) {
        // Updates every row with this subscription_id, while findBySubscriptionId reads only the
        // first; it needs openDatabase to have run, since the shared database is null otherwise.
        SubscriptionsSqlHelper.getDatabase().update("sms_subscriptions_list", cv, "subscription_id=?",
                new String[] { subscriptionId });
    }

    /**
     * Period end from addPeriod minus the offset getPeriodLength returns: SECONDS with period 60
     * from T gives T+30,000, and with period 10 gives T-20,000, which is before nowDate.
     */
    private long nextActionTime(long nowDate, PeriodType periodType, Integer period) throws BillingException {
        long t = addPeriod(nowDate, periodType, period);
        //act 30 seconds (or one day) before the period ends
        t -= SECONDS.equals(periodType) ? 1000l * 30l : oneDayAfter(0, 1);
        return t;
    }

    /**
     * Returns the lead time that nextActionTime subtracts, not the length of the subscription's
     * own period.
     */
    public final long getPeriodLength(PeriodType periodType) {
        return SECONDS.equals(periodType) ? 1000l * 30l : oneDayAfter(0, 1);
    }

    /**
     * Opens db
     */
    private void openDatabase () {
        // Each call builds a new helper, whose constructor reopens the shared database if
        // closeDatabase nulled it; callers invoke this before their try, so a failure here skips
        // closeDatabase.
        if (context != null) {
            dbHelper = new SubscriptionsSqlHelper(context);
        } else {
            throw new RuntimeException("SubscriptionsDbAdapter received null instead of context");
        }
    }

    /**
     * Find the subscription by SubscriptionId (external_id)
     *
     * @param subscriptionId - external subscription id
     * @return Subscription object
     */
    private Subscription findBySubscriptionId (String subscriptionId) {
        Subscription subscription = null;

        // A null or blank id is logged and answered with null, the same as a missing row, so
        // callers cannot tell the two apart.
        if (subscriptionId == null || subscriptionId.trim().length() == 0) {
            SdkUtils.logError(context, "subscription id cannot be empty");
            return subscription;
        }

        // The id goes in as a bound argument rather than into the SQL text.
        Cursor mCursor = SubscriptionsSqlHelper.getDatabase().rawQuery("SELECT * FROM sms_subscriptions_list" +
                " WHERE subscription_id=?", new String[] { subscriptionId });

        try {
            // When several rows share the id, only the first one returned is read.
            if (mCursor.getCount() != 0) {
                mCursor.moveToFirst();
                subscription = readSubscription(mCursor);
            }
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return subscription;
    }

    /**
     * Returns null for a blank id or an unknown one.
     */
    public final Subscription getSubscription(String subscriptionId) {
        synchronized (lock) {
            openDatabase();
            try {
                return findBySubscriptionId(subscriptionId);
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Get all subscriptions
     *
     * @return list of subscriptions
     */
    public final List getAllSubscriptions(boolean onlyActive) {
        synchronized (lock) {
            openDatabase();
            List result;
            try {
                // Ordered by id descending, so the newest rows come first; an empty table yields
                // an empty list, never null.
                Cursor mCursor = SubscriptionsSqlHelper.getDatabase().rawQuery("SELECT * FROM sms_subscriptions_list" +
                        " order by id desc", new String[] {});

                try {
                    result = new ArrayList();
                    if (mCursor.getCount() > 0) {
                        mCursor.moveToFirst();
                        while (mCursor.isAfterLast() == false) {
                            Subscription s = readSubscription(mCursor);
                            // The filter uses stillValid as computed at read time, so it skips
                            // rows in other states and those past the grace window.
                            if (!onlyActive || s.isStillValid()) {
                                result.add(s);
                            }
                            mCursor.moveToNext();
                        }
                    }
                } finally {
                    if (mCursor != null && !mCursor.isClosed()) {
                        mCursor.close();
                    }
                }
            } finally {
                closeDatabase();
            }
            return result;
        }
    }

    /**
     * Changes the status of subscription.
     *
     */
    public final void changeStatus(String subscriptionId, SubscriptionStatus status, long endTime, long nextActionDateMillis) throws BillingException {
        final String l = "Subscription " + subscriptionId + " changed status: " + status;
        synchronized (lock) {
            openDatabase();
            try {
                // The lookup only confirms that the row exists; a missing row raises
                // BillingException before anything is written.
                Subscription subscription = findBySubscriptionId(subscriptionId);
                if (subscription == null) {
                    throw new BillingException(SUBSCRIPTION_ALREADY_EXISTS, "subscription is not found (with id=" + subscriptionId + ")");
                }
                ContentValues cv = new ContentValues();
                // Both dates are written as given, with no check against the period, and the state
                // goes in as its ordinal so that readSubscription maps it back.
                cv.put("state", status.ordinal());
                cv.put("next_action_date", nextActionDateMillis);
                cv.put("subscription_period_ends", endTime);
                updateValues(subscriptionId, cv);
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Prolongates this transaction
     *
     * @param subscriptionId (extern id)
     * @param transactionId (extern id)
     */
    public final void prolongate(String subscriptionId, String transactionId) throws BillingException {
        synchronized (lock) {
            openDatabase();
            try {
                // A single timestamp feeds the period computation and latest_transaction_date, so
                // the stored dates agree.
                long longTips = getCurrentTime();
                long periodEndTime;
                long nextActionField;
                ContentValues cv = new ContentValues();
                Subscription subscription = findBySubscriptionId(subscriptionId);

                if (subscription == null) {
                    throw new BillingException(SUBSCRIPTION_ALREADY_EXISTS, "subscription is not found (with id=" + subscriptionId + ")");
                }
                // Trial and inactive subscriptions start a new period from now.
                switch (subscription.getState()) {
                    case START_TRIAL:
                    case TRIAL_TEMP_NO_MONEY:
                    case INACTIVE:
                        periodEndTime = addPeriod(longTips, subscription.getPeriodType(), subscription.getPeriod());
                        nextActionField = nextActionTime(longTips, subscription.getPeriodType(), subscription.getPeriod());
                        break;

                    case ACTIVE:
                    case ACTIVE_LAST_DAY:
                        if (subscription.getPeriodEndDate() < longTips) { //period already over: count from now
                            periodEndTime = addPeriod(longTips, subscription.getPeriodType(), subscription.getPeriod());
                            nextActionField = nextActionTime(longTips, subscription.getPeriodType(), subscription.getPeriod());
                        } else {    //otherwise count from the next action date
                            // Worked through: SECONDS, period 60, end E and next action E-30,000
                            // as nextActionTime set it give a new end of E+30,000 and a next
                            // action of E.
                            periodEndTime = addPeriod(subscription.getNextActionDate(), subscription.getPeriodType(), subscription.getPeriod());
                            nextActionField = nextActionTime(subscription.getNextActionDate(), subscription.getPeriodType(), subscription.getPeriod());
                        }
                        break;

                    // Any other status is refused, and the row is left unchanged.
                    default:
                        throw new BillingException("Unable to prolongate subscription because subscription has undefined status: " + subscription.getState());
                }
                final String l = "Prolongating subscription (set ACTIVE). Next date: " + nextActionField + ", end date: " + periodEndTime;

                // Whatever the earlier state, the row ends up ACTIVE with this transaction
                // recorded.
                cv.put("state", SubscriptionStatus.ACTIVE.ordinal());
                cv.put("next_action_date", nextActionField);
                cv.put("subscription_period_ends", periodEndTime);
                cv.put("latest_transaction_date", longTips);
                cv.put("latest_transaction_id", transactionId);
                cv.put("latest_transaction_is_ok", true);
                updateValues(subscriptionId, cv);
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Deactivates this transaction
     */
    public final void deactivate(String subscriptionId) {
        // Only the state changes; the dates and transaction fields keep their old values.
        ContentValues cv = new ContentValues();
        cv.put("state", SubscriptionStatus.INACTIVE.ordinal());
        synchronized (lock) {
            openDatabase();
            try {
                // An unknown id updates no rows and returns without error.
                updateValues(subscriptionId, cv);
            } finally {
                closeDatabase();
            }
        }
    }

    private void closeDatabase() {
        // The helper's close also closes and nulls the shared database, so any later query must
        // pass through openDatabase again.
        dbHelper.close();
        dbHelper = null;
    }

}
