/*
 * Immutable name-and-phone pair, fixed in the constructor and read back through the two getters.
 */
package com.belvaren.massistant.service.contacts2;

public final class ContactEntry
{

	private final String name;
	private final String phone;

	public ContactEntry(final String name, final String phone)
	{
		this.name 	= name;
		this.phone	= phone;
	}

	public final String getName()
	{
		return name;
	}

	public final String getPhone()
	{
		return phone;
	}
}
