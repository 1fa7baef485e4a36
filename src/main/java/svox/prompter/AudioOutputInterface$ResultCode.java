package svox.prompter;

import svox.jni.ParamType$BaseType;
import svox.jni.ParamValue;

/**
 * AudioOutputInterface result code 
 */
public final class AudioOutputInterface$ResultCode extends Exception {
	/** Successfully called.
	 */ 
	public static final AudioOutputInterface$ResultCode AUDIO_OK = new AudioOutputInterface$ResultCode("AUDIO_OK", 0);
	
	/** An error occured.
	 * This is a general error code, if none of the other errors describes the faulty situation.
	 */ 
	public static final AudioOutputInterface$ResultCode AUDIO_ERROR = new AudioOutputInterface$ResultCode("AUDIO_ERROR", 1);
	
	public final String name() {
		return name;
	}
	
	/**
	 * Gives the full class name plus the constant name, unlike name(), which returns only the
	 * constant name.
	 */
	public final String toString() {
		return this.getClass().getName() + "." + name;
	}
	
	final int value() {
		return value;
	}

	final long id() {
		return id;
	}
	private static final long id = 222185405;
	
	public static AudioOutputInterface$ResultCode __fromParamValue(ParamValue value) {
		if (value.getType() != ParamType$BaseType.ENUM) {
			throw new RuntimeException("Can't convert param value to " + "svox.prompter.AudioOutputInterface.ResultCode" + ": Type is not enum.");
		}
		long[] index = {0}; 
		long[] typeId = {0};
		if (value.getValue(index, typeId) == false) {
			throw new RuntimeException("Can't convert param value to " + "svox.prompter.AudioOutputInterface.ResultCode" + ": getValue failed");
		}
		// Rejects enum values whose type id differs from this class's id, which catches bindings
		// built from a different definition.
		if (typeId[0] != id) {
			throw new RuntimeException(
					String.format("Can't convert value with id %d to " + "svox.prompter.AudioOutputInterface.ResultCode" + "(%d): May be you are using inconsistent bindings.", typeId[0], id 
					)
			);
		}
		// The index is used directly as the position in map2java, so an index outside 0..1 throws
		// ArrayIndexOutOfBoundsException.
		return AudioOutputInterface$ResultCode.map2java[(int)index[0]];
	}
	
	/**
	 * Order must match each constant's value, since decoding looks up by index: AUDIO_OK is 0,
	 * AUDIO_ERROR is 1.
	 */
	static final AudioOutputInterface$ResultCode[] map2java = { 
		AUDIO_OK, 
		AUDIO_ERROR, 
		};
	
	private AudioOutputInterface$ResultCode(String name, int value) {
		this.name = name;
		this.value = value;
	}
	private String name;
	private int value;
}
