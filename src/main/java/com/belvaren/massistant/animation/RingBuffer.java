package com.belvaren.massistant.animation;

/**
 * Circular ring buffer
 * 
 */
public final class RingBuffer {

	/**
	 * Always two slots; the capacity argument is ignored.
	 */
	private final Object[] buffer;
	private final int capacity = 2;
	private int readIndex = 0;
	private int writeIndex = 0;

	public RingBuffer(int capacity) {
		// the buffer always holds two elements, whatever is requested
		buffer = new Object[this.capacity];
	}

	public final void clear() {
		readIndex = 0;
		writeIndex = 0;
		java.util.Arrays.fill(buffer, null);
	}

	public final Object read() {
		if (readIndex >= buffer.length) {
			readIndex = 0;
		}

		Object result = buffer[readIndex];
		// The slot is cleared so that write can tell an occupied slot from a free one.
		buffer[readIndex++] = null;

		return result;
	}

	/**
	 * Returns the number of elements currently in the buffer.
	 * 
	 * @return
	 */
	public final int size() {
		// Occupied slots are the non-null ones, since read clears the slot it takes.
		int size = 0;
		for (Object slot : buffer)
			if (slot != null)
				size++;
		return size;
	}

	/**
	 * Writes the given object to the buffer.
	 * 
	 * @param content
	 */
	public final boolean write(Object content) {
		if (writeIndex >= buffer.length) {
			writeIndex = 0;
		}

		// Writing onto an occupied slot overwrites the oldest entry and moves readIndex past it,
		// so write never refuses and always returns true.
		if (buffer[writeIndex] != null) {
			readIndex++;
		}

		if (readIndex >= buffer.length) {
			readIndex = 0;
		}

		buffer[writeIndex++] = content; 
		return true;
	}
}
