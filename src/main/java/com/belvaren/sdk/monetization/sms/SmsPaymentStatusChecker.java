/*
 * Polls the billing server for the status of one SMS payment event and settles it against the
 * flags kept in SmsStatusStore. prepareRequest builds the status URL from device data and the
 * optional product name and stores it in url. handleResponse, which has to run after it, reads the
 * store's flags and deadline for the event id. It then either finishes the transaction, sending
 * its final state to DonateDataService, or queries the server and schedules another check through
 * AsyncHttpTaskManager. The store entry is removed whenever a final state is sent, so later calls
 * for the same id find no transaction and return true.
 */
package com.belvaren.sdk.monetization.sms;

import android.content.Context;
import android.content.Intent;

import com.belvaren.sdk.monetization.DeviceInfo;
import com.belvaren.sdk.monetization.DonateDataService;
import com.belvaren.sdk.monetization.PaymentSystem;
import com.belvaren.sdk.monetization.PaymentTransaction;
import com.belvaren.sdk.monetization.PurchaseState;
import com.belvaren.sdk.monetization.TransactionEvent;
import com.belvaren.sdk.monetization.donate.DebugLog;
import com.belvaren.sdk.monetization.donate.DonateDatabaseHelper;
import com.belvaren.sdk.monetization.task.ServerTask;
import com.belvaren.sdk.monetization.task.AsyncHttpTaskManager;
import com.belvaren.sdk.monetization.encoding.ParamEncoder;

import java.util.Date;

public final class SmsPaymentStatusChecker extends ServerTask {
  /**
   * Optional product name; when null, prepareRequest leaves out the product_name parameter.
   */
  private String productName;
  /**
   * Per-event flags (http confirmed, SMS answer received, delivered), deadline and meta info that
   * handleResponse reads, and whose entries it removes once an event is settled.
   */
  private SmsStatusStore statusStore;

  public SmsPaymentStatusChecker(Context ctx, String productInfo, String paramString, SmsStatusStore paramSmsStatusStore) {
    super(ctx, productInfo);
    this.statusStore = paramSmsStatusStore;
    this.productName = paramString;
  }

  /**
   * Status URL built by prepareRequest and reused by handleResponse for both the direct request
   * and any scheduled retry.
   */
  private String url;

  @Override
  public final PaymentSystem getPaymentSystem() {
    return PaymentSystem.SMS;
  }

  @Override
  protected final void prepareRequest() {
    String str1 = getEventId();
    String str2 = this.productName;
    DeviceInfo deviceInfo = new DeviceInfo(getContext());
    // The event id is the first query parameter; MNC, MCC, account and imei follow as DeviceInfo
    // returns them, with no encoding applied here.
    String str3 = deviceInfo.getServerUrl() + "/api1/billing/get_payment_status?event_id=" + str1;
    str1 = str3 + "&MNC=" + deviceInfo.getMnc();
    str1 = str1 + "&MCC=" + deviceInfo.getMcc();
    str1 = str1 + "&account=" + deviceInfo.getAccountName("");
    str1 = str1 + "&imei=" + deviceInfo.getDeviceId2();
    if (str2 != null) {
      // Only the product name goes through ParamEncoder, applied to its bytes in the platform
      // default charset.
      String str4 = ParamEncoder.encode(str2.getBytes());
      str1 = str1 + "&product_name=" + str4;
    }
    url = str1;
  }

  // returns false while the payment status is still pending and has to be checked again
  @Override
  protected final boolean handleResponse() {
    boolean bool = true;
    String str = getEventId();
    // With no store entry for this event there is nothing to settle, so the method returns true
    // without contacting the server.
    if (this.statusStore.hasTransaction(str)) {
      int i;
      // Both confirmations present: the payment is settled and the entry is dropped, and i = 1
      // marks the event as finished so no server request follows.
      if ((this.statusStore.isSmsAnswerReceived(str)) && (this.statusStore.isHttpConfirmed(str))) {
        DebugLog.logPaymentTransaction(getContext(), PaymentSystem.SMS, str, "Statuses:  http-yes,answer_sms-yes  delete from tray. Success", false);
        this.statusStore.remove(str);
        i = 1;
      } else {
        long l1 = this.statusStore.getDeadline(str).getTime();
        long l2 = new Date().getTime();
        // The comparison is strict: with a deadline of 1000 ms and a current time of 1000 ms the
        // event is still pending, while at 1001 ms it is resolved from whatever flags are set.
        if (l2 > l1) {
          DebugLog.logPaymentTransaction(getContext(), PaymentSystem.SMS, str, "Statuses:  waited time is over", false);
          TransactionEvent localTransactionEvent = new TransactionEvent();
          localTransactionEvent.source = PaymentSystem.SMS;
          localTransactionEvent.uuid = str;
          localTransactionEvent.metaInfo = this.statusStore.getMetaInfo(str);
          // Every timed-out outcome below is delivered with this CONFIRM_EVENT action and an
          // "info" extra, after which the store entry is removed.
          Intent localIntent = new Intent("com.belvaren.sdk.monetization.SMS.CONFIRM_EVENT");
          localIntent.setClass(getContext(), DonateDataService.class);
          // The SMS answer arrived but the server never confirmed, so the event is reported as
          // UNABLE_TO_RECEIVE_CONFIRM.
          if (!this.statusStore.isHttpConfirmed(str) && this.statusStore.isSmsAnswerReceived(str)) {
            DebugLog.logPaymentTransaction(getContext(), PaymentSystem.SMS, str, "Statuses:  http-no, answer_sms-yes", false);
            localTransactionEvent.status = PurchaseState.UNABLE_TO_RECEIVE_CONFIRM;
            localTransactionEvent.metaInfo = this.statusStore.getMetaInfo(str);
            localIntent.putExtra("info", localTransactionEvent);
            getContext().startService(localIntent);
            this.statusStore.remove(str);
            i = 1;
          } else if (this.statusStore.isHttpConfirmed(str) && !this.statusStore.isSmsAnswerReceived(str)) {
            DebugLog.logPaymentTransaction(getContext(), PaymentSystem.SMS, str, "Statuses:  http-yes, answer_sms-no", false);
            localTransactionEvent.status = PurchaseState.MONEY_CHARGED;
            localIntent.putExtra("info", localTransactionEvent);
            getContext().startService(localIntent);
            this.statusStore.remove(str);
            i = 1;
          } else if (!this.statusStore.isHttpConfirmed(str) && !this.statusStore.isSmsAnswerReceived(str) && this.statusStore.isDelivered(str)) {
            DebugLog.logPaymentTransaction(getContext(), PaymentSystem.SMS, str, "Statuses:  http-no, answer_sms-no, deliver-yes", false);
            localTransactionEvent.status = PurchaseState.MONEY_CHARGED;
            localIntent.putExtra("info", localTransactionEvent);
            getContext().startService(localIntent);
            localTransactionEvent.status = PurchaseState.UNABLE_TO_RECEIVE_CONFIRM;
            localIntent.putExtra("info", localTransactionEvent);
            getContext().startService(localIntent);
            this.statusStore.remove(str);
            i = 1;
          } else if (!this.statusStore.isHttpConfirmed(str) && !this.statusStore.isSmsAnswerReceived(str) && !this.statusStore.isDelivered(str)) {
            DebugLog.logPaymentTransaction(getContext(), PaymentSystem.SMS, str, "Statuses:  http-no, answer_sms-no, deliver-no", false);
            localTransactionEvent.status = PurchaseState.CANCELLED;
            localIntent.putExtra("info", localTransactionEvent);
            getContext().startService(localIntent);
            this.statusStore.remove(str);
            i = 1;
          } else {
            i = 0;
          }
        } else {
          // The deadline has not been reached yet, so the event stays open.
          i = 0;
        }
      }
      // An open event is queried only while the server has not confirmed it; if it has, no request
      // is made and the method returns true.
      if (i == 0 && !this.statusStore.isHttpConfirmed(str)) {
        String eventId = getEventId();
        // requestStatus uses the url from prepareRequest and the retry count. A null result skips
        // the parsing and retry scheduling below, and the method then returns false.
        String str2 = requestStatus(eventId, this.url, getRetryCount().intValue(), SmsProcessor.class);
        if (str2 != null) {
          String str3 = "checkTransactionByHttp: received something for http (sms): " + str2;
          String meta = this.statusStore.getMetaInfo(str);
          PaymentTransaction localPaymentTransaction = new PaymentTransaction(getContext(), PaymentSystem.SMS);
          // A "confirmed" answer records the http flag but keeps the store entry. A later call
          // removes the entry once the SMS answer is also in, or reports MONEY_CHARGED after the
          // deadline.
          if ("confirmed".equals(str2)) {
            DebugLog.logPaymentTransaction(getContext(), PaymentSystem.SMS, str, " sms received confirmed by http: " + str2, false);
            this.statusStore.setHttpConfirmed(str, true);
            localPaymentTransaction.setServerInformed(str, true, true);
            TransactionEvent localTransactionEvent = new TransactionEvent();
            localTransactionEvent.source = PaymentSystem.SMS;
            localTransactionEvent.status = PurchaseState.PURCHASE_CONFIRMED;
            localTransactionEvent.uuid = str;
            localTransactionEvent.metaInfo = meta;
            Intent localIntent = new Intent("com.belvaren.sdk.monetization.SMS.SMS_SUCCESSFULL_CONFIRMATION");
            localIntent.setClass(getContext(), DonateDataService.class);
            localIntent.putExtra("info", localTransactionEvent);
            getContext().startService(localIntent);
            DonateDatabaseHelper localDonateDatabaseHelper = new DonateDatabaseHelper(getContext());
            try {
              // The confirmation is also written to the donate database under this event id.
              localDonateDatabaseHelper.markSmsConfirmed(str, true);
            }
            finally {
              localDonateDatabaseHelper.getSharedDatabase();
            }
            return bool;
          }
          // Only "waiting" is recorded, as a server-informed but unconfirmed state; "nothing" and
          // any other answer change no state.
          if ("waiting".equals(str2))
            localPaymentTransaction.setServerInformed(str, true, false);
          else if ("nothing".equals(str2));
          Context localContext = getContext();
          String str4 = this.url;
          int j = getRetryCount().intValue();
          long str5 = timeout;
          // Any answer other than "confirmed" schedules another status request, handled by
          // SmsProcessor, with the same url, retry count and timeout.
          AsyncHttpTaskManager.getInstance(localContext).scheduleTask(localContext, str4, j, SmsProcessor.class, str5);
        }
        // Returning false tells the caller the event is still pending.
        bool = false;
      }
    }
    return bool;
  }
}
