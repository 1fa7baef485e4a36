/*
 * Represents the player state as a fixed set of constants, each with a name and a numeric value.
 * __fromParamValue turns an enum-typed ParamValue into one of these constants by checking its type
 * id and using its index in map2java.
 */
package svox.prompter;

import svox.jni.ParamType;
import svox.jni.ParamValue;

/**
 * Players state
 */
public final class PState {
	/** Invalid player state */
	public static final PState INVALID = new PState("INVALID", 0);
	/** Player is starting up */
	public static final PState INIT = new PState("INIT", 1);
	/** Player is idling */
	public static final PState IDLE = new PState("IDLE", 2);
	/** Player is playing */
	public static final PState PLAYING = new PState("PLAYING", 3);
	/** Player is aborting */
	public static final PState ABORTING = new PState("ABORTING", 4);
	
	public final String name() {
		return name;
	}
	
	public final String toString() {
		return this.getClass().getName() + "." + name;
	}
	
	final int value() {
		return value;
	}

	final long id() {
		return id;
	}
	/**
	 * A single id is shared by every constant and compared with the type id read from a
	 * ParamValue, so values of a different enum type are rejected.
	 */
	private static final long id = 777077446;
	
	public static PState __fromParamValue(ParamValue value) {
		if (value.getType() != ParamType.BaseType.ENUM) {
			throw new RuntimeException("Can't convert param value to " + "svox.prompter.PState" + ": Type is not enum.");
		}
		// One-element arrays act as out-parameters that getValue fills.
		long[] index = {0}; 
		long[] typeId = {0};
		if (value.getValue(index, typeId) == false) {
			throw new RuntimeException("Can't convert param value to " + "svox.prompter.PState" + ": getValue failed");
		}
		if (typeId[0] != id) {
			throw new RuntimeException(
					String.format("Can't convert value with id %d to " + "svox.prompter.PState" + "(%d): May be you are using inconsistent bindings.", typeId[0], id 
					)
			);
		}
		// An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
		return PState.map2java[(int)index[0]];
	}
	
	/**
	 * The order must follow each constant's value, because index n picks entry n; for example,
	 * index 3 yields PLAYING.
	 */
	static final PState[] map2java = { 
		INVALID, 
		INIT, 
		IDLE, 
		PLAYING, 
		ABORTING, 
		};
	
	/**
	 * The private constructor means the five constants above are the only instances.
	 */
	private PState(String name, int value) {
		this.name = name;
		this.value = value;
	}
	private String name;
	private int value;
}
