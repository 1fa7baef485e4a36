/*
 * Sends a CHECK_BILLING_SUPPORTED query through the billing service and reports success with the
 * default request id. Any exception, RemoteException included, is caught inside executeRequest and
 * turned into -1. BillingRequest.execute therefore does not file the request, and
 * onRemoteException is not invoked.
 */
package com.belvaren.sdk.monetization;

import android.os.Bundle;

import com.belvaren.sdk.monetization.googleinapp.BillingRequestIds;
import com.belvaren.sdk.monetization.googleinapp.PurchaseResponseHandler;
import com.belvaren.sdk.monetization.googleinapp.ResponseCode;

final class CheckBillingSupportedRequest extends BillingRequest {
	   private BillingService billingService;

	   public CheckBillingSupportedRequest(BillingService service) {
	      // Request code -1 goes to the base class; the service is also kept here to supply the
	      // context used for error logging.
	      super(service, -1);
	      this.billingService = service;
	   }

	   @Override
	   protected final long executeRequest() {
	      Bundle response;
	      try{
			   Bundle request = this.makeRequestBundle("CHECK_BILLING_SUPPORTED");
			   response = this.billingService.sendBillingRequest(request);
			   if(response != null) {
				  int responseCode = response.getInt("RESPONSE_CODE");
				  ResponseCode.RESULT_OK.ordinal();
				  if(BillingService.responseHandler != null) {
					 PurchaseResponseHandler handler = BillingService.responseHandler;
				  }
			   }else{
				 // A null response is logged, but the method still returns the default id.
				 String log = "CheckBillingSupported.run: sendBillingRequest returns null";
				 SdkUtils.logError(this.billingService.getApplicationContext(), log);
			   }	
	      }catch(Exception e){
	   	     SdkUtils.logError(this.billingService.getApplicationContext(), "CheckBillingSupported.run error: " + e.toString(), e);
	   	     return -1;
	      }

	      return BillingRequestIds.defaultRequestId;
	   }
	}
