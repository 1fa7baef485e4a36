/*
 * Asks the billing service to restore past transactions, tagging the request with a fresh nonce
 * from NonceManager. It returns the service's REQUEST_ID, or the default id when the reply has
 * none.
 */
package com.belvaren.sdk.monetization;

import android.os.Bundle;
import android.os.RemoteException;

import com.belvaren.sdk.monetization.googleinapp.BillingRequestIds;
import com.belvaren.sdk.monetization.googleinapp.NonceManager;

/**
 * This request is used to restore google transactions
 * 
 *
 */
class RestoreTransactionsRequest extends BillingRequest {
	   private long nonce;
	   private BillingService billingService;

	   public RestoreTransactionsRequest(BillingService service) {
	      super(service, -1);
	      this.billingService = service;
	   }

	   @Override
	   protected final void onRemoteException(RemoteException e) {
	      // After the base class unbinds and restarts the service, the nonce generated for this
	      // attempt is removed from NonceManager.
	      super.onRemoteException(e);
	      NonceManager.removeNonce(this.nonce);
	   }

	   @Override
	   protected final long executeRequest() throws RemoteException {
	      // The nonce is generated and stored before sending, so it is already set if
	      // sendBillingRequest throws and onRemoteException runs.
	      this.nonce = NonceManager.generateNonce();
	      Bundle request = this.makeRequestBundle("RESTORE_TRANSACTIONS");
	      request.putLong("NONCE", this.nonce);
	      Bundle response = this.billingService.sendBillingRequest(request);
	      logResponseCode("restoreTransactions", response);
	      return response.getLong("REQUEST_ID", BillingRequestIds.defaultRequestId);
	   }
	}
