// Stand-in for Amazon In-App Purchasing v1 (its obfuscated class names kept as the code uses them;
// the v1 jar is on no public registry).
// ae = Offset.
package com.amazon.inapp.purchasing;

public final class ae {

	/** BEGINNING */
	public static final ae a = new ae("BEGINNING");

	private final String value;

	private ae(String value) {
		this.value = value;
	}

	/** fromString */
	public static ae a(String value) {
		return value == null || a.value.equals(value) ? a : new ae(value);
	}

	public String toString() {
		return value;
	}
}
