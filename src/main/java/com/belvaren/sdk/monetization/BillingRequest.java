/*
 * Base for requests sent to the market billing service. Subclasses build a bundle with
 * makeRequestBundle and send it in executeRequest, while execute and enqueue handle registration
 * and deferral using static state shared in BillingService. A request that runs is filed in
 * sentRequests under its returned id. One that cannot run yet triggers a bind and waits in
 * pendingRequests.
 */
package com.belvaren.sdk.monetization;

import android.os.Bundle;
import android.os.RemoteException;

import com.belvaren.sdk.monetization.googleinapp.ResponseCode;

abstract class BillingRequest {
   private long requestId;
   private BillingService billingService;
   private final int requestCode;

   public BillingRequest(BillingService billingService, int requestCode) {
      this.billingService = billingService;
      this.requestCode = requestCode;
   }

   protected static void logResponseCode(String request, Bundle response) {
      ResponseCode responseCode = ResponseCode.fromIndex(response.getInt("RESPONSE_CODE"));
      "restoreTransactions".equals(request);
      String msg = "logResponseCode. " + request + " received " + responseCode.toString();
   }

   public final int getRequestCode() {
      return this.requestCode;
   }

   protected final Bundle makeRequestBundle(String request) {
      Bundle bundle = new Bundle();
      bundle.putString("BILLING_REQUEST", request);
      bundle.putInt("API_VERSION", 1);
      bundle.putString("PACKAGE_NAME", this.billingService.getPackageName());
      return bundle;
   }

   protected abstract long executeRequest() throws RemoteException;

   protected void onRemoteException(RemoteException error) {
      String msg = "remote billing service crashed: " + error.toString();
      BillingService.unbind(null);
      BillingService.restart(null);
   }

   public final boolean execute() {
      boolean result = true;
      if(BillingService.primaryService != null || BillingService.secondaryService != null) {
         try {
            this.requestId = this.executeRequest();
            // Negative ids are not filed, so requests returning one cannot be looked up later in
            // sentRequests.
            if(this.requestId >= 0L) {
               BillingService.sentRequests.put(Long.valueOf(this.requestId), this);
            }
         } catch (RemoteException e) {
            // A RemoteException makes execute return false, so enqueue then tries to bind again
            // and queues the request.
            this.onRemoteException(e);
            result = false;
         }

      } else {
         result = false;
      }
      return result;
   }

   public final boolean enqueue() {
      boolean result = true;
      // enqueue returns false only when the request neither ran nor could be queued because
      // binding failed; a queued request still counts as true.
      if(!this.execute()) {
         if(this.billingService.bindToMarketBillingService()) {
            BillingService.pendingRequests.add(this);
         } else {
            result = false;
         }
      }

      return result;
   }
}
