/*
 * Receives a LoginDialog's outcome: a session, cancel, dismissal or error.
 */
package com.belvaren.auth;

public interface LoginCallback {

	void onSuccess(Session session);

	void onCancel();

	void onDismiss();

	void onError();

}
