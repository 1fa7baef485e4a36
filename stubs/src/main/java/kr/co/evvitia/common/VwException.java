// Stand-in for the VoiceText Android wrapper's kr.co.evvitia.common.VwException (vendor SDK part,
// on no registry): the checked exception that wraps a failure of the native engine.
package kr.co.evvitia.common;

public class VwException extends Exception {
	public VwException(Exception cause) {
		super(cause);
	}
}
