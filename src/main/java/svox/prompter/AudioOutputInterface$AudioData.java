package svox.prompter;

import svox.jni.ParamType$BaseType;
import svox.jni.ParamValue;

/**
 * User data.
 * This is just a container, which enables to pass user data between function calls.
 */
public final class AudioOutputInterface$AudioData {
	public final long value() {
		return mValue;
	}
	
	/**
	 * Only a USERDATA parameter can be converted; any other type throws. The held value is passed
	 * through as a raw long without interpretation.
	 */
	public static AudioOutputInterface$AudioData fromParamValue(ParamValue value) {
		if (value.getType() != ParamType$BaseType.USERDATA) {
			throw new RuntimeException("Can't convert param value to " + "svox.prompter.AudioOutputInterface.AudioData" + ".");
		}
		// One-element array so the native getValue can write the value back; it stays 0 only if
		// getValue fails, which throws.
		long[] valueHolder = {0}; 
		if (value.getValue(valueHolder) == false) {
			throw new RuntimeException("Failed to get userdata value for " + "svox.prompter.AudioOutputInterface.AudioData");
		}
		return new AudioOutputInterface$AudioData(valueHolder[0]);
	}
	
	private AudioOutputInterface$AudioData(long value) {
		mValue = value;
	}
	private long mValue;
}
