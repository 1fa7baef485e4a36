/*
 * ArrayList of contacts that can drop the first entry matching a phone number.
 */
package com.belvaren.massistant.service.contacts2;

import java.util.ArrayList;

public final class ContactList extends ArrayList<ContactEntry>
{

	public final void removeByPhone(final String phone)
	{
		for (final ContactEntry contactEntry : this)
		{
			// The match ignores case, and the break right after remove keeps the for-each iterator
			// from stepping over the modified list.
			if (contactEntry.getPhone().equalsIgnoreCase(phone))
			{
				remove(contactEntry);
				break;
			}
		}
	}
}
