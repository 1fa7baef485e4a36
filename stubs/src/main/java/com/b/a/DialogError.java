// Stand-in for the legacy Facebook Android SDK's DialogError (renamed com.b.a; on no public registry).
package com.b.a;

public class DialogError extends Throwable {

	/**
	 * The SDK's DialogError also carries an error code and a failing URL.
	 */
	public DialogError(String message) {
		super(message);
	}
}
