/*
 * Runs TransactionRestorer.restoreFromServer off the calling thread with the initializer's
 * context. Any Exception is logged through SdkUtils, so the thread ends without propagating it.
 */
package com.belvaren.sdk.monetization;

import com.belvaren.sdk.monetization.transaction.TransactionRestorer;

/**
 * Thread for restoring google transactions on first start
 *
 */
final class RestoreTransactionsThread extends Thread{
	
	private MonetizationInitializer initializer;
	
	RestoreTransactionsThread(MonetizationInitializer initializer){
		super();
		this.initializer = initializer;
	}
	
	@Override
	public void run(){
		try{
			new TransactionRestorer(initializer.context).restoreFromServer();
		}catch(Exception e){
			SdkUtils.logError(initializer.context, "restorePreviousTransactionsOnFirstStartAsync exception", e);
		}
	}
}
