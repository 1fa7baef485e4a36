/*
 * Base class for an audio sink driven by the native prompter. Each instance registers itself with
 * the shared ApplicationController when constructed and keeps the returned handle, which
 * __getUserData exposes. The engine uses that handle for its callbacks into writeAudioData,
 * waitUntilProcessed and the marker methods. AudioData and ResultCode turn ParamValue objects from
 * the native side into Java values, each first checking the value's BaseType.
 */
package svox.prompter;

import svox.jni.ApplicationController;
import svox.jni.ParamType;
import svox.jni.ParamValue;
import svox.jni.Utils;

/**
 * Audio sink that the prompter feeds with synthesized samples; a subclass is handed to
 * PrompterInterface.setAudioOutput, and the engine calls it back by the handle it is connected under.
 * The outer class is written after the SDK's shape (its own is not at hand) around the recovered
 * nested AudioData and ResultCode.
 */
public abstract class AudioOutputInterface {
	/**
	 * One controller obtained from Utils is shared by every instance.
	 */
	private static final ApplicationController mAppControl = Utils.applicationController();
	private final long __userdata;

	protected AudioOutputInterface() {
		// this is handed to connect before any subclass constructor body has run, so subclass
		// fields still hold their defaults at that moment.
		__userdata = mAppControl.connect(this);
	}

	public final long __getUserData() {
		return __userdata;
	}

	/** Takes len samples of the given buffer. */
	public abstract void writeAudioData(AudioData audioData, int len) throws ResultCode;

	/** Returns when all written samples have been played. */
	public abstract void waitUntilProcessed();

	public abstract void ttsPosMarker(String pos);

	public abstract void ttsViseme(int viseme, int len);

	/**
	 * User data.
	 * This is just a container, which enables to pass user data between function calls.
	 */
	public static final class AudioData {
		/**
		 * The raw long from the native side, with no meaning given to it here.
		 */
		public final long value() {
			return mValue;
		}
	
		/**
		 * Only a USERDATA parameter can be converted; any other type throws. The held value is passed
		 * through as a raw long without interpretation.
		 */
		public static AudioData fromParamValue(ParamValue value) {
			// Compares by reference, which works because each BaseType is a single shared
			// constant.
			if (value.getType() != ParamType.BaseType.USERDATA) {
				throw new RuntimeException("Can't convert param value to " + "svox.prompter.AudioOutputInterface.AudioData" + ".");
			}
			// One-element array so the native getValue can write the value back; it stays 0 only if
			// getValue fails, which throws.
			long[] valueHolder = {0}; 
			if (value.getValue(valueHolder) == false) {
				throw new RuntimeException("Failed to get userdata value for " + "svox.prompter.AudioOutputInterface.AudioData");
			}
			return new AudioData(valueHolder[0]);
		}
	
		private AudioData(long value) {
			mValue = value;
		}
		/**
		 * Written only by the constructor, so an AudioData never changes once made.
		 */
		private long mValue;
	}

	/**
	 * AudioOutputInterface result code 
	 */
	public static final class ResultCode extends Exception {
		/** Successfully called.
		 */ 
		public static final ResultCode AUDIO_OK = new ResultCode("AUDIO_OK", 0);
	
		/** An error occured.
		 * This is a general error code, if none of the other errors describes the faulty situation.
		 */ 
		public static final ResultCode AUDIO_ERROR = new ResultCode("AUDIO_ERROR", 1);
	
		/**
		 * The bare constant name, such as "AUDIO_ERROR".
		 */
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
	
		/**
		 * The constant's number: 0 for AUDIO_OK and 1 for AUDIO_ERROR.
		 */
		final int value() {
			return value;
		}

		/**
		 * The type id that __fromParamValue requires every incoming enum value to carry.
		 */
		final long id() {
			return id;
		}
		private static final long id = 222185405;
	
		public static ResultCode __fromParamValue(ParamValue value) {
			if (value.getType() != ParamType.BaseType.ENUM) {
				throw new RuntimeException("Can't convert param value to " + "svox.prompter.AudioOutputInterface.ResultCode" + ": Type is not enum.");
			}
			// One-element arrays let getValue write the enum index and its type id back.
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
			return ResultCode.map2java[(int)index[0]];
		}
	
		/**
		 * Order must match each constant's value, since decoding looks up by index: AUDIO_OK is 0,
		 * AUDIO_ERROR is 1.
		 */
		static final ResultCode[] map2java = { 
			AUDIO_OK, 
			AUDIO_ERROR, 
			};
	
		/**
		 * Private, so AUDIO_OK and AUDIO_ERROR are the only instances; because they are Exception
		 * objects made at class initialization, their stack traces point there, not to where they
		 * are thrown.
		 */
		private ResultCode(String name, int value) {
			this.name = name;
			this.value = value;
		}
		/**
		 * Not final, but only the constructor writes these fields.
		 */
		private String name;
		private int value;
	}
}
