/*
 * Keeps the skills order list as one JSON array string, exposed to RegistrySync as a Registry.
 * getValues exports the raw string and applyValues overwrites it from incoming data. saveOrder
 * writes it locally and then notifies the listener. loadOrder parses it back and deletes the
 * stored value if it no longer parses. A lazily created singleton registers itself with
 * RegistrySync when constructed.
 */
package com.belvaren.massistant.dock;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import com.belvaren.massistant.registry.Registry;
import com.belvaren.massistant.registry.RegistryListener;
import com.belvaren.massistant.registry.RegistrySync;

/**
 * Stores the skills order as a JSON array string in private preferences and syncs it through
 * RegistrySync under the same key.
 */
public class SkillsOrderController implements Registry
{
	private static final String TAG = SkillsOrderController.class.getSimpleName();
	private static SkillsOrderController instance;
	private static final String KEY_SKILLS_ORDER = "skills_saved_order_key";
	private static final String PREFS_NAME = "skills_order_controller_prefs";

	private final SharedPreferences prefs;
	private final Context context;
	/**
	 * Holds a single listener: registerListener replaces it, and only saveOrder calls it.
	 */
	private RegistryListener listener = null;

	/**
	 * Keeps the application context so the long-lived instance holds no reference to the caller's
	 * context.
	 */
	private SkillsOrderController(Context context)
	{
		this.context = context.getApplicationContext();
		RegistrySync.getInstance(this.context).addRegistry(this);
		prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static SkillsOrderController getInstance(Context context)
	{
		if (instance == null) instance = new SkillsOrderController(context);
		return instance;
	}

	/**
	 * Returns the entries in array order, or null (never a partial list) if parsing or any read
	 * throws. E.g. ["a","b"] gives [a, b] and ["a", gives null.
	 */
	private static List parseJson(final String jsonString)
	{
		final List skillsOrderList = new ArrayList<String>();

		//validation
		try
		{
			JSONArray array = new org.json.JSONArray(jsonString);
			for (int i = 0, n = array.length(); i < n; i++)
			{
				skillsOrderList.add(array.getString(i));
			}
		}
		catch (Exception ex)
		{
			return null;
		}

		return skillsOrderList;
	}


	/**
	 * Returns null when nothing is stored, the text is empty, or it fails to parse. An unparsable
	 * value is removed with a synchronous commit so later loads skip it.
	 */
	public final List loadOrder()
	{
		String json = prefs.getString(KEY_SKILLS_ORDER, null);

		List list = null;

		if (!TextUtils.isEmpty(json))
		{
			list = parseJson(json);

			if (list == null)
			{
				SharedPreferences.Editor editor = prefs.edit();
				editor.remove(KEY_SKILLS_ORDER);
				editor.commit();
			}
		}

		return list;
	}

	public final void saveOrder(List skillsOrderList)
	{
		// Each element becomes one array entry; an empty list is stored as [].
		final JSONArray array = new JSONArray(skillsOrderList);
		String jsonString = array.toString();

		// The sync listener is told only about local saves. applyValues does not notify it, so
		// incoming sync data is not echoed back.
		if (TextUtils.isEmpty(jsonString)) return;

		persist(jsonString);

		if (listener != null) listener.onRegistryUpdated(this);
	}


	@Override
	public final void applyValues(Map configuration)
	{
		//we don't save skills order if we don't have base configuration

		if (configuration == null || configuration.isEmpty())
			return;

		// A non-null value that is not a String throws ClassCastException here. An absent or empty
		// value leaves the stored order unchanged.
		final String json = (String) configuration.get(KEY_SKILLS_ORDER);
		if (TextUtils.isEmpty(json)) return;

		persist(json);
	}

	private void persist(String json)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_SKILLS_ORDER, json);
		editor.commit();
	}

	/**
	 * Exports at most one entry, the raw stored string. With nothing stored it returns the
	 * immutable empty map.
	 */
	@Override
	public final Map getValues()
	{
		String json = prefs.getString(KEY_SKILLS_ORDER, null);
		if (json == null) return Collections.emptyMap();

		final Map map = new HashMap();
		map.put(KEY_SKILLS_ORDER, json);
		return map;
	}

	/**
	 * Passing null stops saveOrder notifications.
	 */
	@Override
	public final void registerListener(RegistryListener listener)
	{
		this.listener = listener;
	}
}
