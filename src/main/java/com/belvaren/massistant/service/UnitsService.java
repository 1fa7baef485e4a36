/*
 * Units are kept as unit names in PreferenceStore under keys from buildKey; a missing name means
 * unset, and reads then go through unitByName. At start, if either unit is unset, a
 * CountryCodeThread is started, and applyCountryCode later fills only the unset units. Every
 * change actually stored, by country or by setProperty, is passed to the widget through
 * sendWidgetSettings. format2 rounds the value, converts it with the unit's converter and appends
 * the unit's notation.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.units.Unit;
import com.belvaren.massistant.service.units.UnitGroup;
import com.belvaren.massistant.service.units.UnitsLoader;

import java.util.Map;

/**
 * Module "units". The user's units of temperature ("degree": C or F) and of wind speed
 * ("windspeed": MS or MPH), chosen from the country code until the user picks them, and the
 * formats that convert a value (Celsius, km/h) into them.
 */
public class UnitsService extends ServiceBase implements TextFormatter {
	public static final String TAG = UnitsService.class.getSimpleName();

	private static final String DEGREE = "degree";

	private static final String WINDSPEED = "windspeed";

	/** Waits for the profile's country code while the units are unset. */
	CountryCodeListener listener4;

	private Map unitGroups;

	public UnitsService(MAssistantService service) {
		super(service);
		// Loaded once from the units_list XML resource and looked up by group name, "degree" or
		// "windspeed".
		unitGroups = UnitsLoader.loadUnits(service.getResources(), R.xml.units_list);
		listener4 = new CountryCodeListener(this);
	}

	@Override
	public String getModuleName() {
		return "units";
	}

	@Override
	public void onStart() {
		if (getDegreeUnit() == null || getWindspeedUnit() == null) {
			// When both units are set, the earlier choice stands and no country lookup is made.
			new CountryCodeThread(this).start();
		}
	}

	/**
	 * The unit name of the temperature, or null while unset.
	 */
	public final String getDegreeUnit() {
		return PreferenceStore.getInstance(context).getString(buildKey(DEGREE), null);
	}

	/**
	 * The unit name of the wind speed, or null while unset.
	 */
	public final String getWindspeedUnit() {
		return PreferenceStore.getInstance(context).getString(buildKey(WINDSPEED), null);
	}

	/**
	 * Sets each unset unit to the one used in the country, then passes the units to the widget.
	 */
	public final synchronized void applyCountryCode(String countryCode) {
		// Example: degree already F and windspeed unset: only windspeed is looked up, and the
		// widget is updated only if the country gave a unit. Once true, changed stays true through
		// the |= below.
		boolean changed = false;
		if (getDegreeUnit() == null) {
			changed |= setUnit(DEGREE, getGroup(DEGREE).unitByCountry(countryCode));
		}
		if (getWindspeedUnit() == null) {
			changed |= setUnit(WINDSPEED, getGroup(WINDSPEED).unitByCountry(countryCode));
		}
		if (changed) {
			assistantService.sendWidgetSettings();
		}
	}

	@Override
	public Object getProperty(String name) {
		if (DEGREE.equals(name) || WINDSPEED.equals(name)) {
			return getUnit(name).getName();
		} else if ((DEGREE + ".desc").equals(name) || (WINDSPEED + ".desc").equals(name)) {
			// "degree.desc" is cut at the first dot, so the degree group's unit supplies the
			// description.
			return getUnit(name.substring(0, name.indexOf('.'))).getDescription();
		}
		return super.getProperty(name);
	}

	@Override
	public void setProperty(String name, Object value) {
		if (DEGREE.equals(name) || WINDSPEED.equals(name)) {
			// The widget is told only when setUnit actually stored a unit.
			if (setUnit(name, getGroup(name).unitByName(String.valueOf(value)))) {
				assistantService.sendWidgetSettings();
			}
		} else {
			super.setProperty(name, value);
		}
	}

	/**
	 * "degree" and "windspeed" give the converted value with the unit's notation, for example
	 * "5 m/s" for 18 (km/h); "degree_short" and "windspeed_short" give the number alone.
	 */
	@Override
	public final String format2(String type, Object value) {
		// Example: "windspeed_short" becomes group "windspeed", with the notation left off.
		boolean isShort = type.endsWith("_short");
		String groupName = isShort ? type.substring(0, type.length() - "_short".length()) : type;
		if (!DEGREE.equals(groupName) && !WINDSPEED.equals(groupName)) {
			// The type is checked before the value, so an unknown type fails even for null.
			throw new ModuleException(String.format("Format %s is NOT implemented in %s", type, getModuleName()));
		}
		if (value == null) {
			return null;
		}
		int number;
		if (value instanceof Number) {
			// Math.round on a float rounds halves up: 18.5 gives 19, and -2.5 gives -2.
			number = Math.round(((Number) value).floatValue());
		} else {
			try {
				number = Math.round(Float.parseFloat(String.valueOf(value)));
			} catch (NumberFormatException e) {
				// Text that is not a number comes back unchanged, without conversion or notation.
				return String.valueOf(value);
			}
		}
		Unit unit = getUnit(groupName);
		String converted = String.valueOf(unit.getConverter().convert(number));
		if (isShort || unit.getNotation() == null) {
			return converted;
		}
		return converted + " " + unit.getNotation();
	}

	private UnitGroup getGroup(String name) {
		return (UnitGroup) unitGroups.get(name);
	}

	/**
	 * The chosen unit of the group, or its default while none is chosen.
	 */
	private Unit getUnit(String groupName) {
		String unitName = PreferenceStore.getInstance(context).getString(buildKey(groupName), null);
		return getGroup(groupName).unitByName(unitName);
	}

	private boolean setUnit(String groupName, Unit unit) {
		// A null unit leaves the stored choice as it is and reports no change.
		if (unit == null) {
			return false;
		}
		PreferenceStore.getInstance(context).putString(buildKey(groupName), unit.getName());
		return true;
	}
}
