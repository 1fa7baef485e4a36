/*
 * Callback pair for the outcome of a captcha prompt: one method for an accepted answer and one for
 * abandonment.
 */
package com.belvaren.massistant;

public interface CaptchaListener {
	public void onSuccess();

	public void onCancel();
}
