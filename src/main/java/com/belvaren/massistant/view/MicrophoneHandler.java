/*
 * Handler that pulses a MicrophoneHeadView: each message 1 shifts boldWidth by boldStep, up and
 * down in turn, reposts itself and redraws the view.
 */
package com.belvaren.massistant.view;

import android.os.Handler;
import android.os.Message;

final class MicrophoneHandler extends Handler {

	private MicrophoneHeadView microphoneView;

	/**
	 * The constructor of
	 * <code>MicrophoneHandler</code>.
	 *
	 * @param microphoneView <code>MicrophoneHeadView</code> that creates this
	 * handler
	 */
	MicrophoneHandler(MicrophoneHeadView microphoneView) {
		this.microphoneView = microphoneView;
	}

        @Override
		public final void handleMessage(Message m) {
        	if(m.what == 1){
        		if(microphoneView.increasing){
        			microphoneView.boldWidth += microphoneView.boldStep;
        		}
        		else{
        			microphoneView.boldWidth -= microphoneView.boldStep;
        		}
        		microphoneView.increasing = !microphoneView.increasing;
        		// nextInt(900) yields 0 to 899, so the next pulse follows 100 to 999 ms later; the
        		// chain continues while message 1 stays queued.
        		sendEmptyMessageDelayed(1,microphoneView.random.nextInt(900) + 100);
                microphoneView.invalidate();
        	}
        }
}
