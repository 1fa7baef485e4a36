// Stand-in for the Android Market in-app billing service interface (IMarketBillingService.aidl
// of the Market billing v1 sample; the Market app that serves it is not there). A binder that
// does not carry a local implementation is answered by a proxy that reports billing as
// unavailable to every request, so no purchase is ever made through it.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMarketBillingService extends IInterface {

	Bundle sendBillingRequest(Bundle bundle) throws RemoteException;

	abstract class Stub extends Binder implements IMarketBillingService {

		private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

		/** RESULT_BILLING_UNAVAILABLE of the Market billing API. */
		private static final int RESULT_BILLING_UNAVAILABLE = 3;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IMarketBillingService asInterface(final IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IMarketBillingService) {
				return (IMarketBillingService) local;
			}
			// The request bundle is ignored and obj is never transacted on, unlike an AIDL proxy,
			// which marshals each call to the remote binder.
			return new IMarketBillingService() {
				public Bundle sendBillingRequest(Bundle request) {
					Bundle response = new Bundle();
					response.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
					return response;
				}

				public IBinder asBinder() {
					return obj;
				}
			};
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
