/*
 * Waits DelayFactor milliseconds, then posts one message of sendMessageType to the Handler. Set
 * both values before start(). With DelayFactor 0 the thread ends without posting.
 */
package kr.co.evvitia.common;

import android.os.Handler;

public class VTButtonThread extends Thread{
	
	private Handler mHandler = null;
	int DelayFactor = 0;
	int sendMessageType=0;

	/**
	 * The argument is cast to Handler, so passing any other type throws ClassCastException.
	 */
	public VTButtonThread(Object handler) {
		mHandler = (Handler) handler;
	}
	public int getDelayFactor() {
		return DelayFactor;
	}
	public void setDelayFactor(int delayFactor) {
		DelayFactor = delayFactor;
	}
	public int getSendMessageType() {
		return sendMessageType;
	}
	public void setSendMessageType(int sendMessageType) {
		this.sendMessageType = sendMessageType;
	}
	
	@Override
	public void run() {
		if(DelayFactor!=0){
			long bt,st;
			st=bt=System.currentTimeMillis();			
			// Polls in 10 ms sleeps, so the wait can overshoot; a DelayFactor of 250 takes about
			// 25 sleeps. An interrupt is caught and the loop keeps waiting.
			while (st-bt<DelayFactor) {
				try{
					Thread.currentThread().sleep(10);
					st=System.currentTimeMillis();
				}catch(Exception e){
					e.toString();
				}				
			}
			mHandler.obtainMessage(sendMessageType).sendToTarget();
		}
	}
}
