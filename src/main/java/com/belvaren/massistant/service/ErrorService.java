/*
 * Tracks an error code and a result string for the "errors" module and keeps both in a private
 * file so they survive restarts. It also holds a list of pending contact entries behind a
 * social-network error push. The constructor restores the code and result from the file, falling
 * back to code "0", then builds the empty list and the single SnErrorsPush that getDependencies
 * returns. Scripts read and change state by name through getProperty, setProperty and invoke.
 * EventsService calls clearEntries and saveLastCode, and saveLastCode rewrites the file on every
 * code change.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.push.Push;
import com.belvaren.massistant.push.SnErrorsPush;
import com.belvaren.massistant.service.contacts2.ContactEntry;
import com.belvaren.massistant.service.contacts2.ContactList;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ErrorService extends ServiceBase {
	private static String TAG = ErrorService.class.getSimpleName();

	/**
	 * Holds only the SnErrorsPush made in the constructor; addEntry casts index 0 to that type, so
	 * it must stay first.
	 */
	private List pushes;
	private ContactList contacts;
	/**
	 * Stays "0" unless a cached String is read back; a persisted null is not a String, so it
	 * leaves this default in place.
	 */
	private String lastCode = "0";
	private String result;
	private Boolean resolved = false;

	public ErrorService(MAssistantService service) {
		super(service);
		// Restore last code and result from file.
		try {
			// Reads the code and then the result, the order saveLastCode writes them; a non-String
			// object is skipped and the field keeps its value.
			FileInputStream fis = context
					.openFileInput("error_codes_cache_file");
			ObjectInputStream is = new ObjectInputStream(fis);
			Object obj = is.readObject();
			if (obj instanceof String)
				lastCode = (String) obj;
			obj = is.readObject();
			if (obj instanceof String)
				result = (String) obj;
		} catch (Exception e) {
			// nothing saved yet, keep the defaults
		}
		contacts = new ContactList();
		pushes = new ArrayList();
		pushes.add(new SnErrorsPush(this, assistantService));
	}

	@Override
	public final Object getProperty(String name) {
		Object result;
		// Only "result" and "voicesearch_link" match case-sensitively, while the other names
		// ignore case; the "sn." names read entry 0 of the list and give "" when it is empty.
		if ("result".equals(name))
			result = this.result;
		else if ("last".equalsIgnoreCase(name))
			result = lastCode;
		else if ("sn.last".equalsIgnoreCase(name))
			result = contacts.isEmpty() ? "" : ((ContactEntry) contacts.get(0))
					.getName();
		else if ("sn.last.source".equalsIgnoreCase(name))
			result = contacts.isEmpty() ? "" : ((ContactEntry) contacts.get(0))
					.getPhone();
		else if ("sn.hasResolved".equalsIgnoreCase(name))
			result = resolved;
		else if ("voicesearch_link".equals(name))
			result = context.getString(R.string.voicesearch_market_link_froyo);
		else {
			result = super.getProperty(name);
		}
		return result;
	}

	@Override
	public final void setProperty(String name, Object value) {
		// Setting the result to "resolved" also resets the code to "0" and writes the file, so the
		// new result is stored with it.
		if ("result".equals(name)) {
			result = String.valueOf(value);
			if ("resolved".equals(this.result))
				saveLastCode("0");
		} else if ("last".equalsIgnoreCase(name))
			saveLastCode(String.valueOf(value));
		else if ("sn.hasResolved".equalsIgnoreCase(name))
			resolved = Boolean.parseBoolean(String.valueOf(value));
		else {
			super.setProperty(name, value);
		}
	}

	@Override
	public final Object invoke(String name, Object params) {
		Object result;
		// Removes the pending entry whose phone equals the current code, then persists a null code
		// with the "resolved" result; after a restart the code reads back as "0".
		if ("resolve".equals(name)) {
			this.result = "resolved";
			contacts.removeByPhone(lastCode);
			saveLastCode(null);
			result = Boolean.TRUE;
		} else if ("sn.isEmpty".equalsIgnoreCase(name))
			result = contacts.isEmpty();
		else if ("sn.removeLast".equalsIgnoreCase(name)) {
			if (!contacts.isEmpty()) {
				// Drops entry 0, the same entry that sn.last and sn.last.source report.
				contacts.remove(0);
				result = Boolean.TRUE;
			} else {
				result = Boolean.FALSE;
			}
		} else {
			result = super.invoke(name, params);
		}
		return result;
	}

	@Override
	public final List getDependencies() {
		return this.pushes;
	}

	@Override
	public final String getModuleName() {
		return "errors";
	}

	/**
	 * Returns the last stored error code.
	 */
	public final String getLastCode() {
		return this.lastCode;
	}

	/**
	 * Stores the error code and persists it together with the result.
	 * 
	 * @param code
	 *            error code
	 */
	public final void saveLastCode(String code) {
		// The field changes even if writing fails; on success mode 0 replaces the file, which then
		// holds this code followed by the current result.
		lastCode = code;
		try {
			ObjectOutputStream os = new ObjectOutputStream(
					context.openFileOutput("error_codes_cache_file", 0));
			os.writeObject(lastCode);
			os.writeObject(result);
			os.close();
		} catch (Exception e) {
			// state is kept in memory only
		}
	}

	/**
	 * Adds an entry to the pending list.
	 */
	public final void addEntry(String thread, String address) {
		// Changes to the list lock on this service, as clearEntries and hasEntries do.
		synchronized (this) {
			contacts.add(new ContactEntry(thread, address));
		}
		((SnErrorsPush) pushes.get(0)).setEnabled(true); // a social network error: its push tells the user
	}

	/**
	 * Clears the pending list.
	 */
	public final void clearEntries() {
		synchronized (this) {
			contacts.clear();
		}
	}

	/**
	 * Returns true if the pending list is not empty.
	 */
	public final Boolean hasEntries() {
		synchronized (this) {
			return !contacts.isEmpty();
		}
	}
}
