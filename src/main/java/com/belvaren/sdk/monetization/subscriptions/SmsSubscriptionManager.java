/*
 * Drives SMS-paid subscriptions: a single-thread scheduled executor periodically runs this class,
 * which walks the stored subscriptions, posts renewal alerts, sends SMS charges through
 * SmsProcessor and advances each subscription's status. touch and scheduleNext share the static
 * scheduler, and scheduleNext discards any existing executor before starting a new one timed to
 * the earliest due subscription. Charge results come back through onPaymentResult, which matches
 * them to a subscription by the "subs." prefix on the meta info. On MONEY_CHARGED it prolongs the
 * subscription and posts an after-charge notification, and it then calls touch to recompute the
 * schedule. Both kinds of notification use id 1, which SubscriptionActivity cancels when it opens.
 */
package com.belvaren.sdk.monetization.subscriptions;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belvaren.sdk.monetization.DeviceInfo;
import com.belvaren.sdk.monetization.PaymentSystem;
import com.belvaren.sdk.monetization.PurchaseListener;
import com.belvaren.sdk.monetization.PurchaseState;
import com.belvaren.sdk.monetization.SdkUtils;
import com.belvaren.sdk.monetization.errors.BillingException;
import com.belvaren.sdk.monetization.sms.SmsProcessor;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SmsSubscriptionManager implements PurchaseListener, Runnable {
    private Context context;
    /**
     * Shared by all instances; null when scheduleNext found nothing to wait for.
     */
    private static ScheduledThreadPoolExecutor scheduler = null;
    
    private SmsSubscriptionManager(Context context) {
        this.context = context;
    }
    
    /**
     * Rebuilds the schedule from the database through scheduleNext. It is skipped only while the
     * executor exists and is running a pass, that is, when its active count is 1, the most a
     * one-thread pool can reach.
     */
    public static synchronized void touch(Context context){
        try {
            // A null context raises an exception that the catch below hands to SdkUtils.logError.
            if (context == null) {
                throw new RuntimeException("SmsSubscriptionManager.touch received null as context");
            }
            if((scheduler == null) || (scheduler.getActiveCount() != 1)) {
                scheduleNext(context);
            }
        } catch (Exception e) {
            SdkUtils.logError(context, "SmsSubscriptionManager.touch exception", e);
        }
    }
    
    /**
     * charge money from subscription owner
     */
    private void chargeMoney(Subscription subscription) {
        try {
            DeviceInfo info = new DeviceInfo(context);
            SmsProcessor smsProcessor = new SmsProcessor(context, this);
            // The meta info "subs." + id is what onPaymentResult later strips back to the
            // subscription id; for example, id 42 is sent as "subs.42". Only BillingException is
            // caught here, and the callers in run catch anything else.
            smsProcessor.sendPayment(subscription.getCurrency(), subscription.getPrice(), subscription.getName(), "subs." + subscription.getSubscriptionId());
        } catch (BillingException e) {
            SdkUtils.logError(context, "Unable to charge money in SmsSubscriptionManager", e);
        }
    }
    
    /**
     * Computes the delay until the earliest due subscription and starts a fresh executor for it;
     * when there is nothing to wait for, scheduler stays null.
     */
    private static void scheduleNext(Context context) {
        if (scheduler != null) {
            // With the default policy, shutdown also cancels the old executor's periodic task, so
            // the old schedule stops firing.
            scheduler.shutdown();
            scheduler = null;
        }
        
        List<Subscription> subscriptionList = (new SubscriptionsDbAdapter(context)).getAllSubscriptions(false);
        Long seconds = null;
        if (subscriptionList.size() == 0) {
            // There are no more valuated subscriptions found. Scheduler is not needed
        } else {
            long currentTime = SubscriptionsDbAdapter.getCurrentTime();
            
            for (Subscription sub : subscriptionList) {
                // Integer division drops the remainder: a due time 90,500 ms away gives 90 s, and
                // one 500 ms away gives 0, which counts as already due.
                long s = (sub.getNextActionDate() - currentTime) / 1000; // ms to s
                if (s > 0) {
                    // Keeps the smallest positive delay; for example, delays of 90 and 30 leave
                    // 30.
                    if (seconds == null || s < seconds) {
                        seconds = s;
                    }
                } else if (!SubscriptionStatus.INACTIVE.equals(sub.getState())) {
                    
                    // special case when subscription state is not yet set to
                    // inactive but next Action date is already here
                    seconds = 1L;
                    // A due subscription that is not INACTIVE forces a 1 s delay and ends the
                    // scan, since nothing can come sooner; due INACTIVE subscriptions are ignored.
                    break;
                }
            }
        }
        // When there is no positive delay and no due active subscription, seconds stays null and
        // no executor is created.
        if(seconds != null) {
            // setup subscription manager here
            scheduler = new ScheduledThreadPoolExecutor(1);
            // The first pass runs after the computed number of seconds, and later passes repeat
            // every 10000 seconds unless run or touch rebuilds the schedule first.
            scheduler.scheduleAtFixedRate(new SmsSubscriptionManager(context), seconds, 10000, TimeUnit.SECONDS);
            String message = "SmsSubscription scheduler determined next time. It will be in " + seconds + " seconds";
        }
    }
    
    @Override
    public final void onPaymentResult(PaymentSystem paymentSystem, PurchaseState purchaseState, String uuid, String metaInfo) {
        String message = "SmsSubscriptionManager received event with code " + purchaseState.toString();
        SubscriptionsDbAdapter db = new SubscriptionsDbAdapter(context);
        // Only results tagged with "subs." belong to subscriptions; for example, "subs.42" yields
        // id 42 once the five prefix characters are dropped.
        if(metaInfo != null && metaInfo.startsWith("subs.") ) {
            String subscriptionId = metaInfo.substring(5);
            Subscription subscr = db.getSubscription(subscriptionId);
            // An unknown id is logged, and the method returns without calling touch.
            if ( subscr == null) {
                SdkUtils.logError(context, "SmsSubscriptionManager.onPurchaseEventReceive cannot find subscription: " + subscriptionId);
                return;
            }
            try {
                // Only MONEY_CHARGED changes the subscription; every other state goes straight to
                // the reschedule.
                if (PurchaseState.MONEY_CHARGED.equals(purchaseState)) {
                    // prolongate records the charge under this transaction uuid; if it throws, the
                    // notification below is not posted.
                    db.prolongate(subscriptionId, uuid);
                    
                    Context ctx = context;
                    String ns = Context.NOTIFICATION_SERVICE;
                    NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
                    // getIdentifier returns 0 when the host app has no drawable named icon.
                    int icon = ctx.getResources().getIdentifier("icon", "drawable", ctx.getPackageName());
                    
                    // Id 1 is shared with the renewal alert posted by run, so this notification
                    // replaces any alert still showing.
                    nMgr.cancel(1);
                    CharSequence tickerText = SubscriptionTexts.localize(SubscriptionMessageKey.AFTER_CHARGE_NOTIFICATION_TITLE, subscr); 
                    long when = System.currentTimeMillis();
                    Notification notification = new Notification(icon, tickerText, when);
                    CharSequence contentTitle = SubscriptionTexts.localize(SubscriptionMessageKey.AFTER_CHARGE_NOTIFICATION_HEADER, subscr);
                    CharSequence contentText = SubscriptionTexts.localize(SubscriptionMessageKey.AFTER_CHARGE_NOTIFICATION_TEXT, subscr);
                    Intent notificationIntent = new Intent(ctx, SubscriptionActivity.class);
                    // SubscriptionActivity reads these statics in onCreate rather than intent
                    // extras, so they have to be set here, before the user opens the notification;
                    // false selects the after-charge screen.
                    SubscriptionActivity.subscriptionId = subscr.getSubscriptionId();
                    SubscriptionActivity.showConfirmation = false;
                    
                    // Request code 0 and flags 0 with the same target class give a matching
                    // PendingIntent each time; what the screen shows comes from the statics set
                    // above.
                    PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);
                    
                    notification.setLatestEventInfo(ctx, contentTitle, contentText, contentIntent);
                    nMgr.notify(1, notification);
                }
            } catch (BillingException e) {
                SdkUtils.logError(context, "SmsSubscriptionManager.onPurchaseEventReceive cannot prolongate subscription for id: " + subscriptionId + " and transaction id: " + uuid + ", message: " + e.toString(), e);
            }
            
            // This runs whether or not prolongation succeeded, so the next due time is recomputed
            // from the current records.
            SmsSubscriptionManager.touch(context);
        } else {
            SdkUtils.logError(context, "SmsSubscriptionManager.onPurchaseEventReceive received invalid meta info: " + metaInfo + ". It should starts with subs.");
        }
    }
    
    /**
     * Makes one pass over all subscriptions. Those whose next action date has not arrived are
     * skipped, and the rest advance one step: START_TRIAL or ACTIVE to ACTIVE_LAST_DAY,
     * ACTIVE_LAST_DAY to TRIAL_TEMP_NO_MONEY, and TRIAL_TEMP_NO_MONEY to INACTIVE. A charge is
     * sent wherever the current state calls for one.
     */
    @Override
    public final void run() {
        SubscriptionsDbAdapter dba = new SubscriptionsDbAdapter(context);
        SubscriptionsDbAdapter db = new SubscriptionsDbAdapter(context);
        List<Subscription> SubscriptionList = db.getAllSubscriptions(false);
        long currentTime = SubscriptionsDbAdapter.getCurrentTime();
        String logMessage;
        for (Subscription sub : SubscriptionList) {
            // A subscription counts as due once currentTime reaches its next action date; an equal
            // time counts as due.
            if (currentTime < sub.getNextActionDate()) {
                // nothing to do
                continue;
            }
            switch (sub.getState()) {
            case INACTIVE:
                // nothing to do
                break;
            case TRIAL_TEMP_NO_MONEY:
                // stop subscription. Set activation_date and period_end_date to period_end_date. 
                try {
                    chargeMoney(sub);
                } catch (Exception e) {
                    logMessage = "processAllSubscriptions error in chargeMoney (TRIAL_TEMP_NO_MONEY state): "+e.toString();
                    SdkUtils.logError(this.context, logMessage, e);
                }
                try {
                    long t = sub.getPeriodEndDate();
                    // The subscription is set INACTIVE right after the charge is sent, with both
                    // date arguments equal to its period end.
                    db.changeStatus(sub.getSubscriptionId(), SubscriptionStatus.INACTIVE, t, t);
                } catch (BillingException e) {
                    SdkUtils.logError(this.context, "SmsSubscriptionManager.run: unable to change status (changeStatusAndDates) to INACTIVE for " + sub.getSubscriptionId(), e);
                }
                break;
            // The renewal alert is posted before any status change, and SubscriptionActivity is
            // primed with showConfirmation true so the user can agree or decline.
            case START_TRIAL:
            case ACTIVE:
                // Alert user about subscription renewal
                
                Context ctx = this.context;
                String ns = Context.NOTIFICATION_SERVICE;
                NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
                int icon = ctx.getResources().getIdentifier("icon", "drawable", ctx.getPackageName());
                
                nMgr.cancel(1);
                CharSequence tickerText = SubscriptionTexts.localize(SubscriptionMessageKey.CONFIRMATION_NOTIFICATION_TITLE, sub); 
                long when = System.currentTimeMillis();
                Notification notification = new Notification(icon, tickerText, when);
                CharSequence contentTitle = SubscriptionTexts.localize(SubscriptionMessageKey.CONFIRMATION_NOTIFICATION_HEADER, sub);
                CharSequence contentText = SubscriptionTexts.localize(SubscriptionMessageKey.CONFIRMATION_NOTIFICATION_TEXT, sub);
                Intent notificationIntent = new Intent(ctx, SubscriptionActivity.class);
                SubscriptionActivity.subscriptionId = sub.getSubscriptionId();
                SubscriptionActivity.showConfirmation = true;
                
                PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);
                
                notification.setLatestEventInfo(ctx, contentTitle, contentText, contentIntent);
                nMgr.notify(1, notification);
                try {
                    long t = sub.getPeriodEndDate();
                    // If the period has already ended, the charge is sent and the subscription
                    // goes INACTIVE. Otherwise it moves to ACTIVE_LAST_DAY with both date
                    // arguments set to the period end, and the ACTIVE_LAST_DAY case charges it on
                    // a later due pass.
                    if (t < currentTime) {
                        // start charging money
                        try {
                            chargeMoney(sub);
                        } catch (Exception e) {
                            logMessage = "processAllSubscriptions error in chargeMoney (ACTIVE or START_TRIAL state): "+e.toString();
                            SdkUtils.logError(this.context, logMessage, e);
                        }
                        db.changeStatus(sub.getSubscriptionId(), SubscriptionStatus.INACTIVE, t, t);
                    } else {
                        db.changeStatus(sub.getSubscriptionId(), SubscriptionStatus.ACTIVE_LAST_DAY, t, t);
                    }
                    
                } catch (BillingException e) {
                    SdkUtils.logError(this.context, "SmsSubscriptionManager.run: unable to change status (changeStatusAndDates) to ACTIVE_LAST_DAY for " + sub.getSubscriptionId(), e);
                }
                break;
            case ACTIVE_LAST_DAY:
                // renew if it is last day
                try {
                    chargeMoney(sub);
                } catch (Exception e) {
                    logMessage = "processAllSubscriptions error in chargeMoney (ACTIVE_LAST_DAY state): "+e.toString();
                    SdkUtils.logError(this.context, logMessage, e);
                }
                try {
                    long t = sub.getPeriodEndDate();
                    // The dates move forward by one period length for the subscription's period
                    // type; for example, a period end of 1,000,000 ms plus a 600,000 ms period
                    // gives 1,600,000. The TRIAL_TEMP_NO_MONEY case then handles the subscription
                    // on its next due pass.
                    t = t + db.getPeriodLength(sub.getPeriodType());
                    db.changeStatus(sub.getSubscriptionId(), SubscriptionStatus.TRIAL_TEMP_NO_MONEY, t, t);
                } catch (BillingException e) {
                    SdkUtils.logError(this.context, "SmsSubscriptionManager.run: unable to change status (changeStatusAndDates) to TRIAL_TEMP_NO_MONEY for " + sub.getSubscriptionId(), e);
                }
                break;
            case UNDEFINED:
                break;
            default:
                break;
            }
        }
        // The rescheduling check uses getAllSubscriptions(true); when that list is empty, the
        // current executor keeps its fixed-rate period.
        SubscriptionList = dba.getAllSubscriptions(true);
        if (SubscriptionList.size() > 0) {
            scheduleNext(this.context);
        }
    }
    
}
