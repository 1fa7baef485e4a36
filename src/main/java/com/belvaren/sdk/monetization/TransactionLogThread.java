/*
 * Calls DebugLog.sendLogsToServer2 on a background thread with the initializer's context; any
 * Exception is caught, so a failed upload just ends the thread.
 */
package com.belvaren.sdk.monetization;

import com.belvaren.sdk.monetization.donate.DebugLog;

/**
 * Send transaction log for developer support
 *
 */
final class TransactionLogThread extends Thread{

	private MonetizationInitializer initializer;
	
	TransactionLogThread(MonetizationInitializer initializer){
		super();
		this.initializer = initializer;
	}
	
	@Override
	public void run(){
		try{	
			new DebugLog(initializer.context).sendLogsToServer2();
		}catch(Exception e){
			String log = "MonetizationInitializer: transactionLog exception: " + e;
		}
	}
}
