/*
 * Builds a REQUEST_PURCHASE bundle for one item and sends it through the billing service. When the
 * reply contains a purchase intent, it hands that intent and the calling activity to the shared
 * response handler to start the purchase screen.
 */
package com.belvaren.sdk.monetization;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.RemoteException;

import com.belvaren.sdk.monetization.googleinapp.BillingRequestIds;

/**
 * This request activates purchase product dialog
 * 
 *
 */
final class PurchaseRequest extends BillingRequest {
	   private String itemId;
	   private String developerPayload;
	   private Activity activity;
	   
	   private BillingService billingService;

	   public PurchaseRequest(BillingService service, String itemId, String developerPayload, Activity activity) {
	      super(service, -1);
	      this.billingService = service;
	      this.itemId = itemId;
	      this.developerPayload = developerPayload;
	      this.activity = activity;
	   }

	   @Override
	   protected final long executeRequest() throws RemoteException {
	      Bundle request = this.makeRequestBundle("REQUEST_PURCHASE");
	      request.putString("ITEM_ID", this.itemId);
	      if(this.developerPayload != null) {
	         request.putString("DEVELOPER_PAYLOAD", this.developerPayload);
	      }
	      
	      Bundle response = this.billingService.sendBillingRequest(request);
	      // Without a PURCHASE_INTENT the default id is returned; with one, REQUEST_ID is read,
	      // falling back to the default. For example, a reply holding an intent and REQUEST_ID 42
	      // yields 42, which execute then files in sentRequests.
	      long requestId = BillingRequestIds.defaultRequestId;
	      PendingIntent pendingIntent = (PendingIntent)response.getParcelable("PURCHASE_INTENT");
	      if(pendingIntent != null) {
	         if(BillingService.responseHandler != null) {
	            BillingService.responseHandler.startPurchaseIntent(pendingIntent, this.activity);
	         }
	         requestId = response.getLong("REQUEST_ID", BillingRequestIds.defaultRequestId);
	      }

	      return requestId;
	   }
	}
